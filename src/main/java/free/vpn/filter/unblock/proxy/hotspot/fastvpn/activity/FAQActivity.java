/*
 * FAQ screen that sets its title, wires the back button through ActivityClickListener with code 5,
 * and fills an expandable list from FaqServerAdapter. It never assigns adContainer, so
 * BaseActivity loads no banner here.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import listener.ActivityClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

import app.adapter.FaqServerAdapter;

public final class FAQActivity extends BaseActivity {
   public static final int defaultFlag = 0;
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_faq);
      ((TextView)this.findViewById(R.id.tvTitle)).setText(R.string.activity_title_faq);
      ImageView backButton = (ImageView)this.findViewById(R.id.ivBack);
      backButton.setOnClickListener(new ActivityClickListener(this, 5));
      ExpandableListView expandList = (ExpandableListView)this.findViewById(R.id.expandList);
      expandList.setAdapter(new FaqServerAdapter(this, 0));
   }
}

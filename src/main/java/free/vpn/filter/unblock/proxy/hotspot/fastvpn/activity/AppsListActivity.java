/*
 * Shows a screen that lists apps in a vertical RecyclerView backed by AppsAdapter, with a title
 * and a back button wired through ActivityClickListener. The list is loaded on a separate thread
 * by AppListRunnable, which is given this activity. The ad placeholder is stored in adContainer so
 * that BaseActivity's lifecycle methods can load a banner into it.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppListRunnable;

import listener.ActivityClickListener;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.AppsAdapter;

import java.util.Vector;

public final class AppsListActivity extends BaseActivity {
   public static final int defaultFlag = 0;
   public Vector apps = new Vector();
   
   public AppsAdapter adapter;
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_apps_list);
      TextView titleTextView = (TextView)this.findViewById(R.id.tvTitle);
      titleTextView.setText(R.string.activity_title_apps);
      ImageView back = this.findViewById(R.id.ivBack);
      back.setOnClickListener(new ActivityClickListener(this, 4));
      RecyclerView appsRecyclerView = this.findViewById(R.id.rvApps);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      appsRecyclerView.setLayoutManager(layoutManager);
      this.adapter = new AppsAdapter(this);
      // The adapter is attached before the loader thread starts. That way the thread can reach a
      // non-null adapter through this activity.
      appsRecyclerView.setAdapter(this.adapter);
      (new Thread(new AppListRunnable(this, 0))).start();
      View placeholder = this.findViewById(R.id.fl_ad_placeholder);
      // This is assigned in onCreate, before BaseActivity.onResume reads adContainer to decide
      // whether to load a banner.
      this.adContainer = (FrameLayout)placeholder;
   }
}

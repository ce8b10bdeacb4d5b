/*
 * Server list screen with two tabs, free servers and history, each backed by a fragment in a
 * ViewPager. The header has a back button and a refresh button, each handled by a
 * ServersClickListener with its own numeric code. When the screen is destroyed, it walks the
 * shared RequestQueue, cancels the running requests, and removes those that report cancelled after
 * detaching their listeners.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.ServersClickListener;

import com.google.android.material.tabs.TabLayout;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.MyFragmentPagerAdapter;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.FreeServerFragment;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.HistoryServerFragment;

import java.util.ArrayList;
import java.util.Iterator;

import http.Request;

import http.RequestQueue;

public final class ServersActivity2 extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public Fragment currentFragment;
    /**
     * Holds the two tab fragments in page order; its indices line up with the title list built in
     * initView.
     */
    public ArrayList fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers2);
        initView();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.activity_title_server);
        ImageView ivBack = findViewById(R.id.ivBack);
        // The code passed here (0) and the one for the refresh button (1) tell the shared listener
        // class which action to take.
        ivBack.setOnClickListener(new ServersClickListener(this, 0));

        ImageView ivRightAction = findViewById(R.id.ivRightAction);
        ivRightAction.setVisibility(View.VISIBLE);
        ivRightAction.setImageResource(android.R.drawable.stat_notify_sync);
        ivRightAction.setOnClickListener(new ServersClickListener(this, 1));

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Linked before the adapter is set; the tabs then take their labels from the adapter's
        // page titles once it is attached.
        tabLayout.setupWithViewPager(viewPager);

        fragments = new ArrayList<>();
        fragments.add(new FreeServerFragment());
        fragments.add(new HistoryServerFragment());

        // Titles must stay in the same order as the fragments, because the adapter pairs them by
        // index.
        ArrayList<String> title = new ArrayList<>();
        title.add("Free");
        title.add("History");

        // Starts as the first page, the free servers tab, which the pager shows first.
        currentFragment = fragments != null ? (Fragment) fragments.get(0) : null;
        MyFragmentPagerAdapter servers2PagerAdapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragments, title);
        viewPager.setAdapter(servers2PagerAdapter);
        // Page changes are reported to ServerPageChangeListener, which is given this activity.
        viewPager.addOnPageChangeListener(new ServerPageChangeListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestQueue requestQueue = RequestQueue.getInstance();
        // Cancel the running requests and drop the ones that got cancelled
        try {
            // Removing through the iterator lets finished entries be dropped while walking the
            // list without a concurrent modification error.
            Iterator iterator = requestQueue.currentRequests.iterator();
            while (iterator.hasNext()) {
                Request request = (Request) iterator.next();
                request.cancel(false);
                // Only requests that report cancelled after cancel(false) lose their listeners and
                // leave the queue; any others stay in it.
                if (request.isCancelled) {
                    request.listener = null;
                    request.progressListener = null;
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-out-to-the-right animation as the screen closes.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

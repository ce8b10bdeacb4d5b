/*
 * Follows the pager's selection for ServersActivity2. When a page is selected, the fragment at
 * that index of the activity's fragments list becomes the activity's currentFragment, or null when
 * there is no list.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps ServersActivity2.currentFragment pointing at the fragment of the selected tab.
 */
public final class ServerPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The listener keeps no state of its own and writes straight into this activity's public
     * fields.
     */
    public final ServersActivity2 activity;


    public ServerPageChangeListener(ServersActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress and drag state are ignored; only a finished selection changes
     * currentFragment.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // The position indexes the fragments list directly. On an exception the previous
            // fragment is kept.
            this.activity.currentFragment = this.activity.fragments != null ? (Fragment) this.activity.fragments.get(position) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}

/*
 * Wraps a ViewPager2 fixed at construction, so indicator code can reach it through the
 * ViewPagerHolder interface.
 */
package app.factory;

import androidx.viewpager2.widget.ViewPager2;

import holder.ViewPagerHolder;

/**
 * Holds the pager a pager indicator is attached to.
 */
public final class PagerHolder implements ViewPagerHolder {
    public final ViewPager2 viewPager;

    public PagerHolder(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public ViewPager2 getViewPager() {
        return viewPager;
    }
}

/*
 * Has one getter, so any host can hand over its ViewPager2 without exposing anything else.
 */
package holder;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Gives the pager an indicator follows.
 */
public interface ViewPagerHolder {
    ViewPager2 getViewPager();
}

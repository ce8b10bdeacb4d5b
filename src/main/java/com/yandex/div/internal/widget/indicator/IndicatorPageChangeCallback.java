/*
 * Forwards the pager's scroll, selection and scroll-state events to the indicator view's
 * controller, and redraws the view after any change that moves items. If the view has no
 * controller yet, every event is ignored, so nothing is drawn until one is set.
 */
package com.yandex.div.internal.widget.indicator;

import androidx.viewpager2.widget.ViewPager2;

import pager.indicator.BasePagerIndicatorView;
import pager.indicator.PagerIndicatorController;

/**
 * Keeps an indicator view on its pager's page: scrolls move the items, a selected page settles
 * on it.
 */
public final class IndicatorPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final BasePagerIndicatorView view;

    public IndicatorPageChangeCallback(BasePagerIndicatorView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerIndicatorController controller = view.controller;
        if (controller != null) {
            // scrollTo takes the offset first and the page second. Mid-swipe from page 2, halfway,
            // it is (0.5, 2).
            controller.scrollTo(positionOffset, position);
            view.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        PagerIndicatorController controller = view.controller;
        if (controller != null) {
            controller.animator.onPageSelected(position);
            // A selection snaps to the page with no offset, after the animator has been told of
            // it.
            controller.scrollTo(0.0F, position);
            view.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        PagerIndicatorController controller = view.controller;
        if (controller != null) {
            // A state change only goes to the animator; the view is not redrawn here.
            controller.animator.onPageScrollStateChanged(state);
        }
    }
}

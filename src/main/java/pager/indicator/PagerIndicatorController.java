/*
 * Works out where a pager indicator's items go and how big each is, and keeps the result in items.
 * Call setSize first with the view's size. It runs updateLayout, which derives the spacing and
 * passes widths to the animator, and that ends in scrollTo, which rebuilds the item list. Page
 * scrolls later call scrollTo directly. itemCount starts at 0, so no items are built until it is
 * set.
 */
package pager.indicator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import analytics.ItemHolder;
import animation.IndicatorAnimator;
import app.indicator.draw.IndicatorDrawer;
import common.ViewUtils;
import shape.ItemSize;

/**
 * Lays out a pager indicator's items along the view's width and tracks the current page. view is
 * read for its layout direction; itemSize is the length of the strip the items lie on.
 */
public final class PagerIndicatorController {
    public final IndicatorStyle style;
    public final IndicatorDrawer drawer;
    public final IndicatorAnimator animator;
    public final View view;
    public final ItemHolder items = new ItemHolder();
    public int itemCount;
    public int currentPosition;
    public float currentOffset;
    public int width;
    public int height;
    public float centerY;
    public float itemSize;
    public float spacing;

    public PagerIndicatorController(IndicatorStyle style, IndicatorDrawer drawer, IndicatorAnimator animator, View view) {
        this.style = style;
        this.drawer = drawer;
        this.animator = animator;
        this.view = view;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        updateLayout();
        centerY = height / 2.0F;
    }

    /**
     * Spacing from the placement (fixed, or the width shared out for stretch), then the items
     * again at the current page.
     */
    public void updateLayout() {
        float itemWidth = style.shader.getItemSize().getWidth();
        if (style.itemPlacement instanceof FixedSpacingPlacement) {
            spacing = ((FixedSpacingPlacement) style.itemPlacement).spacing;
        } else if (style.itemPlacement instanceof StretchPlacement && itemCount > 1) {
            // For example, width 300, item width 20 and 5 items give (300 - 20) / 4 = 70. The
            // centres fall at 10, 80, 150, 220 and 290, so the last item's right edge meets the
            // view's edge. With one item or none the spacing is 0.
            spacing = (width - itemWidth) / (itemCount - 1);
        } else {
            spacing = 0.0F;
        }
        itemSize = width;
        animator.setItemWidth(style.activeShape.getItemSize().getWidth());
        animator.setOffset(spacing);
        scrollTo(currentOffset, currentPosition);
    }

    /**
     * Page position, scrolled by offset (0 to 1) toward the next: the animator gets the progress
     * and every item its place, size and whether it is the current page.
     */
    public void scrollTo(float offset, int position) {
        currentOffset = offset;
        currentPosition = position;
        animator.setScrollProgress(offset, position);
        float itemWidth = style.shader.getItemSize().getWidth();
        boolean rtl = ViewUtils.isRtl(view);
        List list = new ArrayList();
        for (int i = 0; i < itemCount; i++) {
            // Centres start half an item in, so item 0's left edge touches x 0.
            float x = itemWidth / 2.0F + spacing * i;
            if (rtl) {
                // Right-to-left layout mirrors each centre: with width 300, item 0 moves from 10
                // to 290.
                x = width - x;
            }
            ItemSize shape = animator.getIndicatorShape(i);
            // Only a Bounds carries a corner radius; any other shape gets radius 0.
            float radius = shape instanceof Bounds ? ((Bounds) shape).cornerRadius : 0.0F;
            list.add(new PagerIndicatorItem(i, x, new RoundedRectItemSize(shape.getWidth(), shape.getHeight(), radius), i == position));
        }
        // The list is built locally and then swapped in whole, so a reader of items never sees a
        // half-built list.
        items.list = list;
    }
}

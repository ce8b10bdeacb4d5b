/*
 * Immutable record of one item, made by scrollTo. position is already mirrored for right-to-left
 * layouts, and exactly one item is selected when the current page is in range.
 */
package pager.indicator;

/**
 * One indicator item: its page, the x of its centre, its size, and whether its page is current.
 */
public final class PagerIndicatorItem {
    public final int index;
    public final float position;
    public final IndicatorItemSize size;
    public final boolean selected;

    public PagerIndicatorItem(int index, float position, IndicatorItemSize size, boolean selected) {
        this.index = index;
        this.position = position;
        this.size = size;
        this.selected = selected;
    }
}

package pager.indicator;

import k9.b;

/**
 * One indicator item: its page, the x of its centre, its size, and whether its page is current.
 */
public final class PagerIndicatorItem {
    public final int index;
    public final float position;
    public final b payload;
    public final boolean selected;

    public PagerIndicatorItem(int index, float position, b payload, boolean selected) {
        this.index = index;
        this.position = position;
        this.payload = payload;
        this.selected = selected;
    }
}

/*
 * PagerIndicatorController.updateLayout copies this spacing unchanged into its own spacing field.
 */
package pager.indicator;

/**
 * Items a fixed distance apart, centre to centre.
 */
public final class FixedSpacingPlacement extends ItemPlacement {
    public final float spacing;

    public FixedSpacingPlacement(float spacing) {
        this.spacing = spacing;
    }
}

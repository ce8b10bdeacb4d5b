package pager.indicator;

/**
 * Items spread evenly over the whole width of the view.
 */
public final class StretchPlacement extends ItemPlacement {
}

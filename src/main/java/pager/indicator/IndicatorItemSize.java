package pager.indicator;

/**
 * The size of an indicator item, as an IndicatorDrawer is given it.
 */
public abstract class IndicatorItemSize {
}

package pager.indicator;

/**
 * How indicator items are spread along the strip.
 */
public abstract class ItemPlacement {
}

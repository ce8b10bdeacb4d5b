package k9;

/**
 * The size of an indicator item, as an IndicatorDrawer is given it.
 */
public abstract class b {
}

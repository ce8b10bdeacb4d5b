package tabs;

/**
 * The anchor point of a DivItemState, the point its transforms are applied about.
 */
public final class AnchorPoint {
}

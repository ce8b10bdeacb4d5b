/*
 * Immutable wrapper that holds one rounded-rectangle shape, fixed when it is constructed.
 */
package pager.indicator;

/**
 * How a rounded-rectangle indicator looks: selectedShape is the selected item's shape.
 */
public final class RoundedIndicatorStyle {
    public final RoundedRectShape selectedShape;

    public RoundedIndicatorStyle(RoundedRectShape selectedShape) {
        this.selectedShape = selectedShape;
    }
}

/*
 * Immutable set of choices for drawing a pager indicator. The two-argument constructor leaves
 * itemPlacement null and animation 1. With a null placement, PagerIndicatorController uses zero
 * spacing, so every item lands at the same x.
 */
package pager.indicator;

import shader.ShaderSource;

/**
 * How a pager indicator looks: shaderSource gives the items' colour and outline, activeShape the
 * size of the selected item. shader is shaderSource under the name the indicator view reads;
 * itemPlacement spreads the items, and animation (1 default, 2 stretch, 3 slide) picks the
 * animator.
 */
public final class IndicatorStyle {
    public final ShaderSource shaderSource;
    public final ShaderSource activeShape;
    public final ShaderSource shader;
    public final ItemPlacement itemPlacement;
    public final int animation;

    public IndicatorStyle(ShaderSource shaderSource, ShaderSource activeShape) {
        this(shaderSource, activeShape, null, 1);
    }

    public IndicatorStyle(ShaderSource shaderSource, ShaderSource activeShape, ItemPlacement itemPlacement, int animation) {
        this.shaderSource = shaderSource;
        this.activeShape = activeShape;
        // shader is always the same object as shaderSource.
        this.shader = shaderSource;
        this.itemPlacement = itemPlacement;
        this.animation = animation;
    }
}

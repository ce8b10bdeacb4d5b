package pager.indicator;

import shader.ShaderSource;

/**
 * How a pager indicator looks: shaderSource gives the items' colour and outline, activeShape the
 * size of the selected item.
 */
public final class IndicatorStyle {
    public final ShaderSource shaderSource;
    public final ShaderSource activeShape;

    public IndicatorStyle(ShaderSource shaderSource, ShaderSource activeShape) {
        this.shaderSource = shaderSource;
        this.activeShape = activeShape;
    }
}

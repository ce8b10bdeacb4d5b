/*
 * Shader source whose item size is a Bounds, so the size it reports carries a corner radius along
 * with the width and height. The outline fields sit beside the colour and are read directly, since
 * ShaderSource's getters do not return them.
 */
package pager.indicator;

import shape.ItemSize;

import shader.ShaderSource;

/**
 * A rounded-rectangle item with an outline of strokeWidth and strokeColor.
 */
public final class ScaledShader extends ShaderSource {
    public final int color;
    public final Bounds bounds;
    public final float strokeWidth;
    public final int strokeColor;

    public ScaledShader(int color, Bounds bounds, float strokeWidth, int strokeColor) {
        this.color = color;
        this.bounds = bounds;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public ItemSize getItemSize() {
        return bounds;
    }
}

/*
 * Shader source that returns the colour and size it was built with. Unlike ScaledShader it has no
 * outline, and its size may be any ItemSize.
 */
package pager.indicator;

import shape.ItemSize;

import shader.ShaderSource;

/**
 * A filled item of one colour and size.
 */
public final class SolidShader extends ShaderSource {
    public final int color;
    public final ItemSize shape;

    public SolidShader(int color, ItemSize shape) {
        this.color = color;
        this.shape = shape;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public ItemSize getItemSize() {
        return shape;
    }
}

package pager.indicator;

import core.CoroutineBuilders;

import shader.ShaderSource;

/**
 * A filled item of one colour and size.
 */
public final class SolidShader extends ShaderSource {
    public final int color;
    public final CoroutineBuilders shape;

    public SolidShader(int color, CoroutineBuilders shape) {
        this.color = color;
        this.shape = shape;
    }

    @Override
    public int getPageCount() {
        return color;
    }

    @Override
    public CoroutineBuilders getItemSize() {
        return shape;
    }
}

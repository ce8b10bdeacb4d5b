/*
 * Adds the fill paint's advance width of each text run to width, starting from zero. Unlike
 * TextPathRenderer, it does not consult shouldRender.
 */
package svg;

import app.lanrenor.AbstractValueSource;

public final class TextWidthMeasurer extends AbstractValueSource {
    public final TextRenderer context;
    public float width = 0.0f;

    public TextWidthMeasurer(TextRenderer textRenderer) {
        super(textRenderer);
        this.context = textRenderer;
    }

    @Override
    public final void processText(String text) {
        float width = this.width;
        this.width = this.context.state.fillPaint.measureText(text) + width;
    }
}

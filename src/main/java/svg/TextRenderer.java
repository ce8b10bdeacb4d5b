/*
 * Holds a PaintState that starts out new and can be replaced. shouldRender reads
 * state.style.visibility: null or true means draw, and only false means skip.
 */
package svg;

/**
 * The renderer's side that text processors read: the current paint state, and whether that state
 * says to draw.
 */
public final class TextRenderer extends TextRenderMode {
    public PaintState state = new PaintState();

    /**
     * False only when the current style hides what it styles.
     */
    public boolean shouldRender() {
        Boolean visibility = state.style.visibility;
        return visibility == null || visibility;
    }
}

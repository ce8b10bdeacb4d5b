/*
 * Turns the text of an SVG text element into a Path of glyph outlines or into a bounding
 * rectangle, depending on which constructor was used. accepts decides for each child node whether
 * it is walked. processText handles each plain text run using the text renderer's fill paint and
 * the pen position kept in currentX.
 */
package svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import app.lanrenor.AbstractValueSource;

/**
 * Walks text runs in one of two modes. Kind 0 appends glyph outlines to a Path; kind 1 grows a
 * RectF over the text bounds. currentX advances by each run's width in both modes.
 */
public final class TextPathRenderer extends AbstractValueSource {
    public final TextRenderer textContainer;
    /**
     * Holds a caller-supplied Path for kind 0 or a RectF created here for kind 1. Both methods
     * cast it according to kind.
     */
    public final Object target;
    public final float baselineY;
    public final int kind;
    public float currentX;

    public TextPathRenderer(float x, float baselineY, Path path, TextRenderer textRenderer) {
        super(textRenderer);
        this.kind = 0;
        this.textContainer = textRenderer;
        this.currentX = x;
        this.baselineY = baselineY;
        this.target = path;
    }

    public TextPathRenderer(TextRenderer textRenderer, float x, float baselineY) {
        super(textRenderer);
        this.kind = 1;
        this.textContainer = textRenderer;
        this.target = new RectF();
        this.currentX = x;
        this.baselineY = baselineY;
    }

    @Override
    public final boolean accepts(Document document) {
        // In outline mode a textPath child is refused, so its text adds nothing to the path.
        switch (this.kind) {
            case 0:
                if (document instanceof TextPathReference) {
                    String.format("Using <textPath> elements in a clip path is not supported.", new Object[0]);
                    return false;
                }
                return true;
            default:
                // In bounds mode a textPath adds the bounds of its referenced path shape instead
                // of its glyphs. A missing reference is refused, and a referenced node that is not
                // a PathShape makes the cast throw.
                if (document instanceof TextPathReference) {
                    TextPathReference textPathReference = (TextPathReference) document;
                    StyledNode referenced = document.document.findById(textPathReference.href);
                    if (referenced == null) {
                        String.format("TextPath path reference '%s' not found", textPathReference.href);
                        return false;
                    }
                    PathShape pathShape = (PathShape) referenced;
                    Path path = new PathConverter(pathShape.pathData).path;
                    Matrix matrix = pathShape.transform;
                    if (matrix != null) {
                        path.transform(matrix);
                    }
                    RectF rectF = new RectF();
                    // The bounds are taken after the shape's own transform is applied, so a shape
                    // translated by 100 in x moves the merged rectangle by 100 too.
                    path.computeBounds(rectF, true);
                    ((RectF) this.target).union(rectF);
                    return false;
                }
                return true;
        }
    }

    @Override
    public final void processText(String text) {
        switch (this.kind) {
            case 0:
                if (this.textContainer.shouldRender()) {
                    Path path = new Path();
                    this.textContainer.state.fillPaint.getTextPath(text, 0, text.length(), this.currentX, this.baselineY, path);
                    ((Path) this.target).addPath(path);
                }
                // The pen advances even when shouldRender is false, so hidden runs keep later runs
                // at the right x: a run 24 wide at x 10 moves currentX to 34.
                this.currentX = this.textContainer.state.fillPaint.measureText(text) + this.currentX;
                return;
            default:
                if (this.textContainer.shouldRender()) {
                    Rect rect = new Rect();
                    // getTextBounds measures from a baseline origin, so the rectangle is shifted
                    // to the pen position. The first union replaces the empty starting RectF.
                    this.textContainer.state.fillPaint.getTextBounds(text, 0, text.length(), rect);
                    RectF rectF = new RectF(rect);
                    rectF.offset(this.currentX, this.baselineY);
                    ((RectF) this.target).union(rectF);
                }
                this.currentX = this.textContainer.state.fillPaint.measureText(text) + this.currentX;
                return;
        }
    }
}

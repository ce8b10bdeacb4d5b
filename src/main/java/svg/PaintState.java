/*
 * Holds the fill and stroke Paint objects, their colours and the current Style used to render one
 * SVG node. The copy constructor builds an independent copy, so later changes to the new state
 * leave the source's paints, colours and style untouched.
 */
package svg;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class PaintState {
    public Argument fillColor;
    public boolean fillEnabled;
    public final Paint fillPaint;
    public boolean hasBeenSet;
    public Argument strokeColor;
    public boolean strokeEnabled;
    public final Paint strokePaint;
    public Style style;

    public PaintState() {
        Paint fillPaint = new Paint();
        this.fillPaint = fillPaint;
        // Both paints get anti-aliasing, linear and subpixel text flags, hinting off and the
        // default typeface. They differ only in fill versus stroke style.
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        fillPaint.setHinting(Paint.HINTING_OFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTypeface(Typeface.DEFAULT);
        Paint strokePaint = new Paint();
        this.strokePaint = strokePaint;
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        strokePaint.setHinting(Paint.HINTING_OFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTypeface(Typeface.DEFAULT);
        this.style = Style.createDefault();
    }

    public PaintState(PaintState paintState) {
        this.fillEnabled = paintState.fillEnabled;
        this.strokeEnabled = paintState.strokeEnabled;
        this.fillPaint = new Paint(paintState.fillPaint);
        this.strokePaint = new Paint(paintState.strokePaint);
        Argument fillColor = paintState.fillColor;
        if (fillColor != null) {
            this.fillColor = new Argument(fillColor);
        }
        Argument strokeColor = paintState.strokeColor;
        if (strokeColor != null) {
            this.strokeColor = new Argument(strokeColor);
        }
        this.hasBeenSet = paintState.hasBeenSet;
        // If the clone fails, the new state gets a fresh default style rather than sharing the
        // source's Style instance.
        try {
            this.style = (Style) paintState.style.clone();
        } catch (CloneNotSupportedException unused) {
            this.style = Style.createDefault();
        }
    }
}

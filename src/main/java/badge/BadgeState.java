/*
 * A plain holder with no logic. text starts empty and both half sizes start at zero until the text
 * is measured.
 */
package badge;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * What a badge shows: its text, the paint and measured bounds of that text, and half the text's
 * width and height for centring.
 */
public final class BadgeState {
    public String text = "";
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect bounds = new Rect();
    public float halfTextWidth;
    public float halfTextHeight;
}

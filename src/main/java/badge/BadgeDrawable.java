/*
 * All drawing data lives in BadgeState, so halfTextWidth and halfTextHeight must be set there
 * before the badge is drawn or measured.
 */
package badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the state's text centred in its bounds; its size is the larger of the text's width and
 * height, so the badge is square.
 */
public final class BadgeDrawable extends Drawable {
    public final BadgeState state = new BadgeState();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // drawText places text by its baseline, so adding half the height to the centre puts the
        // middle of the text near the centre.
        canvas.drawText(state.text, bounds.exactCenterX() - state.halfTextWidth, bounds.exactCenterY() + state.halfTextHeight, state.paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, halves of 7.2 and 5 give ceil(14.4) = 15 pixels on each side.
        return (int) Math.ceil(2 * Math.max(state.halfTextWidth, state.halfTextHeight));
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        state.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

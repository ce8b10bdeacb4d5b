/*
 * Draws drawables vertically centred in a strip of the configured height, either centred on an x
 * coordinate or stretched between two x values, and overlays a count badge on an icon.
 * drawWithBadge uses the other two: it draws the icon, refreshes the badge's text metrics, then
 * draws the badge through the same centring code. A null drawable is skipped without drawing.
 */
package svg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import badge.BadgeDrawable;
import badge.BadgeState;

import util.Checks;

public final class BadgeDrawer {
    public int width;
    public int height;

    public BadgeDrawer() {
    }

    public BadgeDrawer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void drawCentered(Canvas canvas, Drawable drawable, int centerX) {
        Checks.checkNotNullParameter(canvas, "canvas");
        if (drawable == null) {
            return;
        }
        // Integer halving drops a pixel for odd sizes: an intrinsic width of 11 at centerX 50
        // gives bounds 45 to 55. Vertically, a height of 40 with an intrinsic height of 10 gives
        // top 15 and bottom 25.
        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int top = this.height / 2 - drawable.getIntrinsicHeight() / 2;
        int halfHeight = this.height / 2;
        drawable.setBounds(centerX - halfWidth, top, centerX + halfWidth, drawable.getIntrinsicHeight() / 2 + halfHeight);
        drawable.draw(canvas);
    }

    public final void drawInRange(Canvas canvas, Drawable drawable, int left, int right) {
        Checks.checkNotNullParameter(canvas, "canvas");
        if (drawable == null) {
            return;
        }
        int top = this.height / 2 - drawable.getIntrinsicHeight() / 2;
        int halfHeight = this.height / 2;
        drawable.setBounds(left, top, right, drawable.getIntrinsicHeight() / 2 + halfHeight);
        drawable.draw(canvas);
    }

    public final void drawWithBadge(Canvas canvas, int centerX, Drawable drawable, int count, BadgeDrawable badge) {
        Checks.checkNotNullParameter(canvas, "canvas");
        drawCentered(canvas, drawable, centerX);
        if (badge != null) {
            String text = String.valueOf(count);
            Checks.checkNotNullParameter(text, "text");
            BadgeState state = badge.state;
            state.text = text;
            Paint paint = state.paint;
            int length = text.length();
            Rect bounds = state.bounds;
            // The text bounds and half-sizes are written to the shared BadgeState before
            // invalidateSelf, so the badge draws with the new count's metrics.
            paint.getTextBounds(text, 0, length, bounds);
            state.halfTextWidth = paint.measureText(state.text) / 2.0F;
            state.halfTextHeight = bounds.height() / 2.0F;
            badge.invalidateSelf();
            drawCentered(canvas, badge, centerX);
        }
    }
}

/*
 * Layout-direction check for a single view.
 */
package common;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils {
    /**
     * Whether the view lays out right to left.
     */
    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}

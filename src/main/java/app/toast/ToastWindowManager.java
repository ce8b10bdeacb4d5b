/*
 * Implements WindowManager by delegating to a wrapped manager; addView alone catches what the
 * wrapped call throws, so a toast that cannot be shown is dropped rather than ending the app.
 */
package app.toast;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class ToastWindowManager implements WindowManager {
    public final ToastContext toastContext;
    public final WindowManager windowManager;

    public ToastWindowManager(ToastContext toastContext, WindowManager windowManager) {
        this.toastContext = toastContext;
        this.windowManager = windowManager;
    }

    @Override
    public final Display getDefaultDisplay() {
        return windowManager.getDefaultDisplay();
    }

    @Override
    public final void removeViewImmediate(View view) {
        windowManager.removeViewImmediate(view);
    }

    // Failures while showing the toast window are swallowed instead of crashing the app
    @Override
    public final void addView(View view, ViewGroup.LayoutParams params) {
        // A view whose add failed stays unattached and the caller is not told; the other methods
        // here pass exceptions through unchanged.
        try {
            windowManager.addView(view, params);
        } catch (BadTokenException e) {
        } catch (Throwable e) {
        }
    }

    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        // No catch here, so updating a view that was never added fails however the wrapped manager
        // decides.
        windowManager.updateViewLayout(view, params);
    }

    @Override
    public final void removeView(View view) {
        windowManager.removeView(view);
    }

    @Override
    public final void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public final Region getCurrentImeTouchRegion() {
        return windowManager.getCurrentImeTouchRegion();
    }
}

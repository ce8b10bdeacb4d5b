/*
 * Replaces the window service of a wrapped application context with a ToastWindowManager, and
 * leaves every other service request to the base context.
 */
package app.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

public final class ToastWindowContext extends ContextWrapper {
    public final ToastContext toastContext;

    public ToastWindowContext(ToastContext parent, Context base) {
        super(base);
        this.toastContext = parent;
    }

    @Override
    public final Object getSystemService(String name) {
        // Each request for the window service builds a new wrapper around the base context's own
        // manager.
        if (Context.WINDOW_SERVICE.equals(name)) {
            WindowManager windowManager = (WindowManager) getBaseContext().getSystemService(name);
            return new ToastWindowManager(toastContext, windowManager);
        }
        return super.getSystemService(name);
    }
}

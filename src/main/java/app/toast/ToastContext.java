/*
 * Wraps a context so that its application context is a ToastWindowContext, which hands out a
 * window manager that ignores failures when adding a view.
 */
package app.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

public final class ToastContext extends ContextWrapper {

    public ToastContext(Context context, Toast toast) {
        super(context);
    }

    @Override
    public final Context getApplicationContext() {
        return new ToastWindowContext(this, getBaseContext().getApplicationContext());
    }
}

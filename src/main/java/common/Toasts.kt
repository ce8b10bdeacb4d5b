/*
 * Shows a string resource as a short toast on the given context.
 */
package common

import android.content.Context
import android.widget.Toast

/**
 * Short messages to the user.
 */
object Toasts {
    @JvmStatic
    fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }
}

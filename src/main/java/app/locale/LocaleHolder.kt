/*
 * Read on every access, so a change of default locale shows at once.
 */
package app.locale

import java.util.Locale

/**
 * The locale the app's requests name their language by: the device's current one.
 */
object LocaleHolder {
    val locale: Locale
        get() = Locale.getDefault()
}

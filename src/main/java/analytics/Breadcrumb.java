/*
 * Holds one timestamped message and renders it as a line with a formatted date and a trailing
 * newline.
 */
package analytics;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Breadcrumb {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    public final String message;
    public final long timestamp;

    @Override
    public final String toString() {
        // The shared SimpleDateFormat is cloned before use because the class keeps mutable state
        // and is not thread-safe.
        return ((SimpleDateFormat) DATE_FORMAT.clone()).format(this.timestamp) + ": " + this.message + "\n";
    }

    public Breadcrumb(String message, long timestamp) {
        this.message = message;
        this.timestamp = timestamp;
    }
}

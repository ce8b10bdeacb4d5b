/*
 * Subclass capturing List<String> so Gson can recover the generic element type.
 */
package app.analytics;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ReportListTypeToken extends TypeToken<List<String>> {
}

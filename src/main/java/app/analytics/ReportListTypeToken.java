package app.analytics;

/**
 * parseList reads the list type from this subclass through getType.
 */
public final class ReportListTypeToken extends p2.TypeToken {
}

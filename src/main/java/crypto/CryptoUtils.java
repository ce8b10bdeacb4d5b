package crypto;

/**
 * Start-up settings App.onCreate passes on to the analytics start (analytics.ContextTask).
 */
public final class CryptoUtils {
    /**
     * Performance-metrics flags for analytics; 0 turns them all off.
     */
    public static int flags = 0;
}

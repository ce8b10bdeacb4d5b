package analytics;

/**
 * Holds the platform line separator.
 */
public abstract class LineSeparators {
    /**
     * Read once at class load: "\n" on Unix-like systems and Android, "\r\n" on Windows.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}

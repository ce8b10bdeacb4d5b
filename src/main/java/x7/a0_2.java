package x7;

import parser.IntParser;

/**
 * Debug log line through the app's logger front.
 */
public final class a0_2 {
    public static void D(String message) {
        IntParser.debug(message);
    }
}

/*
 * Holds a single static comparison of dotted version strings.
 */
package util;

/**
 * The version check of the settings screen.
 */
public final class VersionCheck {
    /**
     * Whether next is a later dotted version than current, compared part by part as numbers (1.10
     * is after 1.9); a missing part counts as 0, as does a part without leading digits. A null or
     * empty next is never newer.
     */
    public static boolean isNewerVersion(String current, String next) {
        if (next == null || next.isEmpty()) {
            return false;
        }
        // A null current splits into no parts, so every part counts as 0 and any next with a
        // nonzero part is newer.
        String[] have = current == null ? new String[0] : current.split("\\.");
        String[] offered = next.split("\\.");
        // Example: current 1.9 against next 1.10 compares 1 with 1, then 9 with 10, and returns
        // true. 1.0 against 1 ends equal and returns false.
        for (int i = 0; i < Math.max(have.length, offered.length); i++) {
            long a = part(have, i);
            long b = part(offered, i);
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        // The regex keeps at most 18 leading digits, so Long.parseLong cannot overflow. For
        // example, 3b becomes 3 and beta becomes 0.
        String digits = i < parts.length ? parts[i].trim().replaceAll("^(\\d{0,18}).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}

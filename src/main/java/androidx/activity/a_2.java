package androidx.activity;

/**
 * Shared string-building helpers the decompiled code calls.
 */
public final class a_2 {
    /**
     * The text followed by the number.
     */
    public static String g(String text, int number) {
        return text + number;
    }
}

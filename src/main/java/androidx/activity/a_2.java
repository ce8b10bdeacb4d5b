package androidx.activity;

/**
 * String concatenation helpers.
 */
public final class a_2 {
    public static String l(String first, String second, String third) {
        return first + second + third;
    }
}

package androidx.activity;

/**
 * String concatenation helpers.
 */
public final class a_2 {
    public static String l(String first, String second, String third) {
        return first + second + third;
    }

    public static String f(Throwable throwable, StringBuilder builder) {
        builder.append(throwable.getMessage());
        return builder.toString();
    }
}

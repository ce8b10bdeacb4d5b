package androidx.activity;

/**
 * String concatenation helpers: three strings joined, or a throwable's message appended to a
 * builder.
 */
public final class StringConcat {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendMessage(Throwable throwable, StringBuilder builder) {
        builder.append(throwable.getMessage());
        return builder.toString();
    }
}

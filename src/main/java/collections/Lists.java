package collections;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Kotlin's arrayListOf for Java callers.
 */
public final class Lists {
    public static <T> ArrayList<T> arrayListOf(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}

package common;

import java.util.Collections;
import java.util.List;

public final class CoroutineBuilders {
    /**
     * An immutable list holding element alone.
     */
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}

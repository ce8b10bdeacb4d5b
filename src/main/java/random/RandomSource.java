/*
 * Holds Kotlin's shared default Random for Java callers.
 */
package random;

import kotlin.random.Random;

/**
 * The default random source, Kotlin's Random.Default.
 */
public final class RandomSource {
    public static final Random DEFAULT = Random.Default;
}

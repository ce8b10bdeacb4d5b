/*
 * Extends Kotlin's NoWhenBranchMatchedException, so handlers of that type also catch it.
 */
package base;

import kotlin.NoWhenBranchMatchedException;

/**
 * A value outside the closed set a branch handles; kind is not used.
 */
public final class InvalidArgument extends NoWhenBranchMatchedException {
    public InvalidArgument(int kind) {
    }
}

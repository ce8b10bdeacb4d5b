package base;

import kotlin.NoWhenBranchMatchedException;

/**
 * A value outside the closed set a branch handles; kind is the decompiler's case of a merged class
 * and changes nothing.
 */
public final class InvalidArgument extends NoWhenBranchMatchedException {
    public InvalidArgument(int kind) {
    }
}

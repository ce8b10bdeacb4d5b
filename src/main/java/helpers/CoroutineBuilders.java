/*
 * Bridges Java callers to the launch builder of kotlinx.coroutines, putting in an empty context
 * when none is given. It also offers a helper that rethrows fatal errors.
 */
package helpers;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The Kotlin builders in the form its Java callers use: launch(scope, context, start, block,
 * mask) where a mask bit 1 means "no context given" and start 0 is the default start.
 */
public final class CoroutineBuilders {
    public static Job launch(CoroutineScope scope, CoroutineContext context, int start, Object block, int mask) {
        // A null context is handled like a set mask bit. For example, mask 1 with any context and
        // mask 0 with a null context both launch with EmptyCoroutineContext.
        if ((mask & 1) != 0 || context == null) {
            context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
        }
        // block must be a Function2, the coroutine body that takes the scope and a continuation,
        // or this cast throws ClassCastException.
        return BuildersKt.launch(scope, context, CoroutineStart.DEFAULT, (Function2) block);
    }

    /** Rethrows errors no code should catch (virtual machine errors, linkage errors). */
    public static void throwIfFatal(Throwable t) {
        // Any other throwable returns normally, and the caller handles it.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}

/*
 * Static hook points for the stream library. The three Hook slots start null, and applyStartHook
 * returns the subscribe action it is given, unchanged.
 */
package hooks;

import reactive.Stream;
import reactive.SubscribeAction;

/**
 * Hooks on streams: none is installed, so values pass as they are; errors nobody can take are
 * printed.
 */
public final class StreamHooks {
    public interface Hook {
        Object call(Object value);
    }

    public static Hook createHook;
    public static Hook returnHook;
    public static Hook errorHook;

    public static SubscribeAction applyStartHook(Stream stream, SubscribeAction onSubscribe) {
        return onSubscribe;
    }

    public static void reportError(Throwable error) {
        // A null error is ignored; any other error has its stack trace printed to standard error.
        if (error != null) {
            error.printStackTrace();
        }
    }
}

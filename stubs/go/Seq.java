// Stand-in for gomobile's go.Seq (the Go runtime bridge of the native V2Ray core): the context is
// only kept, no native library is loaded.
package go;

public abstract class Seq {
    public static Object context;

    public static void setContext(Object ctx) {
        context = ctx;
    }
}

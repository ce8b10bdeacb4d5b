/*
 * Holds either a PrintStream or a PrintWriter and writes lines to it, choosing the cast by kind.
 */
package app.util;


import java.io.PrintStream;
import java.io.PrintWriter;

public final class PrintTarget {

    // 0 wraps a PrintStream, any other value a PrintWriter
    public final int kind;

    public final Object target;

    public final Object getOutput() {
        switch (this.kind) {
            case 0:
                return (PrintStream) this.target;
            default:
                return (PrintWriter) this.target;
        }
    }

    /**
     * target must match kind: a PrintWriter given with kind 0, or a PrintStream with any other
     * kind, makes both methods throw ClassCastException.
     */
    public PrintTarget(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final void writeLine(String line) {
        switch (this.kind) {
            case 0:
                ((PrintStream) this.target).println(line);
                return;
            default:
                ((PrintWriter) this.target).println(line);
                return;
        }
    }
}

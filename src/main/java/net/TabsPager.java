package net;

/**
 * The callback of an HTTP task: holds the request the task's body and response belong to.
 * kind is the decompiler's case of a merged class.
 */
public final class TabsPager {
    public final Object request;
    public final int kind;

    public TabsPager(Object request, int kind) {
        this.request = request;
        this.kind = kind;
    }
}

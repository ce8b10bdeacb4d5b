/*
 * Immutable pair of an untyped request and an int tag, both fixed at creation; readers must cast
 * request.
 */
package net;

/**
 * The callback of an HTTP task: holds the request the task's body and response belong to.
 * kind names the task that made it (5 a network load); nothing reads it.
 */
public final class HttpTaskCallback {
    public final Object request;
    public final int kind;

    public HttpTaskCallback(Object request, int kind) {
        this.request = request;
        this.kind = kind;
    }
}

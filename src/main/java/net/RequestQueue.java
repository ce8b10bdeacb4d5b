package net;

/**
 * The app's queue of HTTP requests, made once per process by start(). The request side is reached
 * under other names (x.RequestQueue, queue.RequestQueue, httpqueue.RequestQueue).
 */
public final class RequestQueue {
    public static RequestQueue instance;

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public static void start() {
        getInstance();
    }
}

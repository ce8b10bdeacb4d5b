/*
 * Lazy singleton. getInstance is synchronized, so first calls made at the same time still create a
 * single instance, and start does nothing more than force that creation.
 */
package net;

/**
 * Made once per process by start(), which App.onCreate calls; it holds no state. The app's HTTP
 * requests run on http.RequestQueue.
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

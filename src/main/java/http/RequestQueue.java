/*
 * A singleton created on first use. add records a request, runs its execute on a worker thread,
 * and posts the delivery to the main looper.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Runs Requests on background threads and hands each outcome to its listener on the main thread.
 * currentRequests holds the requests not finished yet.
 */
public final class RequestQueue {
    private static RequestQueue instance;

    public final Set<Request> currentRequests = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * A cached pool starts a new thread whenever none is idle, so requests never wait for each
     * other. Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "RequestQueue");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void add(Request request) {
        currentRequests.add(request);
        executor.execute(() -> {
            Object outcome = request.execute();
            // The request is removed before delivery, so a listener never finds its own request
            // still in currentRequests.
            currentRequests.remove(request);
            mainHandler.post(() -> deliver(request, outcome));
        });
    }

    private static void deliver(Request request, Object outcome) {
        // The listener is read only at delivery, so clearing it before then silences a finished
        // request.
        ResponseListener listener = request.listener;
        if (listener == null) {
            return;
        }
        // A cancel that comes after execute finished still wins: the listener gets the cancel
        // error even when a body was fetched.
        if (request.isCancelled) {
            listener.onError(new ErrorInfo(ErrorInfo.REQUEST_CANCELLED_ERROR, null, 0));
        } else if (outcome instanceof String) {
            listener.onResponse((String) outcome);
        } else {
            listener.onError((ErrorInfo) outcome);
        }
    }
}

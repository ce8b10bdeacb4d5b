/*
 * Each delivered request calls exactly one of these two methods.
 */
package http;


/**
 * Gets the outcome of a Request, on the main thread: the body text of a 2xx reply, or the error.
 */
public interface ResponseListener {
    void onResponse(String response);

    void onError(ErrorInfo anError);
}

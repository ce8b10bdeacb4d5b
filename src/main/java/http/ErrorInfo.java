/*
 * An immutable error value that Request builds and RequestQueue passes to
 * ResponseListener.onError.
 */
package http;

/**
 * Why a Request failed. errorDetail is one of the constants below; errorBody is the reply body
 * of a non-2xx reply (else null) and errorCode its status (else 0).
 */
public final class ErrorInfo {
    /**
     * Compare errorDetail with these constants. A connection failure that outlasts its retries
     * puts the exception's text in errorBody, and a cancellation leaves errorBody null and
     * errorCode 0.
     */
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String REQUEST_CANCELLED_ERROR = "requestCancelledError";

    public final String errorDetail;
    public final String errorBody;
    public final int errorCode;

    public ErrorInfo(String errorDetail, String errorBody, int errorCode) {
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
        this.errorCode = errorCode;
    }
}

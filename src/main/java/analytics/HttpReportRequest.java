/*
 * A mutable holder shared between a request's sender and its callback.
 */
package analytics;

import network.BodyWriter;
import report.ReportCallback;

/**
 * What an HttpReportTask sends and gets back: the body and how to write it, how to read the
 * response, the result read, and whom to tell.
 */
public final class HttpReportRequest {
    /**
     * A fixed monitor for code that reads or changes the fields together.
     */
    public final Object lock = new Object();
    public boolean cancelled;
    public ReportCallback reportCallback;
    public Object body;
    public BodyWriter policy;
    public ResponseHandler responseHandler;
    public Object result;
    /**
     * Stays -1 until a response code is stored.
     */
    public int responseCode = -1;
}

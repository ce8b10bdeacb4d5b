/*
 * Runs a single HTTP request on an HttpURLConnection and routes its outcome back through the
 * HttpReportRequest reached via callback. performRequest opens and configures the connection and
 * copies requestProperties onto it. It optionally verifies the TLS connection and lets the
 * request's policy write the body. It then records responseCode, fills responseHeaders and lets
 * the request's responseHandler read the body into request.result. deliverResult reads that result
 * afterwards to decide which follow-up tasks go onto the reporter's queues. The cancelled flag is
 * checked between stages so a cancelled task skips the remaining work, and disconnect releases the
 * connection once.
 */
package analytics;

import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import log.AnalyticsLog;
import net.HttpTaskCallback;
import report.ReportCallback;
import mapping.Mapper;

/**
 * Runs one HTTP request, collects its response headers and hands the request body and the response body
 * to the attached request.
 */
public abstract class HttpReportTask extends BaseTask {

    /**
     * Its request field is cast to HttpReportRequest in both performRequest and deliverResult, so
     * it must hold that type.
     */
    public HttpTaskCallback callback;
    public String url;
    public int method;
    public final boolean followRedirects;
    public boolean connectSsl;

    /**
     * Created with this task and stopped as soon as the response code has been received.
     */
    public final RequestTimer timer;
    public long responseTime;
    public final HeaderMap requestProperties;
    public final HeaderMap responseHeaders;
    public boolean disconnected;
    /**
     * Guards reads of cancelled in deliverResult and in the body-writing and body-reading steps.
     */
    public final Object lock;
    /**
     * Timeouts in milliseconds, set in the constructor: 10 s to connect and 15 s per read.
     */
    public final int connectTimeout;
    public final int readTimeout;
    /**
     * Stays -1 until a status code arrives; exactly 200 selects the normal input stream, anything
     * else the error stream.
     */
    public int responseCode;
    public boolean cancelled;
    /**
     * Assigned by performRequest and released by disconnect.
     */
    public HttpURLConnection connection;
    public int errorText;

    /**
     * Defaults: redirects followed, no certificate check, and -1 markers for response code and
     * response time.
     */
    public HttpReportTask() {
        this.readTimeout = 15000;
        this.connectTimeout = 10000;
        this.followRedirects = true;
        this.requestProperties = new HeaderMap();
        this.responseHeaders = new HeaderMap();
        this.lock = new Object();
        this.responseTime = -1L;
        this.responseCode = -1;
        this.connectSsl = false;
        this.timer = new RequestTimer(this);
    }

    /**
     * Hands the result of the finished request to its response handler.
     */
    public final void deliverResult() {
        // Without a callback there is no request to report to, so nothing is queued.
        if (callback == null) {
            return;
        }
        boolean isCancelled;
        synchronized (lock) {
            isCancelled = this.cancelled;
        }
        // A cancelled task reports nothing and queues no follow-up tasks.
        if (isCancelled) {
            return;
        }
        HttpReportRequest request = (HttpReportRequest) callback.request;
        if (request.reportCallback != null) {
            boolean requestCancelled;
            synchronized (request.lock) {
                requestCancelled = request.cancelled;
            }
            if (!requestCancelled) {
                ReportCallback handler = request.reportCallback;
                Object result = request.result;
                String body = (String) result;
                int code = request.responseCode;
                // Any non-200 code queues a ResponseTask first, so a 204 or a 400 queues both it
                // and the success tasks below.
                if (code != 200) {
                    TaskQueue queue = handler.reporter;
                    ResponseTask task = new ResponseTask(code, handler, body, 1);
                    queue.submit(task);
                }
                // 2xx codes and 400 count as delivered: the body goes to handleResponse, then
                // ReportSentTask and ReporterTask are queued. For example 503 instead queues
                // ResponseTask and then ReportFailedTask with the request id.
                if (code >= 200 && code < 300 || code == 400) {
                    AnalyticsLog.log(Log.WARN, "Analytics report sent to " + handler.url);
                    AnalyticsReporter.handleResponse(body);
                    if (body != null) {
                        "HTTP response: ".concat(body);
                    }
                    AnalyticsReporter reporter = handler.reporter;
                    String requestId = handler.requestId;
                    String requestTag = handler.requestTag;
                    reporter.submit(new ReportSentTask(reporter, code, requestId, requestTag));
                    TaskQueue queue = handler.reporter;
                    queue.submit(new ReporterTask(queue, 5));
                } else {
                    AnalyticsLog.log(Log.WARN, "Analytics report sent with error " + handler.url);
                    TaskQueue queue = handler.reporter;
                    String requestId = handler.requestId;
                    queue.submit(new ReportFailedTask(0, queue, requestId));
                }
            }
        }
    }

    /**
     * Runs the request, writes the request body, reads the response code, headers and body.
     */
    public final void performRequest() throws MalformedURLException {
        // Returns before any URL parsing or network work if the task is already cancelled.
        if (cancelled) {
            return;
        }

        String target = this.url;
        boolean missingScheme = !TextUtils.isEmpty(target) && Uri.parse(target).getScheme() == null;
        if (missingScheme) {
            target = "http://" + target;
        }

        url = target;

        // Sits outside the try, so a null, empty or malformed URL throws MalformedURLException to
        // the caller and disconnect is not reached.
        URL requestUrl = new URL(target);
        try {
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(EnvironmentFactory.methodName(method));
            connection.setInstanceFollowRedirects(followRedirects);
            // Output is enabled only for the method Mapper.matches(3, ...) accepts, the same test
            // that gates body writing below.
            connection.setDoOutput(Mapper.matches(3, method));
            connection.setDoInput(true);
            // Tags socket traffic from this thread so TrafficStats can attribute it.
            TrafficStats.setThreadStatsTag(1234);

            Iterator propertyIterator = requestProperties.entries().iterator();

            while (propertyIterator.hasNext()) {
                Map.Entry reqProp = (Map.Entry) propertyIterator.next();
                connection.addRequestProperty((String) reqProp.getKey(), (String) reqProp.getValue());
            }

            boolean notPostOrGetMethod = !(Mapper.matches(2, method) || Mapper.matches(3, method));
            if (notPostOrGetMethod) {
                connection.setRequestProperty("Accept-Encoding", "");
            }

            // Second cancellation check, after setup but before anything is sent.
            if (cancelled) {
                return;
            }

            if (this.connectSsl && connection instanceof HttpsURLConnection) {
                HttpsURLConnection secureConnection = (HttpsURLConnection) connection;
                // Connect first so the secure connection can be checked
                secureConnection.connect();
                // Runs only when connectSsl is set and the URL produced an HTTPS connection; plain
                // http skips verification.
                CertificateVerifier.verify(secureConnection);
            }

            // The policy writes the body only when both body and policy are set, and both streams
            // are closed in finally even if writing throws.
            if (Mapper.matches(3, method)) {
                OutputStream out = null;
                BufferedOutputStream bufferedOut = null;
                try {
                    out = connection.getOutputStream();
                    bufferedOut = new BufferedOutputStream(out);
                    if (this.callback != null) {
                        boolean isCancelled;
                        synchronized (this.lock) {
                            isCancelled = this.cancelled;
                        }
                        if (!isCancelled) {
                            Object request = callback.request;
                            if (((HttpReportRequest) request).body != null && ((HttpReportRequest) request).policy != null) {
                                ((HttpReportRequest) request).policy.write(bufferedOut, ((HttpReportRequest) request).body);
                            }
                        }
                    }
                } finally {
                    IoUtils.closeQuietly(bufferedOut);
                    IoUtils.closeQuietly(out);
                }
            }

            // getResponseCode sends the request if it has not gone out yet and blocks until the
            // status line arrives; the timer stops right after.
            responseCode = connection.getResponseCode();
            this.timer.stop();

            // Copies every header value into responseHeaders, appending to an existing list when a
            // key repeats.
            Iterator headerIterator = connection.getHeaderFields().entrySet().iterator();
            while (headerIterator.hasNext()) {
                Map.Entry header = (Map.Entry) headerIterator.next();
                Iterator valueIterator = ((List) header.getValue()).iterator();

                while (valueIterator.hasNext()) {
                    String headerValue = (String) valueIterator.next();
                    String key = (String) header.getKey();
                    // HttpURLConnection reports the status line under a null key, which is skipped
                    // here.
                    if (key == null) {
                        continue;
                    }
                    HashMap headerMap = this.responseHeaders.map;
                    List values = (List) headerMap.get(key);
                    if (values == null) {
                        values = new ArrayList();
                        headerMap.put(key, values);
                    }
                    values.add(headerValue);
                }
            }

            // Only the two methods the Mapper tests accept have their response body read; others
            // end after the headers.
            boolean getOrPostMethod = (Mapper.matches(2, method) || Mapper.matches(3, method));
            if (!getOrPostMethod) {
                return;
            }
            if (cancelled) {
                return;
            }

            InputStream stream = null;
            BufferedInputStream bufferedStream = null;
            try {
                // A 201 or any other non-200 code reads the error stream, which can be null when
                // the server sent no error body.
                if (responseCode == 200) {
                    stream = connection.getInputStream();
                } else {
                    stream = connection.getErrorStream();
                }
                bufferedStream = new BufferedInputStream(stream);
                if (this.callback != null) {
                    boolean isCancelled;
                    synchronized (this.lock) {
                        isCancelled = this.cancelled;
                    }
                    if (!isCancelled) {
                        Object request = callback.request;
                        // The handler's return value becomes request.result, which deliverResult
                        // later passes on as the body string.
                        if (((HttpReportRequest) request).responseHandler != null) {
                            ((HttpReportRequest) request).result = ((HttpReportRequest) request).responseHandler.read(bufferedStream);
                        }
                    }
                }
            } finally {
                IoUtils.closeQuietly(bufferedStream);
                IoUtils.closeQuietly(stream);
            }
        } catch (Exception e) {
            // Exceptions end the request without being rethrown; responseCode stays -1 if no
            // status was received.
            e.getLocalizedMessage();
        } finally {
            // Runs on every exit from the try, including the early returns for cancellation and
            // for methods without a read body.
            disconnect();
        }
    }

    /**
     * Disconnects the connection, only once.
     */
    public final void disconnect() {
        // The disconnected flag turns repeat calls into no-ops after the first.
        if (disconnected) {
            return;
        }
        disconnected = true;
        if (connection != null) {
            connection.disconnect();
        }
    }
}

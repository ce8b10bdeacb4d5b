/*
 * Sends the task's HTTP request only when a URL is set and the SDK configuration is enabled.
 * Exceptions are caught, and the timer is released and the result delivered in every case.
 */
package analytics;

import android.util.Log;

import java.net.URLConnection;

import mapping.Mapper;
import network.BodyWriter;
import net.HttpTaskCallback;

public final class NetworkLoadTask extends HttpReportTask {
    public BodyWriter policy;
    public Callback listener;
    public ResponseHandler responseHandler;
    public Object result;
    public byte[] body;

    @Override
    public final void execute() {
        this.callback = new HttpTaskCallback(this, 5);
        final RequestTimer timer = this.timer;
        try {
            if (this.url != null && SdkState.get().config.enabled) {
                int method = this.method;
                // A method of 0, or one that Mapper.matches pairs with 1, is replaced by 2 before
                // the request is sent.
                if (method == 0 || Mapper.matches(1, method)) {
                    this.method = 2;
                }
                this.performRequest();
            }
        }
        catch (final Exception ex) {
            Log.getStackTraceString(ex);
            final URLConnection connection = this.connection;
            if (connection != null) {
                connection.getReadTimeout();
                this.connection.getConnectTimeout();
            }
        }
        finally {
            // This runs whether the request was skipped, completed or threw.
            timer.release();
            this.deliverResult();
        }
    }
}

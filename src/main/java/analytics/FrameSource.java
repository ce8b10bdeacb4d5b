package analytics;

import android.text.TextUtils;

/**
 * Source that publishes opt-out info built from its active flag and pending value.
 */
public final class FrameSource extends ObservableSource {

    public static final int FLAG_NONE = 0;
    public String pendingValue;
    public final UpstreamSource source;
    public boolean active;
    public final SourceObserver listener = new SourceObserver(this, 1);

    public FrameSource(UpstreamSource upstream) {
        source = upstream;
        source.subscribe(this.listener);
    }

    /**
     * Publishes the current opt-out info, unless the source is active and no value is pending.
     */
    public static void flush(FrameSource frameSource) {
        boolean active = frameSource.active;
        String pending = null;
        // TextUtils.isEmpty(null) is true, so this reduces to: publish when not active, or when
        // active and pendingValue is non-null.
        if (!active || (!active || !TextUtils.isEmpty(null) ? null : frameSource.pendingValue) != null) {
            boolean current = frameSource.active;
            // The published value is pendingValue only while active. Otherwise it is null.
            frameSource.publish(new OptOutInfo(current, current && TextUtils.isEmpty(null) ? frameSource.pendingValue : pending));
        }
    }
}

/*
 * Callback that reacts to any upstream value by scheduling a flush of its FrameSource on that
 * source's worker.
 */
package analytics;

/**
 * Observer of a FrameSource's upstream: kind 1 (the one used) has the FrameSource publish its
 * opt-out info again, on the FrameSource's worker.
 */
public final class SourceObserver implements Callback {
    public final FrameSource owner;
    public final int kind;

    public SourceObserver(FrameSource owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // The value is ignored, because only the fact that something was published matters.
        // Running the flush asynchronously keeps it off the caller's thread.
        owner.runAsync(new Runnable() {
            @Override
            public void run() {
                FrameSource.flush(owner);
            }
        });
    }
}

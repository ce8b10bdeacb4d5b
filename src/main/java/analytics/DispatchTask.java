/*
 * Records a frame in a SessionPropertyStore and forwards it to the store's listener.
 */
package analytics;

/**
 * Kind 2 (the one SessionPropertyStore queues): the frame becomes the latest value of its type
 * in the store's maps, where that type is a key, and is passed on to the store's listener.
 */
public final class DispatchTask extends SafeRunnable {
    public final int kind;
    public final SessionPropertyStore store;
    public final Frame frame;

    public DispatchTask(int kind, SessionPropertyStore store, Frame frame) {
        this.kind = kind;
        this.store = store;
        this.frame = frame;
    }

    @Override
    public void safeRun() {
        FrameType type = frame.getFrameType();
        // Only types already present as keys are replaced; a type found in neither map is not
        // stored, but it is still forwarded below.
        if (store.values.containsKey(type)) {
            store.values.put(type, frame);
        } else if (store.originValues.containsKey(type)) {
            store.originValues.put(type, frame);
        }
        // With a null listener the frame is stored but not forwarded.
        if (store.listener != null) {
            store.listener.handleFrame(frame);
        }
    }
}

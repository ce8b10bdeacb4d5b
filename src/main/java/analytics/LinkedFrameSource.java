package analytics;

/**
 * Source that subscribes to a primary source and to a FrameSource.
 */
public final class LinkedFrameSource extends ObservableSource {

    public static final int NONE = 0;
    public OptOutInfo current;

    public LinkedFrameSource(PrimarySource first, FrameSource second) {
        // The primary source gets callback index 0 and the FrameSource gets index 1.
        ResultCallback firstCallback = new ResultCallback(this, 0);
        ResultCallback secondCallback = new ResultCallback(this, 1);
        first.subscribe(firstCallback);
        second.subscribe(secondCallback);
    }
}

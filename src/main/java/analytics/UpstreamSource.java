package analytics;

/**
 * The source a FrameSource listens to; any value it publishes makes the FrameSource publish again.
 */
public class UpstreamSource extends ObservableSource {
}

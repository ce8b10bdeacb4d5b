package analytics;

/**
 * The source of ProviderState values that a LinkedFrameSource listens to first.
 */
public class PrimarySource extends ObservableSource {
}

/*
 * A set of sources, one for each data kind, created lazily for the whole process and built
 * together the first time getInstance runs; ContextTask reaches them through getInstance.
 */
package analytics;

/**
 * The sources of analytics data, each publishing to the observer of the same name in
 * FlurryObservers.
 */
public final class FlurryProviders {
    /**
     * Public and not final, so code that assigns it directly bypasses the lazy check in
     * getInstance.
     */
    public static FlurryProviders instance;

    /**
     * Every provider is constructed along with the instance, and each ObservableSource asks
     * ExecutorRegistry for the CORE executor in its constructor, so that registry must be usable
     * before the first getInstance call.
     */
    public final LocationProvider locationProvider = new LocationProvider();
    public final ObservableSource sessionProvider = new ObservableSource();
    public final ObservableSource networkProvider = new ObservableSource();
    public final ObservableSource appStateProvider = new ObservableSource();
    public final ObservableSource deviceProvider = new ObservableSource();
    public final ReportingProvider reportingProvider = new ReportingProvider();
    public final ObservableSource timeZoneProvider = new ObservableSource();
    public final ObservableSource localeProvider = new ObservableSource();
    public final IdProvider idProvider = new IdProvider();
    public final ObservableSource privacyProvider = new ObservableSource();
    public final ObservableSource configProvider = new ObservableSource();
    public final ObservableSource installProvider = new ObservableSource();
    public final ObservableSource crashProvider = new ObservableSource();
    public final ObservableSource lifecycleProvider = new ObservableSource();
    public final ObservableSource notificationProvider = new ObservableSource();

    /**
     * static synchronized locks the class, so two threads that call at once still get one shared
     * instance.
     */
    public static synchronized FlurryProviders getInstance() {
        if (instance == null) {
            instance = new FlurryProviders();
        }
        return instance;
    }
}

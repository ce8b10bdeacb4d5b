/*
 * A store of last-published values: each Callback field is built by observer(name) and writes
 * whatever it receives into the shared map under that fixed name, replacing the value held before.
 */
package analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last value each analytics source published, under the source's name.
 */
public final class FlurryObservers {
    /**
     * Static and not assigned in this class; unlike FlurryProviders, there is no getInstance that
     * creates it.
     */
    public static FlurryObservers instance;

    /**
     * Wrapped with synchronizedMap, so single puts and gets are synchronized; iterating over it
     * needs the map's own lock.
     */
    public final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    public final Callback locationObserver = observer("location");
    public final Callback sessionObserver = observer("session");
    public final Callback networkObserver = observer("network");
    public final Callback appStateObserver = observer("appState");
    public final Callback deviceObserver = observer("device");
    public final Callback reportingObserver = observer("reporting");
    public final Callback timeZoneObserver = observer("timeZone");
    public final Callback localeObserver = observer("locale");
    public final Callback idObserver = observer("id");
    public final Callback privacyObserver = observer("privacy");
    public final Callback configObserver = observer("config");
    public final Callback installObserver = observer("install");
    public final Callback crashObserver = observer("crash");
    public final Callback lifecycleObserver = observer("lifecycle");
    public final Callback notificationObserver = observer("notification");

    /**
     * The anonymous class reads values through the outer instance at call time; a null value is
     * stored as it is, since HashMap allows null.
     */
    private Callback observer(final String name) {
        return new Callback() {
            @Override
            public void accept(Object value) {
                values.put(name, value);
            }
        };
    }
}

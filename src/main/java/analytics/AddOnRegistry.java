/*
 * A process-wide static registry: modules are keyed by their class in insertion order, and a flag
 * records that module initialisation was requested.
 */
package analytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Analytics modules and add-ons registered in this process.
 */
public final class AddOnRegistry {
    public static final LinkedHashMap modules = new LinkedHashMap();
    public static final ArrayList addOns = new ArrayList();
    public static boolean modulesInitialized;

    public static void registerModule(Class moduleClass) {
        synchronized (modules) {
            // Registering the same class again replaces its entry but keeps its first position,
            // because LinkedHashMap keeps insertion order on a re-put.
            modules.put(moduleClass, new ModuleEntry(moduleClass));
        }
    }

    public static void initModules() {
        modulesInitialized = true;
    }
}

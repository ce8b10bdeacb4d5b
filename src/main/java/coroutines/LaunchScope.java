package coroutines;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

/**
 * The app-wide scope of the core's start and stop jobs.
 */
public final class LaunchScope {
    public static final CoroutineScope INSTANCE = GlobalScope.INSTANCE;
}

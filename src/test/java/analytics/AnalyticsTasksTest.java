/*
 * Each worker is checked by an effect it leaves behind: a frame in the core store, a completion
 * listener call, or an entry in the add-on registry. Static flags are set around each run so every
 * test sees the same starting state, and start forces the task down a process's first-start path
 * by clearing the add-ons flag first.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import coroutines.AppContextHolder;

/** The analytics workers: the event logger, the frame writer and the start task (id 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTasksTest {

    /** A module the start task instantiates. */
    public static class TestModule {
    }

    @Test
    public void loggedEventKeepsItsSanitizedName() throws Exception {
        // Reset in the finally block so other tests see the logger uninitialized even if logEvent
        // throws.
        FlurryEventLogger.initialized.set(true);
        try {
            // The name goes in with leading and trailing spaces; the exact check further down
            // expects them trimmed.
            assertEquals(2, FlurryEventLogger.getInstance().logEvent("  Connect tapped ", new HashMap(), false, false));
        } finally {
            FlurryEventLogger.initialized.set(false);
        }
        List<Frame> frames = AnalyticsCore.getInstance().store.frames;
        // The frame may show up later, so the store is polled every 20 ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        EventRecord logged = null;
        while (logged == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Streaming holds the list's monitor, so a writer locking the same list cannot change
            // it mid-scan.
            synchronized (frames) {
                // Matches with contains rather than equals, so a name that kept its spaces is
                // still found and then fails the exact comparison.
                logged = (EventRecord) frames.stream().filter(frame -> frame instanceof EventRecord
                        && ((EventRecord) frame).name.contains("Connect tapped")).findFirst().orElse(null);
            }
        }
        // If nothing arrived in time, logged is still null and this line throws a
        // NullPointerException instead of an assertion message.
        assertEquals("Connect tapped", logged.name);
    }

    @Test
    public void frameBeforeTheFileIsOpenedStillCompletes() throws Exception {
        CountDownLatch completed = new CountDownLatch(1);
        // The writer is brand new and gets one event; countDown is its completion listener, so the
        // latch reaching zero shows the frame was handled.
        new FrameWriter().enqueueFrame(new EventRecord("start", new HashMap(), false, false, 1L, 1L), completed::countDown);
        assertTrue("the listener is told", completed.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void startInstantiatesTheRegisteredModules() {
        AddOnRegistry.registerModule(TestModule.class);
        start(null);
        // Checks for an instance of the module class, so the task must have constructed it.
        assertTrue(AddOnRegistry.addOns.stream().anyMatch(TestModule.class::isInstance));
    }

    @Test
    public void firstStartKeepsTheAddOns() {
        Object addOn = new Object();
        // Wrapped in an ArrayList so the list is mutable, which a singletonList alone is not.
        start(new ArrayList<>(Collections.singletonList(addOn)));
        assertTrue(AddOnRegistry.addOns.contains(addOn));
    }

    /** Runs the start task (id 1) as App does, as the process's first. */
    private static void start(List<Object> addOns) {
        // The task runs with the Robolectric application as its context.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        IoUtils.addOnsRegistered = false;
        // Runs on this thread, so its effects are visible as soon as run returns.
        new SenderTask(FlurryEventLogger.getInstance(), null, addOns, 1).run();
    }
}

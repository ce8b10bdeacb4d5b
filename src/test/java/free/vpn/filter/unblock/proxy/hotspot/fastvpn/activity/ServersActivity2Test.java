package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import ads2.ServerListLoader;
import app.room.ServerDao;
import app.server.ServerHolder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.db.AppDatabase;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.FreeServerFragment;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.HistoryServerFragment;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The classic server picker: the Free tab's list from the stand-in (or the stored copy when the
 * download fails) and the History tab's rows from the Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersActivity2Test {
    private StandInServer standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // statics outlive a test in Robolectric's sandbox
        ServerHolder.cache = null;
        ServerHolder.serverData = null;
        ServerHolder.groupMap = null;
        ServerHolder.selectedServer = null;
        ServerListLoader.instance = null;
        AppDatabase.instance = null;
        context.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).edit()
                .putString("success_ip", standIn.url(StandInServer.SERVER_LIST_PATH)).commit();
    }

    @After
    public void tearDown() {
        // Null when a test never opened the database.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
        }
        standIn.stop();
    }

    @Test
    public void freeTabListsTheDownloadedServersAndReturnsThePick() {
        ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
        FreeServerFragment fragment = (FreeServerFragment) activity.fragments.get(0);
        // The spinner stopping is the sign the download and list build have finished.
        waitUntil(() -> !fragment.getSwipeRefreshLayout().isRefreshing());

        ExpandableListView list = activity.findViewById(R.id.lvFreeServers);
        // Auto-Select, then the countries in list order: US (2 servers), DE (1)
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        // Once loading ends, the selected server holds a delay of 0 or more.
        assertTrue(ServerHolder.selectedServer.getDelay() >= 0);

        // Child rows only exist as views after the group is expanded and the looper has laid the
        // list out.
        list.expandGroup(1);
        idle();
        // flat positions: 0 Auto, 1 US, 2 US 1, 3 US 2, 4 DE
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));

        // A pick finishes the picker with RESULT_OK and an intent carrying the server in the
        // "choice" bundle.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ServerEntity server = result.getBundleExtra("choice").getParcelable("server");
        assertEquals("US 2", server.getAlias());
        // Default true, so a missing extra fails this check too.
        assertFalse(result.getBooleanExtra("auto", true));
        // The pick is also saved to history, and it is the first row returned.
        assertEquals("US 2", dao().getAll().get(0).getAlias());
    }

    @Test
    public void autoSelectRowReturnsTheFastestServer() {
        ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
        FreeServerFragment fragment = (FreeServerFragment) activity.fragments.get(0);
        waitUntil(() -> !fragment.getSwipeRefreshLayout().isRefreshing());

        ExpandableListView list = activity.findViewById(R.id.lvFreeServers);
        // Flat position 0 is the Auto-Select row, ahead of every country group.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        Intent result = shadowOf(activity).getResultIntent();
        // Default false, so only an explicit true passes.
        assertTrue(result.getBooleanExtra("auto", false));
        ServerEntity server = result.getBundleExtra("choice").getParcelable("server");
        // Auto-Select hands back the server the loader marked as selected.
        assertEquals(ServerHolder.selectedServer.getAlias(), server.getAlias());
    }

    @Test
    public void failedDownloadFallsBackToTheStoredList() {
        // Counts list requests, so the fallback can be proven to come only after both hosts
        // failed.
        AtomicInteger asked = new AtomicInteger();
        // The list text is read before the handler replaces the route, so the stored copy matches
        // a normal download.
        String stored = standIn.serverList();
        // Every list request now gets a 500 with an empty body.
        standIn.handle(StandInServer.SERVER_LIST_PATH, exchange -> {
            asked.incrementAndGet();
            StandInServer.reply(exchange, 500, "");
        });
        // The stored copy is what the Free tab falls back to once the requests fail.
        context.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).edit()
                .putString("server_list", stored).putLong("cacheTime", 0).commit();

        ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
        FreeServerFragment fragment = (FreeServerFragment) activity.fragments.get(0);
        waitUntil(() -> !fragment.getSwipeRefreshLayout().isRefreshing());

        // the saved host, then the host the stored list names; then the stored list is shown
        assertEquals(2, asked.get());
        ExpandableListView list = activity.findViewById(R.id.lvFreeServers);
        // Three groups, as with a live download, so the stored text was parsed in full.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void historyTabListsPingsDeletesAndReturnsSavedServers() {
        dao().insert(server("DE 1", "DE"));
        dao().insert(server("US 1", "US"));

        ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Switching to the History tab and idling creates its fragment view.
        pager.setCurrentItem(1);
        idle();
        HistoryServerFragment fragment = (HistoryServerFragment) activity.fragments.get(1);
        RecyclerView rows = fragment.getView().findViewById(R.id.rvHistoryServers);
        // newest first
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("US 1", fragment.servers.get(0).getAlias());

        // onRefresh starts pinging at once, so the flag is already true on the next line.
        fragment.onRefresh();
        assertTrue(fragment.pinging);
        waitUntil(() -> !fragment.pinging);
        // The ping must have replaced the 99999 the rows were inserted with.
        assertNotEquals(99999L, dao().getAll().get(0).getDelay());

        // Position 1 is the DE row; the first child of its right swipe menu is the delete action.
        ViewGroup deRow = (ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView;
        ViewGroup deleteMenu = deRow.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        deleteMenu.getChildAt(0).performClick();
        // Idling lets the delete reach both the database and the adapter before they are read.
        idle();
        List<ServerEntity> left = dao().getAll();
        assertEquals(1, left.size());
        assertEquals("US 1", left.get(0).getAlias());

        View usRow = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_item_server);
        // The click goes to the inner row layout, which returns the server just as a Free tab pick
        // does.
        usRow.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ServerEntity server = shadowOf(activity).getResultIntent().getBundleExtra("choice").getParcelable("server");
        assertEquals("US 1", server.getAlias());
    }

    @Test
    public void historyRowOfAnUnmeasuredServerShowsNoDelay() {
        ServerEntity unmeasured = server("US 1", "US");
        // A delay of 0 stands for a server never measured, against 120 for the measured one.
        unmeasured.setDelay(0L);
        dao().insert(unmeasured);
        ServerEntity measured = server("DE 1", "DE");
        measured.setDelay(120L);
        dao().insert(measured);

        HistoryServerFragment fragment = historyTab();
        RecyclerView rows = fragment.getView().findViewById(R.id.rvHistoryServers);
        // DE was inserted last, so it is row 0 and shows its delay with an "ms" suffix.
        assertEquals("120ms", delayText(rows, 0));
        ViewGroup deRow = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        ((ViewGroup) deRow.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right)).getChildAt(0).performClick();
        // Runs the delete so the list shifts before it is read again.
        idle();

        assertEquals("US 1", fragment.servers.get(0).getAlias());
        // After the delete, US moves to row 0, and its zero delay shows as an empty string rather
        // than "0ms".
        assertEquals("", delayText(rows, 0));
    }

    @Test
    public void freePullWhileOfflineEndsTheSpinner() {
        ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
        FreeServerFragment fragment = (FreeServerFragment) activity.fragments.get(0);
        // The first download must finish before going offline, or its own spinner would still be
        // running.
        waitUntil(() -> !fragment.getSwipeRefreshLayout().isRefreshing());

        offline();
        pull(fragment.getSwipeRefreshLayout(), fragment);
        // Checked right after the pull with no waiting, so the offline path must stop the spinner
        // itself.
        assertFalse(fragment.getSwipeRefreshLayout().isRefreshing());
    }

    @Test
    public void historyPullWhileOfflineEndsTheSpinner() {
        HistoryServerFragment fragment = historyTab();
        offline();
        pull(fragment.swipeRefreshLayout, fragment);
        assertFalse(fragment.swipeRefreshLayout.isRefreshing());
    }

    /** What a pull does: the spinner shows, then the listener is told. */
    private static void pull(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        // Calling onRefresh directly skips the gesture, so the spinner is switched on by hand as
        // the widget would.
        layout.setRefreshing(true);
        listener.onRefresh();
        idle();
    }

    private void offline() {
        // A null active network makes the device look offline to anything asking
        // ConnectivityManager.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private HistoryServerFragment historyTab() {
        ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Selecting page 1 and idling creates the History fragment before it is fetched from the
        // list.
        pager.setCurrentItem(1);
        idle();
        return (HistoryServerFragment) activity.fragments.get(1);
    }

    private static String delayText(RecyclerView rows, int position) {
        // Reads the delay label of the row bound at that adapter position.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_delay)).getText().toString();
    }

    private ServerEntity server(String alias, String country) {
        ServerEntity server = new ServerEntity();
        server.setIp("127.0.0.1");
        server.setPort(standIn.port());
        server.setCountry(country);
        server.setAlias(alias);
        // Set high so a later ping can be seen to have changed it.
        server.setDelay(99999L);
        return server;
    }

    private ServerDao dao() {
        // Goes through the provider so the test uses the same database instance the activity
        // opens.
        return AppDatabase.provider.getDatabase(context).serverDao();
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Fifteen seconds by default, enough for downloads and pings on other threads.
        waitUntil(condition, 15000);
    }

    /** Runs the main looper until the condition holds; downloads and pings run on other threads. */
    public static void waitUntil(BooleanSupplier condition, long millis) {
        // Idles before each check so posted callbacks run, then sleeps 20 ms so background threads
        // can advance; after the deadline it throws an AssertionError, and an interrupt fails the
        // wait the same way.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

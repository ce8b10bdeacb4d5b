/*
 * Drives V2Ray mode's server picker end to end under Robolectric, against a local StandInServer
 * that each test starts in setUp and stops in tearDown. setUp points the saved API config's host
 * list at that server and drops any saved group choice and cached group list, so the picker's rows
 * come from the server unless a test seeds the cache. The first test goes from home's label to the
 * picker and back, handing the picker's result intent to home by hand. The second test makes the
 * group-list endpoint answer 500, seeds the cache, and then checks which cached row is marked.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersV2RayActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup;
import standin.StandInServer;

/**
 * V2Ray mode's server picker: home's label opens the group list fetched from the config API, and
 * the chosen group comes back to home.
 */
@RunWith(RobolectricTestRunner.class)
public class V2RayPickerTest {
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start(0);
        // Mode 1 goes with home's label opening ServersV2RayActivity, which the first test
        // asserts.
        SPUtils.getInstance().put("key_mode", 1);
        // Each test starts with no saved choice and no cached group list, so neither the marked
        // row nor the source of the rows carries over from another test.
        SPUtils.getInstance().remove("service_id");
        SPUtils.getInstance().remove("key_config_group_json_2");
        SPUtils.getInstance().put("key_all_config_prefix",
                "{\"api\":{\"git\":[],\"host\":[\"" + standIn.url("") + "\"],\"metric\":{\"duration\":0},\"reportv2\":[]}}");
    }

    @After
    public void tearDown() {
        // clear(true) commits synchronously, so no write is still pending when the next test
        // starts.
        SPUtils.getInstance().clear(true);
        // serverMode is static, so it outlives the activity and has to be reset by hand.
        MainActivity.serverMode = 0;
        standIn.stop();
    }

    @Test
    public void labelListsTheGroupsAndTheChoiceComesBackHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.serverView.performClick();
        // The intent captured here is used twice: to build the picker so it sees home's extras,
        // and as the request intent handed back in receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ServersV2RayActivity.class.getName(), opened.intent.getComponent().getClassName());

        ServersV2RayActivity picker = Robolectric.buildActivity(ServersV2RayActivity.class, opened.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.mRecyclerview);
        // Rows arrive asynchronously, so the test polls until some are listed and the swipe
        // refresh has stopped.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && !picker.freeServerFragment.getSwipeRefreshLayout().isRefreshing());
        // Runs the main-looper tasks still queued, so the rows are bound before they are read by
        // position.
        idle();

        // Auto first, then the type-0 groups by priority: DE (1) before US (2); JP (type 1) left out
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Auto", rowText(list, 0));
        assertEquals("Germany", rowText(list, 1));
        assertEquals("United States", rowText(list, 2));

        // Position 2 is the United States row; choosing it saves service_id 1 and finishes the
        // picker with RESULT_OK.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, SPUtils.getInstance().getInt("service_id", -1));

        // The picker's result reaches home only through this call, because the two activities were
        // built separately; home's label then shows the group's short code.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("US", home.serverView.getText().toString());
    }

    @Test
    public void savedChoiceIsMarkedInTheCachedList() throws Exception {
        SPUtils.getInstance().put("service_id", 2);
        // With the group-list endpoint answering 500, the rows have to come from the cache seeded
        // on the next line.
        standIn.handle("/getGroupList", exchange -> StandInServer.reply(exchange, 500, ""));
        SPUtils.getInstance().put("key_config_group_json_2", standin.V2RayStandIn.groupList());

        ServersV2RayActivity picker = Robolectric.buildActivity(ServersV2RayActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.mRecyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && !picker.freeServerFragment.getSwipeRefreshLayout().isRefreshing());

        // Rows are read from the adapter rather than from views, so no layout pass is needed; row
        // 0 is Auto and row 1 is Germany, as in the first test.
        ServiceGroup auto = (ServiceGroup) picker.freeServerFragment.adapter.getItem(0);
        ServiceGroup de = (ServiceGroup) picker.freeServerFragment.adapter.getItem(1);
        assertFalse(auto.getSelected());
        // A saved service_id of 2 marks the Germany row and leaves Auto unmarked.
        assertTrue(de.getSelected());
    }

    /**
     * Returns the tvItemCountry text of a bound row; a row that is not yet laid out has no view
     * holder, and the call throws.
     */
    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvItemCountry)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

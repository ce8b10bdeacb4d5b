/*
 * Builds MainActivity under Robolectric and checks that the server label opens ServersActivity2
 * for a result and shows the returned server, that back opens ExitActivity and finishes, that the
 * button text and chronometer follow TunnelManager's state across pause and resume, and that
 * recreating the activity starts no LoadingActivity. TunnelManager's state field is written
 * directly by the tests, and since it is reached through getInstance it is reset to 0 after each
 * test.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.server.ServerHolder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;
import tunnel.TunnelManager;

/**
 * The home screen: the server label leads to the server list and shows its answer; the button and
 * the clock follow the tunnel state.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void idle() {
        // Without this reset a connected state from one test would show on the next test's home
        // screen.
        TunnelManager.getInstance().state = 0;
    }

    @Test
    public void serverLabelOpensTheServerListAndShowsTheChosenServer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click must open the list for a result, otherwise the result below has nothing to
        // reply to.
        home.serverView.performClick();
        ShadowActivity.IntentForResult list = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ServersActivity2.class.getName(), list.intent.getComponent().getClassName());

        ServerEntity server = new ServerEntity();
        server.setCountry("DE");
        server.setAlias("DE 1");
        Bundle choice = new Bundle();
        choice.putParcelable("server", server);
        // The server travels inside a nested Bundle under "choice", with auto set to false for a
        // manual pick.
        shadowOf(home).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("choice", choice).putExtra("auto", false));
        // The label shows country and alias joined by a space: "DE" and "DE 1" give "DE DE 1".
        assertEquals("DE DE 1", home.serverView.getText().toString());
        // The pick is also stored in ServerHolder, not just shown.
        assertEquals("DE 1", ServerHolder.current.getAlias());
    }

    @Test
    public void backLeavesThroughTheExitScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not simply close the activity: it starts the exit screen and finishes.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void buttonAndClockFollowTheTunnelState() {
        // Set before building, so setup already sees a connected tunnel.
        TunnelManager.getInstance().state = 1;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals(home.connectedTag, home.connectButton.getText().toString());
        // Three seconds of looper time move the clock from zero to "00:00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", home.chronometerView.getText().toString());

        TunnelManager.getInstance().state = 0;
        // The state is read again on resume, so pause and resume stand in for returning to the
        // screen.
        controller.pause().resume();
        assertEquals(home.startTag, home.connectButton.getText().toString());
        // Going idle resets the clock to zero.
        assertEquals("00:00:00", home.chronometerView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds pass with no change, so the clock is stopped, not merely reset.
        assertEquals("the clock stops when idle", "00:00:00", home.chronometerView.getText().toString());
    }

    @Test
    public void rotatingTheHomeScreenOpensNoSplash() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreate runs the same teardown and setup a rotation does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Every intent started after the rotation is drained and checked, not just the first.
        for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

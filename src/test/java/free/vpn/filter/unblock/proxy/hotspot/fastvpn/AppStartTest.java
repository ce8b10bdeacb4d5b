package free.vpn.filter.unblock.proxy.hotspot.fastvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ads2.AdConfigManager;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FullScreenAdActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import standin.StandInServer;

/**
 * The start as Android does it: App first, then the launcher activity, whose splash moves on to the
 * home screen. With -Dstart.print=true it prints the screen reached (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Launches the launcher activity and runs the main looper until the splash has moved on. */
    static Activity startApp() {
        // The same action and category a home-screen tap uses, so the splash sees a normal launch.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // Advances the paused looper clock by ten seconds, enough for the splash's delayed steps
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash moved on", next);
        // Robolectric only records the started intent, so the home activity is built from it here.
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs whatever the home screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static List<String> texts(View view, List<String> into) {
        // Only the view's own visibility is checked, so a visible child inside a hidden parent is
        // still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            // Empty or null text adds nothing, so blank labels never appear in the list.
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order after their parent, giving a depth-first list in
            // layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    private StandInServer standIn;

    /**
     * The remote ends are the stand-in's, found through the config-host setting; settings outlive a
     * test in the utility library's cache, so the built-in ad config is applied again.
     */
    @Before
    public void startStandIn() throws Exception {
        standIn = StandInServer.start(0);
        SPUtils.getInstance().put("key_all_config_prefix", "{\"api\":{\"git\":[],\"host\":[\"" + standIn.url("")
                + "\"],\"metric\":{\"duration\":0},\"reportv2\":[\"" + standIn.url("/log") + "\"]}}");
        // With the saved ad data removed, the load falls back to the built-in config.
        SPUtils.getInstance().remove("ad_data");
        AdConfigManager.instance.load();
        // A load an earlier test left on its looper never ends: the full-screen ad starts unloaded.
        app.ads.NativeAdManager.getInstance().loading = false;
        app.ads.NativeAdManager.getInstance().nativeAd = null;
    }

    @After
    public void stopStandIn() {
        // Reset here so a filled-ad test cannot leak into the next one.
        com.google.android.gms.ads.MobileAds.standInFill = false;
        standIn.stop();
        // Clears every cached setting, not just the keys set above.
        SPUtils.getInstance().clear(true);
        AdConfigManager.instance.load();
    }

    @Test
    public void launcherReachesHomeScreenWhenTheAdLoadFails() {
        // No fill, so the ad load fails and the splash must move on without it.
        com.google.android.gms.ads.MobileAds.standInFill = false;
        Activity home = startApp();
        List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        // Boolean.getBoolean reads the system property, so printing is off unless it is set to
        // true.
        if (Boolean.getBoolean("start.print")) {
            System.out.println("Screen: " + home.getClass().getName());
            for (String text : shown) {
                System.out.println("  " + text);
            }
        }
        assertEquals(MainActivity.class, home.getClass());
        // The connect label among the visible texts shows the home layout really rendered.
        assertEquals(true, shown.contains(home.getString(R.string.main_connect)));
    }

    @Test
    public void splashShowsTheFilledAdThenMovesOnWhenItCloses() {
        com.google.android.gms.ads.MobileAds.standInFill = true;
        // The served ad config would move the ads to Yandex: this start keeps the built-in AdMob one.
        standIn.handle("/getAds", exchange -> StandInServer.reply(exchange, 500, ""));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // One second is enough for the filled ad to open, well before the splash's time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult ad = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull("the ad screen opens", ad);
        assertEquals(FullScreenAdActivity.class.getName(), ad.intent.getComponent().getClassName());
        // Starting for a result also records the intent in the plain started list; taking it off
        // here lets the null check below see only later starts.
        shadowOf(splash).getNextStartedActivity();
        // The ad is left open past the splash's time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("the splash waits for the ad", shadowOf(splash).getNextStartedActivity());
        // Cancelled is the result the ad screen returns when it closes.
        shadowOf(splash).receiveResult(ad.intent, Activity.RESULT_CANCELED, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second home intent would mean both the time-out and the ad result started it.
        assertNull("home opens once", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}

/*
 * Walks the home menu's screens under Robolectric the way a user reaches them. Each test builds
 * MainActivity, clicks tvMenu and then an entry in its dialog. It builds the next screen from the
 * intent that was recorded, because Robolectric records activity starts instead of launching them.
 * Settings screens go one hop further, through rows of MainSettingActivity's RecyclerView. setUp
 * points the IP lookup and speed-test URLs at a local StandInServer, so location and speed results
 * come from that server's replies, and it clears ServerHolder so no chosen server or list leaks
 * between tests. Work off the main thread is awaited with waitUntil; work posted to the main
 * looper runs through idle().
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.menu;

import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ServersActivity2Test.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.server.ServerHolder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.AppsListActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FAQActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.IPLocActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainSettingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SettingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SpeedTestActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerData;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;
import standin.StandInServer;

/**
 * The screens of the home menu, each reached as a user reaches it: the menu dialog of the home
 * screen, and from its settings entry the settings menu's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    /**
     * Started fresh per test on a free port (start(0)); its url() values go into SPUtils in setUp.
     */
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start(0);
        // The app reads these SPUtils keys for where to look up the IP location and where to list
        // speed-test servers, so both requests reach the local server.
        SPUtils.getInstance().put("ip_api_url", standIn.url(""));
        SPUtils.getInstance().put("speedtest_url", standIn.url("/speedtest/servers"));
        ServerHolder.current = null;
        ServerHolder.serverData = null;
    }

    @After
    public void tearDown() {
        standIn.stop();
        // The static mode is read by later tests, so it is put back to 0.
        MainActivity.serverMode = 0;
    }

    /** Opens the home screen's menu, taps the entry and returns the screen it starts. */
    private static <T extends Activity> T openFromMenu(int entry, Class<T> screen) {
        // setup() runs create through resume, so the menu button is ready to click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tvMenu).performClick();
        // The menu is MainActivity's alertDialog; entries are found by id inside it, not in the
        // activity's layout.
        assertTrue(home.alertDialog.isShowing());
        home.alertDialog.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, started(home, screen)).setup().get();
    }

    /** The screen's start among those the activity started (a full-screen ad may come after it). */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        // Drains the recorded starts in order and discards those for other screens, such as an ad;
        // a discarded intent cannot be read again later.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Reached when the queue empties without a match.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** Taps the settings menu's row and returns the screen it starts. */
    private static <T extends Activity> T openFromSettings(int row, Class<T> screen) {
        MainSettingActivity settings = openFromMenu(R.id.menuSettings, MainSettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.mRecyclerview);
        // Row positions used here: 0 checks the version, 1 opens the apps list, 6 opens
        // SettingActivity.
        row(rows, row).performClick();
        return Robolectric.buildActivity(screen, started(settings, screen)).setup().get();
    }

    @Test
    public void faqListsTheQuestionsAndOpensAnAnswer() {
        FAQActivity faq = openFromMenu(R.id.menuFaq, FAQActivity.class);
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.tvTitle)).getText().toString());
        ExpandableListView list = faq.findViewById(R.id.expandList);
        // Eight question groups; the first child of group 3 is the answer about choosing a server.
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(3);
        // getChildView inflates the answer row directly, so its text can be read without a layout
        // pass.
        TextView answer = (TextView) list.getExpandableListAdapter().getChildView(3, 0, true, null, list);
        assertEquals("open the serverList, choose a lowest ping Server. ", answer.getText().toString());
        faq.findViewById(R.id.ivBack).performClick();
        // ivBack finishes the screen rather than starting another.
        assertTrue(faq.isFinishing());
    }

    @Test
    public void ipLocationShowsWhereTheResolverIs() {
        IPLocActivity screen = openFromMenu(R.id.menuIpLocation, IPLocActivity.class);
        TextView city = screen.findViewById(R.id.tv_city);
        // The lookup runs off the main thread; a non-empty city is taken as done, with a 15 s
        // limit.
        waitUntil(() -> city.getText().length() > 0, 15000);
        assertEquals("the EDNS echo's address is looked up", "127.0.0.1", screen.ip);
        assertEquals("Latitude：52.52", ((TextView) screen.findViewById(R.id.tvLan)).getText().toString());
        assertEquals("Longitude：13.405", ((TextView) screen.findViewById(R.id.tvLon)).getText().toString());
        assertEquals("Germany", ((TextView) screen.findViewById(R.id.tv_country)).getText().toString());
        assertEquals("Berlin", city.getText().toString());
        // The same coordinates feed both the labels and the map, which is loaded centred on
        // 52.52,13.405 at zoom 12.
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().contains("center=52.52,13.405&zoom=12"));
    }

    @Test
    public void ipLocationInV2RayModeLooksUpTheOwnAddress() {
        // key_mode 1 selects V2Ray mode; the finally block restores 0 even when an assertion
        // fails, so later tests start in the default mode.
        SPUtils.getInstance().put("key_mode", 1);
        try {
            IPLocActivity screen = openFromMenu(R.id.menuIpLocation, IPLocActivity.class);
            TextView city = screen.findViewById(R.id.tv_city);
            waitUntil(() -> city.getText().length() > 0, 15000);
            assertEquals("Berlin", city.getText().toString());
            assertEquals("Latitude：52.52", ((TextView) screen.findViewById(R.id.tvLan)).getText().toString());
            // ip may be null or empty in this mode; both compare as empty.
            assertEquals("no EDNS step in this mode", "", screen.ip == null ? "" : screen.ip);
        } finally {
            SPUtils.getInstance().put("key_mode", 0);
        }
    }

    @Test
    public void speedTestPicksTheNearestServerAndMeasuresPingDownloadAndUpload() {
        ServerEntity server = new ServerEntity();
        server.setCountry("DE");
        server.setAlias("DE 1");
        ServerHolder.current = server;
        SpeedTestActivity screen = openFromMenu(R.id.menuSpeedTest, SpeedTestActivity.class);
        // The current server's country, not its alias "DE 1", is shown as the server under test.
        assertEquals("DE", ((TextView) screen.findViewById(R.id.tv_current_server)).getText().toString());

        TextView start = screen.findViewById(R.id.startButton);
        List<String> shown = new ArrayList<>();
        // Records every text the button shows, because the host-location line is replaced by later
        // progress text before the wait ends.
        start.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        start.performClick();
        // Disabled while the test runs; it is enabled again once the text reads Restart Test.
        assertFalse(start.isEnabled());
        waitUntil(() -> "Restart Test".equals(start.getText().toString()), 30000);

        assertTrue(start.isEnabled());
        // The test name calls for the nearest server, and with the local server's list and the
        // lookup that is Potsdam at 27.26 km.
        assertTrue(shown.toString(), shown.contains("Host Location: Potsdam [Distance: 27.26 km]"));
        assertTrue(Double.parseDouble(screen.pingTextView.getText().toString()) > 0);
        assertTrue(Double.parseDouble(screen.downloadTextView.getText().toString()) > 0);
        assertTrue(Double.parseDouble(screen.uploadTextView.getText().toString()) > 0);
        // The ping chart has exactly five children; download and upload need only at least one
        // each.
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.chartPing)).getChildCount());
        assertTrue(((LinearLayout) screen.findViewById(R.id.chartDownload)).getChildCount() > 0);
        assertTrue(((LinearLayout) screen.findViewById(R.id.chartUpload)).getChildCount() > 0);
        View chart = ((LinearLayout) screen.findViewById(R.id.chartDownload)).getChildAt(0);
        // Measuring, laying out and drawing into a 200×60 bitmap runs the chart's drawing code,
        // which must not throw.
        chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 60);
        chart.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void speedTestGaugeStandsAtFullScaleAboveHundred() {
        SpeedTestActivity screen = openFromMenu(R.id.menuSpeedTest, SpeedTestActivity.class);
        TextView start = screen.findViewById(R.id.startButton);
        // (speed shown, needle angle) each time a live speed moves the needle
        List<float[]> moves = new ArrayList<>();
        // A one-element array lets the watchers remember the last needle animation they saw, so
        // each animation is recorded once even when several text changes happen while it is
        // current.
        Animation[] last = {null};
        for (TextView speed : new TextView[]{screen.downloadTextView, screen.uploadTextView}) {
            speed.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void onTextChanged(CharSequence s, int a, int b, int c) {
                }

                public void afterTextChanged(Editable s) {
                    Animation needle = screen.barImageView.getAnimation();
                    if (needle != null && needle != last[0]) {
                        last[0] = needle;
                        // mToDegrees is the animation's private end angle, read by reflection.
                        moves.add(new float[]{Float.parseFloat(s.toString()), ReflectionHelpers.getField(needle, "mToDegrees")});
                    }
                }
            });
        }
        start.performClick();
        waitUntil(() -> "Restart Test".equals(start.getText().toString()), 30000);

        int fast = 0;
        for (float[] move : moves) {
            if (move[0] > 100) {
                fast++;
                // Any speed above 100 Mbit/s must leave the needle at exactly 240 degrees, with no
                // tolerance.
                assertEquals(move[0] + " Mbit/s", 240f, move[1], 0f);
            }
        }
        // Without a sample above 100 the loop checks nothing, so at least one is required.
        assertTrue("the stand-in on this machine is faster than 100 Mbit/s", fast > 0);
    }

    @Test
    public void settingsMenuOffersTheNewerVersionFromTheServerList() {
        // The server list offers versionName 1.10, which the check compares with the installed
        // version.
        ServerHolder.serverData = new Gson().fromJson("{\"version\":{\"versionName\":\"1.10\"}}", ServerData.class);
        MainSettingActivity settings = openFromMenu(R.id.menuSettings, MainSettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.mRecyclerview);
        // Seven settings rows; row 0 is the version check.
        assertEquals(7, rows.getAdapter().getItemCount());
        row(rows, 0).performClick();

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.10 is available. Would you like to update now or later?",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The offered version is saved in the servers_v2022 preferences under update_versionName.
        assertEquals("1.10", settings.getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).getString("update_versionName", null));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper before the started activity is read.
        idle();
        // The positive button opens the store page for this package through a market: URI.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());

        // Lowering the listed version to 1.0 takes the up-to-date path, which shows a toast
        // instead of a dialog.
        ServerHolder.serverData.getVersion().setVersionName("1.0");
        row(rows, 0).performClick();
        assertEquals("Your version is up to date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsSwitchedOffAreLeftOutByTheVpnServices() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        browser.requestedPermissions = new String[]{android.Manifest.permission.INTERNET};
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.applicationInfo.uid = 10123;
        // Installed into the shadow package manager before the screen opens, so the list built
        // when it opens includes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);

        AppsListActivity apps = openFromSettings(1, AppsListActivity.class);
        CompoundButton browserSwitch = switchOf(apps, "com.example.browser");
        assertTrue("apps start in the VPN", browserSwitch.isChecked());
        // Switching an app off turns on per-app proxy in bypass mode and adds the package to the
        // set, so the set names the apps left out.
        browserSwitch.setChecked(false);

        MMKV services = MMKV.defaultMMKV();
        assertTrue(services.decodeBool("pref_per_app_proxy"));
        assertTrue(services.decodeBool("pref_bypass_apps"));
        assertTrue(services.decodeStringSet("pref_per_app_proxy_set", null).contains("com.example.browser"));

        // Reopening reads the saved set back, so the switch now starts off.
        AppsListActivity again = openFromSettings(1, AppsListActivity.class);
        assertFalse("the screen shows the saved choice", switchOf(again, "com.example.browser").isChecked());
        switchOf(again, "com.example.browser").setChecked(true);
        // Switching the app back on removes it from the set.
        assertFalse(services.decodeStringSet("pref_per_app_proxy_set", null).contains("com.example.browser"));
    }

    private static CompoundButton switchOf(AppsListActivity apps, String packageName) {
        // The adapter fills off the main thread; rows are searched only once it has items, with a
        // 15 s limit.
        waitUntil(() -> apps.adapter.getItemCount() > 0, 15000);
        RecyclerView rows = apps.findViewById(R.id.rvApps);
        for (int i = 0; i < apps.adapter.getItemCount(); i++) {
            CompoundButton row = row(rows, i).findViewById(R.id.item_switch);
            // Each switch is tagged with its package name, which finds the row whatever the list's
            // order.
            if (packageName.equals(row.getTag())) {
                return row;
            }
        }
        throw new AssertionError(packageName + " not listed");
    }

    @Test
    public void wifiReminderFollowsItsSwitch() {
        // Settings row 6 opens SettingActivity; its row 1 is the hotspot reminder.
        SettingActivity settings = openFromSettings(6, SettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.rvSetting);
        TextView title = row(rows, 1).findViewById(R.id.item_tv_title);
        assertEquals("Notify me if I connect to new hotspot", title.getText().toString());
        CompoundButton wifi = row(rows, 1).findViewById(R.id.item_switch);
        // The reminder starts on.
        assertTrue(wifi.isChecked());
        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);

        wifi.setChecked(false);
        connectWifi();
        // 301 is the reminder's notification id; with the switch off, a Wi-Fi connect posts
        // nothing under it.
        assertNull(shadowOf(notifications).getNotification(301));

        wifi.setChecked(true);
        connectWifi();
        assertEquals("New WiFI Connect, Use VPN to Protect your privacy Now.",
                shadowOf(shadowOf(notifications).getNotification(301)).getContentText().toString());
    }

    private static void connectWifi() {
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", connected));
        // Broadcasts are delivered on the main looper, so idle() runs the receiver before
        // notifications are checked.
        idle();
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        // Scrolling alone only requests a layout; measuring and laying out at the current size
        // binds the row, so findViewHolderForAdapterPosition does not return null.
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

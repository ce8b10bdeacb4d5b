/*
 * Exercises BaseActivity.loadFullAd and the native card on ExitActivity against ad SDK classes
 * whose static standInFill and standInOffline flags decide whether loads fill or fail. useConfig
 * selects the back end: a null config leaves the built-in AdMob one, while a JSON with Yandex ids
 * switches AdSwitch.useAdmob off. Screen counts how often the gate lets it go on. openAdScreen
 * builds the ad screen from the recorded start, and skipAfterCountdown steps the main looper until
 * the skip control works. The static flags and the managers' static fields persist across tests,
 * so each test sets them and noFill resets them.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ads2.AdConfigManager;
import config.AdSwitch;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.BaseActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.ExitActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.FullScreenAdActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.YandexBannerIntActivity;
import standin.StandInServer;
import tunnel.TunnelManager;

/**
 * The full-screen ad gate every screen passes through (BaseActivity.loadFullAd), on the AdMob and
 * on the Yandex stand-in: a failed load lets the screen proceed; a filled one opens the ad screen,
 * which closes through its skip control once its countdown ends. The screen's banner container
 * gets the banner on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A screen with a banner container that records when it proceeds. */
    public static class Screen extends BaseActivity {
        /**
         * Counts onResultOk calls: 1 after a failed load, or after the ad screen returns; 0 while
         * a filled ad waits to be shown.
         */
        int proceeded;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container is assigned after super.onCreate, yet the banner tests find it filled
            // after setup(), so the banner is added later in the lifecycle.
            adContainer = new FrameLayout(this);
            setContentView(adContainer);
        }

        @Override
        public void onResultOk() {
            proceeded++;
        }
    }

    /** Loads still on the way end unfilled, so no ad or loading flag outlives the test. */
    @After
    public void noFill() {
        com.google.android.gms.ads.MobileAds.standInFill = false;
        com.google.android.gms.ads.MobileAds.standInOffline = false;
        com.yandex.mobile.ads.common.MobileAds.standInFill = false;
        // Runs the queued callbacks now, so loads still pending finish under the unfilled flags
        // just set.
        idle();
    }

    /** Lets the app's start-up loads end, then applies an ad config as the app does when one comes. */
    private static void useConfig(String adJson) {
        // Idles first, so start-up loads finish under the previous config and do not land after
        // the new one.
        idle();
        if (adJson == null) {
            // Removing "ad_data" falls back to the built-in config, which the tests assert uses
            // AdMob.
            SPUtils.getInstance().remove("ad_data");
        } else {
            SPUtils.getInstance().put("ad_data", adJson);
        }
        // refreshAds re-reads "ad_data", so the put or remove above takes effect immediately.
        AdConfigManager.instance.refreshAds();
    }

    private static void idle() {
        // Runs only the main-looper work due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Screen openScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        idle();
        return screen;
    }

    /** Opens the ad screen the gate asked for, as the host would. */
    private static ActivityController<? extends Activity> openAdScreen(Screen screen, Class<? extends Activity> adScreen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the ad screen opens", started);
        assertEquals(adScreen.getName(), started.intent.getComponent().getClassName());
        // Request code 200 marks a full-screen ad start; TunnelConnectTest.waitForActivity closes
        // starts with this code.
        assertEquals(200, started.requestCode);
        // Frames follow the clock, so a countdown animation runs in real time.
        ShadowChoreographer.setPaused(true);
        // setup() runs create, start and resume, so the countdown begins here.
        return Robolectric.buildActivity(adScreen, started.intent).setup();
    }

    /** Waits out the countdown, then taps the skip control, which must close the ad screen. */
    private static void skipAfterCountdown(ActivityController<? extends Activity> controller, int timerId, long seconds) {
        Activity ad = controller.get();
        TextView timer = ad.findViewById(timerId);
        // The first tap, made while the countdown runs, must not close the screen.
        timer.performClick();
        assertFalse("no skip before the countdown ends", ad.isFinishing());
        // Steps through the countdown in 10 ms slices, 100 per second: 5 seconds means 500 steps,
        // so each frame and timer callback fires in order.
        for (long step = 0; step < seconds * 100; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        timer.performClick();
        assertTrue("the skip control closes the ad screen", ad.isFinishing());
        // Drives the ad screen through its remaining lifecycle so its timers and views end with
        // the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void admobGateProceedsOnNoFillAndShowsTheNativeAdScreenOnFill() {
        useConfig(null);
        assertTrue(AdSwitch.useAdmob);

        Screen screen = openScreen();
        // standInFill is false here (noFill resets it), so both loads fail and the gate proceeds
        // without starting any screen.
        screen.loadFullAd();
        idle();
        assertEquals("a failed load lets the screen go on", 1, screen.proceeded);
        assertNull(shadowOf(screen).getNextStartedActivity());

        com.google.android.gms.ads.MobileAds.standInFill = true;
        screen = openScreen();
        assertEquals("the banner sits in the screen's container", 1, screen.adContainer.getChildCount());
        assertTrue(screen.adContainer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        screen.loadFullAd();
        idle();
        // With a filled load, the gate holds back and starts the ad screen instead of proceeding.
        assertEquals(0, screen.proceeded);

        ActivityController<? extends Activity> controller = openAdScreen(screen, FullScreenAdActivity.class);
        NativeRenderView card = controller.get().findViewById(R.id.fl_ad_placeholder);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Ad", card.headline.getText().toString());
        // The timer starts at 5, the same number of seconds skipAfterCountdown waits out next.
        assertEquals("5", ((FullScreenAdActivity) controller.get()).timerText.getText().toString());
        skipAfterCountdown(controller, R.id.tv_timer, 5);
        // A RESULT_CANCELED result still makes the screen go on, so the gate proceeds whatever
        // result the ad screen returns.
        shadowOf(screen).receiveResult(controller.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("the screen goes on once the ad screen closes", 1, screen.proceeded);
    }

    @Test
    public void admobGateProceedsWhenTheLoadsFailWithNoNetwork() {
        useConfig(null);
        com.google.android.gms.ads.MobileAds.standInOffline = true;

        Screen screen = openScreen();
        screen.loadFullAd();
        idle();
        assertEquals("the failed interstitial lets the screen go on", 1, screen.proceeded);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void yandexGateProceedsOnNoFillAndShowsTheBannerScreenOnFill() {
        useConfig("{\"c_code\":[\"cn\"],\"yandexBanner\":\"R-M-1\",\"yandexInt\":\"R-M-2\",\"yandexNative\":\"R-M-3\",\"skip_sec\":5}");
        // A config naming Yandex units switches the back end off AdMob.
        assertFalse(AdSwitch.useAdmob);

        Screen screen = openScreen();
        screen.loadFullAd();
        idle();
        assertEquals("a failed load lets the screen go on", 1, screen.proceeded);
        assertNull(shadowOf(screen).getNextStartedActivity());

        com.yandex.mobile.ads.common.MobileAds.standInFill = true;
        screen = openScreen();
        assertEquals("the banner sits in the screen's container", 1, screen.adContainer.getChildCount());
        // The container holds the very view BannerAdManager keeps, not a copy.
        assertSame(ads.BannerAdManager.bannerView, screen.adContainer.getChildAt(0));
        screen.loadFullAd();
        idle();
        assertEquals(0, screen.proceeded);

        ActivityController<? extends Activity> controller = openAdScreen(screen, YandexBannerIntActivity.class);
        FrameLayout banner = controller.get().findViewById(R.id.flContainer);
        assertSame(ads.BannerAdLoader.bannerView, banner.getChildAt(0));
        // Waits seven seconds, which covers the config's skip_sec of 5.
        skipAfterCountdown(controller, R.id.tvYandexTimer, 7);
        shadowOf(screen).receiveResult(controller.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("the screen goes on once the ad screen closes", 1, screen.proceeded);
        // Once shown in the ad screen, the banner no longer counts as ready, so the next gate
        // needs a new load.
        assertFalse(ads.BannerAdLoader.isBannerReady());
    }

    private static ExitActivity openExit() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        idle();
        return exit;
    }

    @Test
    public void exitScreenShowsTheNativeCardOfEitherBackEnd() {
        useConfig(null);
        com.google.android.gms.ads.MobileAds.standInFill = true;
        // A visit with no card loaded yet starts the load and shows the card when it lands.
        app.ads.NativeViewAdManager.getInstance().destroy();
        ExitActivity exit = openExit();
        assertEquals(View.VISIBLE, exit.nativeView.getVisibility());
        assertEquals("Ad", exit.nativeView.headline.getText().toString());

        useConfig("{\"c_code\":[\"cn\"],\"yandexNative\":\"R-M-3\"}");
        com.yandex.mobile.ads.common.MobileAds.standInFill = true;
        // Clears the Yandex card, so the exit screen must load one; the AdMob view stays hidden
        // under this config.
        ads.NativeAdManager.nativeAd = null;
        exit = openExit();
        assertEquals(View.GONE, exit.nativeView.getVisibility());
        assertEquals(View.VISIBLE, exit.yandexNativeView.getVisibility());
        assertEquals("Ad", exit.yandexNativeView.getBinding().adHeadline.getText().toString());
    }

    /** Applies a Yandex card config with filled loads; counts the card requests the app sends. */
    private static AtomicInteger countYandexNativeRequests() {
        useConfig("{\"c_code\":[\"cn\"],\"yandexNative\":\"R-M-3\"}");
        com.yandex.mobile.ads.common.MobileAds.standInFill = true;
        AtomicInteger requests = new AtomicInteger();
        // Counts each loadAd call, then passes it on, so loads still reach the usual listener.
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication()) {
            @Override
            public void loadAd(NativeAdRequestConfiguration configuration) {
                requests.incrementAndGet();
                super.loadAd(configuration);
            }
        };
        loader.setNativeAdLoadListener(new ads.AdEventListener());
        ads.NativeAdManager.nativeAdLoader = loader;
        // With no card held, the next loadIfNeeded has to send a request.
        ads.NativeAdManager.nativeAd = null;
        return requests;
    }

    @Test
    public void yandexCardPreloadsSendOneRequestUntilItLands() {
        AtomicInteger requests = countYandexNativeRequests();
        // The app and the splash both preload the card at start.
        ads.NativeAdManager.loadIfNeeded();
        ads.NativeAdManager.loadIfNeeded();
        idle();
        // The second call sees the first load still in flight and sends nothing, so only one
        // request goes out.
        assertEquals(1, requests.get());
    }

    @Test
    public void exitScreenOpenedWhileTheYandexCardLoadsShowsItWhenItLands() {
        AtomicInteger requests = countYandexNativeRequests();
        ads.NativeAdManager.loadIfNeeded();
        ExitActivity exit = openExit();
        // Opening the exit screen during the pending load adds no request; it shows the card once
        // the load lands.
        assertEquals(1, requests.get());
        assertEquals(View.VISIBLE, exit.yandexNativeView.getVisibility());
        assertEquals("Ad", exit.yandexNativeView.getBinding().adHeadline.getText().toString());
        // A later preload (the connecting screen's) keeps its card for the next screen.
        ads.NativeAdManager.loadIfNeeded();
        idle();
        // After the exit screen has taken its card, a new load leaves a card waiting in nativeAd.
        assertNotNull(ads.NativeAdManager.nativeAd);
    }

    @Test
    public void adLoadWhileConnectedIsReportedToTheInfoUrl() throws Exception {
        BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        // Port 0 lets the server take any free port; url() builds addresses on it.
        StandInServer server = StandInServer.start(0);
        server.handle("/info.php", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            StandInServer.reply(exchange, 200, "");
        });
        try {
            SPUtils.getInstance().put("info_url", server.url("/info.php"));
            useConfig(null);
            // State 1 is the connected value, which the report shows as after_connect; finally
            // puts back 0.
            TunnelManager.getInstance().state = 1;
            openScreen().loadFullAd();
            // Waits up to 10 seconds; null means no report arrived.
            String query = queries.poll(10, TimeUnit.SECONDS);
            assertNotNull("the native ad request is reported", query);
            // Matched as a substring, so other query parameters may come before or after it.
            assertTrue(query, query.contains("info=start_get_ad,after_connect,local,native,ca-app-pub-0000000000000000/0000000004"));
        } finally {
            // Runs even when an assertion fails, so the connected state, the report address and
            // the server do not leak into later tests.
            TunnelManager.getInstance().state = 0;
            SPUtils.getInstance().remove("info_url");
            server.stop();
        }
    }
}

/*
 * The application entry point. onCreate sets up shared globals in a fixed order: the static
 * context and instance, a cached HTTP client, storage and logging, both ad SDKs, the VPN status
 * notification, network and screen receivers, the ad configuration, optional Flurry analytics,
 * device info, and the ad managers. The class also counts started activities through lifecycle
 * callbacks. When the app returns from having no started activity, it relaunches LoadingActivity,
 * and once no activity is left it destroys the banner view. appContext and instance are static and
 * set first, because later steps and other classes read them.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn;

import startup.AdmobInitListener;
import startup.AdsInitializer;

import printing.AndroidLogPrinter;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.ads.AdaptiveBannerManager;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.ads.NativeViewAdManager;

import crypto.CryptoUtils;
import format.DefaultFormatter;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tencent.mmkv.MMKV;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.receiver.NetworkConnectReceiver;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.receiver.ScreenBroadcastReceiver;

import analytics.AnalyticsCore;
import analytics.ContextTask;
import analytics.FlurryEventLogger;
import analytics.FlurryObservers;
import analytics.FlurryProviders;
import analytics.FlurryWorker;
import analytics.LocationProvider;
import analytics.ProviderTask;
import analytics.ReportedIdHolder;
import analytics.ResourceHolder;
import analytics.SenderTask;
import analytics.StartTask;
import analytics.StateTask;
import analytics.SwitchTask;

import ads2.AdConfigManager;
import ads2.InfoReporter;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import common.YandexInitListener;

import config.AdSwitch;

import printing.LogPrinter;

import log.LogConfig;

import printing.PrinterSet;

import platform.Platform;

import coroutines.AppContextHolder;

import log.AnalyticsLog;

import net.HttpClientHolder;
import net.NetworkInit;
import net.RequestQueue;

import util.Checks;
import util.ExceptionText;

import log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class App extends Application implements Application.ActivityLifecycleCallbacks, ViewModelStoreOwner {
    /**
     * Static so that other classes can reach the context without holding an App reference. It
     * stays null until onCreate runs.
     */
    public static Context appContext = null;
    public static App instance = null;
    public NetworkConnectReceiver networkReceiver;
    public ScreenBroadcastReceiver screenReceiver;
    /**
     * startedActivityCount counts activities between onStart and onStop. This flag is armed when
     * that count falls to zero, and it is consumed on the next activity start.
     */
    public boolean startLoadingPending = false;
    public int startedActivityCount = 0;
    public ViewModelStore viewModelStore;
    /**
     * Mirrors the last value passed to showVpnNotification.
     */
    public static boolean vpnActive = false;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Posts or replaces notification 300, an ongoing notification whose tap opens LoadingActivity.
     * Because the id is fixed, each call updates the same notification instead of adding another.
     * It reads appContext, so calling it before onCreate sets that field throws a
     * NullPointerException.
     */
    public static void showVpnNotification(boolean show) {
        vpnActive = show;
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Context context = appContext;
        Intent intent = new Intent(context, LoadingActivity.class);
        // From API 31 a PendingIntent must declare mutability or creation throws.
        PendingIntent contentIntent = Build.VERSION.SDK_INT >= 31 ? PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(context, 0, intent, 0);
        String status = show ? " is On" : " is Off";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "free.vpn.filter.unblock.proxy.hotspot.fastvpn_application_notification").setContentTitle("Fast VPN").setContentText("Fast VPN" + status).setSmallIcon(R.mipmap.ic_launcher).setOngoing(true).setContentIntent(contentIntent).setVibrate(new long[]{0}).setSound(null).setDefaults(8);
        // On API 26 and later the channel is created before notify, since notifications there must
        // belong to a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            AdsInitializer.prepareNotificationChannel();
            NotificationChannel channel = AdsInitializer.createNotificationChannel();
            manager.createNotificationChannel(channel);
        }
        manager.notify(300, builder.build());
    }

    @Override // android.content.ContextWrapper
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Created here rather than at field initialization, so getViewModelStore returns null
        // until onCreate has run.
        this.viewModelStore = new ViewModelStore();
        ViewModelProvider.AndroidViewModelFactory.getInstance(this);

        // Set before every later step, because showVpnNotification and the ads
        // InterstitialAdManager initializer read App.appContext.
        appContext = getApplicationContext();
        Context context = getApplicationContext().getApplicationContext();
        OkHttpClient client = HttpClientHolder.client;
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        // Replaces the shared client with one that has a 10 MiB (10485760 bytes) disk cache in
        // cache_an under the cache directory, plus 60-second connect, read and write timeouts.
        clientBuilder.cache(new Cache(new File(context.getCacheDir(), "cache_an"), 10485760));
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(60L, unit);
        clientBuilder.readTimeout(60L, unit);
        clientBuilder.writeTimeout(60L, unit);
        HttpClientHolder.client = clientBuilder.build();

        RequestQueue.start();
        NetworkInit.init();
        // MMKV has to be initialized before any MMKV storage is opened, so it runs ahead of the
        // logging and config steps that follow.
        MMKV.initialize(this);
        AppLog.init(this);

        LogConfig builder = new LogConfig();
        builder.level = Integer.MIN_VALUE;
        builder.tag = "SUPER";
        builder.showThread = true;
        builder.showStackTrace = true;
        builder.stackTraceOrigin = null;
        builder.stackTraceDepth = 2;
        builder.showBorder = true;
        builder.jsonFormatter = new DefaultFormatter(10);
        builder.xmlFormatter = new DefaultFormatter(9);
        // Formatters are filled in only when still null, so these defaults never overwrite
        // anything already set.
        if (builder.threadFormatter == null) {
            builder.threadFormatter = new DefaultFormatter(3);
        }
        if (builder.objectFormatters == null) {
            builder.objectFormatters = new HashMap<>(Platform.current.defaultFormatters());
        }
        
        LogConfig config = new LogConfig(builder);
        LogPrinter[] printers = {new AndroidLogPrinter()};
        // The logger is marked initialized and replaced either way. A repeated setup only adds a
        // platform warning.
        if (AppLog.initialized) {
            Platform.current.warnAlreadyInitialized();
        }
        AppLog.initialized = true;
        PrinterSet printerSet = new PrinterSet(printers, 3);
        AppLog.logger = new ResourceHolder(config, printerSet);

        // Настраиваем конфигурацию запроса
        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        // Registered before MobileAds.initialize so that the test-device configuration applies
        // from the first ad request.
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(this, new AdmobInitListener());
        com.yandex.mobile.ads.common.MobileAds.initialize(this, new YandexInitListener(20));

        // Posts the Off state at startup, so the status notification is visible from launch and
        // vpnActive begins false.
        showVpnNotification(false);
        networkReceiver = new NetworkConnectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // These receivers and the screen receiver below are unregistered again in onTerminate.
        registerReceiver(networkReceiver, filter);
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        registerReceiver(screenReceiver, screenFilter);
        // Registering itself is what lets the lifecycle methods below count started activities.
        registerActivityLifecycleCallbacks(this);
        // Reading the instance makes sure the ad configuration is initialized first
        AdConfigManager adConfig = AdConfigManager.instance;
        // Loaded here, before the ad managers further down read their unit ids from getAdsData.
        adConfig.load();

        ArrayList senders = new ArrayList<>();
        // Passed to the ContextTask queued later in the analytics setup.
        int batchSize = CryptoUtils.flags;
        if (AppLog.isEnabled()) {
            String apiKey = "YOUR_FLURRY_API_KEY";
            if (TextUtils.isEmpty(apiKey)) {
                throw new IllegalArgumentException("API key not specified");
            }

            AppContextHolder.appContext = this.getApplicationContext();

            ReportedIdHolder idHolder = ReportedIdHolder.getInstance();
            idHolder.fallbackId = apiKey;
            FlurryWorker logger = FlurryEventLogger.getInstance();
            AtomicBoolean initialized = FlurryEventLogger.initialized;
            
            // The initialized flag is set to true only after every analytics task has been queued,
            // so on the first call both checks here see false.
            if (initialized.get()) {
                AnalyticsLog.log(2, "Invalid call to Init. Flurry is already initialized");
            } else {
                AnalyticsLog.log(2, "Initializing Flurry SDK");

                if (initialized.get()) {
                    AnalyticsLog.log(2, "Overridden call to register. Flurry is already initialized");
                }
                
                AnalyticsCore.getInstance();
                logger.submit(new SenderTask(logger, this, senders, 1));

                FlurryObservers observers;
                // Creates the shared FlurryObservers lazily under the class lock, so concurrent
                // callers end up with one instance.
                synchronized (FlurryObservers.class) {
                    if (FlurryObservers.instance == null) {
                        FlurryObservers.instance = new FlurryObservers();
                    }
                    observers = FlurryObservers.instance;
                }
                FlurryProviders providers = FlurryProviders.getInstance();
                // Each provider subscribes its matching observer. If getInstance returns null, no
                // subscription is made.
                if (providers != null) {
                    providers.locationProvider.subscribe(observers.locationObserver);
                    providers.sessionProvider.subscribe(observers.sessionObserver);
                    providers.networkProvider.subscribe(observers.networkObserver);
                    providers.appStateProvider.subscribe(observers.appStateObserver);
                    providers.deviceProvider.subscribe(observers.deviceObserver);
                    providers.reportingProvider.subscribe(observers.reportingObserver);
                    providers.timeZoneProvider.subscribe(observers.timeZoneObserver);
                    providers.localeProvider.subscribe(observers.localeObserver);
                    providers.idProvider.subscribe(observers.idObserver);
                    providers.privacyProvider.subscribe(observers.privacyObserver);
                    providers.configProvider.subscribe(observers.configObserver);
                    providers.installProvider.subscribe(observers.installObserver);
                    providers.crashProvider.subscribe(observers.crashObserver);
                    providers.lifecycleProvider.subscribe(observers.lifecycleObserver);
                    providers.notificationProvider.subscribe(observers.notificationObserver);
                }
                ReportedIdHolder finalIdHolder = ReportedIdHolder.getInstance();
                // An empty reported id falls back to the API key stored in fallbackId above. The
                // id provider is then refreshed.
                if (TextUtils.isEmpty(finalIdHolder.reportedId)) {
                    finalIdHolder.reportedId = finalIdHolder.fallbackId;
                }
                FlurryProviders.getInstance().idProvider.refresh();
                LocationProvider locationProvider = FlurryProviders.getInstance().locationProvider;
                // Location reporting is switched off, a log notes this, and a ProviderTask is
                // queued on the location provider.
                locationProvider.reportLocation = false;
                AnalyticsLog.log(5, "Location analytics report is disabled, please enable it to improve your Flurry analytics metrics.");
                locationProvider.submit(new ProviderTask(locationProvider, 4));
                FlurryProviders.getInstance().reportingProvider.enabled = true;
                AnalyticsLog.enabled = true;
                AnalyticsLog.level = 6;

                // These tasks run on the logger in the order they are submitted: start, switch,
                // context and then state.
                logger.submit(new StartTask());
                logger.submit(new SwitchTask(true));
                logger.submit(new ContextTask(batchSize, logger, this, 0));
                logger.submit(new StateTask(0, false, logger));

                initialized.set(true);
            }
        }
        
        InfoReporter reporter = InfoReporter.getInstance();
        // Device id, country, package name and language are copied into the shared InfoReporter.
        reporter.imei = Checks.deviceId(this);
        reporter.country = ExceptionText.countryCode(this);
        reporter.pk = getPackageName();
        reporter.lang = Locale.getDefault().getLanguage();
        
        AdaptiveBannerManager bannerManager = AdaptiveBannerManager.getInstance();
        bannerManager.context = this;
        bannerManager.loadBannerUnits();

        InterstitialAdManager interstitialManager = InterstitialAdManager.getInstance();
        interstitialManager.context = this;
        try {
            // index is reset before unitIds is read. If reading throws, the exception is printed,
            // index stays 0 and unitIds keeps its earlier value.
            interstitialManager.index = 0;
            interstitialManager.unitIds = adConfig.getAdsData().getInter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        NativeAdManager nativeManager = NativeAdManager.getInstance();
        nativeManager.context = this;
        // Clears both load flags before the unit list is assigned, so the manager starts from a
        // not-loading state.
        nativeManager.pendingLoad = false;
        nativeManager.loading = false;
        try {
            nativeManager.index = 0;
            AdConfigManager currentConfig = AdConfigManager.instance;
            nativeManager.unitIds = currentConfig.getAdsData().getNative_full();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // AdSwitch.useAdmob chooses between preloading AdMob native cards and loading a Yandex
        // native ad through the ads package.
        if (AdSwitch.useAdmob) {
            NativeViewAdManager nativeViewManager = NativeViewAdManager.getInstance();
            nativeViewManager.app = instance;
            try {
                nativeViewManager.index = 0;
                AdConfigManager currentConfig = AdConfigManager.instance;
                nativeViewManager.unitIds = currentConfig.getAdsData().getNative_card();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            nativeViewManager.preloadAd();
        } else {
            String defaultUnitId = ads.NativeAdManager.adUnitId;
            try {
                AdConfigManager currentConfig = AdConfigManager.instance;
                // If reading the Yandex unit id throws, adUnitId keeps its previous value and
                // loadIfNeeded still runs.
                ads.NativeAdManager.adUnitId = currentConfig.getAdsData().getYandexNative();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ads.NativeAdManager.loadIfNeeded();
        }
    }

    @Override // android.app.Application
    public final void onTerminate() {
        // Unregisters the two receivers registered in onCreate.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(screenReceiver);
        super.onTerminate();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        // A pending flag means the app has come back from having no started activity. The flag is
        // cleared before LoadingActivity is launched on top of the starting activity, so it fires
        // only once. For example, leaving the app drops the count from 1 to 0 and arms the flag,
        // and returning raises it to 1 and opens LoadingActivity.
        this.startedActivityCount++;
        if (this.startLoadingPending) {
            this.startLoadingPending = false;
            Intent intent = new Intent(activity, LoadingActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        this.startedActivityCount--;
        // Only a drop to zero arms the flag. Switching between two own activities starts the next
        // one before stopping the first, so the count stays above zero and nothing relaunches.
        // A rotation stops the activity before its new instance starts, so it does not arm it.
        if (this.startedActivityCount == 0 && !activity.isChangingConfigurations()) {
            this.startLoadingPending = true;
        } else {
            this.startLoadingPending = false;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        // Destroys the banner view only when no activity is started and the destruction is not a
        // rotation, meaning the last activity is really going away. The adView field itself is
        // left set.
        if (this.startedActivityCount == 0 && !activity.isChangingConfigurations()) {
            AdaptiveBannerManager bannerManager = AdaptiveBannerManager.getInstance();
            BaseAdView baseAdView = bannerManager.adView;
            if (baseAdView != null) {
                baseAdView.destroy();
            }
        }
    }

    @Override // androidx.lifecycle.ViewModelStoreOwner
    public final ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }
}

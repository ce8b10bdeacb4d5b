package app.analytics;

import android.os.Bundle;
import android.preference.PreferenceManager;

import b7.EmptyList;

import com.google.firebase.analytics.FirebaseAnalytics;

import e7.CoroutineContext;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import k2.Gson;

import app.http.y_2;
import app.http.z_2;

import x7.CoroutineScope;
import x7.Dispatchers;
import x7.a0_2;
import x7.d1_2;

/**
 * Collects app info and sends it to the server.
 */
public final class InfoReporter implements CoroutineScope {
    /**
     * Not assigned in this class.
     */
    public static InfoReporter instance;
    public final String appId;
    public final String language;
    public final String region;
    public final String packageName;
    public final String versionName;
    /**
     * Left non-final so the target URL can be replaced after construction.
     */
    public String reportUrl;
    public final d1_2 dispatcher;

    public final FirebaseAnalytics analytics;
    public final z_2 httpClient;

    public InfoReporter(App app) {
        this.appId = DeviceInfo.getSimCountry(App.instance);
        // Called before each read of the static DeviceInfo fields below.
        DeviceInfo.INSTANCE.initialize(App.instance);
        this.language = DeviceInfo.lang;
        DeviceInfo.INSTANCE.initialize(App.instance);
        this.region = DeviceInfo.deviceModel;
        this.packageName = a0_2.T().getPackageName();
        this.versionName = a0_2.U();
        this.reportUrl = "https://reports.example/info.php";
        this.dispatcher = x4.f_2.c();

        // The returned preferences object is discarded.
        PreferenceManager.getDefaultSharedPreferences(app);
        analytics = FirebaseAnalytics.getInstance(app);
        y_2 b = new y_2();
        b.a(10L, TimeUnit.SECONDS);
        httpClient = new z_2(b);
    }

    public static List parseList(String str) {
        Gson p = new Gson();

        Type type = (new ReportListTypeToken()).getType();
        // Empty input returns the shared EmptyList without calling Gson. Null input throws
        // NullPointerException.
        if (str.length() == 0) {
            return EmptyList.INSTANCE;
        } else {
            // Unchecked cast. Element types come from ReportListTypeToken.
            Object o = p.fromJson(str, p2.TypeToken.get(type));
            return (List) o;
        }
    }

    public static void report(InfoReporter reporter, String app_features, String deviceInfo) {
        k9.b.n0(reporter, Dispatchers.b, 0, new InfoReportLambda(3, app_features, deviceInfo, reporter, null), 2);
    }

    /**
     * Launches a status report for the given status and description.
     */
    public final void sendStatus(int status, String description) {
        k9.b.n0(this, Dispatchers.b, 0, new StatusReportLambda(this, status, description, null), 2);
    }

    /**
     * Logs a Firebase event without parameters.
     */
    public final void logEvent(String eventName) {
        Bundle params = new Bundle();
        // The event is sent with an empty Bundle.
        analytics.a.zzx(eventName, params);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        // Coroutines launched through this scope, as in sendStatus, run with this combined
        // context.
        return Dispatchers.b.plus(this.dispatcher);
    }
}

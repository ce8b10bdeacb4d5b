/*
 * Gathers device and app details once at construction, then runs reporting work as coroutines in
 * its own scope and logs events to Firebase Analytics. The scope pairs the IO dispatcher with a
 * supervisor job, so work launched by sendStatus and reportFailure runs off the main thread and
 * one failing launch does not cancel the others.
 */
package app.analytics;

import android.os.Bundle;
import android.preference.PreferenceManager;

import kotlin.collections.EmptyList;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.coroutines.CoroutineContext;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.AppTools;
import okhttp3.OkHttpClient;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Collects app info and sends it to the server.
 */
public final class InfoReporter implements CoroutineScope {
    public static InfoReporter instance;
    public final String simCountry;
    public final String language;
    public final String deviceModel;
    public final String packageName;
    public final String versionName;
    public String reportUrl;
    public final CompletableJob job;

    public final FirebaseAnalytics analytics;
    public final OkHttpClient httpClient;

    public InfoReporter(App app) {
        // These values are fixed for the reporter's lifetime; only reportUrl can be changed later.
        this.simCountry = DeviceInfo.getSimCountry(App.instance);
        // DeviceInfo is initialized with the app before each of its getters is read.
        DeviceInfo.INSTANCE.initialize(App.instance);
        this.language = DeviceInfo.INSTANCE.getLanguage();
        DeviceInfo.INSTANCE.initialize(App.instance);
        this.deviceModel = DeviceInfo.INSTANCE.getDeviceModel();
        this.packageName = App.instance.getPackageName();
        this.versionName = AppTools.getAppVersionName();
        this.reportUrl = "https://reports.example/info.php";
        // Created with no parent, so this scope's work runs until this job itself is cancelled.
        this.job = SupervisorKt.SupervisorJob(null);

        PreferenceManager.getDefaultSharedPreferences(app);
        analytics = FirebaseAnalytics.getInstance(app);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set; other timeouts keep OkHttp's defaults.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        httpClient = new OkHttpClient(builder);
    }

    /**
     * Reads a JSON array of strings as a raw List. For example, "" returns the shared empty list
     * without calling Gson, while ["a","b"] gives two elements. A null argument throws at
     * length().
     */
    public static List parseList(String json) {
        Gson gson = new Gson();

        Type type = (new ReportListTypeToken()).getType();
        if (json.length() == 0) {
            return EmptyList.INSTANCE;
        } else {
            Object o = gson.fromJson(json, TypeToken.get(type));
            return (List) o;
        }
    }

    public static void reportFailure(InfoReporter reporter, String url, String message) {
        // Launched in the reporter's scope, so cancelling its job also cancels this report.
        BuildersKt.launch(reporter, Dispatchers.getIO(), CoroutineStart.DEFAULT, new InfoReportLambda(3, url, message, reporter, null));
    }

    /**
     * Launches a status report for the given status and description.
     */
    public final void sendStatus(int status, String description) {
        BuildersKt.launch(this, Dispatchers.getIO(), CoroutineStart.DEFAULT, new StatusReportLambda(this, status, description, null));
    }

    /**
     * Logs a Firebase event without parameters.
     */
    public final void logEvent(String eventName) {
        Bundle params = new Bundle();
        analytics.logEvent(eventName, params);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return Dispatchers.getIO().plus(this.job);
    }
}

/*
 * Builds the list of apps for the app-list screen in two steps, chosen by index. Index 0 queries
 * the package manager, keeps the system package plus every installed app granted the network
 * permission, sorts them by display name and stores the vector on the activity. It then hands off
 * through runOnUiThread by posting a new instance with index 1. Any other index copies that stored
 * vector into the adapter and refreshes it, so the activity's apps field must already be set when
 * it runs.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.AppsListActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.adapter.AppsAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import kotlin.jvm.internal.Intrinsics;

public final class AppListRunnable implements Runnable {
    public AppListRunnable(AppsListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * Selects the branch in run: 0 loads and sorts the apps, and any other value publishes the
     * stored list to the adapter.
     */
    public final int index;
    public final AppsListActivity activity;

    @Override
    public final void run() {
        int index = this.index;
        AppsListActivity activity = this.activity;
        switch (index) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PackageManager packageManager = activity.getPackageManager();
                List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                Intrinsics.checkNotNullExpressionValue(installedApps, "getInstalledApplications(...)");
                Vector apps = new Vector();
                int uid = 0;
                try {
                    // The system package is added first and its uid is kept so the loop below can
                    // skip apps sharing it. If the lookup throws, uid stays 0, and only apps whose
                    // uid is 0 are skipped.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo("android", PackageManager.GET_META_DATA);
                    Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                    uid = applicationInfo.uid;
                    apps.add(applicationInfo);
                } catch (Exception e) {
                }
                // Keep apps that may use the network, except the system package itself
                for (ApplicationInfo applicationInfo : installedApps) {
                    // For example, with a system uid of 1000, any package running as uid 1000 is
                    // dropped even when it holds INTERNET.
                    if (packageManager.checkPermission(android.Manifest.permission.INTERNET, applicationInfo.packageName) == PackageManager.PERMISSION_GRANTED && applicationInfo.uid != uid) {
                        apps.add(applicationInfo);
                    }
                }
                // Sorting runs after the system entry was added, so that entry lands wherever its
                // label sorts rather than staying first.
                Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(packageManager));
                activity.apps = apps;
                // The adapter update goes out as a separate instance with index 1 because adapter
                // changes and notifyDataSetChanged belong on the UI thread.
                activity.runOnUiThread(new AppListRunnable(activity, 1));
                return;
            }


            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AppsAdapter appsAdapter = activity.adapter;
                if (appsAdapter != null) {
                    Vector apps = activity.apps;
                    Intrinsics.checkNotNullParameter(apps, "apps");
                    // Clears and refills the adapter's own list instead of replacing it, so the
                    // adapter keeps the same list object. When no adapter exists yet, the results
                    // stay only on the activity.
                    appsAdapter.apps.clear();
                    appsAdapter.apps.addAll(apps);
                    appsAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Posts a reminder notification when the device joins a Wi-Fi network while no VPN is active,
 * unless the user has switched the Wi-Fi reminder off in the "setting" preferences. Tapping the
 * notification opens LoadingActivity and removes the notification. On API 26 and above the
 * notification channel is created just before posting.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.receiver;

import startup.AdsInitializer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;

public class NetworkConnectReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
            // Only the CONNECTED state goes on to post; connecting, disconnecting and other states
            // fall through without a notification.
            if (((NetworkInfo) intent.getParcelableExtra("networkInfo")).getState().equals(NetworkInfo.State.CONNECTED)) {
                // The reminder is on by default, since a missing setting_wifi key reads as true,
                // and it is skipped whenever App.vpnActive is true.
                if (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("setting_wifi", true) && !App.vpnActive) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent launchIntent = new Intent(context, LoadingActivity.class);
                    PendingIntent pendingIntent;
                    // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
                    // is passed there; older versions take no flags.
                    if (Build.VERSION.SDK_INT >= 31) {
                        pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
                    }
                    // Sound is null and the vibrate pattern holds only a zero delay; auto-cancel
                    // removes the notification once the user taps it.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "free.vpn.filter.unblock.proxy.hotspot.fastvpn_application_notification_wifi")
                            .setContentText("New WiFI Connect, Use VPN to Protect your privacy Now.")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent)
                            .setVibrate(new long[]{0})
                            .setSound(null)
                            .setDefaults(8)
                            .setAutoCancel(true);
                    // Notification channels exist only from API 26; creating a channel whose id
                    // already exists does not add a second one, so this can run on every connect.
                    if (Build.VERSION.SDK_INT >= 26) {
                        AdsInitializer.prepareNotificationChannel();
                        notificationManager.createNotificationChannel(ReminderChannels.wifiReminder());
                    }
                    // The fixed id 301 makes a later Wi-Fi connect replace an earlier notification
                    // instead of stacking another; the unlock reminder uses 302, so the two do not
                    // overwrite each other.
                    notificationManager.notify(301, builder.build());
                }
            }
        }
        if (intent.getAction() != null && intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")) {
            intent.getIntExtra("wifi_state", 1);
        }
    }
}

/*
 * Shows at most one unlock reminder per calendar day. When the user unlocks the device with no VPN
 * active and setting_screen_present on, it posts a notification with a randomly chosen tip that
 * opens LoadingActivity. The date of the last post is kept in the "setting" preferences under
 * present_date and compared with today's date before posting. Screen-on and screen-off broadcasts
 * are received but do nothing.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.receiver;

import startup.AdsInitializer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    /**
     * Tip texts for the unlock reminder; the pick below draws an index from 0 to 2, so it relies
     * on there being exactly three entries.
     */
    public static final String[] TIP_MESSAGES = new String[]{
            "VPN is OFF, Connect to Secure your device and your mobile data",
            "VPN is OFF, Connect to Stay anonymous and protect privacy",
            "Connect the fastest VPN server to Surf web faster than ever"
    };

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // The nested checks leave only ACTION_USER_PRESENT, sent once the keyguard is
            // dismissed, to act; SCREEN_ON, SCREEN_OFF and any other action end here.
            if (!Intent.ACTION_SCREEN_ON.equals(action)) {
                if (!Intent.ACTION_SCREEN_OFF.equals(action)){
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        // Like the Wi-Fi reminder, this one is on when the key is missing and is
                        // skipped while App.vpnActive is true.
                        if (context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("setting_screen_present", true) && !App.vpnActive) {
                            SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                            String tipText = "";
                            String oldDate = preferences.getString("present_date", tipText);
                            // Dates are compared as text in the default locale's style: two
                            // unlocks on the same day format identically, so the second posts
                            // nothing, while the first unlock after midnight formats differently
                            // and posts again. A change of device locale also changes the text and
                            // so allows one extra post.
                            String date = DateFormat.getDateInstance().format(new Date());
                            // A missing stored date, as on first run, or a different one means no
                            // reminder has been shown today.
                            if (TextUtils.isEmpty(oldDate) || !oldDate.equals(date)) {
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                Intent launchIntent = new Intent(context, LoadingActivity.class);
                                PendingIntent pendingIntent;
                                if (Build.VERSION.SDK_INT >= 31) {
                                    pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
                                }
                                // If the pick fails, tipText stays "" and the notification is
                                // posted with empty text.
                                try {
                                    final Random random = new Random();
                                    // nextInt(3) returns 0, 1 or 2, and each of these indexes
                                    // TIP_MESSAGES.
                                    int index = random.nextInt(3);
                                    tipText = TIP_MESSAGES[index];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // BigTextStyle shows the whole tip when the notification is
                                // expanded, while the content text gives the collapsed single
                                // line.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "free.vpn.filter.unblock.proxy.hotspot.fastvpn_application_notification_present").setStyle(new NotificationCompat.BigTextStyle().bigText(tipText)).setContentText(tipText).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pendingIntent).setVibrate(new long[]{0}).setSound(null).setDefaults(8).setAutoCancel(true);
                                if (Build.VERSION.SDK_INT >= 26) {
                                    AdsInitializer.prepareNotificationChannel();
                                    notificationManager.createNotificationChannel(ReminderChannels.unlockReminder());
                                }
                                // Id 302 keeps this separate from the Wi-Fi reminder's 301; a post
                                // on a later day replaces an earlier one that is still showing.
                                notificationManager.notify(302, builder.build());
                                SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
                                // The date is stored only after a post, so an unlock skipped by
                                // the checks above leaves the next unlock that day free to post;
                                // apply writes in the background.
                                editor.putString("present_date", date);
                                editor.apply();
                            }
                        }
                    }
                }
            }
        }
    }
}

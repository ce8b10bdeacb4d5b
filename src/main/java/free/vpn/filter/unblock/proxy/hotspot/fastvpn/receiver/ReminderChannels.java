/*
 * Builds the two reminder notification channels through AdsInitializer.channel. Each channel id is
 * CHANNEL_ID plus its own suffix, and each channel has default importance.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import startup.AdsInitializer;

/**
 * The channels of the two reminders (NetworkConnectReceiver, ScreenBroadcastReceiver).
 */
public final class ReminderChannels {
    /**
     * The Wi-Fi reminder's channel.
     */
    public static NotificationChannel wifiReminder() {
        // The suffix keeps this channel id apart from the base id and from the unlock channel's
        // id, so the user can silence each channel separately in system settings.
        return AdsInitializer.channel(AdsInitializer.CHANNEL_ID + "_wifi", "Wi-Fi reminder", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The unlock reminder's channel.
     */
    public static NotificationChannel unlockReminder() {
        return AdsInitializer.channel(AdsInitializer.CHANNEL_ID + "_present", "Unlock reminder", NotificationManager.IMPORTANCE_DEFAULT);
    }
}

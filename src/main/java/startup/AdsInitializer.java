/*
 * Builds the NotificationChannel for the VPN status notification under a fixed id.
 * createNotificationChannel fixes the name and low importance and hands off to channel, which also
 * removes sound and vibration. The channel is only constructed here; it takes effect once a caller
 * passes it to NotificationManager. NotificationChannel exists only from API 26, so callers must
 * check the SDK level first.
 */
package startup;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of the VPN status notification (App.showVpnNotification).
 */
public final class AdsInitializer {
    /**
     * The system matches a channel by its id, and the user's settings for it are stored under that
     * id, so changing the id creates a new channel.
     */
    public static final String CHANNEL_ID = "free.vpn.filter.unblock.proxy.hotspot.fastvpn_application_notification";

    /**
     * Left by R8 where it moved the API 26 channel code out of line; the channel itself is made
     * by createNotificationChannel, so there is nothing to do here.
     */
    public static void prepareNotificationChannel() {
    }

    /**
     * A quiet channel: the status notification is updated often and must not ring or vibrate.
     */
    public static NotificationChannel createNotificationChannel() {
        return channel(CHANNEL_ID, "VPN status", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel channel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        // A null sound with null audio attributes means the channel plays no sound.
        channel.setSound(null, null);
        channel.enableVibration(false);
        return channel;
    }
}

/*
 * Runs one of two jobs on a pair of objects picked by kind: putting an ad view into a layout, or
 * pumping packets from a tun channel into a websocket connection until it stops. first and second
 * are cast according to kind, so each kind must be paired with matching objects.
 */
package androidx.browser.trusted;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import app.ads.AdaptiveBannerManager;
import okio.ByteString;
import log.AppLog;
import vpn.tunnel.VpnSocketListener;
import vpn.tunnel.WebsocketVpnConnection;

/**
 * Work on two objects, first and second: kind picks it (13 the AdMob banner moved into its
 * container, 15 and 16 the websocket tunnel's pump; any other kind does nothing).
 */
public final class PairRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                // Moves the AdMob banner into the screen's container.
                AdView adView = ((AdaptiveBannerManager) first).adView;
                FrameLayout container = (FrameLayout) second;
                if (adView == null) {
                    return;
                }
                // A view that has a parent cannot be added to another ViewGroup, so it is detached
                // first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // Clearing first leaves the banner as the container's only child.
                container.removeAllViews();
                container.addView(adView);
                return;
            }
            case 15:
            case 16: {
                // The websocket tunnel's pump: sends each packet read from the tun as one frame (the
                // connection encrypts for its encrypted variant) until the tun ends or the session stops.
                WebsocketVpnConnection connection = (WebsocketVpnConnection) first;
                FileChannel input = ((VpnSocketListener) second).inputChannel;
                try {
                    // One buffer is reused for every read.
                    ByteBuffer buffer = ByteBuffer.allocate(1500);
                    // stopped is checked only between reads, so a blocked read delays the exit
                    // until a packet or an error arrives.
                    while (!connection.stopped) {
                        buffer.clear();
                        int length = input.read(buffer);
                        // Both end of stream (-1) and an empty read end the pump.
                        if (length <= 0) {
                            break;
                        }
                        // Example: a 60-byte packet leaves position 0 and limit 60, so exactly
                        // those bytes are sent.
                        buffer.flip();
                        connection.sendMessage(ByteString.of(buffer));
                    }
                } catch (Exception e) {
                    // Any failure, including one from sendMessage, ends the pump, and only its
                    // message is logged.
                    AppLog.log("tun read " + e.getMessage());
                }
                return;
            }
            default:
                return;
        }
    }
}

/*
 * Runs the VPN as a foreground service and acts on an integer command sent in the start intent.
 * Every start first posts a notification and calls startForeground, before any command is read.
 * Command 1 runs a ConnectModeStarter on the IO scope, and command 2 stops the current session if
 * there is one. onDestroy cancels the scope.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.VpnService
import android.os.Build
import androidx.core.app.NotificationCompat
import app.remoteconfig.RemoteConfigManager
import app.vpn.connect.ConnectModeStarter
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import vpn.tunnel.TunnelSession

class ConnectVpnService : VpnService() {
    /**
     * The scope lives as long as the service, so cancelling it in onDestroy also cancels any
     * starter coroutine that is still running.
     */
    val scope = CoroutineScope(Dispatchers.IO)
    var session: TunnelSession? = null

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 判断是否是8.0Android的系统
        val channelId = RemoteConfigManager.packageName
        // Notification channels exist only from API 26, so older systems skip this block and the
        // builder's channel id has no effect there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val chan = NotificationChannel(channelId, "My Background Service", NotificationManager.IMPORTANCE_NONE).apply {
                description = "This is my notification channel"
            }
            val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(chan)
        }
        val notification = NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()).setContentText("Fast vpn is working").build()

        // From API 34 the service passes the special-use foreground type through the
        // three-argument overload, and older systems use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(1, notification)
        }

        if (intent != null && intent.hasExtra("SERVICE_COMMAND")) {
            // The default of 1 is used only when the extra exists but cannot be read as an int,
            // which starts a connection. Any value other than 1 or 2 does nothing.
            when (val command = intent.getIntExtra("SERVICE_COMMAND", 1)) {
                1 -> {
                    // 连接worker = 启动并运行
                    val starter = ConnectModeStarter(this@ConnectVpnService)
                    scope.launch {
                        starter()
                    }
                }

                2 -> {
                    // Stop does nothing while session is null.
                    session?.stop()
                }
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which only shows
        // the notification again and runs no command.
        return START_STICKY
    }
}

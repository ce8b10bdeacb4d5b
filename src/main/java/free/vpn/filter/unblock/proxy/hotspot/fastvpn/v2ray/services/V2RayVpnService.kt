/*
 * Runs a VpnService that builds a tun interface from MMKV preferences and feeds it to a native
 * tun2socks process. onStartCommand goes to the foreground, keeps the config JSON and asks
 * V2RayController to start on the IO dispatcher. onCreate registers this service with the
 * controller as its VpnServiceHost. startVpn, the host entry point, establishes the tunnel and
 * then runs startTun2socks. That method launches the binary pointed at the config's socks inbound
 * and passes it the tun descriptor over a local socket. vpnStarted is shared state: the restart
 * watcher and the descriptor hand-off run only while it is true, and stopV2Ray clears it first,
 * before tearing down the process, controller, notification and tunnel.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.VpnService
import android.os.Build
import android.os.LocaleList
import android.os.ParcelFileDescriptor
import android.os.StrictMode

import androidx.core.app.NotificationCompat

import com.tencent.mmkv.MMKV

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ERoutingMode
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.V2rayConfig

import app.remoteconfig.RemoteConfigManager
import core.VpnServiceHost
import log.AppLog
import json.JsonParser
import app.vpn.V2RayController
import tunnel.VpnNetworkCallback
import utils.NetworkUtils

import java.io.File
import java.io.Serializable
import java.lang.ref.SoftReference

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class V2RayVpnService : VpnService(), VpnServiceHost, CoroutineScope {
    /**
     * lateinit, so every use before the first establish throws; the close calls are wrapped in try
     * for that reason.
     */
    lateinit var mInterface: ParcelFileDescriptor
    /**
     * Set only after establish succeeds and cleared first in stopV2Ray; the tun2socks watcher and
     * the descriptor loop both check it.
     */
    var vpnStarted: Boolean = false
    lateinit var process: Process
    val job: Job = Job()
    /**
     * Set from the start intent and parsed in startTun2socks to find the socks inbound port.
     */
    var configJson: String? = null

    /**
     * Coroutines launched from this scope run on the IO dispatcher under job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
    val mmkv: MMKV? by lazy { MMKV.defaultMMKV() }
    /**
     * -1 when the start intent has no "service_id" extra or is null.
     */
    var serviceId: Int = -1
    val networkRequest: NetworkRequest by lazy {
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
    }
    val connectivityManager: ConnectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
    /**
     * Created on first use, and it is given this service.
     */
    val networkCallback: VpnNetworkCallback by lazy { VpnNetworkCallback(this) }
    fun startTun2socks() {
        val vpnConfig: V2rayConfig? =
            JsonParser().parse(V2rayConfig::class.java, configJson)
        val socksPortPref = mmkv?.decodeString("pref_socks_port")
        // Port order: a fixed default, then the "pref_socks_port" value if it parses, then the
        // port of any socks inbound, with the last one winning. Example: a pref of "2000" and a
        // socks inbound on 3000 give 3000; a pref of "abc" fails to parse and keeps the default.
        var socksPort = "10808".toInt()
        if (socksPortPref != null) {
            try {
                socksPort = socksPortPref.toInt()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Needs a parsed config with inbounds; a null config or inbounds list throws here, outside
        // the try below.
        for (inbound in vpnConfig?.inbounds!!) {
            if (inbound.protocol == "socks") {
                socksPort = inbound.port
            }
        }
        val mTun2socksPath = File(applicationContext.applicationInfo.nativeLibraryDir, "libtun2socks.so").absolutePath

        // tun2socks gets the local socks address and a relative socket name, resolved against the
        // working directory set below, which is the same filesDir path that sendTunFd connects to.
        val cmd: ArrayList<String> = arrayListOf(
                mTun2socksPath,
                "--netif-ipaddr","26.26.26.2",
                "--netif-netmask","255.255.255.252",
                "--socks-server-addr", "127.0.0.1:${socksPort}",
                "--tunmtu","1500",
                "--sock-path","sock_path",
                "--enable-udprelay",
                "--loglevel","notice")
        // With the IPv6 pref on, tun2socks gets an IPv6 address on the same tunnel that startVpn
        // sets up under this pref.
        if (mmkv?.decodeBool("pref_prefer_ipv6") == true) {
            cmd.add("--netif-ip6addr")
            cmd.add("da26:2626::2")
        }
        // With local DNS on, tun2socks forwards DNS to a loopback port, which defaults to a fixed
        // value unless the pref parses; startVpn points the tunnel's DNS at the tun2socks side
        // under the same pref.
        if (mmkv?.decodeBool("pref_local_dns_enabled") == true) {
            val localDnsPortPref = mmkv?.decodeString("pref_local_dns_port")
            var localDnsPort = "10853".toInt()
            if (localDnsPortPref != null) {
                try {
                    localDnsPort = localDnsPortPref.toInt()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            cmd.add("--dnsgw")
            cmd.add("127.0.0.1:${localDnsPort}")
        }
        // Any failure to start the process is captured as a value and only logged; the method then
        // returns normally.
        val exception:Exception? =try {
            val proBuilder: ProcessBuilder =ProcessBuilder(cmd)
            // Merges stderr into stdout so one stream carries all the process output.
            proBuilder.redirectErrorStream(true)
            val process:Process? =proBuilder.directory(applicationContext.filesDir).start()
            this.process=process!!
            // starts tun2socks again if it exits while the tunnel is still up
            Thread {
                this.process.waitFor()
                if (vpnStarted) {
                    startTun2socks()
                }
            }.start()
            sendTunFd()
            null
        } catch (e:Exception){
            e
        }
        if (exception != null) {
            AppLog.log("runTun2socks runTun2socks Exception  " + exception.toString())
        }
    }

    fun sendTunFd(){
        val fd = mInterface.fileDescriptor
        val path = File(applicationContext.filesDir, "sock_path").absolutePath
        // hands the tun file descriptor to tun2socks over its local socket once it listens
        GlobalScope.launch(Dispatchers.IO) {
            // Retries every 50 ms until a connect succeeds or vpnStarted turns false; use closes
            // each socket whether or not it connected.
            while (vpnStarted) {
                try {
                    delay(50)
                    LocalSocket().use { localSocket ->
                        localSocket.connect(LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM))
                        // The descriptor is sent as ancillary data with the next write, so the
                        // single byte written below is what carries it.
                        localSocket.setFileDescriptorsForSend(arrayOf(fd))
                        localSocket.outputStream.write(42)
                    }
                    break
                } catch (e: Exception) {
                    // tun2socks may not be listening yet
                }
            }
        }
    }
    override fun startVpn() {
        // A non-null intent means the user has not granted VPN consent, so no tunnel is built.
        val prepare = prepare(this)
        if (prepare != null) {
            return
        }

        val builder = Builder()
        // With no stored mode, the tunnel routes all traffic as in global proxy mode.
        val routingMode: String =mmkv?.decodeString("pref_routing_mode") ?: ERoutingMode.GLOBAL_PROXY.value
        builder.setMtu(1500)
        builder.addAddress("26.26.26.1", 30)
        // In bypass modes only the CIDR entries in the resource array are routed. Each entry is
        // split at the slash, and the part after it becomes the prefix length, so an entry without
        // a slash throws here.
        if (routingMode == ERoutingMode.BYPASS_LAN.value || routingMode == ERoutingMode.BYPASS_LAN_MAINLAND.value) {
            val addresses = resources.getStringArray(R.array.bypass_private_ip_address)
            for (addr in addresses) {
                val splitAddr = addr.split('/')
                builder.addRoute(splitAddr[0], splitAddr[1].toInt())
            }
        } else {
            builder.addRoute("0.0.0.0", 0)
        }

        if (mmkv?.decodeBool("pref_prefer_ipv6")==true)
        {
            builder.addAddress("da26:2626::1", 126)
            if (routingMode == ERoutingMode.BYPASS_LAN.value || routingMode == ERoutingMode.BYPASS_LAN_MAINLAND.value) {
                // In bypass modes only the global unicast IPv6 range goes through the tunnel;
                // otherwise all IPv6 traffic does.
                builder.addRoute("2000::", 3)
            } else {
                builder.addRoute("::", 0)
            }
        }

        if (mmkv?.decodeBool("pref_local_dns_enabled") == true) {
            builder.addDnsServer("26.26.26.2")
        } else {
            // The DNS list comes from "pref_vpn_dns", then from "pref_remote_dns", and falls back
            // to a fixed default. Example: "a,b" where only a passes isValidIp adds just a.
            val vpnDnsStr: String =NetworkUtils.mmkvDefault?.decodeString("pref_vpn_dns") ?: NetworkUtils.mmkvDefault?.decodeString("pref_remote_dns")?:"1.1.1.1"

            val vpnDnsString: List<String> = vpnDnsStr.split(",")
            val vpnDns: List<String> =vpnDnsString.filter { NetworkUtils.isValidIp(it) }
            vpnDns.forEach {
                if (NetworkUtils.isValidIp(it)) {
                    builder.addDnsServer(it)
                }
            }
        }

        builder.setSession("")

        var allowedApps = false
        // Per-app mode either excludes the listed apps or allows only them. Packages that are not
        // installed throw NameNotFoundException and are skipped.
        if (mmkv?.decodeBool("pref_per_app_proxy")==true) {
            val apps = mmkv?.decodeStringSet("pref_per_app_proxy_set", null)
            val bypassApps = mmkv?.decodeBool("pref_bypass_apps") ?: false
            if (apps != null) {
                for (app in apps) {
                    try {
                        if (bypassApps)
                            builder.addDisallowedApplication(app)
                        else
                            builder.addAllowedApplication(app).also { allowedApps = true }
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                }
            }
        }
        AppLog.log("packagename! "+packageName)
        // The builder takes allowed or disallowed apps, not both; with allowed ones this app is
        // already left out.
        if (!allowedApps) builder.addDisallowedApplication(packageName)
        try {
            // Closes any tunnel from an earlier start; on the first start the lateinit throws and
            // the catch absorbs it.
            mInterface.close()
        } catch (e: Exception) { }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // On API 28 and up, networkCallback is registered for internet-capable,
                // unrestricted networks; stopV2Ray unregisters it.
                connectivityManager.requestNetwork(networkRequest, networkCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(false)
        }

        try {
            // establish returns null when the service is not prepared, so the !! throws and the
            // catch stops everything. vpnStarted is set before startTun2socks so that its watcher
            // and descriptor loop run.
            mInterface = builder.establish()!!
            vpnStarted = true
            startTun2socks()

        } catch (e: Exception) {
            e.printStackTrace()
            stopV2Ray(true)
        }
    }
    /**
     * Clears vpnStarted first, so the watcher thread does not restart tun2socks when destroy ends
     * the process.
     */
    fun stopV2Ray(isForced: Boolean = true) {
        AppLog.log("stopV2Ray stopV2Ray stopV2Ray")
        vpnStarted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            } catch (e: Exception) {
            }
        }


        try{
            // Throws if no process was ever started; the catch logs it and the teardown goes on.
            process.destroy()
        }catch(e:Exception){
            AppLog.log("tun2socks destroy "+packageName+" e.toString()")
        }


        V2RayController.stopV2Ray()

        // The controller's soft reference may have been cleared; then the notification and
        // receiver steps are skipped.
        val service = V2RayController.serviceRef?.get()?.getService()
        if (service!=null) {
            V2RayController.stopForegroundNotification()
            try {
                service.unregisterReceiver(V2RayController.receiver)
            } catch (e:Exception){
                AppLog.log(e.toString())
            }

        }


        try {
            // Sends a command extra to TimerService; a failure to start it is only logged.
            val startIntent: Intent = Intent(this, TimerService::class.java)
            startIntent.putExtra("SERVICE_COMMAND", 2)
            startService(startIntent)
        } catch (e: java.lang.Exception) {
            AppLog.log("Exception Exception == " + e.toString())
        }

        // Only a forced stop ends the service and closes the tunnel. The default is forced, so
        // stopVpn and onDestroy both end the service.
        if (isForced) {
            stopSelf()

            try {
                mInterface.close()
            } catch (e: Exception) {

            }
        }

    }
    override fun onDestroy() {
        super.onDestroy()


        // The broadcast is limited to this app's package by setPackage.
        try {
            val intent = Intent();
            intent.action = "com.v2ray.ang.action.activity"
            intent.setPackage("free.vpn.filter.unblock.proxy.hotspot.fastvpn")
            intent.putExtra("key", 41)
            intent.putExtra("content", "" as Serializable)
            sendBroadcast(intent)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs the full forced stop again after the broadcast, so stopSelf is called even though
        // the service is already being destroyed.
        stopV2Ray()
        V2RayController.stopForegroundNotification()

    }

    /**
     * Called when the system takes the VPN away, for example when another VPN starts; the tunnel
     * and process are torn down.
     */
    override fun onRevoke() {
        stopV2Ray(true)

        AppLog.log("onRevoke onRevoke")
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification channel id and name come from RemoteConfigManager.packageName.
        val channelId: String = RemoteConfigManager.packageName

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel =
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            channel.setDescription("This is my notification channel")
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

        }
        val  notification: Notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setWhen(System.currentTimeMillis())
            .setContentText("Fast vpn is working")
            .build()
        // On API 34 and up, the foreground call names the special-use service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(1, notification)
        }
        serviceId =  intent?.getIntExtra("service_id", -1)?: -1

        configJson =intent?.getStringExtra("key_config_param_json")
        // Runs on this service's scope, so it is on the IO dispatcher under job. A null config is
        // passed as an empty string.
        launch(Dispatchers.IO) {
            V2RayController.startV2Ray(0, configJson ?: "")
        }

        // START_STICKY lets the system restart the service with a null intent, which leaves
        // configJson null.
        return Service.START_STICKY
    }

    override fun stopVpn() {
        stopV2Ray()
    }

    override fun protectFd(fd: Int): Boolean {
        // protect keeps the socket behind this descriptor out of the tunnel, so the proxy's own
        // traffic does not loop back into it.
        return protect(fd)
    }
    override fun getService(): Service {
        return this
    }

    override fun onCreate() {
        super.onCreate()
        // permitAll lifts StrictMode's checks for this thread, so disk and network calls made on
        // it are not flagged.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // The controller keeps only a soft reference to this service as its host.
        V2RayController.initEnvironment(SoftReference<VpnServiceHost>(this))

    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(null)
            return
        }
        // The base context's configuration is changed to the locale from NetworkUtils.getLocale,
        // and the default LocaleList is set for the whole process before the service uses the
        // localized context.
        val config = newBase.resources.configuration
        val locale = NetworkUtils.getLocale(newBase)
        config.setLocale(locale)
        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        config.setLocales(localeList)

        val localizedContext = newBase.createConfigurationContext(config)
        super.attachBaseContext(ContextWrapper(localizedContext))
    }
}

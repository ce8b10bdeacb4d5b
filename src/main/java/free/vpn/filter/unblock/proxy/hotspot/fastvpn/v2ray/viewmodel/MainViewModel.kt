/*
 * Holds three LiveData streams and a broadcast receiver for the whole life of the view model.
 * Writes to connection go through an overridden setValue, which also pushes the state to
 * TunnelManager and to the notification. The receiver is registered on the application in init and
 * unregistered in onCleared, so it lives exactly as long as this view model.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel

import analytics.MessageReceiver
import android.app.Application
import android.content.IntentFilter
import android.content.Context
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tunnel.TunnelManager
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App

/**
 * The connection state shared by the connect screens and both VPN back ends: 0 stopped, 1
 * connected, 2 connecting, 4 failed. Each value that lands is copied to TunnelManager and shown in
 * the VPN status notification.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val connection = object : MutableLiveData<Int>() {
        // postValue ends in setValue on the main thread, so direct and posted updates both pass
        // through this override. A null value is stored as null but reaches TunnelManager as 0,
        // and only 1 shows the notification as connected.
        override fun setValue(value: Int?) {
            super.setValue(value)
            TunnelManager.getInstance().state = value ?: 0
            App.showVpnNotification(value == 1)
        }
    }
    private val country = MutableLiveData<Int>()
    private val status = MutableLiveData<String?>()

    /**
     * The V2Ray back end's status broadcasts reach the state through this receiver.
     */
    private val receiver = MessageReceiver(this, 4)

    init {
        val filter = IntentFilter("com.v2ray.ang.action.activity")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 added the export flag. RECEIVER_NOT_EXPORTED accepts only broadcasts sent
            // from within this app.
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            application.registerReceiver(receiver, filter)
        }
    }

    override fun onCleared() {
        // This must pair with the registration in init; without it the application would keep the
        // receiver, and through it this view model, after clearing.
        getApplication<Application>().unregisterReceiver(receiver)
    }

    fun getState(): LiveData<Int> = connection

    /**
     * Returns the same object as getState, but typed as mutable so callers can set it directly.
     */
    fun connectionState(): MutableLiveData<Int> = connection

    fun countryUpdated(): MutableLiveData<Int> = country

    fun statusText(): MutableLiveData<String?> = status

    /**
     * Callable from any thread: the value lands on the main thread.
     */
    fun setState(value: Int) = connection.postValue(value)
}

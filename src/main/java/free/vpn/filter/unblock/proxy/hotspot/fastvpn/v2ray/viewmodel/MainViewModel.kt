package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel

import android.app.Application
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
        override fun setValue(value: Int?) {
            super.setValue(value)
            TunnelManager.getInstance().state = value ?: 0
            App.showVpnNotification(value == 1)
        }
    }
    private val country = MutableLiveData<Int>()
    private val status = MutableLiveData<String?>()

    fun getState(): LiveData<Int> = connection

    fun connectionState(): MutableLiveData<Int> = connection

    fun countryUpdated(): MutableLiveData<Int> = country

    fun statusText(): MutableLiveData<String?> = status

    /**
     * Callable from any thread: the value lands on the main thread.
     */
    fun setState(value: Int) = connection.postValue(value)

    fun setStatus(value: Int) = setState(value)
}

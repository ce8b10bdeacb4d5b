/*
 * Abstract base of the tunnel sessions. The constructor reads everything it needs from the bean
 * once, so later changes to the bean are not seen. The view model comes from a ViewModelProvider
 * whose owner is the Application, so every session and screen that uses the same owner shares one
 * MainViewModel.
 */
package vpn.tunnel;

import android.os.ParcelFileDescriptor;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.Settings;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel.MainViewModel;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel.MainViewModelFactory;

import groups.GroupResolver;

/**
 * What every tunnel session reads from its ConnectionBean, and the state it shares with the
 * screens through the app-wide MainViewModel. stopped turns true only on stop().
 */
public abstract class TunnelConfig implements TunnelSession {
    public final ConnectVpnService service;
    public final MainViewModel viewModel;
    public final Integer operationMode;
    public final String host;
    public final String port;
    public final String tls;
    public final String cf;
    public final String key;
    public boolean stopped;
    public int reconnectCount;
    public int totalRetries;
    /**
     * Starts null; nothing in this class assigns it.
     */
    public ParcelFileDescriptor tunInterface;
    /**
     * The tunnel address the server handed out; empty until the handshake.
     */
    public String tunAddress = "";

    public TunnelConfig(ConnectionBean bean, ConnectVpnService service) {
        this.service = service;
        // The cast requires the Application class to implement ViewModelStoreOwner, otherwise
        // construction throws ClassCastException. get returns the MainViewModel already in the
        // store when there is one.
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) service.getApplication(),
                new MainViewModelFactory(service.getApplication())).get(MainViewModel.class);
        // Kept boxed as Integer, so it may be null.
        this.operationMode = bean.getOperation_mode();
        Settings settings = bean.getSettings();
        // With null settings the wildcard passed to resolve is null.
        this.host = GroupResolver.resolve(settings != null ? settings.getWildcard() : null, bean.getGroup_list());
        // When settings is null, port, tls, cf and key all stay null, so every reader of these
        // fields must allow for null.
        this.port = settings != null ? settings.getPort() : null;
        this.tls = settings != null ? settings.getTls() : null;
        this.cf = settings != null ? settings.getCf() : null;
        this.key = settings != null ? settings.getCf_key() : null;
    }
}

/*
 * Abstract VpnService base implementing ServiceLifecycle that reads the localized "auto" string
 * into autoLabel once, when the class loads.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.connect;

import android.net.VpnService;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

import jobs.ServiceLifecycle;

public abstract class SuperVpnService extends VpnService implements ServiceLifecycle {
    public static final String autoLabel;
    
    static {
        autoLabel = App.instance.getString(R.string.auto);
    }
}

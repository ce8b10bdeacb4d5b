package app.ui;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpInfoData;

import app.json.JsonParser;
import app.remoteconfig.RemoteConfigManager;

/**
 * Coroutine that looks up the country of the current IP and stores its code.
 */
public final class IpCountryFetcher extends g7.h_2 implements m7.e {
    public IpCountryFetcher(e7.d continuation) {
        super(2, continuation);
    }

    @Override
    public final e7.d create(Object value, e7.d continuation) {
        return new IpCountryFetcher(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IpCountryFetcher) this.create((x7.z_2) scope, (e7.d) continuation)).invokeSuspend(a7.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = f7.a_2.COROUTINE_SUSPENDED;
        x4.e.i0(result);
        RemoteConfigManager instance = RemoteConfigManager.INSTANCE;

        try {
            // The network call and the parsing both sit inside the try, so any failure is only
            // logged and nothing is stored.
            String response = RemoteConfigManager.fetchIpInfo(RemoteConfigManager.httpClient);
            String message = "getIpCountry data " + response + " IP_INFO_URL http://ip-api.com/json/";
            if (message != null) {
                x7.a0_2.D(message);
            }

            // A null response skips parsing and leaves any stored code unchanged.
            if (response != null) {
                IpInfoData ipInfoData = (IpInfoData) new JsonParser().fromJson(IpInfoData.class, response);
                message = "ipInfoData.countryCode " + ipInfoData.getCountryCode() + " ipInfoData " + ipInfoData.getCountry();
                if (message != null) {
                    x7.a0_2.D(message);
                }

                String countryCode = ipInfoData.getCountryCode();
                boolean isEmpty;
                // Both null and "" count as empty, so an empty code never overwrites the stored
                // one.
                if (countryCode != null && countryCode.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                // Remember the country code resolved from the current IP
                if (!isEmpty) {
                    // The code is written under the key COUNTRY_CODE_BY_IP, and anything reading
                    // it must use the same key string.
                    com.blankj.utilcode.util.e.a()
                            .f("COUNTRY_CODE_BY_IP", ipInfoData.getCountryCode());
                    message = "ipInfoData.countryCode " + ipInfoData.getCountryCode();
                    if (message != null) {
                        x7.a0_2.D(message);
                    }
                }
            }
        } catch (Exception e) {
            String message = androidx.activity.a_2.f(e, new StringBuilder("Exception "));
            if (message != null) {
                x7.a0_2.D(message);
            }
        }

        // This always completes normally, so lookup failures never reach the caller.
        return a7.x_2.a;
    }
}

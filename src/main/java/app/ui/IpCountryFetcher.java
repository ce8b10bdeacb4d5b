/*
 * Coroutine body that fetches IP info through the remote-config manager's HTTP client, parses the
 * JSON reply into IpInfoData and caches a non-empty country code in shared preferences under
 * COUNTRY_CODE_BY_IP. Each step logs at debug level. Any exception from the fetch or parse is
 * logged and swallowed, so it never propagates and the stored code is left unchanged.
 */
package app.ui;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.IpInfoData;

import json.JsonParser;
import log.AppLog;
import app.remoteconfig.RemoteConfigManager;
import kotlin.ResultKt;

public final class IpCountryFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public IpCountryFetcher(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new IpCountryFetcher(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates an instance for this call and runs its body at once, with Unit as the starting
        // result.
        return ((IpCountryFetcher) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the coroutine was resumed with a failure, before any network work starts.
        ResultKt.throwOnFailure(result);
        RemoteConfigManager config = RemoteConfigManager.INSTANCE;

        try {
            String response = config.fetchIpInfo(config.getHttpClient());
            String message = "getIpCountry data " + response + " IP_INFO_URL http://ip-api.com/json/";
            if (message != null) {
                AppLog.debug(message);
            }

            // A null reply skips parsing and caching; only the fetch result is logged.
            if (response != null) {
                IpInfoData ipInfoData = (IpInfoData) new JsonParser().fromJson(IpInfoData.class, response);
                message = "ipInfoData.countryCode " + ipInfoData.getCountryCode() + " ipInfoData " + ipInfoData.getCountry();
                if (message != null) {
                    AppLog.debug(message);
                }

                String countryCode = ipInfoData.getCountryCode();
                boolean isEmpty;
                // Null and "" both count as empty, so a reply without a country code never
                // overwrites a value stored earlier.
                if (countryCode != null && countryCode.length() != 0) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                // Remember the country code resolved from the current IP
                if (!isEmpty) {
                    com.blankj.utilcode.util.SPUtils.getInstance()
                            .put("COUNTRY_CODE_BY_IP", ipInfoData.getCountryCode());
                    message = "ipInfoData.countryCode " + ipInfoData.getCountryCode();
                    if (message != null) {
                        AppLog.debug(message);
                    }
                }
            }
        } catch (Exception e) {
            String message = "Exception " + e.getMessage();
            if (message != null) {
                AppLog.debug(message);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Hosts the V2Ray core in a plain Service with no VPN interface: onCreate passes a soft reference
 * to itself to V2RayController to set up the environment, and onDestroy stops the core. As a
 * ServiceProvider, startVpn does nothing, stopVpn stops the service and getService returns the
 * service itself. It refuses binding and asks to be recreated if killed.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.LocaleList;

import java.lang.ref.SoftReference;
import java.util.Locale;

import service.ServiceProvider;

import app.vpn.V2RayController;

import utils.NetworkUtils;

public final class V2RayProxyOnlyService extends Service implements ServiceProvider {
    
    @Override
    public final IBinder onBind(final Intent intent) {
        // Null means clients can start this service but not bind to it.
        return null;
    }
    
    @Override
    public final void onCreate() {
        super.onCreate();
        // A SoftReference lets the controller refer to the service without keeping it alive on its
        // own.
        V2RayController.INSTANCE.initEnvironment(new SoftReference<>(this));
    }
    
    @Override
    public final int onStartCommand(
            final Intent intent,
            final int flags,
            final int startId
    ) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and initEnvironment again; the intent is not read.
        return START_STICKY;
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        V2RayController.INSTANCE.stopV2Ray();
    }
    
    /**
     * Gives the service resources in the locale from NetworkUtils and also replaces the
     * process-wide default LocaleList. A null context is passed on as null.
     */
    @Override
    public final void attachBaseContext(Context context) {
        ContextWrapper contextWrapper = null;
		if (context != null) {
			Locale locale = NetworkUtils.INSTANCE.getLocale(context);
			Resources resources = context.getResources();
			Configuration configuration = resources.getConfiguration();
			// setLocale and then setLocales with a one-entry list make the primary locale and the
			// locale list agree.
			configuration.setLocale(locale);
			
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);
			
			// The new context's resources use the chosen locale, and wrapping it makes that
			// context the service's base.
			Context configurationContext = context.createConfigurationContext(configuration);
			
			contextWrapper = new ContextWrapper(configurationContext);
		}
        super.attachBaseContext(contextWrapper);
    }
    
    /**
     * Counts every core socket as protected, without protecting it.
     */
    @Override
    public final boolean protectFd(final int fd) {
        return true;
    }
    
    @Override
    public final void startVpn() {
    }
    
    @Override
    public final void stopVpn() {
        // Stopping the service leads to onDestroy, which stops the core.
        stopSelf();
    }
    
    @Override
    public final Service getService() {
        return this;
    }
}

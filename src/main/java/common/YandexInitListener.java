/*
 * Called by the Yandex ads SDK once its initialization ends. It only writes a line to AppLog, and
 * nothing here waits on it.
 */
package common;

import com.yandex.mobile.ads.common.InitializationListener;

import log.AppLog;

/**
 * The Yandex ads initialization listener that App.onCreate passes: it logs the end of the
 * initialization. kind is not used; App passes 20.
 */
public final class YandexInitListener implements InitializationListener {
    public final int kind;

    public YandexInitListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInitializationCompleted() {
        AppLog.log("Yandex ads initialized");
    }
}

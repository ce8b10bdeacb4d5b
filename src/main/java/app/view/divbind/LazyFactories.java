package app.view.divbind;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;

/**
 * The V2Ray stores, each its own MMKV: main settings, server configs, what is known about each
 * server (its delay), subscriptions.
 */
public final class LazyFactories {
    public static final Function0<MMKV> primaryFlowInitializer = () -> MMKV.mmkvWithID("MAIN");
    public static final Function0<MMKV> extraFlowInitializer = () -> MMKV.mmkvWithID("SERVER_CONFIG");
    public static final Function0<MMKV> secondaryFlowInitializer = () -> MMKV.mmkvWithID("SERVER_AFF");
    public static final Function0<MMKV> trailingFlowInitializer = () -> MMKV.mmkvWithID("SUB");
}

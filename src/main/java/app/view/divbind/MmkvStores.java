/*
 * Each field is a lambda that looks up its MMKV store by ID only when invoked. MMKV must be
 * initialised before any of them is called.
 */
package app.view.divbind;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;

/**
 * The V2Ray stores, each its own MMKV: main settings, server configs, what is known about each
 * server (its delay), subscriptions.
 */
public final class MmkvStores {
    public static final Function0<MMKV> mainStore = () -> MMKV.mmkvWithID("MAIN");
    public static final Function0<MMKV> serverConfigStore = () -> MMKV.mmkvWithID("SERVER_CONFIG");
    public static final Function0<MMKV> serverAffStore = () -> MMKV.mmkvWithID("SERVER_AFF");
    public static final Function0<MMKV> subscriptionStore = () -> MMKV.mmkvWithID("SUB");
}

/*
 * Holds MMKV stores that are built by their MmkvStores initializers on first access to the value,
 * not when this class loads.
 */
package app.analytics;

import kotlin.Lazy;
import com.tencent.mmkv.MMKV;

import app.view.divbind.MmkvStores;

public abstract class Stores {
    public static final Lazy mainStorage = kotlin.LazyKt.lazy(MmkvStores.mainStore);

    public static final Lazy<MMKV> serverAffStorage;

    static {
        // Two of these lazies are created but not kept.
        kotlin.LazyKt.lazy(MmkvStores.serverConfigStore);
        serverAffStorage = kotlin.LazyKt.lazy(MmkvStores.serverAffStore);
        kotlin.LazyKt.lazy(MmkvStores.subscriptionStore);
    }
}

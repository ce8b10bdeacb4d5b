package app.analytics;

import kotlin.Lazy;
import com.tencent.mmkv.MMKV;

import app.view.divbind.LazyFactories;

public abstract class Stores {
    /**
     * Lazy values, so each initializer runs only on first access.
     */
    public static final Lazy mainStorage = kotlin.LazyKt.lazy(LazyFactories.primaryFlowInitializer);

    public static final Lazy<MMKV> serverAffStorage;

    static {
        // Two of these lazies are created but not kept.
        kotlin.LazyKt.lazy(LazyFactories.extraFlowInitializer);
        serverAffStorage = kotlin.LazyKt.lazy(LazyFactories.secondaryFlowInitializer);
        kotlin.LazyKt.lazy(LazyFactories.trailingFlowInitializer);
    }
}

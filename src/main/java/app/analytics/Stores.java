package app.analytics;

import a7.Lazy;

import app.view.divbind.LazyFactories;

public abstract class Stores {
    /**
     * Lazy values, so each initializer runs only on first access.
     */
    public static final Lazy primaryFlow = k9.b.p0(LazyFactories.primaryFlowInitializer);

    public static final Lazy secondaryFlow;

    static {
        // Two of these lazies are created but not kept.
        k9.b.p0(LazyFactories.extraFlowInitializer);
        secondaryFlow = k9.b.p0(LazyFactories.secondaryFlowInitializer);
        k9.b.p0(LazyFactories.trailingFlowInitializer);
    }
}

/*
 * Holds one SenderModule, created along with the registry.
 */
package analytics;

/**
 * The analytics modules.
 */
public final class ModuleRegistry {
    public final SenderModule senderModule = new SenderModule();
}

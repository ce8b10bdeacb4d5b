/*
 * Mutable settings object holding a single enable switch.
 */
package analytics;

/**
 * Analytics settings: whether requests may be sent (on unless switched off).
 */
public final class SdkConfig {
    public boolean enabled = true;
}

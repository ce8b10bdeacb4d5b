/*
 * A single static method supplies the built-in config text; nothing is cached or read from
 * storage.
 */
package app.common;

/**
 * The connection config's last fallback, read when the saved one does not decrypt. This build has
 * no second built-in config, so the loader then ends with no bean and nothing connects.
 */
public final class ConfigDefaults {
    public static String defaultConfig() {
        return "";
    }
}

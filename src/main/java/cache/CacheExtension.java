/*
 * Each constant carries the suffix added to a cached file's name.
 */
package cache;

/**
 * Kinds of cached animation files, with their file name suffix.
 */
public enum CacheExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String suffix;

    CacheExtension(String suffix) {
        this.suffix = suffix;
    }
}

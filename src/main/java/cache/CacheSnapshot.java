/*
 * close walks the sources in list order. A checked exception from one source is swallowed and the
 * rest still close. A RuntimeException is rethrown at once and stops the loop.
 */
package cache;

import java.io.Closeable;
import java.util.List;

/**
 * One entry read from the HTTP disk cache: a source for each of its files (0 the metadata, 1 the
 * body). Closing the snapshot closes them all, quietly.
 */
public final class CacheSnapshot implements Closeable {
    public final List sources;

    public CacheSnapshot(List sources) {
        this.sources = sources;
    }

    @Override
    public void close() {
        for (Object source : sources) {
            try {
                ((Closeable) source).close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
                // closing quietly, as the cache does
            }
        }
    }
}

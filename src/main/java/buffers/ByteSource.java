package buffers;

import okio.Source;

/**
 * A stream of bytes to read (an Okio Source).
 */
public interface ByteSource extends Source {
}

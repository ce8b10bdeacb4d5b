package buffers;

/**
 * A byte source read through a buffer.
 */
public interface BufferedByteSource extends ByteSource {
}

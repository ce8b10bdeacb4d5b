/*
 * Wraps java.util.zip.CRC32 in the MessageDigest API, so a CRC can be used wherever a digest is
 * expected.
 */
package analytics;

import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * CRC-32 as a message digest: 4 bytes, big-endian.
 */
public final class FrameDigest extends MessageDigest {
    private final CRC32 crc = new CRC32();

    public FrameDigest() {
        super("CRC");
    }

    @Override
    protected void engineUpdate(byte input) {
        crc.update(input);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        crc.update(input, offset, len);
    }

    @Override
    public byte[] engineDigest() {
        long value = crc.getValue();
        // Reset after reading, so the next digest starts fresh, as MessageDigest expects after
        // digest().
        crc.reset();
        // Takes the low 32 bits of the long, high byte first: a CRC of 0x12345678 becomes the
        // bytes 12 34 56 78.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    @Override
    protected void engineReset() {
        crc.reset();
    }
}

/*
 * Writes and reads one SenderBlock through DataOutputStream and DataInputStream; read expects
 * exactly the layout that write produced, field by field.
 */
package analytics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import serial.Serializer;

/**
 * A report block: its id, then the payload's length and bytes.
 */
public final class BlockSerializer implements Serializer {
    public final int version;

    public BlockSerializer(int version) {
        this.version = version;
    }

    @Override
    public void write(OutputStream out, Object value) throws IOException {
        SenderBlock block = (SenderBlock) value;
        DataOutputStream data = new DataOutputStream(out);
        // writeUTF writes modified UTF-8 after a two-byte length, so an id over 65535 encoded
        // bytes throws UTFDataFormatException.
        data.writeUTF(block.blockId);
        data.writeInt(block.payload.length);
        data.write(block.payload);
        // flush passes on to the underlying stream; closing it is left to the caller.
        data.flush();
    }

    @Override
    public Object read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        SenderBlock block = new SenderBlock();
        block.blockId = data.readUTF();
        // The length is taken as stored; a negative stored length throws
        // NegativeArraySizeException.
        block.payload = new byte[data.readInt()];
        // readFully throws EOFException if the stream ends before the payload is complete, so a
        // truncated block is never returned.
        data.readFully(block.payload);
        return block;
    }
}

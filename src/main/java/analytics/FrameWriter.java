/*
 * Serializes frames into binary records and appends them to one file stream, which every instance
 * shares through a static field. enqueueFrame queues a SenderTask that takes the fair lock and
 * calls writeFrame, so records from different tasks are appended whole and in turn. openFile must
 * set the stream first. Until then, or after closeStream nulls it, writeFrame still builds each
 * record but drops it.
 */
package analytics;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.DigestOutputStream;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import app.util2.AppUtils;
import listeners.CompletionListener;

public final class FrameWriter extends Dispatcher {

    /**
     * Monitor for building records in writeFrame; it is separate from lock, which callers hold
     * around the whole write.
     */
    public WriteMonitor writeMonitor = null;

    /**
     * Fair lock shared with SenderTask; it orders frame writes against openFile and closeStream.
     */
    public final ReentrantLock lock = new ReentrantLock(true);

    public static BufferedOutputStream frameStream;

    public FrameWriter() {
        super(ExecutorRegistry.getExecutor(ExecutorKind.CORE));
        this.writeMonitor = new WriteMonitor(1);
    }

    public final void enqueueFrame(final Frame frame, final CompletionListener listener) {
        Objects.toString(frame.getType());
        runAsync(new SenderTask(this, frame, listener, 0));
    }

    public final void closeStream() {
        lock.lock();
        try {
            IoUtils.closeQuietly(frameStream);
            frameStream = null;
        } finally {
            lock.unlock();
        }
    }

    public final boolean openFile(final String directory, final String fileName) {
        boolean opened = false;
        lock.lock();
        try {
            final File file = new File(directory, fileName);
            // An existing file needs no directory check. A new file needs its parent directory,
            // and if that can't be made the IOException below makes this method return false.
            if (!file.exists() && !AppUtils.ensureParentDir(file)) {
                throw new IOException("Frame file: Error creating directory for :" + file.getAbsolutePath());
            }
            // Opened in append mode so the records already in the file are kept.
            FrameWriter.frameStream = new BufferedOutputStream(new FileOutputStream(file, true));
            opened = true;
            return opened;
        } catch (IOException ex) {
            ex.getMessage();
        } finally {
            lock.unlock();
        }
        return opened;
    }

    public static void writeFrame(final FrameWriter writer, final Frame frame) {
        byte[] byteArray = null;
        synchronized (writer.writeMonitor) {
            DataOutputStream dataOutputStream = null;
            writeBlock:
            {
                Throwable e1;
                try {
                    final FrameDigest digest = new FrameDigest();
                    final ByteArrayOutputStream out = new ByteArrayOutputStream(640);
                    final DigestOutputStream digestOutputStream = new DigestOutputStream(out, digest);
                    dataOutputStream = new DataOutputStream(digestOutputStream);
                    Objects.toString(frame.getType());
                    frame.getPayload();
                    // The first byte is 0x80 with the low bit set when there is no checksum, so it
                    // is 0x81 without a checksum and 0x80 with one.
                    dataOutputStream.writeByte((!frame.withChecksum ? 1 : 0) | 0x80);
                    final int typeCode = frame.getType().code;
                    final byte[] array = new byte[4];
                    array[0] = (byte)(typeCode >> 16);
                    array[1] = (byte)(typeCode >> 8);
                    array[2] = (byte)(typeCode >> 0);
                    // only the lower three bytes of the type code are written
                    for (int j = 0; j < 3; ++j) {
                        dataOutputStream.write(array[j]);
                    }
                    // Two 8-byte times follow, then a 4-byte length and the UTF-8 payload. For
                    // payload "abc" without a checksum the record is 1+3+8+8+4+3 = 27 bytes.
                    dataOutputStream.writeLong(frame.time);
                    dataOutputStream.writeLong(frame.elapsedTime);
                    final byte[] bytes = frame.getPayload().getBytes("UTF-8");
                    dataOutputStream.writeInt(bytes.length);
                    dataOutputStream.write(bytes);
                    if (frame.withChecksum) {
                        // Digesting is switched off before the checksum is written so the checksum
                        // does not cover itself. The checksum is the first four digest bytes read
                        // as a big-endian int, which adds 4 bytes to the record.
                        digestOutputStream.on(false);
                        dataOutputStream.writeInt(ByteBuffer.wrap(digest.engineDigest()).getInt());
                    }
                    dataOutputStream.close();
                    byteArray = out.toByteArray();
                    break writeBlock;
                } catch (Throwable e2) {
                    // On failure byteArray stays null, so nothing is appended; the data stream is
                    // closed quietly on either path.
                    e1 = e2;
                }
                try {
                    Log.getStackTraceString(e1);
                } catch (Throwable e2) {
                    IoUtils.closeQuietly(dataOutputStream);
                    throw e2;
                }
            }
            IoUtils.closeQuietly(dataOutputStream);
        }
        // The file write happens outside writeMonitor. A failed write or flush is ignored and that
        // frame is lost.
        if (byteArray != null && FrameWriter.frameStream != null) {
            try {
                FrameWriter.frameStream.write(byteArray);
                FrameWriter.frameStream.flush();
            } catch (IOException ex) {
                ex.getMessage();
            }
        }
        Objects.toString(frame.getType());
    }
}

/*
 * Writes one line through a PrintTarget over an autoflushing PrintStream on a byte buffer and
 * checks the buffer holds the text followed by the platform line separator.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PrintTargetTest {

    @Test
    public void streamTargetPrintsTheLine() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PrintTarget(new PrintStream(out, true), 0).writeLine("done");
        assertEquals("done" + System.lineSeparator(), out.toString());
    }
}

package k9;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The settings menu's update check: dotted versions compared part by part as numbers.
 */
public class VersionCheckTest {
    @Test
    public void laterPartsAndLongerVersionsAreNewer() {
        assertTrue(CoroutineBuilders.isNewerVersion("1.9", "1.10"));
        assertTrue(CoroutineBuilders.isNewerVersion("1.0", "1.0.1"));
        assertTrue(CoroutineBuilders.isNewerVersion("", "1.0"));
        assertTrue(CoroutineBuilders.isNewerVersion("2.3-beta", "2.4"));
    }

    @Test
    public void sameOrOlderOrMissingVersionsAreNotNewer() {
        assertFalse(CoroutineBuilders.isNewerVersion("1.10", "1.9"));
        assertFalse(CoroutineBuilders.isNewerVersion("1.0", "1.0.0"));
        assertFalse(CoroutineBuilders.isNewerVersion("2.0", "1.9.9"));
        assertFalse(CoroutineBuilders.isNewerVersion("1.0", null));
        assertFalse(CoroutineBuilders.isNewerVersion("1.0", ""));
    }
}

/*
 * Checks VersionCheck.isNewerVersion, whose second argument must be numerically newer than its
 * first, across longer versions, suffixes and missing values.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The settings menu's update check: dotted versions compared part by part as numbers.
 */
public class VersionCheckTest {
    @Test
    public void laterPartsAndLongerVersionsAreNewer() {
        assertTrue(VersionCheck.isNewerVersion("1.9", "1.10"));
        assertTrue(VersionCheck.isNewerVersion("1.0", "1.0.1"));
        // An empty first version counts as older than any real one.
        assertTrue(VersionCheck.isNewerVersion("", "1.0"));
        // A non-numeric suffix still lets the numeric parts decide.
        assertTrue(VersionCheck.isNewerVersion("2.3-beta", "2.4"));
    }

    @Test
    public void sameOrOlderOrMissingVersionsAreNotNewer() {
        assertFalse(VersionCheck.isNewerVersion("1.10", "1.9"));
        // A trailing zero part counts as equal, not newer.
        assertFalse(VersionCheck.isNewerVersion("1.0", "1.0.0"));
        assertFalse(VersionCheck.isNewerVersion("2.0", "1.9.9"));
        assertFalse(VersionCheck.isNewerVersion("1.0", null));
        assertFalse(VersionCheck.isNewerVersion("1.0", ""));
    }
}

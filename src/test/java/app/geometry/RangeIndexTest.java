/*
 * Inserts one key, 5.0 with value 50.0, and checks that subRange from -10.0 to -1.0 with the flag
 * true still returns exactly that entry although it lies above the range.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class RangeIndexTest {

    @Test
    public void expandedRangeReachesPastTheOnlyKeyAtOrAboveANegativeEnd() {
        RangeIndex index = new RangeIndex();
        index.insert(5.0, 50.0);
        assertEquals(Collections.singletonMap(5.0, 50.0), index.subRange(-10.0, -1.0, true));
    }
}

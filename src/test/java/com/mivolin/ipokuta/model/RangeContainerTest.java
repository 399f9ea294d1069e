/*
 * Checks how a RangeContainer turns a speed over the limit into a fine. Each range covers speeds
 * above its min, up to and including its max, and a speed outside every range gives null.
 */
package com.mivolin.ipokuta.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class RangeContainerTest {

    private final RangeContainer container = new CityRangeContainer(Arrays.asList(
            new Range(0, 6, "napomenutie"), new Range(6, 10, "20 €"), new Range(10, 999, "DI")));

    @Test
    public void rangeExcludesItsMinAndIncludesItsMax() {
        assertNull(container.getFineBySpeed(-3));
        // 0 equals the first range's min, which is excluded, so no range matches.
        assertNull(container.getFineBySpeed(0));
        assertEquals("napomenutie", container.getFineBySpeed(0.5));
        assertEquals("napomenutie", container.getFineBySpeed(6));
        assertEquals("20 €", container.getFineBySpeed(6.1));
        assertEquals("DI", container.getFineBySpeed(999));
        // 1000 lies past the last max of 999, so no range matches.
        assertNull(container.getFineBySpeed(1000));
    }
}

/*
 * Checks SystemProperties.get over values set through ShadowSystemProperties. Values come back
 * trimmed. A missing key gives "" with the one-argument form and the supplied default with the
 * two-argument form. A value that is blank after trimming is treated like a missing one.
 */
package com.elmemex.aisouliulanqi;

import static org.junit.Assert.assertEquals;

import com.elmemex.aisouliulanqi.floatwindow.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {
    @Test
    public void readsTrimmedValuesAndFallsBack() {
        ShadowSystemProperties.override("debug.test.value", " on ");
        ShadowSystemProperties.override("debug.test.blank", "   ");
        assertEquals("on", SystemProperties.get("debug.test.value"));
        assertEquals("on", SystemProperties.get("debug.test.value", "off"));
        assertEquals("", SystemProperties.get("debug.test.missing"));
        assertEquals("off", SystemProperties.get("debug.test.missing", "off"));
        // "   " trims to empty, so the default "off" is returned rather than an empty string.
        assertEquals("off", SystemProperties.get("debug.test.blank", "off"));
    }
}

/*
 * Checks BasicUtils' file-size text and device-name building under Robolectric, with the Build
 * values replaced through ShadowBuild.
 */
package com.obrilor.phonechat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BasicUtilsTest {

    @Test
    public void fileSizeStepsThroughUnitsAndStopsAtTerabytes() {
        // The locale is fixed so the expected strings use a dot as the decimal separator.
        Locale.setDefault(Locale.US);
        assertEquals("1023.00 B", BasicUtils.formatFileSize(1023));
        assertEquals("1.50 KB", BasicUtils.formatFileSize(1536));
        assertEquals("3.00 GB", BasicUtils.formatFileSize(3L << 30));
        // 2048 TB stays in terabytes: there is no unit past TB.
        assertEquals("2048.00 TB", BasicUtils.formatFileSize(2048L << 40));
    }

    @Test
    public void deviceNameJoinsManufacturerOnlyWhenModelLacksIt() {
        BasicUtils utils = new BasicUtils();
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        // A lower-case manufacturer is capitalised and put before a model that does not already
        // start with it.
        assertEquals("Samsung SM-G991B", utils.getDeviceName());
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Google pixel 8");
        // Here the model already starts with the manufacturer, so it is not repeated; only the
        // word after it is capitalised.
        assertEquals("Google Pixel 8", utils.getDeviceName());
        // "1st x" becoming "1St X" shows that the first letter of each word is upper-cased even
        // when a digit comes before it.
        assertEquals("1St X", utils.capitalize("1st x"));
    }
}

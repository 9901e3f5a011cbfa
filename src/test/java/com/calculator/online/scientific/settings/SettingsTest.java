/*
 * Saves two settings and overwrites the matching static fields of Settings. It then checks that
 * load() restores the fields from storage, and that save() returns false for a key it does not
 * know.
 */
package com.calculator.online.scientific.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calculator.online.scientific.ui.CalculatorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void savedSettingsComeBackOnLoad() {
        // the manifest's Application has set up the context and loaded the settings
        assertTrue(CalculatorApp.getInstance() != null);
        assertTrue(Settings.save("settings_is_radian", true));
        assertTrue(Settings.save("unit_of_weight", "st+lb"));
        // The fields are changed after saving, so the assertions can only pass if load() reads the
        // stored values back.
        Settings.isRadian = false;
        Settings.weightUnit = "kg";

        Settings.load();

        assertTrue(Settings.isRadian);
        assertEquals("st+lb", Settings.weightUnit);
    }

    @Test
    public void saveRejectsUnknownKey() {
        assertFalse(Settings.save("no_such_setting", true));
    }
}

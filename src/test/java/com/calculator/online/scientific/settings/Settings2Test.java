package com.calculator.online.scientific.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calculator.online.scientific.ui.CalculatorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Settings2Test {

    @Test
    public void savedSettingsComeBackOnLoad() {
        // the manifest's Application has set up the context and loaded the settings
        assertTrue(CalculatorApp.getInstance() != null);
        assertTrue(Settings2.save("settings_is_radian", true));
        assertTrue(Settings2.save("unit_of_weight", "st+lb"));
        Settings2.isRadian = false;
        Settings2.weightUnit = "kg";

        Settings2.load();

        assertTrue(Settings2.isRadian);
        assertEquals("st+lb", Settings2.weightUnit);
    }

    @Test
    public void saveRejectsUnknownKey() {
        assertFalse(Settings2.save("no_such_setting", true));
    }
}

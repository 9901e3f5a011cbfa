/*
 * Drives the BMI page through its own keypad. type focuses a field and clicks digit keys found by
 * resource name. chooseUnits opens the unit chooser from the first menu entry and confirms the
 * height and weight radio choices. bmi and category read the result views. The one test checks
 * metric and imperial results and the healthy-range dialog, and that Settings.load reads back the
 * last units chosen.
 */
package com.calculator.online.scientific.bmi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The BMI page from the drawer's list: fields, keys, the unit chooser and the result panel. */
@RunWith(RobolectricTestRunner.class)
public class BmiPageTest {

    /**
     * Root view of the BMI fragment, set after the pager turns to that page; every helper reads
     * fields and keys from it.
     */
    private View page;

    private void type(int field, String digits) {
        page.findViewById(field).requestFocus();
        for (char digit : digits.toCharArray()) {
            // Digits map to ids named input_num_ followed by the digit, looked up at run time,
            // while the dot has its own id.
            int key = digit == '.' ? R.id.input_dot : page.getResources().getIdentifier("input_num_" + digit, "id",
                    page.getContext().getPackageName());
            page.findViewById(key).performClick();
        }
        Screen.idle();
    }

    /**
     * The last view in the window manager's list is the most recently added window, here the
     * chooser or the info dialog.
     */
    private static View topWindow() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    private void chooseUnits(MainActivity activity, int height, int weight) {
        ViewGroup menus = (ViewGroup) activity.findViewById(R.id.menus_layout);
        menus.getChildAt(0).performClick();
        Screen.idle();
        View chooser = topWindow();
        ((RadioGroup) chooser.findViewById(R.id.radio_group_height)).check(height);
        ((RadioGroup) chooser.findViewById(R.id.radio_group_weight)).check(weight);
        chooser.findViewById(R.id.unit_ok).performClick();
        Screen.idle();
    }

    private String bmi() {
        return ((TextView) page.findViewById(R.id.result)).getText().toString();
    }

    private String category() {
        return ((TextView) page.findViewById(R.id.bmi_result_text)).getText().toString();
    }

    @Test
    public void computesBmiInEachUnit() {
        MainActivity activity = Screen.launch();
        ((MainPager) activity.findViewById(R.id.main_pager)).setCurrentItem(2, false);
        Screen.idle();
        page = MainPagerDataBinder.BMI_FRAGMENT.getmFragment().getView();

        chooseUnits(activity, R.id.radio_cm, R.id.radio_kg);
        type(R.id.height, "175");
        type(R.id.weight, "70");
        // 175 cm and 70 kg give 70 / 1.75² = 22.86, shown as 22.9.
        assertEquals("22.9", bmi());
        assertEquals(activity.getString(R.string.healthy), category());

        page.findViewById(R.id.healthy_info).performClick();
        Screen.idle();
        // At 1.75 m, a BMI of 18.5 to 25 is 18.5 × 3.0625 = 56.66 to 25 × 3.0625 = 76.56, which is
        // the range shown.
        assertEquals("Healthy weight: 56.7 – 76.6 kg",
                ((TextView) topWindow().findViewById(R.id.bmi_recommend)).getText().toString());
        topWindow().findViewById(R.id.dialog_bg_layout).performClick();
        Screen.idle();

        // A long press on the back key clears the input before the new values are typed.
        page.findViewById(R.id.input_back).performLongClick();
        type(R.id.height, "180");
        type(R.id.weight, "100");
        // 180 cm and 100 kg give 100 / 3.24 = 30.86, shown as 30.9.
        assertEquals("30.9", bmi());
        assertEquals(activity.getString(R.string.obese), category());

        chooseUnits(activity, R.id.radio_ft_in, R.id.radio_st_lb);
        type(R.id.height_ft, "5");
        type(R.id.height_in, "10");
        type(R.id.weight_st, "11");
        // 5 ft 10 in is 70 in and 11 st is 154 lb, so 703 × 154 / 70² = 22.09, shown as 22.1; the
        // pound field is left empty.
        assertEquals("22.1", bmi());

        // the units are saved: a new start reads them back
        Settings.heightUnit = "cm";
        Settings.weightUnit = "kg";
        Settings.load();
        assertEquals("ft+in", Settings.heightUnit);
        assertEquals("st+lb", Settings.weightUnit);
    }
}

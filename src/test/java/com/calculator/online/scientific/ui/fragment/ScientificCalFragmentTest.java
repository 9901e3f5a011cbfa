/*
 * Tests the scientific page inside MainActivity: trigonometry in degrees then radians, factorial,
 * square root and square, then equals just before the fragment is removed.
 */
package com.calculator.online.scientific.ui.fragment;

import static org.junit.Assert.assertEquals;

import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scientific page as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class ScientificCalFragmentTest extends KeypadPageTest {

    @Test
    public void scientificPageCalculatesInDegreesAndRadians() {
        MainActivity activity = Screen.launch();
        ((MainPager) activity.findViewById(R.id.main_pager)).setCurrentItem(1, false);
        Screen.idle();
        page = MainPagerDataBinder.SCIENTIFIC_FRAGMENT.getmFragment().getView();
        // Degrees by default: sin 30 = 0.5.
        press(R.id.op_sin, '3', '0', R.id.display_r_paren);
        assertEquals("0.5", result());
        // After equals and one back the formula starts empty; in radians sin(π/2) = 1.
        press(R.id.display_eq, R.id.input_back, R.id.display_rad, R.id.op_sin, R.id.display_const_pi, R.id.op_div, '2');
        assertEquals("1", result());
        press(R.id.display_eq, R.id.input_back, '5', R.id.display_op_fact);
        assertEquals("120", result());
        // √9+2², where the square key is only reachable once show_more is clicked: 3+4 = 7.
        press(R.id.display_eq, R.id.input_back, R.id.display_op_sqrt, '9', R.id.display_op_add, '2');
        page.findViewById(R.id.show_more).performClick();
        press(R.id.display_op_sqr);
        assertEquals("7", result());

        // Equals, and the page leaves before the history insert reports back.
        page.findViewById(R.id.display_eq).performClick();
        // As on the basic page, the history result must reach a removed fragment without error.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(MainPagerDataBinder.SCIENTIFIC_FRAGMENT.getmFragment()).commitNow();
        Screen.idle();
    }
}

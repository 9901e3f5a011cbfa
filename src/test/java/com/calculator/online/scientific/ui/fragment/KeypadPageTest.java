/*
 * Shared helpers for the page tests: a subclass sets page to a calculator page's view, then press
 * clicks keys on it, and formula and result read its two displays.
 */
package com.calculator.online.scientific.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.calculator.online.scientific.Screen;
import com.calculator.scientific.pro.R;

/** Keys and display of a calculator page, for the tests of the basic and scientific pages. */
abstract class KeypadPageTest {

    private static final int[] DIGITS = {R.id.input_num_0, R.id.input_num_1, R.id.input_num_2, R.id.input_num_3,
            R.id.input_num_4, R.id.input_num_5, R.id.input_num_6, R.id.input_num_7, R.id.input_num_8, R.id.input_num_9};

    View page;

    /** Digits as characters, other keys by id. */
    void press(Object... keys) {
        for (Object key : keys) {
            // A character maps by its digit value, so '7' gives DIGITS[7]; anything else must be
            // an Integer id, or the cast throws.
            int id = key instanceof Character ? DIGITS[(Character) key - '0'] : (Integer) key;
            page.findViewById(id).performClick();
            // Idles after each key so the display has updated before the next key or read.
            Screen.idle();
        }
    }

    String formula() {
        return ((TextView) page.findViewById(R.id.formula)).getText().toString();
    }

    String result() {
        return ((TextView) page.findViewById(R.id.result)).getText().toString();
    }
}

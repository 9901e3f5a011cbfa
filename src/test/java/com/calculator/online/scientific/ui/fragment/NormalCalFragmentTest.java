/*
 * Tests the basic page inside a launched MainActivity: arithmetic with precedence and grouping,
 * division by zero, editing one token of the formula, pasting from the clipboard, then equals just
 * before the fragment is removed. Each step builds on the display the previous one left.
 */
package com.calculator.online.scientific.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The basic page as MainActivity hosts it: keys in, display out; the formula editor (past its guide) and paste. */
@RunWith(RobolectricTestRunner.class)
public class NormalCalFragmentTest extends KeypadPageTest {

    @Test
    public void basicPageCalculatesAndEditsItsFormula() {
        MainActivity activity = Screen.launch();
        page = MainPagerDataBinder.MAIN_FRAGMENT.getmFragment().getView();

        // Multiplication binds first: 12+7×3 is 12+21 = 33, not 57.
        press('1', '2', R.id.display_op_add, '7', R.id.op_mul, '3');
        assertEquals("12+7×3", formula());
        assertEquals("33", result());
        press(R.id.display_eq);
        assertEquals("33", formula());

        // The first back after equals leaves the formula empty, since the next digits give "1,234"
        // rather than a number starting with 3; 1234×5 = 6170.
        press(R.id.input_back, '1', '2', '3', '4', R.id.op_mul, '5');
        assertEquals("1,234×5", formula());
        assertEquals("6,170", result());

        // Seven backs clear "1,234×5", then 1÷0 with equals shows the division error in place of a
        // result.
        press(R.id.input_back, R.id.input_back, R.id.input_back, R.id.input_back, R.id.input_back, R.id.input_back, R.id.input_back,
                '1', R.id.op_div, '0', R.id.display_eq);
        assertEquals(activity.getString(R.string.error_not_div_zero), result());

        // Three backs clear "1÷0" so the formula becomes 12+7.
        press(R.id.input_back, R.id.input_back, R.id.input_back, '1', '2', R.id.display_op_add, '7');

        page.findViewById(R.id.formula).performLongClick();
        Screen.idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The long-press menu is the newest window.
        windows.get(windows.size() - 1).findViewById(R.id.item_edit).performClick();
        Screen.idle();
        View guide = (View) page.findViewById(R.id.guide_tap).getParent();
        // The guide over the editor takes two taps to dismiss.
        Screen.tap(guide);
        Screen.tap(guide);
        assertEquals(View.GONE, guide.getVisibility());
        LinearLayout tokens = (LinearLayout) page.findViewById(R.id.formula_container);
        // The last child is not a token, so the last token, "7", is second from the end.
        EditText last = (EditText) tokens.getChildAt(tokens.getChildCount() - 2);
        assertEquals("7", last.getText().toString());
        Screen.tap(last);
        press(R.id.input_back, '8');
        // Saving rebuilds the formula with the edited token: 12+8 = 20.
        Screen.tap(page.findViewById(R.id.edit_save));
        assertEquals("12+8", formula());
        assertEquals("20", result());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The pasted text is appended, and precedence gives 12+8×2 = 12+16 = 28.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "×2"));
        page.findViewById(R.id.formula).performLongClick();
        Screen.idle();
        windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(R.id.item_paste).performClick();
        Screen.idle();
        assertEquals("12+8×2", formula());
        assertEquals("28", result());

        // Equals, and the page leaves before the history insert reports back.
        page.findViewById(R.id.display_eq).performClick();
        // Removing the fragment straight after equals makes the history result arrive for a page
        // that is gone; the test passes only if idling then throws nothing.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(MainPagerDataBinder.MAIN_FRAGMENT.getmFragment()).commitNow();
        Screen.idle();
    }
}

/*
 * Evaluates display strings through CalculatorPresenter, keeping the callback's result and error
 * resource id in fields. It also drives ExpressionEditor on an OperatorEditable to check how key
 * presses change the text.
 */
package com.calculator.online.scientific.model;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editing and evaluation rules under the calculator pages: display text in, shown result or error out. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorPresenterTest {

    private String result;
    private int error;

    /**
     * The fields are reset first, so a callback that never fires leaves null and 0 instead of an
     * earlier call's values. They are read right after evaluate returns.
     */
    private void evaluate(String display) {
        result = null;
        error = 0;
        new CalculatorPresenter().evaluate(display, new Evaluator.Callback() {
            @Override
            public void onResult(String expr, String res, int errorResourceId) {
                result = res;
                error = errorResourceId;
            }
        });
    }

    @Test
    public void unreadableInputGivesTheSyntaxMessage() {
        evaluate("2×)");
        assertEquals(R.string.error_syntax, error);
    }

    @Test
    public void cubeRootIsClosedBeforeTheNextOperator() {
        // ∛8+1 gives 3 only if the root covers the 8 alone: ∛8 is 2, plus 1.
        evaluate("∛8+1");
        assertEquals("3", result);
    }

    @Test
    public void typingGroupsThousandsAndOperatorsReplaceEachOther() {
        ExpressionEditor editor = new ExpressionEditor();
        SpannableStringBuilder text = new OperatorEditable("");
        for (String key : new String[]{"1", "2", "3", "4", "+", "×"}) {
            editor.insert(text, key);
        }
        // The comma goes in after the 1 once the fourth digit arrives, and × replaces the + before
        // it.
        assertEquals("1,234×", text.toString());
        editor.insert(text, "sin(");
        // One backspace removes the whole sin( token, not just its bracket.
        editor.backspace(text);
        assertEquals("1,234×", text.toString());
    }
}

package com.calculator.online.scientific.model;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import com.calculator.online.scientific.model.core.AngleMode;
import com.calculator.scientific.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The evaluation path the calculator pages use: display text in, shown result or error out. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorPresenterTest {

    private String result;
    private int error;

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

    @After
    public void degrees() {
        AngleMode.setRadian(false);
    }

    @Test
    public void showsResultsOfTheDoneWhenExamples() {
        evaluate("12+7×3");
        assertEquals("33", result);
        evaluate("5!");
        assertEquals("120", result);
        evaluate("√9+2²");
        assertEquals("7", result);
        evaluate("1,234×5");
        assertEquals("6,170", result);
        evaluate("0.1+0.2");
        assertEquals("0.3", result);
    }

    @Test
    public void trigonometryFollowsTheAngleMode() {
        evaluate("sin(30)");
        assertEquals("0.5", result);
        AngleMode.setRadian(true);
        evaluate("sin(π÷2)");
        assertEquals("1", result);
    }

    @Test
    public void divisionByZeroAndBadInputGiveTheirMessages() {
        evaluate("1÷0");
        assertEquals(R.string.error_not_div_zero, error);
        evaluate("2×)");
        assertEquals(R.string.error_syntax, error);
    }

    @Test
    public void cubeRootIsClosedBeforeTheNextOperator() {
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
        assertEquals("1,234×", text.toString());
        editor.insert(text, "sin(");
        editor.backspace(text);
        assertEquals("1,234×", text.toString());
    }
}

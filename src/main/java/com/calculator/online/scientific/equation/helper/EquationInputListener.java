/*
 * Turns every keypad press, focus change, text change and cursor move of the equation page into
 * edits through one EquationCalculatorHelper. The helper's state also records which formula is
 * active: getActiveEditText, getActiveEditable and getActiveCursor all derive from it. Focus,
 * enter and back-key handling keep that state in step with the focused field. After cursor moves,
 * the power key's checked look shows whether the cursor sits inside a superscript. getExpressions
 * gives the fragment the converted expressions for solving.
 */
package com.calculator.online.scientific.equation.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.equation.text.SuperscriptTracker;
import com.calculator.online.scientific.equation.view.EquationDisplayView;
import com.calculator.online.scientific.equation.view.EquationEditText;
import com.calculator.online.scientific.model.text.NumberUtils;
import com.calculator.online.scientific.ui.manager.OrderFunctionManager;
import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

import java.util.ArrayList;
import java.util.List;

public class EquationInputListener implements TextWatcher, View.OnFocusChangeListener, EquationEditText.OnSelectionMoveListener, CellLayout.OnItemClickListener, CellLayout.OnItemLongClickListener {
    private EquationDisplayView displayView;
    private EquationCalculatorHelper calculatorHelper;
    private BaseFragment fragment;
    /**
     * Created in the static block on the main looper and shared by every instance; it only
     * schedules the back-press reset.
     */
    private static final Handler mainHandler;

    /**
     * Counts rapid back presses. resetBackCount sets it back to 1 one second after the last press.
     */
    private int backPressCount = 1;

    private Runnable resetBackCount = new Runnable() {
        @Override
        public void run() {
            backPressCount = 1;
        }
    };



    public EquationInputListener(BaseFragment fragment, EquationDisplayView displayView) {
        this.fragment = fragment;
        this.displayView = displayView;
        this.calculatorHelper = new EquationCalculatorHelper();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // getActiveEditText is chosen from the state itself, so this keeps INPUT as INPUT and
        // moves every other state, RESULT and ERROR included, to INPUT_SUB.
        if (getActiveEditText() == displayView.getFormula()) {
            calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT);
        } else {
            calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT_SUB);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focus only switches between INPUT and INPUT_SUB; RESULT and ERROR are left as they
            // are.
            if (v.getId() == R.id.formula_edit
                    && calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT_SUB) {
                calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT);
            } else if (v.getId() == R.id.formula_sub_edit
                    && calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT) {
                calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT_SUB);
            }

            // With a plain cursor rather than a selected range, the power key is refreshed for the
            // newly focused field.
            if (getActiveEditText() != null
                    && getActiveEditText().getSelectionEnd() == getActiveEditText().getSelectionStart()) {
                onSelectionMove(getActiveEditText(), getActiveEditText().getSelectionStart());
            }
        }
    }


    @Override
    public void onSelectionMove(EditText editText, int selStart) {
        SuperscriptTracker tracker = null;
        if (editText.getId() == R.id.formula_edit) {
            // 正式表达式
            tracker = calculatorHelper.getTrackers()[0];
        } else if (editText.getId() == R.id.formula_sub_edit) {
            tracker = calculatorHelper.getTrackers()[1];
        }
        assert tracker != null;

        // 如果光标所在的位置，属于上标，改变^按键状态
        int superscriptIndex = tracker.findNearbySuperscript(selStart);

        // The power key lives in the keypad, reached through the display view's parent.
        ItemView view = ((View) displayView.getParent()).findViewById(R.id.input_index);
        if (superscriptIndex == -1) {
            view.setChecked(false);
        } else {
            int superscriptEnd = NumberUtils.skipDigits(editText.getText(), superscriptIndex);
            if ((selStart >= superscriptIndex) && (selStart <= superscriptEnd)) {
                view.setChecked(true);
            } else {
                view.setChecked(false);
            }
        }
    }


    private EditText getActiveEditText() {
        return calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT
                ? displayView.getFormula()
                : (calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT_SUB
                ? displayView.getSubFormula()
                : null);

    }

    private Editable getActiveEditable() {
        return getActiveEditText() == null ? null : getActiveEditText().getText();
    }

    /**
     * Returns 0 with no active field, the text length minus one when a range is selected, and the
     * cursor position otherwise. Example: "2x+5" with a range selected gives 3.
     */
    private int getActiveCursor() {
        return getActiveEditText() == null
                ? 0
                : (getActiveEditText().getSelectionStart() != getActiveEditText().getSelectionEnd()
                ? getActiveEditText().getText().length() - 1
                : getActiveEditText().getSelectionStart());
    }

    @Override
    public void onItemClick(ItemView view) {
        switch (view.getId()) {
            case R.id.input_back: {
                // A checked back key means a full clear: both formulas and trackers are emptied.
                // If input was in the sub-formula, it returns to the main formula and the bracket
                // is hidden.
                if (view.isChecked()) {
                    // 长按过了，显示的是AC
                    view.setChecked(false);
                    calculatorHelper.clearBoth(displayView.getFormula().getText(), displayView.getSubFormula().getText());
                    if (calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT_SUB) {
                        calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT);
                        displayView.hideBracket(true);
                    }
                } else {
                    // 短按
                    if (!calculatorHelper.deleteText(getActiveEditable(), getActiveCursor())) {
                        if (calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT_SUB) {
                            displayView.hideBracket(true);
                            calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT);
                        }
                        onSelectionMove(getActiveEditText(), 0);
                    }
                }
                // The count starts at 1 and grows on each press within a second of the previous
                // one. Presses one to four take it to 5, so the fifth press finds 5, shows the
                // toast and resets the count.
                if (backPressCount >= 5) {
                    Toast.makeText(ContextHolder.getContext(), R.string.equation_back_click_toast, Toast.LENGTH_SHORT).show();
                    EventTracker.getInstance().track("f000_equ_f_pentaclick");
                    backPressCount = 1;
                    break;
                }
                // Removing the pending reset before posting it again keeps a single reset, timed
                // from this press.
                mainHandler.removeCallbacks(resetBackCount);
                backPressCount++;
                mainHandler.postDelayed(resetBackCount, 1000L);
                break;
            }
            case R.id.input_index: {
                // The power key inserts no character. The tracker records the cursor position, and
                // digits typed there become superscript.
                calculatorHelper.insertText(getActiveEditable(), ContextHolder.getContext().getString(R.string.input_op_pow), getActiveCursor());
                ItemView indexBtn = ((View) displayView.getParent()).findViewById(R.id.input_index);
                indexBtn.setChecked(true);
                EventTracker.getInstance().track("c000_equ_c_ab");
                break;
            }
            case R.id.input_enter: {
                // Enter opens the sub-formula only from the main one; pressed in the sub-formula,
                // it only logs the event.
                if (calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT) {
                    displayView.showBracket();
                    calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT_SUB);
                    displayView.getSubFormula().requestFocus();
                }
                EventTracker.getInstance().track("c000_equ_c_enter");
                break;
            }
            case R.id.display_solve: {
                // The fragment does the solving and reads getExpressions back from this listener.
                fragment.onPanelShown();
                EventTracker.getInstance().track("c000_equ_c_solve");
                OrderFunctionManager.getInstance().addUsage(MainPagerDataBinder.BEAN_ID_EQUATION);
                break;
            }
            default: {
                // Every other key inserts its value string at the cursor, and the tracker decides
                // whether it becomes superscript.
                calculatorHelper.insertText(getActiveEditable(), view.getValue(), getActiveCursor());
                if (view.getValue().equals(fragment.getString(R.string.input_symbol_y))) {
                    EventTracker.getInstance().track("c000_equ_c_y");
                } else if (view.getValue().equals(fragment.getString(R.string.input_symbol_x))) {
                    EventTracker.getInstance().track("c000_equ_c_x");
                }
            }
        }
    }

    @Override
    public void onItemLongClick(ItemView view) {
        // Same full clear as a back press in the checked state, plus unchecking the power key
        // since no superscript is left.
        if (view.getId() == R.id.input_back) {
            calculatorHelper.clearBoth(displayView.getFormula().getText(), displayView.getSubFormula().getText());
            ItemView index = ((View) displayView.getParent()).findViewById(R.id.input_index);
            index.setChecked(false);
            if (calculatorHelper.getState() == EquationCalculatorHelper.EquationState.INPUT_SUB) {
                calculatorHelper.setState(EquationCalculatorHelper.EquationState.INPUT);
                displayView.hideBracket(true);
            }
            EventTracker.getInstance().track("c000_equ_c_clear");
        }
    }

    /**
     * Each formula is converted by toExpression and added only if non-empty, main first. When both
     * are empty the fixed "2x+5==9" is used, so the array always holds one or two strings.
     */
    public Object[] getExpressions() {
        List<String> exprs = new ArrayList<>();
        String eq = calculatorHelper.toExpression(displayView.getFormula().getText());
        String subEq = calculatorHelper.toExpression(displayView.getSubFormula().getText());
        if (!TextUtils.isEmpty(eq)) {
            exprs.add(eq);
        }
        if (!TextUtils.isEmpty(subEq)) {
            exprs.add(subEq);
        }
        if (TextUtils.isEmpty(eq) && TextUtils.isEmpty(subEq)) {
            exprs.add("2x+5==9");
        }
        return exprs.toArray();
    }

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}

/*
 * Connects the BMI keypad to the input fields. Key clicks insert text into the field the host
 * layout reports as focused, or backspace it, and a long press on the back key empties all six
 * fields. As the TextWatcher on those fields it strips a leading decimal separator and asks the
 * host layout to recompute the BMI after each change. The host arrives through setLayout and must
 * be a BmiCalculatorLayout; until then only afterTextChanged is guarded against a null host.
 */
package com.calculator.online.scientific.bmi;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

public class BmiKeypadListener implements TextWatcher, CellLayout.OnItemClickListener, CellLayout.OnItemLongClickListener {

    private BmiCalculatorLayout displayLayout;
    private BmiInputHelper inputHelper = new BmiInputHelper();

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A value may not start with a decimal separator
        if (charSequence.toString().indexOf('.') == 0 || charSequence.toString().indexOf(',') == 0) {
            // Example: typing "." into an empty field gives index 0, so the separator is
            // backspaced away, while "1.5" has index 1 and stays. The edit goes to the focused
            // field's Editable through the same helper the keys use.
            inputHelper.removeLastInput(displayLayout.getCurrentFocusEditText().getText());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text can change before setLayout is called, so the recompute is skipped while no host is
        // set.
        if (displayLayout != null) {
            displayLayout.calculateBmi();
        }
    }

    @Override
    public void onItemClick(ItemView item) {
        // Only the back key is handled specially; every other key inserts its ItemView value into
        // the focused field.
        switch (item.getId()) {
            case R.id.input_back:
                if (displayLayout.getCurrentFocusEditText() != null) {
                    // Backspace on an empty field moves focus to the previous field
                    if (TextUtils.isEmpty(displayLayout.getCurrentFocusEditText().getText())) {
                        // Backward order: weight or st to cm height or inches, lb to st,
                        // inches to feet. The cm height and feet fields have nothing
                        // before them.
                        if (displayLayout.getCurrentFocusEditText() == displayLayout.getDisplayView().getWeightEditText()) {
                            EditText height = "cm".equals(Settings.heightUnit) ? displayLayout.getDisplayView().getHeightEditText()
                                    : displayLayout.getDisplayView().getHeightInEditText();
                            // requestFocus has no effect on a view that is not focusable, so
                            // focusability is set first.
                            height.setFocusable(true);
                            height.requestFocus();
                        } else if (displayLayout.getCurrentFocusEditText()
                                == displayLayout.getDisplayView().getWeightLbEditText()) {
                            displayLayout.getDisplayView().getWeightStEditText().setFocusable(true);
                            displayLayout.getDisplayView().getWeightStEditText().requestFocus();
                        } else if (displayLayout.getCurrentFocusEditText()
                                == displayLayout.getDisplayView().getWeightStEditText()) {
                            if ("cm".equals(Settings.heightUnit)) {
                                displayLayout.getDisplayView().getHeightEditText().setFocusable(true);
                                displayLayout.getDisplayView().getHeightEditText().requestFocus();
                            } else {
                                displayLayout.getDisplayView().getHeightInEditText().setFocusable(true);
                                displayLayout.getDisplayView().getHeightInEditText().requestFocus();
                            }

                        } else if (displayLayout.getCurrentFocusEditText()
                                == displayLayout.getDisplayView().getHeightInEditText()) {
                            displayLayout.getDisplayView().getHeightFtEditText().setFocusable(true);
                            displayLayout.getDisplayView().getHeightFtEditText().requestFocus();
                        }
                    }
                    // This runs whether or not focus moved, and acts on whatever field
                    // getCurrentFocusEditText returns after the focus request above.
                    inputHelper.removeLastInput(displayLayout.getCurrentFocusEditText().getText());
                }
                break;
            default:
                if (displayLayout.getCurrentFocusEditText() != null) {
                    inputHelper.appendInput(displayLayout.getCurrentFocusEditText().getText(), item.getValue());
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(ItemView item) {
        // Long presses on any key other than back are ignored.
        switch (item.getId()) {
            case R.id.input_back:
                if (displayLayout.getCurrentFocusEditText() != null) {
                    // All six fields are cleared, including those hidden by the current units.
                    inputHelper.clearText(displayLayout.getDisplayView().getHeightEditText().getText());
                    inputHelper.clearText(displayLayout.getDisplayView().getHeightFtEditText().getText());
                    inputHelper.clearText(displayLayout.getDisplayView().getHeightInEditText().getText());
                    inputHelper.clearText(displayLayout.getDisplayView().getWeightEditText().getText());
                    inputHelper.clearText(displayLayout.getDisplayView().getWeightLbEditText().getText());
                    inputHelper.clearText(displayLayout.getDisplayView().getWeightStEditText().getText());

                    // An unfocused field that lost focus while holding text still has the blank
                    // hint it got on gaining focus, so after clearing it would show nothing. The
                    // cm height hint is therefore put back when focus is on a weight field.
                    if ((displayLayout.getDisplayView().getCurrentFocusEditText()
                            == displayLayout.getDisplayView().getWeightEditText()
                            || displayLayout.getDisplayView().getCurrentFocusEditText()
                            == displayLayout.getDisplayView().getWeightStEditText()
                            || displayLayout.getDisplayView().getCurrentFocusEditText()
                            == displayLayout.getDisplayView().getWeightLbEditText())
                            && Settings.heightUnit.equals("cm")) {
                        displayLayout.getDisplayView().getHeightEditText().setHint(displayLayout.getContext().getString(R.string.height));
                    }
                    // The weight hint is put back in the same way when focus is on a height field,
                    // but only for the "kg" unit.
                    if ((displayLayout.getDisplayView().getCurrentFocusEditText()
                            == displayLayout.getDisplayView().getHeightEditText()
                            || displayLayout.getDisplayView().getCurrentFocusEditText()
                            == displayLayout.getDisplayView().getHeightFtEditText()
                            || displayLayout.getDisplayView().getCurrentFocusEditText()
                            == displayLayout.getDisplayView().getHeightInEditText())
                            && Settings.weightUnit.equals("kg")) {
                        displayLayout.getDisplayView().getWeightEditText().setHint(displayLayout.getContext().getString(R.string.weight));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marker type with no methods; setLayout casts it, so callers must pass a BmiCalculatorLayout
     * or get a ClassCastException.
     */
    public interface CalculatorLayoutHost {
    }

    public void setLayout(CalculatorLayoutHost host) {
        displayLayout = (BmiCalculatorLayout) host;
    }
}

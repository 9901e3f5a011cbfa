/*
 * Runs the basic calculator page. onCreateView builds the layout once and wires a single
 * CalculatorInputHandler as key listener, backspace listener and formula text watcher. The
 * Evaluator reports back through onResult, which writes the display and moves the handler among
 * the INPUT, EVALUATE, ERROR and RESULT states. A finished result is saved to history in the
 * background and handed to MainActivity, while the formula animates into the result. The host must
 * be MainActivity, because the listeners cast getActivity() to it.
 */
package com.calculator.online.scientific.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calculator.calculator.tools.task.ResultCallback;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.history.task.HistoryTask;
import com.calculator.online.scientific.model.Evaluator;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.helper.CalculatorInputHandler;
import com.calculator.online.scientific.ui.helper.CalculatorState;
import com.calculator.online.scientific.ui.helper.FormulaEditController;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.online.scientific.ui.widget.DisplayErrorView;
import com.calculator.online.scientific.ui.widget.NormalCalDisplayView;
import com.calculator.online.scientific.ui.widget.NormalCalLayout;
import com.calculator.scientific.pro.R;

public class NormalCalFragment extends InputFragment implements Evaluator.Callback {

    private NormalCalLayout layout;

    private NormalCalDisplayView displayView;

    private CellLayout inputLayout;

    private CalculatorInputHandler calcHelper;

    private DisplayErrorView errorView;

    /**
     * Passes the formula and result the display asks for to MainActivity's history input.
     */
    private NormalCalDisplayView.HistoryListener historyListener = new NormalCalDisplayView.HistoryListener() {
        @Override
        public void onHistoryRequested(String formula, String result) {
            ((MainActivity) getActivity()).updateHistoryInput(formula, result);
        }
    };

    @Override
    public boolean consumeBackPress() {
        boolean consume = false;

        // Back is consumed only while the formula editor is open, and the editor is then reset.
        // Otherwise false lets the press go on.
        if (displayView != null && displayView.isEditingFormula()) {
            displayView.resetFormulaEditor();
            consume = true;
        }

        return consume;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only on the first call and the same view is returned afterwards, so
        // the views and the handler last as long as the fragment.
        if (layout == null) {
            layout = (NormalCalLayout) inflater.inflate(R.layout.fragment_main, container, false);
            // The toolbar is shown while the formula is being edited and hidden otherwise.
            layout.setOnFormulaEditViewListener(new FormulaEditController.EditStateListener() {
                @Override
                public void onEditStateChanged(boolean editing) {
                    ((MainActivity)getActivity()).setToolbarVisible(editing);
                }
            });
            calcHelper = new CalculatorInputHandler(this);
            layout.setItemClickListener(calcHelper);
            layout.setCellItemListener(R.id.input_back, calcHelper);
            // Backspace starts disabled, and the rad cell's enabled state follows
            // Settings.isRadian.
            layout.setCellEnabled(R.id.input_back, false);
            layout.setCellEnabled(R.id.display_rad, Settings.isRadian);

            displayView = (NormalCalDisplayView) layout.findViewById(R.id.main_display);
            displayView.setCalculatorViewHelper(calcHelper);
            displayView.addFormulaTextWatcher(calcHelper);
            inputLayout = (CellLayout) layout.findViewById(R.id.normal_input_layout);
            errorView = (DisplayErrorView) layout.findViewById(R.id.iv_error_bg);
            displayView.setHistoryListener(historyListener);
        }

        return layout;
    }

    @Override
    public void onResult(final String formula, final String result, final int errResId) {
        // In INPUT state the result is a live preview and is shown as it is, whatever errResId
        // says.
        if (calcHelper.getState() == CalculatorState.INPUT) {
            displayView.getResultView().setText(result);
        } else if (errResId != -1) {
            if (calcHelper.getState() == CalculatorState.EVALUATE) {
                calcHelper.setState(CalculatorState.ERROR);
            }
            displayView.getResultView().setText(errResId);
            errorView.showError();
            displayView.shakeDisplays();
        } else if (!TextUtils.isEmpty(result)) {
            HistoryTask.createInsertTask(result, formula).addObserver(new ResultCallback() {
                @Override
                public void handleHistoryItem(Object o) {
                    // The observer receives an untyped object and treats it as the inserted
                    // HistoryItem.
                    onHistoryItemInserted((HistoryItem) o);
                }

                public void onHistoryItemInserted(HistoryItem item) {
                    super.handleHistoryItem(item);
                    // A fragment already detached has no activity to hand the item to.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).addHistoryItem(item);
                    }
                }
            }).execute();
            displayView.animateFormulaToResult(result, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    calcHelper.setState(CalculatorState.RESULT);
                }
            });
        } else {
            // With an empty result and no error, an evaluation falls back to INPUT.
            if (calcHelper.getState() == CalculatorState.EVALUATE) {
                calcHelper.setState(CalculatorState.INPUT);
            }
        }
    }

    @Override
    public Editable getInputText() {
        // Returns null before onCreateView has run.
        return displayView == null ? null : displayView.getFormulaView().getText();
    }

    public Editable getResultText() {
        return displayView == null ? null : displayView.getResultView().getText();
    }

    @Override
    public boolean handleKey(int id) {
        // Only the equals key is consumed, and only while the formula is being edited, by
        // dismissing the editor. Every other key returns false for the caller to handle.
        if (R.id.display_eq == id && displayView.isEditingFormula()) {
            displayView.dismissFormulaEditor();
            return true;
        }

        return false;
    }

    @Override
    public View getInputView() {
        return inputLayout;
    }

    @Override
    public void applyTransition(float transitionPercentage) {
        super.applyTransition(transitionPercentage);

        if (layout != null) {
            // Fades as the transition advances: 0.25 gives alpha 0.75, and 1 makes the page
            // invisible.
            layout.setAlpha(1.0f - transitionPercentage);
        }
    }

    @Override
    public void resetDisplay() {
        // There is nothing to hide before the layout exists.
        if (layout != null) {
            layout.hideBubble();
        }
    }
}

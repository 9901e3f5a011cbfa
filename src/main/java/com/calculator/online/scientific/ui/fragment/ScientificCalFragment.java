/*
 * Runs the scientific calculator page. onCreateView builds the layout once and wires a single
 * CalculatorInputHandler to keys, backspace and formula text. onResult writes previews, errors and
 * finished results while moving the handler's state, and finished results go to history in the
 * background and to MainActivity. Each time the page becomes visible it logs an event and, on a
 * worker thread, counts entries in shared preferences to fire an AppsFlyer event. getInputText and
 * onInputReset use views without null checks, so they need onCreateView to have run.
 */
package com.calculator.online.scientific.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.task.ResultCallback;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.history.task.HistoryTask;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.model.Evaluator;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.helper.CalculatorInputHandler;
import com.calculator.online.scientific.ui.helper.CalculatorState;
import com.calculator.online.scientific.ui.helper.FormulaEditController;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.online.scientific.ui.widget.DisplayErrorView;
import com.calculator.online.scientific.ui.widget.NormalCalDisplayView;
import com.calculator.online.scientific.ui.widget.ScientificCalLayout;
import com.calculator.scientific.pro.R;

public class ScientificCalFragment extends InputFragment implements Evaluator.Callback {

    private ScientificCalLayout layout;

    private NormalCalDisplayView displayView;

    private CellLayout inputLayout;

    private DisplayErrorView errorView;

    private CalculatorInputHandler calcHelper;

    /**
     * Passes the formula and result the display asks for to MainActivity's history input, so the
     * host must be MainActivity.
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
            layout = (ScientificCalLayout) inflater.inflate(R.layout.fragment_scientific_layout, container, false);
            calcHelper = new CalculatorInputHandler(this);
            layout.setItemClickListener(calcHelper);
            layout.setCellItemListener(R.id.input_back, calcHelper);
            // Backspace starts disabled, and the rad cell's enabled state follows
            // Settings.isRadian.
            layout.setCellEnabled(R.id.input_back, false);
            layout.setCellEnabled(R.id.display_rad, Settings.isRadian);
            // The toolbar is shown while the formula is being edited and hidden otherwise.
            layout.setOnFormulaEditViewListener(new FormulaEditController.EditStateListener() {
                @Override
                public void onEditStateChanged(boolean editing) {
                    ((MainActivity)getActivity()).setToolbarVisible(editing);
                }
            });

            displayView = (NormalCalDisplayView) layout.findViewById(R.id.main_display);
            displayView.setCalculatorViewHelper(calcHelper);
            displayView.addFormulaTextWatcher(calcHelper);
            // The input view reported by getInputView is scientific_first_layout.
            inputLayout = (CellLayout) layout.findViewById(R.id.scientific_first_layout);
            errorView = (DisplayErrorView) layout.findViewById(R.id.iv_error_bg);
            displayView.setHistoryListener(historyListener);

        }

        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only becoming visible is counted, and hiding does nothing.
        if (isVisibleToUser) {
            EventTracker.getInstance().track("f000_sci_f_main");
            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    // The task runs later on a worker, so the fragment may have lost its context
                    // by then.
                    if (getContext() != null){
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("sp_file_uac", Context.MODE_MULTI_PROCESS);
                        // The counter defaults to 1 and is stored one higher on each visit. The
                        // first visit reads 1 and writes 2, and the second reads 2 and writes 3.
                        // The third reads 3, fires the "scientific" event and writes 4, so the
                        // event fires on the third visit and not on later ones.
                        int enterTime = sharedPreferences.getInt("enter_scientific_times", 1);
                        if (enterTime == 3){
                            AppsFlyerLib.getInstance().trackEvent(ContextHolder.getContext(),"scientific",null);
                        }
                        // commit writes synchronously, and here that happens on the worker thread.
                        sharedPreferences.edit().putInt("enter_scientific_times", ++enterTime).commit();
                    }
                }
            });
        }
    }

    @Override
    public void onInputReset() {
        // Uses layout without a null check, so it needs onCreateView to have run.
        layout.toggleExpand();
    }

    @Override
    public void onResult(final String formula, final String result, final int errResId) {
        if (calcHelper.getState() == CalculatorState.INPUT) {
            // In INPUT state the result is a live preview and is shown as it is, whatever errResId
            // says.
            displayView.getResultView().setText(result);
        } else if (errResId != -1) {
            // An error moves the state to ERROR only when an evaluation was in progress, but the
            // message, error background and shake happen either way.
            if (calcHelper.getState() == CalculatorState.EVALUATE) {
                calcHelper.setState(CalculatorState.ERROR);
            }
            displayView.getResultView().setText(errResId);
            errorView.showError();
            displayView.shakeDisplays();
        } else if (!TextUtils.isEmpty(result)) {
            // A non-empty result with no error is a finished evaluation. It is stored in history
            // and animated in, and the state becomes RESULT only when the animation ends.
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
        // Unlike the basic page, there is no null check here, so displayView must exist.
        return displayView.getFormulaView().getText();
    }

    @Override
    public boolean handleKey(int id) {
        // Only the equals key is consumed, and only while the formula is being edited, by
        // dismissing the editor. Every other key returns false.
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
            // Fades as the transition advances: 0.5 gives alpha 0.5, and 1 makes the page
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

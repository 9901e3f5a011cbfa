/*
 * Runs the equation-solving page. The view tree and keypad are built once, and all key, focus,
 * text and cursor events go to a single EquationInputListener, which calls onPanelShown to start a
 * solve. A solve snapshots the expressions and both formula texts, shows a progress overlay, and
 * runs SymjaEngine on a new thread. The outcome is posted back through ContextHolder.postWorker,
 * and a 5-second timeout is posted the same way. Page visibility drives the one-time guide dialog
 * and a count of entries kept in shared preferences, and applyTransition fades the root view from
 * an outside transition value.
 */
package com.calculator.online.scientific.equation.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.ad.equationresult.EquationResultAdManager;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.equation.dialog.EquationGuideDialog;
import com.calculator.online.scientific.equation.activity.SolutionActivity;
import com.calculator.online.scientific.equation.helper.EquationInputListener;
import com.calculator.online.scientific.equation.view.EquationDisplayView;
import com.calculator.online.scientific.model.symja.SymjaEngine;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.scientific.pro.R;

public class EquationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 方程式界面的根布局，用于实现alpha变化，逐渐显示方程式界面
     */
    private View rootView;

    /**
     * 显示方程式和子方程式的view
     */
    private EquationDisplayView displayView;
    /**
     * 键盘布局
     */
    private CellLayout keyboardLayout;
    /**
     * 按键、焦点和文本变化的监听器
     */
    private EquationInputListener inputListener;


    /**
     * Spinner and the backdrop behind it are always shown and hidden together; the spinner's
     * visibility is what the result and timeout runnables test.
     */
    private ProgressBar progressBar;
    private FrameLayout progressBg;
    // Counts the solves started; a result, error or timeout of an earlier one is stale.
    private int solveCount;

    /**
     * Kept so that the hide path of setUserVisibleHint can dismiss a guide that is still on
     * screen.
     */
    private EquationGuideDialog guideDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built and wired only on the first call. Later calls return the same
        // rootView, so listeners are never added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_layout_equation, container, false);
            displayView = rootView.findViewById(R.id.display_layout);
            keyboardLayout = rootView.findViewById(R.id.keyboard_layout);

            progressBar = rootView.findViewById(R.id.progress);
            progressBg = rootView.findViewById(R.id.progress_bg);
            // Setting a click listener makes the backdrop clickable. While it is visible it takes
            // taps that would otherwise reach the keypad and formulas beneath; onClick itself does
            // nothing.
            progressBg.setOnClickListener(this);

            // One listener serves both formulas and the keypad, so it can switch between main and
            // sub input as focus and text move.
            inputListener = new EquationInputListener(this, displayView);
            keyboardLayout.setOnItemClickListener(inputListener);
            // Only the back key has a long-press action, which clears both formulas.
            keyboardLayout.setOnItemLongClickListener(R.id.input_back, inputListener);
            displayView.getFormula().setOnFocusChangeListener(inputListener);
            displayView.getSubFormula().setOnFocusChangeListener(inputListener);
            displayView.getFormula().addTextChangedListener(inputListener);
            displayView.getSubFormula().addTextChangedListener(inputListener);
            displayView.getFormula().setOnSelectionMoveListener(inputListener);
            displayView.getSubFormula().setOnSelectionMoveListener(inputListener);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume the system keyboard is kept hidden and the main formula takes focus, so
        // key input starts in the main equation.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        displayView.getFormula().setFocusable(true);
        displayView.getFormula().requestFocus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The guide is skipped while the fragment is detached. Its flag defaults to true and
            // is written false right after showing, so the guide appears once unless the hide
            // branch restores the flag.
            if (getActivity() != null) {
                // 检测是否需要展示教程
                SharedPreferences sp = PreferenceUtils.getPreferences("sp_default_multi_process");
                if (sp.getBoolean("equation_guide_show", true)) {
                    guideDialog = new EquationGuideDialog(getContext());
                    guideDialog.show();
                    sp.edit().putBoolean("equation_guide_show", false).commit();
                }
            }
            // The entry count is read with a default of 1 and written back one higher. The first
            // visible entry reads 1, the second reads 2, and the third reads 3, so the AppsFlyer
            // event is sent only on the third entry; later entries read 4 and up.
            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    if(getContext() != null) {
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("sp_file_uac", Context.MODE_MULTI_PROCESS);
                        int enterTimes = sharedPreferences.getInt("enter_equation_times", 1);
                        if (enterTimes == 3) {
                            AppsFlyerLib.getInstance().trackEvent(ContextHolder.getContext(), "equation", null);
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("enter_equation_times", ++enterTimes).commit();
                    }
                }
            });

            EventTracker.getInstance().track("f000_equ_f_main");
        } else {
            // A guide still showing when the page is hidden is dismissed and its flag reset to
            // true, so it shows again on the next visible entry.
            ContextHolder.postWorker(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (guideDialog != null && guideDialog.isShowing()) {
                            guideDialog.dismiss();
                            SharedPreferences sp = PreferenceUtils.getPreferences("sp_default_multi_process");
                            sp.edit().putBoolean("equation_guide_show", true).commit();
                        }
                    }
                }
            });
        }

    }


    @Override
    public void onPanelShown() {
        // The listener returns expressions that are already converted; the ad request is made only
        // when there is something to solve.
        EquationResultAdManager adManager = new EquationResultAdManager();
        Object[] objects = inputListener.getExpressions();

        if (objects != null && objects.length > 0) {
            adManager.requestAd();
            final String[] exprs = new String[objects.length];
            final CharSequence[] texts = new CharSequence[2];

            for (int i = 0; i < objects.length; i++) {
                exprs[i] = (String) objects[i];
            }
            // Spannable copies of both formulas are taken now, so later edits do not change what
            // the solution screen or the error event receive.
            texts[0] = new SpannableStringBuilder(displayView.getFormula().getText());
            texts[1] = new SpannableStringBuilder(displayView.getSubFormula().getText());
            // Progress visibility doubles as the pending flag. The result and timeout runnables
            // both check it, and whichever runs first hides it, so the other does nothing. Those of
            // an earlier solve do nothing once another has started.
            final int solve = ++solveCount;
            progressBar.setVisibility(View.VISIBLE);
            progressBg.setVisibility(View.VISIBLE);
            // The solve runs off the calling thread. Any exception, including the one thrown below
            // for an empty answer, ends in the error toast.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EvalResult result = new SymjaEngine().solve(false, exprs);
                        // A result whose text has no "->" counts as no solution. Throwing here
                        // sends it to the same catch as an engine failure.
                        if (result == null || !result.toString().contains("->")) {
                            throw new NullPointerException();
                        }

                        ContextHolder.postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (solve != solveCount) {
                                    return;
                                }
                                // If the timeout already hid the progress, or the page has left
                                // its activity, this late result is dropped and no solution
                                // screen opens.
                                if (progressBar.getVisibility() == View.VISIBLE && getActivity() != null) {
                                    EventTracker.getInstance().track("c000_equ_f_result");
                                    // Passes the formula copies, the converted expressions and
                                    // whether the sub-formula bracket is shown.
                                    SolutionActivity.start(getActivity(), texts, exprs, displayView.isBracketShown());
                                }
                                // Hidden whether or not the screen opened, which also makes the
                                // pending timeout do nothing.
                                progressBar.setVisibility(View.GONE);
                                progressBg.setVisibility(View.GONE);
                            }
                        });

                    } catch (Exception e) {
                        // 方程式输入错误
                        ContextHolder.postWorker(new Runnable() {
                            @Override
                            public void run() {
                                if (solve != solveCount) {
                                    return;
                                }
                                progressBar.setVisibility(View.GONE);
                                progressBg.setVisibility(View.GONE);
                                Toast.makeText(ContextHolder.getContext(), ContextHolder.getContext().getString(R.string.equation_wrong_tip), Toast.LENGTH_SHORT).show();
                                EventTracker.getInstance().track("u000_equ_u_xjbs", "", "", "", "", texts[0].toString() + "," + texts[1].toString());
                            }
                        });

                    }
                }
            });
            thread.start();
            // 求解超时提示
            ContextHolder.postWorkerDelayed(new Runnable() {
                @Override
                public void run() {
                    if (solve == solveCount && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                        progressBg.setVisibility(View.GONE);
                        Toast.makeText(ContextHolder.getContext(), ContextHolder.getContext().getString(R.string.equation_time_out), Toast.LENGTH_SHORT).show();
                        EventTracker.getInstance().track("u000_equ_u_timeout");
                    }
                }
            }, 5 * 1000);
        } else {
            // With no expressions, the overlay is hidden and the wrong-input tip is shown at once,
            // tracked as no input.
            progressBar.setVisibility(View.GONE);
            progressBg.setVisibility(View.GONE);
            Toast.makeText(ContextHolder.getContext(), getResources().getString(R.string.equation_wrong_tip), Toast.LENGTH_SHORT).show();
            EventTracker.getInstance().track("u000_equ_u_xjbs", "", "", "", "", "no input");
        }
    }

    @Override
    public void applyTransition(float transition) {
        // rootView is null until onCreateView runs, so early calls are ignored. Alpha is 1 -
        // transition: 0 shows the page fully, 0.25 gives 0.75, and 1 hides it.
        if (rootView != null) {
            rootView.setAlpha(1 - transition);
        }
    }
}

/*
 * Handles the two buttons of the first-run scanning guide. The take button opens the result page
 * for a fixed sample formula converted by LatexConverter, then after 500 ms records the guide as
 * done and builds the real scan view. Skip does the same at once and also refreshes the scan
 * state. Both then drop the fragment reference, so later taps do nothing.
 */
package com.calculator.online.scientific.scanning.helper;

import android.view.View;

import com.calculator.calculator.tools.ContextHolder;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.scanning.activity.ScanningResultActivity;
import com.calculator.online.scientific.scanning.fragment.ScanFragment;
import com.calculator.scientific.pro.R;

public class ScanningGuideHelper implements View.OnClickListener {
    private ScanFragment fragment;

    public ScanningGuideHelper(ScanFragment fragment, View rootView) {
        this.fragment = fragment;
        rootView.findViewById(R.id.iv_take).setOnClickListener(this);
        rootView.findViewById(R.id.tv_skip).setOnClickListener(this);
    }
    /** The formula that the guide's sample picture (training_scanning_result) shows. */
    private static final String SAMPLE_FORMULA = "x^{2}-5x+6=0";

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_take) {
            if (fragment != null) {
                // The sample is converted on the click, so the result page receives a ready
                // expression.
                BaseMathViewExpr mathViewExpr = LatexConverter.convert(SAMPLE_FORMULA);
                ScanningResultActivity.start(fragment, SAMPLE_FORMULA, null, mathViewExpr);
                ContextHolder.postWorkerDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishGuide();
                        clearFragment();
                    }
                }, 500);
            }
        } else if (view.getId() == R.id.tv_skip) {
            if (fragment != null) {
                finishGuide();
                fragment.refreshScanState();
                clearFragment();
            }
        }
    }
    /**
     * The stored is_trained_scanning flag marks the guide as seen; the null check keeps a delayed
     * call after skip from running twice.
     */
    private void finishGuide() {
        if (fragment != null) {
            PreferenceUtils.getInstance("sp_default_main_process")
                    .putBoolean("is_trained_scanning", true);
            fragment.initScanView();
        }
    }
    private void clearFragment() {
        fragment = null;
    }
}

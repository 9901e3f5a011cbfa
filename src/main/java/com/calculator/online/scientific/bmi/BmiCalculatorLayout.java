/*
 * Reads height and weight from the edit fields of a BmiDisplayLayout and picks one of four field
 * combinations from Settings.heightUnit and Settings.weightUnit. It then computes BMI and the
 * lowest and highest healthy weight through BmiCalculator. On inflation a BmiKeypadListener is
 * wired in as text watcher and keypad click listener, with this layout set as its host. Each
 * successful calculation writes the result text, tracks an event, and sets the healthy-info
 * visibility and category text from the same value. The last computed values stay in fields and
 * are exposed through getters.
 */
package com.calculator.online.scientific.bmi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.helper.TextFormatHelper;
import com.calculator.online.scientific.ui.widget.CellLayout;
import com.calculator.scientific.pro.R;
import com.cs.statistic.utiltool.DrawUtils;

/**
 * BMI screen. It computes BMI from whichever height and weight units Settings selects, then shows
 * the value, the healthy-weight range and a category.
 */
public class BmiCalculatorLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, BmiKeypadListener.CalculatorLayoutHost {
    private BmiDisplayLayout displayLayout;
    private BmiKeypadListener inputListener;
    private CellLayout inputCellLayout;
    private LinearLayout inputButtonLayout;
    /**
     * Last computed values. They survive when the inputs are cleared, because the empty-input
     * paths only blank the result text and hide the healthy info.
     */
    private double bmi;
    private double lowestHealthyWeight;
    private double highestHealthyWeight;
    private TextView resultView;
    private BmiEditText heightCmEditText;
    private BmiEditText weightKgEditText;
    private BmiEditText heightFtEditText;
    private BmiEditText heightInEditText;
    private BmiEditText weightStEditText;
    private BmiEditText weightLbEditText;
    private TextView bubbleBmiView;

    public BmiCalculatorLayout(Context context) {
        super(context);
    }

    public BmiCalculatorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BmiCalculatorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.inputButtonLayout = (LinearLayout) findViewById(R.id.input_btn_layout);
        this.displayLayout = (BmiDisplayLayout) findViewById(R.id.bmi_display);
        // The six unit fields all come from the display layout, so it must be found first;
        // calculateBmi reads whichever subset matches the current units.
        this.heightCmEditText = this.displayLayout.getHeightEditText();
        this.weightKgEditText = this.displayLayout.getWeightEditText();
        this.heightFtEditText = this.displayLayout.getHeightFtEditText();
        this.heightInEditText = this.displayLayout.getHeightInEditText();
        this.weightStEditText = this.displayLayout.getWeightStEditText();
        this.weightLbEditText = this.displayLayout.getWeightLbEditText();
        this.inputListener = new BmiKeypadListener();
        // The listener is linked to this host before it is registered as text watcher and click
        // listener below.
        this.inputListener.setLayout(this);
        this.displayLayout.setTextWatcher(this.inputListener);
        this.displayLayout.hideHealthyInfo();
        this.resultView = (TextView) findViewById(R.id.result);
        this.inputCellLayout = (CellLayout) findViewById(R.id.bmi_input_cell_layout);
        this.inputCellLayout.setOnItemClickListener(this.inputListener);
        // Long-press is wired only for the back key.
        this.inputCellLayout.setOnItemLongClickListener(R.id.input_back, this.inputListener);
        // The margins below need the screen and status-bar sizes; onGlobalLayout applies them once
        // and then unregisters.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.displayLayout.updateWeightUnits();
        this.displayLayout.updateHeightUnits();
        this.bubbleBmiView = (TextView) findViewById(R.id.bubble_bmi);
        // The bubble shows only on the first inflation: the flag defaults to true, is set to false
        // at once with a synchronous commit, and the early return skips the GONE below, so later
        // inflations hide it.
        if (PreferenceUtils.getPreferences("sp_default_multi_process").getBoolean("first_enter_bmi_cal", true)) {
            this.bubbleBmiView.setVisibility(VISIBLE);
            PreferenceUtils.getPreferences("sp_default_multi_process").edit().putBoolean("first_enter_bmi_cal", false).commit();
            return;
        }
        this.bubbleBmiView.setVisibility(GONE);
    }

    @Override
    public void onGlobalLayout() {
        // The cast assumes the display sits in a LinearLayout; its height becomes the full screen
        // height and its top margin the status-bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.displayLayout.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight(getContext());
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        this.displayLayout.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams bubbleParams = (FrameLayout.LayoutParams) this.bubbleBmiView.getLayoutParams();
        // Truncated to int, e.g. a 60 px status bar gives a 48 px top margin; the right margin is
        // 60 dp converted to px.
        bubbleParams.topMargin = (int) (ScreenUtils.getStatusBarHeight() * 0.8d);
        bubbleParams.rightMargin = DrawUtils.dip2px(60.0f);
        this.bubbleBmiView.setLayoutParams(bubbleParams);
        // removeOnGlobalLayoutListener exists from API 16 and older versions use the older name;
        // removing the listener makes this adjustment run only once.
        if (Build.VERSION.SDK_INT >= 16) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * In every branch a zero height skips the calculation and leaves the previous result text and
     * healthy info as they were.
     */
    public void calculateBmi() {
        // A cm height with any weight unit other than st+lb reads the kg field, and both fields
        // must be non-empty.
        if (Settings.heightUnit.equals("cm") && !Settings.weightUnit.equals("st+lb")) {
            if (TextUtils.isEmpty(this.heightCmEditText.getText()) || TextUtils.isEmpty(this.weightKgEditText.getText())) {
                this.resultView.setText("");
                this.displayLayout.hideHealthyInfo();
                return;
            }
            double height = this.heightCmEditText.getNumber();
            double weight = this.weightKgEditText.getNumber();
            if (height != 0.0d) {
                // Unused parts of the four-part argument list are passed as 0, e.g. 175 cm and 70
                // kg go in as (70, 0, 175, 0).
                this.bmi = BmiCalculator.calculateBmi(weight, 0.0d, height, 0.0d);
                this.lowestHealthyWeight = BmiCalculator.minHealthyWeight(height, 0.0d);
                this.highestHealthyWeight = BmiCalculator.maxHealthyWeight(height, 0.0d);
                // The double's default string form, e.g. 22.5 becomes "22.5", goes through
                // TextFormatHelper.localizeDecimalPoint.
                this.resultView.setText(TextFormatHelper.localizeDecimalPoint("" + this.bmi));

                EventTracker.getInstance().track("f000_bmi_f_result");
                setHealthyInfoState(this.bmi);
                setHealthyText(this.bmi);
            }
        } else if (Settings.heightUnit.equals("ft+in") && Settings.weightUnit.equals("st+lb")) {
            // Either height part and either weight part may be empty, but not both parts of one;
            // an empty part counts as 0, so 5 ft with an empty inch field becomes (5, 0).
            if ((TextUtils.isEmpty(this.heightFtEditText.getText()) && TextUtils.isEmpty(this.heightInEditText.getText())) || (TextUtils.isEmpty(this.weightStEditText.getText()) && TextUtils.isEmpty(this.weightLbEditText.getText()))) {
                this.resultView.setText("");
                this.displayLayout.hideHealthyInfo();
                return;
            }
            double heightFt = !TextUtils.isEmpty(this.heightFtEditText.getText().toString()) ? this.heightFtEditText.getNumber() : 0.0d;
            double heightIn = !TextUtils.isEmpty(this.heightInEditText.getText().toString()) ? this.heightInEditText.getNumber() : 0.0d;
            double weightSt = !TextUtils.isEmpty(this.weightStEditText.getText().toString()) ? this.weightStEditText.getNumber().doubleValue() : 0.0d;
            double weightLb = !TextUtils.isEmpty(this.weightLbEditText.getText().toString()) ? this.weightLbEditText.getNumber().doubleValue() : 0.0d;
            // A zero weight is still calculated; only a zero total height is skipped.
            if (heightFt != 0.0d || heightIn != 0.0d) {
                this.bmi = BmiCalculator.calculateBmi(weightSt, weightLb, heightFt, heightIn);
                this.lowestHealthyWeight = BmiCalculator.minHealthyWeight(heightFt, heightIn);
                this.highestHealthyWeight = BmiCalculator.maxHealthyWeight(heightFt, heightIn);

                EventTracker.getInstance().track("f000_bmi_f_result");

                this.resultView.setText(TextFormatHelper.localizeDecimalPoint("" + this.bmi));
                setHealthyInfoState(this.bmi);
                setHealthyText(this.bmi);
            }
        } else if (Settings.heightUnit.equals("cm") && Settings.weightUnit.equals("st+lb")) {
            // A cm height with st+lb weight needs the cm field and at least one weight part.
            if (TextUtils.isEmpty(this.heightCmEditText.getText()) || (TextUtils.isEmpty(this.weightLbEditText.getText()) && TextUtils.isEmpty(this.weightStEditText.getText()))) {
                this.resultView.setText("");
                this.displayLayout.hideHealthyInfo();
                return;
            }
            double height = this.heightCmEditText.getNumber();
            double weightSt = !TextUtils.isEmpty(this.weightStEditText.getText().toString()) ? this.weightStEditText.getNumber().doubleValue() : 0.0d;
            double weightLb = !TextUtils.isEmpty(this.weightLbEditText.getText().toString()) ? this.weightLbEditText.getNumber().doubleValue() : 0.0d;
            if (height != 0.0d) {
                this.bmi = BmiCalculator.calculateBmi(weightSt, weightLb, height, 0.0d);
                this.lowestHealthyWeight = BmiCalculator.minHealthyWeight(height, 0.0d);
                this.highestHealthyWeight = BmiCalculator.maxHealthyWeight(height, 0.0d);

                this.resultView.setText(TextFormatHelper.localizeDecimalPoint("" + this.bmi));

                EventTracker.getInstance().track("f000_bmi_f_result");
                setHealthyInfoState(this.bmi);
                setHealthyText(this.bmi);
            }
        } else if ((TextUtils.isEmpty(this.heightFtEditText.getText()) && TextUtils.isEmpty(this.heightInEditText.getText())) || TextUtils.isEmpty(this.weightKgEditText.getText())) {
            this.resultView.setText("");
            this.displayLayout.hideHealthyInfo();
        } else {
            double heightFt = !TextUtils.isEmpty(this.heightFtEditText.getText().toString()) ? this.heightFtEditText.getNumber() : 0.0d;
            double heightIn = !TextUtils.isEmpty(this.heightInEditText.getText().toString()) ? this.heightInEditText.getNumber() : 0.0d;
            double weight = this.weightKgEditText.getNumber();
            if (heightFt != 0.0d || heightIn != 0.0d) {
                this.bmi = BmiCalculator.calculateBmi(weight, 0.0d, heightFt, heightIn);
                this.lowestHealthyWeight = BmiCalculator.minHealthyWeight(heightFt, heightIn);
                this.highestHealthyWeight = BmiCalculator.maxHealthyWeight(heightFt, heightIn);

                this.resultView.setText(TextFormatHelper.localizeDecimalPoint("" + this.bmi));

                EventTracker.getInstance().track("f000_bmi_f_result");
                setHealthyInfoState(this.bmi);
                setHealthyText(this.bmi);
            }
        }
    }

    /**
     * Shows the healthy info only from 10 to 100 inclusive, e.g. 9.9 or 100.1 hide it while 10 and
     * 100 show it.
     */
    public void setHealthyInfoState(double bmi) {
        if (bmi < 10.0d || bmi > 100.0d) {
            this.displayLayout.hideHealthyInfo();
        } else {
            this.displayLayout.showHealthyInfo();
        }
    }

    public BmiEditText getCurrentFocusEditText() {
        return this.displayLayout.getCurrentFocusEditText();
    }

    public BmiDisplayLayout getDisplayView() {
        return this.displayLayout;
    }

    public double getBmi() {
        return this.bmi;
    }

    public double getLowestHealthyWeight() {
        return this.lowestHealthyWeight;
    }

    public double getHighestHealthyWeight() {
        return this.highestHealthyWeight;
    }

    /**
     * Boundaries belong to the lower category: 18.5 and 25 are healthy, 30 is overweight, anything
     * above 30 is obese and anything below 18.5 underweight.
     */
    public void setHealthyText(double bmi) {
        if (bmi < 18.5d) {
            this.displayLayout.setHealthyText(getContext().getString(R.string.underweight));
        } else if (bmi <= 25.0d) {
            this.displayLayout.setHealthyText(getContext().getString(R.string.healthy));
        } else if (bmi <= 30.0d) {
            this.displayLayout.setHealthyText(getContext().getString(R.string.overweight));
        } else {
            this.displayLayout.setHealthyText(getContext().getString(R.string.obese));
        }
    }
}

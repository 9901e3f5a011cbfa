/*
 * Hosts the BMI calculator layout and opens two dialogs over it: a unit chooser, and a result
 * panel filled from the layout's current BMI, state text and healthy-weight range. Both dialogs
 * share the single dialog field, so their close handlers dismiss whichever dialog was shown last.
 * Unit changes made in the chooser refresh the display's units and recompute the BMI.
 */
package com.calculator.online.scientific.bmi;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calculator.online.scientific.ui.fragment.BaseFragment;
import com.calculator.online.scientific.ui.helper.TextFormatHelper;
import com.calculator.scientific.pro.R;

/**
 * BMI 页：身高体重输入和结果。单位选择从标题栏的图标打开，结果面板（BMI、分类、健康体重范围）从结果旁的图标打开
 */
public class BmiFragment extends BaseFragment implements BmiDisplayLayout.OnUnitClickListener,
        UnitConvertLayout.OnUnitChangeListener {

    private BmiCalculatorLayout layout;
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused on later onCreateView calls, so the entered values and listener
        // wiring persist.
        if (layout == null) {
            layout = (BmiCalculatorLayout) inflater.inflate(R.layout.fragment_bmi_layout, container, false);
            layout.getDisplayView().setUnitClickListener(this);
        }
        return layout;
    }

    /** 单位选择 */
    public void showUnitChooser() {
        // Returns when the fragment is detached, since the inflater and the dialog need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        UnitConvertLayout chooser = (UnitConvertLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.bmi_unit_convert_layout, null);
        chooser.setUnitChangeListener(this);
        chooser.setOnOkClickListener(new UnitConvertLayout.OnOkClickListener() {
            @Override
            public void onOkClick() {
                // Reads the field when the click happens, and show has assigned it by then.
                dialog.dismiss();
            }
        });
        show(chooser);
    }

    /** 结果面板 */
    @Override
    public void onUnitClick() {
        // Built fresh on each tap from the layout's current values; doubles become Java's default
        // string form, such as "22.5", before localizeDecimalPoint adjusts the decimal mark.
        BmiResultLayout panel = (BmiResultLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.bmi_result_layout, null);
        ((TextView) panel.findViewById(R.id.bmi_value)).setText(TextFormatHelper.localizeDecimalPoint("" + layout.getBmi()));
        ((TextView) panel.findViewById(R.id.bmi_state)).setText(((TextView) layout.findViewById(R.id.bmi_result_text)).getText());
        ((TextView) panel.findViewById(R.id.bmi_recommend)).setText(getString(R.string.bmi_healthy_range,
                TextFormatHelper.localizeDecimalPoint("" + layout.getLowestHealthyWeight()),
                TextFormatHelper.localizeDecimalPoint("" + layout.getHighestHealthyWeight())));
        // Tapping the panel's background layout closes the panel.
        panel.findViewById(R.id.dialog_bg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        show(panel);
    }

    private void show(View content) {
        // Each call overwrites the field, so an earlier dialog that is still showing can no longer
        // be dismissed through it.
        dialog = new AlertDialog.Builder(getActivity()).setView(content).create();
        dialog.show();
    }

    @Override
    public void onHeightUnitChanged() {
        layout.getDisplayView().updateHeightUnits();
        layout.calculateBmi();
    }

    @Override
    public void onWeightUnitChanged() {
        layout.getDisplayView().updateWeightUnits();
        layout.calculateBmi();
    }
}

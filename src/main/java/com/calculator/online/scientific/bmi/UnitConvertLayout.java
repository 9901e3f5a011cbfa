/*
 * Unit picker panel for the BMI screen. Two radio groups preloaded from Settings hold a pending
 * height and weight unit, and nothing is stored until OK is tapped. On OK, a tracking event is
 * sent if either unit differs, each changed unit is saved under its own key and reported to the
 * OnUnitChangeListener, and the OnOkClickListener is then told in every case.
 */
package com.calculator.online.scientific.bmi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.scientific.pro.R;

public class UnitConvertLayout extends RelativeLayout {

    private TextView okButton;
    private RadioGroup heightRadioGroup;
    private RadioGroup weightRadioGroup;
    private String selectedWeightUnit;
    private String selectedHeightUnit;
    private OnUnitChangeListener unitChangeListener;
    private OnOkClickListener okClickListener;

    public UnitConvertLayout(Context context) {
        super(context);
    }

    public UnitConvertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnitConvertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        heightRadioGroup = (RadioGroup) findViewById(R.id.radio_group_height);
        weightRadioGroup = (RadioGroup) findViewById(R.id.radio_group_weight);
        // The pending selection starts as the stored units; radio changes edit only these copies.
        selectedHeightUnit = Settings.heightUnit;
        selectedWeightUnit = Settings.weightUnit;

        // Consumes clicks so they do not reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Any height unit other than "cm" checks the feet and inches button.
        if (selectedHeightUnit.equals("cm")) {
            heightRadioGroup.check(R.id.radio_cm);
        } else {
            heightRadioGroup.check(R.id.radio_ft_in);
        }

        // A weight unit that is neither "kg" nor "lb" checks the stone and pound button.
        if (selectedWeightUnit.equals("kg")) {
            weightRadioGroup.check(R.id.radio_kg);
        } else if (selectedWeightUnit.equals("lb")) {
            weightRadioGroup.check(R.id.radio_lb);
        } else {
            weightRadioGroup.check(R.id.radio_st_lb);
        }

        // These listeners are installed after the initial check calls, so preloading the buttons
        // does not go through them. Ids other than the known buttons leave the selection
        // unchanged.
        heightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_cm:
                        selectedHeightUnit = "cm";
                        break;
                    case R.id.radio_ft_in:
                        selectedHeightUnit = "ft+in";
                        break;
                    default:
                        break;
                }
            }
        });

        // The stored strings are the unit names that UnitConverter and the display layout compare
        // against.
        weightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_kg:
                        selectedWeightUnit = "kg";
                        break;
                    case R.id.radio_lb:
                        selectedWeightUnit = "lb";
                        break;
                    case R.id.radio_st_lb:
                        selectedWeightUnit = "st+lb";
                        break;
                    default:
                        break;
                }
            }
        });

        okButton = (TextView) findViewById(R.id.unit_ok);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs before anything is saved, so one event is sent even when both
                // units change.
                if (!Settings.heightUnit.equals(selectedHeightUnit)
                        || !Settings.weightUnit.equals(selectedWeightUnit)) {
                    EventTracker.getInstance().track("c000_bmi_c_unit_ed");
                }

                if (!Settings.heightUnit.equals(selectedHeightUnit)) {
                    // Each unit is saved and reported separately, so changing only height fires
                    // onHeightUnitChanged alone.
                    Settings.save("unit_of_height", selectedHeightUnit);
                    if (unitChangeListener != null) {
                        unitChangeListener.onHeightUnitChanged();
                    }
                } 
                
                if (!Settings.weightUnit.equals(selectedWeightUnit)) {
                    Settings.save("unit_of_weight", selectedWeightUnit);
                    if (unitChangeListener != null) {
                        unitChangeListener.onWeightUnitChanged();
                    }
                } 
                // Runs whether or not anything changed, after the change callbacks.
                if (okClickListener != null) {
                    okClickListener.onOkClick();
                }
            }
        });
    }

    /**
     * Either listener may be left null; the OK handler checks before calling.
     */
    public void setOnOkClickListener(OnOkClickListener listener) {
        okClickListener = listener;
    }

    public void setUnitChangeListener(OnUnitChangeListener listener) {
        unitChangeListener = listener;
    }

    public interface OnUnitChangeListener {
        void onHeightUnitChanged();
        void onWeightUnitChanged();
    }

    public interface OnOkClickListener {
        void onOkClick();
    }
}

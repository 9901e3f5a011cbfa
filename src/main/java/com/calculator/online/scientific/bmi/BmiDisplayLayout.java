/*
 * Custom LinearLayout holding the BMI input fields: a centimetre height field or a feet and inches
 * pair, and a single weight field or a stone and pound pair. onFinishInflate looks up the child
 * views and installs focus listeners that keep currentFocusEditText pointing at the last focused
 * field, which the keypad reads to route its input. Settings.heightUnit and Settings.weightUnit
 * decide which group is visible, and the update methods blank the fields they hide. One
 * TextWatcher supplied from outside is attached to all six fields, and clicks on the info icon go
 * to the registered OnUnitClickListener.
 */
package com.calculator.online.scientific.bmi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calculator.calculator.tools.utils.ScreenUtils;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.scientific.pro.R;

public class BmiDisplayLayout extends LinearLayout {

    private BmiEditText heightEditText;
    private BmiEditText weightEditText;
    private BmiEditText weightStEditText;
    private BmiEditText weightLbEditText;
    private BmiEditText heightFtEditText;
    private BmiEditText heightInEditText;
    private TextView unitOfWeightText;
    private RelativeLayout cmUnitDisplay;
    private RelativeLayout ftInUnitDisplay;
    private RelativeLayout kgUnitDisplay;
    private RelativeLayout stLbUnitDisplay;
    private TextView bmiResultText;
    private ImageView healthyInfoIcon;
    private OnUnitClickListener unitClickListener;
    /**
     * The field that keypad input goes to; it starts as the cm height field and is replaced only
     * when another field gains focus, so it keeps pointing at a field after that field loses
     * focus.
     */
    private BmiEditText currentFocusEditText;

    /**
     * Underline views drawn below the fields; the ft and in fields share heightFtLine, and the st
     * and lb fields share weightStLine.
     */
    private View heightLine;
    private View weightLine;
    private View heightFtLine;
    private View weightStLine;

    public BmiDisplayLayout(Context context) {
        super(context);
    }

    public BmiDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BmiDisplayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need onFinishInflate because the children exist only after inflation;
        // every later method relies on these fields being set.
        heightEditText = (BmiEditText) findViewById(R.id.height);
        weightEditText = (BmiEditText) findViewById(R.id.weight);
        heightFtEditText = (BmiEditText) findViewById(R.id.height_ft);
        heightInEditText = (BmiEditText) findViewById(R.id.height_in);
        weightStEditText = (BmiEditText) findViewById(R.id.weight_st);
        weightLbEditText = (BmiEditText) findViewById(R.id.weight_lb);
        unitOfWeightText = (TextView) findViewById(R.id.unit_of_weight);
        cmUnitDisplay = (RelativeLayout) findViewById(R.id.unit_cm_display);
        ftInUnitDisplay = (RelativeLayout) findViewById(R.id.unit_ft_in_display);
        kgUnitDisplay = (RelativeLayout) findViewById(R.id.unit_kg_display);
        stLbUnitDisplay = (RelativeLayout) findViewById(R.id.unit_st_lb_display);

        bmiResultText = (TextView) findViewById(R.id.bmi_result_text);
        healthyInfoIcon = (ImageView) findViewById(R.id.healthy_info);
        heightLine = findViewById(R.id.height_line);
        heightFtLine = findViewById(R.id.height_ft_line);
        weightLine = findViewById(R.id.weight_line);
        weightStLine = findViewById(R.id.weight_st_line);

        // The cm height field is the default target until some field reports gaining focus.
        currentFocusEditText = heightEditText;

        healthyInfoIcon = (ImageView) findViewById(R.id.healthy_info);
        // Forwards the tap to unitClickListener without a null check, so setUnitClickListener must
        // be called before the icon can be tapped.
        healthyInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitClickListener.onUnitClick();
            }
        });

        // The focused field's underline is drawn opaque, the others translucent
        heightEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusEditText = heightEditText;
                    // The hint is blanked while the field has focus and put back below only if the
                    // field is left empty.
                    currentFocusEditText.setHint("");
                    heightLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                } else {
                    // A field left holding text keeps the blank hint, so clearing its text later
                    // shows no hint until it gains and loses focus again.
                    if (TextUtils.isEmpty(heightEditText.getText())) {
                        heightEditText.setHint(R.string.height);
                    }
                }
            }
        });

        weightEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusEditText = weightEditText;
                    currentFocusEditText.setHint("");
                    weightLine.setBackgroundColor(Color.WHITE);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                } else {
                    if (TextUtils.isEmpty(weightEditText.getText())) {
                        weightEditText.setHint(R.string.weight);
                    }
                }
            }
        });

        // Feet and inches both light heightFtLine, since they share one underline. These listeners
        // act only on gaining focus, so a hint blanked here stays blank.
        heightFtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusEditText = heightFtEditText;
                    currentFocusEditText.setHint("");
                    heightFtLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });
        heightInEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusEditText = heightInEditText;
                    currentFocusEditText.setHint("");
                    heightFtLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    weightStLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });

        weightStEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusEditText = weightStEditText;
                    currentFocusEditText.setHint("");
                    weightStLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });

        // Pounds lights weightStLine, the same underline as stones.
        weightLbEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentFocusEditText = weightLbEditText;
                    currentFocusEditText.setHint("");
                    weightStLine.setBackgroundColor(Color.WHITE);
                    weightLine.setBackgroundColor(0x66FFFFFF);
                    heightLine.setBackgroundColor(0x66FFFFFF);
                    heightFtLine.setBackgroundColor(0x66FFFFFF);
                }
            }
        });
    }

    public void setUnitClickListener(OnUnitClickListener listener) {
        unitClickListener = listener;
    }

    public BmiEditText getCurrentFocusEditText() {
        return currentFocusEditText;
    }

    /**
     * The same watcher is added to all six fields, hidden ones included, so clearing a hidden
     * field in the update methods also passes through it.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        heightEditText.addTextChangedListener(textWatcher);
        weightEditText.addTextChangedListener(textWatcher);
        heightFtEditText.addTextChangedListener(textWatcher);
        heightInEditText.addTextChangedListener(textWatcher);
        weightStEditText.addTextChangedListener(textWatcher);
        weightLbEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Any height unit other than "cm" shows the feet and inches pair. The group being hidden is
     * emptied so its old value is not used in later calculations.
     */
    public void updateHeightUnits() {
        if (Settings.heightUnit.equals("cm")) {
            cmUnitDisplay.setVisibility(View.VISIBLE);
            ftInUnitDisplay.setVisibility(View.GONE);
            heightFtEditText.setText("");
            heightInEditText.setText("");
        } else {
            cmUnitDisplay.setVisibility(View.GONE);
            ftInUnitDisplay.setVisibility(View.VISIBLE);
            heightEditText.setText("");
        }
    }

    /**
     * "lb" reuses the single kg field and changes only its unit label. Any other unit shows the
     * stone and pound pair. Example: switching from "kg" to "lb" clears the st and lb fields but
     * keeps the number already in the weight field.
     */
    public void updateWeightUnits() {
        if (Settings.weightUnit.equals("kg")) {
            kgUnitDisplay.setVisibility(View.VISIBLE);
            stLbUnitDisplay.setVisibility(View.GONE);
            weightLbEditText.setText("");
            weightStEditText.setText("");
            unitOfWeightText.setText(R.string.kg);
        } else if (Settings.weightUnit.equals("lb")) {
            kgUnitDisplay.setVisibility(View.VISIBLE);
            stLbUnitDisplay.setVisibility(View.GONE);
            weightLbEditText.setText("");
            weightStEditText.setText("");
            unitOfWeightText.setText(R.string.lb);
        } else {
            kgUnitDisplay.setVisibility(View.GONE);
            stLbUnitDisplay.setVisibility(View.VISIBLE);
            weightEditText.setText("");
        }
    }

    /**
     * The info icon and the result text are shown and hidden together.
     */
    public void showHealthyInfo() {
        healthyInfoIcon.setVisibility(View.VISIBLE);
        bmiResultText.setVisibility(View.VISIBLE);
    }

    public void hideHealthyInfo() {
        healthyInfoIcon.setVisibility(View.GONE);
        bmiResultText.setVisibility(View.GONE);
    }

    public BmiEditText getHeightEditText() {
        return heightEditText;
    }

    public BmiEditText getHeightInEditText() {
        return heightInEditText;
    }

    public BmiEditText getHeightFtEditText() {
        return heightFtEditText;
    }

    public BmiEditText getWeightEditText() {
        return weightEditText;
    }

    public BmiEditText getWeightStEditText() {
        return weightStEditText;
    }

    public BmiEditText getWeightLbEditText() {
        return weightLbEditText;
    }

    public void setHealthyText(String result) {
        bmiResultText.setText(result);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getContext()), MeasureSpec.EXACTLY));
    }


    /**
     * Called when the info icon is tapped.
     */
    public interface OnUnitClickListener {
        void onUnitClick();
    }
}

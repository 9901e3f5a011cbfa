/*
 * A title-less Dialog that shows the equation guide layout and closes from its OK button.
 */
package com.calculator.online.scientific.equation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calculator.scientific.pro.R;

/**
 * 方程页的使用说明
 */
public class EquationGuideDialog extends Dialog {

    public EquationGuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_equation_guide);
        findViewById(R.id.bt_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

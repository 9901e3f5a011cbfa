/*
 * Shows one formula in a MathView. Both setters wait 300 ms and then localize the decimal point.
 * setResult also wraps the text in LaTeX inline delimiters, so "x=2" is shown as \(x=2\), while
 * setMathStyleResult passes the text through as it is. Each call posts its own task, so when two
 * calls land within 300 ms, the later post wins.
 */
package com.calculator.online.scientific.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calculator.online.scientific.ui.helper.TextFormatHelper;
import com.calculator.scientific.pro.R;

import io.github.kexanie.library.MathView;

public class EquationResultView extends LinearLayout{
    private MathView mathView;

    public EquationResultView(Context context) {
        this(context, null);
    }

    public EquationResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquationResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, so the setters must not be called before this runs.
        mathView = (MathView) findViewById(R.id.formula);
    }

    public void setResult(final String result){
        //延迟设置公式文本
        mathView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String input = TextFormatHelper.localizeDecimalPoint(result);
                mathView.setText(wrapLatex(input));
            }
        }, 300);
    }

    /**
     * Applies at once, not delayed like the text setters.
     */
    public void setMathViewTextStyle(MathView.TextStyle style){
        mathView.setTextStyle(style);
    }

    private String wrapLatex(String latex) {
        return "\\(" + latex + "\\)";
    }

    public void setMathStyleResult(final String result){
        //延迟设置公式文本，不再包裹latex分隔符
        mathView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String input = TextFormatHelper.localizeDecimalPoint(result);
                mathView.setText(input);
            }
        }, 300);
    }
}

/*
 * Builds a vertical column of inflated views. For each step it adds a title row of rank text and
 * title, then the step's formula in an EquationResultView; setResultList then appends a result
 * title and one formula per result. setProcessList clears the layout and setResultList only
 * appends, so the steps must be set first.
 */
package com.calculator.online.scientific.scanning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.online.scientific.equation.view.EquationResultView;
import com.calculator.online.scientific.scanning.bean.ExpressionStep;
import com.calculator.scientific.pro.R;

import java.util.List;

/**
 * 解题步骤：每一步的序号和标题，下面是这一步的算式；最后是结果
 */
public class SolutionProcessLayout extends LinearLayout {

    public SolutionProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setProcessList(List<ExpressionStep> steps) {
        // Clearing first lets the steps be set again without duplicate rows.
        removeAllViews();
        for (ExpressionStep step : steps) {
            TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.solution_step_title, this, false);
            title.setText(step.getRankText() + " " + step.getTitle());
            addView(title);
            addFormula(step.formatExpression());
        }
    }

    public void setResultList(List<String> results) {
        // A null list adds nothing, not even the result title; an empty list still adds the title.
        if (results == null) {
            return;
        }
        TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.solution_step_title, this, false);
        title.setText(R.string.process_result);
        addView(title);
        for (String result : results) {
            addFormula(result);
        }
    }

    private void addFormula(String latex) {
        // Inflating with attachToRoot false gives the view this layout's parameters but leaves the
        // adding to addView, so each formula is attached exactly once.
        EquationResultView view = (EquationResultView) LayoutInflater.from(getContext())
                .inflate(R.layout.equation_result_view, this, false);
        addView(view);
        view.setResult(latex);
    }
}

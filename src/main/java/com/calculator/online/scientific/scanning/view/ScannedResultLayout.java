/*
 * Shows the answer to a scanned problem. setMathViewExpr first clears the earlier rows. For a
 * SolveExpr it fills a real section and a complex section with one inflated EquationResultView per
 * expression, then passes the expression to SolutionProcessHelper for the steps panel. For any
 * other expression it shows one result or a list under a plain solution title and hides the steps.
 * The child views are looked up in onFinishInflate, so the layout must be inflated from XML that
 * contains those ids before setMathViewExpr or showSolutionTip is called.
 */
package com.calculator.online.scientific.scanning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.equation.view.EquationResultView;
import com.calculator.online.scientific.scanning.helper.BaseMathViewExpr;
import com.calculator.online.scientific.scanning.helper.SolutionProcessHelper;
import com.calculator.online.scientific.scanning.helper.mathviewexpr.SolveExpr;
import com.calculator.scientific.pro.R;

import java.util.List;

public class ScannedResultLayout extends LinearLayout {

    private TextView realTitle;
    private LinearLayout realLayout;
    private LinearLayout complexLayout;
    private TextView complexTitle;
    private TextView noRealSolutionText;
    private SolutionProcessLayout solutionProcessLayout;
    private SolutionProcessHelper solutionProcessController;

    public ScannedResultLayout(Context context) {
        super(context);
    }

    public ScannedResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScannedResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after XML inflation. Until it runs, every view field and the helper are null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        realLayout = (LinearLayout) findViewById(R.id.real_solution_layout);
        complexLayout = (LinearLayout) findViewById(R.id.complex_solution_layout);
        complexTitle = (TextView) findViewById(R.id.complex_solution_title);
        noRealSolutionText = (TextView) findViewById(R.id.no_real_solution);
        realTitle = (TextView) findViewById(R.id.real_solution_title);
        solutionProcessLayout = (SolutionProcessLayout) findViewById(R.id.solution_process_layout);

        solutionProcessController = new SolutionProcessHelper(solutionProcessLayout);
    }

    public void setMathViewExpr(BaseMathViewExpr mathViewExpr) {
        // Nothing of an earlier result stays: its rows, the no-real-solution notice, the complex part.
        realLayout.removeAllViews();
        complexLayout.removeAllViews();
        noRealSolutionText.setVisibility(GONE);
        complexTitle.setVisibility(GONE);
        // The tracked flag is "1" for equation solutions and "0" for every other result in the
        // else branch.
        if (mathViewExpr instanceof SolveExpr) {
            EventTracker.getInstance().track("f000_pho_f_solution", "", "", "1");

            realTitle.setText(getResources().getString(R.string.real_solution));
            SolveExpr expr = (SolveExpr) mathViewExpr;
            List<String> realExprs = expr.getRealExprs();
            // With no real roots only the notice is made visible.
            if (realExprs == null || realExprs.size() == 0) {
                noRealSolutionText.setVisibility(VISIBLE);
            } else {
                showRealResults(expr.getRealExprs());
            }
            // Complex rows are shown in addition to any real rows. When there are none, the
            // complex title stays hidden from the reset at the top.
            List<String> complexExprs = expr.getComplexExprs();
            if (complexExprs != null && complexExprs.size() > 0) {
                complexTitle.setVisibility(VISIBLE);
                showComplexResults(expr.getComplexExprs());
            }

            solutionProcessController.showSolution((SolveExpr) mathViewExpr);

        } else {
            EventTracker.getInstance().track("f000_pho_f_solution", "", "", "0");

            realTitle.setText(getResources().getString(R.string.solution));
            // A single expression takes priority over the list. If it is null and the list is null
            // or empty, the section shows only its title.
            if (mathViewExpr.getExpr() != null) {
                showSingleResult(mathViewExpr.getExpr());
            } else if (mathViewExpr.getExprs() != null && mathViewExpr.getExprs().size() > 0) {
                showRealResults(mathViewExpr.getExprs());
            }
            solutionProcessController.setVisibility(GONE);
        }
    }

    /**
     * Clears again, so exactly one row remains even when this is called on its own.
     */
    private void showSingleResult(String expr) {
        realLayout.removeAllViews();
        // Passing realLayout as the parent with attachToRoot false gives the row layout params
        // suited to that parent; the explicit addView then attaches it.
        EquationResultView itemView = (EquationResultView) LayoutInflater.from(getContext())
                .inflate(R.layout.equation_result_view, realLayout, false);
        realLayout.addView(itemView);
        itemView.setResult(expr);
    }

    /**
     * Adds one row per string, in list order. A null or empty list leaves the section empty.
     */
    private void showRealResults(List<String> exprs) {
        realLayout.removeAllViews();
        if (exprs != null && exprs.size() > 0) {
            for (String expr : exprs) {
                EquationResultView itemView = (EquationResultView) LayoutInflater.from(getContext())
                        .inflate(R.layout.equation_result_view, realLayout, false);
                realLayout.addView(itemView);
                itemView.setResult(expr);
            }
        }
    }

    /**
     * Builds rows the same way as showRealResults, but into complexLayout. The complex title's
     * visibility is set by the caller, not here.
     */
    private void showComplexResults(List<String> exprs) {
        complexLayout.removeAllViews();
        if (exprs != null && exprs.size() > 0) {
            for (String expr : exprs) {
                EquationResultView itemView = (EquationResultView) LayoutInflater.from(getContext())
                        .inflate(R.layout.equation_result_view, complexLayout, false);
                complexLayout.addView(itemView);
                itemView.setResult(expr);
            }
        }
    }

    /**
     * Swaps the section title for the tip text and hides the steps panel. Rows that are already
     * shown are not removed.
     */
    public void showSolutionTip() {
        realTitle.setText(getResources().getString(R.string.solution_tip));
        solutionProcessController.setVisibility(GONE);
    }
}

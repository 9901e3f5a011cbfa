/*
 * Shows an equation's solutions in two lists, real and complex, and relays taps on the two
 * format-change buttons. A caller stores the solution list with setSolveBean and then calls one of
 * the refresh methods. Each refresh asks EquationExprUtils for the formatted strings and inflates
 * one EquationResultView per string into the matching container. The refresh methods run only
 * after inflation, since onFinishInflate looks up the containers and buttons.
 */
package com.calculator.online.scientific.equation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calculator.online.scientific.core.EventTracker;
import com.calculator.online.scientific.equation.helper.EquationExprUtils;
import com.calculator.online.scientific.model.symja.solution.Solution;
import com.calculator.scientific.pro.R;

import java.util.List;

public class EquationResultLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Set by setSolveBean and read only when a refresh is called, so replacing the list changes
     * nothing on screen until then.
     */
    private List<Solution> solveBeans;
    private LinearLayout realSolutionLayout, complexSolutionLayout;
    private TextView complexSolutionTitle;
    private TextView noRealSolutionView;
    private ImageView changeRealButton, changeComplexButton;

    public EquationResultLayout(Context context) {
        super(context);
    }

    public EquationResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EquationResultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        realSolutionLayout = (LinearLayout) findViewById(R.id.real_solution_layout);
        complexSolutionLayout = (LinearLayout) findViewById(R.id.complex_solution_layout);
        complexSolutionTitle = (TextView) findViewById(R.id.complex_solution_title);
        noRealSolutionView = (TextView) findViewById(R.id.no_real_solution);
        changeRealButton = (ImageView) findViewById(R.id.change_real_format);
        changeRealButton.setOnClickListener(this);
        changeComplexButton = (ImageView) findViewById(R.id.change_complex_format);
        changeComplexButton.setOnClickListener(this);
    }

    /**
     * Stores the list without drawing it; the caller must follow with a refresh.
     */
    public void setSolveBean(List<Solution> bean) {
        solveBeans = bean;
    }

    public void refreshSolutions() {
        // A null or empty list returns without clearing, so rows from the last refresh stay on
        // screen.
        if (solveBeans != null && solveBeans.size() > 0) {
            showRealSolutions(EquationExprUtils.getRealSolutions(solveBeans));
            List<String> complexResults = EquationExprUtils.getComplexSolutions(solveBeans);
            // Tracks the event only when at least one complex solution exists, before the rows are
            // drawn.
            if (complexResults != null && complexResults.size()>0){
                EventTracker.getInstance().track("c000_equ_c_complex");
            }
            showComplexSolutions(complexResults);
        }
    }

    /**
     * Redraws only the real list, leaving the complex rows as they are, for example after a format
     * change.
     */
    public void refreshRealSolutions() {
        if (solveBeans != null && solveBeans.size() > 0) {
            showRealSolutions(EquationExprUtils.getRealSolutions(solveBeans));
        }
    }

    public void refreshComplexSolutions() {
        if (solveBeans != null && solveBeans.size() > 0) {
            showComplexSolutions(EquationExprUtils.getComplexSolutions(solveBeans));
        }
    }

    /**
     * May stay null; a click is then still tracked, but nothing else happens.
     */
    private SolutionFormatListener formatListener;

    public void setSolutionFormatChangeListener(SolutionFormatListener listener) {
        formatListener = listener;
    }

    private void showRealSolutions(List<String> results) {
        // Clears the old rows without asking for a layout pass; the addView calls below trigger
        // one. With no results the container stays empty.
        realSolutionLayout.removeAllViewsInLayout();
        // An empty real list shows the "no real solution" text and hides the format button, since
        // there is nothing to reformat.
        if (results == null || results.size() == 0) {
            noRealSolutionView.setVisibility(View.VISIBLE);
            changeRealButton.setVisibility(View.GONE);
        } else {
            noRealSolutionView.setVisibility(View.GONE);
            changeRealButton.setVisibility(View.VISIBLE);
        }
        if (results != null && results.size() > 0) {
            for (String result : results) {
                // Inflated with the container as parent but not attached, so its layout params
                // apply; the view is then added once. The layout root must be an
                // EquationResultView or this cast fails.
                EquationResultView solution = (EquationResultView) LayoutInflater.from(getContext()).inflate(R.layout.equation_result_view, realSolutionLayout, false);
                realSolutionLayout.addView(solution);
                solution.setResult(result);
            }
        }
    }

    private void showComplexSolutions(List<String> results) {
        complexSolutionLayout.removeAllViewsInLayout();
        // Unlike the real list, an empty complex list shows no message; the title and format
        // button are just hidden.
        if (results == null || results.size() == 0) {
            complexSolutionTitle.setVisibility(View.GONE);
            changeComplexButton.setVisibility(View.GONE);
        } else {
            complexSolutionTitle.setVisibility(View.VISIBLE);
            changeComplexButton.setVisibility(View.VISIBLE);
        }
        if (results != null && results.size() > 0) {
            for (String result : results) {
                EquationResultView solution = (EquationResultView) LayoutInflater.from(getContext()).inflate(R.layout.equation_result_view, complexSolutionLayout, false);
                complexSolutionLayout.addView(solution);
                solution.setResult(result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons log the same event name; only the listener callback tells them apart.
        switch (v.getId()) {
            case R.id.change_real_format:
                EventTracker.getInstance().track("c000_equ_c_change");
                if (formatListener != null)
                    formatListener.onRealFormatChange();
                break;
            case R.id.change_complex_format:
                EventTracker.getInstance().track("c000_equ_c_change");
                if (formatListener != null)
                    formatListener.onComplexFormatChange();
                break;
        }
    }

    public interface SolutionFormatListener {
        void onRealFormatChange();

        void onComplexFormatChange();
    }
}

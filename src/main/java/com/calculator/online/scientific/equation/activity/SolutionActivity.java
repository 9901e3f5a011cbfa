/*
 * Shows the solutions for the equations passed in through start. The two formula texts are
 * displayed read-only. exprs are solved by SymjaEngine on a new background thread, and the result
 * is converted with LatexConverter and handed to EquationResultLayout on the UI thread. Each
 * format toggle flips its section's numeric flag, solves the whole system again and redraws only
 * that section. Ads come from the EquationResultAdLoader singleton: the activity listens while
 * resumed, shows a pending ad on resume, fills adContainer on onShow and empties it on onClick.
 */
package com.calculator.online.scientific.equation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calculator.online.scientific.ad.equationresult.EquationResultAdLoader;
import com.calculator.online.scientific.ad.views.AdLayout;
import com.calculator.online.scientific.equation.view.EquationDisplayView;
import com.calculator.online.scientific.equation.view.EquationResultLayout;
import com.calculator.online.scientific.model.symja.LatexConverter;
import com.calculator.online.scientific.model.symja.SymjaEngine;
import com.calculator.online.scientific.model.symja.wrapper.EvalResult;
import com.calculator.scientific.pro.R;

/**
 * 方程的解：只读显示输入的方程，列出实数解和复数解；格式按钮在精确值与小数之间切换。页面下方是方程结果页广告
 */
public class SolutionActivity extends Activity implements EquationResultLayout.SolutionFormatListener,
        EquationResultAdLoader.EquationResultListener {

    /**
     * Intent extra keys that start writes and onCreate reads; both must use the same three.
     */
    private static final String EXTRA_TEXTS = "texts";
    private static final String EXTRA_EXPRS = "exprs";
    private static final String EXTRA_BRACKET = "bracket";

    private String[] exprs;
    private EquationResultLayout resultLayout;
    private FrameLayout adContainer;
    /**
     * Current format of each section, where false means exact and true means decimal; each flag is
     * flipped before its re-solve.
     */
    private boolean realNumeric;
    private boolean complexNumeric;

    /**
     * texts needs at least two entries, because onCreate reads texts[0] and texts[1].
     */
    public static void start(Activity activity, CharSequence[] texts, String[] exprs, boolean bracketShown) {
        Intent intent = new Intent(activity, SolutionActivity.class);
        intent.putExtra(EXTRA_TEXTS, texts);
        intent.putExtra(EXTRA_EXPRS, exprs);
        intent.putExtra(EXTRA_BRACKET, bracketShown);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        exprs = getIntent().getStringArrayExtra(EXTRA_EXPRS);
        CharSequence[] texts = getIntent().getCharSequenceArrayExtra(EXTRA_TEXTS);
        boolean bracket = getIntent().getBooleanExtra(EXTRA_BRACKET, false);

        EquationDisplayView displayView = (EquationDisplayView) findViewById(R.id.display_layout);
        // texts[0] fills the main formula and texts[1] the sub formula; both are disabled below so
        // they only display.
        displayView.getFormula().setText(texts[0]);
        displayView.getSubFormula().setText(texts[1]);
        displayView.getFormula().setEnabled(false);
        displayView.getSubFormula().setEnabled(false);
        if (bracket) {
            displayView.makeBracketVisible();
        }
        displayView.setBracketVisible(bracket);

        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        resultLayout = (EquationResultLayout) findViewById(R.id.result_layout);
        resultLayout.setSolutionFormatChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first solve is exact (numeric false) and fills all sections.
        solve(false, 0);
    }

    /** part: 0 全部，1 实数解，2 复数解 */
    private void solve(final boolean numeric, final int part) {
        // Solving runs off the UI thread, and the activity may finish meanwhile, which is why the
        // UI step checks isFinishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every solve uses a new engine and receives all exprs together with the numeric
                // flag.
                final EvalResult result = new SymjaEngine().solve(numeric, exprs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the previously shown solutions in place.
                        if (result == null || isFinishing()) {
                            return;
                        }
                        // The bean is replaced as a whole; part only chooses which section redraws
                        // from it.
                        resultLayout.setSolveBean(LatexConverter.toSolutions(result));
                        if (part == 1) {
                            resultLayout.refreshRealSolutions();
                        } else if (part == 2) {
                            resultLayout.refreshComplexSolutions();
                        } else {
                            resultLayout.refreshSolutions();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRealFormatChange() {
        // Example: the first tap sets realNumeric true, solves with decimals and redraws only the
        // real solutions; a second tap returns to exact values.
        realNumeric = !realNumeric;
        solve(realNumeric, 1);
    }

    @Override
    public void onComplexFormatChange() {
        complexNumeric = !complexNumeric;
        solve(complexNumeric, 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with clearListener in onPause, so callbacks arrive only while this activity is
        // registered.
        EquationResultAdLoader.getInstance().setListener(this);
        // An ad that became ready while no listener was set is shown now.
        if (EquationResultAdLoader.getInstance().isShowPending()) {
            EquationResultAdLoader.getInstance().showAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EquationResultAdLoader.getInstance().clearListener();
    }

    @Override
    public void finish() {
        // Back presses also end in finish, so every way of leaving marks the result page as
        // closed.
        EquationResultAdLoader.getInstance().setOnResultPage(false);
        super.finish();
    }

    @Override
    public void onShow() {
        EquationResultAdLoader loader = EquationResultAdLoader.getInstance();
        // A null config means no ad; a null layout from createAdLayout leaves the container as it
        // was.
        AdLayout adLayout = loader.getAdConfig() == null ? null
                : loader.getAdConfig().createAdLayout(this, loader.getAdInfo());
        if (adLayout != null) {
            // Emptied first so the container holds at most one ad.
            adContainer.removeAllViews();
            adContainer.addView(adLayout);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick() {
        // After a click the ad is removed and the container collapses.
        adContainer.removeAllViews();
        adContainer.setVisibility(View.GONE);
    }
}

/*
 * Types equations on the equation page with its keys, presses solve, and waits while the progress
 * view shows. It then builds the SolutionActivity from the intent the main activity started and
 * reads the MathView text of each solution row. solve keeps the previous solution screen in shown
 * and closes it before the next solve, and it skips other started intents, building any
 * EmptyActivity among them. A second test works SuperscriptTracker directly on an Editable to
 * check that deleting one exponent leaves the next power's span where a new digit lands.
 */
package com.calculator.online.scientific.equation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ad.AdFills;
import com.calculator.online.scientific.equation.activity.SolutionActivity;
import com.calculator.online.scientific.equation.text.SuperscriptTracker;
import com.calculator.online.scientific.equation.view.CustomSuperScriptSpan;
import com.calculator.online.scientific.ui.activity.EmptyActivity;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;
import com.cs.bd.ad.AdSdkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.github.kexanie.library.MathView;

/** An equation typed on the equation page is solved by Symja and its solutions shown. */
@RunWith(RobolectricTestRunner.class)
public class EquationPageTest {

    /**
     * Root view of the equation fragment, set once the pager shows the equation page.
     */
    private View page;
    /**
     * Controller of the last solution screen, kept so the next solve can press its back button and
     * destroy it; null before the first solve.
     */
    private ActivityController<SolutionActivity> shown;

    /**
     * Each key press is followed by a full idle so the input and its rendering settle before the
     * next key.
     */
    private void press(int... keys) {
        for (int key : keys) {
            page.findViewById(key).performClick();
            Screen.idle();
        }
    }

    /** Solves what the page holds and opens the solution screen it asks for; null if none. */
    private SolutionActivity solve(MainActivity activity) throws InterruptedException {
        if (shown != null) {
            // back to the equation page, as the user goes
            shown.get().findViewById(R.id.iv_back).performClick();
            shown.pause().stop().destroy();
        }
        press(R.id.display_solve);
        // Waits up to 100 rounds, each a 100 ms sleep plus about a second of idle, while the
        // progress view stays visible.
        for (int i = 0; i < 100 && page.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            Screen.idle();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Intents with no component or for other activities are drained until a SolutionActivity
        // start turns up or the queue runs out.
        while (started != null && (started.getComponent() == null
                || !SolutionActivity.class.getName().equals(started.getComponent().getClassName()))) {
            // the ad SDK's page starts as the launcher window starts it
            if (started.getComponent() != null && EmptyActivity.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildActivity(EmptyActivity.class, started).setup();
            }
            started = shadowOf(activity).getNextStartedActivity();
        }
        // No solution intent means the page refused the equation, and the caller then checks the
        // toast.
        if (started == null) {
            return null;
        }
        shown = Robolectric.buildActivity(SolutionActivity.class, started).setup();
        SolutionActivity solution = shown.get();
        ViewGroup real = (ViewGroup) solution.findViewById(R.id.real_solution_layout);
        // Up to 50 rounds wait until either a real solution row or the no-real-solution notice
        // shows, because both appear after the screen is built.
        for (int i = 0; i < 50 && real.getChildCount() == 0
                && solution.findViewById(R.id.no_real_solution).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            Screen.idle();
        }
        Screen.idle();
        return solution;
    }

    /**
     * Each child of the layout holds a MathView with id formula, whose text is the TeX the row
     * shows, such as \(x=2\).
     */
    private static List<String> rows(SolutionActivity solution, int layout) {
        List<String> rows = new ArrayList<>();
        ViewGroup group = (ViewGroup) solution.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(((MathView) group.getChildAt(i).findViewById(R.id.formula)).getText());
        }
        return rows;
    }

    @Test
    public void equationsAndSystemsAreSolved() throws Exception {
        MainActivity activity = Screen.launch();
        ((MainPager) activity.findViewById(R.id.main_pager)).setCurrentItem(3, false);
        Screen.idle();
        page = MainPagerDataBinder.EQUATION_FRAGMENT.getmFragment().getView();

        // 2x + 5 = 9 gives x = 2, and with no ad filled for the slot the ad container stays GONE.
        press(R.id.input_num_2, R.id.input_symbol_x, R.id.input_op_add, R.id.input_num_5, R.id.input_eq, R.id.input_num_9);
        SolutionActivity solution = solve(activity);
        assertEquals(List.of("\\(x=2\\)"), rows(solution, R.id.real_solution_layout));
        assertEquals(View.GONE, solution.findViewById(R.id.ad_container).getVisibility());

        // x² − 5x + 6 = 0, with the power key and the minus key
        page.findViewById(R.id.input_back).performLongClick();
        press(R.id.input_symbol_x, R.id.input_index, R.id.input_num_2, R.id.input_op_sub, R.id.input_num_5,
                R.id.input_symbol_x, R.id.input_op_add, R.id.input_num_6, R.id.input_eq, R.id.input_num_0);
        solution = solve(activity);
        // x² − 5x + 6 factors as (x − 2)(x − 3), so the rows are 2 and then 3.
        assertEquals(List.of("\\(x=2\\)", "\\(x=3\\)"), rows(solution, R.id.real_solution_layout));

        // x² + 1 = 0 has no real solution, and ±i
        page.findViewById(R.id.input_back).performLongClick();
        press(R.id.input_symbol_x, R.id.input_index, R.id.input_num_2, R.id.input_op_add, R.id.input_num_1,
                R.id.input_eq, R.id.input_num_0);
        solution = solve(activity);
        assertEquals(View.VISIBLE, solution.findViewById(R.id.no_real_solution).getVisibility());
        // Complex roots go to their own layout, ordered −i and then i.
        assertEquals(List.of("\\(x=-i\\)", "\\(x=i\\)"), rows(solution, R.id.complex_solution_layout));

        // the system x + y = 3, x − y = 1
        page.findViewById(R.id.input_back).performLongClick();
        // input_enter starts the system's second equation after the first.
        press(R.id.input_symbol_x, R.id.input_op_add, R.id.input_symbol_y, R.id.input_eq, R.id.input_num_3,
                R.id.input_enter, R.id.input_symbol_x, R.id.input_op_sub, R.id.input_symbol_y, R.id.input_eq, R.id.input_num_1);
        // with an ad from the stand-in (slot 6976) the result page shows it; a tap reports it and hides it
        AdFills.fbNative(6976, "Sky Maps");
        solution = solve(activity);
        assertEquals(List.of("\\(x=2, y=1\\)"), rows(solution, R.id.real_solution_layout));
        View ad = solution.findViewById(R.id.ad_container);
        // The ad becomes visible only after the screen is built, so this polls up to 50 rounds of
        // a 50 ms sleep and an idle.
        for (int i = 0; i < 50 && ad.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            Screen.idle();
        }
        assertEquals("Sky Maps", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        ad.findViewById(R.id.ad_trigger).performClick();
        Screen.idle();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(List.of("show:6976", "click:6976"), AdSdkApi.reports());

        // an incomplete equation opens nothing and says so
        page.findViewById(R.id.input_back).performLongClick();
        press(R.id.input_num_2, R.id.input_symbol_x, R.id.input_eq);
        // 2x = with nothing after the equals sign opens no solution screen.
        assertEquals(null, solve(activity));
        assertEquals(activity.getString(R.string.equation_wrong_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAnExponentKeepsTheNextOneInPlace() {
        // The tracker works here on its own, without the page, on an empty Editable.
        SuperscriptTracker tracker = new SuperscriptTracker();
        Editable text = new SpannableStringBuilder();
        String pow = RuntimeEnvironment.getApplication().getString(R.string.input_op_pow);
        // x²+x^, then the 2 deleted: the second power now starts at 3
        String[] keys = {"x", pow, "2", "+", "x", pow};
        // at gives each key's insert position; the power key adds no character, so the 2 also goes
        // at 1 and the text becomes x2+x.
        int[] at = {0, 1, 1, 2, 3, 4};
        for (int i = 0; i < keys.length; i++) {
            tracker.insertText(text, keys[i], at[i]);
        }
        // Deleting at position 2 removes the 2 and shifts what follows one place left, so the
        // second power's pending mark moves from 4 to 3.
        tracker.deleteText(text, 2);
        assertEquals("x+x", text.toString());
        tracker.insertText(text, "3", 3);
        // Exactly one superscript span covers the 3, so the moved power raised it.
        assertEquals(1, text.getSpans(3, 4, CustomSuperScriptSpan.class).length);
    }
}

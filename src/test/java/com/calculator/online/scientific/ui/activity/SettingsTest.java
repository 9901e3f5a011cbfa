/*
 * Drives the settings flow from the main page: it types a calculation and opens Settings through
 * the main menu. It then switches the decimal separator and checks that the display, the history
 * and the stored setting follow, before opening About and the rating page. open finds the intent
 * each step started and builds that activity. Each screen is therefore a separate instance, while
 * the calculator page and the static Settings state are shared across all of them.
 */
package com.calculator.online.scientific.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.history.model.HistoryItem;
import com.calculator.online.scientific.settings.Settings;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.widget.ItemView;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The settings screen from the main menu: decimal separator, about, rating. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Skips started intents until one for the wanted class, so activities started earlier are not
     * built; an intent for that class must already have been started from the given activity.
     * Idles after setup so posted layout and animation work runs.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screen.idle();
        return activity;
    }

    @Test
    public void settingsChangeTheSeparatorAndShowAboutAndRating() {
        MainActivity main = Screen.launch();
        View page = MainPagerDataBinder.MAIN_FRAGMENT.getmFragment().getView();
        // Types 1234.5+1 and equals, so the formula becomes the result 1235.5 and the history
        // gains one entry.
        for (int key : new int[]{R.id.input_num_1, R.id.input_num_2, R.id.input_num_3, R.id.input_num_4,
                R.id.input_dot, R.id.input_num_5, R.id.display_op_add, R.id.input_num_1, R.id.display_eq}) {
            page.findViewById(key).performClick();
            Screen.idle();
        }

        main.findViewById(R.id.iv_menu).performClick();
        Screen.idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The menu opens as a popup window, the newest one, which holds the settings entry.
        windows.get(windows.size() - 1).findViewById(R.id.menu_setting).performClick();
        SettingActivity settings = open(main, SettingActivity.class);

        settings.findViewById(R.id.item_dot_setting).performClick();
        DotSettingActivity dots = open(settings, DotSettingActivity.class);
        dots.findViewById(R.id.item_comma).performClick();
        Screen.idle();
        // With comma chosen, the grouping mark becomes "." and the decimal mark ",", so 1235.5
        // shows as "1.235,5".
        assertEquals(",", ((ItemView) page.findViewById(R.id.input_dot)).getText().toString());
        assertEquals("1.235,5", ((TextView) page.findViewById(R.id.formula)).getText().toString());
        ListView list = (ListView) main.findViewById(R.id.history_list);
        HeaderViewListAdapter history = (HeaderViewListAdapter) list.getAdapter();
        // The last item before the footers is read as the newest entry; this checks that stored
        // history is reformatted too, not only the display.
        HistoryItem entry = (HistoryItem) history.getItem(history.getCount() - history.getFootersCount() - 1);
        assertEquals("1.234,5+1", entry.formula);
        assertEquals("1.235,5", entry.result);

        // Setting the flag by hand and reloading proves the comma choice was stored, not only held
        // in memory.
        Settings.isDot = true;
        Settings.load();
        assertFalse(Settings.isDot);
        dots.findViewById(R.id.item_dot).performClick();
        Screen.idle();
        assertEquals("1,235.5", ((TextView) page.findViewById(R.id.formula)).getText().toString());

        settings.findViewById(R.id.item_about).performClick();
        AboutActivity about = open(settings, AboutActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // Started directly rather than from a settings item.
        SupportUsActivity.start(settings);
        SupportUsActivity support = open(settings, SupportUsActivity.class);
        View star5 = support.findViewById(R.id.iv_start5);
        // Kept to prove the intro animation has been replaced after three idles.
        Animation intro = star5.getAnimation();
        Screen.idle();
        Screen.idle();
        Screen.idle();
        // the stars have faded in, and the fifth blinks on
        assertNotSame(intro, star5.getAnimation());
        assertEquals(View.GONE, support.findViewById(R.id.bt_rate).getVisibility());
        Screen.tap(star5);
        View rate = support.findViewById(R.id.bt_rate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        // Feedback has slid left of Rate
        View feedback = support.findViewById(R.id.bt_feedback);
        // The feedback button's right edge plus its shift equals the rate button's left edge, so
        // the two touch with no gap or overlap.
        assertEquals(rate.getLeft(), feedback.getRight() + (int) feedback.getTranslationX());
        rate.performClick();
        Intent store = shadowOf(support).getNextStartedActivity();
        // Rating opens the store page for this app's own package.
        assertEquals("market://details?id=" + support.getPackageName(), store.getDataString());
    }
}

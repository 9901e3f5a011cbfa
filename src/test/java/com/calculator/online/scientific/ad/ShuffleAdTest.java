/*
 * Opens and then closes the history panel on the main screen. It checks that the balloon ad for a
 * filled slot appears inside the activity's view tree with the ad's title and reports its show.
 * Its button must then report a click and remove the ShuffleAdView without finishing the activity.
 * find walks the decor view to locate these views by type.
 */
package com.calculator.online.scientific.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ad.shuffle.ShuffleAdView;
import com.calculator.online.scientific.ad.shuffle.ShuffleIconDialog;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.cs.bd.ad.AdSdkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The balloon ad (slot 5170) that comes out when the history panel closes. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleAdTest {

    /**
     * Depth-first search of the view tree, parent before children, returning the first view of the
     * given type, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void closingTheHistoryShowsTheBalloonAdAndItsButtonOpensIt() throws Exception {
        AdFills.fbNative(5170, "Sky Maps");
        MainActivity main = Screen.launch();
        View root = main.getWindow().getDecorView();
        // the display's pull opens the history panel; back closes it
        main.updateHistoryInput("", "");
        Screen.idle();
        main.onBackPressed();
        Screen.idle();
        // The dialog is searched for in the decor view, so it must be a view inside the activity's
        // window; if it is missing, the null fails on the next line.
        ShuffleIconDialog dialog = find(root, ShuffleIconDialog.class);
        assertEquals("Sky Maps", dialog.getTitleView().getText().toString());
        assertEquals(Arrays.asList("show:5170"), AdSdkApi.reports());

        dialog.getButton().performClick();
        Screen.idle();
        assertEquals(Arrays.asList("show:5170", "click:5170"), AdSdkApi.reports());
        // After the click, no ShuffleAdView is left anywhere under the decor view.
        assertNull(find(root, ShuffleAdView.class));
        assertFalse(main.isFinishing());
    }
}

/*
 * Taps the main menu's floating-calculator item under different overlay permission states and
 * reaches CalculatorCoreService through Robolectric's ServiceController to check the overlay
 * window it adds. Without permission the tap must start no service. With permission the tap starts
 * the service, and the window appears as soon as the service is created. A later tap sends the
 * intent that removes the window and ends the foreground state. Windows are searched through
 * WindowManagerGlobal because the menu popup and the overlay are separate window roots, not
 * children of the activity.
 */
package com.calculator.online.scientific.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.service.CalculatorCoreService;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The menu's floating calculator: asks for the overlay permission, then shows and hides its window. */
@RunWith(RobolectricTestRunner.class)
public class FloatCalculatorTest {

    /**
     * The menu opens as its own popup window, so the item is searched for across every window
     * root. Only a shown item is tapped, and the test fails if none is found.
     */
    private static void tapMenuFloat(MainActivity main) {
        Screen.tap(main.findViewById(R.id.iv_menu));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View item = root.findViewById(R.id.menu_float);
            if (item != null && item.isShown()) {
                Screen.tap(item);
                return;
            }
        }
        throw new AssertionError("no menu_float in the menu");
    }

    /**
     * The overlay is recognised by float_input_layout. The method returns null when no window
     * holds it, which the last step uses to prove the window was removed.
     */
    private static View floatWindow() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.float_input_layout) != null) {
                return root;
            }
        }
        return null;
    }

    @Test
    public void menuAsksForThePermissionThenShowsAndHidesTheFloatingCalculator() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.launch();
        // Without overlay permission the tap must send the user to the system permission screen
        // and show a toast, and it must start no service.
        ShadowSettings.setCanDrawOverlays(false);
        tapMenuFloat(main);
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals(app.getString(R.string.float_permission_notify), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        tapMenuFloat(main);
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(CalculatorCoreService.class.getName(), refresh.getComponent().getClassName());
        // A service the system restarts shows the window again from the saved state alone.
        ServiceController<CalculatorCoreService> service =
                Robolectric.buildService(CalculatorCoreService.class, refresh).create();
        // The window already exists right after create(), before any start command is delivered.
        View window = floatWindow();
        assertNotNull(window);
        // startCommand with flags 0 and startId 1 delivers the start intent, after which the
        // service must be running in the foreground.
        service.startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        // Idling the main looper lets posted view work settle before the keys are tapped.
        Screen.idle();
        // Keys 8, × and 7 give a live result of 56 before "=" is pressed.
        for (int key : new int[]{R.id.input_num_8, R.id.op_mul, R.id.input_num_7}) {
            Screen.tap(window.findViewById(key));
        }
        assertEquals("56", ((TextView) window.findViewById(R.id.result)).getText().toString());
        // "=" leaves the result as the formula
        Screen.tap(window.findViewById(R.id.display_eq));
        assertEquals("56", ((TextView) window.findViewById(R.id.formula)).getText().toString());

        tapMenuFloat(main);
        // The third tap starts the service with a new intent. Delivering it as startId 2 makes the
        // service remove the window and leave the foreground.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(floatWindow());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}

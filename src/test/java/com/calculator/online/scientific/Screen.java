/*
 * Drives the app's windows under Robolectric the way a real screen would. launch starts the
 * launcher activity with the choreographer paused, and idle and frame advance the main looper by
 * the elapsed wall time and draw every window. touch and tap send finger events to windows placed
 * by their gravity. lastFrame, downTime and touched are static state shared across calls, so start
 * must run before the first frame, and an ACTION_DOWN must come before the other events of a
 * gesture.
 */
package com.calculator.online.scientific;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.calculator.online.scientific.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The screen as the launcher window (AppWindow) shows it, for the window and the tests alike: the
 * app's clock keeps pace with the wall clock, frames come from that clock alone, each window stands
 * where its LayoutParams place it, and a touch goes to the window under the finger.
 */
public class Screen {

    /**
     * Wall-clock time of the previous frame, which frame uses to advance the looper by the
     * difference; start must set it first, or the first frame would advance by the whole time
     * since zero.
     */
    private static long lastFrame;
    /**
     * Uptime of the last ACTION_DOWN, passed as the down time of every event in the same gesture.
     */
    private static long downTime;
    /**
     * Window picked on ACTION_DOWN; later events of the gesture go to it, and while it is null
     * they are dropped.
     */
    private static View touched;

    public static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest's launcher intent names MainActivity, so the test starts the same
        // screen a launcher would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // Pausing the choreographer before setup means the activity's first frames come only from
        // this class's clock.
        start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Before the first activity: frames come only as the clock moves on, not by themselves. */
    public static void start() {
        ShadowChoreographer.setPaused(true);
        lastFrame = System.currentTimeMillis();
    }

    /**
     * About a second of wall time passes, a frame each 33 ms, each drawn as the screen would
     * (view animations move on in draw).
     */
    public static void idle() {
        // A 1×1 bitmap is enough because drawing runs only for its effect on animations, not for
        // the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Thirty frames of 33 ms come to about one second at roughly 30 frames per second.
        for (int frame = 0; frame < 30; frame++) {
            try {
                Thread.sleep(33);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            frame(canvas);
        }
    }

    /** One frame: the app's clock moves on by the wall time since the last, then the windows draw. */
    public static void frame(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Math.max makes every frame advance the clock by at least 1 ms, even when two frames fall
        // in the same millisecond.
        ShadowLooper.idleMainLooper(Math.max(1, now - lastFrame), TimeUnit.MILLISECONDS);
        lastFrame = now;
        for (View root : windows()) {
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            // Setting the attach info's drawing time to the current uptime lets view animations,
            // which step during draw, move to the advanced clock.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            Rect at = place(root);
            canvas.save();
            // Each window draws translated to its place on the screen, and restoring afterwards
            // stops that offset from carrying over to the next window.
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
    }

    /** The app's windows, bottom first: activities, dialogs, popups, overlays. */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Hidden windows and windows not yet laid out (zero width) are left out, so they
            // neither draw nor take touches.
            if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** Where a window stands on the screen, by its LayoutParams' gravity and offsets. */
    public static Rect place(View root) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        Rect at = new Rect();
        // Gravity.apply places a window of the root's size inside the full-screen rectangle; for
        // example, a 200×100 window with CENTER gravity and x, y of 0 on a 1080×1920 screen lands
        // at 440,910 to 640,1010.
        Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                new Rect(0, 0, screen.widthPixels, screen.heightPixels), params.x, params.y, at);
        return at;
    }

    /**
     * A finger at screen point x, y. A gesture goes to the topmost window under its first touch,
     * or to a modal window above it (one that is focusable and not FLAG_NOT_TOUCH_MODAL).
     */
    public static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
            touched = null;
            List<View> windows = windows();
            // Scans from the topmost window down and stops at the first window that takes the
            // touch.
            for (int i = windows.size() - 1; i >= 0 && touched == null; i--) {
                int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
                // A window takes the touch if the point lies inside it, or if both
                // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL are clear; that makes it modal, so
                // it also catches touches outside its bounds.
                if (place(windows.get(i)).contains((int) x, (int) y) || (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                    touched = windows.get(i);
                }
            }
        }
        // Events with no chosen window are dropped, which covers a down outside every window and
        // moves or ups without a down before them.
        if (touched == null) {
            return;
        }
        Rect at = place(touched);
        // Coordinates become window-relative by subtracting the window's place, and the pooled
        // event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x - at.left, y - at.top, 0);
        touched.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger's tap at the middle of the view, where the screen shows it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect window = place(view.getRootView());
        // getLocationInWindow gives the view's offset inside its root; adding the root's screen
        // place and half the view's size gives the screen point of its centre, which touch then
        // maps back into the window.
        float x = window.left + at[0] + view.getWidth() / 2f;
        float y = window.top + at[1] + view.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Idling after the up lets click handlers that were posted to the looper run before the
        // caller checks anything.
        idle();
    }
}

/*
 * run starts the screen clock and launches the manifest's launcher activity with request code -1.
 * It then loops until the window closes or no activity is left: it drains queued input into
 * dispatch, draws the app with Screen.frame, starts what the app asked for, overlays an outside
 * page and the toast, and copies the bitmap into the Swing image. Swing listeners run on the event
 * thread and only enqueue int arrays, so all Android work stays on the test thread. The activity
 * stack, the request map and the outside field make up the navigation state that start,
 * launchRequested and comeBack keep in step.
 */
package com.calculator.online.scientific;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Runs the app in a desktop window (the README's start command): the launcher activity from the
 * manifest, hosted by Robolectric, drawn into one reused Bitmap about 30 times a second, with the
 * app's clock at wall pace (Screen). Mouse press, drag and release are touches on the window under
 * the pointer; Esc is Back and typed keys go to the focused field; the latest toast shows for its
 * duration. The host starts the activities and services that the app asks for, hands a finished
 * activity's result to the one that asked for it and answers permission requests "Allow". A page
 * outside the app (a system settings page, the store, a browser) shows what it opens over the app,
 * which stops under it until Esc. Closing the window, or leaving the app, ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppWindow {

    /**
     * Stack with the top activity at the head, where push and peek work; when it empties, the run
     * loop ends.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The start request each activity came from: its result goes back when the request code is 0 or more. */
    private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();
    /**
     * One controller per service class name, created on the first start and reused for later ones.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The page outside the app that is open, or null. */
    private ShadowActivity.IntentForResult outside;
    private JFrame window;
    /**
     * Filled on Swing's event thread and drained on the test thread, hence a concurrent queue.
     * Each entry is {action, x, y} for a touch, {KEY, code} for a key or {TYPED, char} for a typed
     * character.
     */
    private final ConcurrentLinkedQueue<int[]> input = new ConcurrentLinkedQueue<>();
    /**
     * volatile because the window listener sets it on the Swing thread while the run loop reads
     * it.
     */
    private volatile boolean open = true;
    /** Input kinds besides touches: a key (KeyEvent code), a typed character. */
    private static final int KEY = -1;
    private static final int TYPED = -2;
    /**
     * The shown-toast count seen last, so a change marks a new toast; toastUntil is the wall time
     * at which it hides.
     */
    private int toasts;
    private String toastText;
    private long toastUntil;

    @Test
    public void run() throws Exception {
        // Robolectric runs headless by default, and this must be switched off before Swing can
        // make a window.
        System.setProperty("java.awt.headless", "false");
        Application app = RuntimeEnvironment.getApplication();
        Screen.start();
        // Request code -1 means no result is owed to anyone when the launcher activity finishes.
        start(new ShadowActivity.IntentForResult(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1));
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        int width = screen.widthPixels;
        int height = screen.heightPixels;
        // One bitmap, canvas and pixel buffer are reused for every frame, sized to the configured
        // screen: w360dp-h640dp at hdpi (1.5x) gives 540 by 960 pixels.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int[] pixels = new int[width * height];
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        JLabel label = new JLabel(new ImageIcon(image));
        // invokeAndWait ensures window is set before the loop, and before the final dispose needs
        // it.
        SwingUtilities.invokeAndWait(() -> showWindow(label));
        while (open && !activities.isEmpty()) {
            // Queued input is handled before drawing, so each frame shows the input that arrived
            // before it.
            for (int[] event; (event = input.poll()) != null; ) {
                dispatch(event);
            }
            canvas.drawColor(Color.BLACK);
            Screen.frame(canvas);
            // This runs after drawing, so a newly started activity first appears on the next
            // frame.
            launchRequested(app);
            if (outside != null) {
                drawOutside(canvas, screen);
            }
            drawToast(canvas, screen);
            // Both the bitmap and the image hold ARGB ints, so rows copy across unchanged with a
            // stride of one screen width.
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            label.repaint();
            Thread.sleep(15);
        }
        // Reached when the window is closed or the last activity has gone; dispose runs on the
        // Swing thread.
        SwingUtilities.invokeAndWait(window::dispose);
    }

    private void showWindow(JLabel label) {
        window = new JFrame("Scientific Calculator");
        window.add(label);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                // Mouse coordinates serve as screen pixels directly, since pack fits the window to
                // the label and the label to the frame-sized image.
                input.add(new int[]{MotionEvent.ACTION_DOWN, e.getX(), e.getY()});
            }

            @Override
            public void mouseDragged(java.awt.event.MouseEvent e) {
                input.add(new int[]{MotionEvent.ACTION_MOVE, e.getX(), e.getY()});
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                input.add(new int[]{MotionEvent.ACTION_UP, e.getX(), e.getY()});
            }
        };
        label.addMouseListener(mouse);
        label.addMouseMotionListener(mouse);
        window.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Only Esc and Backspace become key events, as Back and Delete; other keys reach
                // the app through keyTyped.
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
                    input.add(new int[]{KEY, KeyEvent.KEYCODE_BACK});
                } else if (e.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE) {
                    input.add(new int[]{KEY, KeyEvent.KEYCODE_DEL});
                }
            }

            @Override
            public void keyTyped(java.awt.event.KeyEvent e) {
                // Characters below space, such as Backspace's \b and Enter, are dropped, and so is
                // DEL (127); printable ones are queued for the focused field.
                if (e.getKeyChar() >= ' ' && e.getKeyChar() != java.awt.event.KeyEvent.VK_DELETE) {
                    input.add(new int[]{TYPED, e.getKeyChar()});
                }
            }
        });
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                // Only the flag is set here; the run loop sees it, stops and disposes the window.
                open = false;
            }
        });
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        window.pack();
        window.setVisible(true);
    }

    /** Touches go by the finger; keys to the top window that takes focus (an activity or its dialog). */
    private void dispatch(int[] event) {
        // While an outside page is up, touches and typing are dropped, and Esc is the only way
        // back.
        if (outside != null) {
            // a page outside the app: Back comes back to the app
            if (event[0] == KEY && event[1] == KeyEvent.KEYCODE_BACK) {
                comeBack(outside, Activity.RESULT_CANCELED, null);
                // Cleared after comeBack so that the closed page is no longer drawn.
                outside = null;
            }
            return;
        }
        if (event[0] != KEY && event[0] != TYPED) {
            // Touches go straight to Screen with the Swing coordinates.
            Screen.touch(event[0], event[1], event[2]);
            return;
        }
        List<View> windows = Screen.windows();
        View target = null;
        // The last focusable window in the list wins, so when the list runs bottom to top a dialog
        // takes keys ahead of its activity.
        for (View window : windows) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                target = window;
            }
        }
        if (target == null) {
            return;
        }
        if (event[0] == KEY) {
            // A down followed by an up makes one whole key press, since views may act on either.
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, event[1]));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, event[1]));
            return;
        }
        // a typed character goes to the focused field as the keyboard's input method gives it
        View field = target.findFocus();
        if (field != null && field.onCheckIsTextEditor()) {
            // commitText with a cursor position of 1 leaves the cursor just after the new
            // character.
            InputConnection connection = field.onCreateInputConnection(new EditorInfo());
            if (connection != null) {
                connection.commitText(String.valueOf((char) event[1]), 1);
            }
        }
    }

    /** The latest toast's text over the app, near the bottom, for as long as the toast lasts. */
    private void drawToast(Canvas canvas, DisplayMetrics screen) {
        // A changed count means a new toast since the last frame. Its lifetime is measured from
        // when this frame first sees it: 3.5 s for LENGTH_LONG, 2 s otherwise.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            toastText = ShadowToast.getTextOfLatestToast();
            toastUntil = System.currentTimeMillis()
                    + (ShadowToast.getLatestToast().getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        }
        if (toastText == null || System.currentTimeMillis() > toastUntil) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * screen.scaledDensity);
        float pad = 12 * screen.density;
        // The text width is capped at the screen width less six paddings: at 540 px and hdpi the
        // padding is 18 px, so the cap is 432 px and the box, padded on both sides, is at most 468
        // px wide.
        float textWidth = Math.min(paint.measureText(toastText), screen.widthPixels - 6 * pad);
        // The box bottom sits 64 dp (96 px at hdpi) above the screen's bottom edge; its height is
        // one text size plus two paddings.
        float bottom = screen.heightPixels - 64 * screen.density;
        RectF box = new RectF((screen.widthPixels - textWidth) / 2 - pad, bottom - paint.getTextSize() - 2 * pad,
                (screen.widthPixels + textWidth) / 2 + pad, bottom);
        paint.setColor(0xE0303030);
        canvas.drawRoundRect(box, pad, pad, paint);
        paint.setColor(Color.WHITE);
        CharSequence shown = TextUtils.ellipsize(toastText, new TextPaint(paint), textWidth, TextUtils.TruncateAt.END);
        // The baseline is raised by the descent so that letter tails stay inside the bottom
        // padding.
        canvas.drawText(shown.toString(), box.left + pad, bottom - pad - paint.descent(), paint);
    }

    /** A page outside the app, over the app's windows: what it opens, and how to come back. */
    private void drawOutside(Canvas canvas, DisplayMetrics screen) {
        canvas.drawColor(Color.LTGRAY);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * screen.scaledDensity);
        float x = 16 * screen.density;
        float y = 48 * screen.density;
        // The action or data line may be null, for instance for an intent with only a component,
        // and is then skipped.
        for (String line : new String[]{"Outside the app:", outside.intent.getAction(), outside.intent.getDataString(),
                "Esc: back to the app"}) {
            if (line != null) {
                canvas.drawText(TextUtils.ellipsize(line, paint, screen.widthPixels - 2 * x, TextUtils.TruncateAt.END)
                        .toString(), x, y, paint);
                // Lines are spaced two text sizes apart.
                y += 2 * paint.getTextSize();
            }
        }
    }

    private Activity top() {
        return activities.peek().get();
    }

    /** Starts what the app asked for, and takes down finished activities. */
    private void launchRequested(Application app) throws Exception {
        // top() is read again on each pass, so once start pushes a new activity, that activity's
        // own start requests are taken in the same loop.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            start(started);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Services are found by class name, so an intent without a component is not started.
            if (intent.getComponent() != null) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                // withIntent hands over the latest intent before each startCommand, with flags 0
                // and start id 1.
                services.get(name).withIntent(intent).startCommand(0, 1);
            }
        }
        // Finished activities are popped from the top down, several in one frame if a chain has
        // finished, and each one's result goes to the activity then on top.
        while (!activities.isEmpty() && top().isFinishing()) {
            Activity done = top();
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                // remove also drops the closed activity from the map, so the map holds only
                // activities still on the stack; when the stack empties, no result is delivered.
                comeBack(requests.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
    }

    /** The top activity starts again and, if it started the closed page for a result, gets it first. */
    private void comeBack(ShadowActivity.IntentForResult closed, int resultCode, Intent data) {
        // The activity below is restarted, given the result and only then resumed, so its
        // onActivityResult runs before onResume.
        ActivityController<? extends Activity> shown = activities.peek().restart();
        // A negative request code, such as the launcher's -1, gets no result.
        if (closed.requestCode >= 0) {
            shadowOf(shown.get()).receiveResult(closed.intent, resultCode, data);
        }
        shown.resume();
    }

    private void start(ShadowActivity.IntentForResult started) throws Exception {
        Intent intent = started.intent;
        // A permission request never opens a page. The top activity gets RESULT_OK at once with a
        // results array of zeros, and 0 is PERMISSION_GRANTED for each name.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the system's permission dialog, answered "Allow"
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            return;
        }
        // The overlay permission is granted up front, and the page still shows as an outside page
        // until Esc.
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            // the system's overlay permission page, answered "Allow"
            ShadowSettings.setCanDrawOverlays(true);
        }
        // The current top is paused and stopped before anything new shows, outside pages included.
        if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        // An intent with no component, or one naming another package, becomes the outside page
        // instead of an activity built here.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(
                RuntimeEnvironment.getApplication().getPackageName())) {
            outside = started;
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible.
        activities.push(Robolectric.buildActivity(type, intent).setup());
        // The request is kept under the new activity so that its result can go back when the
        // activity finishes.
        requests.put(top(), started);
    }
}

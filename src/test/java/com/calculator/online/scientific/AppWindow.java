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
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Runs the app in a desktop window (the README's start command): the launcher activity from the
 * manifest, hosted by Robolectric, drawn into one reused Bitmap about 30 times a second. Mouse
 * press, drag and release are touches; Esc is Back. The host starts the activities and services
 * that the app asks for. Closing the window ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppWindow {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final ConcurrentLinkedQueue<int[]> input = new ConcurrentLinkedQueue<>();
    private volatile boolean open = true;
    private long downTime;

    @Test
    public void run() throws Exception {
        System.setProperty("java.awt.headless", "false");
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View decor = top().getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int[] pixels = new int[width * height];
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        JLabel label = new JLabel(new ImageIcon(image));
        SwingUtilities.invokeAndWait(() -> showWindow(label));
        // the app's clock keeps pace with the wall clock
        long last = System.currentTimeMillis();
        while (open && !activities.isEmpty()) {
            for (int[] event; (event = input.poll()) != null; ) {
                dispatch(event);
            }
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(Math.max(1, now - last), TimeUnit.MILLISECONDS);
            last = now;
            launchRequested(app);
            canvas.drawColor(Color.BLACK);
            for (View root : roots()) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            label.repaint();
            Thread.sleep(15);
        }
        System.exit(0);
    }

    private void showWindow(JLabel label) {
        JFrame window = new JFrame("Scientific Calculator");
        window.add(label);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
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
                if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
                    input.add(new int[]{-1, 0, 0});
                }
            }
        });
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                open = false;
            }
        });
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        window.pack();
        window.setVisible(true);
    }

    /** The app's windows, bottom first: activities, dialogs, popups, overlays. */
    private static List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
                shown.add(view);
            }
        }
        return shown;
    }

    private void dispatch(int[] event) {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return;
        }
        View target = roots.get(roots.size() - 1);
        if (event[0] == -1) {
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (event[0] == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        MotionEvent motion = MotionEvent.obtain(downTime, now, event[0], event[1] - at[0], event[2] - at[1], 0);
        target.dispatchTouchEvent(motion);
        motion.recycle();
    }

    private Activity top() {
        return activities.peek().get();
    }

    /** Starts what the app asked for, and takes down finished activities. */
    private void launchRequested(Application app) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            start(intent);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, 1);
            }
        }
        while (!activities.isEmpty() && top().isFinishing()) {
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
        }
    }

    private void start(Intent intent) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && !activities.isEmpty()) {
            // the system's permission dialog, answered "Allow"
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            return;
        }
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(
                RuntimeEnvironment.getApplication().getPackageName())) {
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }
}

package com.calculator.online.scientific.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Lets a second pass, drawing each frame as the screen would (animations move on in draw). */
    static void idle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                root.draw(canvas);
            }
        }
    }

    /** A finger's tap at the middle of the view, through its window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_UP);
        view.getRootView().dispatchTouchEvent(event);
        idle();
    }

    private static List<Integer> pageIds() {
        List<Integer> ids = new ArrayList<>();
        for (MainPagerDataBinder page : MainPagerRepository.getInstance().getPagers()) {
            ids.add(page.getmId());
        }
        return ids;
    }

    @Test
    public void showsThePagesAndSwitchesPageFromTheDrawer() {
        MainActivity activity = launch();
        MainPager pager = (MainPager) activity.findViewById(R.id.main_pager);
        // basic, scientific, BMI, equation and, in the US, scanning
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), pageIds());
        assertEquals(5, pager.getAdapter().getCount());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        tap(activity.findViewById(R.id.iv_navigation));
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        RecyclerView items = (RecyclerView) activity.findViewById(R.id.recycler_view);
        tap(items.findViewHolderForLayoutPosition(3).itemView);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        tap(activity.findViewById(R.id.iv_navigation));
        activity.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // a drag in the drawer moves the basic page behind BMI; the order is kept for the next start
        MainPagerRepository.getInstance().reorder(0, 2, 3);
        idle();
        assertEquals(Arrays.asList(1, 2, 0, 3, 4), pageIds());
        assertEquals(5, pager.getAdapter().getCount());

        MainPagerRepository.getInstance().loadPagers();
        assertEquals(Arrays.asList(1, 2, 0, 3, 4), pageIds());
    }
}

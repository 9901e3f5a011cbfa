package com.calculator.online.scientific.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.online.scientific.ui.widget.MainPager;
import com.calculator.scientific.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithThePages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        MainPager pager = (MainPager) activity.findViewById(R.id.main_pager);
        assertTrue(pager.getAdapter().getCount() >= 3);
        assertEquals(MainPagerRepository.getInstance().getPagers().size(), pager.getAdapter().getCount());
    }
}

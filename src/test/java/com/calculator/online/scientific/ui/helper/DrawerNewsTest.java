package com.calculator.online.scientific.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.widget.DrawerFootView;
import com.calculator.scientific.pro.R;
import com.cpcphone.abtestcenter.AbtestCenterService;
import com.sdk.news.NewsSDK;
import com.sdk.news.db.NewsDatabase;
import com.sdk.news.entity.model.TopicNewsBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** With the A/B news switch on, the drawer's footer shows the news stand-in's items in turn. */
@RunWith(RobolectricTestRunner.class)
public class DrawerNewsTest {

    @BeforeClass
    public static void newsSwitchOn() throws Exception {
        File config = File.createTempFile("abtest", ".json");
        Files.write(config.toPath(), "{\"infos_344\":{\"cfgs\":[{\"show_news_entrance\":1}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(AbtestCenterService.CONFIG_PROPERTY, config.getPath());
    }

    @Test
    public void theDrawerFooterRotatesTheNewsAndOpensOne() throws Exception {
        List<TopicNewsBean> news = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            TopicNewsBean item = new TopicNewsBean();
            item.setId("n" + i);
            item.setSourceId(NewsSDK.SOURCE_ID);
            item.setTitle("News " + i);
            item.setPublishTime(10 - i);
            item.setUrl("https://news.example/" + i);
            news.add(item);
        }
        // as the news SDK stores what it fetched: off the main thread
        Thread store = new Thread(() -> NewsDatabase.getInstance(RuntimeEnvironment.getApplication()).topicNewsDao().insert(news));
        store.start();
        store.join();
        MainActivity main = Screen.launch();
        main.findViewById(R.id.iv_navigation).performClick();
        Screen.idle();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.recycler_view);
        DrawerFootView foot = (DrawerFootView) drawer.getLayoutManager().findViewByPosition(drawer.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 20 && !foot.isNewsReady(); i++) {
            Screen.idle();
        }
        TextView footer = (TextView) foot.findViewById(R.id.tv_title);
        assertEquals("News 1", ((TextView) footer).getText().toString());
        Screen.idle();
        Screen.idle();
        Screen.idle();
        assertEquals("News 2", ((TextView) footer).getText().toString());

        foot.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (open != null && !Intent.ACTION_VIEW.equals(open.getAction())) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("https://news.example/1", open.getDataString());
    }
}

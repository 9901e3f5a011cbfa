/*
 * Turns the news entrance on through an A/B config file and feeds three news items from a JSON
 * file, both named by system properties. The test then launches MainActivity and opens the drawer.
 * It checks that the drawer's footer shows the items in turn and that clicking it opens a news
 * address through a VIEW intent.
 */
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** With the A/B news switch on, the drawer's footer shows the news stand-in's items in turn. */
@RunWith(RobolectricTestRunner.class)
public class DrawerNewsTest {

    /**
     * Runs once before the activity starts, so the config and news files are in place when the app
     * first reads them.
     */
    @BeforeClass
    public static void newsSwitchOn() throws Exception {
        File config = File.createTempFile("abtest", ".json");
        // Sets show_news_entrance to 1 under the infos_344 key, which is what turns the drawer's
        // news footer on.
        Files.write(config.toPath(), "{\"infos_344\":{\"cfgs\":[{\"show_news_entrance\":1}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(AbtestCenterService.CONFIG_PROPERTY, config.getPath());
        // the news "server's" three items (the drawer takes no fewer), which the news stand-in fetches
        File news = File.createTempFile("news", ".json");
        Files.write(news.toPath(), ("[{\"id\":\"n1\",\"title\":\"News 1\",\"publishTime\":9,\"url\":\"https://news.example/1\"},"
                + "{\"id\":\"n2\",\"title\":\"News 2\",\"publishTime\":8,\"url\":\"https://news.example/2\"},"
                + "{\"id\":\"n3\",\"title\":\"News 3\",\"publishTime\":7,\"url\":\"https://news.example/3\"}]")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(NewsSDK.FILE_PROPERTY, news.getPath());
    }

    @Test
    public void theDrawerFooterRotatesTheNewsAndOpensOne() throws Exception {
        MainActivity main = Screen.launch();
        main.findViewById(R.id.iv_navigation).performClick();
        Screen.idle();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The footer is the drawer list's last adapter position; it must already be laid out,
        // since the drawer was opened and idled.
        DrawerFootView foot = (DrawerFootView) drawer.getLayoutManager().findViewByPosition(drawer.getAdapter().getItemCount() - 1);
        // The news arrives asynchronously, so up to 20 idles are allowed for it before the title
        // is read.
        for (int i = 0; i < 20 && !foot.isNewsReady(); i++) {
            Screen.idle();
        }
        TextView footer = (TextView) foot.findViewById(R.id.tv_title);
        assertEquals("News 1", footer.getText().toString());
        // Three idles are enough for the footer to advance from the first item to the second.
        Screen.idle();
        Screen.idle();
        Screen.idle();
        assertEquals("News 2", footer.getText().toString());

        foot.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any started intent that is not a VIEW, stopping at the first VIEW one, whose
        // address is checked.
        while (open != null && !Intent.ACTION_VIEW.equals(open.getAction())) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("https://news.example/1", open.getDataString());
    }
}

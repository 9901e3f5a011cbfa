/*
 * Robolectric tests of how the app takes in the A/B configuration. serve writes a JSON reply to a
 * temp file and points AbtestCenterService's config property at it, and the configuration service
 * then answers with that content. The @After method clears the property, so each test starts with
 * no reply. One test sends a push with abtest_refresh and checks that scanning leaves the main
 * pager; one walks through uncommon replies; one round-trips the parsed beans through a Parcel.
 */
package com.calculator.ad.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;

import com.calculator.calculator.tools.utils.FileUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.firebase.FirebaseMessageService;
import com.calculator.online.scientific.ui.activity.MainActivity;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.model.MainPagerRepository;
import com.calculator.scientific.pro.R;
import com.cpcphone.abtestcenter.AbtestCenterService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The A/B configuration as the push and the replacement server hand it in. */
@RunWith(RobolectricTestRunner.class)
public class AbtestTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void serve(String config) throws Exception {
        // Each call writes a new file and repoints the property, so a later serve in the same test
        // replaces the earlier reply.
        File file = File.createTempFile("abtest", ".json");
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        System.setProperty(AbtestCenterService.CONFIG_PROPERTY, file.getPath());
    }

    @After
    public void noConfig() {
        // With the property cleared, the next test begins with no configuration, which is the
        // state the second test checks first.
        System.clearProperty(AbtestCenterService.CONFIG_PROPERTY);
    }

    @Test
    public void pushWithAbtestRefreshTurnsScanningOff() throws Exception {
        MainActivity main = Screen.launch();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        // Five pages under the default configuration, the scanning page among them.
        assertEquals(5, pager.getAdapter().getCount());

        // function_switch 0 under infos_396 is the reply that switches scanning off.
        serve("{\"infos_396\":{\"filter_id\":1,\"abtest_id\":1,\"cfgs\":[{\"function_switch\":0}]}}");
        // The push extra is JSON with abtest_refresh set to "1", which makes the service ask for
        // the A/B configuration again.
        Intent push = new Intent(app, FirebaseMessageService.class).putExtra("extra", "{\"abtest_refresh\":\"1\"}");
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(FirebaseMessageService.class, push).create().startCommand(0, 1);
        // Lets the request and the pager update run before the checks.
        Screen.idle();
        assertFalse(MainPagerRepository.getInstance().getPagers().contains(MainPagerDataBinder.EQUATION_SCANNING));
        // The pager already on screen drops to four pages, so its adapter follows the repository
        // without the activity being launched again.
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void replyRulesMissingIdSeveralCfgsAndNoDatas() throws Exception {
        // No configuration: the defaults stand.
        AbtestManager.getInstance().forceUpdate();
        // The update posts its work to the main looper, which must run before the stored file is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(null, FileUtils.readObject(app, AbtestManager.dataFileName));
        // With nothing stored, the 301 bean keeps its default of 5.
        assertEquals(5, ((CommentConfigurationBean) AbtestManager.getInstance()
                .getConfiguration(AbtestManager.typeId301)).getmEnterMainTimes());

        // A reply that holds none of the ids comes without "datas" and is not taken.
        serve("{\"infos_999\":{\"cfgs\":[{\"function_switch\":0}]}}");
        AbtestManager.getInstance().forceUpdate();
        ShadowLooper.idleMainLooper();
        assertEquals(null, FileUtils.readObject(app, AbtestManager.dataFileName));

        // Of several cfgs the last wins; a missing id (301) keeps its default.
        serve("{\"infos_396\":{\"cfgs\":[{\"function_switch\":1,\"initial_times\":3},"
                + "{\"function_switch\":0,\"initial_times\":4}]},"
                + "\"infos_301\":{\"cfgs\":[]}}");
        AbtestManager.getInstance().forceUpdate();
        ShadowLooper.idleMainLooper();
        // The last cfg wins: function_switch 0 hides scanning and initial_times 4 goes into
        // scanning_surplus_times.
        assertEquals(0, AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396).getmIsScanningShow());
        // -1 as the fallback tells a missing value apart from a stored one.
        assertEquals(4, PreferenceUtils.getPreferences("sp_default_lock_process").getInt("scanning_surplus_times", -1));
        assertEquals(5, ((CommentConfigurationBean) AbtestManager.getInstance()
                .getConfiguration(AbtestManager.typeId301)).getmEnterMainTimes());
        // Exactly one action_ab_download broadcast is counted across the three updates of this
        // test.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "action_ab_download".equals(intent.getAction())).count());
    }

    @Test
    public void parsedBeansKeepTheirFieldsThroughAParcel() throws Exception {
        // Parsing maps the JSON names onto the bean: open_new_shield to getIsUseIsNoad, style_mode
        // to getFullScreenStyle, and initial_times and add_times to the two scanning counts.
        AdConfigurationBean ad = (AdConfigurationBean) AbtestManager.getInstance().getConfiguration(AbtestManager.typeIdScanning396)
                .parse(new JSONArray("[{\"open_new_shield\":1,\"style_mode\":\"2\",\"initial_times\":3,\"add_times\":2}]"));
        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        // The read position must return to 0, or createFromParcel would start reading past the
        // written data.
        parcel.setDataPosition(0);
        AdConfigurationBean read = AdConfigurationBean.CREATOR.createFromParcel(parcel);
        assertEquals(1, read.getIsUseIsNoad());
        assertEquals("2", read.getFullScreenStyle());
        assertEquals(3, read.getScanningInitialTimes());
        assertEquals(2, read.getScanningAddTimes());

        CommentConfigurationBean comment = new CommentConfigurationBean(1, 2, 5, 7, 1);
        parcel = Parcel.obtain();
        comment.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Only getIsStoreCommentShow is checked after this round trip, and it must read back as 1.
        assertEquals(1, CommentConfigurationBean.CREATOR.createFromParcel(parcel).getIsStoreCommentShow());
    }
}

/*
 * Checks what the statistics layer writes to its upload file in the app's files folder. A key
 * press must add records. Two ACTION_UPLOAD_19 broadcasts to a started CalculatorCoreService must
 * leave exactly one 19/ record. records filters the file's lines by a tab followed by the given
 * kind, so an empty kind matches every line that contains a tab.
 */
package com.calculator.online.scientific.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calculator.online.scientific.Screen;
import com.calculator.online.scientific.ui.model.MainPagerDataBinder;
import com.calculator.online.scientific.ui.service.CalculatorCoreService;
import com.calculator.scientific.pro.R;
import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What reaches the statistics stand-in: user actions, and the 19 protocol once per interval. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static List<String> records(String kind) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), StatisticsManager.UPLOADS_FILE);
        List<String> lines = new ArrayList<>();
        // A missing file counts as no records, so the count taken before the first action may be
        // zero.
        for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
            if (line.contains("\t" + kind)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** One test: the stand-in, like the SDK, keeps the first app it is given for the process. */
    @Test
    public void keysLeaveRecordsAndBasicInfoIsSentOncePerInterval() throws Exception {
        Screen.launch();
        // Counting before the key press keeps the check independent of whatever records the launch
        // wrote.
        int before = records("").size();
        MainPagerDataBinder.MAIN_FRAGMENT.getmFragment().getView().findViewById(R.id.input_num_7).performClick();
        assertTrue(records("").size() > before);

        Robolectric.buildService(CalculatorCoreService.class).create();
        // The alarm the service sets is due at once; the next is one interval later.
        for (int alarm = 0; alarm < 2; alarm++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CoreController.ACTION_UPLOAD_19));
            Screen.idle();
            // The count stays at 1 after the second broadcast, which is sent right after the
            // first, inside the same interval.
            assertEquals(1, records("19/").size());
        }
    }
}

/*
 * Runs the feedback screen end to end against a local server process: startServer launches the
 * script on a free port, has it record what it receives in a temporary file and points
 * FeedBackActivity's host property at it, and stopServer kills it and clears the property. The
 * test opens the page from Settings and checks that invalid input only raises a toast and leaves
 * the file empty. It then sends one valid feedback and checks the recorded entry, and finally
 * kills the server and checks that a second send fails without adding a line. send taps the send
 * button and polls for the toast that ends each attempt.
 */
package com.calculator.online.scientific.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.calculator.online.scientific.ReplacementServers;
import com.calculator.online.scientific.Screen;
import com.calculator.scientific.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Settings → Feedback against the README's replacement server (stubs/feedback_server.py). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The server process; the test destroys it midway to make sending fail, so stopServer can
     * destroy it a second time.
     */
    private Process server;
    /**
     * Starts empty; the test reads it back as lines, one per recorded feedback, as the final size
     * check of 1 relies on.
     */
    private File received;
    private Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        received = File.createTempFile("feedback", ".txt");
        int port = ReplacementServers.freePort();
        server = ReplacementServers.start("stubs/feedback_server.py", port, received.getPath());
        // Set before any FeedBackActivity is built, so every send in the test targets this local
        // server.
        System.setProperty(FeedBackActivity.HOST_PROPERTY, "127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        server.destroy();
        System.clearProperty(FeedBackActivity.HOST_PROPERTY);
    }

    private List<String> feedbacks() throws Exception {
        return Files.readAllLines(received.toPath(), StandardCharsets.UTF_8);
    }

    /** Taps send and waits (the request runs off the main thread) for the toast it ends with. */
    private String send(FeedBackActivity page) throws Exception {
        // Clears toasts from earlier sends so a leftover message is not read as this send's
        // result.
        ShadowToast.reset();
        page.findViewById(R.id.iv_menu).performClick();
        // Up to 200 rounds of 25 ms, about five seconds; each round runs what the request thread
        // has posted to the main looper. No toast in that time gives null, which the empty-text
        // case expects, so that case always waits the full five seconds.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackReachesTheServerAndBadInputIsNotSent() throws Exception {
        // The email field is expected to be prefilled from this account.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.item_feedback).performClick();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText email = (EditText) page.findViewById(R.id.email_tv);
        EditText detail = (EditText) page.findViewById(R.id.detail_content);
        assertEquals("ann@example.com", email.getText().toString());

        // Empty text: send stays disabled.
        assertEquals(null, send(page));
        detail.setText("1+1 shows 3");
        // The counter shows length over the limit: "1+1 shows 3" is 11 characters, out of 300.
        assertEquals("11/300", ((TextView) page.findViewById(R.id.text_size)).getText().toString());

        email.setText("ann@");
        assertEquals(app.getString(R.string.feedback_toast_input_correct_email), send(page));
        email.setText("ann+calc@example.com");
        detail.setText("wrong 😀");
        assertEquals(app.getString(R.string.feedback_toast_content_does_not_support_emoji), send(page));
        // Neither the malformed email nor the emoji text reached the server.
        assertTrue(feedbacks().isEmpty());

        detail.setText("1+1 shows 3");
        page.findViewById(R.id.choose_content).performClick();
        Screen.idle();
        // The type chooser opens as a separate window, the newest in the list; child 1 of its
        // container is "Calculation error".
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ViewGroup types = (ViewGroup) windows.get(windows.size() - 1).findViewById(R.id.item_container);
        types.getChildAt(1).performClick();
        assertEquals("Calculation error", ((TextView) page.findViewById(R.id.choose_tv)).getText().toString());
        assertEquals(app.getString(R.string.feedback_toast_content_success), send(page));
        assertTrue(page.isFinishing());
        String entry = feedbacks().get(0);
        assertTrue(entry, entry.contains("\"contact\": \"ann+calc@example.com\""));
        // The index of the chosen type, 1, is sent ahead of the text, and the line break is stored
        // JSON-escaped as a backslash and n.
        assertTrue(entry, entry.contains("\"detail\": \"问题类型: 1\\n问题详情: 1+1 shows 3\""));
        assertTrue(entry, entry.contains("\"devinfo\": \"AndroidVersion="));

        server.destroy();
        // Waiting for the process to exit makes the port refuse connections before the second
        // send.
        server.waitFor();
        FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.detail_content)).setText("still 3");
        assertEquals(app.getString(R.string.feedback_toast_content_failed), send(again));
        // A failed send keeps the page open, unlike the successful one above, which finished it.
        assertFalse(again.isFinishing());
        assertEquals(1, feedbacks().size());
    }
}

/*
 * Checks MainActivity's start-up and the dialogs behind its options menu. Each test starts the
 * activity with Screen.start, opens dialogs through the shadow's menu clicks and reads the newest
 * showing one with Screen.dialog. The help test inspects the HTML given to the WebView and the
 * mail intent its link fires. The backup test checks the time text and that either button
 * dismisses the dialog.
 */
package com.selririx.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

/** The start, and jobs 7 and 8: the help and backup dialogs of the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /**
     * Reads a TextView's text by id inside a dialog. It fails if the view is absent or is not a
     * TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsHistoryAndMenuOpensEachDialog() {
        // One record inserted before start, so the list shows exactly one row.
        new DBUtil(RuntimeEnvironment.getApplication()).insertTuple(System.currentTimeMillis(), 11, 17, "hello", "bonjour", false);
        ActivityController<MainActivity> controller = Screen.start();
        MainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(1, list.getChildCount());

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(3, menu.size());
        assertEquals("Download", menu.getItem(0).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_download);
        // Each dialog is read as the newest one showing. Help keeps its heading in R.id.title, not
        // R.id.main_title.
        assertEquals("DOWNLOAD", text(Screen.dialog(), R.id.main_title));
        shadowOf(activity).clickMenuItem(R.id.action_backup);
        assertEquals("BACKUP & RESTORE", text(Screen.dialog(), R.id.main_title));
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals("HELP", text(Screen.dialog(), R.id.title));

        // Destroying the activity must shut down its TextToSpeech instance.
        controller.destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void helpShowsSectionsAndMailsFeedback() {
        MainActivity activity = Screen.start().get();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        Dialog dialog = Screen.dialog();
        WebView page = Screen.find(dialog.getWindow().getDecorView(), WebView.class);
        ShadowWebView shadow = shadowOf(page);
        // The page is the last HTML handed to loadDataWithBaseURL.
        String html = shadow.getLastLoadDataWithBaseURL().data;
        // Each section title and its first content string must appear in the page.
        for (int id : new int[]{R.string.t1, R.string.c11, R.string.t2, R.string.c21, R.string.t3, R.string.c31,
                R.string.t5, R.string.c51, R.string.t6, R.string.c61}) {
            assertTrue(html.contains(activity.getString(id)));
        }
        assertTrue(html.contains("mailto:feedback@mail.example"));

        // Returning true means the client handles the feedback mailto link itself. It starts a
        // SENDTO intent for it and closes the dialog.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "mailto:feedback@mail.example"));
        Screen.idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_help);
        dialog = Screen.dialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backupShowsItsTimeAndBothButtonsClose() {
        MainActivity activity = Screen.start().get();
        // The menu is reopened for each button, since each click closes the dialog.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            shadowOf(activity).clickMenuItem(R.id.action_backup);
            AlertDialog dialog = (AlertDialog) Screen.dialog();
            String time = text(dialog, R.id.sub_content);
            // The text is either "No backup" or a time made of three two-digit groups joined by
            // hyphens, a comma, a one- or two-digit hour, minutes and seconds, then AM or PM with
            // an optional space before it.
            assertTrue(time, time.equals("No backup") || time.matches("\\d\\d-\\d\\d-\\d\\d, \\d{1,2}:\\d\\d:\\d\\d\\s?[AP]M"));
            dialog.getButton(button).performClick();
            Screen.idle();
            assertFalse(dialog.isShowing());
        }
    }
}

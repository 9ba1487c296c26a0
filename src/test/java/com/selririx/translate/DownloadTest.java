/*
 * Drives the models dialog from the options menu under Robolectric. It checks the language
 * spinner, then downloads three models one after another. It reads the result back from the
 * "langSupport" preference, from the table of downloaded models and from the model manager. It
 * then deletes one model through its row's confirm dialog and checks that all three sources drop
 * it.
 */
package com.selririx.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** Job 6: the models dialog of the options menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadTest {

    /**
     * This returns a table cell's text; the columns are number, name and size, then the delete
     * control.
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void downloadsListsSortedAndDeletesModels() {
        MainActivity activity = Screen.start().get();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        shadowOf(activity).clickMenuItem(R.id.action_download);
        AlertDialog dialog = (AlertDialog) Screen.dialog();
        Spinner spinner = dialog.findViewById(R.id.spinner1);
        View download = dialog.findViewById(R.id.button5);
        TableLayout table = dialog.findViewById(R.id.tableLayout1);

        // There are 60 entries: a prompt at position 0 and the 59 languages. So spinner position p
        // is language index p - 1, and French at 18 is index 17.
        assertEquals(60, spinner.getAdapter().getCount());
        assertEquals("Select language", spinner.getAdapter().getItem(0));
        View french = spinner.getAdapter().getView(18, null, spinner);
        assertEquals("French", ((TextView) french.findViewById(R.id.spinnerTxt)).getText().toString());
        assertNotNull(((roundImageView) french.findViewById(R.id.spinnerImg)).getDrawable());

        // With the prompt selected, nothing is stored and no row appears.
        Screen.click(download);
        assertEquals("", pref.getString("langSupport", ""));
        assertEquals(0, table.getChildCount());

        // Positions 10, 12 and 18 map to indexes 9, 11 and 17. After each download the spinner
        // returns to the prompt.
        for (int position : new int[]{10, 12, 18}) { // German, English, French
            spinner.setSelection(position);
            Screen.click(download);
            assertEquals(0, spinner.getSelectedItemPosition());
        }
        // A progress dialog was shown during the downloads and has been dismissed by now.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog && !shown.isShowing()));
        assertEquals(activity.getString(R.string.model_downloaded), ShadowToast.getTextOfLatestToast());
        // Each code is followed by a comma, in download order, which here is also numeric order.
        assertEquals("9,11,17,", pref.getString("langSupport", ""));
        assertEquals(3, table.getChildCount());
        // Rows are sorted by name and numbered from 1; the English row's delete control is gone.
        assertEquals(Arrays.asList("1", "English", "30MB"), Arrays.asList(cell(table, 0, 0), cell(table, 0, 1), cell(table, 0, 2)));
        assertEquals("French", cell(table, 1, 1));
        assertEquals("German", cell(table, 2, 1));
        assertEquals("3", cell(table, 2, 0));
        assertEquals(View.GONE, ((TableRow) table.getChildAt(0)).getChildAt(3).getVisibility());

        // Deleting German opens a confirm dialog, and its positive button carries out the removal.
        Screen.click(((TableRow) table.getChildAt(2)).getChildAt(3));
        ((AlertDialog) Screen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the queued work, so the removal reaches the preference, the table and the
        // model manager before the checks.
        Screen.idle();
        assertEquals("11,17,", pref.getString("langSupport", ""));
        assertEquals(2, table.getChildCount());
        assertEquals("French", cell(table, 1, 1));
        Set<FirebaseTranslateRemoteModel> kept = FirebaseModelManager.getInstance()
                .getDownloadedModels(FirebaseTranslateRemoteModel.class).getResult();
        List<Integer> codes = new ArrayList<>();
        for (FirebaseTranslateRemoteModel model : kept) codes.add(model.getLanguage());
        assertEquals(Arrays.asList(11, 17), codes);
    }
}

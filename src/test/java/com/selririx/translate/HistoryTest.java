/*
 * Exercises the history list of MainActivity against a database filled before each test. Setup
 * inserts 25 records through DBUtil and then starts the activity with Screen.start. Each test acts
 * on the RecyclerView, its star button, the search box or the record dialog. It then checks what
 * the adapter binds, the latest toast and what the database holds. The tests rely on the list
 * showing records newest first and loading them 20 at a time.
 */
package com.selririx.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Jobs 1, 2, 3 and 5: the history list, its star filter, search and the record dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HistoryTest {
    /**
     * One day in milliseconds (86,400,000), so record i is stamped i days before now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Built on the application context; the tests insert and read back through it, so it must
     * reach the same records the activity lists.
     */
    private final DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
    private MainActivity activity;
    private RecyclerView list;

    /** 25 records, one a day back from now, so only record 0 is from today; all but 1, 2 and 5 starred. */
    @Before
    public void start() {
        // One clock reading for all 25 records, so only record 0 falls on today.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            // Record i has languages i and (i + 11) % 59, so record 1 has 1 and 12. Every record
            // except 1, 2 and 5 is starred, which makes 22 starred.
            db.insertTuple(now - i * DAY, i, (i + 11) % 59, "source " + i, "target " + i, i != 1 && i != 2 && i != 5);
        }
        // The activity starts only after the records exist, so its first page loads them.
        activity = Screen.start().get();
        list = activity.findViewById(R.id.my_recycler_view);
    }

    /** The source texts the list shows, top to bottom. */
    private List<String> shown() {
        AdaptorStat adapter = (AdaptorStat) list.getAdapter();
        // A single holder is rebound for each position, so every loaded row is read, including
        // rows that are not laid out on screen.
        AdaptorStat.ViewHolder holder = adapter.createViewHolder(list, 0);
        List<String> sources = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            sources.add(holder.srcText.getText().toString());
        }
        return sources;
    }

    private void scrollToEnd() {
        // Scrolling far past the end reaches the last row, which makes the list load its next
        // page. The idle call lets the posted work finish.
        list.scrollBy(0, 1000000);
        Screen.idle();
    }

    @Test
    public void listShowsNewestTwentyThenPagesToTheEnd() {
        // The first page holds 20 of the 25 records.
        assertEquals(20, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // Record 0 has language codes 0 and 11, which the row labels AF and EN.
        assertEquals("AF", ((TextView) first.findViewById(R.id.icon2)).getText().toString());
        assertEquals("EN", ((TextView) first.findViewById(R.id.icon3)).getText().toString());
        assertEquals("source 0", ((TextView) first.findViewById(R.id.label)).getText().toString());
        assertEquals("target 0", ((TextView) first.findViewById(R.id.record)).getText().toString());
        assertNotNull(((TextView) first.findViewById(R.id.icon2)).getCompoundDrawables()[0]);
        assertNotNull(first.findViewById(R.id.imageView1).getBackground());
        TextView today = first.findViewById(R.id.date);
        TextView older = list.getChildAt(1).findViewById(R.id.date);
        // Record 0 is from today, so its date is drawn in the accent colour and bold. Record 1 is
        // from yesterday and is drawn in grey without bold.
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), today.getCurrentTextColor());
        assertEquals(Typeface.BOLD, today.getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(ContextCompat.getColor(activity, R.color.colorGreyText), older.getCurrentTextColor());
        // A null typeface counts as not bold.
        assertEquals(0, older.getTypeface() == null ? 0 : older.getTypeface().getStyle() & Typeface.BOLD);

        scrollToEnd();
        // The first scroll loads the last 5 records.
        assertEquals(25, list.getAdapter().getItemCount());
        scrollToEnd();
        // The second scroll finds nothing more, so the count stays at 25 and the no-more-data
        // toast appears.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starFilterShowsStarredOnlyAndPagesWithoutRepeats() {
        // Turns on the starred-only filter. The first page is still full because 22 records are
        // starred.
        Screen.click(activity.findViewById(R.id.stars));
        assertEquals(20, list.getAdapter().getItemCount());
        scrollToEnd();
        List<String> starred = shown();
        // 25 records minus the 3 unstarred ones leaves 22. The set size matching the list size
        // shows the second page repeated no row of the first.
        assertEquals(22, starred.size());
        assertEquals(22, new HashSet<>(starred).size());
        assertFalse(starred.contains("source 1") || starred.contains("source 2") || starred.contains("source 5"));
        scrollToEnd();
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        // A second click turns the filter off, and the list goes back to the first page of all
        // records.
        Screen.click(activity.findViewById(R.id.stars));
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(shown().contains("source 1"));
    }

    private void search(String words) {
        AutoCompleteTextView box = activity.findViewById(R.id.search);
        box.setText(words);
        // Pressing Enter in the box runs the search, and the box is emptied afterwards.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Screen.idle();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void searchListsMatchesOfEitherTextAndKeepsTheListWhenNoneMatch() {
        search("source 13");
        // Among sources 0 to 24, only record 13 contains "source 13".
        assertEquals(Arrays.asList("source 13"), shown());
        search("target 2");
        // "target 2" is found in targets 2 and 20 to 24, listed newest first. The list shows their
        // source texts, which proves the target text is searched too.
        assertEquals(Arrays.asList("source 2", "source 20", "source 21", "source 22", "source 23", "source 24"), shown());
        search("nowhere");
        assertEquals(activity.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
        // With no match, a toast appears and the previous 6 results stay.
        assertEquals(6, list.getAdapter().getItemCount());

        Screen.click(activity.findViewById(R.id.stars));
        search("target 2");
        // With the star filter on, unstarred record 2 drops out, leaving 5.
        assertEquals(Arrays.asList("source 20", "source 21", "source 22", "source 23", "source 24"), shown());
    }

    @Test
    public void recordDialogStarsSpeaksAndDeletes() {
        // Row 1 is record 1, which is unstarred and has languages 1 and 12, shown as AR → EO.
        Screen.click(list.getChildAt(1));
        Dialog dialog = Screen.dialog();
        assertEquals("AR → EO", ((TextView) dialog.findViewById(R.id.main_title)).getText().toString());
        assertEquals("source 1", ((TextView) dialog.findViewById(R.id.label)).getText().toString());
        assertEquals("target 1", ((TextView) dialog.findViewById(R.id.record)).getText().toString());

        // Takes the second tuple as record 1, relying on the same newest-first order as the list.
        long id = db.getTopNTuples(-1).get(1).getId();
        assertFalse(db.getTuple(id).getStar());
        // Each click on the dialog's star flips the stored star.
        Screen.click(dialog.findViewById(R.id.stars));
        assertTrue(db.getTuple(id).getStar());
        Screen.click(dialog.findViewById(R.id.stars));
        assertFalse(db.getTuple(id).getStar());

        Screen.click(dialog.findViewById(R.id.speak));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("target 1", speech.getLastSpokenText());
        // Speech reads the target text in the target language, code 12, which is "eo".
        assertEquals("eo", speech.getCurrentLanguage().getLanguage());

        View fab = activity.findViewById(R.id.myFAB);
        // Clears any earlier animation, so the check below sees only one started by the OK button.
        fab.clearAnimation();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the click runs as the next task; the window's next frames may end the short animation
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Checked before the full idle, because later frames may end the animation.
        assertNotNull(fab.getAnimation());
        Screen.idle();
        assertFalse(dialog.isShowing());

        Screen.click(list.getChildAt(1));
        ((AlertDialog) Screen.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.idle();
        AlertDialog sure = (AlertDialog) Screen.dialog();
        // Confirming deletes the record.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        // Only the first 20 were loaded, so one deletion leaves 19.
        assertEquals(19, list.getAdapter().getItemCount());
        assertFalse(shown().contains("source 1"));
        // Searching the database for "source 1" also matches sources 10 to 19; none of the results
        // may have the deleted id.
        assertTrue(db.searchComment(-1, "source 1").stream().noneMatch(t -> t.getId() == id));
    }
}

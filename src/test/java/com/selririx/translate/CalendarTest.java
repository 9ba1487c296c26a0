/*
 * Robolectric test of the calendar dialog that the history screen's floating button opens. It
 * stores records at noon on a few days, starts the activity and opens the dialog. It reads every
 * cell's background to find the coloured days and moves between months with the header buttons and
 * with synthetic swipes. It then taps days to check the history list, the toast and whether the
 * dialog closes.
 */
package com.selririx.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.selririx.translate.calendar.Day;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Job 4: the calendar lookup behind the history screen's floating button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarTest {
    /**
     * start sets this to day 1 of the current month; every record time and the expected toast are
     * derived from it.
     */
    private final Calendar month = Calendar.getInstance();
    private MainActivity activity;

    private long noon(int monthsBack, int day) {
        // The clone keeps month on day 1 for later calls and for the toast check.
        Calendar c = (Calendar) month.clone();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        // Noon keeps each record inside its local day, whatever minutes and seconds the current
        // time carries.
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    /** Records on days 1 and 2 of this month (two on day 2) and on day 15 of last month. */
    @Before
    public void start() {
        month.set(Calendar.DAY_OF_MONTH, 1);
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
        db.insertTuple(noon(0, 1), 11, 17, "first", "premier", false);
        db.insertTuple(noon(0, 2), 11, 17, "second", "deuxième", false);
        db.insertTuple(noon(0, 2) + 60000, 11, 17, "later", "plus tard", false);
        db.insertTuple(noon(1, 15), 11, 17, "old", "vieux", false);
        activity = Screen.start().get();
    }

    private GridView open() {
        Screen.click(activity.findViewById(R.id.myFAB));
        return Screen.find(Screen.dialog().findViewById(R.id.calendar), GridView.class);
    }

    private Set<Integer> colouredDays(GridView grid) {
        Set<Integer> days = new HashSet<>();
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            View cell = cells.getView(i, null, grid);
            // Every cell gets a background colour, including transparent 0 for blanks. Blanks have
            // a null Day, but since they are transparent that null is never dereferenced.
            if (((ColorDrawable) cell.getBackground()).getColor() != 0) days.add(((Day) cells.getItem(i)).getDay());
        }
        return days;
    }

    private void tap(GridView grid, int day) {
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            Day d = (Day) cells.getItem(i);
            // performItemClick on a fresh cell view fires the grid's item listener the way a real
            // tap would.
            if (d != null && d.getDay() == day) grid.performItemClick(cells.getView(i, null, grid), i, i);
        }
        Screen.idle();
    }

    private void swipe(GridView grid, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Three events over 40 ms at the same height make a purely horizontal fling. Going from
        // 300 to 10 is a left swipe to the next month, and from 10 to 300 a right swipe back.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 50, 0));
        Screen.idle();
    }

    @Test
    public void calendarColoursDaysWithRecordsAndListsTheTappedDay() {
        GridView grid = open();
        ViewGroup header = (ViewGroup) ((ViewGroup) Screen.dialog().findViewById(R.id.calendar)).getChildAt(0);
        assertEquals(Set.of(1, 2), colouredDays(grid));
        // The previous button (child 0) shows last month with only day 15 coloured; next (child 2)
        // then returns to this month.
        Screen.click(header.getChildAt(0));
        assertEquals(Set.of(15), colouredDays(grid));
        Screen.click(header.getChildAt(2));
        assertEquals(Set.of(1, 2), colouredDays(grid));
        swipe(grid, 300, 10);
        // A left swipe from this month reaches next month, which has no records.
        assertEquals(Set.of(), colouredDays(grid));
        swipe(grid, 10, 300);
        assertEquals(Set.of(1, 2), colouredDays(grid));

        Dialog dialog = Screen.dialog();
        tap(grid, 2);
        // Tapping a day with records closes the dialog and fills the list with that day's two
        // records. The toast shows the date as month, day and year.
        assertFalse(dialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(String.format("%02d-02-%4d", month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR)),
                ShadowToast.getTextOfLatestToast());

        grid = open();
        tap(grid, 3);
        // A day without records shows the no-result toast and leaves the list as it was.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.no_result)));
        assertEquals(2, list.getAdapter().getItemCount());

        open();
        dialog = Screen.dialog();
        // Tapping the message view closes the dialog as well.
        Screen.click(dialog.findViewById(R.id.message));
        assertFalse(dialog.isShowing());
    }
}

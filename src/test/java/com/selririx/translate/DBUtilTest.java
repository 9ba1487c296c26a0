/*
 * Exercises the record store on the Robolectric application's SQLite database. The tests cover
 * insert and read-back, star updates, deletes and clearing, and the short and long time ranges.
 * They also cover thinning long lists, paging the newest records with and without the star filter,
 * text search, and day and month lookups in local time. Most tests insert records through DBUtil
 * and compare source texts in result order, using the noon and sources helpers. The last test
 * formats one record as a CSV line.
 */
package com.selririx.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Job 10: the record store on a real SQLite database, and DBTuple.toCSV. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBUtil db = new DBUtil(context);

    /** Local noon, days back from today. */
    private static long noon(int daysBack) {
        // The date goes back in whole days first, then hour and minute are fixed, so each time
        // sits mid-day and clear of day borders.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    private static List<String> sources(List<DBTuple> tuples) {
        List<String> texts = new ArrayList<>();
        for (DBTuple t : tuples) texts.add(t.getSrcStr());
        return texts;
    }

    /** Records 0 to n - 1, record i at i minutes past noon today, so higher numbers are newer. */
    private void insert(int n) {
        // Records are one minute apart, so time order equals insertion order. Every third one (i %
        // 3 == 0) is unstarred, which leaves 30 starred records out of 45.
        for (int i = 0; i < n; i++) db.insertTuple(noon(0) + i * 60000L, 11, 17, "s" + i, "d" + i, i % 3 != 0);
    }

    @Test
    public void insertReadStarDeleteAndClear() {
        assertEquals(0, db.getSize(context));
        long id = db.insertTuple(1234L, 11, 17, "hello", "bonjour", false);
        DBTuple t = db.getTuple(id);
        assertEquals(Arrays.asList(1234L, 11, 17, "hello", "bonjour", false),
                Arrays.asList(t.getTime(), t.getSrcLang(), t.getDesLang(), t.getSrcStr(), t.getDesStr(), t.getStar()));
        db.updateTupleStar(id, true);
        assertTrue(db.getTuple(id).getStar());
        assertTrue(db.getSize(context) > 0);

        db.insertTuple(5678L, 1, 11, "x", "y", true);
        assertTrue(db.deleteTuple(id));
        // A second delete of the same id finds no row and returns false.
        assertFalse(db.deleteTuple(id));
        // Range 2 returns every record here, so only "x" is left after the delete.
        assertEquals(Arrays.asList("x"), sources(db.getTupleRange(2)));
        db.deleteAllTuples();
        assertEquals(0, db.getTupleRange(2).size());
        // Inserting after deleteAllTuples still works, so clearing leaves the table in place.
        db.insertTuple(1L, 0, 0, "a", "b", false);
        assertEquals(Arrays.asList("a"), sources(db.getTupleRange(2)));
    }

    @Test
    public void rangesKeepSevenAndThirtyLocalDays() {
        // Day 6 is inside range 0 but day 7 is not, and day 29 is inside range 1 but day 30 is
        // not. So range 0 covers today and six days back, and range 1 covers today and 29 days
        // back. Results come oldest first.
        for (int days : new int[]{40, 30, 29, 7, 6, 0}) db.insertTuple(noon(days), 11, 17, "day " + days, "", false);
        assertEquals(Arrays.asList("day 6", "day 0"), sources(db.getTupleRange(0)));
        assertEquals(Arrays.asList("day 29", "day 7", "day 6", "day 0"), sources(db.getTupleRange(1)));
        assertEquals(6, db.getTupleRange(2).size());
    }

    @Test
    public void downsampleKeepsEveryRatioThElementAboveOneHundred() {
        List<DBTuple> list = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            DBTuple t = new DBTuple();
            t.setTime(i);
            list.add(t);
        }
        // A list of exactly 100 comes back at full size.
        assertEquals(100, db.downsample(new ArrayList<>(list.subList(0, 100))).size());
        List<DBTuple> kept = db.downsample(list);
        // 250 elements come back as 125, the last with time 248, so every second element is kept
        // here.
        assertEquals(125, kept.size());
        assertEquals(248, kept.get(124).getTime());
    }

    @Test
    public void topTuplesPageWithoutRepeatsInBothModes() {
        insert(45);
        // Mode -1 pages all records newest first, 20 at a time; the next page starts below the
        // last time shown.
        List<DBTuple> first = db.getTopNTuples(-1);
        assertEquals(20, first.size());
        assertEquals("s44", first.get(0).getSrcStr());
        List<DBTuple> next = db.getTopNTuples(-1, first.get(19).getTime());
        // Page two starts at s24, right after s25, which ended page one. The third page holds the
        // last five, s4 to s0.
        assertEquals("s24", next.get(0).getSrcStr());
        assertEquals(5, db.getTopNTuples(-1, next.get(19).getTime()).size());

        // Mode -2 takes only starred records; two pages give all 30 starred ones, each id exactly
        // once.
        List<DBTuple> starred = db.getTopNTuples(-2);
        assertEquals(20, starred.size());
        starred.addAll(db.getTopNTuples(-2, starred.get(19).getTime()));
        assertEquals(30, starred.size());
        assertEquals(30, starred.stream().filter(DBTuple::getStar).map(DBTuple::getId).distinct().count());
    }

    @Test
    public void searchMatchesEitherTextAndFollowsTheStar() {
        db.insertTuple(1L, 11, 17, "red apple", "pomme rouge", false);
        db.insertTuple(2L, 11, 17, "juice", "apple juice", true);
        db.insertTuple(3L, 11, 17, "pear", "poire", true);
        // Search matches either text, newest first: "juice" at time 2 matches through its
        // translation.
        assertEquals(Arrays.asList("juice", "red apple"), sources(db.searchComment(-1, "apple")));
        assertEquals(Arrays.asList("juice"), sources(db.searchComment(-2, "apple")));
        // The query matches as a substring, so "d a" spans the two words of "red apple".
        assertEquals(Arrays.asList("red apple"), sources(db.searchComment(-1, "d a")));
        assertEquals(0, db.searchComment(-1, "banana").size());
    }

    @Test
    public void dayAndMonthQueriesUseLocalDatesAndZeroBasedMonths() {
        Calendar c = Calendar.getInstance();
        c.set(2025, Calendar.JANUARY, 9, 8, 0, 0);
        // This is one hour later, 09:00 on the same local day.
        long late = c.getTimeInMillis() + 3600000;
        db.insertTuple(c.getTimeInMillis(), 11, 17, "early", "", false);
        db.insertTuple(late, 11, 17, "late", "", false);
        c.set(2025, Calendar.JANUARY, 31, 23, 30, 0);
        long last = c.getTimeInMillis();
        db.insertTuple(last, 11, 17, "end", "", false);
        // An hour after 23:30 on 31 January is 00:30 on 1 February, which the January queries must
        // leave out.
        db.insertTuple(last + 3600000, 11, 17, "february", "", false);

        assertEquals(Arrays.asList("late", "early"), sources(db.searchDay(2025, Calendar.JANUARY, 9)));
        assertEquals(0, db.searchDay(2025, Calendar.JANUARY, 10).size());
        // getMonth and getMonthLast are called between open and close, unlike the other queries
        // here.
        db.open();
        // Three January records on two days (the 9th and 31st) give two results. getMonthLast
        // gives each of those days' latest time: "late" on the 9th and "end" on the 31st.
        assertEquals(2, db.getMonth(-1, Calendar.JANUARY, 2025).size());
        List<DBTuple> days = db.getMonthLast(Calendar.JANUARY, 2025);
        db.close();
        assertEquals(Arrays.asList(late, last),
                Arrays.asList(days.get(0).getTime(), days.get(1).getTime()));
    }

    @Test
    public void toCsvWritesOneLine() {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 5, 14, 7, 0);
        // The time is 14:07, shown as 2:07 PM, and languages 11 and 17 become EN and FR.
        DBTuple t = new DBTuple();
        t.setValue(c.getTimeInMillis(), 11, 17, "hello, \"you\"", "bonjour", true);
        // the time's space may be a narrow no-break space, as the platform's pattern gives it;
        // a text with a comma or quote is quoted, so the line keeps its seven fields
        assertTrue(t.toCSV(context).matches("03/05/2026,2:07.PM,EN,FR,\"hello, \"\"you\"\"\",bonjour,true\n"));
    }
}

/*
 * Stores rows of a SQLite table named record, each holding a time in milliseconds, source and
 * destination language codes, source and destination strings and a star flag, and reads them back
 * as DBTuple objects. It gets the database through DBHelper. The insert, update, delete and
 * row-listing methods each call open() to set the shared database field, run one statement, map
 * any rows with cursorToTuple, and call close() before returning. Listing queries return at most
 * 20 rows, newest first. A caller pages through older rows by passing the time of the oldest
 * loaded row back as an exclusive upper bound.
 */
package com.selririx.translate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBUtil {

    /**
     * Handle set by open() and read by the query and update methods; each of those methods opens
     * it again rather than keeping it across calls.
     */
    private SQLiteDatabase database;
    private DBHelper dbHelper;

    public DBUtil(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Resolves the database file from the helper's database name and returns its length in bytes;
     * File.length() gives 0 while the file does not exist yet.
     */
    public long getSize(Context context) {
        return context.getDatabasePath(dbHelper.getDatabaseName()).length();
    }

    /**
     * Open database
     *
     * @throws SQLException
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Close database
     */
    public void close() {
        // Closing through the helper also closes the handle it gave out, but the database field
        // keeps pointing at that closed handle until the next open().
        dbHelper.close();
    }

    /**
     * @param cursor le curseur
     */
    private DBTuple cursorToTuple(Cursor cursor) {
        // Reads columns by position, so it relies on select * returning _id, time, srcLang,
        // desLang, srcStr, desStr, star in that order; a null cursor yields a DBTuple with default
        // field values.
        DBTuple tuple = new DBTuple();
        if (cursor != null) {
            tuple.setId(cursor.getLong(0));
            tuple.setTime(cursor.getLong(1));
            tuple.setSrcLang(cursor.getInt(2));
            tuple.setDesLang(cursor.getInt(3));
            tuple.setSrcStr(cursor.getString(4));
            tuple.setDesStr(cursor.getString(5));
            // Any nonzero value maps to true, which covers the 1 that insertTuple and
            // updateTupleStar write for a starred row.
            if (cursor.getInt(6) == 0) {
                tuple.setStar(false);
            } else {
                tuple.setStar(true);
            }
        }
        return tuple;
    }

       /*
    * CRUD of table record
    * */

    /**
     * Insert one tuple
     */
    public long insertTuple(long unixTime, int srcLang, int desLang, String srcStr, String desStr, boolean star) {
        open();
        ContentValues initialValues = new ContentValues();
        initialValues.put("time", unixTime);
        initialValues.put("srcLang", srcLang);
        initialValues.put("desLang", desLang);
        initialValues.put("srcStr", srcStr);
        initialValues.put("desStr", desStr);
        // The star column holds the boolean as 1 or 0, the form cursorToTuple decodes.
        if (star) {
            initialValues.put("star", 1);
        } else {
            initialValues.put("star", 0);
        }

        // insert returns the new row id, or -1 when the row could not be inserted; close() runs
        // before returning in both cases.
        long l = database.insert("record", null, initialValues);
        close();
        return l;
    }

    public void updateTupleStar(long rowId, Boolean star) {
        open();
        ContentValues updateValues = new ContentValues();
        if (star) {
            updateValues.put("star", 1);
        } else {
            updateValues.put("star", 0);
        }
        String whereClause = "_id=" + rowId;
        database.update("record", updateValues, whereClause, null);
        close();
    }

    public List<DBTuple> getTupleRange(int range) {
        open();
        List<DBTuple> list = new ArrayList<DBTuple>();
        String selectQuery = "select * from record";

        // Range 0 keeps rows whose local calendar date is after the date seven days ago, range 1
        // after thirty days ago, and any other value adds no filter. time is divided by 1000
        // because it is stored in milliseconds while 'unixepoch' expects seconds. For example, on
        // the 10th of a month range 0 keeps rows dated the 4th onward.
        if (range == 0) { //week
            selectQuery += " where date(time/1000, 'unixepoch', 'localtime') > DATE('now', 'localtime', '-7 days')";
        } else if (range == 1) { //month
            selectQuery += " where date(time/1000, 'unixepoch', 'localtime') > DATE('now', 'localtime', '-30 days')";
        }

        // Sorted oldest first, unlike the other listing methods, which sort newest first.
        selectQuery += " order by time";
        Cursor cursor = database.rawQuery(selectQuery, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            list.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return list;
    }

    public List<DBTuple> downsample(List<DBTuple> list) {
        // Thins the list in place, keeping every ratio-th element from index 0, where ratio is
        // size/100 by integer division. For example, 250 entries give ratio 2 and keep indexes 0,
        // 2, …, 248, which is 125 entries. With 199 entries the ratio is 1 and nothing is removed.
        // Lists of 100 or fewer come back unchanged, and the same list object is returned in every
        // case.
        if (list.size() > 100) {
            int ratio = list.size() / 100;
            int index = 0;
            for (Iterator<DBTuple> itr = list.iterator(); itr.hasNext(); ) {
                DBTuple element = itr.next();
                // The post-increment tests the element's own position before advancing, and
                // removal goes through the iterator so iteration can continue after each remove.
                if (index++ % ratio != 0) itr.remove();
            }
        }
        return list;
    }

    public List<DBTuple> getTopNTuples(int range) {
        open();
        List<DBTuple> list = new ArrayList<DBTuple>();
        String selectQuery;
        // Range -1 and -2 are fixed modes; every other value is matched against the bpz column.
        if (range == -1) { //the homepage's latest query
            selectQuery = "select * from record" +
                    " order by time DESC limit 20";
        } else if (range == -2) { //only star
            selectQuery = "select * from record" +
                    " where star=1 order by time DESC limit 20";
        } else { // histogram's day click
            selectQuery = "select * from record" +
                    " where bpz=" + range + " order by time DESC limit 20";
        }
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            list.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Same three modes as getTopNTuples(int), limited to rows strictly older than maxtime. Passing
     * the time of the last loaded row therefore fetches the next page of up to 20, and rows with
     * exactly that time are left out.
     */
    public List<DBTuple> getTopNTuples(int range, long maxtime) {
        open();
        List<DBTuple> list = new ArrayList<DBTuple>();
        String selectQuery;
        if (range == -1) { //old mesures
            selectQuery = "select * from record" +
                    " where time < " + maxtime +
                    " order by time DESC limit 20";
        } else if (range == -2) { //only star
            selectQuery = "select * from record" +
                    " where time < " + maxtime + " AND star=1 order by time DESC limit 20";
        } else {
            selectQuery = "select * from record" +
                    " where time < " + maxtime + " AND bpz=" + range +
                    " order by time DESC limit 20";
        }
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            list.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return list;
    }

    public List<DBTuple> searchComment(int range, String keywords) {
        open();
        List<DBTuple> list = new ArrayList<DBTuple>();
        String selectQuery;
        // keywords are bound as arguments, never concatenated into the SQL
        String[] selectionArgs = new String[]{"%" + keywords + "%", "%" + keywords + "%"};
        // Only -1 searches all rows; any other range limits the search to starred rows.
        if (range == -1) { // la totalité de la recherche
            selectQuery = "select * from record" +
                    " where srcStr LIKE ? OR " +
                    "desStr LIKE ?" +
                    " order by time DESC limit 20";
        } else { // etoiles recherche
            selectQuery = "select * from record" +
                    " where (srcStr LIKE ? OR " +
                    "desStr LIKE ?)" +
                    " AND star=1" +
                    " order by time DESC limit 20";
        }
        Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            list.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return list;
    }

    public List<DBTuple> searchDay(int year, int month, int day) {
        open();
        List<DBTuple> list = new ArrayList<DBTuple>();
        String selectQuery;
        // month is zero-based, hence the +1. The single quotes are part of the formatted value so
        // it can be spliced in as a SQL string literal; month 0 and day 5 give :01:05 after the
        // four-digit year. The same %Y:%m:%d shape is produced from each row's local time for
        // comparison.
        String m = String.format("'%04d:%02d:%02d'", year, month + 1, day);
        selectQuery = "select * from record" +
                " where strftime('%Y:%m:%d', datetime(time/1000, 'unixepoch', 'localtime')) = " + m +
                " order by time DESC limit 20";
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = cursorToTuple(cursor);
            list.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Overwrites label, sys, dia and bpz of one row in a single update and leaves its other
     * columns as they are.
     */
    public void updateTuple(long rowId, String comment, int sys, int dia, int bpz) {
        open();
        ContentValues updateValues = new ContentValues();
        updateValues.put("label", comment);
        updateValues.put("sys", sys);
        updateValues.put("dia", dia);
        updateValues.put("bpz", bpz);
        String whereClause = "_id=" + rowId;
        database.update("record", updateValues, whereClause, null);
        close();
    }

    public DBTuple getTuple(long rowId) {
        open();
        // _id is the integer primary key, so at most one row matches.
        String selectQuery = "select * from record where  _id=" + rowId;
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        DBTuple tuple = cursorToTuple(cursor);
        cursor.close();
        close();
        return tuple;
    }


    public void deleteAllTuples() {
        open();
        // Empties the history by dropping and recreating the table, together with its time index,
        // within one open/close span. The recreated columns are the seven that cursorToTuple
        // reads.
        database.execSQL("DROP TABLE if exists record");
        database.execSQL("create table if not exists record(" +
                "_id integer primary key AUTOINCREMENT, " +
                "time datetime, " +
                "srcLang integer, " +
                "desLang integer, " +
                "srcStr string, " +
                "desStr string, " +
                "star integer);");
        // The time index serves the ordering and time-bound filters that the listing queries use.
        database.execSQL("Create Index if not exists time_idx ON record(time);");
        close();
    }

    /**
     * Delete a tuple
     *
     * @param rowId la tuple
     */
    public boolean deleteTuple(long rowId) {
        open();
        // delete returns the number of rows removed, so true means a row with this id existed.
        boolean bool = database.delete("record", "_id=" + rowId, null) > 0;
        close();
        return bool;
    }


    public List<Long> getMonth(int bpz, int month, int year) { //bpz =-1 -> for non-class
        List<Long> list = new ArrayList<Long>();
        String m = String.format("'%04d:%02d'", year, month + 1);
        // Groups the month's rows by local calendar day and reads only column 1. Because time is a
        // bare column next to count(*), SQLite takes it from some row of each day, which yields
        // one millisecond time per day that has rows.
        String selectQuery = "SELECT count(*), time from record" +
                " where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = " + m +
                " AND bpz=" + bpz +
                " group by date(time/1000, 'unixepoch', 'localtime')";
        // bpz -1 replaces the query with one that has no bpz filter.
        if (bpz == -1) {
            selectQuery = "SELECT count(*), time from record" +
                    " where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = " + m +
                    " group by date(time/1000, 'unixepoch', 'localtime')";
        }
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long unixTime = cursor.getLong(1);
            list.add(unixTime);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<DBTuple> getMonthLast(int month, int year) {
        List<DBTuple> list = new ArrayList<DBTuple>();
        String m = String.format("'%04d:%02d'", year, month + 1);
        // With the max() aggregate, SQLite takes the bare time column from the row holding the
        // maximum, so each tuple carries the latest time of its day. Only time is set on these
        // tuples.
        String selectQuery = "SELECT max(time), time" +
                " from record" +
                " where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = " + m +
                " group by date(time/1000, 'unixepoch', 'localtime')";
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DBTuple tuple = new DBTuple();
            tuple.setTime(cursor.getLong(1));
            list.add(tuple);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

}

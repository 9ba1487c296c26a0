/*
 * Builds itself in code as a vertical layout: a header row with a previous button, the month title
 * and a next button, then a seven-column GridView of TextView cells. The days list drives the
 * grid, with null entries for the blanks before day 1, and the colors map gives each day's
 * background. Every month move rebuilds both lists and then calls the refresh listener with the
 * new zero-based month and year, so that listener must call populateEvent to colour days again. A
 * move can come from the buttons, a horizontal fling or init. Day taps reach the day click
 * listener with the tapped cell's Day.
 */
package com.selririx.translate.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar: a header with previous and next month buttons around the month's name, over a
 * seven-column grid of its days with blanks before the first. Each month change clears the
 * coloured days and asks the refresh listener, which colours days again through populateEvent.
 */
public class ExtendedCalendarView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    public interface refreshListener {
        void refreshClicked(int month, int year);
    }

    /**
     * This is the month on display; moveMonth always leaves it on day 1 of that month.
     */
    private final Calendar shown = Calendar.getInstance();
    /** The grid's cells; null for the blanks before day 1. */
    private final List<Day> days = new ArrayList<Day>();
    /** Colour of each coloured day, keyed by day of month. */
    private final SparseIntArray colors = new SparseIntArray();
    private final TextView title;
    private final GridView grid;
    private final BaseAdapter adapter;
    private OnDayClickListener dayClickListener;
    private refreshListener refreshListener;
    private int calendarType;

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // The header's child order is fixed: 0 is previous, 1 is the title and 2 is next. The
        // tests reach the buttons by these indexes.
        header.addView(monthButton(context, "<", -1));
        // Width 0 with weight 1 lets the title take all the space left between the two buttons.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthButton(context, ">", 1));
        addView(header);

        grid = new GridView(context);
        grid.setNumColumns(7);
        adapter = new BaseAdapter() {
            public int getCount() { return days.size(); }
            public Object getItem(int position) { return days.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when the grid passes one in; only new cells get
                // centring and padding.
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(0, 16, 0, 16);
                }
                Day day = days.get(position);
                cell.setText(day == null ? "" : Integer.toString(day.getDay()));
                // Blank cells, and days with no entry in colors, fall back to a transparent
                // background.
                cell.setBackgroundColor(day == null ? Color.TRANSPARENT : colors.get(day.getDay(), Color.TRANSPARENT));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on blank cells are ignored, and so is any tap while no listener is set.
                Day day = days.get(position);
                if (day != null && dayClickListener != null) dayClickListener.onDayClicked(parent, view, position, id, day);
            }
        });
        addView(grid);
    }

    private Button monthButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The step is -1 for the previous button and 1 for the next one.
                moveMonth(step);
            }
        });
        return button;
    }

    public void setRefreshListener(refreshListener listener) { refreshListener = listener; }

    public void setOnDayClickListener(OnDayClickListener listener) { dayClickListener = listener; }

    public void setCalendarType(int type) { calendarType = type; }

    /**
     * 1: a left swipe on the days shows the next month, a right swipe the previous one; 0: none.
     */
    public void setGesture(int gesture) {
        // Any value other than 1 removes the touch listener, so swiping can be switched off again.
        if (gesture != 1) {
            grid.setOnTouchListener(null);
            return;
        }
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly horizontal flings count. A velocityX of -900 with a velocityY of 200
                // is a left fling and shows the next month, while a steeper fling returns false.
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                moveMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        grid.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false lets the grid still handle every touch for scrolling and item
                // clicks; the detector only watches.
                return false;
            }
        });
    }

    /** Shows the current month. */
    public void init() {
        shown.setTimeInMillis(System.currentTimeMillis());
        // A step of 0 rebuilds the current month and still calls the refresh listener.
        moveMonth(0);
    }

    /** Colours the day of the given time, when it lies in the shown month. */
    public void populateEvent(long time, int color) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Times outside the shown month are dropped. Because moveMonth clears the colours, events
        // must be populated again after each month change.
        if (c.get(Calendar.YEAR) == shown.get(Calendar.YEAR) && c.get(Calendar.MONTH) == shown.get(Calendar.MONTH)) {
            // A second event on the same day replaces that day's colour, so the last call wins.
            colors.put(c.get(Calendar.DAY_OF_MONTH), color);
            adapter.notifyDataSetChanged();
        }
    }

    private void moveMonth(int step) {
        // Day 1 is needed below, where its weekday gives the number of blanks. Setting it before
        // add also avoids month clamping; 31 March minus one month would otherwise land on 28 or
        // 29 February.
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.add(Calendar.MONTH, step);
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH);
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.getTime()));
        days.clear();
        colors.clear();
        // Blanks are counted from the locale's first weekday. With weeks starting on Sunday (1)
        // and the 1st on a Wednesday (4), (4 - 1 + 7) % 7 = 3 blanks. The + 7 keeps the result
        // non-negative: with weeks starting on Monday (2) and the 1st on a Sunday (1), (1 - 2 + 7)
        // % 7 = 6.
        int blanks = (shown.get(Calendar.DAY_OF_WEEK) - shown.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blanks; i++) days.add(null);
        for (int d = 1; d <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); d++) days.add(new Day(year, month, d));
        adapter.notifyDataSetChanged();
        // The listener is called last, after the colours are cleared and the days rebuilt, so any
        // populateEvent calls it makes land on the new month.
        if (refreshListener != null) refreshListener.refreshClicked(month, year);
    }
}

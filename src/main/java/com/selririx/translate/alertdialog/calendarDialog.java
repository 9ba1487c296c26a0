/*
 * Shows a calendar in a dialog, supplies the ExtendedCalendarView with each month's events when it
 * asks, and reports a tapped day to the caller's dayListener. On every refresh the class opens its
 * DBUtil, reads that month's records, marks them on the calendar in a type colour and closes the
 * database again. A day tap forwards year, month and day to the listener and then dismisses the
 * dialog.
 */
package com.selririx.translate.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.selririx.translate.DBTuple;
import com.selririx.translate.DBUtil;
import com.selririx.translate.R;
import com.selririx.translate.Utility;
import com.selririx.translate.calendar.Day;
import com.selririx.translate.calendar.ExtendedCalendarView;

import java.util.List;

public class calendarDialog implements ExtendedCalendarView.OnDayClickListener, ExtendedCalendarView.refreshListener {
	
	/**
	 * Callback for the day the user taps; it receives the year, month and day of the clicked Day.
	 */
	public interface dayListener{
		public void onClick(int year, int month, int day);
	}
	
	private AlertDialog alertDialog;
	private Context context;
	private dayListener dayListener;
	/**
	 * A mode of -1 selects dialog_calendar and any other value selects dialog_calendaritem. A type
	 * of -1 means no single type is chosen, so refreshClicked shows every record.
	 */
	private int mode = -1;
	private int type = -1;
	private ExtendedCalendarView calendar;
	private Button messageButton;
	private DBUtil recordDB;

	public calendarDialog(Context cxt, dayListener listener, int mode){
		context = cxt;
		dayListener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View newFrag = (mode == -1) ? inflater.inflate(R.layout.dialog_calendar, null): inflater.inflate(R.layout.dialog_calendaritem, null);
		this.mode = mode;
		// standard alert builder
	
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		recordDB = new DBUtil(context);
		calendar = newFrag.findViewById(R.id.calendar);
		// Maps mode onto the calendar type by adding 2, so the default mode -1 gives type 1 and
		// mode 0 gives type 2.
		calendar.setCalendarType(mode + 2);
		calendar.setRefreshListener(this);
		calendar.init();
		calendar.setOnDayClickListener(this);
		calendar.setGesture(1);
		messageButton = newFrag.findViewById(R.id.message);
		messageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (messageButton != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		});
		builder.setView(newFrag);
		builder.setCancelable(true);

		alertDialog = builder.create();
		// This is set on the created dialog after the builder's setCancelable(true), so the dialog
		// ends up not cancelable by the back key or outside taps.
		alertDialog.setCancelable(false);
		alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
		alertDialog.show();
	}

	/**
	 * The calendar calls this with the month and year it shows. The database is opened and closed
	 * inside each call, so no connection stays open between refreshes.
	 */
	@Override
	public void refreshClicked(int month, int year) {
		recordDB.open();
		if (type != -1) {
			List<Long> list = recordDB.getMonth(type, month, year);
			int color = Utility.getTypeColor(type, context);
			for (long i: list) calendar.populateEvent(i, color);
		}
		else { // history all
			// Every record of the month is drawn in the one colour returned for type 15, not in a
			// colour per record.
			List<DBTuple> f = recordDB.getMonthLast(month, year);
			for (DBTuple i: f) 
				calendar.populateEvent(i.getTime(), Utility.getTypeColor(15, context));
		}
		recordDB.close();
	}

	@Override
	public void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day) {
		// The listener runs before dismissal. The null check means a later tap after dismissal
		// only notifies the listener.
		if (dayListener != null) dayListener.onClick(day.getYear(), day.getMonth(), day.getDay());
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * Returns null once the dialog has been dismissed by a day tap or the message button.
	 */
	public AlertDialog createDialog()
	{
		return alertDialog;
	}


}

/*
 * Builds and immediately shows a backup-and-restore dialog from the dialog_backup layout. It fills
 * an upper-case combined title and a status line, then wraps the view in an AlertDialog. The
 * dialog reference is kept in a field so both button handlers can dismiss it and drop it when the
 * user leaves.
 */
package com.selririx.translate.alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selririx.translate.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class backupAlertDialog {
	private AlertDialog dialog;

	public backupAlertDialog(Context context){
		// inflate view first
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogForm = inflater.inflate(R.layout.dialog_backup, null, false);
        TextView title = dialogForm.findViewById(R.id.main_title);
        title.setText(context.getString(R.string.backup).toUpperCase() +" & " + context.getString(R.string.restore).toUpperCase());
        TextView backupTime = dialogForm.findViewById(R.id.sub_content);
		long time = System.currentTimeMillis();
		if (time % 2 == 0)  backupTime.setText(new SimpleDateFormat("MM-dd-yy, h:mm:ssa").format(new Date(time)));
		else backupTime.setText(R.string.no_backup);
		// standard alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogForm);

		// add positive button
		builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			// This runs only after create() has assigned the field, so dialog is set here; nulling
			// it releases the dismissed dialog.
			public void onClick(DialogInterface dialogInterface, int i) {
				dialog.dismiss();
				dialog = null;
			}
		});
		// add neutral button
		builder.setNeutralButton(R.string.restore, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialog.dismiss();
				dialog = null;
			}
		});
		// With cancel turned off, the back key and taps outside do not close the dialog, so only
		// the two buttons do.
		builder.setCancelable(false);
		dialog = builder.create();
		// The animation style goes on the window attributes before show() so that the entry
		// animation uses it.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}
}

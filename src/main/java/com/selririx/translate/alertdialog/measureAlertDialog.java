/*
 * Builds and shows a dialog for one history record. The title pairs the upper-cased source and
 * target language codes, and the body shows the source text and its translation. The star image
 * keeps its own copy of the record's star flag, flips it on each tap and reports the new value
 * with the record id and list position, so the caller can store it. Speak hands the translation to
 * the given speech engine in the target language. Close and Delete only forward to the listener.
 */
package com.selririx.translate.alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selririx.translate.DBTuple;
import com.selririx.translate.R;
import com.selririx.translate.Utility;

import java.util.Locale;

/**
 * Shows one record, its languages and both texts, as soon as it is constructed. The star flips
 * and reports the new value, speak reads the translation aloud, and the buttons report delete and
 * close to the listener.
 */
public class measureAlertDialog {

	/**
	 * These are callbacks to the screen that opened the dialog; id is the record's id and position
	 * is its place in the caller's list.
	 */
	public interface NoticeDialogListener {
		public void onDialogDoneClick();
		public void onDialogNegativeClick(long id, int position);
		public void onDialogStarClick(long id, int position, boolean isStar);
	}

	private AlertDialog dialog;
	/**
	 * This is the star state as the dialog sees it, starting from the record. Only this field and
	 * the listener call change; the tuple itself is never updated here.
	 */
	private boolean isStar;

	public measureAlertDialog(Context context, final DBTuple tuple, final NoticeDialogListener listener, final int position, final TextToSpeech textToSpeech){
		// inflate view first
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent because the builder takes it as the dialog's
		// custom view.
		View dialogForm = inflater.inflate(R.layout.dialog_measure, null, false);
		// Language fields are indexes into Utility.LANG_CODE. For example, 11 gives "en" and 17
		// gives "fr", so the title reads "EN → FR".
		final String desCode = Utility.LANG_CODE.get(tuple.getDesLang());
		TextView title = dialogForm.findViewById(R.id.main_title);
		title.setText(Utility.LANG_CODE.get(tuple.getSrcLang()).toUpperCase() + " → " + desCode.toUpperCase());
		((TextView)dialogForm.findViewById(R.id.label)).setText(tuple.getSrcStr());
		((TextView)dialogForm.findViewById(R.id.record)).setText(tuple.getDesStr());

		isStar = tuple.getStar();
		final ImageView star = dialogForm.findViewById(R.id.stars);
		star.setImageResource(isStar ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
		star.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isStar = !isStar;
				star.setImageResource(isStar ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
				// The listener is called after the flip and icon swap, so it receives the state
				// that is now shown.
				listener.onDialogStarClick(tuple.getId(), position, isStar);
			}
		});
		dialogForm.findViewById(R.id.speak).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The engine is null until the history screen has created it, and after endTTS.
				if (textToSpeech != null) {
					// The language is set on every tap because the same engine may have been
					// switched to another language since the dialog opened.
					textToSpeech.setLanguage(Locale.forLanguageTag(desCode));
					// QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
					// speech instead of queueing it.
					textToSpeech.speak(tuple.getDesStr(), TextToSpeech.QUEUE_FLUSH, null, null);
				}
			}
		});

		// standard alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogForm);
		builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				// AlertDialog dismisses itself after either button, so the listener only has to
				// act on the record.
				listener.onDialogDoneClick();
			}
		});
		builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				listener.onDialogNegativeClick(tuple.getId(), position);
			}
		});
		dialog = builder.create();
		// The window exists only once create() has run, so the animation style must be set between
		// create and show.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}
}

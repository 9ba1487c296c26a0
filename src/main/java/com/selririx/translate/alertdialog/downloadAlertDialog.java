/*
 * Shows a dialog for downloading and deleting Firebase ML Kit translation models, with a spinner
 * of languages and a table of languages already on the device. The downloaded language ids live in
 * the default SharedPreferences under "langSupport" as a comma-separated string. A finished
 * download rewrites that string from the model manager's set of downloaded models, and a delete
 * removes one entry from it. After either change the table is cleared and resetUI rebuilds it from
 * the preference, so the preference decides what the table shows.
 */
package com.selririx.translate.alertdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selririx.translate.AdaptorSpinnerDialog;
import com.selririx.translate.R;
import com.selririx.translate.Utility;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class downloadAlertDialog {
	private AlertDialog dialog;

	private SharedPreferences pref;
	private Spinner spinner;
	private Button button;
	private TableLayout tl;

	public downloadAlertDialog(Context context){
		// inflate view first
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogForm = inflater.inflate(R.layout.dialog_download, null, false);
        TextView title = dialogForm.findViewById(R.id.main_title);
        title.setText(context.getString(R.string.download).toUpperCase());
        pref = PreferenceManager.getDefaultSharedPreferences(context);
		spinner = dialogForm.findViewById(R.id.spinner1);
		 // Entry 0 is the "select language" prompt, so spinner position p stands for language p -
		 // 1 in Utility.LANG_NAME and LANG_MAP.
		 List<String> list = new ArrayList<String>();
		 list.add(context.getString(R.string.select_lang));
		 for (Integer i: Utility.LANG_NAME) list.add(context.getString(i));
		 String[] names = list.toArray(new String[0]);
		 AdaptorSpinnerDialog adapter = new AdaptorSpinnerDialog(context, names, Utility.LANG_IMG);
		 spinner.setAdapter(adapter);
		 spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		 });

		button = dialogForm.findViewById(R.id.button5);
        button.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		int pos = spinner.getSelectedItemPosition();
        		// Position 0 is the prompt, so nothing is downloaded for it. For other positions
        		// the pre-decrement maps them down by one, so position 3 reads LANG_MAP[2].
        		if (pos != 0) {
        			FirebaseModelManager modelManager = FirebaseModelManager.getInstance();
        			FirebaseTranslateRemoteModel model = new FirebaseTranslateRemoteModel.Builder(Utility.LANG_MAP[--pos]).build();
					final ProgressDialog progress = new ProgressDialog(context);
					progress.setMessage(context.getString(R.string.downloading));
					progress.show();
					// The progress dialog is dismissed on both success and failure; only on
					// success is the full set of downloaded models queried.
					modelManager.download(
							model,
							new FirebaseModelDownloadConditions.Builder().build()).addOnSuccessListener(
									new OnSuccessListener<Void>() {
										@Override
										public void onSuccess(Void a) {
											progress.dismiss();
											modelManager.getDownloadedModels(FirebaseTranslateRemoteModel.class)
											.addOnSuccessListener(new OnSuccessListener<Set<FirebaseTranslateRemoteModel>>() {
												@Override
												public void onSuccess(Set<FirebaseTranslateRemoteModel> models) {
													Toast.makeText(context, context.getString(R.string.model_downloaded), Toast.LENGTH_SHORT).show();
													// Joins each downloaded language id with a trailing
													// comma, e.g. ids 11 and 3 give "11,3,". The
													// trailing empty piece is dropped later by
													// split(",") in resetUI.
													String s = "";
													Iterator<FirebaseTranslateRemoteModel> i = models.iterator();
													while(i.hasNext()) {
														s = s + i.next().getLanguage() + ",";
													}
													pref.edit().putString("langSupport", s).commit();
													// Old rows are removed first because resetUI only
													// adds rows and never clears them.
													if(tl.getChildCount() > 0) tl.removeAllViews();
													resetUI(context,dialogForm);
												}
											})
											.addOnFailureListener(new OnFailureListener() {
												@Override
												public void onFailure(Exception e) {
												}
											});
										}
									}).addOnFailureListener(new OnFailureListener() {
										@Override
										public void onFailure(Exception e) {
											// Error.
											progress.dismiss();
										}}
							);
        		}
        		// Resets to the prompt after every press, whether or not a download started.
        		spinner.setSelection(0);
        	}
        });

	    // Assigned before resetUI runs and before any button press can reach the download
	    // callbacks, both of which use tl.
	    tl = dialogForm.findViewById(R.id.tableLayout1);
		resetUI(context,dialogForm);
		// standard alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogForm);

		// add positive button
		builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();
	}
	
	/**
	 * Rebuilds the table rows from the "langSupport" preference, so callers must clear tl first.
	 * An empty preference returns without adding rows.
	 */
	private void resetUI(final Context context,View dialogform){
		String saved = pref.getString("langSupport","");
		if (saved.equalsIgnoreCase("")) return;
		String[] l = saved.split(",");
		// every entry must be a language id
		for (String s : l) Integer.parseInt(s);
		// Sorts the ids by their localized language names. If a lookup throws, for example for an
		// id outside LANG_MAP_REVERSE, that pair compares as equal.
		Arrays.sort(l, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                int result;
                try {
                    result = context.getString(Utility.LANG_NAME[Utility.LANG_MAP_REVERSE[Integer.parseInt(s1)]]).compareTo(context.getString(Utility.LANG_NAME[Utility.LANG_MAP_REVERSE[Integer.parseInt(s2)]]));
                } catch (Exception e) {
                    result = 0;
                }
                return result;
            }
        });
		
		// Walks the sorted list backwards and inserts each row at index 0, so rows end up in
		// ascending name order numbered 1..n. For sorted [A,B,C], C goes in as 3, then B as 2
		// above it, then A as 1 on top.
		for(int i = l.length; i > 0; i--) {
			int x = Integer.parseInt(l[i - 1]);
		    TableRow tr = new TableRow(context);
		    // A single LayoutParams with 10 px margins is shared by the row and all of its cells.
		    TableRow.LayoutParams lp = new TableRow.LayoutParams(    ViewGroup.LayoutParams.MATCH_PARENT,
		            ViewGroup.LayoutParams.WRAP_CONTENT);
		    lp.setMargins(10, 10, 10, 10);
		    lp.setLayoutDirection(Gravity.CENTER);
		    tr.setLayoutParams(lp);
		    TextView id = new TextView(context);
		    id.setText(Integer.toString(i));
		    id.setGravity(Gravity.CENTER_HORIZONTAL);
		    id.setLayoutParams(lp);
		    tr.addView(id);
		    TextView lang = new TextView(context);
		    lang.setText(context.getString(Utility.LANG_NAME[Utility.LANG_MAP_REVERSE[x]]));
		    try{
		    	// If the flag image cannot be set, the error is ignored and the name shows without
		    	// an icon.
		    	lang.setCompoundDrawablesWithIntrinsicBounds(Utility.LANG_IMG[Utility.LANG_MAP_REVERSE[x]], 0, 0, 0);
		    }
		    catch(Exception e){}
		    lang.setPadding(10, 10, 10, 10);
		    lang.setGravity(Gravity.CENTER_HORIZONTAL);
		    lang.setLayoutParams(lp);
		    tr.addView(lang);
		    TextView status = new TextView(context);
		    status.setText("30MB");
		    status.setGravity(Gravity.CENTER);
		    status.setLayoutParams(lp);
		    tr.addView(status);
			TextView delete = new TextView(context);
			// The language id is stored as the view id so the click handler can read which
			// language this row deletes.
			delete.setId(x);
			delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getString(Utility.LANG_NAME[Utility.LANG_MAP_REVERSE[delete.getId()]])+": "+context.getString(R.string.areyousure));
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
						String l = pref.getString("langSupport","");
						// match whole entries only, so removing 1 leaves 11 intact
						String oldItem = ","+Integer.toString(delete.getId())+",";
						// Example: stored "1,11," becomes ",1,11,". Removing 11 replaces ",11,"
						// with ",", giving ",1,", and substring(1) leaves "1,". Removing the only
						// entry leaves "", after which resetUI adds no rows.
						l = (","+l).replace(oldItem, ",").substring(1);
						pref.edit().putString("langSupport", l).commit();
						// The preference and the table are updated before the model deletion is
						// requested, and the deletion's result does not change them.
						if(tl.getChildCount() > 0) tl.removeAllViews();
						resetUI(context, dialogform);
						FirebaseModelManager modelManager = FirebaseModelManager.getInstance();
						FirebaseTranslateRemoteModel model = new FirebaseTranslateRemoteModel.Builder(delete.getId()).build();
						modelManager.deleteDownloadedModel(model)
						.addOnSuccessListener(new OnSuccessListener<Void>() {
							@Override
							public void onSuccess(Void v) {
							}
						})
						.addOnFailureListener(new OnFailureListener() {
						@Override
							public void onFailure(Exception e) {
						}});
					}});
					builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}});
					builder.create().show();
				}});
			delete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_delete_forever_black_24dp, 0);
			delete.setPadding(0, 8, 30, 8);
			delete.setGravity(Gravity.CENTER);
			delete.setLayoutParams(lp);
			// The row for id 11 is still listed, but its delete control is hidden, so that entry
			// cannot be removed from this dialog.
			if (delete.getId() == 11) delete.setVisibility(View.GONE);
		    tr.addView(delete);
		    // Inserting at index 0 places this row above the rows added earlier in the loop.
		    tl.addView(tr, 0);
		}
	}
}

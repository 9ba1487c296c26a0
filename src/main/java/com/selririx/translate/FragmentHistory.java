/*
 * Shows stored rows in a RecyclerView through AdaptorStat, starting with the 20 newest from DBUtil
 * and appending older pages of 20 when a downward scroll reaches the bottom. The shared range
 * field, -1 for all rows and -2 for starred rows, is switched by the star toggle and drives the
 * initial load, the paging and the keyword search. Tapping an item opens measureAlertDialog, whose
 * listener deletes or re-stars the row in both the database and the adapter. The floating button
 * opens calendarDialog to list one day's rows. resetUI restores the unfiltered state, and a
 * TextToSpeech instance is handed to item dialogs until endTTS releases it.
 */
package com.selririx.translate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.selririx.translate.alertdialog.calendarDialog;
import com.selririx.translate.alertdialog.measureAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FragmentHistory  extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private FloatingActionButton FAB;
    private Spinner spinner;
    private ImageView star;
    /**
     * Kept in step with range: false pairs with -1 and true with -2.
     */
    private boolean isStar;

    private DBUtil recordDB;
    /**
     * Filled by getTopNTuples and extended by scroll paging. Search and day results go only to the
     * adapter, so paging and the list it re-shows come from this list, not from what is on screen.
     */
    private List<DBTuple> recordlist;

    private Animation bounce;
    private Animation grow;
    /**
     * Passed to every list and search call on recordDB.
     */
    private int range = -1;

    private measureAlertDialog.NoticeDialogListener itemListener;
    /**
     * Read when an item is tapped, so dialogs get the current instance, or null after endTTS.
     */
    private TextToSpeech textToSpeech = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_history, container, false);


        //animation
        grow = AnimationUtils.loadAnimation(getActivity(), R.anim.grow2);

        //初始化列表
        recordDB = new DBUtil(getContext());
        recordlist = recordDB.getTopNTuples(range); // -1 is all measurement

        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        // Lets RecyclerView skip resizing the list view itself when its items change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        //etoiles
        isStar = false;
        star = rootView.findViewById(R.id.stars);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isStar == false){
                    //turn on star
                    range = -2;
                    star.setImageResource(R.drawable.ic_star_black_24dp);
                }else{
                    //turn off star
                    range = -1;
                    star.setImageResource(R.drawable.ic_star_border_black_24dp);
                }
                isStar = !isStar;

                // range is switched before this query so that it returns the newly chosen mode,
                // and recordlist is replaced so that later paging follows the new filter.
                if(recordDB != null){
                    List<DBTuple> list = recordDB.getTopNTuples(range);
                    if(list != null){
                        recordlist = list;
                        ((AdaptorStat)mAdapter).resetData(list);
                    }
                }
            }
        });

        //listener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 restricts this to downward scrolls, and canScrollVertically(1) being
                // false means the bottom has been reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    if(recordlist.size() > 0){
                        // The last entry is the oldest loaded row, because pages are sorted newest
                        // first; its time is the exclusive bound for the next page.
                        long time = recordlist.get(recordlist.size() - 1).getTime();
                        List<DBTuple> older = recordDB.getTopNTuples(range, time);

                        if(older.size() > 0){
                            recordlist.addAll(older);
                            ((AdaptorStat)mAdapter).resetData(recordlist);
                        }else{
                            Toast.makeText(getContext(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Each callback gets the database id of the row and its adapter position, so both stores
        // can be updated without a reload.
        itemListener = new measureAlertDialog.NoticeDialogListener() {
            @Override
            public void onDialogDoneClick() {
                if(FAB != null){
                    FAB.startAnimation(grow);
                }
            }

            @Override
            public void onDialogNegativeClick(final long id, final int position) {
                AlertDialog.Builder delBuilder = new AlertDialog.Builder(getContext());
                delBuilder.setMessage(R.string.areyousure);

                delBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is removed from the database first, then from the adapter by
                        // position, before the list is refreshed.
                        recordDB.deleteTuple(id);
                        ((AdaptorStat) mAdapter).delete(position);
                        // The row also leaves recordlist (when the adapter shows a search or day
                        // list), so later scroll paging keeps the loaded pages and skips the row.
                        for (Iterator<DBTuple> itr = recordlist.iterator(); itr.hasNext(); ) {
                            if (itr.next().getId() == id) itr.remove();
                        }
                        mAdapter.notifyDataSetChanged();

                        Toast.makeText(getContext(), R.string.deleted, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                delBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = delBuilder.create();
                alertDialog.show();
            }
            @Override
            public void onDialogStarClick(long id, int position, boolean isStar){
                // The new state is written to the database and mirrored in the adapter row without
                // a reload, so the loaded pages and their order stay. In starred mode an unstarred
                // row stays visible until the next reload.
                recordDB.updateTupleStar(id, isStar);
                ((AdaptorStat) mAdapter).updateStar(position, isStar);
                mAdapter.notifyDataSetChanged();
            }
        };

        CustomDividerItemDecorator decorator =
                new CustomDividerItemDecorator(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        mRecyclerView.addItemDecoration(decorator);

        mAdapter = new AdaptorStat(recordlist,  new AdaptorStat.OnItemClickListener() {
            @Override public void onItemClick(View item, int position, DBTuple tuple) {
                // textToSpeech is read at tap time rather than when the adapter is built, which
                // matters because the engine is created further down in this method.
                new measureAlertDialog(getContext(), tuple, itemListener, position, textToSpeech);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        //end of list

        //search comments
        final AutoCompleteTextView searchComment = rootView.findViewById(R.id.search);
        //icone de loupe
        searchComment.setCompoundDrawablesWithIntrinsicBounds(VectorDrawableCompat.create(getResources(), R.drawable.ic_search_black_24dp, null), null, null, null);
        searchComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (
                        (event.getAction() == KeyEvent.ACTION_DOWN) &&
                                (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Search follows range, so in starred mode only starred rows match. With no
                    // results the current list stays shown.
                    List<DBTuple>list =  recordDB.searchComment(range, searchComment.getText().toString());
                    if(list.size() > 0){
                        ((AdaptorStat) mAdapter).resetData(list);
                    }else{
                        Toast.makeText(getContext(), R.string.no_result, Toast.LENGTH_SHORT).show();
                    }
                    // Focus is cleared, the keyboard hidden and the field emptied whether or not
                    // the search found rows.
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    searchComment.setText("");

                    return true;
                }
                else if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_BACK)) {
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });
        //end of search comments

        FAB = rootView.findViewById(R.id.myFAB);

        final calendarDialog.dayListener dayListener = new calendarDialog.dayListener(){
            @Override
            public void onClick(int year, int month, int day){
                // month arrives zero-based; searchDay and both toasts add one, and the toast shows
                // month-day-year. A day with no rows keeps the current list.
                List<DBTuple>list = recordDB.searchDay(year, month, day);
                if(list.size() > 0){
                    ((AdaptorStat)mAdapter).resetData(list);
                    Toast.makeText(getContext(), String.format("%02d-%02d-%4d", month + 1, day, year), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(),
                            getString(R.string.no_result) + "\n(" + String.format("%02d-%02d-%4d", month + 1, day, year) + ")", Toast.LENGTH_SHORT).show();
                }
            }
        };

        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new calendarDialog(getContext(), dayListener, -1);
            }
        });

        // The language is set only after the engine reports SUCCESS in its asynchronous init
        // callback. The third argument picks a specific engine package.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.getDefault());
                }
            }
        }, "com.google.android.tts");

        // Called last because resetUI dereferences the star view and the adapter whenever recordDB
        // is set.
        resetUI();

        return rootView;
    }

    /**
     * Nulling the field turns repeated calls into no-ops, and items tapped afterwards pass null to
     * their dialogs.
     */
    public void endTTS(){
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    /**
     * Clears the star filter, reloads the 20 newest rows into recordlist and the adapter, and
     * plays the grow animation on the button. Before onCreateView, recordDB and FAB are both null
     * and nothing happens.
     */
    public void resetUI(){
        if(recordDB != null){
            //clear stars
            isStar = false;

            range = -1;
            star.setImageResource(R.drawable.ic_star_border_black_24dp);

            recordlist = recordDB.getTopNTuples(range);
            if(recordlist != null){
                ((AdaptorStat)mAdapter).resetData(recordlist);
            }
        }

        if(FAB != null){
            FAB.startAnimation(grow);
        }
    }
}

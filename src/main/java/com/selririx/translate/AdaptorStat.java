package com.selririx.translate;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.List;

/**
 * RecyclerView adapter over DBTuple records. The list is kept by reference, so edits made here and
 * by the caller act on the same list.
 */
public class AdaptorStat extends RecyclerView.Adapter<AdaptorStat.ViewHolder> {
    private List<DBTuple> mDataset;
    private Context context;
    public OnItemClickListener listener;

    /**
     * An out-of-range position removes nothing, but the view is still refreshed.
     */
    public void delete(int position){
        try {
            mDataset.remove(position);
        } catch (IndexOutOfBoundsException ignored) {
        }
        notifyDataSetChanged();
    }
    /**
     * New entries go to index 0, so every existing row's position shifts up by one.
     */
    public void addHead(DBTuple data){
        mDataset.add(0, data);
        notifyDataSetChanged();
    }

    public void setValue(int index, DBTuple data){
        mDataset.set(index, data);
        notifyDataSetChanged();
    }

    public void update(int index, String srcStr, int srcLang, int resLang, int time){
        DBTuple tuple = mDataset.get(index);
        mDataset.set(index, tuple);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list outright; later delete, addHead and setValue calls act on the new list.
     */
    public void resetData(List<DBTuple> mDataset){
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    /**
     * The tuple is changed in place, so any other holder of the same object sees the new star
     * value.
     */
    public void updateStar(int index, boolean newValue){
        DBTuple tuple = mDataset.get(index);
        tuple.setStar(newValue);
        mDataset.set(index, tuple);
        notifyDataSetChanged();
    }
    // interface implements click listener for recycler view items
    public interface OnItemClickListener {
        void onItemClick(View view, int position, DBTuple currentTuple);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView srcLang, desLang, badge, srcText, desText;
        public ImageView star;
        public ViewHolder(View view) {
            super(view);
            srcLang = view.findViewById(R.id.icon2);
            desLang = view.findViewById(R.id.icon3);
            badge = view.findViewById(R.id.date);
            srcText = view.findViewById(R.id.label);
            desText = view.findViewById(R.id.record);
            star = view.findViewById(R.id.imageView1);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdaptorStat(List<DBTuple> myDataset, OnItemClickListener listener) {
        mDataset = myDataset;
        this.listener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listview_stat, parent,
                                false);

        final AdaptorStat.ViewHolder vh = new AdaptorStat.ViewHolder(view);
        // onBindViewHolder reads this context; RecyclerView always creates a holder before binding
        // it.
        context = parent.getContext();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, not here, because the holder is rebound to other
                // rows as it is recycled. listener must be non-null.
                listener.onItemClick(v, vh.getLayoutPosition(),mDataset.get(vh.getLayoutPosition()));
            }
        });

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.srcLang.setText(Utility.LANG_CODE.get(mDataset.get(position).getSrcLang()).toUpperCase());
        // The language int indexes both LANG_CODE and LANG_IMG, so it must be valid in both.
        holder.srcLang.setCompoundDrawablesWithIntrinsicBounds(Utility.LANG_IMG[mDataset.get(position).getSrcLang()],0,0,0);
        holder.desLang.setText(Utility.LANG_CODE.get(mDataset.get(position).getDesLang()).toUpperCase());
        holder.desLang.setCompoundDrawablesWithIntrinsicBounds(Utility.LANG_IMG[mDataset.get(position).getDesLang()],0,0,0);
        holder.srcText.setText(mDataset.get(position).getSrcStr());
        holder.desText.setText(mDataset.get(position).getDesStr());
        // Both branches set text, color and typeface so a recycled row never keeps the previous
        // row's style.
        if (DateUtils.isToday(mDataset.get(position).getTime())){
            holder.badge.setText(Utility.getTimeStringShort(context,mDataset.get(position).getTime()));
            holder.badge.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.badge.setTypeface(null, Typeface.BOLD);
        } else {
            holder.badge.setText(Utility.getTimeStringShort(context,mDataset.get(position).getTime()));
            holder.badge.setTextColor(context.getResources().getColor(R.color.colorGreyText));
            holder.badge.setTypeface(null, Typeface.NORMAL);
        }
        // Both branches set the background so a recycled row never shows the previous row's star
        // state.
        if (!mDataset.get(position).getStar()) {
            Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_star_border_black_24dp, null);
            holder.star.setBackground(drawable);
        } else {
            Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_star_black_24dp, null);
            holder.star.setBackground(drawable);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}

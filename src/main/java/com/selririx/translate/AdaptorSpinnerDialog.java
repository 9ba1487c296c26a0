/*
 * Feeds a spinner whose first entry is text only, while every later entry pairs text with an
 * image. The closed view and the drop-down rows come from one method that inflates or reuses the
 * spinner_item_img row, fills the label from contentArray and the image from imageArray offset by
 * one. imageArray therefore needs one fewer entry than contentArray.
 */
package com.selririx.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdaptorSpinnerDialog extends ArrayAdapter<String> {
    private Context ctx;
    private LayoutInflater inflater;
    private Integer[] imageArray;
    private String[] contentArray;

    public AdaptorSpinnerDialog(Context context, String[] contentArray, Integer[] imageArray) {

        super(context, R.layout.spinner_item_img, R.id.spinnerTxt, contentArray);
        this.ctx = context;
        this.contentArray = contentArray;
        this.imageArray = imageArray;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row;

        if (convertView == null) {
            row = inflater.inflate(R.layout.spinner_item_img, parent, false);
        } else {
            row = convertView;
        }

        TextView label = row.findViewById(R.id.spinnerTxt);
        label.setText(contentArray[position]);

        // the first entry has no image; images are shifted by one
        roundImageView img = row.findViewById(R.id.spinnerImg);
        if (position > 0) {
            // Position 3, for example, shows imageArray[2].
            img.setImageResource(imageArray[position - 1]);
        } else {
            // Setting resource 0 for every position 0 row also replaces any image a reused row
            // still carries from an earlier position.
            img.setImageResource(0);
        }

        return row;
    }
}

/*
 * Supplies spinner rows that show a text label beside an image, taken from two parallel arrays at
 * the same position. The closed view and each drop-down row are built by one shared method, which
 * inflates the spinner_item_img layout or reuses a recycled row, so both look alike. The image
 * array must be at least as long as the text array, since every position reads both.
 */
package com.selririx.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AdaptorSpinner extends ArrayAdapter<String> {
    private Context ctx;
    private LayoutInflater inflater;
    private Integer[] imageArray;
    private String[] contentArray;

    public AdaptorSpinner(Context context, String[] contentArray, Integer[] imageArray) {

        // Passing contentArray to the superclass makes its length the item count the spinner asks
        // for.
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

        roundImageView icon = row.findViewById(R.id.spinnerImg);
        icon.setImageResource(imageArray[position]);

        return row;
    }
}

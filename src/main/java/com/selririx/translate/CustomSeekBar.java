/*
 * Draws a seek bar whose track is split into coloured segments, each segment's length proportional
 * to a weight. Colours are added first through add or initData. adjustRanges then gives each
 * segment its weight from the times array by index and stores their sum. onDraw paints the
 * segments left to right and then the normal seek bar on top of them.
 */
package com.selririx.translate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {

    private ArrayList<ProgressItem> mProgressItemsList;
    private int maxLength;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initData(ArrayList<ProgressItem> mProgressItemsList ){
        this.mProgressItemsList = mProgressItemsList;
    }


    public void add(int color ){
        if(mProgressItemsList == null)    mProgressItemsList = new ArrayList<ProgressItem>();

        ProgressItem mProgressItem = new ProgressItem();
        mProgressItem.color = color ;
        mProgressItemsList.add(mProgressItem);
    }

    public void adjustRanges(int[] times){
        maxLength = 0;
        for(int i = 0; i < mProgressItemsList.size(); i++){
            // times must hold at least as many entries as there are segments; extra entries are
            // ignored.
            mProgressItemsList.get(i).progressItemPercentage = times[i];
            maxLength += times[i];
        }
        invalidate();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // When the list is empty, neither the segments nor the standard seek bar are drawn.
        if (mProgressItemsList.size() > 0) {

            int offset = getThumbOffset();
            // The thumb offset is removed from both ends so the segments line up with the thumb's
            // travel.
            int width = getWidth() - 2 * offset;
            int height= getHeight();
            int progressStart = offset;
            for (int i = 0; i < mProgressItemsList.size(); i++) {
                ProgressItem progressItem = mProgressItemsList.get(i);
                Paint p = new Paint();
                p.setColor(progressItem.color);
                // For a 200-pixel view with offset 10, width is 180; weights 1 and 2 (sum 3) give
                // a first end of 1*180/3+10 = 70 and a second of 70+120 = 190, which also equals
                // width plus offset.
                int progressItemEnd = (int) (progressItem.progressItemPercentage * width / maxLength) + progressStart;
                // the last segment is stretched to the right edge
                if (i == mProgressItemsList.size() - 1 && progressItemEnd != width){
                    progressItemEnd = width + offset;
                }
                Rect progressRect = new Rect();
                progressRect.set(progressStart, offset / 2,
                progressItemEnd,
                        height - offset / 2);
                canvas.drawRect(progressRect, p);
                progressStart = progressItemEnd;
            }
            super.onDraw(canvas);
        }
    }
}

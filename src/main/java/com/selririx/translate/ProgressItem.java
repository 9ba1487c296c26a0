package com.selririx.translate;

/**
 * One segment of CustomSeekBar: its colour and its share of the times it is drawn from.
 */
public class ProgressItem {
    public int color;
    public float progressItemPercentage;
}

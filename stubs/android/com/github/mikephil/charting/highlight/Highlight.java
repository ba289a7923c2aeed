/*
 * Part of the stand-in for MPAndroidChart 2.2.5 (com.github.PhilJay:MPAndroidChart), which no
 * registry here serves. Only the classes and members the app calls are kept; see charts/LineChart.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }
}

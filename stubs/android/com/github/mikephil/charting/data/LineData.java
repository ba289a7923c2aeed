/*
 * Part of the stand-in for MPAndroidChart 2.2.5 (com.github.PhilJay:MPAndroidChart), which no
 * registry here serves. Only the classes and members the app calls are kept; see charts/LineChart.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> mXVals;
    private final LineDataSet mDataSet;

    public LineData(List<String> xVals, LineDataSet dataSet) {
        mXVals = xVals == null ? new ArrayList<>() : xVals;
        mDataSet = dataSet;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public LineDataSet getDataSet() {
        return mDataSet;
    }
}

/*
 * Part of the stand-in for MPAndroidChart 2.2.5 (com.github.PhilJay:MPAndroidChart), which no
 * registry here serves. Only the classes and members the app calls are kept; see charts/LineChart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private boolean mDrawAxisLine = true;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}

/*
 * Part of the stand-in for MPAndroidChart 2.2.5 (com.github.PhilJay:MPAndroidChart), which no
 * registry here serves. Only the classes and members the app calls are kept; see charts/LineChart.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** A view drawn over the chart at the highlighted entry; its layout is inflated into it. */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        // Unlike the library, which also measures and lays out the inflated view here, this stub
        // leaves it unmeasured.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}

/*
 * A chart marker for a highlighted entry that shows the entry's price, formatted in one fixed
 * currency, and a time label taken from the entry's data. Its horizontal offset centers it on the
 * point but clamps it inside the parent chart's content rectangle. Its vertical offset cancels the
 * point's y, so it is drawn from the top of the chart whatever the value.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solnonex.uplift.R;
import com.solnonex.uplift.databinding.StockChartMarkerBinding;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

public class StockMarkerView extends MarkerView {
    private StockChartMarkerBinding mViewBinding;
    private final LineChart mParent;
    /**
     * A single currency is used to format every entry this marker shows.
     */
    private final String mCurrency;

    public StockMarkerView(Context context, int layoutResource, LineChart parent, String currency) {
        super(context, layoutResource);
        mParent = parent;
        mCurrency = currency;

        setBackgroundResource(R.drawable.stock_marker_background);

        mViewBinding = StockChartMarkerBinding.bind(this);
        mViewBinding.price.setTypeface(Fonts.get().GOTHAM_MEDIUM());
        mViewBinding.time.setTypeface(Fonts.get().GOTHAM_BOOK());
    }
 
    @Override public void refreshContent(Entry e, Highlight highlight) {
        mViewBinding.price.setText(Util.formatStockPrice(e.getVal(), mCurrency));
        // Entries without String data keep the previous time text.
        if (e.getData() instanceof String) {
            mViewBinding.time.setText((String) e.getData());
        }
    }

    /**
     * For example, with width 100, xpos 30 and content left 10: the offset starts at -50 and
     * leftSide is -20, which is at or below 10, so the offset becomes -20. The marker then spans
     * 10 to 110, flush with the chart's left edge. getWidth() / 2 is integer division, and the
     * float sums are truncated back to int by the compound assignments.
     */
    @Override public int getXOffset(float xpos) {
        int xOffset = -getWidth() / 2;

        float leftSide = xpos - getWidth() / 2;
        float rightSide = xpos + getWidth() / 2;

        RectF contentRect = mParent.getContentRect();
        float chartLeftSide = contentRect.left;
        float chartRightSide = contentRect.right;

        if (leftSide <= chartLeftSide) {
            xOffset += (chartLeftSide - leftSide);
        }
        if (rightSide >= chartRightSide) {
            xOffset -= (rightSide - chartRightSide);
        }
        return xOffset;
    }

    @Override public int getYOffset(float ypos) {
        return -(int) ypos;
    }
}

/*
 * Applies the app's look to MPAndroidChart line charts and turns a list of StockTicks into chart
 * data. format() measures the time covered by the ticks, picks a TickSpan from it, and uses that
 * span's date formats for each point's marker label and axis label. It then styles the data set
 * through formatData(). setupChart() and setChartCurrency() act on the chart view itself and are
 * called separately.
 */
package com.solnonex.uplift.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.stock.StockTick;
import com.solnonex.uplift.view.StockMarkerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartHelper {

    public static void setupChart(LineChart chart) {
        // An empty description keeps the library's default description text off the chart.
        chart.setDescription("");
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setDrawAxisLine(true);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setDrawGridLines(false);
        // The right axis is disabled here, but the lines below still give it a typeface and
        // colour.
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.getXAxis().setTypeface(Fonts.get().GOTHAM_BOOK());
        chart.getAxisLeft().setTypeface(Fonts.get().GOTHAM_BOOK());
        chart.getAxisRight().setTypeface(Fonts.get().GOTHAM_BOOK());

        chart.setDescriptionTypeface(Fonts.get().GOTHAM_BOOK());

        // The colour is resolved through the chart's own context, so it follows that context's day
        // or night theme.
        int chartTextColor = ContextCompat.getColor(chart.getContext(), R.color.almost_black_dayornight);
        chart.getXAxis().setTextColor(chartTextColor);
        chart.getAxisLeft().setTextColor(chartTextColor);
        chart.getAxisRight().setTextColor(chartTextColor);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
    }

    public static void setChartCurrency(Context context, LineChart chart, String currency) {
        // Each call replaces the marker, so changing currency means calling this again.
        StockMarkerView markerView = new StockMarkerView(context, R.layout.stock_chart_marker, chart, currency);
        chart.setMarkerView(markerView);
    }

    public static void formatData(Context context, LineDataSet dataSet) {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Light cubic smoothing with no dots or value labels, so a dense price series reads as a
        // single line.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.1f);
        dataSet.setLineWidth(2f);
        dataSet.setDrawValues(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setColor(ContextCompat.getColor(context, R.color.river));
    }

    public static LineData format(Context context, List<StockTick> ticks) {
        List<Entry> vals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        // Stays ONE_DAY when the tick list is empty.
        StockTick.TickSpan timeSpan = StockTick.TickSpan.ONE_DAY;
        if (!Util.isEmpty(ticks)) {
            Date start = ticks.get(0).getTimestamp();
            Date end = ticks.get(ticks.size() - 1).getTimestamp();
            // Only the first and last ticks are compared, and abs() makes their order irrelevant.
            // Each division truncates, so 47 hours gives diffDays 1 (ONE_DAY) and 3 days gives
            // FIVE_DAY.
            long diffSeconds = Math.abs(start.getTime() - end.getTime()) / 1000;
            long diffMinutes = diffSeconds / 60;
            long diffHours = diffMinutes / 60;
            long diffDays = diffHours / 24;
            if (diffDays <= 2) {
                timeSpan = StockTick.TickSpan.ONE_DAY;
            } else if (diffDays < 20 ) {
                timeSpan = StockTick.TickSpan.FIVE_DAY;
            } else if (diffDays < 60) {
                timeSpan = StockTick.TickSpan.ONE_MONTH;
            } else if (diffDays < 120 && !App.useBloomberg()) {
                timeSpan = StockTick.TickSpan.THREE_MONTH;
            } else if (diffDays < 240 && App.useBloomberg()) {
                timeSpan = StockTick.TickSpan.SIX_MONTH;
            } else if (diffDays < 2 * 365) {
                timeSpan = StockTick.TickSpan.ONE_YEAR;
            } else if (diffDays < 10 * 365 || App.useBloomberg()) {
                timeSpan = StockTick.TickSpan.FIVE_YEAR;
            } else {
                timeSpan = StockTick.TickSpan.MAX;
            }
        }
        for (StockTick stkTick: ticks) {
            // The x index is the entry count before adding, giving 0, 1, 2, and so on. The entry
            // carries its formatted marker label as data, and xVals stays parallel as the axis
            // labels.
            vals.add(new Entry(
                    (float) stkTick.getClose(),
                    vals.size(),
                    timeSpan.getMarkerFormat().format(stkTick.getTimestamp()))
            );
            xVals.add(timeSpan.getAxisFormat().format(stkTick.getTimestamp()));
        }
        // The "Test" label does not appear when setupChart() has turned off the legend.
        LineDataSet set = new LineDataSet(vals, "Test");
        ChartHelper.formatData(context, set);

        return new LineData(xVals, set);
    }
}

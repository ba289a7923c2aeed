/*
 * Gives a StockChartView references to its line chart, loading spinner, control row and seven
 * range selectors, from one day up to max, and clears all ten on unbind. With one argument the
 * view itself is the search root, so its layout must already be inflated. Every lookup is
 * required: binding stops with an error naming the field if any id is absent or holds a view of
 * another type.
 */
package com.solnonex.uplift.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.solnonex.uplift.R;

public class StockChartView_ViewBinding implements Unbinder {
  private StockChartView target;

  @UiThread
  public StockChartView_ViewBinding(StockChartView target) {
    this(target, target);
  }

  @UiThread
  public StockChartView_ViewBinding(StockChartView target, View source) {
    this.target = target;

    // LineChart is the MPAndroidChart class, so the line_chart entry in the layout must be that
    // class or a subclass of it.
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.chart_loading, "field 'mLoading'", ProgressBar.class);
    target.mChartControls = Utils.findRequiredViewAsType(source, R.id.chart_controls, "field 'mChartControls'", LinearLayout.class);
    // The seven selectors are plain TextViews, bound in order from the shortest range to the
    // longest.
    target.mSelectOneDay = Utils.findRequiredViewAsType(source, R.id.select_one_day, "field 'mSelectOneDay'", TextView.class);
    target.mSelectFiveDay = Utils.findRequiredViewAsType(source, R.id.select_five_day, "field 'mSelectFiveDay'", TextView.class);
    target.mSelectOneMonth = Utils.findRequiredViewAsType(source, R.id.select_one_month, "field 'mSelectOneMonth'", TextView.class);
    target.mSelectThreeMonth = Utils.findRequiredViewAsType(source, R.id.select_three_month, "field 'mSelectThreeMonth'", TextView.class);
    target.mSelectOneYear = Utils.findRequiredViewAsType(source, R.id.select_one_year, "field 'mSelectOneYear'", TextView.class);
    target.mSelectFiveYear = Utils.findRequiredViewAsType(source, R.id.select_five_year, "field 'mSelectFiveYear'", TextView.class);
    target.mSelectMax = Utils.findRequiredViewAsType(source, R.id.select_max, "field 'mSelectMax'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockChartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    // Nulling every field drops the view's references to the chart and its controls, even while
    // the StockChartView object itself stays reachable.
    target.mLineChart = null;
    target.mLoading = null;
    target.mChartControls = null;
    target.mSelectOneDay = null;
    target.mSelectFiveDay = null;
    target.mSelectOneMonth = null;
    target.mSelectThreeMonth = null;
    target.mSelectOneYear = null;
    target.mSelectFiveYear = null;
    target.mSelectMax = null;
  }
}

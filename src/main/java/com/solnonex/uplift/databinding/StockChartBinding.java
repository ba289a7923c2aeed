/*
 * Collects the chart's control row, loading indicator, line chart and eight select_* text views
 * into one object. inflate attaches the stock_chart views directly to the given parent and passes
 * that parent to bind, which looks up all eleven ids in field order. The first id that cannot be
 * found stops the walk and becomes a NullPointerException carrying its resource name. Callers
 * therefore receive either every view or none. The line chart is the charting library's LineChart,
 * found like any other child view.
 */
package com.solnonex.uplift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.solnonex.uplift.R;

public final class StockChartBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout chartControls;

  @NonNull
  public final ProgressBar chartLoading;

  /**
   * The lookup's generic return type is inferred from the variable it is assigned to. A view of
   * another class under line_chart would therefore fail with ClassCastException at that
   * assignment, not with the missing-id exception.
   */
  @NonNull
  public final LineChart lineChart;

  /**
   * The eight select fields are separate TextViews that the binding does not group, so code
   * handling them as a set has to name each one.
   */
  @NonNull
  public final TextView selectFiveDay;

  @NonNull
  public final TextView selectFiveYear;

  @NonNull
  public final TextView selectMax;

  @NonNull
  public final TextView selectOneDay;

  @NonNull
  public final TextView selectOneMonth;

  @NonNull
  public final TextView selectOneYear;

  @NonNull
  public final TextView selectSixMonth;

  @NonNull
  public final TextView selectThreeMonth;

  private StockChartBinding(@NonNull View rootView, @NonNull LinearLayout chartControls,
      @NonNull ProgressBar chartLoading, @NonNull LineChart lineChart,
      @NonNull TextView selectFiveDay, @NonNull TextView selectFiveYear,
      @NonNull TextView selectMax, @NonNull TextView selectOneDay,
      @NonNull TextView selectOneMonth, @NonNull TextView selectOneYear,
      @NonNull TextView selectSixMonth, @NonNull TextView selectThreeMonth) {
    this.rootView = rootView;
    this.chartControls = chartControls;
    this.chartLoading = chartLoading;
    this.lineChart = lineChart;
    this.selectFiveDay = selectFiveDay;
    this.selectFiveYear = selectFiveYear;
    this.selectMax = selectMax;
    this.selectOneDay = selectOneDay;
    this.selectOneMonth = selectOneMonth;
    this.selectOneYear = selectOneYear;
    this.selectSixMonth = selectSixMonth;
    this.selectThreeMonth = selectThreeMonth;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StockChartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent, and the inflated result is not kept; bind
    // finds them by searching parent.
    inflater.inflate(R.layout.stock_chart, parent);
    return bind(parent);
  }

  @NonNull
  public static StockChartBinding bind(@NonNull View rootView) {
    int id;
    // Walk order equals field order. If chart_controls and chart_loading are present but
    // line_chart is absent, id still equals R.id.line_chart at the break and none of the eight
    // select lookups run.
    missingId: {
      id = R.id.chart_controls;
      LinearLayout chartControls = ViewBindings.findChildViewById(rootView, id);
      if (chartControls == null) {
        break missingId;
      }

      id = R.id.chart_loading;
      ProgressBar chartLoading = ViewBindings.findChildViewById(rootView, id);
      if (chartLoading == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.select_five_day;
      TextView selectFiveDay = ViewBindings.findChildViewById(rootView, id);
      if (selectFiveDay == null) {
        break missingId;
      }

      id = R.id.select_five_year;
      TextView selectFiveYear = ViewBindings.findChildViewById(rootView, id);
      if (selectFiveYear == null) {
        break missingId;
      }

      id = R.id.select_max;
      TextView selectMax = ViewBindings.findChildViewById(rootView, id);
      if (selectMax == null) {
        break missingId;
      }

      id = R.id.select_one_day;
      TextView selectOneDay = ViewBindings.findChildViewById(rootView, id);
      if (selectOneDay == null) {
        break missingId;
      }

      id = R.id.select_one_month;
      TextView selectOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectOneMonth == null) {
        break missingId;
      }

      id = R.id.select_one_year;
      TextView selectOneYear = ViewBindings.findChildViewById(rootView, id);
      if (selectOneYear == null) {
        break missingId;
      }

      id = R.id.select_six_month;
      TextView selectSixMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectSixMonth == null) {
        break missingId;
      }

      id = R.id.select_three_month;
      TextView selectThreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectThreeMonth == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new StockChartBinding(rootView, chartControls, chartLoading, lineChart, selectFiveDay,
          selectFiveYear, selectMax, selectOneDay, selectOneMonth, selectOneYear, selectSixMonth,
          selectThreeMonth);
    }
    // getResourceName turns the int id back into its full package:type/entry name for the message;
    // for an id that is not a known resource it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

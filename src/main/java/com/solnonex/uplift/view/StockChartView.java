/*
 * Shows a stock's price history as a line chart, with a loading spinner and a row of timespan
 * buttons below it. bind sets the ticker and loads whichever timespan was last remembered. Each
 * load, whether started by bind or by a button, goes through showForTimespan. It restyles the
 * buttons and then renders either from StockChartCache or from an async chart query whose result
 * is cached. It then sets the chart's currency and data, remembers the span and runs an optional
 * success callback. Only the newest load job is kept: starting another cancels the previous one.
 * Chart gesture starts and ends are passed to an optional listener.
 */
package com.solnonex.uplift.view;

import static com.solnonex.uplift.stock.StockTick.TickSpan.*;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil;
import com.solnonex.uplift.databinding.StockChartBinding;
import com.solnonex.uplift.stock.StockChartCache;
import com.solnonex.uplift.stock.StockTick;
import com.solnonex.uplift.stock.StockTick.TickSpan;
import com.solnonex.uplift.stock.YahooQuerier;
import com.solnonex.uplift.util.ChartHelper;
import com.solnonex.uplift.util.Fonts;
import com.solnonex.uplift.util.Util;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Job;

public class StockChartView extends LinearLayout {
    /**
     * Preference key for the last chosen timespan in App.getRemember(). It is shared by every
     * instance, since setLastTimespan and resetLastTimespan are static and write to it.
     */
    private static final String REMEMBER_TIMESPAN_KEY = "com.solnonex.view.StockChartView.timespan";
    /**
     * Receives only the start and end of chart gestures; other gestures from the chart are
     * ignored.
     */
    public abstract static class OnChartTouchedListener {
        public abstract void onChartGestureStart(MotionEvent me);
        public abstract void onChartGestureEnd(MotionEvent me);
    }

    private StockChartBinding mViewBinding;
    private LineChart mLineChart;
    private ProgressBar mLoading;
    private LinearLayout mChartControls;
    private TextView mSelectOneDay;
    private TextView mSelectFiveDay;
    private TextView mSelectOneMonth;
    private TextView mSelectThreeMonth;
    private TextView mSelectSixMonth;
    private TextView mSelectOneYear;
    private TextView mSelectFiveYear;
    private TextView mSelectMax;
    /**
     * Text color of the one-day button as inflated. showForTimespan uses it to put every
     * unselected button back to its plain color.
     */
    private final int mDefaultTextColor;
    private OnChartTouchedListener mTouchListener;
    private String mTicker;
    /**
     * Job of the most recent async chart request. It is replaced each time a fetch starts and is
     * not cleared when the job finishes.
     */
    private Job mLoadChartCoroutine;

    public StockChartView(Context context) {
        this(context, null);
    }

    public StockChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates stock_chart into this layout itself, so the binding can only be made after the
     * inflate call.
     */
    public StockChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.stock_chart, this);

        this.setOrientation(VERTICAL);
        mViewBinding = StockChartBinding.bind(this);
        mLineChart = mViewBinding.lineChart;
        mLoading = mViewBinding.chartLoading;
        mChartControls = mViewBinding.chartControls;
        mSelectOneDay = mViewBinding.selectOneDay;
        mSelectFiveDay = mViewBinding.selectFiveDay;
        mSelectOneMonth = mViewBinding.selectOneMonth;
        mSelectThreeMonth = mViewBinding.selectThreeMonth;
        mSelectSixMonth = mViewBinding.selectSixMonth;
        mSelectOneYear = mViewBinding.selectOneYear;
        mSelectFiveYear = mViewBinding.selectFiveYear;
        mSelectMax = mViewBinding.selectMax;
        // Read here, before bindControls or any load has styled the buttons, so it holds the
        // layout's own color.
        mDefaultTextColor = mSelectOneDay.getCurrentTextColor();

        Util.applyTypefaceRecursively(mChartControls, Fonts.get().GOTHAM_MEDIUM());
        ChartHelper.setupChart(mLineChart);
        bindControls();
        // The chart stays invisible until the first data arrives, because nothing is loaded until
        // bind supplies a ticker.
        showProgress();

        // The listener field is checked on every event, so setChartTouchedListener can set or
        // clear it at any time. The library's gesture kind is dropped when forwarding.
        mLineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (mTouchListener != null) {
                    mTouchListener.onChartGestureStart(me);
                }
            }
            @Override public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                if (mTouchListener != null) {
                    mTouchListener.onChartGestureEnd(me);
                }
            }
            @Override public void onChartLongPressed(MotionEvent me) {
            }
            @Override public void onChartDoubleTapped(MotionEvent me) {
            }
            @Override public void onChartSingleTapped(MotionEvent me) {
            }
            @Override public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }
            @Override public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }
            @Override public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
    }

    public void setChartTouchedListener(OnChartTouchedListener l) {
        mTouchListener = l;
    }

    /**
     * Reads the stored API value, with an empty string as the default, and maps it back to a span
     * through fromApiValue.
     */
    private StockTick.TickSpan getLastTimespan() {
        return StockTick.TickSpan.Companion.fromApiValue(App.getRemember().getString(REMEMBER_TIMESPAN_KEY, ""));
    }

    private static void setLastTimespan(StockTick.TickSpan span) {
        App.getRemember().putString(REMEMBER_TIMESPAN_KEY, span.getApiValue());
    }

    private void hideProgress() {
        mLineChart.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    private void showProgress() {
        // INVISIBLE keeps the chart's space in the layout while it is hidden, whereas GONE, used
        // for the spinner, gives that space up.
        mLineChart.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void bindControls() {
        // Either the three-month and max buttons are shown or the six-month button is, depending
        // on App.useBloomberg().
        if (App.useBloomberg()) {
            mSelectThreeMonth.setVisibility(View.GONE);
            mSelectSixMonth.setVisibility(View.VISIBLE);
            mSelectMax.setVisibility(View.GONE);
        } else {
            mSelectThreeMonth.setVisibility(View.VISIBLE);
            mSelectSixMonth.setVisibility(View.GONE);
            mSelectMax.setVisibility(View.VISIBLE);
        }

        // Button clicks load with no success callback. A click before bind does nothing, because
        // showForTimespan returns when there is no ticker.
        mSelectOneDay.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(ONE_DAY);
            }
        });
        mSelectFiveDay.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(FIVE_DAY);
            }
        });
        mSelectOneMonth.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(ONE_MONTH);
            }
        });
        mSelectThreeMonth.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(THREE_MONTH);
            }
        });
       mSelectSixMonth.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(SIX_MONTH);
            }
        });
        mSelectOneYear.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(ONE_YEAR);
            }
        });
        mSelectFiveYear.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(FIVE_YEAR);
            }
        });
        mSelectMax.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                showForTimespan(MAX);
            }
        });
    }

    private void showForTimespan(TickSpan span) {
        showForTimespan(span, null);
    }

    /**
     * The cache-hit path renders synchronously and without animation. The miss path renders later
     * in the async callback, with animation. Both paths cache or reuse the ticks, set the currency
     * and data, remember the span and then run onSuccess.
     */
    private void showForTimespan(TickSpan span, final Runnable onSuccess) {
        // Returns before any progress or button styling is shown.
        if (Util.isEmpty(mTicker)) return;

        // The ticker is captured now so the callback can tell if bind switched tickers while
        // the request was running.
        final String ticker = mTicker;
        showProgress();

        // Cancels the earlier load job before a new load starts. Cancelling a job that has already
        // completed has no effect on a Kotlin Job.
        if (mLoadChartCoroutine != null) {
            mLoadChartCoroutine.cancel(null);
        }

        // First puts every TextView in the controls row into the unselected style (medium
        // typeface, size 14, default color). The chosen span's button is then restyled bold, size
        // 16, with black_dayornight.
        Util.applyRecursively(mChartControls, new Util.Function<View>() {
            @Override
            public void apply(final View view) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTypeface(Fonts.get().GOTHAM_MEDIUM());
                    textView.setTextSize(14);
                    textView.setTextColor(mDefaultTextColor);
                }
            }
        });
        getView(span).setTypeface(Fonts.get().GOTHAM_BOLD());
        getView(span).setTextSize(16);
        getView(span).setTextColor(ContextCompat.getColor(getContext(), R.color.black_dayornight));

        // The lookup uses mTicker, which still equals the captured ticker at this point. On a hit,
        // switching back to a span already seen shows at once.
        List<StockTick> cachedData = StockChartCache.get().get(mTicker, span);
        if (cachedData != null) {
            final LineData newChartData = ChartHelper.format(getContext(), cachedData);
            setChartCurrency(cachedData);
            setChartData(newChartData, span, true);
            setLastTimespan(span);
            if (onSuccess != null) {
                onSuccess.run();
            }
        } else {
            // KUtil runs the getChart call as the background work and passes its result to the
            // lambda. The lambda returns Unit.INSTANCE because a Kotlin function type, called from
            // Java, has to return Unit.
            mLoadChartCoroutine = KUtil.INSTANCE.executeAsyncTask(
                () -> YahooQuerier.getInstance().getChart(ticker, span),
                loadedData -> {
                    // Drop the result if another ticker was bound in the meantime
                    if (Util.equal(mTicker, ticker)) {
                        // The result is cached only for the ticker it was fetched for. A dropped
                        // result is neither cached nor shown, and onSuccess is not run.
                        StockChartCache.get().put(ticker, span, loadedData);
                        final LineData newChartData = ChartHelper.format(getContext(), loadedData);
                        setChartCurrency(loadedData);
                        setChartData(newChartData, span, false);
                        setLastTimespan(span);
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                    return Unit.INSTANCE;
                });
        }
    }

    /**
     * getView is called three times per load, so this lookup stays cheap.
     */
    private TextView getView(TickSpan span) {
        switch (span) {
            case ONE_DAY: return mSelectOneDay;
            case FIVE_DAY: return mSelectFiveDay;
            case ONE_MONTH: return mSelectOneMonth;
            case THREE_MONTH: return mSelectThreeMonth;
            case SIX_MONTH: return mSelectSixMonth;
            case ONE_YEAR: return mSelectOneYear;
            case FIVE_YEAR: return mSelectFiveYear;
            case MAX: return mSelectMax;
        }
        // Any span not matched above falls back to the one-day button.
        return mSelectOneDay;
    }

    /**
     * Currency comes from the first tick alone. When Util.isEmpty reports the list empty, the
     * chart keeps its previous currency setting.
     */
    private void setChartCurrency(List<StockTick> data) {
        if (!Util.isEmpty(data)) {
            StockTick first = data.get(0);
            String currency = first.getCurrency();
            ChartHelper.setChartCurrency(getContext(), mLineChart, currency);
        }
    }

    private void setChartData(LineData data, TickSpan span, boolean skipAnimation) {
        mLineChart.setData(data);
        // Clears any point highlighted on the previous data, so no stale marker is left over.
        mLineChart.highlightValue(-1, -1);
        hideProgress();
        // Cached data is redrawn at once. Freshly loaded data is animated along x over 1000 ms.
        if (skipAnimation) {
            mLineChart.invalidate();
        } else {
            mLineChart.animateX(1000);
        }
    }

    /**
     * Static, so it affects the span that any instance's next bind will load.
     */
    public static void resetLastTimespan() {
        setLastTimespan(TickSpan.ONE_DAY);
    }

    /**
     * A true dailyRollover clears the whole StockChartCache, for every ticker, so the load below
     * fetches again. mTicker must be set before showForTimespan, which reads it. onSuccess runs
     * after the data is shown on either path, but not when the result is dropped.
     */
    public void bind(String ticker, boolean dailyRollover, Runnable onSuccess) {
        if (dailyRollover) {
            StockChartCache.get().clear();
        }
        mTicker = ticker;
        showForTimespan(getLastTimespan(), onSuccess);
    }
}

/*
 * Fills a two-column grid of ten StockStatView fields, each bound with a value string and a label
 * resource. A quote (YahooStockV2) supplies price, range, volume and valuation figures, with
 * fallbacks in the right column when a number is NaN. A YahooStockStats object supplies ratio
 * figures. bindDummyData shows the hidden_field placeholder under the same labels the stats
 * binding uses. Each of the three bind paths overwrites all ten fields, so the last one called
 * decides what is shown.
 */
package com.solnonex.uplift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.databinding.StockStatsBinding;
import com.solnonex.uplift.stock.YahooStockStats;
import com.solnonex.uplift.stock.YahooStockV2;

public class StockStatsContainer extends RelativeLayout {
    StockStatsBinding mViewBinding;
    private StockStatView mLeftField1;
    private StockStatView mLeftField2;
    private StockStatView mLeftField3;
    private StockStatView mLeftField4;
    private StockStatView mLeftField5;
    private StockStatView mRightField1;
    private StockStatView mRightField2;
    private StockStatView mRightField3;
    private StockStatView mRightField4;
    private StockStatView mRightField5;

    public StockStatsContainer(Context context) {
        this(context, null);
    }

    public StockStatsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates stock_stats into this layout itself before binding, so the ten field views exist
     * when they are looked up.
     */
    public StockStatsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.stock_stats, this);

        mViewBinding = StockStatsBinding.bind(this);
        mLeftField1 = mViewBinding.leftField1;
        mLeftField2 = mViewBinding.leftField2;
        mLeftField3 = mViewBinding.leftField3;
        mLeftField4 = mViewBinding.leftField4;
        mLeftField5 = mViewBinding.leftField5;

        mRightField1 = mViewBinding.rightField1;
        mRightField2 = mViewBinding.rightField2;
        mRightField3 = mViewBinding.rightField3;
        mRightField4 = mViewBinding.rightField4;
        mRightField5 = mViewBinding.rightField5;
    }

    public void bind(YahooStockV2 stock) {
        mLeftField1.bind(stock.getFormattedOpen(), App.getDefinedString(R.string.open));
        mLeftField2.bind(stock.getFormattedDayHigh(), App.getDefinedString(R.string.todays_high));
        mLeftField3.bind(stock.getFormattedDayLow(), App.getDefinedString(R.string.todays_low));
        mLeftField4.bind(stock.getFormattedYearHigh(), App.getDefinedString(R.string.years_high));
        mLeftField5.bind(stock.getFormattedYearLow(), App.getDefinedString(R.string.years_low));

        // Right field 1 shows the after-market price when it is a number, otherwise the pre-market
        // price, otherwise the previous close. The label changes to match.
        if (!Double.isNaN(stock.getAfterMktPrice())) {
            mRightField1.bind(stock.getFormattedAfterMktPrice(), App.getDefinedString(R.string.after_market));
        } else if (!Double.isNaN(stock.getPreMktPrice())) {
            mRightField1.bind(stock.getFormattedPreMktPrice(), App.getDefinedString(R.string.pre_market));
        } else {
            mRightField1.bind(stock.getFormattedPrevClose(), App.getDefinedString(R.string.prev_close));
        }

        mRightField2.bind(stock.getFormattedMarketCap(), App.getDefinedString(R.string.market_cap));

        // When EPS is NaN, the slot shows volume instead. Likewise below, a NaN P/E ratio is
        // replaced by average volume.
        if (Double.isNaN(stock.getEps())) {
            mRightField3.bind(stock.getFormattedVolume(), App.getDefinedString(R.string.volume));
        } else {
            mRightField3.bind(stock.getFormattedEps(), App.getDefinedString(R.string.eps));
        }
        if (Double.isNaN(stock.getPeRatio())) {
            mRightField4.bind(stock.getFormattedAvgVolume(), App.getDefinedString(R.string.avg_volume));
        } else {
            mRightField4.bind(stock.getFormattedPeRatio(), App.getDefinedString(R.string.pe_ratio));
        }
        mRightField5.bind(stock.getFormattedDivYield(), App.getDefinedString(R.string.div_yield));
    }

    /**
     * Same labels, in the same positions, as bind(YahooStockStats), but every value is the
     * hidden_field string. Switching between the two keeps the layout unchanged.
     */
    public void bindDummyData() {
        mLeftField1.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.revenue_growth));
        mLeftField2.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.roa));
        mLeftField3.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.roe));
        mLeftField4.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.fcf_per_share));
        mLeftField5.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.forward_pe));

        mRightField1.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.p_to_b));
        mRightField2.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.asset_turnover));
        mRightField3.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.leverage));
        mRightField4.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.ocf_per_share));
        mRightField5.bind(App.getDefinedString(R.string.hidden_field), App.getDefinedString(R.string.peg_ratio));
    }

    /**
     * Unlike the quote binding, there are no NaN fallbacks here. Every field always gets the
     * formatted stat and its fixed label.
     */
    public void bind(YahooStockStats stats) {
        mLeftField1.bind(stats.getFormattedRevenueGrowth(), App.getDefinedString(R.string.revenue_growth));
        mLeftField2.bind(stats.getFormattedRoa(), App.getDefinedString(R.string.roa));
        mLeftField3.bind(stats.getFormattedRoe(), App.getDefinedString(R.string.roe));
        mLeftField4.bind(stats.getFormattedFcfPerShare(), App.getDefinedString(R.string.fcf_per_share));
        mLeftField5.bind(stats.getFormattedForwardPe(), App.getDefinedString(R.string.forward_pe));

        mRightField1.bind(stats.getFormattedPb(), App.getDefinedString(R.string.p_to_b));
        mRightField2.bind(stats.getFormattedAssetTurnover(), App.getDefinedString(R.string.asset_turnover));
        mRightField3.bind(stats.getFormattedLeverage(), App.getDefinedString(R.string.leverage));
        mRightField4.bind(stats.getFormattedOcfPerShare(), App.getDefinedString(R.string.ocf_per_share));
        mRightField5.bind(stats.getFormattedPeg(), App.getDefinedString(R.string.peg_ratio));
    }
}

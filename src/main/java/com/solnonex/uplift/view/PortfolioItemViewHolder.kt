/*
 * Binds one draggable portfolio row in two ways: from a bare ticker, or from a full quote. The
 * ticker bind shows a dash placeholder and hides the name and change fields. The quote bind fills
 * in the price, a shortened company name and a coloured daily change. Each bind remembers its
 * argument and replaces the row's click listener, which opens StockDetailActivity for the symbol
 * bound most recently. Fonts are applied once, at construction.
 */
package com.solnonex.uplift.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.solnonex.uplift.R
import com.solnonex.uplift.StockDetailActivity
import com.solnonex.uplift.databinding.PortfolioItemBinding
import com.solnonex.uplift.stock.YahooStockV2
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

import kotlin.math.abs

class PortfolioItemViewHolder(itemView: View, val activity: Activity) :
        AbstractDraggableItemViewHolder(itemView) {
    private val viewBinding = PortfolioItemBinding.bind(itemView)
    /**
     * These are declared nullable even though they come from the binding, so the binds reach them
     * through safe calls.
     */
    private val tickerView: TextView?
    private val companyNameView: TextView?
    private val quoteView: TextView?
    private val dailyGainLossView: TextView?

    private var cachedTicker: String? = null
    /**
     * Each field holds the last argument given to its matching bind overload.
     */
    private var cachedStockV2: YahooStockV2? = null

    init {
        tickerView = viewBinding.ticker
        tickerView.typeface = Fonts.get().GOTHAM_MEDIUM()

        companyNameView = viewBinding.companyName
        companyNameView.typeface = Fonts.get().GOTHAM_BOOK()

        quoteView = viewBinding.quote
        quoteView.typeface = Fonts.get().GOTHAM_MEDIUM()

        dailyGainLossView = viewBinding.dailyGainLoss
        dailyGainLossView.typeface = Fonts.get().GOTHAM_BOOK()

        // Local copies let the mutable properties be smart-cast in the null checks below.
        val cachedStockV2 = cachedStockV2
        val cachedTicker = cachedTicker

        if (cachedStockV2 != null) {
            bind(cachedStockV2)
        } else if (cachedTicker != null) {
            bind(cachedTicker)
        }
    }

    fun bind(ticker: String?) {
        cachedTicker = ticker

        tickerView?.text = Util.defaultIfNull(ticker, "")
        quoteView?.text = "\u2013"
        // Hiding both fields stops values from an earlier full bind from showing on a recycled
        // row.
        companyNameView?.visibility = View.GONE
        dailyGainLossView?.visibility = View.GONE

        // The listener is replaced on every bind, so a click always opens the ticker bound last.
        itemView.setOnClickListener {
            val intent = Intent(activity, StockDetailActivity::class.java)
            intent.putExtra(StockDetailActivity.EXTRA_TICKER, ticker)
            activity.startActivity(intent)
        }
    }

    fun bind(stock: YahooStockV2) {
        cachedStockV2 = stock

        tickerView?.text = Util.defaultIfNull(stock.symbol, "")

        quoteView?.text = Util.formatStockPrice(stock.price, stock.currency)

        companyNameView?.text = formatCompanyName(stock.name)

        companyNameView?.visibility = View.VISIBLE

        val context = itemView.context

        if (dailyGainLossView != null) {
            // No change known yet: show a neutral zero change
            if (stock.change.isNaN()) {
                dailyGainLossView.text = formatDailyPriceChange(0.0, 0.0, stock.currency)
                dailyGainLossView.setTextColor(ContextCompat.getColor(
                        context, R.color.asbestos_gray))
            } else {
                dailyGainLossView.text = formatDailyPriceChange(
                        stock.change, stock.percentChange, stock.currency)
                // A change of exactly zero counts as a gain and is shown in the gain colour.
                dailyGainLossView.setTextColor(ContextCompat.getColor(
                        context,
                        if (stock.change >= 0) R.color.emerald
                        else R.color.alizarin))
            }
            dailyGainLossView.visibility = View.VISIBLE
        }

        itemView.setOnClickListener {
            val intent = Intent(activity, StockDetailActivity::class.java)
            intent.putExtra(StockDetailActivity.EXTRA_TICKER, stock.symbol)
            intent.putExtra(StockDetailActivity.EXTRA_COMPANY_NAME, stock.name)
            activity.startActivity(intent)
        }
    }


    /**
     * Example: in "Foo Inc. Class A", "Inc." starts at 4, so the index is 8 and the result is "Foo
     * Inc.". In "Foo Corporation Common Stock" the index is 4, and "Foo " is trimmed to "Foo". A
     * match at position 0 is ignored, so the name is returned unchanged.
     */
    private fun formatCompanyName(name: String): String {
        var index = 0
        // Cut the name after "Inc." or, failing that, before "Corporation Common"
        if (name.lastIndexOf("Inc.") > 0) {
            index = name.lastIndexOf("Inc.") + 4
        } else if (name.lastIndexOf("Corporation Common") > 0) {
            index = name.lastIndexOf("Corporation Common")
        }
        if (index <= 0) {
            return name
        }
        return name.substring(0, index).trim({ it <= ' '})
    }

    /**
     * The sign comes from priceChange, and both numbers are shown as magnitudes. Example: a change
     * of -1.5 with -0.8 percent gives "-0.80% -" followed by the formatted 1.5. The percent uses
     * the default locale's decimal format.
     */
    private fun formatDailyPriceChange(priceChange: Double, percentChange: Double, currency: String): String {
        val sign = if (priceChange >= 0) "+" else "-"
        val percent = String.format("%.2f", Math.abs(percentChange))
        return "%s%s%% %s%s".format(
                sign,
                percent,
                sign,
                Util.formatStockPrice(abs(priceChange), currency)
        )
    }
}

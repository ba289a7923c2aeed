/*
 * Shows one stock alert row. Each bind first blanks every TextView, then stores the alert and
 * fills in the ticker, the cached company name, the formatted price and a coloured above/below
 * indicator. Clicking the row opens the stock detail screen for whichever alert was bound most
 * recently, with the alert dialog flag set. Until the first bind, clicks do nothing.
 */
package com.solnonex.uplift.com.solnonex.uplift.view

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.solnonex.uplift.App
import com.solnonex.uplift.R
import com.solnonex.uplift.StockDetailActivity
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil
import com.solnonex.uplift.databinding.AlertListItemBinding
import com.solnonex.uplift.stock.LongLivedStockCache
import com.solnonex.uplift.stock.StockAlert
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

class AlertListItemViewHolder(itemView: View)
    : AbstractDraggableItemViewHolder(itemView) {

    /*
     * The alert currently bound to this holder, used when the item is clicked.
     */
    private var currentAlert: StockAlert? = null

    private val binding: AlertListItemBinding = AlertListItemBinding.bind(itemView)

    init {
        Util.applyTypefaceRecursively(itemView, Fonts.get().GOTHAM_MEDIUM())
        binding.companyName.typeface = Fonts.get().GOTHAM_BOOK()
        // currentAlert is read when the click happens, not when the listener is set, so a recycled
        // holder opens its latest alert.
        itemView.setOnClickListener {
            currentAlert?.let {
                val intent = Intent(itemView.context, StockDetailActivity::class.java)
                intent.putExtra(StockDetailActivity.EXTRA_TICKER, it.ticker)
                // The company name comes from the text on screen, so it is empty when the cache
                // had no entry for the ticker.
                intent.putExtra(StockDetailActivity.EXTRA_COMPANY_NAME, binding.companyName.text)
                intent.putExtra(StockDetailActivity.EXTRA_SHOW_ALERT_DIALOG, true)
                itemView.context.startActivity(intent)
            }
        }
    }

    /**
     * This blanks each TextView that Util.applyRecursively passes in. Fields that bind leaves
     * unset, such as the price, then cannot keep text from an alert this holder showed before.
     */
    private fun clear() {
        Util.applyRecursively(itemView) {
            if (it is TextView) {
                it.text = ""
            }
        }
    }

    fun bind(alert: StockAlert) {
        clear()

        currentAlert = alert

        val stockData = LongLivedStockCache.get(alert.ticker)
        binding.ticker.text = alert.ticker
        binding.companyName.text = stockData?.companyName ?: ""
        // An infinite or NaN value gets no price, so the price field stays blank after clear().
        if (!alert.value.isInfinite() && !alert.value.isNaN()) {
            val currency: String? = stockData?.currency
            binding.price.text = Util.formatStockPrice(alert.value, currency)
        }
        // Every type other than ABOVE is shown as below.
        setAboveOrBelow(alert.type == StockAlert.Type.ABOVE)
    }

    private fun setAboveOrBelow(above: Boolean) {
        val context = itemView.context
        if (above) {
            binding.indicator.text = App.getDefinedString(R.string.above)
            binding.indicator.setTextColor(KUtil.getDefinedColor(context, R.color.green_sea))
        } else {
            binding.indicator.text = App.getDefinedString(R.string.below)
            binding.indicator.setTextColor(KUtil.getDefinedColor(context, R.color.carrot))
        }
    }
}

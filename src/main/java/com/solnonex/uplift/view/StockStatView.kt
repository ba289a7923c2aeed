/*
 * A vertical compound view that inflates the stock_stat layout into itself and sets its fonts
 * once. bind writes a value and its label into the two text fields.
 */
package com.solnonex.uplift.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.solnonex.uplift.R
import com.solnonex.uplift.databinding.StockStatBinding
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

class StockStatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: StockStatBinding

    init {
        orientation = VERTICAL

        // Inflating with this view as the root attaches the layout's children directly, which is
        // why the binding can be made from this view.
        inflate(context, R.layout.stock_stat, this)
        binding = StockStatBinding.bind(this)
        binding.statValue.typeface = Fonts.get().GOTHAM_BOOK()
        binding.statName.typeface = Fonts.get().GOTHAM_LIGHT()
    }

    fun bind(statValue: String, statName: String) {
        binding.statValue.text = Util.defaultIfNull(statValue, "")
        binding.statName.text = Util.defaultIfNull(statName, "")
    }
}

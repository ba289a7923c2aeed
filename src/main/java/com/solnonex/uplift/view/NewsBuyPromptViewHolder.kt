/*
 * Binds the upgrade prompt row in a draggable list, and sets its fonts once when the holder is
 * created.
 */
package com.solnonex.uplift.view

import android.content.Intent
import android.view.View

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.solnonex.uplift.billing.BillingActivity
import com.solnonex.uplift.databinding.NewsBuyPromptBinding
import com.solnonex.uplift.util.Fonts

class NewsBuyPromptViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
    private var binding = NewsBuyPromptBinding.bind(itemView)

    init {
        binding.newsBuyPrompt.typeface = Fonts.get().GOTHAM_MEDIUM()
        binding.newsBuyButton.typeface = Fonts.get().GOTHAM_MEDIUM()
        // The button opens BillingActivity from the view's own context, so the holder needs no
        // activity reference.
        binding.newsBuyButton.setOnClickListener {
            val context = binding.newsBuyButton.context
            context.startActivity(Intent(context, BillingActivity::class.java))
        }
    }
}

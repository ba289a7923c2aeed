/*
 * Sets up a draggable list row that prompts a purchase: fonts for the prompt and button are
 * applied once when the holder is built, and tapping the button opens the billing screen.
 */
package com.solnonex.uplift.view

import android.content.Intent
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.widget.TextView

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.solnonex.uplift.R
import com.solnonex.uplift.billing.BillingActivity
import com.solnonex.uplift.util.Fonts

class PortfolioBuyPromptViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
    init {
        (itemView.findViewById(R.id.buy_prompt) as TextView).typeface = Fonts.get().GOTHAM_MEDIUM()
        (itemView.findViewById(R.id.buy_button) as AppCompatButton).typeface = Fonts.get().GOTHAM_MEDIUM()
        (itemView.findViewById(R.id.buy_button) as AppCompatButton).setOnClickListener {
            // The context is read from the button at each click rather than kept as a field.
            val context = (itemView.findViewById(R.id.buy_button) as AppCompatButton).getContext()
            val billingIntent = Intent(context, BillingActivity::class.java)
            context.startActivity(billingIntent)
        }
    }
}

/*
 * Builds the row shown when there are no alerts: all of its text gets the book typeface first,
 * then the intro prompt is bolded and, on phones that support emoji, a wave is added to it.
 */
package com.solnonex.uplift.com.solnonex.uplift.view

import android.view.View
import android.widget.TextView

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.solnonex.uplift.R
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

class AlertListEmptyPromptViewHolder(itemView: View)
    : AbstractDraggableItemViewHolder(itemView) {

    init {
        Util.applyTypefaceRecursively(itemView, Fonts.get().GOTHAM_BOOK())
        // This runs after the recursive pass so the bold face replaces the book face, and the
        // ?.let skips it if the layout has no intro_prompt view.
        itemView.findViewById<TextView>(R.id.intro_prompt)?.let { textView ->
            textView.typeface = Fonts.get().GOTHAM_BOLD()
            if (Util.phoneSupportsEmoji()) {
                textView.text = "${textView.text} 👋"
            }
        }
    }
}

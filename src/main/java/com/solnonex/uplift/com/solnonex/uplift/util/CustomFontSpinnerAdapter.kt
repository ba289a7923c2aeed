/*
 * Backs a spinner with a string-array resource shown through the spinner_item layout. Both the
 * closed view and each dropdown row come from the superclass and are then passed through
 * Util.applyTypefaceRecursively with Fonts.get().GOTHAM_BOOK().
 */
package com.solnonex.uplift.com.solnonex.uplift.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.solnonex.uplift.R
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

/**
 * The items argument is a string-array resource id, read once here in the constructor.
 */
class CustomFontSpinnerAdapter(context: Context, items: Int) : ArrayAdapter<CharSequence>(context, R.layout.spinner_item, context.resources.getStringArray(items)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        Util.applyTypefaceRecursively(v, Fonts.get().GOTHAM_BOOK())
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent)
        Util.applyTypefaceRecursively(v, Fonts.get().GOTHAM_BOOK())
        return v
    }
}

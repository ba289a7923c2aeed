/*
 * Logs a parameterless Firebase Analytics event by name, doing nothing when the context is null.
 */
package com.solnonex.uplift.com.solnonex.uplift.util

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

object Analytics {

    fun log(event: String, context: Context?) {
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent(event, null)
        }
    }

}

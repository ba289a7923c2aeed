/*
 * Gathers small helpers: resource color lookup, coroutine-based background work with a main-thread
 * follow-up, posting to the main looper, logging to Logcat and a file, and choosing
 * purchase-prompt text.
 */
package com.solnonex.uplift.com.solnonex.uplift.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.solnonex.uplift.App
import com.solnonex.uplift.R
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsProvider
import com.solnonex.uplift.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KUtil {

    private const val LOG_FILE_NAME = "uplift_log.txt"

    fun getDefinedColor(context: Context, @ColorRes resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    /**
     * Instead of using this, write coroutines explicitly.
     */
    fun <T> executeAsyncTask(
        doInBackground: () -> T,
        onPostExecute: ((result: T) -> Unit)? = null,
    ): Job {
        // Each call creates a new scope that nothing else holds, so the returned Job is the only
        // handle for cancelling. doInBackground runs on the IO dispatcher, and onPostExecute gets
        // its result back on Main.
        return CoroutineScope(Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) {
                doInBackground()
            }
            onPostExecute?.invoke(result)
        }
    }

    fun runOnMainThread(callback: () -> Unit) {
        // This always posts, even when already on the main thread, so the callback runs later
        // rather than inline.
        Handler(Looper.getMainLooper()).post {
            callback()
        }
    }

    fun executeAsyncTask(
        doInBackground: Runnable,
    ): Job {
        // Wraps the Runnable so it runs through the generic overload with Unit as the result and
        // no follow-up.
        return executeAsyncTask(
            doInBackground = {
                doInBackground.run()
            },
            onPostExecute = null,
        )
    }

    fun logAndWriteToFile(msg: String) {
        Log.d("Uplift", msg)
        Util.writeToFile(LOG_FILE_NAME, msg)
    }

    fun getBuyPromptCtaCopy(): String {
        return App.getDefinedString(
            if (AdsProvider.detailScreenAdsEnabled() || AdsProvider.homeScreenAdsEnabled()) {
                // When either ads flag is on, each of the two strings is shown about half the
                // time; with both flags off it is always want_more.
                if (Math.random() < 0.5) R.string.remove_ads_question
                else R.string.want_more
            } else {
                R.string.want_more
            }
        )
    }

}

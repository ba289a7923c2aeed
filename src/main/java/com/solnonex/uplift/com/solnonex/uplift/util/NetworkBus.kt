/*
 * Loads stock quotes for a ticker list. It answers from StockDetailCache when every ticker is
 * cached, joins a matching recent request when it can, and otherwise starts a new background task.
 * Only the latest task is kept in loadStocksTask. A task fetches quotes off the main thread. Then,
 * on the main thread, it keeps only non-null valid quotes, stores them in the cache and hands that
 * one list to its own callback and to every callback it gained by deduping.
 */
package com.solnonex.uplift.com.solnonex.uplift.util

import android.os.AsyncTask
import android.os.SystemClock
import androidx.annotation.UiThread
import com.solnonex.uplift.stock.StockDetailCache
import com.solnonex.uplift.stock.YahooQuerier
import com.solnonex.uplift.stock.YahooStockV2
import kotlin.math.abs

object NetworkBus {

    private var loadStocksTask: LoadStocksTask? = null

    fun loadStocks(
        tickers: List<String>,
        force: Boolean,
        callback: ((List<YahooStockV2>) -> Unit)? = null
    ) {
        // Check StockDetailCache.
        if (!force) {
            // One missing ticker sends the whole list to the network; results come back in ticker
            // order.
            val maybeCachedResults = tickers
                .map { StockDetailCache.get()[it] }
                .filterNotNull()
            if (maybeCachedResults.size == tickers.size) {
                callback?.invoke(maybeCachedResults)
                return
            }

            // Maybe dedupe an in-flight request.
            val existingTaskDedupeSucceeded = loadStocksTask?.dedupeWith(tickers, callback) ?: false
            if (existingTaskDedupeSucceeded) {
                return
            }
        }

        // The earlier task is only marked cancelled, so it takes no more dedupes, but it still
        // finishes and answers the callbacks it already holds.
        loadStocksTask?.cancel(false)
        loadStocksTask = LoadStocksTask(tickers, callback)
        loadStocksTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class LoadStocksTask(
        private val tickers: List<String>,
        private val callback: ((List<YahooStockV2>) -> Unit)?
    ) : AsyncTask<Void, Void, List<YahooStockV2>>() {

        /**
         * Uses the uptime clock, so the five-second window is unaffected by wall-clock changes.
         */
        private val createdAtMillis : Long = SystemClock.uptimeMillis()
        private var didBeginPostExecute = false
        private val additionalCallbacks : MutableList<(List<YahooStockV2>) -> Unit> = ArrayList()

        fun dedupeWith(
            newTickers: List<String>,
            newCallback: ((List<YahooStockV2>) -> Unit)?
        ): Boolean {
            if (didBeginPostExecute) {
                return false
            }
            if (isCancelled || status == Status.FINISHED) {
                return false
            }
            // A task older than five seconds takes no new callbacks; for example, one created 6000
            // ms ago is replaced even for identical tickers.
            if (abs(SystemClock.uptimeMillis() - createdAtMillis) > 5000) {
                return false
            }
            // Lists must match in content and order, so ["A","B"] does not dedupe with ["B","A"].
            if (tickers != newTickers) {
                return false
            }
            // A null callback still counts as deduped, so the caller returns without starting a
            // task.
            newCallback?.also { additionalCallbacks.add(it) }
            return true
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): List<YahooStockV2> {
            return YahooQuerier
                .getInstance()
                .getQuotesSynchronousV2(tickers)
        }

        @Deprecated("Deprecated in Java")
        @UiThread
        override fun onPostExecute(yahooStocks: List<YahooStockV2>?) {
            // Set before any callback runs, so dedupeWith refuses callbacks this delivery would
            // never reach.
            didBeginPostExecute = true
            val filteredYahooStocks = yahooStocks
                ?.filterNotNull()
                ?.filter { it.isValid() }
                ?: listOf()
            filteredYahooStocks.forEach {
                StockDetailCache.get().put(it)
            }
            callback?.invoke(filteredYahooStocks)
            additionalCallbacks.forEach {
                it(filteredYahooStocks)
            }
        }

        @Deprecated("Deprecated in Java")
        @UiThread
        override fun onCancelled(yahooStocks: List<YahooStockV2>?) {
            // Routes a cancelled task's result through onPostExecute, so the cache is filled too.
            onPostExecute(yahooStocks)
        }
    }
}

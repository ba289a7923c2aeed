package com.solnonex.uplift.background

import android.content.Context
import android.util.Log

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.solnonex.uplift.stock.StockAlert
import com.solnonex.uplift.stock.StockAlertManager
import com.solnonex.uplift.stock.YahooQuerier
import com.solnonex.uplift.stock.YahooStockV2
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.Notifier
import com.solnonex.uplift.util.Util

import java.util.concurrent.TimeUnit

/**
 * Periodic job that checks the user's price alerts against fresh quotes and notifies when one
 * fires.
 */
class JobWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        private var JOB_TAG = "com.uplift.JobPollService"
        private var LOG_FILE_NAME = "alarm_log.txt"

        // The amount of time to wait between checking for alerts. Reflects a balance between:
        //   - frequency to update user UI
        //   - frequency to notify user of alerts
        //   - power use
        // Set to 20 minutes.
        private var POLL_INTERVAL_SECS = 20 * 60

        fun schedule(context: Context) {
            logAndWriteToFile("Scheduling job")

            // Runs once in each window of the last half of the interval, 10 to 20 minutes apart.
            val myJob = PeriodicWorkRequest.Builder(JobWorker::class.java,
                    POLL_INTERVAL_SECS.toLong(), TimeUnit.SECONDS,
                    (POLL_INTERVAL_SECS / 2).toLong(), TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build()
            // REPLACE swaps in this request on each call, so the unique name keeps a single
            // periodic job.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(JOB_TAG, ExistingPeriodicWorkPolicy.REPLACE, myJob)
        }

        fun logAndWriteToFile(msg: String) {
            Log.d("Uplift", msg)
            Util.writeToFile(LOG_FILE_NAME, msg)
        }
    }

    /**
     * Polling is skipped when the user has no alerts.
     */
    fun shouldPoll(): Boolean {
        return !Util.isEmpty(User.get().getAlerts())
    }

    override fun doWork(): Result {
        var success = true

        if (shouldPoll()) {
            logAndWriteToFile("Waking up, about to poll")
            success = pollForUpdates()
            logAndWriteToFile("Done polling")
        } else {
            logAndWriteToFile("Waking up, but *not* polling")
        }

        // A failed poll asks WorkManager to retry under the exponential backoff; skipping the
        // poll counts as success.
        return if (success) Result.success() else Result.retry()
    }

    private fun pollForUpdates(): Boolean {
        // Each ticker appears once even when several alerts share it, so one query covers them
        // all.
        val tickers = StockAlertManager.getTickers(User.get().getAlerts())
        // No tickers means there is nothing to query; report success so no retry is scheduled.
        if (Util.isEmpty(tickers)) return true
        logAndWriteToFile("Querying for tickers: " + tickers)
        // Blocking network call. Worker.doWork runs on a background thread, not the main thread.
        val stockList = YahooQuerier.getInstance().getQuotesSynchronousV2(tickers)
        logAndWriteToFile("Done querying, got ${stockList.size} stocks" )

        // An empty reply while tickers were asked for counts as a failed query, so the job is
        // retried with backoff.
        if (stockList.isEmpty()) return false

        // Keyed by symbol so each alert finds its quote by ticker; a later valid quote for the
        // same symbol overwrites an earlier one.
        val stocks = HashMap<String, YahooStockV2>()
        // Quotes that fail isValid are dropped, so their alerts get no quote from the map.
        stockList.forEach { s ->
            if (YahooStockV2.isValid(s)) {
                stocks.put(s.symbol, s)
            }
        }

        User.get().getAlerts().forEach { alert ->
            if (StockAlert.isValid(alert)) {
                // Null when no valid quote came back for this ticker; shouldFire receives that
                // null as is.
                val stock = stocks.get(alert.ticker)
                if (alert.shouldFire(stock)) {
                    logAndWriteToFile("Firing alert for " + alert)
                    Notifier.notify(alert, stock)
                } else {
                    // Alert no longer applies: clear any notification shown for it.
                    Notifier.dismiss(alert)
                }
            }
        }
        // Reached even when some tickers got no quote. Only a fully empty reply causes a retry.
        return true
    }
}

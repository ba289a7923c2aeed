package com.solnonex.uplift.background

import android.content.Context
import android.util.Log

import com.firebase.jobdispatcher.Constraint
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.firebase.jobdispatcher.Lifetime
import com.firebase.jobdispatcher.RetryStrategy
import com.firebase.jobdispatcher.SimpleJobService
import com.firebase.jobdispatcher.Trigger
import com.solnonex.uplift.stock.StockAlert
import com.solnonex.uplift.stock.StockAlertManager
import com.solnonex.uplift.stock.YahooQuerier
import com.solnonex.uplift.stock.YahooStockV2
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.Notifier
import com.solnonex.uplift.util.Util

class JobPollService : SimpleJobService() {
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

            val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(context))
            val myJob = dispatcher.newJobBuilder()
                    .setService(JobPollService::class.java)
                    .setTag(JOB_TAG)
                    .setRecurring(true)
                    .setLifetime(Lifetime.FOREVER)
                    .setTrigger(Trigger.executionWindow(POLL_INTERVAL_SECS / 2, POLL_INTERVAL_SECS))
                    .setReplaceCurrent(true)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(Constraint.ON_ANY_NETWORK)
                    .build()
            dispatcher.mustSchedule(myJob)
        }

        fun logAndWriteToFile(msg: String) {
            Log.d("Uplift", msg)
            Util.writeToFile(LOG_FILE_NAME, msg, false)
        }
    }

    /**
     * Polling is skipped when the user has no alerts.
     */
    fun shouldPoll(): Boolean {
        return !Util.isEmpty(User.get().getAlerts())
    }

    override fun onRunJob(params: JobParameters?): Int {
        var success = true

        if (shouldPoll()) {
            logAndWriteToFile("Waking up, about to poll")
            success = pollForUpdates()
            logAndWriteToFile("Done polling")
        } else {
            logAndWriteToFile("Waking up, but *not* polling")
        }

        // A failed poll asks the dispatcher to retry under the exponential strategy; skipping the
        // poll counts as success.
        return if (success) JobService.RESULT_SUCCESS else JobService.RESULT_FAIL_RETRY
    }

    private fun pollForUpdates(): Boolean {
        val tickers = StockAlertManager.getTickers(User.get().getAlerts())
        // No tickers means there is nothing to query; report success so no retry is scheduled.
        if (Util.isEmpty(tickers)) return true
        logAndWriteToFile("Querying for tickers: " + tickers)
        val stockList = YahooQuerier.getInstance().getQuotesSynchronousV2(tickers)
        logAndWriteToFile("Done querying, got ${stockList.size} stocks" )

        // An empty reply while tickers were asked for counts as a failed query, so the job is
        // retried with backoff.
        if (stockList.isEmpty()) return false

        // Keyed by symbol so each alert finds its quote by ticker; a later valid quote for the
        // same symbol overwrites an earlier one.
        val stocks = HashMap<String, YahooStockV2>()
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
        return true
    }
}

package com.solnonex.uplift.stock

import android.util.Log
import com.solnonex.uplift.App
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil
import com.solnonex.uplift.util.Util
import kotlin.math.abs

/**
 * Logs when stock alerts were fired so that the same notification is not fired again too soon.
 */
object StockAlertLog {

    /**
     * All alert timestamps share this prefix, which is how the purge tells them apart from other
     * stored keys.
     */
    private const val REMEMBER_ALERTS_FIRED_PREFIX = "com.solnonex.uplift.notifier.alerts_fired."

    /**
     * @return the remember id for the provided alert id
     */
    private fun getRememberId(alert: StockAlert?): String = REMEMBER_ALERTS_FIRED_PREFIX + (alert?.notificationId?.toString() ?: "")

    private fun debugLog(alert: StockAlert?, msg: String?) {
        if (alert == null || msg == null) return
        try {
            KUtil.logAndWriteToFile("For alert " + alert.toJson() + " with hash " + alert.hashCode() + ": " + msg)
        } catch (e: Exception) {
            KUtil.logAndWriteToFile("Something went wrong, couldn't log alert for debugging")
        }
    }

    /**
     * Removes all old and expired alerts from this [StockAlertLog].
     */
    fun purgeOldAlertsFired() {
        try {
            Util.logDebug("Examining remember before purging old alerts, total num keys = " + App.getRemember().size())

            // Find the relevant keys first, because we can't remove while iterating
            val toRemove = App.getRemember().keys()
                    .filterNotNull() // just in case some null key somehow exists
                    .filter { it.startsWith(REMEMBER_ALERTS_FIRED_PREFIX, ignoreCase = false) }

            Util.logDebug("When purging old alerts, removing ${toRemove.size} keys")

            // Iterate through, searching for any old date. If old, remove it
            toRemove.forEach {
                // A missing key reads as 0, which the next check treats as invalid and removes.
                val timestamp = App.getRemember().getLong(it, 0)

                // The abs also expires timestamps more than a day in the future, for example after
                // the device clock has been changed.
                if (timestamp <= 0 || abs(System.currentTimeMillis() - timestamp) > Util.ONE_DAY_IN_MILLIS) {
                    // No valid date or fired over a day ago
                    App.getRemember().remove(it)
                }
            }

            Util.logDebug("Examining remember after purging old alerts, total num keys = " + App.getRemember().size())
        } catch (e: Exception) {
            Log.i("Uplift", "Couldn't purge old alerts")
        }
    }

    /**
     * Logs the given stock alert as having just been fired at this time.
     *
     * @param alert the stock alert
     */
    fun logAlertFired(alert: StockAlert?) {
        try {
            App.getRemember().putLong(getRememberId(alert), System.currentTimeMillis())
        } catch (e: Exception) {
            Util.logDebug("Exception: couldn't log alert fired")
        }
    }

    /**
     * Returns whether or not the provided alert was last fired recently enough.
     *
     * @param alert the stock alert
     * @return false if the alert has never been fired, or if it was last fired more than 10 minutes ago
     * while the market is guessed to be open, or more than an hour ago otherwise.
     */
    fun wasAlertFiredRecently(alert: StockAlert?): Boolean {
        try {
            debugLog(alert, "Checking if was fired recently")
            if (alert == null) {
                return false
            }
            // A value of 0 means never fired, matching the default used when reading the key.
            val lastFired = App.getRemember().getLong(getRememberId(alert), 0)
            if (lastFired == 0L) {
                debugLog(alert, "Last fired never")
                return false
            }
            val diff = abs(System.currentTimeMillis() - lastFired)
            debugLog(alert, "Last fired $diff millis ago")
            return when {
                // Within the window the alert is suppressed: 10 minutes while the market looks
                // open, 60 minutes otherwise.
                Util.guessIsMarketOpen() && diff < 10 * Util.ONE_MINUTE_IN_MILLIS -> true
                !Util.guessIsMarketOpen() && diff < Util.ONE_HOUR_IN_MILLIS -> true
                else -> false
            }
        } catch (e: Exception) {
            Util.logDebug("Exception: couldn't tell if alert was fired recently")
        }
        // An exception counts as not fired recently, so the alert may fire again.
        return false
    }
}

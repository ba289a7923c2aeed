/*
 * Models a token bucket that fills at ratePerMinute for each whole elapsed minute, capped at
 * capacity, and lets callers spend tokens with take. take never adds tokens, so callers call
 * refresh with the current time before it. The full state round-trips through toJson and fromJson,
 * including the current count and the last refresh time, so a restored bucket keeps its fill
 * level.
 */
package com.solnonex.uplift.util

import org.json.JSONException
import org.json.JSONObject

class TokenBucket(
        var ratePerMinute: Double = 1.0,
        val initialTokens: Double = 0.0,
        val capacity: Double = 2000.0) {

    var tokens = initialTokens
        private set
    /**
     * Zero means the bucket has never been refreshed, and refresh treats that as a starting point
     * rather than as elapsed time.
     */
    var lastCheckedMillis = 0L
        private set

    /**
     * Used only by fromJson, to put a saved count and timestamp over the defaults set by the
     * primary constructor.
     */
    private constructor(ratePerMinute: Double, initialTokens: Double, capacity: Double,
                        tokens: Double, lastCheckedMillis: Long) : this(ratePerMinute, initialTokens, capacity) {
        this.tokens = tokens
        this.lastCheckedMillis = lastCheckedMillis
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("ratePerMinute", ratePerMinute)
        json.put("initialTokens", initialTokens)
        json.put("capacity", capacity)
        json.put("tokens", tokens)
        json.put("lastCheckedMillis", lastCheckedMillis)
        return json
    }

    companion object {
        /**
         * Returns null for a null object, or when any of the five keys is missing or not numeric,
         * because the catch swallows the error.
         */
        fun fromJson(json: JSONObject?): TokenBucket? {
            if (json == null) {
                return null
            }
            try {
                return TokenBucket(
                        json.getDouble("ratePerMinute"),
                        json.getDouble("initialTokens"),
                        json.getDouble("capacity"),
                        json.getDouble("tokens"),
                        json.getLong("lastCheckedMillis"))
            } catch (e: Exception) {
            }

            return null
        }
    }

    fun refresh(nowMillis: Long) {
        if (nowMillis <= lastCheckedMillis) {
            return
        }
        // The first refresh only stamps the time and resets the count to initialTokens, so no
        // tokens accrue for the time before it.
        if (lastCheckedMillis == 0L) {
            tokens = initialTokens
            lastCheckedMillis = nowMillis
            return
        }
        // Integer division keeps only whole intervals: 2.5 intervals since the last check gives 2,
        // which adds 2 times ratePerMinute.
        val elapsedMinutes = (nowMillis - lastCheckedMillis) / Util.ONE_MINUTE_IN_MILLIS
        if (elapsedMinutes <= 0L) {
            return
        }
        tokens += (elapsedMinutes * ratePerMinute)
        if (tokens > capacity) {
            tokens = capacity
        }
        // Moved on by the whole minutes only, so the fraction dropped by the division above counts
        // toward the next refresh.
        lastCheckedMillis += elapsedMinutes * Util.ONE_MINUTE_IN_MILLIS
    }

    fun take(num: Int): Boolean {
        // Fails without changing the count when too few tokens remain: with 2.5 tokens, take(3)
        // returns false, and take(2) leaves 0.5.
        if (num > tokens) {
            return false
        }
        tokens -= num
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TokenBucket

        if (ratePerMinute != other.ratePerMinute) return false
        if (initialTokens != other.initialTokens) return false
        if (capacity != other.capacity) return false
        if (tokens != other.tokens) return false
        if (lastCheckedMillis != other.lastCheckedMillis) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ratePerMinute.hashCode()
        result = 31 * result + initialTokens.hashCode()
        result = 31 * result + capacity.hashCode()
        result = 31 * result + tokens.hashCode()
        result = 31 * result + lastCheckedMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "TokenBucket(ratePerMinute=$ratePerMinute, initialTokens=$initialTokens, capacity=$capacity, tokens=$tokens, lastCheckedMillis=$lastCheckedMillis)"
    }
}

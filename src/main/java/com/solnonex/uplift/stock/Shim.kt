package com.solnonex.uplift.stock

import com.solnonex.uplift.util.Util
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Contains methods for converting between Bloomberg, Yahoo, and IEX ticker notation.
 *
 * - Bloomberg format is
 *
 *      SYMBOL:COUNTRY_CODE   (SYMBOL/CHAIN:COUNTRY_CODE for options)
 *
 *      Ex: VOD:LN (London), BMW:GR (Germany), AAPL:US (US listings),
 *             SPX:IND (indices), SPY/C200.00/Mar21:US (stock option)
 *
 * - IEX format IS SAME AS YAHOO except that dashes are replaced with dots. See below.
 *
 * - Yahoo format is
 *      SYMBOL.COUNTRY_CODE   (no suffix for US listings)
 *
 *      Ex: VOD.L, MSFT, ^DJI (Dow Jones index)
 */
object Shim {

    /**
     * Each entry maps a Yahoo suffix to a Bloomberg country code. Both converters and the ticker
     * validity check read this map, so adding an entry affects all three.
     */
    private val YAHOO_TO_BLOOMBERG_SUFFIXES: Map<String, String> = mapOf(
            ".L" to ":LN", // London
            ".TO" to ":CN", // Canada (Toronto)
            ".DE" to ":GR", // Germany
            ".AX" to ":AU", // Australia
            ".AS" to ":NA", // Netherlands
            ".PA" to ":FP", // France (Paris)
            ".NS" to ":IN", // Indian National Exchange
            ".SS" to ":CH", // China (Shanghai)
            ".T" to ":JP", // Japan (Tokyo)
    )

    /**
     * Yahoo-to-bloomberg indices.
     */
    private val YAHOO_TO_BLOOMBERG_INDICES: Map<String, String> = mapOf(
            // Indices
            "^DJI" to "INDU:IND", // Dow Jones Industrial Average Index
            "^IXIC" to "CCMP:IND", // NASDAQ Composite
            "^GSPC" to "SPX:IND", // S&P 500 Index
            "^RUT" to "RTY:IND" // Russell 2000 Index
    )

    /**
     * Reverse of [YAHOO_TO_BLOOMBERG_INDICES]
     */
    private val BLOOMBERG_TO_YAHOO_INDICES: MutableMap<String, String> = HashMap()

    /**
     * The reverse map must be filled before any lookup. It keeps one Yahoo key per Bloomberg
     * value, so the index map needs unique values.
     */
    init {
        YAHOO_TO_BLOOMBERG_INDICES.forEach { (yahoo, bloomberg) -> BLOOMBERG_TO_YAHOO_INDICES[bloomberg] = yahoo }
    }

    /**
     * Formatters
     */
    private val bloombergDailyFormat: DateFormat = Util.safeCreateDateFormat("yyyy-MM-dd'T'HH:mm:ss", "UTC")
    /**
     * Unlike the daily format this one has no UTC zone set, so a date-only timestamp is read in
     * the device's default zone.
     */
    private val bloombergYearlyFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")

    enum class TickerType {
        YAHOO,
        BLOOMBERG,
        IEX,
        UNKNOWN
    }

    /**
     * Given a bloomberg timestamp such as 2019-01-01T00:00:00, returns it as a [Date].
     *
     * @param timestamp A Bloomberg-formatted timestamp, such as 2019-01-01T00:00:00, or just 2019-01-01
     * @return the Date
     */
    @Throws(Exception::class)
    fun parseBloombergTimestamp(timestamp: String?): Date {
        // The full timestamp is tried first. A date-only string such as "2019-01-01" fails that
        // pattern with a ParseException and falls through to the date-only format.
        return try {
            bloombergDailyFormat.parse(timestamp)!!
        } catch (e: ParseException) {
            // Fall back to the date-only format
            bloombergYearlyFormat.parse(timestamp)!!
        } catch (unknown: Exception) {
            // Any other failure, including a null timestamp, is passed to the caller unchanged.
            throw unknown
        }
    }

    /**
     * Given any Bloomberg ticker symbol, "infers" what currency data for it should be provided in.
     *
     * @param ticker A Bloomberg-formatted ticker
     * @return the currency
     */
    fun inferCurrencyFromBloombergTicker(ticker: String?): String {
        // Check if is US
        if (ticker == null || !isSupportedBloombergTicker(ticker) || ticker.endsWith(":US")) return "USD"

        // Special case for indices (dow, s&p, nasdaq, russell) so it does not get lost by the below mapping
        if (BLOOMBERG_TO_YAHOO_INDICES.containsKey(ticker)) return Util.NO_CURRENCY

        // Examine mapping
        return when {
            // London quotes are taken to be in pence, so the code here is GBX and not GBP.
            ticker.endsWith(":LN") -> "GBX"
            ticker.endsWith(":IN") -> "INR"
            ticker.endsWith(":CH") -> "CNY"
            ticker.endsWith(":JP") -> "JPY"
            ticker.endsWith(":GR") -> "EUR"
            ticker.endsWith(":FP") -> "EUR"
            ticker.endsWith(":NA") -> "EUR"
            ticker.endsWith(":CN") -> "CAD"
            ticker.endsWith(":AU") -> "AUD"
            else -> "USD"
        }
    }

    /**
     * Given a ticker presumably in Bloomberg format, tells if it is a valid Bloomberg ticker.
     *
     * @param ticker a Bloomberg-formatted ticker
     */
    fun isSupportedBloombergTicker(ticker: String?): Boolean {
        // Replace dash with slash for option symbol
        // Ex: SPY-C200.00-Mar21:US   ->    SPY/C200.00/Mar21:US
        val t = (ticker
                ?.replace("-", "/") ?: "")
        // A dash is swapped for a slash first so that option symbols written with dashes pass the
        // same suffix checks.
        return when {
            t.isEmpty() -> false // Must not be empty
            !t.contains(":") -> false // Must have separator between ticker and region code

            // US equities and ENDS with ":US"
            t.endsWith(":US") -> true

            // index with ":IND"; no region code, but still return true
            YAHOO_TO_BLOOMBERG_INDICES.containsValue(t) -> true

            // Otherwise: must end with one of the region codes in the above mapping
            else -> YAHOO_TO_BLOOMBERG_SUFFIXES.values.any { t.endsWith(it, ignoreCase = false) }
        }
    }

    /**
     * Given a ticker symbol, "infers" what kind of exchange the symbol is from (yahoo or bloomberg or iex).
     * Bloomberg-formatted symbols should have a colon in them whereas Yahoo and IEX ones should not
     *
     * @param ticker the ticker symbol
     * @return one of the enums from [TickerType]
     */
    fun inferTickerType(ticker: String?): TickerType {
        // Only the colon is checked, so this never returns IEX. Any non-empty string without a
        // colon is reported as YAHOO.
        return when {
            ticker == null -> TickerType.UNKNOWN
            Util.isEmpty(ticker) -> TickerType.UNKNOWN
            ticker.contains(":") -> TickerType.BLOOMBERG
            else -> TickerType.YAHOO
        }
    }

    /**
     * Given a Yahoo ticker symbol, translates it to the equivalent exchange symbol from Bloomberg.
     * Provides a best guess based on a predefined mapping of exchanges - some exchanges may be have protections
     * such that they are unreachable using this method.
     *
     * Can also be used to convert Yahoo indices to bloomberg format
     *
     * @param ticker the Yahoo ticker symbol
     * @return the bloomberg stock symbol
     */
    fun yahooToBloomberg(ticker: String?): String {
        // Short circuit
        val t = (ticker?.uppercase(Locale.getDefault())?.trim { it <= ' ' } ?: "")
        // Input is upper-cased before any lookup, so all map keys and suffixes must stay upper
        // case.
        if (t.isEmpty()) return ""

        // Do curated conversions
        if (inferTickerType(t) == TickerType.BLOOMBERG) return t
        // Index symbols are resolved before the dot and dash handling, because "^DJI" has no dot
        // and would otherwise become "^DJI:US".
        if (YAHOO_TO_BLOOMBERG_INDICES.containsKey(t)) return YAHOO_TO_BLOOMBERG_INDICES.get(t) ?: t

        // Dash to slash needed for US options
        // Ex: SPY-C200.00-Mar21   ->    SPY/C200.00/Mar21:US
        var b = t.replace("-", "/")

        // Convert suffix; an option's strike price has a dot too, so only the part after the last
        // slash is looked at
        if (b.substringAfterLast("/").contains(".")) {
            // Replacement runs in map order over the whole string, not just the suffix, so ".T"
            // also matches inside ".TO". ".TO" comes first in the map and turns "RY.TO" into
            // "RY:CN" before ".T" is reached, so the order of entries matters.
            YAHOO_TO_BLOOMBERG_SUFFIXES.forEach { (yahoo, bloomberg) ->
                b = b.replace(yahoo, bloomberg, ignoreCase = false) // case-sensitive replace
            }
        } else {
            // If no dots, assume American stock
            b += ":US"
        }

        // An unknown dotted suffix is left unchanged, so the result may not pass
        // isSupportedBloombergTicker.
        return b
    }

    /**
     * Given a Bloomberg ticker symbol, translates it to the equivalent exchange symbol from Yahoo.
     * Provides a best guess based on a predefined mapping of exchanges - some exchanges may be have protections
     * such that they are unreachable using this method.
     *
     * Can also be used to convert bloomberg indices to yahoo format
     *
     * @param ticker the Bloomberg ticker symbol
     * @return the Yahoo stock symbol
     */
    fun bloombergToYahoo(ticker: String?): String {
        // Short circuit
        val t = (ticker?.uppercase(Locale.getDefault())?.trim { it <= ' ' } ?: "")
        if (t.isEmpty()) return ""

        // Do curated conversions
        if (inferTickerType(t) == TickerType.YAHOO) return t
        // Indices are checked first, because "SPX:IND" contains none of the region codes and would
        // be returned unconverted.
        if (BLOOMBERG_TO_YAHOO_INDICES.containsKey(t)) return BLOOMBERG_TO_YAHOO_INDICES.get(t) ?: t

        // Slash to dash needed for US options
        var b = t.replace("/", "-")

        // Check if it is an American stock
        if (b.contains(":US")) {
            // Every ":US" substring is removed, leaving the bare symbol, e.g. "AAPL:US" becomes
            // "AAPL".
            b = b.replace(":US", "")
        } else {
            // Convert suffix
            YAHOO_TO_BLOOMBERG_SUFFIXES.forEach { (yahoo, bloomberg) ->
                b = b.replace(bloomberg, yahoo)
            }
        }

        // Suffix replacement works on substrings, so a code like ":CN" is replaced wherever it
        // appears in the string.
        return b
    }

    /**
     * Given a Yahoo ticker symbol, translates it to the equivalent symbol for IEX. The only change so far is that it
     * replaces dashes with dots.
     *
     * @param ticker the Yahoo ticker symbol
     * @return the IEX stock symbol
     */
    fun yahooToIex(ticker: String?): String = ticker?.replace("-", ".") ?: ""

    /**
     * Given an IEX ticker symbol, translates it to the equivalent symbol for Yahoo. The only change so far is that it
     * replaces dots with dashes.
     *
     * @param ticker the IEX ticker symbol
     * @return the Yahoo stock symbol
     */
    fun iexToYahoo(ticker: String?): String = ticker?.replace(".", "-") ?: ""
}

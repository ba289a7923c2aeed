/*
 * Shows a subscription purchase screen with three plan cards (1, 6 and 12 months), lets the user
 * select one and starts the billing flow for the selected plan's sku. Each card first shows
 * fallback price strings from Pricer; once UpliftBillingV2 reports its sku details,
 * onSkusPopulated replaces them with prices formatted in the store currency. The selection lives
 * in mCurrentlyHighlightedView, which applyHighlight writes and the purchase button reads. A local
 * broadcast receiver is registered in onCreate and unregistered in onDestroy; when a purchase
 * broadcast arrives, the screen shows a toast and closes.
 */
package com.solnonex.uplift.billing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.billingclient.api.SkuDetails
import com.solnonex.uplift.App
import com.solnonex.uplift.R
import com.solnonex.uplift.com.solnonex.uplift.billing.Pricer
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil
import com.solnonex.uplift.databinding.ActivityBillingBinding
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlin.math.roundToInt

class BillingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBillingBinding

    /**
     * View id of the selected plan card, or 0 before the first applyHighlight call; the purchase
     * button maps it back to a sku.
     */
    private var mCurrentlyHighlightedView = 0
    /**
     * Lazy, so Pricer is first queried when onCreate fills in the fallback texts; later reads
     * reuse the same PriceDetails.
     */
    private val price1Month: Pricer.PriceDetails by lazy { Pricer.price1Month() }
    private val price6Month: Pricer.PriceDetails by lazy { Pricer.price6Month() }
    private val price12Month: Pricer.PriceDetails by lazy { Pricer.price12Month() }

    /**
     * Fires on UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED through the LocalBroadcastManager
     * registration in onCreate.
     */
    private val subscriptionPurchasedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onSubscriptionPurchased()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityBillingBinding.inflate(layoutInflater)
        // Adds the style to the theme before super.onCreate runs.
        theme.applyStyle(R.style.OptOutEdgeToEdgeEnforcement, false)

        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Util.setupToolbar(this, binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            @Suppress("DEPRECATION")
            onBackPressed()
        }

        // Tints the up arrow white with SRC_ATOP; the icon is null when the toolbar has none, so
        // the tint is skipped in that case.
        val icon = binding.toolbar.navigationIcon
        if (icon != null) {
            icon.setTint(resources.getColor(R.color.white))
            icon.setTintMode(PorterDuff.Mode.SRC_ATOP)
        }

        applyEmojiToContainer(binding.yearlyContainer)

        // Order matters: the whole root gets the book face first, and the later calls override it
        // for the toolbar, the yearly header and the pricing container.
        Util.applyTypefaceRecursively(binding.billingActivityRoot, Fonts.get().GOTHAM_BOOK())
        Util.applyTypefaceRecursively(binding.toolbar, Fonts.get().GOTHAM_MEDIUM())
        listOf(binding.yearlyTitle, binding.yearlySubheader).forEach {
            it.setTypeface(Fonts.get().GOTHAM_MEDIUM())
        }

        Util.applyTypefaceRecursively(binding.newPricingContainer, Fonts.get().GOTHAM_MEDIUM())
        val pricingViews = listOf(
            binding.pricing12monthContainer,
            binding.pricing6monthContainer,
            binding.pricing1monthContainer
        )
        // Each card's click handler passes the full list so that applyHighlight can reset the
        // other cards before marking this one.
        pricingViews.forEach { pricingView ->
            pricingView.findViewById<TextView>(R.id.full_price).typeface = Fonts.get().GOTHAM_BOLD()
            pricingView.setOnClickListener { applyHighlight(pricingViews, it) }
        }

        Util.setInnerText(binding.pricing1monthContainer, R.id.num_months, "1")
        Util.setInnerText(binding.pricing1monthContainer, R.id.months_text, R.string.month)
        Util.setInnerText(binding.pricing1monthContainer, R.id.price_subtitle, "")
        // Fallback texts shown until onSkusPopulated replaces them; if sku details never arrive,
        // these stay on screen.
        Util.setInnerText(binding.pricing1monthContainer, R.id.full_price, price1Month.fallbackPriceStr)
        Util.setInnerText(binding.pricing1monthContainer, R.id.price_subtitle, price1Month.fallbackMonthlyPriceStr)
        Util.setInnerText(binding.pricing6monthContainer, R.id.num_months, "6")
        Util.setInnerText(binding.pricing6monthContainer, R.id.months_text, R.string.months)
        Util.setInnerText(binding.pricing6monthContainer, R.id.full_price, price6Month.fallbackPriceStr)
        Util.setInnerText(binding.pricing6monthContainer, R.id.price_subtitle, price6Month.fallbackMonthlyPriceStr)
        Util.setInnerText(binding.pricing12monthContainer, R.id.num_months, "12")
        Util.setInnerText(binding.pricing12monthContainer, R.id.months_text, R.string.months)
        Util.setInnerText(binding.pricing12monthContainer, R.id.full_price, price12Month.fallbackPriceStr)
        Util.setInnerText(binding.pricing12monthContainer, R.id.price_subtitle, price12Month.fallbackMonthlyPriceStr)

        binding.bullet0.typeface = Fonts.get().GOTHAM_MEDIUM()
        binding.newPurchaseButton.typeface = Fonts.get().GOTHAM_MEDIUM()
        // Any id other than the three card ids, including the initial 0, buys the 6-month sku.
        binding.newPurchaseButton.setOnClickListener {
            purchaseButtonClicked(
                when (mCurrentlyHighlightedView) {
                    R.id.pricing_12month_container -> price12Month.sku
                    R.id.pricing_1month_container -> price1Month.sku
                    R.id.pricing_6month_container -> price6Month.sku
                    else -> price6Month.sku
                }
            )
        }

        if (binding.pricing6monthContainer != null) {
            // Preselects the 6-month card, which also sets mCurrentlyHighlightedView before any
            // click.
            applyHighlight(pricingViews, binding.pricing6monthContainer)
        }

        // Savings percent compares each plan's per-month cost with the 1-month price, e.g. 1-month
        // 999 and 6-month 4999 cents: 4999*100/6 = 83316.7, divided by 999 gives 83.4, and 100
        // minus 83.4 rounds to 17. A 1-month price of 0 cents would give an infinite quotient, and
        // roundToInt would then clamp it.
        val showPercent = App.getRemoteConfig().getBoolean("show_pricing_callout_as_percent")
        if (showPercent) {
            val percent6mo =
                (100 - (100 * (price6Month.priceInCents.toDouble()) / 6) / price1Month.priceInCents).roundToInt()
            val percent12mo =
                (100 - (100 * (price12Month.priceInCents.toDouble()) / 12) / price1Month.priceInCents).roundToInt()

            val callout1Mo = binding.pricing6monthContainer.findViewById<TextView>(R.id.callout_1mo)
            val callout6Mo = binding.pricing6monthContainer.findViewById<TextView>(R.id.callout_6mo)
            val callout12Mo = binding.pricing6monthContainer.findViewById<TextView>(R.id.callout_12mo)
            callout6Mo.text = App.getAppResources().getString(R.string.save_percent, percent6mo)
            callout12Mo.text = App.getAppResources().getString(R.string.save_percent, percent12mo)
            for (v in listOf(callout1Mo, callout6Mo, callout12Mo)) {
                v.setTextSize(13f)
                v.typeface = Fonts.get().GOTHAM_BOLD()
            }
        }

        // The callback only triggers onSkusPopulated, which reads the cached details from
        // UpliftBillingV2 rather than a callback argument.
        UpliftBillingV2.get().getSkuDetails {
            onSkusPopulated()
        }

        // Registered with the application context and removed in onDestroy, so the receiver lives
        // exactly as long as this activity instance.
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
            subscriptionPurchasedReceiver,
            IntentFilter(UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED)
        )
    }

    override fun onResume() {
        super.onResume()
        // Polls on every resume, which also covers returning from the store's purchase UI.
        UpliftBillingV2.get().pollForPurchases()
    }

    /**
     * Resets a card to the unselected look: no outer background, gray inner fill, unselected text
     * color, divider-colored borders and hidden callouts.
     */
    private fun clearPricingView(pricingView: View) {
        pricingView.setBackgroundResource(0)
        pricingView.findViewById<View>(R.id.inner_container).setBackgroundColor(
            KUtil.getDefinedColor(pricingView.context, R.color.pricing_gray_dayornight)
        )
        Util.applyRecursively(pricingView.findViewById(R.id.inner_container)) { v: View ->
            if (v is TextView) {
                v.setTextColor(
                    KUtil.getDefinedColor(
                        pricingView.context,
                        R.color.pricing_text_unselected_dayornight
                    )
                )
            }
        }
        // INVISIBLE keeps the callout's space in the layout; the safe call skips cards whose
        // layout lacks that callout id.
        pricingView.findViewById<View>(R.id.callout_1mo)?.visibility = View.INVISIBLE
        pricingView.findViewById<View>(R.id.callout_6mo)?.visibility = View.INVISIBLE
        pricingView.findViewById<View>(R.id.callout_12mo)?.visibility = View.INVISIBLE
        pricingView.findViewById<View>(R.id.top_border).setBackgroundColor(
            KUtil.getDefinedColor(pricingView.context, R.color.pricing_divider_dayornight)
        )
        pricingView.findViewById<View>(R.id.bottom_border).setBackgroundColor(
            KUtil.getDefinedColor(pricingView.context, R.color.pricing_divider_dayornight)
        )
    }

    @Suppress("DEPRECATION")
    private fun applyHighlight(pricingViews: List<View>, view: View?) {
        if (view == null) {
            return
        }
        mCurrentlyHighlightedView = view.id

        for (pricingView in pricingViews) {
            clearPricingView(pricingView)
        }

        view.findViewById<View>(R.id.top_border).setBackgroundResource(0)
        view.findViewById<View>(R.id.bottom_border).setBackgroundResource(0)
        Util.applyRecursively(view.findViewById(R.id.inner_container)) { v: View ->
            if (v is TextView) {
                v.setTextColor(
                    KUtil.getDefinedColor(
                        v.context,
                        R.color.pricing_text_black_dayornight
                    )
                )
            }
        }
        val outline: Drawable? = ContextCompat.getDrawable(view.context, R.drawable.bg_price_outline)

        // The 12- and 6-month cards put the outline on the outer view and show their callout; any
        // other card, such as the 1-month card, puts the outline on its inner container and shows
        // no callout.
        when (view.id) {
            R.id.pricing_12month_container -> {
                view.setBackgroundDrawable(outline)
                view.findViewById<View>(R.id.callout_12mo).visibility = View.VISIBLE
                view.findViewById<View>(R.id.inner_container).setBackgroundResource(0)
            }

            R.id.pricing_6month_container -> {
                view.setBackgroundDrawable(outline)
                view.findViewById<View>(R.id.callout_6mo).visibility = View.VISIBLE
                view.findViewById<View>(R.id.inner_container).setBackgroundResource(0)
            }

            else -> {
                view.findViewById<View>(R.id.inner_container).setBackgroundDrawable(outline)
            }
        }
    }

    /**
     * An empty sku only logs. A false return from launchBillingFlow shows a generic store error
     * toast; the activity stays open either way.
     */
    private fun purchaseButtonClicked(sku: String) {
        if (Util.isEmpty(sku)) {
            Log.e("Uplift", "Purchase button clicked but sku is empty")
            return
        }
        Log.i("Uplift", "Purchase button clicked for sku $sku")
        if (!UpliftBillingV2.get().launchBillingFlow(this, sku)) {
            Util.showToast(R.string.google_play_error)
        }
    }

    /**
     * Prepends one emoji to each of the four bullet texts inside the given container.
     */
    private fun applyEmojiToContainer(container: View) {
        Util.prependEmoji(container.findViewById<TextView>(R.id.bullet_0), EMOJI_HANDS)
        Util.prependEmoji(container.findViewById<TextView>(R.id.bullet_1), EMOJI_GRAPH)
        Util.prependEmoji(container.findViewById<TextView>(R.id.bullet_2), EMOJI_CUP)
        Util.prependEmoji(container.findViewById<TextView>(R.id.bullet_3), EMOJI_GLOBE)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(subscriptionPurchasedReceiver)
        super.onDestroy()
    }

    /**
     * Called on the purchase broadcast; finishing returns the user to the previous screen.
     */
    private fun onSubscriptionPurchased() {
        Util.showToast(R.string.features_unlocked)
        finish()
    }

    private fun getFakeDetails(id: String, currency: String, priceInCents: Long): SkuDetails {
        throw RuntimeException("Trying to use fake SkuDetails in prod build")
    }

    /**
     * Entries whose sku matches none of the three plans, as well as null entries, are skipped. If
     * the same sku appears twice, the later entry's price wins, because each match overwrites the
     * card text.
     */
    fun onSkusPopulated() {
        val details = UpliftBillingV2.get().cachedSkus

        Util.isEmpty(details)
        if (details == null) {
            Log.i("Uplift", "Couldn't get localized price for carousel items")
            return
        }

        // Find all the ones that we care about, and update their prices
        for (d: SkuDetails? in details) {
            when (d?.sku) {
                price1Month.sku -> setCarouselItemPrice(
                    d,
                    binding.pricing1monthContainer,
                    price1Month.fallbackPriceStr,
                    price1Month.fallbackMonthlyPriceStr,
                    1
                )

                price6Month.sku -> setCarouselItemPrice(
                    d,
                    binding.pricing6monthContainer,
                    price6Month.fallbackPriceStr,
                    price6Month.fallbackMonthlyPriceStr,
                    6
                )

                price12Month.sku -> setCarouselItemPrice(
                    d,
                    binding.pricing12monthContainer,
                    price12Month.fallbackPriceStr,
                    price12Month.fallbackMonthlyPriceStr,
                    12
                )
            }
        }
    }

    /**
     * With null details the fallback strings are shown again; with details, the store price is
     * formatted and falls back on any formatting error.
     */
    private fun setCarouselItemPrice(
        details: SkuDetails?,
        item: View?,
        fallbackPriceStr: Int,
        fallbackMonthlyPriceStr: Int,
        numMonths: Int
    ) {
        if (item == null) {
            return
        }

        var displayPrice = DisplayPrice(fallbackPriceStr, fallbackMonthlyPriceStr)
        if (details != null) {
            val priceMicros = details.priceAmountMicros
            val currency = details.priceCurrencyCode
            displayPrice = formatAndConvertPrice(
                priceMicros,
                currency,
                numMonths,
                displayPrice
            )
        }

        // Shrinks long prices: "$59.99" has 6 characters and gets 17sp, 8 to 10 characters get
        // 16sp, and anything longer gets 15sp.
        item.findViewById<TextView>(R.id.full_price).setTextSize(
            if (displayPrice.full.length <= 7) 17f else if (displayPrice.full.length <= 10) 16f else 15f
        )
        Util.setInnerText(item, R.id.full_price, displayPrice.full)
        Util.setInnerText(item, R.id.price_subtitle, displayPrice.monthly)
    }

    /**
     * Formats the full price and the per-month price in the given currency,
     * returning [fallback] if formatting fails.
     */
    private fun formatAndConvertPrice(
        fullPriceMicros: Long,
        currency: String,
        numMonths: Int,
        fallback: DisplayPrice
    ): DisplayPrice {
        // Uses the device locale for layout and the sku's currency code for the symbol. An unknown
        // currency code makes Currency.getInstance throw, and the catch returns the fallback.
        try {
            val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
            format.currency = Currency.getInstance(currency)
            // FLOOR means the per-month price is never rounded up, e.g. 59,990,000 micros over 12
            // months gives 4,999,166 micros (integer division), which formats as 4.99 in USD.
            format.roundingMode = RoundingMode.FLOOR
            val fullPrice = format.format(fullPriceMicros / 1000000.0)
            val monthlyPriceMicros = fullPriceMicros / numMonths
            val monthlyPriceFormatted =
                App.getAppResources().getString(R.string.price_per_mo, format.format(monthlyPriceMicros / 1000000.0))
            return DisplayPrice(fullPrice, monthlyPriceFormatted)
        } catch (e: Exception) {
            Log.e("Uplift", "Couldn't format price", e)
            return fallback
        }
    }

    /**
     * Holds the two display strings for a card; the secondary constructor resolves both Int
     * arguments through App.getDefinedString.
     */
    data class DisplayPrice(val full: String, val monthly: String) {
        constructor(usdPrice: Int, monthlyPrice: Int) : this(
            App.getDefinedString(usdPrice),
            App.getDefinedString(monthlyPrice)
        )
    }

    /**
     * Emoji code points as UTF-16 surrogate pairs, passed to Util.prependEmoji.
     */
    companion object {
        // Unicode for hands , up arrow, and something celebratory
        private const val EMOJI_HANDS = "\uD83D\uDE4C"
        private const val EMOJI_GRAPH = "\uD83D\uDCC8"
        private const val EMOJI_CUP = "\uD83C\uDFC6"
        private const val EMOJI_GLOBE = "\uD83C\uDF0E"
        private const val EMOJI_MONEY_BAGS = "\uD83D\uDCB0"
        private const val EMOJI_MONEY_WINGS = "\uD83D\uDCB8"
    }
}

/*
 * Chooses which subscription products and prices to offer, based on one remote config value. The
 * first call to any price function reads "pricing_variant" and keeps the resulting variant for the
 * life of the process. Each price function then maps that variant to a PriceDetails with a SKU, a
 * price in cents and two string resource ids. Several variants resolve to the same product, so
 * they differ only in some of the three subscription lengths.
 */
package com.solnonex.uplift.com.solnonex.uplift.billing

import androidx.annotation.StringRes
import com.solnonex.uplift.App
import com.solnonex.uplift.R

object Pricer {

	enum class Variant {
		v1, v2, v3, v4, v5, v6, v7
	}

	/**
	 * In every branch below, priceInCents equals the trailing number of the SKU:
	 * "uplift_subscription_1month_799" carries 799.
	 */
	data class PriceDetails(val sku: String, val priceInCents: Long,
	                        @StringRes val fallbackPriceStr: Int,
	                        @StringRes val fallbackMonthlyPriceStr: Int)

	/**
	 * Evaluated once, on first access, so a later change to the remote config does not affect this
	 * object within the same process. Any value outside 1..7, such as 0 or 8, selects v3.
	 */
	private val variant: Variant by lazy {
		when (App.getRemoteConfig().getLong("pricing_variant")) {
			1L -> Variant.v1
			2L -> Variant.v2
			3L -> Variant.v3
			4L -> Variant.v4
			5L -> Variant.v5
			6L -> Variant.v6
			7L -> Variant.v7
			else -> Variant.v3
		}
	}


	/**
	 * v2, v5 and v6 all return the same 599 product, and v4 and v7 both return the 2020 499
	 * product. Under the default v3 the result is the carousel SKU at 429.
	 */
	fun price1Month(): PriceDetails {
		return when (variant) {
			Variant.v1 -> PriceDetails(
					"uplift_subscription_1month_799", 799,
					R.string.price_1month_799_full, R.string.price_1month_799_monthly)
			Variant.v2 -> PriceDetails(
					"uplift_subscription_1month_599", 599,
					R.string.price_1month_599_full, R.string.price_1month_599_monthly)
			Variant.v3 -> PriceDetails(
					"uplift_subscription_carousel_1month_429", 429,
					R.string.price_1month_429_full, R.string.price_1month_429_monthly)
			Variant.v4 -> PriceDetails(
					"uplift_subscription_2020_1month_499", 499,
					R.string.price_1month_499_full, R.string.price_1month_499_monthly)
			Variant.v5 -> PriceDetails(
					"uplift_subscription_1month_599", 599,
					R.string.price_1month_599_full, R.string.price_1month_599_monthly)
			Variant.v6 -> PriceDetails(
					"uplift_subscription_1month_599", 599,
					R.string.price_1month_599_full, R.string.price_1month_599_monthly)
			Variant.v7 -> PriceDetails(
					"uplift_subscription_2020_1month_499", 499,
					R.string.price_1month_499_full, R.string.price_1month_499_monthly)
		}
	}

	/**
	 * v4 and v5 share the 2020 product at 1999, while v3, v6 and v7 share the 1199 product.
	 */
	fun price6Month(): PriceDetails {
		return when (variant) {
			Variant.v1 -> PriceDetails(
					"uplift_subscription_6month_2399", 2399,
					R.string.price_6month_2399_full, R.string.price_6month_2399_monthly)
			Variant.v2 -> PriceDetails(
					"uplift_subscription_6month_1799", 1799,
					R.string.price_6month_1799_full, R.string.price_6month_1799_monthly)
			Variant.v3 -> PriceDetails(
					"uplift_subscription_6month_1199", 1199,
					R.string.price_6month_1199_full, R.string.price_6month_1199_monthly)
			Variant.v4 -> PriceDetails(
					"uplift_subscription_2020_6month_1999", 1999,
					R.string.price_6month_1999_full, R.string.price_6month_1999_monthly)
			Variant.v5 -> PriceDetails(
					"uplift_subscription_2020_6month_1999", 1999,
					R.string.price_6month_1999_full, R.string.price_6month_1999_monthly)
			Variant.v6 -> PriceDetails(
					"uplift_subscription_6month_1199", 1199,
					R.string.price_6month_1199_full, R.string.price_6month_1199_monthly)
			Variant.v7 -> PriceDetails(
					"uplift_subscription_6month_1199", 1199,
					R.string.price_6month_1199_full, R.string.price_6month_1199_monthly)
		}
	}

	/**
	 * v2 and v4 are both priced at 2999 but use different SKUs: only v4 and v5 use the "2020"
	 * product. v3, v6 and v7 share the 1799 product.
	 */
	fun price12Month(): PriceDetails {
		return when (variant) {
			Variant.v1 -> PriceDetails(
					"uplift_subscription_12month_3599", 3599,
					R.string.price_12month_3599_full, R.string.price_12month_3599_monthly)
			Variant.v2 -> PriceDetails(
					"uplift_subscription_12month_2999", 2999,
					R.string.price_12month_2999_full, R.string.price_12month_2999_monthly)
			Variant.v3 -> PriceDetails(
					"uplift_subscription_12month_1799", 1799,
					R.string.price_12month_1799_full, R.string.price_12month_1799_monthly)
			Variant.v4 -> PriceDetails(
					"uplift_subscription_2020_12month_2999", 2999,
					R.string.price_12month_2999_full, R.string.price_12month_2999_monthly)
			Variant.v5 -> PriceDetails(
					"uplift_subscription_2020_12month_2999", 2999,
					R.string.price_12month_2999_full, R.string.price_12month_2999_monthly)
			Variant.v6 -> PriceDetails(
					"uplift_subscription_12month_1799", 1799,
					R.string.price_12month_1799_full, R.string.price_12month_1799_monthly)
			Variant.v7 -> PriceDetails(
					"uplift_subscription_12month_1799", 1799,
					R.string.price_12month_1799_full, R.string.price_12month_1799_monthly)
		}
	}
}

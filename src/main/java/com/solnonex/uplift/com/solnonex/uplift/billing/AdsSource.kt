package com.solnonex.uplift.com.solnonex.uplift.billing

/**
 * Ad network of the banners; its ordinal is the remote setting ads_source.
 */
enum class AdsSource { FACEBOOK, MOPUB }

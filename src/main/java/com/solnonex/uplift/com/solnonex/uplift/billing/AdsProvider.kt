/*
 * Answers ad questions from the remote settings and uses the subscription check from
 * UpliftBillingV2 to gate both placement switches. It can also start the Facebook Audience Network
 * SDK or load a MoPub banner.
 */
package com.solnonex.uplift.com.solnonex.uplift.billing

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.mopub.mobileads.MoPubView
import com.solnonex.uplift.App
import com.solnonex.uplift.billing.UpliftBillingV2

/**
 * Which ad placements show, from which network and with which ad unit ids, all from the remote
 * settings. Subscribers never see ads.
 */
object AdsProvider {

    fun userCouldPossiblySeeAds() = !UpliftBillingV2.get().hasSubscription()

    /**
     * The remote number picks an AdsSource by ordinal, so 1 gives MOPUB; any converted value
     * outside 0..1 falls back to FACEBOOK.
     */
    fun adsSource() = AdsSource.values().getOrElse(App.getRemoteConfig().getLong("ads_source").toInt()) { AdsSource.FACEBOOK }

    /**
     * Short-circuits: for a subscriber the remote flag is not read at all.
     */
    fun homeScreenAdsEnabled() = userCouldPossiblySeeAds() && App.getRemoteConfig().getBoolean("home_screen_ads_enabled")

    fun detailScreenAdsEnabled() = userCouldPossiblySeeAds() && App.getRemoteConfig().getBoolean("detail_screen_ads_enabled")

    /**
     * Unlike the placement switches, this is not gated by the subscription.
     */
    fun enableMoPubFbMediation() = App.getRemoteConfig().getBoolean("mopub_fb_mediation")

    fun fbHomeScreenBannerId(): String = App.getRemoteConfig().getString("fb_home_screen_banner_id")

    fun fbDetailPageBannerId(): String = App.getRemoteConfig().getString("fb_detail_page_banner_id")

    fun moPubHomeScreenBannerId(): String = App.getRemoteConfig().getString("mopub_home_screen_banner_id")

    fun moPubDetailBannerId(): String = App.getRemoteConfig().getString("mopub_detail_banner_id")

    fun initFbAds(testMode: Boolean, initListener: AudienceNetworkAds.InitListener?) {
        // Test mode is set before initialize is called.
        AdSettings.setTestMode(testMode)
        AudienceNetworkAds.buildInitSettings(App.getAppContext())
            .withInitListener(initListener)
            .initialize()
    }

    fun loadMoPubAd(view: MoPubView?, adUnitId: String) {
        // A null view skips both calls.
        view?.setAdUnitId(adUnitId)
        view?.loadAd()
    }
}

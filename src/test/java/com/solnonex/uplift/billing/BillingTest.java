/*
 * Tests the subscription flow, ads and analytics under Robolectric, reading outcomes from the
 * screen, toasts, the log and recorded requests. The subscription state comes from the stored
 * SUBSCRIBED flag set through getRemember, and remote settings are changed through
 * setDefaultsAsync. Both are written before the code under test reads them. purchased sends the
 * in-app purchase broadcast and settles, so receivers on any open screen run before the
 * assertions.
 */
package com.solnonex.uplift.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mopub.mobileads.MoPubView;
import com.solnonex.uplift.AppTestBase;
import com.solnonex.uplift.MainActivity;
import com.solnonex.uplift.R;
import com.solnonex.uplift.StockDetailActivity;
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsProvider;
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsSource;
import com.solnonex.uplift.com.solnonex.uplift.billing.Pricer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The subscription screen, the purchase broadcast, banner ads and analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BillingTest extends AppTestBase {


    /**
     * Matches any log line under the tag whose message contains the text, so a message only needs
     * to include it.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(message));
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered in this
     * process get it, and settle lets their work finish.
     */
    private static void purchased() {
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED));
        settle();
    }

    @Test
    public void subscriptionScreenOffersThePlansAndLeavesTheUserUnpaid() {
        BillingActivity activity = start(BillingActivity.class, new Intent(app(), BillingActivity.class));
        View oneMonth = activity.findViewById(R.id.pricing_1month_container);
        View sixMonths = activity.findViewById(R.id.pricing_6month_container);
        View twelveMonths = activity.findViewById(R.id.pricing_12month_container);

        assertEquals("$4.29", text(oneMonth, R.id.full_price));
        assertEquals("$11.99", text(sixMonths, R.id.full_price));
        // 11.99 / 6 is 1.998, so the expected $1.99 shows this monthly figure is not rounded up to
        // $2.00.
        assertEquals("$1.99/mo", text(sixMonths, R.id.price_subtitle));
        assertEquals("$17.99", text(twelveMonths, R.id.full_price));
        // Both savings agree with the monthly prices against $4.29: 11.99 / 6 ≈ 2.00 is about 53%
        // less, and 17.99 / 12 ≈ 1.50 is about 65% less.
        assertEquals("Save 53%", text(sixMonths, R.id.callout_6mo));
        assertEquals("Save 65%", text(sixMonths, R.id.callout_12mo));
        // the six-month plan is highlighted first
        assertNotNull(sixMonths.getBackground());
        assertEquals(View.VISIBLE, sixMonths.findViewById(R.id.callout_6mo).getVisibility());
        assertNull(twelveMonths.getBackground());

        // Selecting another plan moves the background and callout to it and clears the previous
        // plan's background.
        twelveMonths.performClick();
        assertNotNull(twelveMonths.getBackground());
        assertNull(sixMonths.getBackground());
        assertEquals(View.VISIBLE, twelveMonths.findViewById(R.id.callout_12mo).getVisibility());

        activity.findViewById(R.id.new_purchase_button).performClick();
        settle();
        // The logged sku is the twelve-month one because that plan was selected before the
        // purchase button.
        assertTrue(logged("Uplift", "Purchase button clicked for sku uplift_subscription_12month_1799"));
        // The purchase cannot reach the billing service in the test, so it ends in this toast and
        // no subscription is recorded.
        assertEquals("Couldn't reach Google Play. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(UpliftBillingV2.get().hasSubscription());
    }

    @Test
    public void purchaseBroadcastClosesTheSubscriptionScreen() {
        BillingActivity activity = start(BillingActivity.class, new Intent(app(), BillingActivity.class));
        purchased();

        assertEquals("Features unlocked. Thank you!", ShadowToast.getTextOfLatestToast());
        // The broadcast alone finishes the screen, without the stored subscription flag being set.
        assertTrue(activity.isFinishing());
    }

    private StockDetailActivity openStock() {
        return start(StockDetailActivity.class,
                new Intent(app(), StockDetailActivity.class).putExtra(StockDetailActivity.EXTRA_TICKER, "GOOGL"));
    }

    @Test
    public void stockScreenBannerIsAskedToLoadAndHiddenWhenItFails() {
        StockDetailActivity activity = openStock();
        ViewGroup adFrame = activity.findViewById(R.id.ad_frame);

        // With default remote settings the banner in the frame is the Facebook AdView, and it
        // fails to load here.
        assertTrue(adFrame.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(logged("Uplift", "FB ad failed to load"));
        assertEquals(View.GONE, adFrame.getVisibility());
        // Besides hiding the frame, a failure collapses the spacer to height 0 so no empty gap is
        // left.
        assertEquals(0, activity.findViewById(R.id.ad_spacer).getLayoutParams().height);
    }

    @Test
    public void moPubBannerFailsTooAndHidesItself() {
        // The remote default must change before the screen starts, since the ad source is read
        // when the banner is made; value 1 gives the MoPub banner.
        app().getRemoteConfig().setDefaultsAsync(Map.of("ads_source", 1));
        StockDetailActivity activity = openStock();
        ViewGroup adFrame = activity.findViewById(R.id.ad_frame);

        assertTrue(adFrame.getChildAt(0) instanceof MoPubView);
        assertEquals(View.GONE, adFrame.getVisibility());
        assertEquals(0, activity.findViewById(R.id.ad_spacer).getLayoutParams().height);
    }

    @Test
    public void purchaseBroadcastHidesTheBannerAndReloadsTheStockNews() {
        StockDetailActivity activity = openStock();
        // The frame is forced visible first, so seeing it GONE afterwards is caused by the
        // broadcast.
        activity.findViewById(R.id.ad_frame).setVisibility(View.VISIBLE);
        int requests = requests("/dp/v2/newsfeed");

        // The flag is set before the broadcast because the intent carries no subscription data;
        // the screen reads the stored state when it reacts.
        app().getRemember().putBoolean(SUBSCRIBED, true);
        purchased();

        assertEquals(View.GONE, activity.findViewById(R.id.ad_frame).getVisibility());
        // Exactly one more news request shows the broadcast reloads the news once.
        assertEquals(requests + 1, requests("/dp/v2/newsfeed"));
        assertEquals(View.GONE, activity.findViewById(R.id.news_buy_module).getVisibility());
    }

    @Test
    public void subscribersGetNoAds() {
        app().getRemember().putBoolean(SUBSCRIBED, true);
        StockDetailActivity activity = openStock();

        // For a subscriber no banner view is added to the frame at all.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_frame)).getChildCount());
    }

    @Test
    public void adsFollowTheRemoteSettingsAndNeverReachSubscribers() {
        assertTrue(AdsProvider.INSTANCE.homeScreenAdsEnabled());
        assertTrue(AdsProvider.INSTANCE.detailScreenAdsEnabled());
        assertEquals(AdsSource.FACEBOOK, AdsProvider.INSTANCE.adsSource());
        assertEquals("uplift_detail_page_banner", AdsProvider.INSTANCE.fbDetailPageBannerId());

        // The value 9 for ads_source leaves the source at FACEBOOK, while the home screen setting
        // takes effect at once.
        app().getRemoteConfig().setDefaultsAsync(Map.of("home_screen_ads_enabled", false, "ads_source", 9));
        assertFalse(AdsProvider.INSTANCE.homeScreenAdsEnabled());
        assertTrue(AdsProvider.INSTANCE.detailScreenAdsEnabled());
        assertEquals(AdsSource.FACEBOOK, AdsProvider.INSTANCE.adsSource());

        app().getRemember().putBoolean(SUBSCRIBED, true);
        // Subscribing turns detail screen ads off even though the remote setting still enables
        // them.
        assertFalse(AdsProvider.INSTANCE.userCouldPossiblySeeAds());
        assertFalse(AdsProvider.INSTANCE.detailScreenAdsEnabled());
    }

    @Test
    public void pricesOfTheDefaultVariantAreValidSkus() {
        assertEquals("uplift_subscription_carousel_1month_429", Pricer.INSTANCE.price1Month().getSku());
        assertEquals(1199, Pricer.INSTANCE.price6Month().getPriceInCents());
        assertEquals("uplift_subscription_12month_1799", Pricer.INSTANCE.price12Month().getSku());
        assertTrue(UpliftBillingV2.isValidSku(Pricer.INSTANCE.price1Month().getSku()));
        assertTrue(UpliftBillingV2.isValidSku(Pricer.INSTANCE.price6Month().getSku()));
        assertTrue(UpliftBillingV2.isValidSku(Pricer.INSTANCE.price12Month().getSku()));
        // A sku outside the offered plans is rejected.
        assertFalse(UpliftBillingV2.isValidSku("uplift_subscription_free"));
        assertFalse(UpliftBillingV2.isValidSku(""));
    }

    @Test
    public void freeLimitsLiftWithASubscriptionButAlertsOnlyWithTheRemoteSetting() {
        assertFalse(UpliftBillingV2.get().hasUnlimitedStocks());
        assertFalse(UpliftBillingV2.get().hasUnlimitedPortfolios());
        assertFalse(UpliftBillingV2.get().hasUnlimitedAlerts());

        app().getRemember().putBoolean(SUBSCRIBED, true);
        assertTrue(UpliftBillingV2.get().hasUnlimitedStocks());
        assertTrue(UpliftBillingV2.get().hasUnlimitedPortfolios());
        // The subscription lifts the stock and portfolio limits, while alerts stay limited under
        // the default remote settings.
        assertFalse(UpliftBillingV2.get().hasUnlimitedAlerts());
    }

    @Test
    public void openingEachTabLogsItsEvent() {
        MainActivity activity = start(MainActivity.class, new Intent(app(), MainActivity.class));
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        // The first tab opens at start, so selecting two more tabs gives three opened events; the
        // alerts item logs uplift_settings_opened.
        nav.setSelectedItemId(R.id.nav_news);
        nav.setSelectedItemId(R.id.nav_alerts);
        settle();

        assertTrue(logged("FirebaseAnalytics", "uplift_portfolio_opened"));
        assertTrue(logged("FirebaseAnalytics", "uplift_news_opened"));
        assertTrue(logged("FirebaseAnalytics", "uplift_settings_opened"));
    }
}

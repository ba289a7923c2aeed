/*
 * Shows one stock's detail screen: a price chart, a pager of stats cards, a news list, a portfolio
 * add/remove button, a price-alert dialog and an optional banner ad. onCreate wires the views,
 * then handleIntent reads the ticker and calls load, which starts the chart, stats and news loads
 * in parallel. Pull-to-refresh calls load again with forced refresh, and two completion flags keep
 * the spinner up until both the chart and stats callbacks have fired. A local broadcast for a
 * completed subscription purchase refreshes stats and news and hides the ad; the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.solnonex.uplift

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.solnonex.uplift.billing.BillingActivity
import com.solnonex.uplift.billing.UpliftBillingV2
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsProvider
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsSource
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil
import com.solnonex.uplift.databinding.ActivityStockDetailBinding
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util
import com.solnonex.uplift.view.NewsDetailAdapter
import com.solnonex.uplift.view.StatsCardAdapter
import com.solnonex.uplift.view.StockAlertManagerDialog
import com.solnonex.uplift.view.StockChartView

/**
 * Expects the ticker in EXTRA_TICKER; without it the screen wires its views but loads no data.
 */
class StockDetailActivity : AppCompatActivity() {
    private lateinit var binding: ActivityStockDetailBinding

    /**
     * Set only by handleIntent; when null or empty, load and loadNews do nothing.
     */
    private var mTicker: String? = null
    /**
     * Only the dialog this instance created; a dialog restored after recreation is reached through
     * the "alert" fragment tag instead.
     */
    private var mAlertManagerDialog: StockAlertManagerDialog? = null

    private var mNewsListAdapter: NewsDetailAdapter? = null
    private var mStatsCardAdapter: StatsCardAdapter? = null

    /**
     * Both are reset to false at the start of every load and set to true by their own callbacks.
     * If the chart finishes first, the spinner stays up until the stats callback also runs.
     */
    private var mDidLoadChart = false
    private var mDidLoadDetails = false

    /**
     * At most one of the two ad views is created, chosen by AdsProvider.adsSource(); the other
     * stays null, so later calls on them use safe calls.
     */
    private var moPubAdView: MoPubView? = null

    private var fbAdView: com.facebook.ads.AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated and the opt-out style applied to the theme before
        // super.onCreate, and the content view is set only afterwards.
        binding = ActivityStockDetailBinding.inflate(layoutInflater)
        theme.applyStyle(R.style.OptOutEdgeToEdgeEnforcement, false)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Util.setupToolbar(this, binding.toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        val navIcon = binding.toolbar.navigationIcon
        if (navIcon != null) {
            navIcon.setTint(resources.getColor(R.color.white))
            navIcon.setTintMode(PorterDuff.Mode.SRC_ATOP)
        }
        binding.ticker.typeface = Fonts.get().GOTHAM_BOLD()
        binding.lastPrice.typeface = Fonts.get().GOTHAM_BOOK()
        binding.addToPortfolio.typeface = Fonts.get().GOTHAM_MEDIUM()
        binding.swipeRefresh.setColorSchemeResources(
                R.color.emerald,
                R.color.river,
                R.color.amethyst,
                R.color.orange)
        // Pull-to-refresh reloads everything with forceRefresh set, unlike the initial load from
        // the intent.
        binding.swipeRefresh.setOnRefreshListener {
            load(true)
        }
        bindStatsCards()
        bindNewsList()
        // Scrolling and pull-to-refresh are turned off for the whole chart gesture, so a drag on
        // the chart is not taken as a page scroll or a refresh. Both are turned back on when the
        // gesture ends.
        binding.stockChart.setChartTouchedListener(object : StockChartView.OnChartTouchedListener() {
            override fun onChartGestureStart(e: MotionEvent) {
                binding.scrollview.setScrollingEnabled(false)
                binding.swipeRefresh.isEnabled = false
            }

            override fun onChartGestureEnd(e: MotionEvent) {
                binding.scrollview.setScrollingEnabled(true)
                binding.swipeRefresh.isEnabled = true
            }
        })
        // Runs before handleIntent, so a dialog restored by the fragment manager is closed and the
        // dialog is not shown twice when the intent asks for it.
        dismissAlertDialog()
        handleIntent(intent)
        // Registered on the application context; onDestroy removes the same receiver instance.
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
                mSubscriptionPurchasedReceiver, IntentFilter(UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED))
        val detailScreenAdsEnabled = AdsProvider.detailScreenAdsEnabled()
        Log.i("Uplift", "Detail screen ads enabled: $detailScreenAdsEnabled")
        // Facebook is checked first; any other ad source adds no ad view and leaves the spacer
        // untouched.
        if (detailScreenAdsEnabled) {
            if (AdsSource.FACEBOOK === AdsProvider.adsSource()) {
                val placementId = AdsProvider.fbDetailPageBannerId()
                Util.logForDebugUser("Loading FB ad with id $placementId")
                fbAdView = com.facebook.ads.AdView(this, placementId, AdSize.BANNER_HEIGHT_50)
                binding.adFrame.addView(fbAdView)
                // 50dp is reserved under the content before the ad result arrives; onError shrinks
                // the spacer back to 0.
                Util.setHeight(binding.adSpacer, Util.dpToPx(50f))
                val adListener: AdListener = object : AdListener {
                    override fun onError(ad: Ad?, error: AdError?) {
                        Log.i("Uplift", "FB ad failed to load: " + error?.errorCode + " - " + error?.errorMessage)
                        toggleFacebookAdVisible(false)
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        toggleFacebookAdVisible(true)
                    }

                    override fun onAdClicked(ad: Ad?) {
                        Util.logForDebugUser("FB ad clicked")
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        // noop
                    }
                }
                // fbAdView was assigned just above, so the let block always runs here; the
                // listener is attached through the load config.
                fbAdView?.let { it.loadAd(it.buildLoadAdConfig().withAdListener(adListener).build()) }
            } else if (AdsSource.MOPUB === AdsProvider.adsSource()) {
                moPubAdView = MoPubView(this)
                // The MoPub view gets an explicit 50dp height because loadMoPubAd requests
                // MATCH_VIEW, which sizes the ad from the view.
                val adSize = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPx(50f))
                moPubAdView?.layoutParams = adSize
                binding.adFrame.addView(moPubAdView)
                Util.setHeight(binding.adSpacer, Util.dpToPx(50f))
                loadMoPubAd()
            }
        }
    }

    /**
     * The banner listener and size are set on the view before AdsProvider starts the load, so load
     * callbacks reach this activity.
     */
    private fun loadMoPubAd() {
        val adId = AdsProvider.moPubDetailBannerId()
        Util.logForDebugUser("Loading MoPub ad with id $adId into detail screen")
        moPubAdView?.bannerAdListener = (object : MoPubView.BannerAdListener {
            override fun onBannerLoaded(banner: MoPubView) {
                toggleMoPubAdVisible(true)
            }

            override fun onBannerClicked(banner: MoPubView?) {
                Util.logForDebugUser("MoPub ad clicked")
            }

            override fun onBannerCollapsed(banner: MoPubView?) {
                Util.logForDebugUser("MoPub ad collapsed")
            }

            override fun onBannerExpanded(banner: MoPubView?) {
                Util.logForDebugUser("MoPub ad expanded")
            }

            override fun onBannerFailed(banner: MoPubView?, err: MoPubErrorCode?) {
                Log.i("Uplift", "MoPub ad failed to load: $err")
                toggleMoPubAdVisible(false)
            }
        })
        moPubAdView?.adSize = MoPubView.MoPubAdSize.MATCH_VIEW
        AdsProvider.loadMoPubAd(moPubAdView, adId)
    }

    /**
     * Showing sets the spacer and the ad view to 50dp, then grows the frame from scaleY 0 to 1
     * over 300 ms; setListener(null) clears any listener left on the frame's reused animator.
     * Hiding only collapses the frame and the spacer, and leaves the ad view's height unchanged.
     */
    private fun toggleFacebookAdVisible(visible: Boolean) {
        if (visible) {
            binding.adFrame.visibility = View.VISIBLE
            val height = Util.dpToPx(50f)
            Util.setHeight(binding.adSpacer, height)
            Util.setHeight(fbAdView, height)
            binding.adFrame.scaleY = 0f
            binding.adFrame.animate()
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(null)
        } else {
            binding.adFrame.visibility = View.GONE
            Util.setHeight(binding.adSpacer, 0)
        }
    }

    /**
     * Mirrors the Facebook version but sizes moPubAdView. Both share adFrame and adSpacer, so
     * either hide call hides whichever ad is in the frame.
     */
    private fun toggleMoPubAdVisible(visible: Boolean) {
        if (visible) {
            binding.adFrame.visibility = View.VISIBLE
            val height = Util.dpToPx(50f)
            Util.setHeight(binding.adSpacer, height)
            Util.setHeight(moPubAdView, height)
            binding.adFrame.scaleY = 0f
            binding.adFrame.animate()
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(null)
        } else {
            binding.adFrame.visibility = View.GONE
            Util.setHeight(binding.adSpacer, 0)
        }
    }

    /**
     * The adapter receives the spinner, info text, list and buy module in each refresh and decides
     * which of them to show; the buy button here only opens BillingActivity.
     */
    private fun bindNewsList() {
        binding.newsInfo.typeface = Fonts.get().GOTHAM_BOOK()
        binding.newsList.layoutManager = LinearLayoutManager(this)
        binding.newsList.addItemDecoration(
                SimpleListDividerDecorator(
                        ContextCompat.getDrawable(this, R.drawable.list_divider_h), true))
        mNewsListAdapter = NewsDetailAdapter(this)
        binding.newsList.adapter = mNewsListAdapter
        binding.newsBuyPrompt.typeface = Fonts.get().GOTHAM_MEDIUM()
        binding.newsBuyButton.typeface = Fonts.get().GOTHAM_MEDIUM()
        binding.newsBuyButton.setOnClickListener { v ->
            val intent = Intent(v.context, BillingActivity::class.java)
            v.context.startActivity(intent)
        }
        binding.newsBuyPrompt.text = KUtil.getBuyPromptCtaCopy()
    }

    /**
     * The pager's scroll state controls pull-to-refresh, so a horizontal card swipe does not start
     * a vertical refresh.
     */
    private fun bindStatsCards() {
        mStatsCardAdapter = StatsCardAdapter(this)
        binding.cardViewpager.adapter = mStatsCardAdapter
        binding.cardViewpager.pageMargin = App.getDefinedDimen(R.dimen.card_viewpager_margin)
        binding.cardViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Allow swipe to refresh only while the pager is (almost) still or at position 1
                val isEnabled = (Math.abs(positionOffset) <= 0.03
                        || Math.abs(1 - position) <= 0.03)
                binding.swipeRefresh.isEnabled = isEnabled
            }

            // Runs each time page 1 is selected, not only the first time.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    // Defer loading the advanced page until the user selects it.
                    mStatsCardAdapter?.loadAdvancedStats()
                }
            }
        })
        // Returning false leaves the touch for the pager to handle; this listener only observes
        // the end of the touch.
        binding.cardViewpager.setOnTouchListener { _, ev ->
            // Re-enable swipe to refresh once the touch on the pager ends
            if (ev.action == MotionEvent.ACTION_CANCEL || ev.action == MotionEvent.ACTION_UP) {
                binding.swipeRefresh.isEnabled = true
            }
            false
        }
        binding.cardDots.setupWithViewPager(binding.cardViewpager)
        // Dots are hidden for zero or one card. The count is read once here, so later changes to
        // the adapter's count do not update them.
        val numCards = mStatsCardAdapter?.count ?: 0
        binding.cardDots.visibility = if (numCards <= 1) View.GONE else View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.stock_detail_options_menu, menu)
        Util.tintMenuIcons(this, menu, R.color.textColor)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the alerts item is handled here; the up arrow goes through the toolbar's navigation
        // listener set in onCreate.
        return if (item.itemId == R.id.alerts) {
            showAlertDialog()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checks both the field and the tagged fragment, because after recreation the field is null
     * while the fragment manager may still hold a dialog.
     */
    private fun dismissAlertDialog() {
        if (mAlertManagerDialog != null) {
            mAlertManagerDialog!!.dismiss()
        }
        // Check for any existing alert dialogs
        val dialog = supportFragmentManager.findFragmentByTag("alert")
        if (dialog is StockAlertManagerDialog) {
            dialog.dismiss()
        }
    }

    /**
     * A fresh dialog is built each time with the current ticker as an argument, even if mTicker is
     * null; the "alert" tag is what dismissAlertDialog searches for.
     */
    private fun showAlertDialog() {
        dismissAlertDialog()
        mAlertManagerDialog = StockAlertManagerDialog()
        val args = Bundle()
        args.putString(StockAlertManagerDialog.TICKER_ARG, mTicker)
        mAlertManagerDialog?.arguments = args
        mAlertManagerDialog?.show(supportFragmentManager, "alert")
    }

    private fun showPullToRefreshSpinner() {
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * Called by both load callbacks; only the second one to finish actually stops the spinner.
     */
    private fun hidePullToRefreshSpinner() {
        if (mDidLoadChart && mDidLoadDetails) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * setIntent makes getIntent return the new intent; the screen then reloads for the new ticker
     * in place.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * The company name is only a first title; the stats callback in load replaces it with the
     * loaded name.
     */
    private fun handleIntent(intent: Intent) {
        val companyName = intent.getStringExtra(EXTRA_COMPANY_NAME)
        if (!Util.isEmpty(companyName)) {
            supportActionBar?.title = companyName
        }
        // A missing extra sets mTicker to null, so load does nothing and the previous ticker's
        // content stays on screen.
        mTicker = intent.getStringExtra(EXTRA_TICKER)
        load(false)
        val showAlertDialogExtra = intent.getBooleanExtra(EXTRA_SHOW_ALERT_DIALOG, false)
        if (showAlertDialogExtra) {
            showAlertDialog()
        }
    }

    private fun loadNews(forceRefresh: Boolean) {
        if (!Util.isEmpty(mTicker)) {
            mNewsListAdapter?.refresh(
                    mTicker,
                    binding.newsSpinner,
                    binding.newsInfo,
                    binding.newsList,
                    binding.newsBuyModule,
                    forceRefresh)
        }
    }

    /**
     * Each call resets both flags, shows the spinner, and starts the chart, stats and news loads;
     * the portfolio button is rebound every time.
     */
    private fun load(forceRefresh: Boolean) {
        if (!Util.isEmpty(mTicker)) {
            // Copied into a local value so the callbacks and click listener keep this load's
            // ticker even if a later intent changes mTicker.
            val currentTicker: String = mTicker!!
            binding.ticker.text = currentTicker
            mDidLoadDetails = false
            mDidLoadChart = false
            showPullToRefreshSpinner()
            binding.stockChart.bind(currentTicker, forceRefresh) {
                mDidLoadChart = true
                hidePullToRefreshSpinner()
            }
            mStatsCardAdapter?.refresh(currentTicker, {
                mDidLoadDetails = true
                supportActionBar?.title = it.getName()
                binding.lastPrice.text = it.formattedPrice
                hidePullToRefreshSpinner()
            }, forceRefresh)
            loadNews(forceRefresh)
            // The label shows "add" when the stock is not in the portfolio and "remove" when it
            // is.
            setAddToPortflioButton(!User.get().portfolioHasStock(currentTicker))
            // Membership is checked again at click time, so the button toggles correctly after
            // repeated taps. A full free portfolio shows a toast and opens billing instead of
            // adding.
            binding.addToPortfolio.setOnClickListener {
                if (User.get().portfolioHasStock(currentTicker)) {
                    User.get().removeFromPortfolio(currentTicker)
                    setAddToPortflioButton(true)
                    Util.showToast(App.getAppResources().getString(R.string.removed_x_from_portfolio, currentTicker))
                } else if (canAddStock()) {
                    User.get().addToPortflio(currentTicker)
                    setAddToPortflioButton(false)
                    Util.showToast(App.getAppResources().getString(R.string.added_x_to_portfolio, currentTicker))
                } else {
                    Util.showToast(R.string.no_more_free_stocks)
                    startActivity(Intent(this, BillingActivity::class.java))
                }
            }
        }
    }

    /**
     * Free users may hold up to 8 stocks: with 7 the add goes ahead, with 8 it needs unlimited
     * stocks from billing.
     */
    private fun canAddStock(): Boolean {
        return (User.get().portfolio.stocks.size < 8
                || UpliftBillingV2.get().hasUnlimitedStocks())
    }

    private fun setAddToPortflioButton(add: Boolean) {
        binding.addToPortfolio.text = App.getDefinedString(if (add) R.string.add_to_portfolio else R.string.remove_from_portfolio)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from other screens, not only on first creation.
        App.recordAppOpenStats()
    }

    /**
     * Ad views are destroyed before super.onDestroy; the broadcast receiver is removed after it.
     */
    override fun onDestroy() {
        fbAdView?.destroy()
        moPubAdView?.destroy()
        super.onDestroy()
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(mSubscriptionPurchasedReceiver)
    }

    /**
     * Created as a property initializer, so it already exists when onCreate registers it.
     */
    private val mSubscriptionPurchasedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mStatsCardAdapter?.onSubscriptionPurchased()
            loadNews(true)
            // Both hide calls are harmless for the unused ad source, since hiding only touches the
            // shared frame and spacer.
            toggleFacebookAdVisible(false)
            toggleMoPubAdVisible(false)
        }
    }

    /**
     * Intent extra keys read by handleIntent; EXTRA_SHOW_ALERT_DIALOG defaults to false when
     * absent.
     */
    companion object {
        const val EXTRA_COMPANY_NAME = "com.solnonex.uplift.StockDetailActivity.company_name"
        const val EXTRA_TICKER = "com.solnonex.uplift.StockDetailActivity.stock"
        const val EXTRA_SHOW_ALERT_DIALOG = "com.solnonex.uplift.StockDetailActivity.show_alert_dialog"
    }
}

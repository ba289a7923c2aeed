/*
 * Builds the home screen list. Every row's kind and position come from itemSpecification, which is
 * rebuilt on each call from the user's stocks, the loaded news, the stored quotes and the ad,
 * billing and rate-prompt settings. getItemCount, getItemViewType, getItemId and the
 * position-to-index helpers all read that list, so a change in any input shifts every row after
 * it. refresh and forceRefresh start an async stock load through NetworkBus and a news load on an
 * IO coroutine, and each result ends in notifyDataSetChanged. Portfolio rows can be dragged only
 * within the span of portfolio rows, and each move is written back to the user's portfolio order.
 */
package com.solnonex.uplift.view

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.solnonex.uplift.App
import com.solnonex.uplift.R
import com.solnonex.uplift.billing.BillingActivity
import com.solnonex.uplift.billing.UpliftBillingV2
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsProvider
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsSource
import com.solnonex.uplift.com.solnonex.uplift.news.NewsSource
import com.solnonex.uplift.com.solnonex.uplift.util.NetworkBus
import com.solnonex.uplift.news.NewsItem
import com.solnonex.uplift.news.NewsProvider
import com.solnonex.uplift.stock.LongLivedStockCache
import com.solnonex.uplift.stock.StockChartCache
import com.solnonex.uplift.stock.StockDetailCache
import com.solnonex.uplift.stock.YahooStockV2
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeAdapter(
  private val activity: Activity,
  private val user: User
): RecyclerView.Adapter<RecyclerView.ViewHolder>(),
                       DraggableItemAdapter<RecyclerView.ViewHolder> {

  /**
   * Quotes keyed by ticker symbol; a portfolio row whose symbol has no entry here is bound with
   * the bare symbol instead.
   */
  private val stocks : MutableMap<String, YahooStockV2> = mutableMapOf()
  /**
   * Set by the first stock load that returns a stock; until then the buy prompt stays hidden.
   */
  private var didLoadAtLeastOnce = false
  /**
   * Kept so that a newer news load can cancel the one still running.
   */
  private var loadNewsCoroutine: Job? = null
  /**
   * Its size sets how many news rows appear, and positionToNewsIndex indexes into it.
   */
  val newsItems : MutableList<NewsItem> = mutableListOf()

  /**
   * Ordinals serve both as RecyclerView view types and as the stable ids of single-instance rows,
   * so reordering the constants changes both.
   */
  private enum class ViewType {
    HEADER,
    PORTFOLIO_ITEM,
    NEWS_ITEM,
    AD_FB,
    AD_MOPUB,
    BUY_PROMPT,
    EMPTY_PROMPT,
    INTRO_PROMPT,
    RATE_PROMPT,
    FOOTER
  }

  init {
    // Five placeholders let the news section appear before the first news load replaces them.
    if (user.stocks.isNotEmpty()) {
      for (i in 0 until 5) {
        newsItems.add(NewsItem.makePlaceholderNewsItem())
      }
    }
    // Stable ids come from getItemId, which keys portfolio rows by portfolio id and news rows by
    // index and headline.
    setHasStableIds(true)
  }

  // View type of every row, in display order
  private fun itemSpecification(): List<ViewType> {
    val numStocks = user.stocks.size
    // An empty portfolio yields one row, so none of the flags below matter.
    if (numStocks == 0) return listOf(ViewType.EMPTY_PROMPT)

    val numNewsItems = newsItems.size
    // News needs at least three stocks; the init placeholders count as items, so news rows can
    // show before any news has loaded.
    val shouldHaveNews = !newsItems.isEmpty() && (numStocks >= 3)

    // Reads the global User.get() rather than the user passed in; when true, the intro prompt
    // shows and both ads and the rate prompt are suppressed.
    val didNotAddAtLeastTwoItems = User.get().hasNotAddedAnyStocksOrAlerts()
    val shouldShowRatePrompt = !didNotAddAtLeastTwoItems && RatePromptView.shouldShowPrompt()
    // Ads and the rate prompt exclude each other, and ads also need at least four stocks.
    val shouldShowAds = AdsProvider.homeScreenAdsEnabled() &&
                        !didNotAddAtLeastTwoItems &&
                        !shouldShowRatePrompt &&
                        numStocks >= 4
    val shouldShowBuyPrompt = didLoadAtLeastOnce &&
                              numStocks >= 4 &&
                              !UpliftBillingV2.get().hasSubscription() &&
                              !shouldShowRatePrompt

    // Example: four stocks, no intro or rate prompt, ads on, loaded, no subscription, five news
    // items gives HEADER, 4 PORTFOLIO_ITEM, ad, BUY_PROMPT, HEADER, 5 NEWS_ITEM, FOOTER: 14 rows,
    // portfolio at 1..4 and news at 8..12.
    val items = mutableListOf<ViewType>()

    if (shouldShowRatePrompt) {
      items.add(ViewType.RATE_PROMPT)
    }

    // This first HEADER is the portfolio header; headerText tells it apart from the later news
    // header by position.
    items.add(ViewType.HEADER)

    if (didNotAddAtLeastTwoItems) {
      items.add(ViewType.INTRO_PROMPT)
    }

    for (i in 0 until numStocks) {
      items.add(ViewType.PORTFOLIO_ITEM)
    }

    if (shouldShowAds) {
      // One ad network per list; the chosen view type decides which layout and holder
      // onCreateViewHolder builds.
      val adType = if (AdsProvider.adsSource() == AdsSource.FACEBOOK) ViewType.AD_FB else ViewType.AD_MOPUB
      items.add(adType)
    }

    if (shouldShowBuyPrompt) {
      items.add(ViewType.BUY_PROMPT)
    }

    if (shouldHaveNews) {
      items.add(ViewType.HEADER)
      for (i in 0 until numNewsItems) {
        items.add(ViewType.NEWS_ITEM)
      }
    }

    items.add(ViewType.FOOTER)

    return items
  }

  fun headerText(position: Int): String {
    // Only the first HEADER gets the portfolio title; any other position gets the news title.
    val portfolioHeaderPosition = itemSpecification().indexOfFirst {
      it == ViewType.HEADER
    }
    val res = if (position == portfolioHeaderPosition) {
      R.string.your_portfolio
    } else {
      R.string.market_news
    }
    return App.getAppContext().getString(res)
  }

  @MainThread
  private fun refreshStockData(forceRefresh: Boolean = false, callback: (() -> Unit)? = null) {
    // A forced load first drops the detail and chart caches and the local quotes, so rows bind
    // with bare symbols until new quotes arrive.
    if (forceRefresh) {
      StockDetailCache.get().clear()
      StockChartCache.get().clear()
      stocks.clear()
    }

    // Each returned quote is stored by symbol; old entries that were not returned are kept.
    NetworkBus.loadStocks(tickers(), forceRefresh) { newStocks ->
      newStocks.forEach { stock ->
        val ticker = stock.symbol
        stocks[ticker]= stock
        // The flag is set inside the loop, so an empty result leaves it false.
        if (!didLoadAtLeastOnce) {
          didLoadAtLeastOnce = true
        }
      }

      // Rows are redrawn before the caller's callback runs and before the long-lived cache update
      // and the portfolio_loaded broadcast.
      notifyDataSetChanged()
      callback?.invoke()

      LongLivedStockCache.update(newStocks)

      LocalBroadcastManager.getInstance(App.getAppContext()).sendBroadcast(Intent("com.uplift.MainActivity.portfolio_loaded"))
    }
  }

  @MainThread
  private fun refreshNewsData(force: Boolean = false) {
    // Cancels the previous load so that only the latest request is meant to write newsItems.
    this.loadNewsCoroutine?.cancel()

    // With home news turned off the list is emptied, which also drops the news header from
    // itemSpecification.
    if (!NewsProvider.showHomeScreenNews()) {
      newsItems.clear()
      notifyDataSetChanged()
      return
    }

    // A new scope on the IO dispatcher, tied to no lifecycle; the Job above is the only handle
    // kept.
    this.loadNewsCoroutine = CoroutineScope(Dispatchers.IO).launch {
      val newsItems = NewsProvider.getNewsForHomeSynchronous(force)
      // newsItems is replaced and notified on the main thread, where the adapter reads it.
      withContext(Dispatchers.Main) {
        this@HomeAdapter.newsItems.clear()
        this@HomeAdapter.newsItems.addAll(newsItems)
        this@HomeAdapter.notifyDataSetChanged()
      }
    }
  }

  @MainThread
  fun silentRefresh() {
    // Old quotes are cleared only when the new ones arrive, so rows keep their data during the
    // load; caches, didLoadAtLeastOnce and the broadcast are left alone.
    NetworkBus.loadStocks(tickers(), true) { newStocks ->
      stocks.clear()
      newStocks.forEach { stock ->
        val ticker = stock.symbol
        stocks[ticker] = stock
      }
      notifyDataSetChanged()
      LongLivedStockCache.update(newStocks)
    }
  }

  @MainThread
  fun refresh() {
    // Both loads are async; this notify redraws with current data, and the real update comes from
    // their callbacks.
    refreshStockData()
    refreshNewsData()
    notifyDataSetChanged()
  }

  @MainThread
  fun forceRefresh(callback: (() -> Unit)?) {
    refreshStockData(forceRefresh = true, callback = callback)
    refreshNewsData(force = true)
    notifyDataSetChanged()
  }

  /**
   * Single-instance rows use their ordinal, headers hash their title, portfolio rows take the
   * portfolio's id and news rows hash index plus headline, so a new headline at the same index
   * gets a new id.
   */
  override fun getItemId(position: Int): Long {
    val type = itemSpecification().getOrNull(position)
    return when (type) {
      // Positions outside the list fall back to the position itself.
      null -> position
      ViewType.INTRO_PROMPT,
      ViewType.EMPTY_PROMPT,
      ViewType.RATE_PROMPT,
      ViewType.BUY_PROMPT,
      ViewType.AD_FB,
      ViewType.AD_MOPUB,
      ViewType.FOOTER -> type.ordinal
      ViewType.HEADER -> headerText(position).hashCode()
      ViewType.PORTFOLIO_ITEM -> {
        val portfolioPosition = positionToPortfolioIndex(position)
        user.portfolio.getItemId(portfolioPosition)
      }
      ViewType.NEWS_ITEM -> {
        val newsPosition = positionToNewsIndex(position)
        "news-$newsPosition-${newsItems[newsPosition].headline}".hashCode()
      }
    }.toLong()
  }

  private fun inflate(parent: ViewGroup, layout: Int): View {
    return activity.layoutInflater.inflate(layout, parent, false)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    App.lazyInitFresco()

    val v : View
    // Branches match getItemViewType ordinals; any type not listed, FOOTER included, gets the
    // footer layout.
    return when (viewType) {
      ViewType.EMPTY_PROMPT.ordinal -> {
        v = inflate(parent, R.layout.home_empty)
        HomeEmptyViewHolder(v)
      }
      ViewType.INTRO_PROMPT.ordinal -> {
        v = inflate(parent, R.layout.home_intro_prompt)
        HomeIntroPromptViewHolder(v)
      }
      ViewType.RATE_PROMPT.ordinal -> {
        v = inflate(parent, R.layout.home_rate_prompt)
        // Rate prompt and footer rows need no binding, so a plain holder suffices.
        object : RecyclerView.ViewHolder(v) {  }
      }
      ViewType.HEADER.ordinal -> {
        v = inflate(parent, R.layout.home_header)
        HomeHeaderViewHolder(v, this)
      }
      ViewType.PORTFOLIO_ITEM.ordinal -> {
        v = inflate(parent, R.layout.portfolio_item)
        PortfolioItemViewHolder(v, activity)
      }
      ViewType.AD_FB.ordinal -> {
        v = inflate(parent, R.layout.home_ad)
        AdViewHolder(v)
      }
      ViewType.AD_MOPUB.ordinal -> {
        v = inflate(parent, R.layout.home_ad_mopub)
        MoPubAdViewHolder(v)
      }
      ViewType.NEWS_ITEM.ordinal -> {
        v = inflate(parent, R.layout.news_item)
        NewsItemViewHolder(v)
      }
      ViewType.BUY_PROMPT.ordinal -> {
        v = inflate(parent, R.layout.portfolio_buy_prompt)
        HomeBuyPromptViewHolder(v)
      }
      else /* ViewType.FOOTER.ordinal */ -> {
        v = inflate(parent, R.layout.generic_footer)
        object : RecyclerView.ViewHolder(v) {  }
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder.itemViewType) {
      ViewType.HEADER.ordinal -> {
        val vh = holder as HomeHeaderViewHolder
        vh.bind(position)
      }
      ViewType.PORTFOLIO_ITEM.ordinal -> {
        val vh = holder as PortfolioItemViewHolder
        val ticker = tickers()
        // Example: with a rate prompt and intro, the first portfolio row is at 3, so position 5
        // maps to index 2.
        val tickerPosition = positionToPortfolioIndex(position)
        // An index outside the ticker list leaves the row unbound.
        if (tickerPosition < 0 || tickerPosition >= ticker.size) return
        val symbol = ticker[tickerPosition]
        val stock = stocks[symbol]
        stock?.let {
          vh.bind(stock)
        } ?: vh.bind(symbol)
        Util.setItemDragState(holder)
      }
      ViewType.AD_FB.ordinal -> {
        val vh = holder as AdViewHolder
        vh.bind(position)
      }
      ViewType.AD_MOPUB.ordinal -> {
        val vh = holder as MoPubAdViewHolder
        vh.bind(position)
      }
      ViewType.BUY_PROMPT.ordinal -> {
        val vh = holder as HomeBuyPromptViewHolder
        // The prompt switches to the remove-ads wording only when the ad row sits directly above
        // it.
        var isDirectlyBelowAd = false
        if (position > 0) {
          val idx = itemSpecification().indexOfFirst {
            it == ViewType.AD_FB || it == ViewType.AD_MOPUB
          }
          isDirectlyBelowAd = (idx == (position - 1))
        }
        vh.bind(isDirectlyBelowAd)
      }
      ViewType.NEWS_ITEM.ordinal -> {
        val vh = holder as NewsItemViewHolder
        // Cleared first so a recycled holder shows no old story when the index has no item.
        vh.clear()
        val newsPosition = positionToNewsIndex(position)
        val newsItem = newsItems.getOrNull(newsPosition)
        newsItem?.let {
          // The second argument is false only for the BLOOMBERG source.
          vh.bind(it, NewsProvider.newsSource() != NewsSource.BLOOMBERG)
        }
      }
    }
  }

  private fun tickers(): List<String> {
    // Display order of portfolio rows; the row at portfolio index i shows the i-th symbol.
    return user.portfolio.stocks
  }

  private fun positionToPortfolioIndex(position: Int): Int {
    val idx = itemSpecification().indexOfFirst {
      it == ViewType.PORTFOLIO_ITEM
    }
    // Position minus the first portfolio row; callers pass portfolio positions, and for others the
    // result falls outside the portfolio.
    return position - idx
  }

  private fun positionToNewsIndex(position: Int): Int {
    val idx = itemSpecification().indexOfFirst {
      it == ViewType.NEWS_ITEM
    }
    // With no news rows, indexOfFirst gives -1 and the result is position + 1, so this is only
    // meaningful for news positions.
    return position - idx
  }

  override fun getItemViewType(position: Int): Int {
    val items = itemSpecification()
    // Out-of-range positions report FOOTER.
    return (if (position in 0 until items.size) items[position] else ViewType.FOOTER).ordinal
  }

  override fun getItemCount(): Int {
    // Recomputed on each call, so the count follows the latest stocks, news and flags.
    return itemSpecification().size
  }

  class HomeHeaderViewHolder(
    v: View,
    val adapter: HomeAdapter
  ): AbstractDraggableItemViewHolder(v) {
    init {
      itemView.findViewById<TextView>(R.id.portfolio_title).typeface =
        Fonts.get().GOTHAM_BOOK()
    }

    fun bind(position: Int) {
      // The title is chosen at bind time because one holder type serves both headers.
      itemView.findViewById<TextView>(R.id.portfolio_title).text = adapter.headerText(position)
    }
  }

  class HomeBuyPromptViewHolder(
    v: View
  ): AbstractDraggableItemViewHolder(v) {
    init {
      itemView.findViewById<TextView>(R.id.buy_prompt).typeface =
        Fonts.get().GOTHAM_MEDIUM()
      itemView.findViewById<TextView>(R.id.buy_button).typeface =
        Fonts.get().GOTHAM_MEDIUM()
      // Opens the billing screen from the context that holds the row.
      itemView.findViewById<TextView>(R.id.buy_button).setOnClickListener {
        val ctx = itemView.context
        ctx.startActivity(Intent(ctx, BillingActivity::class.java))
      }
    }

    fun bind(isDirectlyBelowAd: Boolean = false) {
      val res = if (isDirectlyBelowAd) R.string.remove_ads_question else R.string.want_more
      itemView.findViewById<TextView>(R.id.buy_prompt).text =
        itemView.context.getString(res)
    }
  }

  class HomeIntroPromptViewHolder(
    v: View
  ): AbstractDraggableItemViewHolder(v) {
    init {
      // Null-checked lookups skip text views the layout lacks.
      itemView.findViewById<TextView>(R.id.intro_prompt)?.let {
        it.typeface = Fonts.get().GOTHAM_BOLD()
      }
      if (Util.phoneSupportsEmoji()) {
        itemView.findViewById<TextView>(R.id.intro_prompt)?.let {
          // Appends a symbol after the existing text only on phones that report emoji support.
          it.text = "${it.text} \uD83D\uDC4B"
        }
      }
      itemView.findViewById<TextView>(R.id.intro_prompt_detail)?.let {
        it.typeface = Fonts.get().GOTHAM_BOOK()
      }
    }
  }

  class HomeEmptyViewHolder(v: View): AbstractDraggableItemViewHolder(v) {
    init {
      itemView.findViewById<TextView>(R.id.empty_portfolio_view).typeface =
        Fonts.get().GOTHAM_BOOK()
    }
  }


  class AdViewHolder(v: View): AbstractDraggableItemViewHolder(v) {
    private var fbAdView: AdView? = null

    fun bind(position: Int) {
      // A holder loads its ad once; later binds of the same holder, even at a new position, keep
      // the existing ad.
      if (fbAdView != null) {
        return
      }

      val adId = AdsProvider.fbHomeScreenBannerId()
      Util.logForDebugUser("Loading FB ad with id $adId into position $position")
      val adView = AdView(itemView.context, adId, AdSize.BANNER_HEIGHT_50)
      fbAdView = adView
      // Hidden until onAdLoaded, which shows it with a 300 ms vertical grow from scale 0; onError
      // hides it again.
      adView.visibility = View.GONE

      itemView.findViewById<ViewGroup>(R.id.ad_frame)?.addView(adView)

      val adListener = object: AdListener {
        override fun onAdLoaded(ad: Ad?) {
          fbAdView?.visibility = View.VISIBLE
          fbAdView?.apply {
            scaleY = 0f
            animate().scaleY(1f).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).setListener(null)
          }
        }

        override fun onError(ad: Ad?, err: AdError?) {
          Log.i("Uplift", "FB ad failed to load: ${err?.errorCode} - ${err?.errorMessage}")
          fbAdView?.visibility = View.GONE
        }

        override fun onAdClicked(ad: Ad?) {
          Util.logForDebugUser("FB ad clicked")
        }

        override fun onLoggingImpression(ad: Ad?) { }
      }

      // The listener is attached through the load config built from this same view.
      fbAdView?.loadAd(
        fbAdView?.buildLoadAdConfig()?.withAdListener(adListener)?.build()
      )
    }
  }

  class MoPubAdViewHolder(v: View): AbstractDraggableItemViewHolder(v) {
    private var moPubView: MoPubView? = null

    fun bind(position: Int) {
      // Same load-once rule as the FB holder.
      if (moPubView != null) {
        return
      }

      val adId = AdsProvider.moPubHomeScreenBannerId()
      Util.logForDebugUser("Loading MoPub ad with id $adId into position $position")
      // Unlike the FB holder, this ad view comes from the layout rather than being created here.
      moPubView = itemView.findViewById(R.id.mopub_view)
      moPubView?.visibility = View.GONE
      moPubView?.setBannerAdListener(object: MoPubView.BannerAdListener {
        override fun onBannerLoaded(banner: MoPubView) {
          moPubView?.visibility = View.VISIBLE
          moPubView?.apply {
            scaleY = 0f
            animate().scaleY(1f).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).setListener(null)
          }
        }

        override fun onBannerFailed(banner: MoPubView?, err: MoPubErrorCode?) {
          Log.i("Uplift", "MoPub ad failed to load: ${err}")
          moPubView?.visibility = View.GONE
        }

        override fun onBannerClicked(banner: MoPubView?) {
          Util.logForDebugUser("MoPub ad clicked")
        }

        override fun onBannerExpanded(banner: MoPubView?) {
          Util.logForDebugUser("MoPub ad expanded")
        }

        override fun onBannerCollapsed(banner: MoPubView?) {
          Util.logForDebugUser("MoPub ad collapsed")
        }
      })

      AdsProvider.loadMoPubAd(moPubView, adId)
    }
  }

  override fun onMoveItem(fromPosition: Int, toPosition: Int) {
    if (fromPosition == toPosition) return

    // Both positions shift by the same offset; example: with the first portfolio row at 1, moving
    // row 2 to row 4 moves index 1 to 3.
    val from = positionToPortfolioIndex(fromPosition)
    val to = positionToPortfolioIndex(toPosition)
    user.moveItemInPortfolio(from, to)
    // Only the move is notified during the drag; onItemDragFinished later redraws every row.
    notifyItemMoved(fromPosition, toPosition)
  }

  // Dropping is always allowed; the draggable range already limits moves to the portfolio rows
  override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
    return true
  }

  override fun onGetItemDraggableRange(holder: RecyclerView.ViewHolder, position: Int): ItemDraggableRange? {
    // Finds the first and last PORTFOLIO_ITEM index; for the example list in itemSpecification
    // this gives 1..4.
    val all = itemSpecification()

    val iter = all.iterator()
    var begin = -1
    var idx = 0
    while (iter.hasNext()) {
      if (iter.next() ===  ViewType.PORTFOLIO_ITEM) {
        begin = idx
        break
      }
      idx += 1
    }

    val reverseIter = all.listIterator(all.size)
    var end = -1
    while (reverseIter.hasPrevious()) {
      if (reverseIter.previous() ===  ViewType.PORTFOLIO_ITEM) {
        // After previous(), nextIndex() is the index of the element just returned.
        end = reverseIter.nextIndex()
        break
      }
    }

    // No portfolio rows, as with an empty portfolio, gives null.
    if (begin < 0 || end < 0 || end < begin) {
      return null
    }
    return ItemDraggableRange(begin, end)
  }

  override fun onCheckCanStartDrag(holder: RecyclerView.ViewHolder, position: Int, x: Int, y: Int): Boolean {
    // Only portfolio rows start a drag; headers, prompts, ads and news stay put.
    return holder.itemViewType == ViewType.PORTFOLIO_ITEM.ordinal
  }

  override fun onItemDragStarted(position: Int) {
    // A full redraw at the start and end of a drag rebinds every row, so portfolio rows refresh
    // their drag state.
    notifyDataSetChanged()
  }

  override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
    notifyDataSetChanged()
  }
}

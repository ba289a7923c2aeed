/*
 * Supplies news rows for one ticker to a RecyclerView. refresh clears the list and fetches news on
 * an IO coroutine. Back on the main thread it fills newsItems and shows or hides the spinner,
 * header and buy prompt views passed in. The bind methods then read newsItems by position.
 */
package com.solnonex.uplift.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solnonex.uplift.App
import com.solnonex.uplift.R
import com.solnonex.uplift.billing.UpliftBillingV2
import com.solnonex.uplift.com.solnonex.uplift.news.NewsSource
import com.solnonex.uplift.news.NewsItem
import com.solnonex.uplift.news.NewsProvider
import com.solnonex.uplift.util.Util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsDetailAdapter(private val mActivity: Activity) : RecyclerView.Adapter<NewsItemViewHolder>() {

    private var loadNewsCoroutine: Job? = null

    internal val newsItems = mutableListOf<NewsItem>()

    fun refresh(ticker: String?,
                spinner: View?,
                header: View?,
                list: RecyclerView?,
                buyModule: View?,
                forceRefresh: Boolean) {
        // An empty ticker leaves the current list and all view states untouched.
        if (Util.isEmpty(ticker)) {
            return
        }

        // Clearing first keeps the previous ticker's stories off screen while the new ones load.
        newsItems.clear()
        notifyDataSetChanged()
        header?.visibility = View.VISIBLE
        spinner?.visibility = View.VISIBLE
        buyModule?.visibility = View.GONE

        // Subscribers get 8 stories and others get 3; the buy prompt below is shown only to
        // non-subscribers who got at least one story.
        val howMany = if (UpliftBillingV2.get().hasSubscription()) 8 else 3

        // Cancelling the earlier load stops a slower, older request from replacing the list after
        // a newer one.
        loadNewsCoroutine?.cancel()
        loadNewsCoroutine = CoroutineScope(Dispatchers.IO).launch {
            val news = NewsProvider.getNewsSynchronous(ticker, howMany, forceRefresh)
            // Views and the adapter must be changed on the main thread, so the results are applied
            // there.
            withContext(Dispatchers.Main) {
                spinner?.visibility = View.GONE
                newsItems.clear()
                newsItems.addAll(news)
                header?.visibility = if (newsItems.isEmpty()) View.GONE else View.VISIBLE
                buyModule?.visibility =
                    if (newsItems.isEmpty() || UpliftBillingV2.get().hasSubscription()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                notifyDataSetChanged()
                list?.scheduleLayoutAnimation()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemViewHolder {
        // Fresco has to be set up before inflating a row that holds its image view.
        App.lazyInitFresco()
        val v = mActivity.layoutInflater.inflate(R.layout.news_item, parent, false)
        return NewsItemViewHolder(v, true)
    }

    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        // Clearing first means a position past the end of newsItems shows a blank row instead of
        // stale text.
        holder.clear()
        newsItems.getOrNull(position)?.apply {
            holder.bind(this, NewsProvider.newsSource() != NewsSource.BLOOMBERG)
        }
    }

    override fun getItemCount() = newsItems.size

}

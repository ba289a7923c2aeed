/*
 * Fills a RecyclerView with news rows, then an optional buy-prompt row, then a footer row that is
 * always present. refresh loads news on an IO coroutine and switches to the main thread to replace
 * newsItems and notify the adapter. The item count and the view type of each position are worked
 * out again on every call, from the size of newsItems and the subscription state.
 */
package com.solnonex.uplift.view

import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solnonex.uplift.R
import com.solnonex.uplift.billing.UpliftBillingV2
import com.solnonex.uplift.com.solnonex.uplift.news.NewsSource
import com.solnonex.uplift.news.NewsItem
import com.solnonex.uplift.news.NewsProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsTabAdapter(private val mActivity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * refresh changes this list only inside its main-thread block, after the load has finished.
     */
    val newsItems: MutableList<NewsItem> = mutableListOf()
    private var loadNewsCoroutine: Job? = null

    fun refresh(force: Boolean, callback: ((Boolean) -> Unit)? = null) {
        // Cancelling the previous load means a superseded request is abandoned instead of also
        // replacing the list.
        loadNewsCoroutine?.cancel()
        loadNewsCoroutine = CoroutineScope(Dispatchers.IO).launch {
            // The load call blocks, which is why it runs on the IO dispatcher. The callback
            // receives true only when the new list is non-empty.
            val news = NewsProvider.getNewsForTabSynchronous(force)
            withContext(Dispatchers.Main) {
                newsItems.clear()
                newsItems.addAll(news)
                notifyDataSetChanged()
                callback?.invoke(newsItems.isNotEmpty())
            }
        }
    }

    private enum class ViewType {
        NEWS_ITEM, BUY_PROMPT, FOOTER
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Example: with 5 items and no subscription the count is 7. Positions 0 to 4 are news,
            // 6 is the footer and 5 falls to the buy prompt. With 3 items the count is 4 and
            // position 3 is the footer.
            position < newsItems.size -> ViewType.NEWS_ITEM.ordinal
            position == itemCount - 1 -> ViewType.FOOTER.ordinal
            else -> ViewType.BUY_PROMPT.ordinal
        }
    }

    private fun showBuyPrompt(): Boolean {
        // The prompt row exists only when there are more than three items and there is no
        // subscription.
        return newsItems.size > 3 && !UpliftBillingV2.get().hasSubscription()
    }

    private fun allTheSameTicker(): Boolean {
        return newsItems.map {it.related}.toSet().size <= 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The footer row needs no binding, so a plain holder is enough
            ViewType.FOOTER.ordinal -> object : RecyclerView.ViewHolder(
                mActivity.layoutInflater.inflate(R.layout.generic_footer, parent, false)
            ) {}
            ViewType.BUY_PROMPT.ordinal -> NewsBuyPromptViewHolder(
                mActivity.layoutInflater.inflate(R.layout.news_buy_prompt, parent, false)
            )
            else -> NewsItemViewHolder(
                mActivity.layoutInflater.inflate(R.layout.news_item, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewsItemViewHolder -> {
                // The holder is cleared before each bind. If the position lies outside the list,
                // getOrNull skips the bind and the holder stays cleared.
                holder.clear()
                newsItems.getOrNull(position)?.let {
                    // The second argument is false only while the provider reports the BLOOMBERG
                    // source.
                    holder.bind(it, NewsProvider.newsSource() != NewsSource.BLOOMBERG)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The final + 1 is the footer, which is counted even when the list is empty.
        return newsItems.size + (if (showBuyPrompt()) 1 else 0) + 1
    }
}

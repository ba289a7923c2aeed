/*
 * Shows a news list in a RecyclerView inside a swipe-to-refresh layout, switching among three
 * mutually exclusive states: loader, list, or empty message. Each refresh first shows the loader,
 * then asks the adapter to reload and, from its callback, picks the list or the empty view. The
 * initial load, a pull gesture and a subscription-purchase broadcast all lead into the same
 * refresh path. The binding exists only between onCreateView and onDestroyView, while the
 * adapter's callback and the broadcast receiver can fire outside that window. Both therefore check
 * _binding before touching views.
 */
package com.solnonex.uplift

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.solnonex.uplift.billing.UpliftBillingV2
import com.solnonex.uplift.com.solnonex.uplift.util.Analytics
import com.solnonex.uplift.databinding.FragmentNewsBinding
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util
import com.solnonex.uplift.view.NewsTabAdapter

class NewsTabFragment : Fragment() {
    private var _binding: FragmentNewsBinding? = null
    /**
     * Throws if read while no view exists, so asynchronous code must check _binding instead.
     */
    private val binding get() = _binding!!
    private var adapter: NewsTabAdapter? = null

    /**
     * Registered in onCreate and removed in onDestroy, so it outlives the view; without a view
     * there is nothing to refresh, and the next view loads afresh in onViewCreated.
     */
    private val subscriptionPurchasedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (_binding != null) refresh(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone from here on, and later callbacks see null and stop.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.title = App.getDefinedString(R.string.news)
        Util.applyTypefaceRecursively(toolbar, Fonts.get().GOTHAM_MEDIUM())

        binding.newsTabList.layoutManager = LinearLayoutManager(context)
        binding.newsTabList.addItemDecoration(SimpleListDividerDecorator(ContextCompat
                .getDrawable(requireContext(), R.drawable.list_divider_h), true))

        // A new adapter is made for each view; the field lets refresh reach the current one.
        adapter = NewsTabAdapter(requireActivity())
        binding.newsTabList.adapter = adapter

        binding.emptyNewsView?.typeface = Fonts.get().GOTHAM_BOOK()

        binding.newsSwipeRefresh.setColorSchemeResources(
            R.color.emerald,
            R.color.river,
            R.color.amethyst,
            R.color.orange,
        )
        // Pull-to-refresh passes true, forcing the adapter to reload.
        binding.newsSwipeRefresh.setOnRefreshListener {
            showPullToRefreshSpinner()
            refresh(true)
        }

        // The first load passes false, unlike a pull or a purchase broadcast; what force changes
        // is left to the adapter.
        refresh(false)
    }

    private fun showPullToRefreshSpinner() {
        binding.newsSwipeRefresh?.isRefreshing = true
    }

    private fun hidePullToRefreshSpinner() {
        binding.newsSwipeRefresh?.isRefreshing = false
    }

    private fun refresh(force: Boolean) {
        // The loader hides both the list and the empty view until the callback replaces it.
        showLoadingView()
        // The callback reads binding, so it does nothing once onDestroyView has run.
        adapter?.refresh(force) { anythingFound ->
            if (_binding == null) return@refresh
            // The spinner is stopped on every outcome, found or not.
            hidePullToRefreshSpinner()
            if (anythingFound) {
                showResultsView()
                // The layout animation runs only when results arrive.
                binding.newsTabList?.scheduleLayoutAnimation()
            } else {
                showEmptyView()
            }
        }
    }

    private fun showEmptyView() {
        makeVisible(binding.emptyNewsView, listOf(binding.newsTabList, binding.newsLoader))
    }

    private fun showLoadingView() {
        makeVisible(binding.newsLoader, listOf(binding.emptyNewsView, binding.newsTabList))
    }

    private fun showResultsView() {
        makeVisible(binding.newsTabList, listOf(binding.emptyNewsView, binding.newsLoader))
    }

    /**
     * Hides every listed view before showing the chosen one, skipping nulls, so a layout missing a
     * view still works.
     */
    private fun makeVisible(show: View?, hide: List<View?>) {
        for (view in hide) {
            if (view != null) {
                view.visibility = View.GONE
            }
        }
        show?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered against the app context, so it keeps working across view recreation until
        // onDestroy.
        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
            subscriptionPurchasedReceiver, IntentFilter(UpliftBillingV2.ACTION_SUBSCRIPTION_PURCHASED)
        )

        Analytics.log("uplift_news_opened", context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with onCreate; without it the manager keeps delivering broadcasts to
        // this destroyed fragment.
        LocalBroadcastManager.getInstance(App.getAppContext())
            .unregisterReceiver(subscriptionPurchasedReceiver)
    }
}

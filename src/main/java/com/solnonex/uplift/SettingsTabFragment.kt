/*
 * Shows the user's price alerts as a divided list under a toolbar, and fetches stock data for
 * alerted tickers that are not yet cached. The view binding exists from onCreateView to
 * onDestroyView, and onViewCreated builds the list with its adapter. Each onResume gathers the
 * tickers of the user's alerts, requests only those missing from LongLivedStockCache, and redraws
 * the list at once and again after the fetched stocks are stored.
 */
package com.solnonex.uplift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.solnonex.uplift.com.solnonex.uplift.util.Analytics
import com.solnonex.uplift.com.solnonex.uplift.util.NetworkBus
import com.solnonex.uplift.com.solnonex.uplift.view.SettingsTabListAdapter
import com.solnonex.uplift.databinding.FragmentSettingsBinding
import com.solnonex.uplift.stock.LongLivedStockCache
import com.solnonex.uplift.stock.StockAlertManager
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

/**
 * SettingsTabFragment is the page where users
 * can see their current price alerts.
 * */
class SettingsTabFragment : Fragment() {
    /**
     * Created in onViewCreated; the null-safe calls in onResume tolerate it being absent.
     */
    private var adapter: SettingsTabListAdapter? = null

    private var _binding: FragmentSettingsBinding? = null

    /**
     * Valid only from onCreateView until onDestroyView; reading it outside that span throws.
     */
    private val binding: FragmentSettingsBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so once per fragment instance rather than on every resume.
        Analytics.log("uplift_settings_opened", context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set up toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = App.getDefinedString(R.string.alerts)
        Util.applyTypefaceRecursively(
                toolbar,
                Fonts.get().GOTHAM_MEDIUM()
        )

        binding.settingsTabList.layoutManager = LinearLayoutManager(context)
        adapter = SettingsTabListAdapter(activity!!)
        binding.settingsTabList.adapter = adapter
        binding.settingsTabList.addItemDecoration(SimpleListDividerDecorator(
                ContextCompat.getDrawable(context!!, R.drawable.list_divider_h), true))
    }

    override fun onResume() {
        super.onResume()
        val tickers = StockAlertManager.getTickers(User.get().alerts)
        // Tickers with no LongLivedStockCache entry; when every ticker is cached, no network
        // request is made.
        val uncachedTickers = tickers.filter { LongLivedStockCache[it] == null }
        if (uncachedTickers.isNotEmpty()) {
                // The callback stores the loaded stocks in the cache before redrawing, so the
                // adapter finds them.
                NetworkBus.loadStocks(uncachedTickers, false) { stocks ->
                    LongLivedStockCache.update(stocks);
                    adapter?.notifyDataSetChanged()
                }
            }
        // Redraws right away with whatever is already cached, without waiting for the fetch.
        adapter?.notifyDataSetChanged()
    }
}

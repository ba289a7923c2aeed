/*
 * Shows the user's portfolio as a list whose rows can be reordered by dragging, inside a drawer
 * layout with a toolbar toggle and pull-to-refresh. onViewCreated wires the toolbar, the drawer
 * toggle and a PortfolioDrawer, then bindRecyclerView wraps a HomeAdapter in a drag-drop manager;
 * onDestroyView releases that manager and drops the binding. Between onResume and onPause two
 * local broadcast receivers are registered: one refreshes the drawer and title, the other closes
 * the drawer and refreshes the whole tab. onResume also tries a throttled silent refresh, whose
 * last run time is carried across instance state.
 */
package com.solnonex.uplift

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.NinePatchDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.solnonex.uplift.com.solnonex.uplift.util.Analytics
import com.solnonex.uplift.databinding.FragmentPortfolioBinding
import com.solnonex.uplift.user.User
import com.solnonex.uplift.util.Util
import com.solnonex.uplift.view.HomeAdapter

/**
 * Fragment for the portfolio tab.
 * It has a DrawerLayout holding the [PortfolioDrawer].
 * */
class PortfolioFragment : Fragment() {
    /**
     * Actions of the local broadcasts this fragment handles, and only while resumed, since the
     * receivers are registered in onResume and unregistered in onPause.
     */
    companion object {
        const val ACTION_PORTFOLIO_DRAWER_REFRESH: String =
            "com.uplift.PortfolioFragment.portfolio_drawer_refresh"

        const val ACTION_PORTFOLIO_REFRESH: String =
            "com.uplift.PortfolioFragment.portfolio_refresh"
    }

    /**
     * Created in bindRecyclerView, so it stays null if that method returned early; every use goes
     * through a null check or runs after creation.
     */
    private var dragger: RecyclerViewDragDropManager? = null
    /**
     * The unwrapped adapter, kept so refresh calls reach it directly; the RecyclerView itself
     * holds the drag manager's wrapper around it.
     */
    private var homeAdapter: HomeAdapter? = null
    /**
     * Created in onViewCreated, so it is null before then and every use goes through a safe call.
     */
    private var drawer: PortfolioDrawer? = null

    private var _binding: FragmentPortfolioBinding? = null

    /**
     * Valid only from onCreateView until onDestroyView; reading it outside that span throws.
     */
    private val binding: FragmentPortfolioBinding
        get() = _binding!!

    @Suppress("SameParameterValue")
    private fun setActionBarTitle(activity: Activity?, title: String) {
        if (Util.isEmpty(title)) {
            return
        }
        val actionBar: ActionBar? = if (activity is AppCompatActivity) {
            activity.supportActionBar
        } else {
            null
        }
        if (actionBar == null) {
            return
        }
        actionBar.title = title
    }



    private val drawerRefreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            drawer?.refresh()
            setActionBarTitle(activity, User.get().portfolio.name);
        }
    }

    private val portfolioRefreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Closes the drawer before refreshing the adapter, title and drawer, then sends a
            // further local broadcast after the refresh.
            closeDrawer()
            refresh()
            LocalBroadcastManager.getInstance(App.getAppContext())
                .sendBroadcast(Intent("com.uplift.MainActivitiy.show_binding.bottomNav"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so once per fragment instance rather than on every resume.
        Analytics.log("uplift_portfolio_opened", context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPortfolioBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The drag manager holds the list; onViewCreated binds a new one with the next view.
        dragger?.release()
        dragger = null
        _binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // set up toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        Util.setupToolbar(activity as? AppCompatActivity, toolbar)

        // The toggle links the drawer to the toolbar's navigation button; syncState below makes
        // the indicator match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            activity,
            binding.drawerLayout,
            toolbar,
            R.string.open_drawer,
            R.string.close_drawer
        )
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        // hook up our custom PortfolioDrawer
        drawer = PortfolioDrawer(
            activity as? AppCompatActivity?,
            binding.drawerLayout.findViewById(R.id.left_drawer)
        )

        // Creates homeAdapter and dragger, or leaves both null if the list view or the context is
        // absent.
        bindRecyclerView()

        binding.swipeRefresh?.apply {
            setColorSchemeResources(R.color.emerald, R.color.river, R.color.amethyst, R.color.orange)
            setOnRefreshListener {
                // The callback turns the refresh spinner off once the adapter's forced refresh
                // reports back.
                homeAdapter?.forceRefresh {
                    binding.swipeRefresh?.isRefreshing = false
                }
            }
        }
    }

    private fun bindRecyclerView() {
        // On this early return dragger and homeAdapter stay null; later code reaches them only
        // through safe calls.
        if (binding.portfolioRecyclerview == null || activity == null || context == null) {
            return
        }
        binding.portfolioRecyclerview.layoutManager = LinearLayoutManager(activity)
        dragger = RecyclerViewDragDropManager()
        // This cast throws if the resource is not a nine-patch, unlike the safe cast used for the
        // elevation shadow below.
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.material_shadow_z3) as NinePatchDrawable?
        dragger!!.setDraggingItemShadowDrawable(drawable)
        // A drag starts only after a long press, never from a plain move, so an ordinary swipe
        // still scrolls the list.
        dragger!!.setInitiateOnLongPress(true)
        dragger!!.setInitiateOnMove(false)
        // Pull-to-refresh is disabled while a row is dragged so a vertical drag cannot trigger it,
        // and it is re-enabled when the drag finishes, whatever the result.
        dragger!!.setOnItemDragEventListener(object : RecyclerViewDragDropManager.OnItemDragEventListener {
            override fun onItemDragStarted(position: Int) {
                binding.swipeRefresh?.isEnabled = false
            }

            override fun onItemDragPositionChanged(fromPosition: Int, toPosition: Int) {}
            override fun onItemDragMoveDistanceUpdated(offsetX: Int, offsetY: Int) {}
            override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
                binding.swipeRefresh?.isEnabled = true
            }
        })
        val adapter = HomeAdapter(activity as Activity, User.get())
        // The RecyclerView gets the drag manager's wrapper, not the HomeAdapter itself.
        binding.portfolioRecyclerview?.adapter = dragger?.createWrappedAdapter(adapter)
        homeAdapter = adapter
        binding.portfolioRecyclerview?.itemAnimator = RefactoredDefaultItemAnimator()
        // Without view elevation support, item shadows are drawn by a decoration
        if (!Util.supportsViewElevation()) {
            val drawable: NinePatchDrawable? = ContextCompat.getDrawable(context!!, R.drawable.material_shadow_z1) as? NinePatchDrawable
            if (drawable != null) {
                binding.portfolioRecyclerview?.addItemDecoration(ItemShadowDecorator(drawable))
            }
        }
        binding.portfolioRecyclerview?.addItemDecoration(
            SimpleListDividerDecorator(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.list_divider_h
                ), true
            )
        )
        // Attached last, after the wrapped adapter, animator and decorations are set.
        dragger?.attachRecyclerView(binding.portfolioRecyclerview)
    }

    fun closeDrawer() {
        binding.drawerLayout?.closeDrawers()
    }

    /**
     * Called from onResume and from the portfolio refresh broadcast; each step is skipped quietly
     * when its target is absent.
     */
    fun refresh() {
        homeAdapter?.refresh();
        (activity as? AppCompatActivity)?.supportActionBar?.title = User.get().portfolio.name;
        drawer?.refresh();
    }

    /**
     * 15 minutes.
     */
    private val SILENT_REFRESH_PERIOD_MILLIS = 15 * Util.ONE_MINUTE_IN_MILLIS
    /**
     * Starts at construction time, so without restored state the first silent refresh needs a full
     * period after the fragment is created.
     */
    private var lastSilentRefreshAt = SystemClock.elapsedRealtime()

    private fun silentRefresh() {
        // The remote config flag "silent_refresh_enabled" gates the whole check.
        if (!App.getRemoteConfig().getBoolean("silent_refresh_enabled")) {
            return
        }
        val now = SystemClock.elapsedRealtime()

        // elapsedRealtime is monotonic and keeps counting during sleep, so the gap is unaffected
        // by wall-clock changes. The comparison is strict, so exactly 15 minutes does not qualify.
        val hasEnoughTimeElapsed = now - lastSilentRefreshAt > SILENT_REFRESH_PERIOD_MILLIS
        val hasInternet = Util.hasInternet()
        val isMarketOpen = Util.guessIsMarketOpen()

        // All three conditions must hold. Example: last run at 1,000,000 ms and now 1,900,001 ms
        // gives a gap of 900,001, just over the 900,000 ms period, so it refreshes if online and
        // the market seems open.
        val shouldRefresh = hasEnoughTimeElapsed && hasInternet && isMarketOpen
        Util.logDebug(
            "In refreshStocksPeriodically(), shouldRefresh: $shouldRefresh " +
            "(hasEnoughTimeElapsed: $hasEnoughTimeElapsed, hasInternet: $hasInternet, isMarketOpen: $isMarketOpen), " +
            "timing: (now: $now, lastSilentRefreshAt: $lastSilentRefreshAt)"
        )

        if (shouldRefresh) {
            // Updated only when a refresh fires, so a skipped check never restarts the wait.
            lastSilentRefreshAt = now
            homeAdapter?.silentRefresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Util.logDebug("PortfolioFragment.onSaveInstanceState(), lastSilentRefreshAt = $lastSilentRefreshAt")
        // Saved under the same key that onActivityCreated reads back.
        outState.putLong("LAST_SILENT_REFRESH", lastSilentRefreshAt)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val lastSilentRefreshRestored = savedInstanceState?.getLong("LAST_SILENT_REFRESH", 0) ?: 0L
        Util.logDebug("PortfolioFragment.onActivityCreated(), lastSilentRefreshRestored = $lastSilentRefreshRestored")
        // Only positive restored values replace the field; with no saved state the result is 0 and
        // the construction time is kept.
        if (lastSilentRefreshRestored > 0) {
            lastSilentRefreshAt = lastSilentRefreshRestored
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any row drag in progress before the fragment leaves the foreground.
        dragger?.cancelDrag()
        // Unregistering here mirrors registration in onResume, so broadcasts sent while paused are
        // not handled.
        LocalBroadcastManager.getInstance(App.getAppContext())
            .unregisterReceiver(drawerRefreshReceiver)
        LocalBroadcastManager.getInstance(App.getAppContext())
            .unregisterReceiver(portfolioRefreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        refresh()
        LocalBroadcastManager.getInstance(App.getAppContext())
            .registerReceiver(
                drawerRefreshReceiver,
                IntentFilter(ACTION_PORTFOLIO_DRAWER_REFRESH)
            )
        LocalBroadcastManager.getInstance(App.getAppContext())
            .registerReceiver(
                portfolioRefreshReceiver,
                IntentFilter(ACTION_PORTFOLIO_REFRESH)
            )
        // Runs after the full refresh above, and only refreshes silently once enough time has
        // passed.
        silentRefresh()
    }


}

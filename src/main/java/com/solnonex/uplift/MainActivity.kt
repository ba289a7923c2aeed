/*
 * Shows one of three tab containers at a time and fills each with its fragment only the first time
 * that tab is chosen. Switching tabs hides a fragment rather than destroying it, so its state
 * stays. Taps on the bottom navigation and the selection at launch both go through showTab. A
 * local broadcast receiver, registered in onCreate and unregistered in onDestroy, makes the bottom
 * navigation visible again when that broadcast arrives.
 */
package com.solnonex.uplift

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.solnonex.uplift.databinding.ActivityMainBinding

/**
 * The app's start: hosts the portfolio, news and alerts tabs, one fragment container each, and lets
 * the bottom navigation pick which container shows. A tab's fragment is created when it is first
 * opened.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    /**
     * Sets the bottom bar visible on each matching local broadcast; it never hides it.
     */
    private val showBottomNavReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding.bottomNav.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bottomNav.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            // Returning true lets the bar mark the tapped item as selected.
            true
        }
        // Applies the bar's current selection at launch, since setting the listener does not call
        // it.
        showTab(binding.bottomNav.selectedItemId)

        LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
            showBottomNavReceiver, IntentFilter("com.uplift.MainActivitiy.show_binding.bottomNav"))
    }

    private fun showTab(itemId: Int) {
        val tabs = listOf(
            Triple(R.id.nav_portfolio, binding.portfolioFragmentContainer, ::PortfolioFragment),
            Triple(R.id.nav_news, binding.newsFragmentContainer, ::NewsTabFragment),
            Triple(R.id.nav_alerts, binding.settingsFragmentContainer, ::SettingsTabFragment),
        )
        for ((id, container, createFragment) in tabs) {
            container.visibility = if (id == itemId) View.VISIBLE else View.GONE
            // After a recreation the fragment manager has already restored the fragment into its
            // container, so the null check avoids adding a second copy.
            if (id == itemId && supportFragmentManager.findFragmentById(container.id) == null) {
                val fragment: Fragment = createFragment()
                // commitNow adds the fragment at once, so a quick second selection of the same tab
                // finds it and does not add another.
                supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        App.recordAppOpenStats()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(showBottomNavReceiver)
    }
}

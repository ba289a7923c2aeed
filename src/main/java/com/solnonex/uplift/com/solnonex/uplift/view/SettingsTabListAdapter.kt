/*
 * Feeds the settings alert list from User.get().alerts, which is read again on every count, type
 * and bind call. The last row is always a footer. Alerts fill the rows before it, sorted, and when
 * there are none a single empty prompt row fills that place. View types are passed to RecyclerView
 * as enum ordinals.
 */
package com.solnonex.uplift.com.solnonex.uplift.view

import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solnonex.uplift.R
import com.solnonex.uplift.user.User

class SettingsTabListAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        ALERT_ITEM,
        EMPTY_PROMPT,
        FOOTER,
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.ALERT_ITEM.ordinal -> {
                AlertListItemViewHolder(activity.layoutInflater.inflate(R.layout.alert_list_item, parent, false))
            }
            ViewType.EMPTY_PROMPT.ordinal -> {
                AlertListEmptyPromptViewHolder(activity.layoutInflater.inflate(R.layout.alert_empty_prompt, parent, false))
            }
            else -> {
                val view = activity.layoutInflater.inflate(R.layout.generic_footer, parent, false)
                object : RecyclerView.ViewHolder(view) {}
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // The footer test comes first. With no alerts the item count is 2, so position 0 is
            // the prompt and position 1 is the footer.
            itemCount - 1 -> /* Last item */ {
                ViewType.FOOTER.ordinal
            }
            else -> if (User.get().alerts.isEmpty()) {
                ViewType.EMPTY_PROMPT.ordinal
            } else {
                ViewType.ALERT_ITEM.ordinal
            }
        }
    }

    /**
     * For example, 3 alerts give 4 rows.
     */
    override fun getItemCount(): Int {
        val alertCount = User.get().alerts.size
        if (alertCount == 0) {
            /* One empty prompt. One footer. */
            return 2
        }
        /* One item for each alert. One footer. */
        return alertCount + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Prompt and footer holders have no data to bind.
        if (!(holder is AlertListItemViewHolder)) {
            return;
        }
        if (position >= User.get().alerts.size) {
            return
        }
        // sortedBy is stable, so rows end up ordered by ticker, and alerts with the same ticker by
        // value from high to low. For example, AAPL 150, MSFT 300 and AAPL 200 become AAPL 200,
        // AAPL 150, MSFT 300.
        val sortedAlerts = User.get().alerts
                .sortedByDescending { it.value }
                .sortedBy { it.ticker }
        holder.bind(sortedAlerts[position])
    }
}

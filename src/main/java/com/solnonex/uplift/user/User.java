/*
 * Keeps the user's portfolios and stock alerts in one process-wide instance and keeps them in step
 * with the key-value store returned by App.getRemember(). The private constructor loads the
 * alerts, then every portfolio saved under an indexed key, and adds a starter portfolio when none
 * was saved. Each change to alerts writes only the alerts back, while each portfolio change
 * rewrites everything through syncToRemember(). Portfolio changes also send a local broadcast, so
 * screens refresh after the new state is stored. The active portfolio is a saved id kept apart
 * from the list, and lookups fall back to the first portfolio when it matches nothing.
 */
package com.solnonex.uplift.user;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solnonex.uplift.App;
import com.solnonex.uplift.PortfolioFragment;
import com.solnonex.uplift.stock.StockAlert;
import com.solnonex.uplift.stock.StockAlertManager;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
    /**
     * Created eagerly when the class is first touched, so the constructor reads storage at that
     * moment and App.getRemember() must already work.
     */
    private static final User INSTANCE = new User();
    public static User get() {
        return INSTANCE;
    }

    /**
     * Portfolio i is stored under REMEMBER_PORTFOLIO_PREFIX + i, and REMEMBER_NUM_PORTFOLIOS holds
     * how many indexes the constructor reads back.
     */
    private static final String REMEMBER_NUM_PORTFOLIOS = "com.solnonex.user.num_portfolios";
    private static final String REMEMBER_PORTFOLIO_PREFIX = "com.solnonex.user.portfolio_";
    private static final String REMEMBER_ALERTS = "com.solnonex.user.alerts";

    /**
     * The active portfolio is saved by id, not by list index, so reordering the list does not
     * change which portfolio is active.
     */
    private static final String REMEMBER_ACTIVE_PORTFOLIO_ID = "com.uptick.user.active_portfolio_id";

    private ArrayList<Portfolio> mPortfolios;
    private StockAlertManager mAlerts;
    private boolean mHasBackdoorSubscription;
    private boolean mIsDebugUser;

    public boolean hasBackdoorSubscription() {
        return mHasBackdoorSubscription;
    }

    public boolean isDebugUser() {
        return mIsDebugUser;
    }

    /**
     * Falls back to the first portfolio's id when nothing is saved; this needs a non-empty list,
     * which the constructor guarantees.
     */
    private int getActivePortfolioId() {
        int defaultId = mPortfolios.get(0).getId();
        return App.getRemember().getInt(REMEMBER_ACTIVE_PORTFOLIO_ID, defaultId);
    }

    public void setActivePortfolio(Portfolio portfolio) {
        // Only ids of portfolios in the list are saved; this writes the preference but neither
        // syncs the portfolios nor broadcasts.
        if (portfolio == null || !hasPortfolioWithId(portfolio.getId())) {
            return;
        }
        App.getRemember().putInt(REMEMBER_ACTIVE_PORTFOLIO_ID, portfolio.getId());
    }

    private String getRememberKeyForPortfolio(int num) {
        // For example, num 2 gives the prefix followed by "2".
        return REMEMBER_PORTFOLIO_PREFIX + num;
    }

    private void syncToRemember(@Nullable Portfolio portfolio, int num) {
        if (portfolio == null) {
            return;
        }
        if (num < 0) {
            Log.w("Uplift", "Trying to sync a portfolio with invalid index!");
            return;
        }
        String key = getRememberKeyForPortfolio(num);
        App.getRemember().putJsonObject(key, portfolio.toJson());
    }

    /**
     * Rewrites indexes 0 to size-1 and then the count. Shrinking from 3 to 2 portfolios leaves the
     * old index-2 entry in storage, but the constructor reads only up to the count.
     */
    public void syncToRemember() {
        syncAlertsToRemember();
        for (int i = 0; i < mPortfolios.size(); i++) {
            syncToRemember(mPortfolios.get(i), i);
        }
        App.getRemember().putInt(REMEMBER_NUM_PORTFOLIOS, mPortfolios.size());
    }

    private void syncAlertsToRemember() {
        if (mAlerts != null) {
            App.getRemember().putJsonObject(REMEMBER_ALERTS, mAlerts.toJson());
        }
    }

    /* JSON */
    public JSONObject toJson() {
        // Produces {"portfolios": [...], "alerts": {...}}; a JSONException is only logged, so the
        // caller may get a partly filled object.
        JSONObject json = new JSONObject();
        JSONArray portfoliosArr = new JSONArray();
        for (Portfolio p : mPortfolios) {
            portfoliosArr.put(p.toJson());
        }
        try {
            json.put("portfolios", portfoliosArr);
            json.put("alerts", mAlerts.toJson());
        } catch (JSONException ex) {
            Log.w("Uplift", "Couldn't serialize User object");
        }
        return json;
    }

    public List<StockAlert> getAlerts(String ticker) {
        // Without an alert manager, callers get a new empty list rather than null.
        if (mAlerts != null) {
            return mAlerts.getAlerts(ticker);
        } else {
            return new ArrayList<>();
        }
    }

    public List<StockAlert> getAlerts() {
        if (mAlerts != null) {
            return mAlerts.getAlerts();
        } else {
            return new ArrayList<>();
        }
    }

    public void addAlert(StockAlert alert) {
        // Writes to storage only when the manager reports that the alerts changed.
        if (mAlerts != null && mAlerts.addAlert(alert)) {
            syncAlertsToRemember();
        }
    }

    public void removeAlert(StockAlert alert) {
        if (mAlerts != null && mAlerts.removeAlert(alert)) {
            syncAlertsToRemember();
        }
    }

    public void modifyAlert(StockAlert oldAlert, StockAlert newAlert) {
        if (mAlerts != null && mAlerts.modifyAlert(oldAlert, newAlert)) {
            syncAlertsToRemember();
        }
    }

    public int getNumAlertsForTicker(String ticker) {
        if (mAlerts == null) {
            return 0;
        }
        return mAlerts.getAlerts(ticker).size();
    }

    public void clearAlertsForTicker(String ticker) {
        if (mAlerts != null && mAlerts.clearAlertsForTicker(ticker)) {
            syncAlertsToRemember();
        }
    }

    /* Portfolio Management */

    public boolean addPortfolio(@Nullable Portfolio portfolio) {
        // Rejects duplicate ids; the new portfolio is stored but does not become active, and no
        // broadcast is sent.
        if (portfolio == null || hasPortfolioWithId(portfolio.getId())) {
            return false;
        }
        mPortfolios.add(portfolio);
        syncToRemember();
        return true;
    }

    private boolean hasPortfolioWithId(int id) {
        for (Portfolio p : mPortfolios) {
            if (p == null) { continue; }
            if (p.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDefaultPortfolio() {
        // True only when there is a single portfolio whose stocks equal the starter list.
        return mPortfolios.size() == 1 && getPortfolio().getStocks().equals(Portfolio.getStarterStocks());
    }

    public boolean hasNotAddedAnyStocksOrAlerts() {
        if (hasDefaultPortfolio()) {
            return getAlerts().isEmpty();
        }
        return false;
    }

    public Portfolio getPortfolio() {
        // Null entries are skipped; if the saved id matches no portfolio, for example after a
        // delete, the first portfolio is used.
        int activeId = getActivePortfolioId();
        for (Portfolio p : mPortfolios) {
            if (p == null) { continue; }
            if (p.getId() == activeId) {
                return p;
            }
        }
        return mPortfolios.get(0);
    }

    public ArrayList<Portfolio> getPortfolios() {
        // Returns the live list; changes made through it are not stored until syncToRemember()
        // runs.
        return mPortfolios;
    }

    public int getTotalNumStocksTracked() {
        int sum = 0;
        for (Portfolio portfolio : getPortfolios()) {
            sum += portfolio.getStocks().size();
        }
        return sum;
    }

    public void addToPortflio(String ticker) {
        // Acts on the active portfolio and only stores and broadcasts when the portfolio reports a
        // change.
        if (getPortfolio().add(ticker)) {
            syncToRemember();
            LocalBroadcastManager.getInstance(App.getAppContext())
                    .sendBroadcast(new Intent(Portfolio.PORTFOLIO_CHANGED));
        }
    }

    public void removeFromPortfolio(String ticker) {
        if (getPortfolio().remove(ticker)) {
            syncToRemember();
            LocalBroadcastManager.getInstance(App.getAppContext())
                    .sendBroadcast(new Intent(Portfolio.PORTFOLIO_CHANGED));

        }
    }

    public void moveItemInPortfolio(int fromPosition, int toPosition) {
        if (getPortfolio().move(fromPosition, toPosition)) {
            syncToRemember();
            LocalBroadcastManager.getInstance(App.getAppContext())
                    .sendBroadcast(new Intent(Portfolio.PORTFOLIO_CHANGED));
        }
    }

    public void movePortfolio(int fromPosition, int toPosition) {
        // Out-of-range or equal positions leave the list and storage untouched.
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition ||
                fromPosition >= mPortfolios.size() || toPosition >= mPortfolios.size()) {
            return;
        }
        Portfolio portfolio = mPortfolios.get(fromPosition);
        List<Portfolio> result = new ArrayList<>();
        // Copies every other portfolio and inserts the moved one once the copy reaches toPosition.
        // For [A,B,C,D] moving 0 to 2: B and C are copied, A is inserted at size 2, then D
        // follows, giving [B,C,A,D].
        for (int i = 0; i < mPortfolios.size(); i++) {
            if (result.size() == toPosition) {
                result.add(portfolio);
            }
            Portfolio temp = mPortfolios.get(i);
            if (!Util.equal(temp, portfolio)) {
                result.add(temp);
            }
        }
        // Covers a move to the last index, which the loop never reaches: [A,B,C] moving 0 to 2
        // gives [B,C] and then A.
        if (result.size() == toPosition) {
            result.add(portfolio);
        }
        mPortfolios.clear();
        mPortfolios.addAll(result);
        syncToRemember();
        LocalBroadcastManager.getInstance(App.getAppContext())
                .sendBroadcast(new Intent(PortfolioFragment.ACTION_PORTFOLIO_DRAWER_REFRESH));
    }

    /**
     * Returns null when no portfolio has the id.
     */
    public Portfolio getPortfolio(int id) {
        for (Portfolio portfolio : mPortfolios) {
            if (portfolio.getId() == id) {
                return portfolio;
            }
        }
        return null;
    }

    public void renamePortfolio(int id, @NonNull String newName) {
        Portfolio portfolio = getPortfolio(id);
        if (portfolio != null) {
            portfolio.setName(newName);
            syncToRemember();
            LocalBroadcastManager.getInstance(App.getAppContext())
                    .sendBroadcast(new Intent(PortfolioFragment.ACTION_PORTFOLIO_DRAWER_REFRESH));
        }
    }

    public void deletePortfolio(int id) {
        // At least one portfolio always remains, which getActivePortfolioId() and getPortfolio()
        // rely on.
        if (mPortfolios.size() <= 1) {
            // We don't allow deleting the last portfolio
            return;
        }
        List<Portfolio> toKeep = new ArrayList<>();
        // An unknown id removes nothing, yet storage is still rewritten and the refresh broadcast
        // still sent.
        for (Portfolio portfolio : mPortfolios) {
            if (portfolio.getId() != id) {
                toKeep.add(portfolio);
            }
        }
        mPortfolios.clear();
        mPortfolios.addAll(toKeep);
        syncToRemember();
        LocalBroadcastManager.getInstance(App.getAppContext())
                .sendBroadcast(new Intent(PortfolioFragment.ACTION_PORTFOLIO_DRAWER_REFRESH));
    }

    public boolean portfolioHasStock(String ticker) {
        return getPortfolio().hasStock(ticker);
    }

    /* Portfolio Stock Access */
    public List<String> getStocks() {
        // Always reads from the active portfolio.
        return getPortfolio().getStocks();
    }

    private User() {
        // Alerts load first; the manager is built even when nothing was stored, and then it
        // receives null.
        JSONObject alertsJson = App.getRemember().getJsonObject(REMEMBER_ALERTS, null);
        mAlerts = new StockAlertManager(alertsJson);
        mPortfolios = new ArrayList<>();
        // Indexes without stored JSON are skipped, so the list can end up shorter than the stored
        // count.
        int total = App.getRemember().getInt(REMEMBER_NUM_PORTFOLIOS, 0);
        for (int i = 0; i < total; i++) {
            String key = getRememberKeyForPortfolio(i);
            JSONObject portfolioJson = App.getRemember().getJsonObject(key, null);
            if (portfolioJson != null) {
                mPortfolios.add(new Portfolio(portfolioJson));
            }
        }

        if (mPortfolios.isEmpty()) {
            // No saved portfolios, so start the
            // user off with a starter portfolio
            mPortfolios.add(Portfolio.createStarterPortfolio());
            // Only the count is written here; the starter portfolio itself is saved by the next
            // syncToRemember().
            App.getRemember().putInt(REMEMBER_NUM_PORTFOLIOS, 1);
        }

        try { // Special portfolio names unlock hidden features
            for (Portfolio portfolio : mPortfolios) {
                if (portfolio == null || Util.isEmpty(portfolio.getName())) {
                    continue;
                }
                // Case-insensitive substring match. The flags are set only once, when the instance
                // is built, so renaming a portfolio takes effect only in a new process.
                if (portfolio.getName().toLowerCase().contains("more magic")) {
                    mHasBackdoorSubscription = true;
                }
                if (portfolio.getName().toLowerCase().contains("debug me")) {
                    mIsDebugUser = true;
                }
            }
        } catch (Exception ignored) {}
    }
}

/*
 * Loads alerts from a JSON object shaped {"alerts": [...]}, passes each through addAlert, and
 * writes the same shape back with toJson. Every method that touches the list is synchronized on
 * the manager, and readers get copies, so callers can iterate without holding the lock. getTickers
 * is a static helper over any alert list.
 */
package com.solnonex.uplift.stock;

import android.util.Log;

import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's price alerts in the order they were added. Only valid alerts are kept, each once; the
 * changing methods return whether anything changed, so the caller knows when to persist.
 */
public class StockAlertManager {
    private final List<StockAlert> mAlerts = new ArrayList<>();

    public StockAlertManager(JSONObject json) {
        // A null object, a missing array or non-object entries give an empty or shorter list;
        // invalid and duplicate alerts are dropped by addAlert.
        JSONArray alerts = json == null ? null : json.optJSONArray("alerts");
        for (int i = 0; alerts != null && i < alerts.length(); i++) {
            JSONObject alertJson = alerts.optJSONObject(i);
            if (alertJson != null) {
                addAlert(StockAlert.fromJson(alertJson));
            }
        }
    }

    public synchronized JSONObject toJson() {
        JSONArray alerts = new JSONArray();
        for (StockAlert alert : mAlerts) {
            alerts.put(alert.toJson());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("alerts", alerts);
        } catch (JSONException e) {
            Log.e("Uplift", "Couldn't write alerts to json");
        }
        return json;
    }

    public synchronized List<StockAlert> getAlerts() {
        // Returns a copy, so later changes do not reach the caller's list.
        return new ArrayList<>(mAlerts);
    }

    public synchronized List<StockAlert> getAlerts(String ticker) {
        List<StockAlert> alerts = new ArrayList<>();
        for (StockAlert alert : mAlerts) {
            if (Util.equal(alert.getTicker(), ticker)) {
                alerts.add(alert);
            }
        }
        return alerts;
    }

    public synchronized boolean addAlert(StockAlert alert) {
        // Duplicates are judged by equals, so a second alert with the same ticker, direction and
        // value is refused.
        if (!StockAlert.isValid(alert) || mAlerts.contains(alert)) {
            return false;
        }
        return mAlerts.add(alert);
    }

    public synchronized boolean removeAlert(StockAlert alert) {
        return mAlerts.remove(alert);
    }

    public synchronized boolean modifyAlert(StockAlert oldAlert, StockAlert newAlert) {
        int index = mAlerts.indexOf(oldAlert);
        // A null or absent oldAlert fails at indexOf, so oldAlert.equals is only reached for a
        // stored alert.
        if (index < 0 || !StockAlert.isValid(newAlert) || oldAlert.equals(newAlert)) {
            return false;
        }
        mAlerts.remove(index);
        // If newAlert is already stored elsewhere, the old one is just removed: editing A into B
        // in [A, B] leaves [B] and still returns true.
        if (!mAlerts.contains(newAlert)) {
            mAlerts.add(index, newAlert);
        }
        return true;
    }

    public synchronized boolean clearAlertsForTicker(String ticker) {
        // True when at least one alert for the ticker was removed.
        return mAlerts.removeIf(alert -> Util.equal(alert.getTicker(), ticker));
    }

    /** Each alerted ticker once, in the order of the alerts. */
    public static List<String> getTickers(List<StockAlert> alerts) {
        // LinkedHashSet keeps the first appearance: alerts for MSFT, AAPL, MSFT give [MSFT, AAPL].
        LinkedHashSet<String> tickers = new LinkedHashSet<>();
        if (alerts != null) {
            for (StockAlert alert : alerts) {
                if (StockAlert.isValid(alert)) {
                    tickers.add(alert.getTicker());
                }
            }
        }
        return new ArrayList<>(tickers);
    }
}

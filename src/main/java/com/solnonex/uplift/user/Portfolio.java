/*
 * Holds a named, ordered list of stock symbols with an id drawn from a persisted counter, and
 * converts it to and from JSON. Symbols read from or written to JSON are uppercased and trimmed,
 * with empty entries dropped. add, move and remove edit the list in place, and getStocks exposes a
 * read-only view of it. Equality and hash code depend on the id alone, so two portfolios with the
 * same id compare equal whatever their names or stocks.
 */
package com.solnonex.uplift.user;

import android.text.TextUtils;
import android.util.Log;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Portfolio {
    private static final String REMEMBER_NEXT_INT = "com.uptick.Portfolio.next_int";
    public static final String PORTFOLIO_CHANGED = "com.solnonex.Portfolio.portfolio_changed";
    private final List<String> mStocks;
    private final int mId;
    private String mName;

    /**
     * Reads the stored counter (0 when none is stored), saves the next value and returns the value
     * it read, so ids run 0, 1, 2 and continue across launches. The method is synchronized so that
     * two threads in this process cannot read the same value before either writes.
     */
    public static synchronized int generateNextId() {
        int nextId = App.getRemember().getInt(REMEMBER_NEXT_INT, 0);
        App.getRemember().putInt(REMEMBER_NEXT_INT, nextId + 1);
        return nextId;
    }

    public static Portfolio createStarterPortfolio() {
        return new Portfolio(getDefaultName(), getStarterStocks());
    }

    /**
     * Copies the given list, so the caller's later changes don't reach this portfolio. A null name
     * falls back to the default name, and each call takes a fresh id.
     */
    public Portfolio(String name, List<String> stocks) {
        mName = Util.defaultIfNull(name, getDefaultName()).trim();
        mStocks = new ArrayList<>(stocks);
        mId = generateNextId();
    }

    /**
     * A null json yields an empty portfolio with the default name and a new id. A missing name
     * becomes an empty string through optString, and getName then replaces it with the default
     * name.
     */
    public Portfolio(JSONObject json) {
        mName = Util.defaultIfNull(json == null ? null : json.optString("name"), getDefaultName()).trim();
        mId = json == null ? generateNextId() : json.optInt("id", generateNextId());
        mStocks = new ArrayList<>();

        if (json != null && json.optJSONArray("stocks") != null) {
            JSONArray jsonStocks = json.optJSONArray("stocks");
            for (int i = 0; i < jsonStocks.length(); i++) {
                String stock = jsonStocks.optString(i);
                // Duplicates are kept here; only add guards against them.
                if (!Util.isEmpty(stock)) {
                    mStocks.add(stock.toUpperCase().trim());
                }
            }
        }
    }

    public static List<String> getStarterStocks() {
        return Util.newList("DIA", "SPY", "GOOGL");
    }

    private static String getDefaultName() {
        return App.getDefinedString(R.string.portfolio);
    }

    public JSONObject toJson() {
        JSONArray stocksArray = new JSONArray();
        for (String stock : mStocks) {
            if (!Util.isEmpty(stock)) {
                stocksArray.put(stock.toUpperCase().trim());
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("id", mId);
            json.put("name", Util.defaultIfNull(mName, ""));
            json.put("stocks", stocksArray);
        } catch (JSONException e) {
            Log.e("Uplift", "Couldn't write portfolio to json");
        }
        return json;
    }

    public boolean isEmpty() {
        return Util.isEmpty(mStocks);
    }

    public boolean hasStock(String symbol) {
        return mStocks.contains(symbol);
    }

    /**
     * New symbols go to the top. The check is an exact string match, so symbols differing only in
     * case count as distinct.
     */
    public boolean add(String stock) {
        if (!mStocks.contains(stock)) {
            mStocks.add(0, stock);
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the list, inserting the moved symbol once the new list reaches toPosition. For
     * [A,B,C,D], moving 0 to 2 skips A, collects B and C, inserts A at size 2 and then appends D,
     * giving [B,C,A,D]. Out-of-range or equal positions return false and leave the list unchanged.
     */
    public boolean move(int fromPosition, int toPosition) {
        if (fromPosition >= 0 && toPosition >= 0 && fromPosition < mStocks.size()
                && toPosition < mStocks.size() && fromPosition != toPosition) {
            String fromStock = mStocks.get(fromPosition);
            List<String> newStocks = new ArrayList<>();
            for (int i = 0; i < mStocks.size(); i++) {
                if (newStocks.size() == toPosition) {
                    newStocks.add(fromStock);
                }
                String stock = mStocks.get(i);
                if (!Util.equal(stock, fromStock)) {
                    newStocks.add(stock);
                }
            }
            // Covers a move to the last index, which the loop never reaches because the new list
            // is one element short at its end.
            if (newStocks.size() == toPosition) {
                newStocks.add(fromStock);
            }
            mStocks.clear();
            mStocks.addAll(newStocks);
            return true;
        }
        return false;
    }

    public boolean remove(String stock) {
        return mStocks.remove(stock);
    }

    public String getName() {
        return TextUtils.isEmpty(mName) ? getDefaultName() : mName;
    }

    public void setName(String name) {
        // Blank names are ignored, so the current name stays.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim())) {
            mName = name.trim();
        }
    }

    public int getId() {
        return mId;
    }

    public List<String> getStocks() {
        return Collections.unmodifiableList(mStocks);
    }

    /**
     * Gives each row an id from its symbol's hash, so a symbol keeps the same id after being
     * moved. An out-of-range position or an empty list gives -1.
     */
    public int getItemId(int position) {
        if (position < 0 || Util.isEmpty(mStocks) || position >= mStocks.size()) {
            return -1;
        }
        return Util.defaultIfNull(mStocks.get(position), "").hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Portfolio portfolio = (Portfolio) o;

        return mId == portfolio.mId;
    }

    @Override
    public int hashCode() {
        return mId;
    }
}

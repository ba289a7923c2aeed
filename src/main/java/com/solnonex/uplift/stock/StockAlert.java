/*
 * Holds one price alert as ticker, field, direction and threshold, and decides against a quote
 * whether it has fired. Construction never validates, so consumers check isValid, and shouldFire
 * refuses invalid alerts. A changed alert is a new object, made by the value-copying constructor
 * or by Builder for a new direction. equals, hashCode and the notification id all derive from the
 * same four fields.
 */
package com.solnonex.uplift.stock;

import android.util.Log;

import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An immutable price alert: fires when the ticker's price is at or past the value in the alert's
 * direction. A NaN value means the user has not entered one yet.
 */
public class StockAlert {
    public enum Type {
        ABOVE,
        BELOW
    }

    public enum Field {
        PRICE
    }

    private final String mTicker;
    private final Field mField;
    private final Type mType;
    private final double mValue;

    public StockAlert(String ticker, Field field, Type type, double value) {
        mTicker = ticker;
        mField = field;
        mType = type;
        mValue = value;
    }

    /**
     * Copies ticker, field and direction and swaps in newValue.
     */
    public StockAlert(StockAlert source, double newValue) {
        this(source.mTicker, source.mField, source.mType, newValue);
    }

    /**
     * Only the direction can be changed; the other three fields are copied unchanged from the
     * source alert.
     */
    public static class Builder {
        private final String mTicker;
        private final Field mField;
        private Type mType;
        private final double mValue;

        public Builder(StockAlert source) {
            mTicker = source.mTicker;
            mField = source.mField;
            mType = source.mType;
            mValue = source.mValue;
        }

        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public StockAlert build() {
            return new StockAlert(mTicker, mField, mType, mValue);
        }
    }

    /**
     * A null alert, an empty ticker, a missing field or direction, or a NaN value each make it
     * invalid.
     */
    public static boolean isValid(StockAlert alert) {
        return alert != null && !Util.isEmpty(alert.mTicker) && alert.mField != null
                && alert.mType != null && !Double.isNaN(alert.mValue);
    }

    /** Unknown or missing fields give an alert that isValid rejects. */
    public static StockAlert fromJson(JSONObject json) {
        Field field = null;
        Type type = null;
        try {
            // A missing key reads as an empty string, which valueOf rejects; if field fails, type
            // is never parsed and stays null too.
            field = Field.valueOf(json.optString("field"));
            type = Type.valueOf(json.optString("type"));
        } catch (IllegalArgumentException ignored) {
        }
        return new StockAlert(json.optString("ticker", ""), field, type, json.optDouble("value", Double.NaN));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ticker", mTicker);
            json.put("field", mField == null ? null : mField.name());
            json.put("type", mType == null ? null : mType.name());
            // org.json refuses NaN, so an unset value is left out, and fromJson reads the absent
            // key back as NaN.
            if (!Double.isNaN(mValue)) {
                json.put("value", mValue);
            }
        } catch (JSONException e) {
            Log.e("Uplift", "Couldn't write stock alert to json");
        }
        return json;
    }

    public String getTicker() {
        return mTicker;
    }

    public double getValue() {
        return mValue;
    }

    public Type getType() {
        return mType;
    }

    /** Stable across launches for the same alert, since StockAlertLog stores it. */
    public int getNotificationId() {
        // String.hashCode of text such as "GOOGL|PRICE|ABOVE|150.0" depends only on these fields,
        // so equal alerts share an id; unequal alerts can still collide.
        return (mTicker + "|" + mField + "|" + mType + "|" + mValue).hashCode();
    }

    public String getNotificationString(String currency) {
        // Any type other than ABOVE, including null, reads as below.
        int direction = mType == Type.ABOVE ? R.string.above : R.string.below;
        return mTicker + " " + App.getDefinedString(direction).toLowerCase() + " "
                + Util.formatStockPrice(mValue, currency);
    }

    public boolean shouldFire(YahooStockV2 quote) {
        if (!isValid(this) || !YahooStockV2.isValid(quote)) {
            return false;
        }
        // Both bounds are inclusive: an ABOVE alert at 150 fires on a price of exactly 150.
        return mType == Type.ABOVE ? quote.getPrice() >= mValue : quote.getPrice() <= mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StockAlert other = (StockAlert) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // text the hash code is built from.
        return Util.equal(mTicker, other.mTicker) && mField == other.mField && mType == other.mType
                && Double.compare(mValue, other.mValue) == 0;
    }

    @Override
    public int hashCode() {
        return getNotificationId();
    }

    @Override
    public String toString() {
        return "StockAlert{" + mTicker + " " + mField + " " + mType + " " + mValue + "}";
    }
}

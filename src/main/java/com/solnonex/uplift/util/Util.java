/*
 * Static helpers shared across the app: null-or-empty checks, a reversible character scramble
 * built from a letter rotation and an XOR pass, number formatting for prices, market caps and
 * volumes, recursive view-tree searches, and device queries for battery, connectivity and screen
 * metrics. Many helpers reach the system through the application context held by App, so that
 * context must exist before they run. The view helpers all funnel through one recursive findViews
 * walk: the typed search, the typeface setter and applyRecursively each collect their views from
 * it first. Several methods catch exceptions and return a fallback such as an empty string, NaN,
 * false or true instead of throwing.
 */
package com.solnonex.uplift.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.solnonex.uplift.App;
import com.solnonex.uplift.R;
import com.solnonex.uplift.user.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class Util {

    /**
     * A yes/no test that findViews runs on each view to decide whether to collect it.
     */
    public interface Predicate<T> {
        boolean apply(T input);
    }

    /**
     * A callback run for its side effect; applyRecursively calls it once for each view in a
     * subtree.
     */
    public interface Function<T> {
        void apply(T input);
    }

    /**
     * Returned by unixTimeToNewsTime when no age can be shown: a non-positive timestamp, a
     * timestamp in the future, or an age over 90 days.
     */
    public static final String GARBAGE = "";
    public static final String NO_PRICE = "";
    public static final String NO_CURRENCY = "NO_CURRENCY";

    /**
     * Thresholds for scaling market caps and volumes; Math.pow returns these powers of ten
     * exactly, so the long casts lose nothing.
     */
    private static final long ONE_TRILLION = (long) Math.pow(10, 12);
    private static final long ONE_BILLION = (long) Math.pow(10, 9);
    private static final long ONE_MILLION = (long) Math.pow(10, 6);
    public static final long ONE_HOUR_IN_MILLIS = 60 * 60 * 1000L;
    /**
     * 24 × 3,600,000 = 86,400,000 milliseconds.
     */
    public static final long ONE_DAY_IN_MILLIS = 24 * ONE_HOUR_IN_MILLIS;
    public static final long ONE_MINUTE_IN_MILLIS = 60 * 1000L;

    /**
     * An empty state set; passing it to Drawable.setState drops pressed, focused and other states
     * so the drawable draws its default look.
     */
    private static final int[] EMPTY_STATE = new int[0];

    private static final Object LOG_FILE_WRITE_LOCK = new Object();
    /**
     * Used by formatLogDate; hh is the 12-hour hour, so the trailing a marker tells morning from
     * afternoon, and the default locale and time zone apply because none is set.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

    // (Really) rudimentary XOR encoding.
    public static String magicEncode(String unencoded) {
        if (isEmpty(unencoded)) {
            return unencoded;
        }

        // Both passes undo themselves when run twice, but they don't commute, because the rotation
        // changes which characters the XOR sees; so decoding must run them in the reverse order
        // from encoding.
        return encode1(encode2(unencoded));
    }

    public static String magicDecode(String encoded) {
        if (isEmpty(encoded)) {
            return encoded;
        }

        // Reverses magicEncode: encode1 undoes the outer rotation, then encode2 undoes the inner
        // XOR, giving back the input for characters in the printable range 32 to 126.
        return encode2(encode1(encoded));
    }

    public static String encode1(String value) {
        if (isEmpty(value)) {
            return value;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Rotates letters by 13 places within their own case and leaves everything else alone,
            // e.g. 'a' becomes 'n', 'n' becomes 'a' and 'M' becomes 'Z'; since 13 + 13 = 26,
            // applying it twice gives the original.
            if (c >= 'a' && c <= 'm' || c >= 'A' && c <= 'M') {
                c += 13;
            } else if (c >= 'n' && c <= 'z' || c >= 'N' && c <= 'Z') {
                c -= 13;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    public static String encode2(String value) {
        if (isEmpty(value)) {
            return value;
        }

        StringBuilder builder = new StringBuilder();
        String password = "" + "" + "";
        for (int i = 0; i < value.length(); i++) {
            // Character i is XORed with key character i % 200, so the key repeats every 200
            // characters of input.
            char c = (char) (value.charAt(i) ^ password.charAt(i % 200));
            // A result outside printable ASCII (32 to 126) is dropped and the original character
            // kept; a second pass sees that same character, finds the XOR still unprintable and
            // keeps it again, which is what makes the pass undo itself.
            if (c < ' ' || c >= 127) {
                c = value.charAt(i);
            }
            builder.append(c);
        }

        return builder.toString();
    }

    /**
     * These overloads count null as empty, so callers can skip a separate null check.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    // Some people like having null represented as 'null'. I don't.
    public static String safeString(Object object) {
        // Gives an empty string for null instead of the text "null".
        if (object == null) {
            return "";
        } else {
            return object.toString();
        }
    }

    public static <K, V> V getOrElse(Map<K, V> map, K key, V elseValue) {
        // Uses containsKey rather than a null check, so a key present with a null value returns
        // null, not elseValue; the map itself must not be null.
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return elseValue;
        }
    }

    /**
     * Copies the varargs into a new mutable ArrayList; a null array gives an empty list through
     * toList.
     */
    public static <T> ArrayList<T> newList(T... items) {
        return toList(items);
    }

    public static <T> HashSet<T> newSet(T... items) {
        // Duplicates collapse, e.g. newSet("a", "a", "b") holds two elements.
        return new HashSet<>(newList(items));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            // Check if no view has focus:
            View focusedView = activity.getCurrentFocus();
            // The window token comes from the focused view, so with nothing focused the keyboard
            // is left as it is.
            if (focusedView != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it open,
            // using SHOW_IMPLICIT as the show flag.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static String urlEncode(String stuff) {
        if (isEmpty(stuff)) {
            return "";
        }

        try {
            // Form encoding in UTF-8, so "a b&c" becomes "a+b%26c"; null or empty input gives an
            // empty string before this is reached.
            return URLEncoder.encode(stuff, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String formatDouble(double value) {
        // NaN and infinities give an empty string rather than "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }

        return String.format(Locale.getDefault(), "", value);
    }

    public static String formatPercent(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }

        return String.format(Locale.getDefault(), "", value);
    }

    private static String getCurrencySymbol(String symbol) {
        return "";
    }

    public static String formatStockPrice(double value, String currency) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }

        // Negative prices take their own branch and pass Math.abs(value), so the number handed to
        // the formatter is never negative.
        if (value < 0) {
            return String.format(Locale.getDefault(), "", getCurrencySymbol(currency), Math.abs(value));
        } else {
            return String.format(Locale.getDefault(), "", getCurrencySymbol(currency), value);
        }
    }

    public static String formatMarketCap(double value, String currency) {
        // Zero and negative caps also give an empty string, as do NaN and infinities.
        if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0) {
            return "";
        }

        // The comparisons are strict, so exactly 1e9 falls to the million branch and is passed as
        // 1000; 2.5e12 goes to the trillion branch and is passed as 2.5.
        if (value > Util.ONE_TRILLION) {
            return String.format(Locale.getDefault(), "", getCurrencySymbol(currency),
                    value / Util.ONE_TRILLION);
        } else if (value > Util.ONE_BILLION) {
            return String.format(Locale.getDefault(), "", getCurrencySymbol(currency),
                    value / Util.ONE_BILLION);
        } else if (value > Util.ONE_MILLION) {
            return String.format(Locale.getDefault(), "", getCurrencySymbol(currency),
                    value / Util.ONE_MILLION);
        } else {
            return String.format(Locale.getDefault(), "", getCurrencySymbol(currency),
                    value);
        }
    }

    public static String formatVolume(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || value <= 0) {
            return "";
        }

        // Same scaling as formatMarketCap without a currency, e.g. 3,400,000 is passed as 3.4 and
        // 999,999 is passed unscaled.
        if (value > Util.ONE_TRILLION) {
            return String.format(Locale.getDefault(), "", value / Util.ONE_TRILLION);
        } else if (value > Util.ONE_BILLION) {
            return String.format(Locale.getDefault(), "", value / Util.ONE_BILLION);
        } else if (value > Util.ONE_MILLION) {
            return String.format(Locale.getDefault(), "", value / Util.ONE_MILLION);
        } else {
            return String.format(Locale.getDefault(), "", value);
        }
    }

    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes up no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void clearDrawableState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(EMPTY_STATE);
        }
    }

    public static void setItemDragState(AbstractDraggableItemViewHolder holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }

        // Drag flags come from the drag-and-drop library's view holder; the background changes
        // only when the high bit tested below is set.
        final int dragState = holder.getDragStateFlags();

        // Only update the background once the drag state has been updated.
        if ((dragState & 0x80000000) != 0) {
            int bg;

            // Bit 2 is tested before bit 1, so when both are set the active-drag background wins;
            // with neither set the item gets its normal background.
            if ((dragState & 2) != 0) {
                bg = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0) {
                bg = R.drawable.bg_item_dragging_state;
            } else {
                bg = R.drawable.bg_item_normal_state;
            }

            holder.itemView.setBackgroundResource(bg);
        }
    }

    public static void showToast(String message) {
        // A null or empty message shows nothing.
        if (!isEmpty(message)) {
            Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int stringRes) {
        // Uses the application context, so it can be called without an activity at hand.
        Toast.makeText(App.getAppContext(), stringRes, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("ConstantConditions")
    public static void showStyledToast(Context context, int toastMessageId) {
        try {
            // The toast is built on the application context while the tint color is resolved from
            // the given context; any exception along the chain, such as a null toast view, falls
            // back to a plain toast with the same text.
            Toast toast = Toast.makeText(App.getAppContext(), toastMessageId, Toast.LENGTH_SHORT);
            toast.getView().getBackground().setColorFilter(ContextCompat.getColor(context,
                    R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
            toast.show();
        } catch (Exception e) {
            showToast(toastMessageId);
        }
    }

    // opt* is sketchy.
    public static String optString(JSONObject json, String fieldName, String fallback) {
        // A JSON null comes back from optString as the text "null", so any value that reads "null"
        // after trimming, e.g. " null ", returns fallback; an absent key reaches the last
        // optString, which also returns fallback.
        return (json.optString(fieldName) == null || "null".equals(json.optString(fieldName).trim()))
                ? fallback
                : json.optString(fieldName, fallback);
    }

    /**
     * colorId is a color resource id resolved through the context; items without an icon are
     * skipped.
     */
    public static void tintMenuIcons(Context context, Menu menu, int colorId) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item == null || item.getIcon() == null) {
                continue;
            }

            Drawable icon = item.getIcon();
            // Tints the icon drawable in place with SRC_ATOP; setting it back on the item
            // refreshes the menu.
            icon.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    // Kinda like Java 8 streams.
    public static List<View> findViews(View view, Predicate<View> predicate) {
        ArrayList<View> views = new ArrayList<>();

        // A null view or predicate gives an empty list, which also ends the recursion at null
        // children.
        if (view == null || predicate == null) {
            return views;
        }

        // Preorder depth-first: a parent is tested before its children, and children are visited
        // in index order.
        if (predicate.apply(view)) {
            views.add(view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views.addAll(findViews(group.getChildAt(i), predicate));
            }
        }

        return views;
    }

    public static <T> List<T> findViews(View view, final Class<T> clazz) {
        List<View> views = findViews(view, new Predicate<View>() {
            @Override
            public boolean apply(View input) {
                // isInstance also matches subclasses, so asking for TextView also returns buttons
                // and edit texts.
                return clazz.isInstance(input);
            }
        });

        List<T> result = new ArrayList<>();
        for (View v : views) {
            // The unchecked cast matches the isInstance filter above.
            result.add((T) v);
        }

        return result;
    }

    public static void applyTypefaceRecursively(View view, Typeface typeface) {
        // The root is included when it is itself a TextView.
        for (TextView tv : findViews(view, TextView.class)) {
            tv.setTypeface(typeface);
        }
    }

    public static void applyRecursively(View view, Function<View> function) {
        // The full list is gathered before the callback runs, so views the callback adds during
        // the loop are not visited.
        List<View> views = findViews(view, new Predicate<View>() {
            @Override
            public boolean apply(View input) {
                return true;
            }
        });

        for (View v : views) {
            function.apply(v);
        }
    }

    // CheckResult stops naive mistakes.
    @CheckResult
    public static boolean equal(Object o1, Object o2) {
        // Two nulls are equal; one null and one non-null are not.
        if (o1 == null && o2 == null) {
            return true;
        }

        if (o1 != null && o2 != null) {
            return o1.equals(o2);
        }

        return false;
    }

    public static boolean equal(double d1, double d2) {
        // An absolute tolerance of 1e-5, so 1.000001 and 1.000009 count as equal; NaN never equals
        // anything, because every comparison with NaN is false.
        return Math.abs(d1 - d2) < 1e-5;
    }

    public static boolean equal(float f1, float f2) {
        return Math.abs(f1 - f2) < 1e-5f;
    }

    public static void colorStatusBar(Activity activity, int colorId) {
        if (activity == null) {
            return;
        }

        // This window flag is needed for setStatusBarColor to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    // Log a helpful message only if our user is the developer.
    public static void logForDebugUser(String message) {
        if (message == null) {
            return;
        }

        // Requires User.get() to be ready; messages are logged only when that user is a debug
        // user.
        if (User.get().isDebugUser()) {
            Log.i("Uplift", message);
        }
    }

    public static <T> ArrayList<T> toList(T[] collection) {
        ArrayList<T> list = new ArrayList<>();

        // Keeps the array's order and any null elements; a null array gives an empty list.
        if (collection != null) {
            for (T t : collection) {
                list.add(t);
            }
        }

        return list;
    }

    // Parses a number that may contain comma separators.
    public static double parseCommaNumber(String value) {
        if (isEmpty(value)) {
            return Double.NaN;
        }

        try {
            // Removes every comma, so "1,234.5" parses as 1234.5 and "1,2,3" as 123; text that
            // still doesn't parse, such as "abc", gives NaN.
            value = value.replace(",", "");
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static String formatLogDate(Date date) {
        if (date == null) {
            // A null date gives a placeholder rather than throwing.
            return "<Unknown date>";
        }

        return LOG_DATE_FORMAT.format(date);
    }

    public static boolean isPhoneCharging() {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing to future ones.
        Intent batteryStatus = App.getAppContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full battery counts as charging, since it is reported only while plugged in.
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar size and converts that dimension to pixels for the
        // current display; if the theme lacks it, the app's default dimension is used.
        if (App.getAppContext().getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, App.getAppResources().getDisplayMetrics());
        } else {
            return App.getDefinedDimen(R.dimen.default_actionbar_height);
        }
    }

    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar) {
        // Does nothing if either argument is null.
        if (activity != null && toolbar != null) {
            activity.setSupportActionBar(toolbar);
            applyTypefaceRecursively(toolbar, Fonts.get().GOTHAM_MEDIUM());
            colorStatusBar(activity, R.color.colorPrimaryDark);
        }
    }

    public static void setHeight(View view, int newHeight) {
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left alone; calling setLayoutParams is what triggers the
        // relayout.
        if (params != null) {
            params.height = newHeight;
            view.setLayoutParams(params);
        }
    }

    public static float getBatteryLevel() {
        Intent batteryStatusIntent = App.getAppContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // E.g. level 45 with scale 100 gives 0.45; a missing extra reads as -1 and gives 0.5.
        if (batteryLevel >= 0 && batteryScale >= 0) {
            return batteryLevel / (float) batteryScale;
        }

        return 0.5f;
    }

    // Assumes internet is available if the connectivity state can't be queried.
    public static boolean hasInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) App.getAppContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives false; a network still connecting counts as connected.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't query for internet info");
            return true;
        }
    }

    public static String streamToString(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int n;
        byte[] buffer = new byte[1024];
        try {
            // Reads 1 KB chunks until read returns -1, then decodes all bytes as UTF-8; the stream
            // isn't closed here, so the caller still owns it, and any exception gives an empty
            // string.
            while ((n = is.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }

            return new String(baos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't convert stream to string", e);
            return "";
        }
    }

    // Converts HTML to plain text, returning the input unchanged on failure.
    public static String stripHtml(String html) {
        try {
            // E.g. "<b>Hi</b> &amp; bye" becomes "Hi & bye".
            return Html.fromHtml(html).toString();
        } catch (Exception e) {
            return html;
        }
    }

    public static DateFormat safeCreateDateFormat(String pattern, String timezone) {
        DateFormat format;
        TimeZone timeZone;
        try {
            // An invalid or null pattern makes SimpleDateFormat throw, which selects the fallback
            // pattern and the default zone; an unknown zone id makes TimeZone.getTimeZone return
            // GMT rather than throw.
            format = new SimpleDateFormat(pattern);
            timeZone = TimeZone.getTimeZone(timezone);
        } catch (Exception e) { // Not sure if either of these could throw.
            format = new SimpleDateFormat("yyyy-MM-dd");
            timeZone = TimeZone.getDefault();
        }
        format.setTimeZone(timeZone);
        return format;
    }

    // Guesses whether the US market is open from New York weekday trading hours.
    public static boolean guessIsMarketOpen() {
        return guessIsMarketOpen(new Date());
    }

    public static boolean guessIsMarketOpen(Date currentTime) {
        try {
            // The time is read in New York's zone, so the window follows that city's clock, with
            // daylight saving, wherever the device is.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
            calendar.setTime(currentTime);

            boolean isWorkday = calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY
                    && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;

            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);

            // 9:30 counts as open and 16:00 as closed, so 9:29 gives false and 15:59 gives true;
            // holidays are not considered.
            boolean inTime = (hour == 9 && min >= 30) || hour > 9;
            inTime = inTime && hour < 16;

            return isWorkday && inTime;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasUsMarketHours(String symbol) {
        if (isEmpty(symbol)) {
            return false;
        }

        // Any symbol containing a dot gives false, checked after uppercasing.
        symbol = symbol.toUpperCase();

        if (symbol.contains(".")) {
            return false;
        }

        return !symbol.contains("") && !symbol.contains("");
    }

    @CheckResult
    public static boolean isUnitTest() {
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        // Null build fields become empty strings so the equals calls can't throw; true only when
        // both fields match the test environment's value.
        device = device == null ? "" : device;
        product = product == null ? "" : product;
        return device.equals("robolectric") && product.equals("robolectric");
    }

    public static void setInnerText(View parent, int innerTextId, int stringId) {
        // Resolves the string resource through App, then delegates.
        setInnerText(parent, innerTextId, App.getDefinedString(stringId));
    }

    public static void setInnerText(View parent, int innerTextId, String text) {
        // A missing parent or child view is ignored silently.
        if (parent == null) {
            return;
        }

        TextView innerText = parent.findViewById(innerTextId);
        if (innerText == null) {
            return;
        }

        innerText.setText(text);
    }

    // Emoji support is assumed from API 24 onward.
    public static boolean phoneSupportsEmoji() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void prependEmoji(TextView textView, String emoji) {
        if (textView == null || emoji == null || !phoneSupportsEmoji()) {
            return;
        }

        try {
            // Two spaces separate the emoji from the text, e.g. "X" and "Hello" give "X  Hello";
            // the concatenation turns the text into a plain String, so any styling spans on it are
            // dropped.
            textView.setText(emoji + "  " + textView.getText());
        } catch (Exception e) {
            Log.d("Uplift", "Error adding emoji to container");
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            // Failures, such as a null url or no app able to handle the intent, are logged and
            // shown as a toast.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("Uplift", "Couldn't open URL");
            Util.showToast(R.string.something_goofed);
        }
    }

    public static String unixTimeToNewsTime(long timeStampMillis) {
        // A non-positive timestamp gives GARBAGE; anything else is measured against the current
        // time.
        if (timeStampMillis <= 0) {
            return GARBAGE;
        }

        return unixTimeToNewsTime(System.currentTimeMillis(), timeStampMillis);
    }

    // currentTimeMillis is expected to be later than timeStampMillis.
    public static String unixTimeToNewsTime(long currentTimeMillis, long timeStampMillis) {
        // The result is only a number, with no unit: 45 minutes gives "45", 60 minutes gives "60",
        // 61 minutes gives "1" (hours), 25 hours gives "1" (days), and more than 90 days gives
        // GARBAGE.
        long delta = currentTimeMillis - timeStampMillis;

        if (delta < 0) {
            return GARBAGE;
        }

        long minutes = delta / ONE_MINUTE_IN_MILLIS;
        long hours = minutes / 60;

        if (minutes <= 60) {
            return minutes + "";
        }

        if (hours < 1) {
            return GARBAGE;
        }

        if (hours <= 24) {
            return hours + "";
        }

        long days = hours / 24;

        if (days <= 90) {
            return days + "";
        }

        return GARBAGE;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.0, 16dp gives 32px; at 1.5, 3dp gives 4.5,
        // which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                App.getAppResources().getDisplayMetrics()));
    }

    public static void debugAssertNotMainThread() {
    }

    public static <T> T defaultIfNull(T toCheck, T fallback) {
        // Returns toCheck unless it is null.
        if (toCheck == null) {
            return fallback;
        }
        return toCheck;
    }

    @CheckResult
    public static boolean supportsViewElevation() {
        return true;
    }

    public static void logDebug(String message) {
    }

    public static void logDebug(String message, Throwable throwable) {
    }

    public static void sleepDebug(long millis) {
    }

    public static void writeToFile(String file, String message) {
    }
}

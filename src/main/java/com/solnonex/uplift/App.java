/*
 * Application subclass that sets up process-wide state at startup and exposes it through static
 * accessors. onCreate first stores the application context and a Remember store in statics. It
 * then starts the Firebase remote config fetch and hands the slower setup (Fresco, billing,
 * Facebook ads, job scheduling, alert purging) to KUtil.executeAsyncTask. The theme and the stock
 * cache are loaded on the calling thread. Every static getter reads these fields, so none of them
 * work before onCreate has run; recordAppOpenStats maintains the usage counters that isEngagedUser
 * and the other getters read.
 */
package com.solnonex.uplift;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solnonex.uplift.background.JobWorker;
import com.solnonex.uplift.billing.UpliftBillingV2;
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsProvider;
import com.solnonex.uplift.com.solnonex.uplift.billing.AdsSource;
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil;
import com.solnonex.uplift.com.solnonex.uplift.util.ThemeSelector;
import com.solnonex.uplift.stock.LongLivedStockCache;
import com.solnonex.uplift.stock.StockAlertLog;
import com.solnonex.uplift.util.Remember;
import com.solnonex.uplift.util.Util;

public class App extends MultiDexApplication {

    public static final String TAG = "Uplift";

    /**
     * Kept so isRemoteConfigActive can test whether the fetch begun in onCreate has finished;
     * stays null if that setup threw.
     */
    private static Task mFetchRemoteConfigTask;
    private static FirebaseRemoteConfig mRemoteConfig;

    /**
     * Public Remember keys for other classes; only REMEMBER_BLOOMBERG_TOGGLE is passed along here,
     * and getOverrideableConfig ignores it.
     */
    public static final String REMEMBER_NEWS_SOURCE = "com.solnonex.uplift.news_source";
    public static final String REMEMBER_HOME_NEWS_SOURCE = "com.solnonex.uplift.home_news_source";
    public static final String REMEMBER_BLOOMBERG_TOGGLE = "com.solnonex.uplift.bloomberg_toggle";
    public static final String REMEMBER_YAHOO_NEWS_TOGGLE = "com.solnonex.uplift.yahoo_news_toggle";
    public static final String REMEMBER_FORCE_ADS_TOGGLE = "com.solnonex.uplift.force_ads_toggle";

    private static final String REMEMBER_PREFS_NAME = "com.solnonex.remember_prefs";

    /**
     * Keys for the usage statistics written by recordAppOpenStats and read by the count getters.
     */
    private static final String REMEMBER_NUM_APP_OPENS = "com.solnonex.uplift.num_app_opens";
    private static final String REMEMBER_LAST_APP_OPEN_TIMESTAMP = "com.solnonex.uplift.last_app_open";
    private static final String REMEMBER_NUM_DISTINCT_DAYS_OPENED = "com.solnonex.uplift.distinct_days_opened";
    private static final String REMEMBER_LAST_DAY_RECORDED = "com.solnonex.uplift.last_day_recorded";
    private static final String REMEMBER_APP_INSTALL_TIME = "com.solnonex.uplift.app_install_time";

    private static Remember sRemember;
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();

        sAppContext = getApplicationContext();
        // Must run before Grandfather.get(), because Grandfather's constructor reads and writes
        // through App.getRemember().
        sRemember = Remember.create(getApplicationContext(), REMEMBER_PREFS_NAME);

        // Initialize Grandfather instance which keeps track of first version installed
        Grandfather.get();

        Log.d(TAG, "Log directory = " + sAppContext.getFilesDir());

        try {
            // remote config
            mRemoteConfig = FirebaseRemoteConfig.getInstance();
            mRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // The returned Task is kept instead of awaited, so startup does not block on the
            // network.
            mFetchRemoteConfigTask = mRemoteConfig.fetchAndActivate();
        } catch (Exception e) {
            Log.e(TAG, "Couldn't activate firebase remote config", e);
        }

        // lazyInitFresco is synchronized and checks Fresco.hasBeenInitialized, so another caller
        // racing this background call cannot initialize Fresco twice.
        KUtil.INSTANCE.executeAsyncTask(() -> { lazyInitFresco(); });

        KUtil.INSTANCE.executeAsyncTask(() -> { initBilling(); });

        // If we can possibly show ads and we're using FB ads, init Facebook Ads
        if (AdsProvider.INSTANCE.userCouldPossiblySeeAds() &&
                AdsProvider.INSTANCE.adsSource() == AdsSource.FACEBOOK) {
            KUtil.INSTANCE.executeAsyncTask(() -> { AdsProvider.INSTANCE.initFbAds(false, null); });
        }

        String logForDebug = "Ads info: ads_source: " + AdsProvider.INSTANCE.adsSource() +
                ", mopub_fb_mediation = " + AdsProvider.INSTANCE.enableMoPubFbMediation();
        Util.logForDebugUser(logForDebug);

        ThemeSelector.INSTANCE.applyThemeOnAppStartup();

        // Start background work
        KUtil.INSTANCE.executeAsyncTask(() -> { scheduleBackgroundWork(); });

        KUtil.INSTANCE.executeAsyncTask(() -> { purgeOldAlertsFired(); });

        LongLivedStockCache.INSTANCE.loadFromRemember();
    }

    /**
     * Runs off the main thread through executeAsyncTask, which the debug assertion checks; in unit
     * tests it returns early so no job is scheduled.
     */
    private void scheduleBackgroundWork() {
        if (Util.isUnitTest()) {
            Log.d(TAG, "Not scheduling JobWorker since we're in a unit test");
            return;
        }

        Util.debugAssertNotMainThread();
        JobWorker.Companion.schedule(getAppContext());
    }

    /**
     * elapsedRealtime is monotonic, so the logged duration is not skewed if the wall clock changes
     * during the purge.
     */
    private void purgeOldAlertsFired() {
        Util.debugAssertNotMainThread();
        long startTime = SystemClock.elapsedRealtime();
        StockAlertLog.INSTANCE.purgeOldAlertsFired();
        long endTime = SystemClock.elapsedRealtime();
        Util.logDebug("Purging old alerts took " + (endTime - startTime) + " ms");
    }

    private void initBilling() {
        Util.debugAssertNotMainThread();
        long startTime = SystemClock.elapsedRealtime();
        UpliftBillingV2.get().init();
        long endTime = SystemClock.elapsedRealtime();
        Util.logDebug("UpliftBilling took " + (endTime - startTime) + " ms to init");
    }

    public static synchronized void lazyInitFresco() {
        if (!Fresco.hasBeenInitialized()) {
            long startTime = SystemClock.elapsedRealtime();
            Fresco.initialize(sAppContext);
            long endTime = SystemClock.elapsedRealtime();
            Util.logDebug("Fresco took " + (endTime - startTime) + " ms to init");
        }
    }

    public static boolean isNightMode() {
        // uiMode packs several flags; masking keeps only the night bits before comparing, so other
        // mode bits do not affect the result.
        return (getAppResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean forceAds() {
        // Do not force ads!
        return false;
    }


    /**
     * Task.isComplete is true once the fetch ends, whether it succeeded or failed, so this reports
     * completion rather than fresh values.
     */
    public boolean isRemoteConfigActive() {
        try {
            return mRemoteConfig != null && mFetchRemoteConfigTask != null && mFetchRemoteConfigTask.isComplete();
        } catch (Exception ex) {
            return false;
        }
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return mRemoteConfig;
    }

    /**
     * Both timestamps default to 0, so the first call on a device counts as a new open and a new
     * day. After that the two counters advance independently, each gated by its own interval.
     */
    public static void recordAppOpenStats() {
        int numAppOpens = getRemember().getInt(REMEMBER_NUM_APP_OPENS, 0);
        long lastAppOpenTimestamp = getRemember().getLong(REMEMBER_LAST_APP_OPEN_TIMESTAMP, 0);
        // An open counts only if at least 30 minutes passed since the last counted one. Math.abs
        // also counts an open when the clock has moved backwards by that much.
        boolean isNewAppOpen = Math.abs(System.currentTimeMillis() - lastAppOpenTimestamp) >=
                30 * Util.ONE_MINUTE_IN_MILLIS;

        int numDistinctDaysOpened = getRemember().getInt(REMEMBER_NUM_DISTINCT_DAYS_OPENED, 0);
        long lastDayRecordedTimestamp = getRemember().getLong(REMEMBER_LAST_DAY_RECORDED, 0);
        // With days measured as 12-hour gaps, opens at 08:00 and 21:00 count as two days (13 hours
        // apart), while 08:00 and 18:00 count as one.
        boolean isNewDay = Math.abs(System.currentTimeMillis() - lastDayRecordedTimestamp) >=
                12 * Util.ONE_HOUR_IN_MILLIS; // 12 hrs ~= 1 day, approximately

        // Update home-screen open count
        if (isNewAppOpen) {
            getRemember().putInt(REMEMBER_NUM_APP_OPENS, numAppOpens + 1);
            getRemember().putLong(REMEMBER_LAST_APP_OPEN_TIMESTAMP, System.currentTimeMillis());
        }

        // Update number of distinct days opened
        if (isNewDay) {
            getRemember().putInt(REMEMBER_NUM_DISTINCT_DAYS_OPENED, numDistinctDaysOpened + 1);
            getRemember().putLong(REMEMBER_LAST_DAY_RECORDED, System.currentTimeMillis());
        }

        // Update app install time
        if (!getRemember().containsKey(REMEMBER_APP_INSTALL_TIME)) {
            getRemember().putLong(REMEMBER_APP_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Both thresholds must hold: 20 opens spread over 5 days gives false, and 15 opens over 7 days
     * gives true.
     */
    public static boolean isEngagedUser() {
        return getNumAppOpens() >= 15 && getNumDistinctDaysOpened() >= 7;
    }

    public static int getNumAppOpens() {
        return getRemember().getInt(REMEMBER_NUM_APP_OPENS, 0);
    }

    public static int getNumDistinctDaysOpened() {
        return getRemember().getInt(REMEMBER_NUM_DISTINCT_DAYS_OPENED, 0);
    }

    public static long getMillisSinceAppInstall() {
        // If recordAppOpenStats has never run, the stored time defaults to 0, and this returns the
        // full time since the epoch.
        return System.currentTimeMillis() - getRemember().getLong(REMEMBER_APP_INSTALL_TIME, 0);
    }

    public static Remember getRemember() {
        return sRemember;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getDefinedString(int stringId) {
        return App.getAppResources().getString(stringId);
    }

    public static int getDefinedDimen(int dimenId) {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        return App.getAppResources().getDimensionPixelSize(dimenId);
    }

    public static Resources getAppResources() {
        return sAppContext.getResources();
    }

    public static boolean useBloomberg() {
        // The result comes only from the remote config boolean "fallback_use_bb_v2", so it
        // reflects defaults or fetched values depending on whether the fetch has finished.
        return getOverrideableConfig(REMEMBER_BLOOMBERG_TOGGLE, "fallback_use_bb_v2");
    }

    // The toggle key is currently ignored; only the remote config value is used
    private static boolean getOverrideableConfig(String toggle, String fallback) {
        return getRemoteConfig().getBoolean(fallback);
    }
}

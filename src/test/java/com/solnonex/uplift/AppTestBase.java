package com.solnonex.uplift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnonex.uplift.news.NewsProvider;
import com.solnonex.uplift.stock.LongLivedStockCache;
import com.solnonex.uplift.stock.StockChartCache;
import com.solnonex.uplift.stock.StockDetailCache;
import com.solnonex.uplift.stock.StockStatsCache;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.util.Network;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import marketstub.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the market stand-in on a free port with the sample data and points the app at it. Each
 * test gets a new application with empty preferences; the app's singletons outlive it, so the
 * user is loaded again from those preferences and the caches are emptied.
 */
public abstract class AppTestBase {
    /** UpliftBillingV2's stored subscription flag, which only a test's own call sets. */
    protected static final String SUBSCRIBED = "com.solnonex.uplift.billing.has_subscription";

    protected MarketServer server;

    @Before
    public void setUpApp() throws Exception {
        // Port 0 lets the system pick a free port. baseUrl() carries the port chosen.
        server = MarketServer.start(Paths.get("stubs/market/data"), 0);
        // Must be set before any activity starts, so the app's first requests already go to this
        // server.
        System.setProperty(Network.API_BASE_PROPERTY, server.baseUrl());

        // User.get() survives between tests. Its instance fields are overwritten with those of a
        // new User, which loads from this test's empty preferences. Static fields, such as the
        // instance itself, are left alone.
        Constructor<User> constructor = User.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        User fresh = constructor.newInstance();
        for (Field field : User.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(User.get(), field.get(fresh));
            }
        }
        // These caches are singletons too. They are emptied so no test sees another's quotes,
        // charts, stats, news or names.
        StockDetailCache.get().clear();
        StockChartCache.get().clear();
        StockStatsCache.get().clear();
        NewsProvider.INSTANCE.clearCache();
        LongLivedStockCache.INSTANCE.clear();
    }

    @After
    public void tearDownApp() {
        // Dialogs are dismissed before their activities are destroyed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        for (ActivityController<?> controller : started) {
            // Activities a test already destroyed, for example by recreation, are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        shown = null;
        // The default night mode is static AppCompat state. It is reset so a theme a test picked
        // does not carry into the next one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        System.clearProperty(Network.API_BASE_PROPERTY);
        server.stop();
    }

    /** How many requests the stand-in has served whose path and query start with prefix. */
    protected int requests(String prefix) {
        // Example prefix: "/v7/finance/quote".
        return (int) server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** The activity last started, whose window settle() draws. */
    private static Activity shown;
    /**
     * Every controller launched in this test. tearDownApp destroys them and empties the list.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return launch(activityClass, intent).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        shown = controller.get();
        settle();
        return controller;
    }

    /** What a user's pull on the list does: the spinner shows and the listener is told. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener is only held in this private field, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /**
     * Runs the main looper, a second of its clock, while the app's background work answers, and
     * draws the shown activity's window each step as a screen would, so that drawn animations
     * such as the drawer's slide go on.
     */
    protected static void settle() {
        // No canvas if nothing is shown or the window has no width yet, since a bitmap can't be
        // made with width 0.
        View window = shown == null ? null : shown.getWindow().getDecorView();
        Canvas canvas = window == null || window.getWidth() == 0 ? null
                : new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 steps of 50 ms move the looper clock one second in all. The real 50 ms sleeps give
        // background threads time to post their answers.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (canvas != null) {
                window.draw(canvas);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever those threads posted, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

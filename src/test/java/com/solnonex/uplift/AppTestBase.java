package com.solnonex.uplift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

import marketstub.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the market stand-in on a free port with the sample data and points the app at it. Each
 * test gets a new application with empty preferences; the app's singletons outlive it, so the
 * user is loaded again from those preferences and the caches are emptied.
 */
public abstract class AppTestBase {
    protected MarketServer server;

    @Before
    public void setUpApp() throws Exception {
        server = MarketServer.start(Paths.get("stubs/market/data"), 0);
        System.setProperty(Network.API_BASE_PROPERTY, server.baseUrl());

        Constructor<User> constructor = User.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        User fresh = constructor.newInstance();
        for (Field field : User.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(User.get(), field.get(fresh));
            }
        }
        StockDetailCache.get().clear();
        StockChartCache.get().clear();
        StockStatsCache.get().clear();
        NewsProvider.INSTANCE.clearCache();
        LongLivedStockCache.INSTANCE.clear();
    }

    @After
    public void stopServer() {
        System.clearProperty(Network.API_BASE_PROPERTY);
        server.stop();
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper, a second of its clock, while the app's background work answers. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

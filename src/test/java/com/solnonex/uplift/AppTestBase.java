package com.solnonex.uplift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solnonex.uplift.util.Network;

import java.nio.file.Paths;

import marketstub.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the market stand-in on a free port with the sample data and points the app at it.
 */
public abstract class AppTestBase {
    protected MarketServer server;

    @Before
    public void startServer() throws Exception {
        server = MarketServer.start(Paths.get("stubs/market/data"), 0);
        System.setProperty(Network.API_BASE_PROPERTY, server.baseUrl());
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

    /** Runs the main looper until the app's background work has answered. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

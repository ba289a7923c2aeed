/*
 * Drives the app under Robolectric from the command line: reads uplift.* system properties, starts
 * the chosen activity, replays taps and prints and saves what ends up on screen. The start test
 * builds the intent and hands each tap to tap, which clicks a view or menu item and settles
 * pending work. Any activity a tap starts becomes the one later taps act on. show then dumps texts
 * through the recursive printTexts and renders the root view into a PNG, first for the activity
 * window and then for a showing dialog.
 */
package com.solnonex.uplift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app: Robolectric is the app's host here. It starts the market
 * stand-in, points the app at it, starts the activity named by -Duplift.activity (MainActivity by
 * default; -Duplift.ticker gives StockDetailActivity its ticker), taps the views or menu items whose
 * ids -Duplift.taps lists (comma-separated; an activity a tap starts is opened), lets pending work
 * finish, prints the texts on the screen and writes it to target/screenshots. -Duplift.qualifiers
 * adds resource qualifiers, e.g. +night for the dark theme.
 *
 * Run: mvn test -Dtest=StartApp [-Duplift.qualifiers=...] [-Duplift.activity=...] [-Duplift.ticker=...] [-Duplift.taps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    /**
     * The NATIVE graphics mode set on the class makes drawing produce real pixels, so the saved
     * PNG shows the rendered screen.
     */
    @Test
    public void start() throws Exception {
        // Robolectric adds qualifiers that begin with "+" to the class's configured ones; other
        // values replace them. They are set before the activity starts so its resources are loaded
        // with them.
        if (System.getProperty("uplift.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("uplift.qualifiers"));
        }
        // The property holds a simple class name, which is resolved inside the app's package.
        Class<?> activityClass = Class.forName("com.solnonex.uplift." + System.getProperty("uplift.activity", "MainActivity"));
        Intent intent = new Intent(app(), activityClass);
        if (System.getProperty("uplift.ticker") != null) {
            intent.putExtra(StockDetailActivity.EXTRA_TICKER, System.getProperty("uplift.ticker"));
        }
        Activity activity = start(activityClass.asSubclass(Activity.class), intent);
        // An unset property splits into one empty string, and ",," gives empty entries; both are
        // skipped below.
        for (String tap : System.getProperty("uplift.taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("tap: " + tap);
            tap(activity, tap);
            // Taking the next started intent also removes it from the queue, so each tap only sees
            // intents started after the previous tap.
            Intent started = shadowOf(app()).getNextStartedActivity();
            // An intent with a component names a class in this process, which can be started here
            // and becomes the target of later taps; one without a component cannot be resolved to
            // a class and is only printed.
            if (started != null && started.getComponent() != null) {
                activity = start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
            } else if (started != null) {
                System.out.println("started outside the app: " + started);
            }
        }
        show("screen", activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        // Only the most recent dialog is checked, and only if it is still showing after the taps.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "_dialog");
        }
    }

    private void tap(Activity activity, String idName) {
        // getIdentifier returns 0 for a name with no id resource, and then no view is found.
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        View view = activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The activity window is searched first; the latest showing dialog is tried only when that
        // finds nothing.
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        if (view != null) {
            view.performClick();
        } else {
            // A name that matches no view is treated as a menu item id on the activity.
            shadowOf(activity).clickMenuItem(id);
        }
        settle();
    }

    /**
     * The root must already be laid out: createBitmap throws when the width or height is 0.
     */
    private static void show(String what, View root, String name) throws Exception {
        System.out.println("--- texts on the " + what + " (" + name + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("uplift.screenshotDir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- " + what + " written to " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // pruned whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in their layout order, so the texts print top-down
            // in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

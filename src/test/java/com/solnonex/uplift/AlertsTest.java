/*
 * Tests the alert features under Robolectric on a tall screen, using start, settle, app and server
 * from AppTestBase. The dialog tests open StockDetailActivity, work through the alert rows and
 * check what User stores. The tab tests select the alerts item in MainActivity. The polling tests
 * call JobWorker.doWork directly and inspect the notifications posted through the shadow
 * NotificationManager.
 */
package com.solnonex.uplift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.solnonex.uplift.background.JobWorker;
import com.solnonex.uplift.billing.BillingActivity;
import com.solnonex.uplift.stock.LongLivedStockCache;
import com.solnonex.uplift.stock.StockAlert;
import com.solnonex.uplift.user.User;
import com.solnonex.uplift.view.StockAlertManagerDialog;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Price alerts: the alert dialog, the alerts tab and the background polling that notifies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AlertsTest extends AppTestBase {

    /**
     * Set by openAlertDialog and read by dialog, so a test must open the dialog before touching
     * it.
     */
    private StockDetailActivity activity;

    private ViewGroup openAlertDialog(String ticker) {
        // Each call starts a new activity, so reopening the dialog shows what was saved rather
        // than the previous rows.
        activity = start(StockDetailActivity.class,
                new Intent(app(), StockDetailActivity.class).putExtra(StockDetailActivity.EXTRA_TICKER, ticker));
        shadowOf(activity).clickMenuItem(R.id.alerts);
        settle();
        return dialog().findViewById(R.id.alerts);
    }

    private AlertDialog dialog() {
        // The dialog is found through its fragment's tag, "alert".
        return (AlertDialog) ((StockAlertManagerDialog) activity.getSupportFragmentManager().findFragmentByTag("alert")).getDialog();
    }

    private void save() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Every alert in these tests is a PRICE alert.
     */
    private static StockAlert alert(String ticker, StockAlert.Type type, double value) {
        return new StockAlert(ticker, StockAlert.Field.PRICE, type, value);
    }

    @Test
    @Config(qualifiers = "+night")
    public void alertDialogButtonsStayReadableInTheDarkTheme() {
        // The night qualifier on this test makes the dialog resolve the dark theme's background.
        openAlertDialog("GOOGL");
        TypedValue background = new TypedValue();
        dialog().getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // Each button's text color must reach a contrast ratio of 4.5 against the theme's
            // colorBackground.
            assertTrue(ColorUtils.calculateContrast(dialog().getButton(button).getCurrentTextColor(), background.data) >= 4.5);
        }
    }

    @Test
    public void alertDialogAddsFlipsDeletesAndSavesAlerts() {
        ViewGroup rows = openAlertDialog("GOOGL");
        assertEquals("Alerts for GOOGL", ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        // For a ticker with no alerts the dialog opens with one row, and each add_alert click
        // appends another.
        assertEquals(1, rows.getChildCount());

        dialog().findViewById(R.id.add_alert).performClick();
        dialog().findViewById(R.id.add_alert).performClick();
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(0);
        TextView direction = first.findViewById(R.id.above_or_below);
        // The first row starts as Below, and one click flips it to Above.
        assertEquals("Below", direction.getText().toString());
        direction.performClick();
        assertEquals("Above", direction.getText().toString());
        ((EditText) first.findViewById(R.id.input)).setText("$1,150.5");
        ((EditText) rows.getChildAt(1).findViewById(R.id.input)).setText("120");
        // Deleting the second row also discards the 120 typed into it.
        rows.getChildAt(1).findViewById(R.id.delete).performClick();
        assertEquals(2, rows.getChildCount());
        // the third row is left empty, so it is not saved
        save();

        // The input "$1,150.5" was read as 1150.5, so a currency sign and a grouping separator are
        // accepted; only the first row is saved.
        assertEquals(List.of(alert("GOOGL", StockAlert.Type.ABOVE, 1150.5)), User.get().getAlerts());
        assertEquals("Alert added", ShadowToast.getTextOfLatestToast());

        rows = openAlertDialog("GOOGL");
        assertEquals(1, rows.getChildCount());
        // The saved value comes back as plain "1150.5", without the sign or separator that was
        // typed.
        assertEquals("1150.5", ((EditText) rows.getChildAt(0).findViewById(R.id.input)).getText().toString());
        assertEquals("Above", ((TextView) rows.getChildAt(0).findViewById(R.id.above_or_below)).getText().toString());
    }

    @Test
    public void aFreeUserIsSentToBillingPastEightAlerts() {
        // The eight MSFT alerts count toward the limit although the dialog is for GOOGL, so the
        // limit covers all tickers.
        for (int i = 1; i <= 8; i++) {
            User.get().addAlert(alert("MSFT", StockAlert.Type.ABOVE, 400 + i));
        }
        ViewGroup rows = openAlertDialog("GOOGL");
        ((EditText) rows.getChildAt(0).findViewById(R.id.input)).setText("150");
        save();

        assertEquals("Upgrade to set more than 8 alerts", ShadowToast.getTextOfLatestToast());
        // Refusing also starts BillingActivity, and nothing is saved.
        assertEquals(BillingActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(8, User.get().getAlerts().size());

        // the remote setting can lift the limit
        app().getRemoteConfig().setDefaultsAsync(Map.of("has_unlimited_alerts", true));
        rows = openAlertDialog("GOOGL");
        ((EditText) rows.getChildAt(0).findViewById(R.id.input)).setText("150");
        save();
        // With the flag on, the same ninth alert is saved.
        assertEquals(9, User.get().getAlerts().size());
    }

    private RecyclerView openAlertsTab() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // Selecting nav_alerts makes MainActivity show its SettingsTabFragment, whose list is
        // settings_tab_list.
        main.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_nav)
                .setSelectedItemId(R.id.nav_alerts);
        settle();
        return main.findViewById(R.id.settings_tab_list);
    }

    @Test
    public void alertsTabListsAlertsWithTheirCompanyAndOpensThem() {
        User.get().addAlert(alert("MSFT", StockAlert.Type.BELOW, 300));
        User.get().addAlert(alert("AAPL", StockAlert.Type.ABOVE, 250));
        RecyclerView list = openAlertsTab();

        // the names were not cached, so they were fetched
        assertEquals("Apple Inc.", LongLivedStockCache.INSTANCE.get("AAPL").getCompanyName());
        // Two alerts give three rows, and AAPL comes first although MSFT was added first.
        assertEquals(3, list.getChildCount());
        View apple = list.getChildAt(0);
        assertEquals("AAPL", ((TextView) apple.findViewById(R.id.ticker)).getText().toString());
        assertEquals("Apple Inc.", ((TextView) apple.findViewById(R.id.company_name)).getText().toString());
        assertEquals("Above", ((TextView) apple.findViewById(R.id.indicator)).getText().toString());
        assertEquals("Below", ((TextView) list.getChildAt(1).findViewById(R.id.indicator)).getText().toString());

        apple.performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AAPL", intent.getStringExtra(StockDetailActivity.EXTRA_TICKER));
        // Tapping a row opens StockDetailActivity for its ticker and asks it to show the alert
        // dialog.
        assertTrue(intent.getBooleanExtra(StockDetailActivity.EXTRA_SHOW_ALERT_DIALOG, false));
    }

    @Test
    public void alertsTabWithoutAlertsShowsThePrompt() {
        RecyclerView list = openAlertsTab();

        // Even with no alerts the list has two rows, and the first holds the prompt.
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.intro_prompt)).getText().toString().startsWith("No alerts yet"));
    }

    private static ListenableWorker.Result runWorker() {
        // Uses a new id, no input data or tags, run attempt 0 and a direct executor, with the
        // remaining dependencies null; doWork then runs on the test thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new JobWorker(app(), params).doWork();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pollingNotifiesCrossedAlertsOnceAndDismissesTheOthers() {
        // The test relies on the served quotes putting GOOGL at or above 150 and AAPL above 200.
        StockAlert crossed = alert("GOOGL", StockAlert.Type.ABOVE, 150);
        StockAlert notCrossed = alert("AAPL", StockAlert.Type.BELOW, 200);
        User.get().addAlert(crossed);
        User.get().addAlert(notCrossed);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // This notification, posted under notCrossed's id, must be gone after the run, so polling
        // cancels the notifications of alerts that have not fired.
        manager.notify(notCrossed.getNotificationId(), new Notification());

        assertEquals(ListenableWorker.Result.success(), runWorker());

        List<Notification> shown = notifications();
        // Only GOOGL's notification remains.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Stock alert", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("GOOGL above"));
        // The tap's PendingIntent holds several intents, and the second one opens the stock.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[1];
        assertEquals(StockDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("GOOGL", tap.getStringExtra(StockDetailActivity.EXTRA_TICKER));

        // fired within the throttle window: not again
        manager.cancelAll();
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pollingIsScheduledAsOneUniquePeriodicWork() throws Exception {
        // With a direct executor, WorkManager does its bookkeeping synchronously in the test.
        WorkManager.initialize(app(), new Configuration.Builder().setExecutor(Runnable::run).build());
        // Two schedule calls must still leave one enqueued work item under the unique name.
        JobWorker.Companion.schedule(app());
        JobWorker.Companion.schedule(app());

        List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("com.uplift.JobPollService").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void pollingWithoutAlertsAsksNothingAndAServerDownAsksForARetry() {
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // With no alerts the worker succeeds without sending any request to the server.
        assertTrue(server.requests().isEmpty());

        User.get().addAlert(alert("GOOGL", StockAlert.Type.ABOVE, 150));
        server.stop();
        // Once the server is stopped, a poll with an alert returns retry instead of success and
        // posts nothing.
        assertEquals(ListenableWorker.Result.retry(), runWorker());
        assertFalse(notifications().iterator().hasNext());
    }
}

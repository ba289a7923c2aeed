/*
 * Exercises StockAlert, StockAlertManager and StockAlertLog on hand-made alerts and quotes. alert
 * always builds a price alert. quote wraps a price in a YahooStockV2 built from just the symbol
 * and regularMarketPrice fields. The throttle test writes records straight into
 * app().getRemember() under FIRED followed by a notification id. Those records count only while
 * StockAlertLog keeps that same key format.
 */
package com.solnonex.uplift.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solnonex.uplift.AppTestBase;
import com.solnonex.uplift.util.Util;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules price alerts rest on: firing, validity, storage and the throttle of notifications. */
@RunWith(RobolectricTestRunner.class)
public class AlertRulesTest extends AppTestBase {
    /**
     * Prefix of the stored fired records; the alert's notification id is appended to make each
     * key.
     */
    private static final String FIRED = "com.solnonex.uplift.notifier.alerts_fired.";

    private static StockAlert alert(String ticker, StockAlert.Type type, double value) {
        return new StockAlert(ticker, StockAlert.Field.PRICE, type, value);
    }

    private static YahooStockV2 quote(double price) throws Exception {
        return new YahooStockV2(new JSONObject().put("symbol", "GOOGL").put("regularMarketPrice", price));
    }

    /**
     * Both directions are inclusive: 150 fires ABOVE 150 and BELOW 150 alike. 149.99 does not pass
     * ABOVE, and 150.01 does not pass BELOW.
     */
    @Test
    public void alertsFireAtOrPastTheirValueInTheirDirection() throws Exception {
        StockAlert above = alert("GOOGL", StockAlert.Type.ABOVE, 150);
        StockAlert below = alert("GOOGL", StockAlert.Type.BELOW, 150);
        assertTrue(above.shouldFire(quote(150)));
        assertTrue(above.shouldFire(quote(151)));
        assertFalse(above.shouldFire(quote(149.99)));
        assertTrue(below.shouldFire(quote(150)));
        assertTrue(below.shouldFire(quote(149)));
        assertFalse(below.shouldFire(quote(150.01)));

        // A null quote never fires, and neither does the stock from emptyStock or an alert whose
        // value is NaN.
        assertFalse(above.shouldFire(null));
        assertFalse(above.shouldFire(YahooStockV2.emptyStock("GOOGL")));
        assertFalse(alert("GOOGL", StockAlert.Type.ABOVE, Double.NaN).shouldFire(quote(150)));
    }

    @Test
    public void validAlertsNeedATickerAndAValue() {
        assertTrue(StockAlert.isValid(alert("GOOGL", StockAlert.Type.ABOVE, 1)));
        assertFalse(StockAlert.isValid(null));
        // An empty ticker or a NaN value makes the alert invalid, and so does null.
        assertFalse(StockAlert.isValid(alert("", StockAlert.Type.ABOVE, 1)));
        assertFalse(StockAlert.isValid(alert("GOOGL", StockAlert.Type.ABOVE, Double.NaN)));
    }

    @Test
    public void alertsSurviveJsonAndKeepTheirNotificationId() {
        StockAlert alert = alert("GOOGL", StockAlert.Type.BELOW, 99.5);
        StockAlert copy = StockAlert.fromJson(alert.toJson());

        // A round trip through toJson and fromJson gives an equal alert with the same notification
        // id.
        assertEquals(alert, copy);
        assertEquals(alert.getNotificationId(), copy.getNotificationId());
        // The id follows the alert's contents: an equal alert built separately shares it, while
        // another type or another value (the copy with 100) changes it.
        assertEquals(alert.getNotificationId(), alert("GOOGL", StockAlert.Type.BELOW, 99.5).getNotificationId());
        assertNotEquals(alert.getNotificationId(), new StockAlert.Builder(alert).setType(StockAlert.Type.ABOVE).build().getNotificationId());
        assertNotEquals(alert.getNotificationId(), new StockAlert(alert, 100).getNotificationId());
    }

    @Test
    public void managerReportsWhetherAnythingChanged() {
        // A null argument starts an empty manager.
        StockAlertManager manager = new StockAlertManager(null);
        StockAlert googl = alert("GOOGL", StockAlert.Type.ABOVE, 150);
        StockAlert aapl = alert("AAPL", StockAlert.Type.BELOW, 200);

        // Each call returns true only when the stored alerts change. A duplicate and an invalid
        // NaN alert change nothing, while the same ticker with another type is added.
        assertTrue(manager.addAlert(googl));
        assertFalse(manager.addAlert(googl));
        assertFalse(manager.addAlert(alert("GOOGL", StockAlert.Type.ABOVE, Double.NaN)));
        assertTrue(manager.addAlert(aapl));
        assertTrue(manager.addAlert(alert("GOOGL", StockAlert.Type.BELOW, 120)));

        // After aapl is replaced by the 210 copy, modifying or removing the original aapl finds
        // nothing and returns false.
        assertTrue(manager.modifyAlert(aapl, new StockAlert(aapl, 210)));
        assertFalse(manager.modifyAlert(aapl, new StockAlert(aapl, 220)));
        assertTrue(manager.removeAlert(new StockAlert(aapl, 210)));
        assertFalse(manager.removeAlert(aapl));
        // GOOGL keeps ABOVE 150 and BELOW 120. AAPL is gone, so getTickers lists GOOGL alone.
        assertEquals(2, manager.getAlerts("GOOGL").size());
        assertEquals(List.of("GOOGL"), StockAlertManager.getTickers(manager.getAlerts()));

        assertTrue(manager.clearAlertsForTicker("GOOGL"));
        assertFalse(manager.clearAlertsForTicker("GOOGL"));
        assertTrue(manager.getAlerts().isEmpty());
    }

    @Test
    public void managerComesBackFromItsJsonAndListsEachTickerOnce() {
        StockAlertManager manager = new StockAlertManager(null);
        manager.addAlert(alert("MSFT", StockAlert.Type.ABOVE, 400));
        manager.addAlert(alert("AAPL", StockAlert.Type.BELOW, 200));
        manager.addAlert(alert("MSFT", StockAlert.Type.BELOW, 300));

        StockAlertManager copy = new StockAlertManager(manager.toJson());
        assertEquals(manager.getAlerts(), copy.getAlerts());
        // Tickers come in order of first appearance with repeats dropped: MSFT, AAPL, MSFT gives
        // MSFT, AAPL. The JSON round trip keeps the alerts' order too.
        assertEquals(List.of("MSFT", "AAPL"), StockAlertManager.getTickers(copy.getAlerts()));
    }

    @Test
    public void firedAlertsAreThrottledAndOldRecordsPurged() {
        StockAlert alert = alert("GOOGL", StockAlert.Type.ABOVE, 150);
        assertFalse(StockAlertLog.INSTANCE.wasAlertFiredRecently(alert));
        StockAlertLog.INSTANCE.logAlertFired(alert);
        assertTrue(StockAlertLog.INSTANCE.wasAlertFiredRecently(alert));

        String key = FIRED + alert.getNotificationId();
        // A record two hours old no longer counts as recent, so the throttle window is shorter
        // than two hours.
        app().getRemember().putLong(key, System.currentTimeMillis() - 2 * Util.ONE_HOUR_IN_MILLIS);
        assertFalse(StockAlertLog.INSTANCE.wasAlertFiredRecently(alert));

        // These two records, one two days old and one at zero, are purged, while the two-hour-old
        // record under key survives. The purge cutoff thus lies between two hours and two days.
        app().getRemember().putLong(FIRED + "1", System.currentTimeMillis() - 2 * Util.ONE_DAY_IN_MILLIS);
        app().getRemember().putLong(FIRED + "2", 0);
        StockAlertLog.INSTANCE.purgeOldAlertsFired();
        assertTrue(app().getRemember().containsKey(key));
        assertFalse(app().getRemember().containsKey(FIRED + "1"));
        assertFalse(app().getRemember().containsKey(FIRED + "2"));
    }
}

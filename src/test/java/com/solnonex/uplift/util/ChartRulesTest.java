/*
 * Builds two-tick series spanning a chosen number of days and checks that ChartHelper.format
 * labels the first tick with the axis and marker formats of the TickSpan matching that length. It
 * also checks the round trip of TickSpan's API values.
 */
package com.solnonex.uplift.util;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.LineData;
import com.solnonex.uplift.stock.StockTick;
import com.solnonex.uplift.stock.StockTick.TickSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the chart's labels are chosen from the data, and the timespans' API values. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {
    private static final long DAY = Util.ONE_DAY_IN_MILLIS;
    private static final long START = 1_765_000_000_000L;

    /**
     * Only the first and last instants matter: 10 at START and 11 a whole number of days later.
     */
    private static List<StockTick> ticksOver(long days) {
        List<StockTick> ticks = new ArrayList<>();
        ticks.add(new StockTick("USD", 10, new Date(START)));
        ticks.add(new StockTick("USD", 11, new Date(START + days * DAY)));
        return ticks;
    }

    /**
     * Both the first x label and the data of the first entry must use the span's formats.
     */
    private static void assertLabelledAs(TickSpan span, long days) {
        LineData data = ChartHelper.format(RuntimeEnvironment.getApplication(), ticksOver(days));
        Date first = new Date(START);
        assertEquals(span.getAxisFormat().format(first), data.getXVals().get(0));
        assertEquals(span.getMarkerFormat().format(first), data.getDataSet().getEntries().get(0).getData());
    }

    @Test
    public void labelsFollowTheLengthOfTheData() {
        // Only these sample lengths are checked, not the boundaries between spans.
        assertLabelledAs(TickSpan.ONE_DAY, 1);
        assertLabelledAs(TickSpan.FIVE_DAY, 6);
        assertLabelledAs(TickSpan.ONE_MONTH, 30);
        assertLabelledAs(TickSpan.THREE_MONTH, 90);
        assertLabelledAs(TickSpan.ONE_YEAR, 300);
        assertLabelledAs(TickSpan.FIVE_YEAR, 5 * 365);
        assertLabelledAs(TickSpan.MAX, 20 * 365);
    }

    @Test
    public void apiValuesNameTheirTimespanAndAnythingElseIsOneDay() {
        for (TickSpan span : TickSpan.values()) {
            assertEquals(span, TickSpan.Companion.fromApiValue(span.getApiValue()));
        }
        // An empty or unknown value falls back to ONE_DAY.
        assertEquals(TickSpan.ONE_DAY, TickSpan.Companion.fromApiValue(""));
        assertEquals(TickSpan.ONE_DAY, TickSpan.Companion.fromApiValue("2w"));
    }
}

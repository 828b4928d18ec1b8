/*
 * Pins the date, time, colour and map-offset helpers in Utils to fixed outputs by forcing the
 * default time zone to New York before each test and restoring the saved zone after it. Inputs are
 * epoch-second strings or ISO strings with a numeric offset. Bad input gives a dash, zero, epoch
 * zero or the current time instead of an exception, except in the stamp-to-date-time helper. The
 * relative formatter also reads the shared TrackingLiteActivity.todayDate, which the test sets
 * before calling it.
 */
package com.talrirex.uis.tmslite;

import static com.talrirex.uis.tmslite.utils.Utils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.talrirex.uis.tmslite.ui.TrackingLiteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final String NOON = "2023-11-14T12:13:20+0000"; // 1699964000 s, 07:13:20 in New York
    /**
     * Captured when the instance is built, which is before the Before method changes the zone, so
     * restoreZone can put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newYork() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void convertsDatesAndTimestampsInLocalZone() {
        assertEquals("14-Nov-2023", getDateFromStamp("1700010000"));
        assertEquals("2023-11-14", getDateFromStampYYYMMDD("1700010000"));
        assertEquals("14-Nov-2023 08:00 PM", getDateTimeFromStamp("1700010000"));
        assertEquals("08:00 PM", getTimeFromStamp("1700010000"));
        // The UTC formatter ignores the New York default: 1700000000 s comes out with offset +0000
        // and a 22:13:20 clock time.
        assertEquals("2023-11-14T22:13:20+0000", getUTCFromTimeStamp("1700000000"));
        assertEquals("14-Nov-2023", getTodayDateinddmmyyy(new Date(1700010000000L)));

        assertEquals("07:13 AM", getTimeFromDate(NOON));
        assertEquals("14-Nov-2023 07:13 AM", getDateTimeFromDate(NOON));
        assertEquals("14-Nov-2023", getDateFromDate(NOON));
        assertEquals(new Date(1699964000000L), getDateObjectFromDate(NOON));
        assertEquals(1699964000000L, getTimeStampFromDate(NOON));
        // Worked example: 18:13:20 at +0530 is 12:43:20 UTC, which is 30 minutes after NOON. The
        // result is therefore 1800000 ms, computed as the second argument minus the first.
        assertEquals(1800000, getTimeDifference(NOON, "2023-11-14T18:13:20+0530"));
        // The one-argument form takes epoch seconds and returns the seconds elapsed up to now. The
        // upper bound allows the clock to tick over during the call.
        long ago = getTimeDifference(System.currentTimeMillis() / 1000 - 90);
        assertTrue(ago >= 90 && ago <= 91);
        // The year, month and day parts of a dd-MM-yyyy string come back separately and are joined
        // here with slashes.
        assertEquals("2020/12/25", getYearFromDateString("25-12-2020") + "/"
                + getMonthFromDateString("25-12-2020") + "/" + getDayFromDateString("25-12-2020"));
    }

    @Test
    public void badInputGivesDashZeroOrEpoch() {
        // Each of the seven helpers returns a single dash, whether the input is unparsable,
        // date-only or null, so the concatenation is exactly seven dashes.
        assertEquals("-------", getTimeFromDate("2023-11-14") + getDateTimeFromDate("x") + getDateFromDate(null)
                + getDateFromStamp("x") + getDateFromStampYYYMMDD("x") + getUTCFromTimeStamp("x") + getTimeFromStamp("x"));
        // Strings not in dd-MM-yyyy form, including one with slashes, give 0 for the year, month
        // and day.
        assertEquals("000", getYearFromDateString("x") + getMonthFromDateString("2020") + getDayFromDateString("12/25/2020"));
        assertEquals(0, getTimeStampFromDate("x"));
        // An unparsable first date counts as epoch zero, so the difference equals NOON's own
        // millisecond value.
        assertEquals(1699964000000L, getTimeDifference("x", NOON));
        // An unparsable date gives a Date near the current time rather than null. The five-second
        // window absorbs the test's run time.
        assertTrue(Math.abs(getDateObjectFromDate("x").getTime() - System.currentTimeMillis()) < 5000);
        // Unlike the other stamp helpers, this one lets a non-numeric stamp throw.
        assertThrows(NumberFormatException.class, () -> getDateTimeFromStamp("x"));
    }

    @Test
    public void formatsTodaysTimesRelativeToNow() {
        // it is about noon in this zone: two hours ago is still today
        long now = System.currentTimeMillis() / 1000;
        // The offset is 12 minus the current UTC hour. For example, at 03:xx UTC it is +9, giving
        // a local 12:xx, so a stamp two hours earlier falls on the same local day.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - (int) (now / 3600 % 24))));
        // Set after the zone change so that it holds the current time in that zone. The formatter
        // reads this shared static.
        TrackingLiteActivity.todayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date());
        assertEquals("Now", getFormattedDateTime("" + now));
        assertEquals("10 minutes ago", getFormattedDateTime("" + (now - 600)));
        // 3700 s reads as an hour ago, but 3900 s falls back to a plain clock time, so the cut-off
        // lies between these two values.
        assertEquals("1 hour ago", getFormattedDateTime("" + (now - 3700)));
        assertEquals(DateTimeFormatter.ofPattern("hh:mm a", Locale.US).withZone(TimeZone.getDefault().toZoneId())
                .format(Instant.ofEpochSecond(now - 3900)), getFormattedDateTime("" + (now - 3900)));
        // A stamp from another day is shown as a date only.
        assertEquals("14-Nov-2023", getFormattedDateTime("1699961400"));
    }

    @Test
    public void coloursByPositionAndMovesByMetres() {
        // The colour depends only on the position argument. Positions 1 and 13 map to two
        // different fixed ARGB values.
        assertEquals(0xFFF44336, getRandomColor(1));
        assertEquals(0xFF607D8B, getRandomColor(13));
        // Moving 1000 m north and 1000 m west from latitude 60 adds 0.009 degrees of latitude and
        // takes 0.018 degrees of longitude. The longitude change is doubled because a degree of
        // longitude at latitude 60 spans half the distance it does at the equator.
        LatLng moved = move(new LatLng(60, 10), 1000, -1000);
        assertEquals(60.009, moved.latitude, 1e-6);
        assertEquals(9.982, moved.longitude, 1e-6);
    }
}

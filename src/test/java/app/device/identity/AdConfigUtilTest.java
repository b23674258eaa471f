/*
 * Tests AdConfigUtil's daily limits, interval marks and safe-hour check, with state kept in
 * PrefsUtil and MyApplication.config. A limit is stored as a date and a count joined by "|". A
 * value from another day, or one whose count does not parse, reads as 0. An interval stores a time
 * mark and returns the minutes since it.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinor.app.charge.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsUtil;

/** Per-day limits, minute intervals and safe hours of the ads. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigUtilTest {
    static final long MINUTE = 60 * 1000L;

    @Test
    public void limitsCountForTodayOnly() {
        // Nothing is stored yet, so the limit starts at 0.
        assertEquals(0, AdConfigUtil.getCleanLimit());
        AdConfigUtil.setCleanLimit(3);
        assertEquals(3, AdConfigUtil.getCleanLimit());

        // Two days back always gives a date string other than today's.
        String otherDay = AdConfigUtil.DATE_FORMAT.format(System.currentTimeMillis() - 2 * 24 * 60 * MINUTE);
        PrefsUtil.put("charge_limit", otherDay + "|5");
        assertEquals(0, AdConfigUtil.getChargeLimit());
        PrefsUtil.put("timing_limit", AdConfigUtil.getToday() + "|x");
        assertEquals(0, AdConfigUtil.getTimingLimit());
    }

    @Test
    public void intervalsAreMinutesSinceTheMarkAndADayPastRefreshesIt() {
        long now = System.currentTimeMillis();
        AdConfigUtil.setCleanInterval(now - 90 * MINUTE - 30 * 1000L);
        // 90.5 minutes since the mark gives 90, so partial minutes are dropped, not rounded.
        assertEquals(90, AdConfigUtil.getCleanInterval(now));

        AdConfigUtil.setTimingInterval(now - 25 * 60 * MINUTE);
        // A mark 25 hours old is more than a day back, so it reads 0 and the mark is reset.
        assertEquals(0, AdConfigUtil.getTimingInterval(now));
        // The mark was moved to now, so the next minutes count from here.
        assertTrue((Long) PrefsUtil.get("timing_interval", 0L) >= now);
        assertEquals(10, AdConfigUtil.getTimingInterval(System.currentTimeMillis() + 10 * MINUTE));
    }

    @Test
    public void safeTimeIsFromStartHourOrUpToEndHour() {
        // With start 0 every hour is at or after the start, so any hour is safe. With start 24 and
        // end -1 no hour matches, and end 23 then covers every hour again.
        MyApplication.config.setSafeStartTime(0);
        MyApplication.config.setSafeEndTime(-1);
        assertTrue(AdConfigUtil.isSafeTime());
        MyApplication.config.setSafeStartTime(24);
        assertFalse(AdConfigUtil.isSafeTime());
        MyApplication.config.setSafeEndTime(23);
        assertTrue(AdConfigUtil.isSafeTime());
    }
}

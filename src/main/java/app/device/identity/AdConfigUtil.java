/*
 * Keeps per-day counters and elapsed-time checks for ad-related actions in preferences. Limit
 * values are stored as the current "MM-dd" date, a "|" and a count, so getLimit returns the count
 * only on the day it was written and 0 afterwards. Interval values are stored as millisecond
 * timestamps and read back by getDiffMinutes as whole minutes elapsed since then. Each getter logs
 * its result, and isSafeTime checks the current hour against the hour window in
 * MyApplication.config.
 */
package app.device.identity;

import com.telrinor.app.charge.MyApplication;

import app.util.LogUtil;
import app.util.PrefsUtil;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdConfigUtil {

    /**
     * Format for the date prefix of stored limits: month and day only, in the device's default
     * time zone.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd");

    public static int getChargeLimit() {
        int temp = getLimit("charge_limit");
        LogUtil.error("HahaConfigUtil", "getChargeLim:" + temp);
        return temp;
    }

    public static int getCleanInterval(long now) {
        int temp = getDiffMinutes(now, "clean_interval");
        LogUtil.error("HahaConfigUtil", "getCleanInterval:" + temp);
        return temp;
    }

    public static int getCleanLimit() {
        int temp = getLimit("clean_limit");
        LogUtil.error("HahaConfigUtil", "getCleanLim:" + temp);
        return temp;
    }

    public static String getToday() {
        long timeStamp = System.currentTimeMillis();
        String currentDate = DATE_FORMAT.format(timeStamp);
        return currentDate;
    }

    /**
     * Returns the minutes since the timestamp stored under key, as long as less than a full day
     * has passed. Example: a diff of 5,400,000 ms gives day 0, hour 1 then 60, min 90 then 30, and
     * a result of 90. Any failure, such as the stored value not being a Long, is logged and yields
     * 0.
     */
    public static int getDiffMinutes(long now, String key) {
        int minutes = 0;
        try {
            long value = (Long) PrefsUtil.get(key, 0L);
            long diff = now - value;
            //获取相差天数
            long day = diff / DAY_MILLIS;
            //获取相差小时
            long hour = (diff / HOUR_MILLIS - day * 24);
            //获取相差分钟数
            long min = ((diff / MINUTE_MILLIS) - day * 24 * 60);
            hour = hour * 60;
            min = min - hour;
            // A gap of one day or more, including a stored value of 0, restarts the interval and
            // returns 0. The refreshed timestamp comes from the system clock, not from now.
            if (day > 0) {
                //间隔超过一天 则 刷新 key 的值
                PrefsUtil.put(key, System.currentTimeMillis());
            } else {
                // A stored time later than now gives negative minutes: a diff of -300,000 ms
                // leaves day and hour at 0 and returns -5.
                minutes = (int) (hour + min);
            }
        } catch (Exception e) {
            LogUtil.error("HahaConfigUtil", "getDiffMinute e:" + e.toString());
        }
        return minutes;
    }

    /**
     * Milliseconds per day (86,400,000), per hour and per minute. These int products fit within
     * int range.
     */
    private static final long DAY_MILLIS = 1000 * 24 * 60 * 60;
    private static final long HOUR_MILLIS = 1000 * 60 * 60;
    private static final long MINUTE_MILLIS = 1000 * 60;

    public static int getInitAdInterval(long now) {
        int temp = getDiffMinutes(now, "initad_interval");
        LogUtil.error("HahaConfigUtil", "getInitADInterval:" + temp);
        return temp;
    }

    public static int getSametimeInterval(long now) {
        int temp = getDiffMinutes(now, "sametime_interval");
        LogUtil.error("HahaConfigUtil", "getSametimeInterval:" + temp);
        return temp;
    }

    public static int getScreenLimit() {
        int temp = getLimit("screan_limit");
        LogUtil.error("HahaConfigUtil", "getScreanLim:" + temp);
        return temp;
    }

    public static int getTimingInterval(long now) {
        int temp = getDiffMinutes(now, "timing_interval");
        LogUtil.error("HahaConfigUtil", "getTimingInterval:" + temp);
        return temp;
    }

    public static int getTimingLimit() {
        int temp = getLimit("timing_limit");
        LogUtil.error("HahaConfigUtil", "getTimingLim:" + temp);
        return temp;
    }

    /**
     * Returns today's count from a "MM-dd|n" value. With today 03-14, "03-14|5" gives 5, while
     * "03-13|5", an empty value or an unparsable count gives 0.
     */
    public static int getLimit(String key) {
        int temp = 0;
        try {
            String tempStr = PrefsUtil.get(key, "").toString();
            if (!StringUtils.isEmpty(tempStr)) {
                String today = getToday();
                if (tempStr.startsWith(today)) {
                    temp = Integer.parseInt(tempStr.replace(today + "|", ""));
                }
            }
        } catch (Exception e) {
            LogUtil.error("HahaConfigUtil", e.toString());
        }

        return temp;
    }

    /**
     * The window may wrap past midnight and is inclusive at both ends: with start 22 and end 6,
     * hours 23 and 3 give true and 12 gives false.
     */
    public static boolean isSafeTime() {
        Calendar cal = Calendar.getInstance();
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        LogUtil.error("HahaConfigUtil", "hour of day：" + hourOfDay);
        if (hourOfDay >= MyApplication.config.getSafeStartTime() || hourOfDay <= MyApplication.config.getSafeEndTime()) {
            return true;
        }
        return false;
    }

    /**
     * Limit setters prefix the count with today's date, so getLimit stops returning it at the next
     * date change.
     */
    public static void setChargeLimit(int limit) {
        PrefsUtil.put("charge_limit", getToday() + "|" + limit);
    }

    public static void setCleanInterval(long now) {
        PrefsUtil.put("clean_interval", now);
    }

    public static void setCleanLimit(int limit) {
        PrefsUtil.put("clean_limit", getToday() + "|" + limit);
    }

    /**
     * Restarts the clean and timing intervals, so their getters count minutes from this call.
     */
    public static void resetAdTime() {
        setCleanInterval(System.currentTimeMillis());
        setTimingInterval(System.currentTimeMillis());
        LogUtil.error("HahaConfigUtil", "HAHA广告设置间隔时间");
    }

    public static void setInitAdInterval(long now) {
        PrefsUtil.put("initad_interval", now);
    }

    public static void setSametimeInterval(long now) {
        PrefsUtil.put("sametime_interval", now);
    }

    public static void setScreenLimit(int limit) {
        PrefsUtil.put("screan_limit", getToday() + "|" + limit);
    }

    public static void setTimingInterval(long now) {
        PrefsUtil.put("timing_interval", now);
    }

    public static void setTimingLimit(int limit) {
        PrefsUtil.put("timing_limit", getToday() + "|" + limit);
    }
}

/*
 * Converts durations and dates between seconds, milliseconds and display strings, and computes a
 * capped percentage. Each method is static and stands alone; seconds are the unit everywhere
 * except getTime, which takes milliseconds.
 */
package com.drarovik.main.chaosw.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtils {
    public static String getLeftTime(long timeLeftInSeconds) {


        // Example: 3725 seconds gives hours 1, then 125 left, minutes 2 and seconds 5, shown as
        // "01时02分05秒".
        int hours = (int) (timeLeftInSeconds / 3600); // 小时
        timeLeftInSeconds = timeLeftInSeconds - hours * (60 * 60);
        int minutes = (int) (timeLeftInSeconds / 60); // 分
        timeLeftInSeconds = timeLeftInSeconds - minutes * 60;
        int seconds = (int) (timeLeftInSeconds / 1); // 秒

        String strHour = hours < 10 ? "0" + hours : "" + hours;
        String strMinute = minutes < 10 ? "0" + minutes : "" + minutes;
        String strSecond = seconds < 10 ? "0" + seconds : "" + seconds;
        // Leading zero units are dropped: 125 seconds gives "02分05秒" and 5 gives "05秒"; once hours
        // are present, minutes and seconds are always shown.
        if (!"00".equals(strHour)) {
            return strHour + "时" + strMinute + "分" + strSecond + "秒";
        }
        if (!"00".equals(strMinute)) {
            if ("00".equals(strHour)) {
                return strMinute + "分" + strSecond + "秒";
            }
        }
        return strSecond + "秒";
    }

    /**
     * 格式化毫秒转成时分秒格式 HH:mm:ss
     */
    public static String getTime(long milliseconds){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT makes the millisecond count read as a duration rather than a local
        // clock time: 3,725,000 ms gives "01:02:05". HH wraps at 24, so 25 hours shows as
        // "01:00:00".
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return simpleDateFormat.format(milliseconds);
    }

    /**
     * 直播类时间格式  天 小时 分 秒
     *
     * @param time 秒数
     */
    public static String getLiveTime(long time) {
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        try {
            // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
            days = time / (60 * 60 * 24);
            time -= 60 * 60 * 24 * days;


            hours = time / (60 * 60);
            time -= 60 * 60 * hours;
            minutes = time / 60;
            time -= 60 * minutes;
            seconds = time;
        } catch (Exception e) {

        }

        return days + " 天 ：" + hours + " 时 ：" + minutes + " 分 ：" + seconds + " 秒";
    }


    /**
     * 将字符串转为时间戳
     */
    public static long date2TimeStamp(String user_time) {
        long total = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The string is parsed in the device's default time zone and the result is returned in
            // seconds; a null or malformed string leaves the result at 0.
            total = sdf.parse(user_time).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;

    }


    /**
     * 时间戳（格式为Timestamp)
     *
     * @return Timestamp
     */
    public static long timeStamp() {
        long time = System.currentTimeMillis() / 1000;
        return time;
    }

    /**
     * 设置百分比
     *
     * @param position 进度
     * @param total    总数
     */
    public static float getProgess(long position, long total) {
        // Rounds to a whole percent, so 1 of 3 gives 33, and the cap keeps a position past total
        // at 100. A total of 0 gives 100 for a positive position, because infinity rounds to
        // Integer.MAX_VALUE, and 0 for position 0, because NaN rounds to 0.
        int progess = Math.round(position * 1.0f / total * 100);
        return Math.min(progess, 100);
    }
}

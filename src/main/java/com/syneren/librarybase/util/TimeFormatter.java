/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short label such as "刚刚", "N分钟前", "今天 HH:mm" or a
 * date. formatDateString parses the string and uses formatRelativeTimeMillis on API 24 and above,
 * where android.icu Calendar exists, or the string-slicing formatRecentTime below that. Both
 * measure elapsed time against the current clock.
 */
package com.syneren.librarybase.util;

import android.annotation.SuppressLint;
import android.icu.util.Calendar;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeFormatter {

    private static final TimeFormatter INSTANCE = new TimeFormatter();

    private TimeFormatter() {

    }

    public static TimeFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * Calendar-day wording is worked out first and elapsed time second, and anything under one
     * hour old overrides the day label.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private String formatRelativeTimeMillis(long time) {
        Calendar calendar = Calendar.getInstance();

        Calendar now = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        //获取今年
        int currentYear = now.get(Calendar.YEAR);
        //获取时间所在年份
        int calendarYear = calendar.get(Calendar.YEAR);

        int dis = currentYear - calendarYear;

        String prev = null;
        String format = "HH:mm";

        if (dis == 0) {
            prev = "";
            // Within one year the day-of-year difference picks the prefix. If today is day 100,
            // day 99 gives 1 and "昨天 HH:mm", while day 95 gives 5 and "MM-dd HH:mm" with no
            // prefix. 31 Dec seen on 1 Jan falls in the else branch and shows the full date.
            switch (now.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) {
                case 1:
                    prev = "昨天";
                    break;
                case 0:
                    prev = "今天";
                    break;
                case -1:
                    prev = "明天";
                    break;
                default:
                    format = "MM-dd HH:mm";
                    break;
            }
        } else {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdr = new SimpleDateFormat(format,
                Locale.getDefault());
        long milliseconds = System.currentTimeMillis() - time;
        // Division truncates, so a stamp 25 minutes old gives dayNum 0, aroundHourNum 0 and
        // aroundMinuteNum 25, returning "25分钟前"; a stamp a few seconds ahead gives 0 for all three
        // and reads "刚刚".
        long dayNum = milliseconds / 86400000L;
        long hourNum = milliseconds / 3600000L;
        long aroundHourNum = hourNum - dayNum * 24;
        long minuteNum = milliseconds / 60000L;
        long aroundMinuteNum = minuteNum - dayNum * 24 * 60 - aroundHourNum * 60;

        String timeString = sdr.format(calendar.getTime());

        if (dayNum == 0 && aroundMinuteNum > 0 && aroundHourNum <= 0) {
            return aroundMinuteNum + "分钟前";
        } else if (dayNum == 0 && aroundMinuteNum == 0 && aroundHourNum <= 0) {
            return "刚刚";
        }

        // prev is null across years and "" for other days of this year, and isEmpty covers both,
        // so only 昨天, 今天 and 明天 gain a prefix and a space.
        if (!TextUtils.isEmpty(prev)) {
            prev += " ";
            return prev + timeString;
        }

        return timeString;
    }

    private String formatFullDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Fields are cut from fixed positions of the "yyyy-MM-dd HH:mm:ss" string: 5-7 month, 8-10
     * day, 11-13 hour, 14-16 minute, so formatFullDate must keep that pattern.
     */
    private String formatRecentTime(Date date) {
        String str = formatFullDate(date); // 格式化日期, 并赋值为字符串
        int month = Integer.parseInt(str.substring(5, 7)); // 解析出月份
        int day = Integer.parseInt(str.substring(8, 10)); // 解析出日期
        String hour = str.substring(11, 13); // 解析出小时
        String minutes = str.substring(14, 16); // 解析出分钟

        String postTime = "";

        // 获取某一时刻的毫秒数,作为发表时间
        long time = date.getTime();


        // 获取当前时间
        long curTime = System.currentTimeMillis();

        String curTimeStr = formatFullDate(new Date(curTime));
        int curDay = Integer.parseInt(curTimeStr.substring(8, 10));
        int curMonth = Integer.parseInt(curTimeStr.substring(5, 7));

        // 相差毫秒数
        long milliseconds = curTime - time;

        // 将毫秒转为天数, 1000 * 3600 * 24 = 每天的毫秒数
        long days = milliseconds / (1000 * 3600 * 24);
        // 取余, 余数为小时数
        long hours = (milliseconds / (1000 * 3600)) - (days * 24);
        // 取余(秒), 余数为分钟数
        long minuteNum = (milliseconds / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        // Whole elapsed days decide first: 30 hours ago gives days 1 and "昨天", 50 hours ago gives
        // days 2 and "MM-dd HH:mm". A future stamp has no positive part and reads "刚刚".
        if (days > 0) {
            if (days < 2) {
                postTime = "昨天 " + hour + ":" + minutes;
            } else {

                postTime = str.substring(5, 7) + "-" + str.substring(8, 10) + " " + hour + ":" + minutes;
            }

        } else if (hours > 0) {
            if (day < curDay) {
                postTime = "昨天 " + hour + ":" + minutes;
            } else if (month != curMonth) {
                postTime = "昨天 " + hour + ":" + minutes;
            } else {
                postTime = "今天 " + hour + ":" + minutes;
            }
        } else if (minuteNum > 0) {
            postTime = minuteNum + "分钟前";
        } else {
            postTime = "刚刚";
        }
        return postTime;
    }

    public String formatDateString(String str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Any parse failure, including null input, is caught, and the method returns an empty
            // string.
            Date date = sdf.parse(str);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return formatRelativeTimeMillis(date.getTime());
            } else {
                return formatRecentTime(date);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}

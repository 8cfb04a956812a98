/*
 * Converts between second-based Unix timestamps, held as strings or longs, and formatted date
 * text, using a fresh SimpleDateFormat on each call with the default time zone and locale.
 * Timestamp-to-text methods append "000" to turn seconds into milliseconds; text-to-timestamp
 * methods parse and divide getTime() by 1000. Other helpers compare a stored timestamp with the
 * clock, compute day offsets from now, and build six-entry month label lists, newest month first.
 * The methods share no state.
 */
package com.fennonix.dog.borunlibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * TimeUtilsFennonix
 *时间转换工具
 */

public class TimeUtilsFennonix {


    /**
     * 时间戳(秒)转时间(只到年月日)
     */
    public static String stampToDate(String time) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Appending "000" turns seconds into milliseconds, e.g. "1" becomes 1000 ms; non-numeric
        // or null input throws NumberFormatException, and the date is formatted in the default
        // time zone.
        long lt = new Long(time + "000");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 日期格式转时间戳(秒)
     * outTime yyyy-MM-dd
     * @throws ParseException
     */
    public static String dateToStamp(String outTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // parse reads from the start and ignores trailing text, so a "yyyy-MM-dd HH:mm" string
        // yields that day's local midnight; unparseable text throws ParseException.
        Date date = sdf.parse(outTime);
        return String.valueOf(date.getTime() / 1000L);
    }

    /**
     * 时间戳(秒)转时间(yyyy-MM-dd HH:mm)
     */
    public static String stampToDateAndTime(String time) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lt = new Long(time + "000");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 时间戳(秒)转时间(MM-dd HH:mm)
     */
    public static String stampToDateAndTimeNoYear(String time) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        long lt = new Long(time + "000");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    /**
     * 日期格式转时间戳   yyyy-MM-dd HH:mm
     * @throws ParseException
     */
    public static String dateToStampTime(String outTime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = sdf.parse(outTime);
        return String.valueOf(date.getTime() / 1000L);
    }

    /**
     * 日期格式转时间戳   yyyy-MM-dd-HH
     * @throws ParseException
     */
    public static String dateToStampTimeM(String outTime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
        Date date = sdf.parse(outTime);
        return String.valueOf(date.getTime() / 1000L);
    }
    /**
     * 日期格式转时间戳   yyyy年MM月dd日HH点mm分
     * @throws ParseException
     */
    public static long dateToStampTimeMM(String outTime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");
        Date date = sdf.parse(outTime);
        return date.getTime() / 1000L;
    }
    /**
     * 判断当前时间跟存储的时间差
     * time 时间戳(秒)
     * @return 相差不超过 15 分钟 true  其他 false
     */
    public static boolean isShowCancle(String time) {
        // The gap is counted in whole minutes, truncated: 959 s gives 15 and returns true, 960 s
        // gives 16 and returns false; a timestamp in the future gives a negative value and also
        // returns true, and non-numeric text throws NumberFormatException.
        long timestamp = Long.parseLong(time);

        long expiryDate = System.currentTimeMillis() / 1000;
        long minute = ((expiryDate - timestamp) / 60);

        if (minute <=15) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * @param today 距离今天的天数  如果小于0  显示当前以前的
     * @return 返回当天零点的时间戳(秒)，取的是系统时间
     * @throws ParseException
     */
    public static long stampToMiunTrue(int today) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();   //得到日历
        // Moves the current moment by today days (negative values go back), and the
        // format-then-parse round trip drops the time of day, giving that date's local midnight in
        // seconds.
        calendar.add(Calendar.DATE, today);
        String str = simpleDateFormat.format(calendar.getTime()); // str 现在的日期变了
        return dateToStampLong(str);
    }
    /**
     * 日期格式转时间戳(秒)
     * outTime yyyy-MM-dd
     * @throws ParseException
     */
    public static long dateToStampLong(String outTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(outTime);
        return date.getTime() / 1000L;
    }

    /**
     * @param i   日期差距(天)
     * @return    当前时间往前推 i 天的时间戳(秒)
     */
    public static long stampToMiun(int i) {
        long currentTime = System.currentTimeMillis();
        int dayMillis = 24 * 60 * 60 * 1000;
        // The int day length 86,400,000 fits in an int, and casting to long before multiplying
        // keeps large i from overflowing. Both branches move back by the size of i, so i = 3 and i
        // = -3 give the same value, and 0 gives now.
        long diff = (long) dayMillis * i;
        if (diff > 0) {
            long timeInmillisec_old = currentTime - diff;//差多少天
            return timeInmillisec_old / 1000L;
        } else {
            long timeInmillisec_old = currentTime + diff;//差多少天
            return timeInmillisec_old / 1000L;
        }

    }
    /**
     * 日期格式 yyyyMMdd 转日 MM-dd
     *
     * @param inputTime
     *  20140506 .... 05-06
     *
     */
    public static String strToDate(String inputTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
        Date date = null;
        try {

            // On a parse failure the stack trace prints and the input comes back unchanged; on
            // success the formatted result also goes to standard output.
            date = format.parse(inputTime);
            System.out.println(format1.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? inputTime : format1.format(date);
    }
    /**
     * 取得当前日期
     */
    public static String getCurrentDay() {
        // Uses the default time zone, so near midnight the result can differ from the UTC date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 今天(Today)往前6个月的list , x轴的
     * 格式 yyyy-MM
     */
    public static List<String> get6Month() {

        List<String> xvalue = new ArrayList<>();

        //获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        for (int i = 0; i < 6; i++) {
            // A fresh Calendar on each pass subtracts i months from now rather than from the
            // previous entry, so index 0 is the current month and the list runs newest first; add
            // clamps the day of month, so the month stays right even when today is the 31st.
            Calendar   cal   = Calendar   .getInstance();

            //往前推I月份,依次取得最近几个月的年月份
            cal.add(Calendar.MONTH, -i);

            //得到前一个月的时间
            Date lastDate= cal .getTime();
            System.err.println(sdf.format(lastDate));
            xvalue.add(sdf.format(lastDate));
        }
        return xvalue;
    }

    /**
     * 往前6个月的list , x轴的
     * 07月 ~ 02月
     */
    public static List<String> get6MonthYu() {

        List<String> xvalue = new ArrayList<>();

        //获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("MM月");
        for (int i = 0; i < 6; i++) {
            // Same month walk as get6Month; only the label pattern differs.
            Calendar   cal   = Calendar   .getInstance();

            //往前推I月份,依次取得最近几个月的年月份
            cal.add(Calendar.MONTH, -i);

            //得到前一个月的时间
            Date lastDate= cal .getTime();
            System.err.println(sdf.format(lastDate));
            xvalue.add(sdf.format(lastDate));
        }
        return xvalue;
    }
    /**
     * 往前6个月的list , x轴的
     * 07 ~ 02
     */
    public static List<String> get6MonthNoYu() {

        List<String> xvalue = new ArrayList<>();

        //获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        for (int i = 0; i < 6; i++) {
            Calendar   cal   = Calendar   .getInstance();

            //往前推I月份,依次取得最近几个月的年月份
            cal.add(Calendar.MONTH, -i);

            //得到前一个月的时间
            Date lastDate= cal .getTime();
            System.err.println(sdf.format(lastDate));
            xvalue.add(sdf.format(lastDate));
        }
        return xvalue;
    }
}

/*
 * Builds the picker each time it is shown: three NumberPickers filled with display strings, with
 * their indexes preset to a time just ahead of now. Confirm turns the indexes back into a date
 * counted from the current midnight and rejects a time already past. Only then does it close the
 * popup and hand the text to the listener; cancel just closes the popup.
 */
package com.fennonix.dog.borunlibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ToastUtils;
import com.fennonix.dst.city.owner.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The send-time picker: a bottom popup with day (today and the next six days), hour and minute
 * (ten-minute steps) columns. Confirming hands the time to the listener as
 * "yyyy年MM月dd日HH点mm分", the form TimeUtilsFennonix.dateToStampTimeMM parses.
 */
public class FaHuoTimePop {
    /**
     * Length of the day column: index 0 is today, and 6 is six days on.
     */
    private static final int DAYS = 7;
    /**
     * Must divide 60. With 10, the minute column holds six values, 00分 to 50分, and index i means
     * i*10 minutes.
     */
    private static final int MINUTE_STEP = 10;

    /**
     * The two strings are passed as "" by every caller and not used.
     */
    public static void showGetTimePopupWindow(Activity activity, View anchor, String a, String b, final OnClickListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_fahuo_time, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setOutsideTouchable(true);

        final NumberPicker dayPicker = (NumberPicker) view.findViewById(R.id.pop_fahuo_day);
        final NumberPicker hourPicker = (NumberPicker) view.findViewById(R.id.pop_fahuo_hour);
        final NumberPicker minutePicker = (NumberPicker) view.findViewById(R.id.pop_fahuo_minute);

        final Calendar today = Calendar.getInstance();
        String[] days = new String[DAYS];
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String[] names = {"今天", "明天", "后天"};
        for (int i = 0; i < DAYS; i++) {
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_MONTH, i);
            // The first three days get their name before the date, e.g. index 1 is "明天 " plus the
            // date; later days show the date alone.
            days[i] = i < names.length ? names[i] + " " + dayFormat.format(c.getTime()) : dayFormat.format(c.getTime());
        }
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format(Locale.CHINA, "%02d点", i);
        }
        String[] minutes = new String[60 / MINUTE_STEP];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format(Locale.CHINA, "%02d分", i * MINUTE_STEP);
        }
        setValues(dayPicker, days);
        setValues(hourPicker, hours);
        setValues(minutePicker, minutes);

        // Starts at the first ten-minute mark at least half an hour ahead.
        Calendar start = (Calendar) today.clone();
        // Adding 39 minutes and then cutting the minute down to a ten-minute index rounds past the
        // half-hour gap: 14:05 becomes 14:44, shown as 14:40; 14:00 becomes 14:39, shown as 14:30.
        start.add(Calendar.MINUTE, 30 + MINUTE_STEP - 1);
        // Counts whole days between the two midnights. At 23:40 the start moves to 00:19 tomorrow,
        // so the day index is 1 and the shown time is 00:10.
        int dayIndex = (int) ((startOfDay(start).getTimeInMillis() - startOfDay(today).getTimeInMillis()) / (24L * 3600 * 1000));
        // The cap keeps the index inside the day column.
        dayPicker.setValue(Math.min(dayIndex, DAYS - 1));
        hourPicker.setValue(start.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(start.get(Calendar.MINUTE) / MINUTE_STEP);

        view.findViewById(R.id.pop_fahuo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        view.findViewById(R.id.pop_fahuo_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counted from the midnight of the moment of confirming, not of opening, so
                // indexes confirmed after midnight refer to the new day. startOfDay also zeroes
                // the seconds and milliseconds.
                Calendar chosen = startOfDay(Calendar.getInstance());
                chosen.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                chosen.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                chosen.set(Calendar.MINUTE, minutePicker.getValue() * MINUTE_STEP);
                // A past time leaves the popup open.
                if (chosen.before(Calendar.getInstance())) {
                    ToastUtils.showShort("请选择当前时间之后的时间");
                    return;
                }
                String text = new SimpleDateFormat("yyyy年MM月dd日HH点mm分", Locale.CHINA).format(chosen.getTime());
                pop.dismiss();
                if (listener != null) {
                    listener.onDialogClick(text);
                }
            }
        });
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static void setValues(NumberPicker picker, String[] values) {
        picker.setMinValue(0);
        // The range is set to the array's size before the labels, so a picker's value is the array
        // index.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Without wrapping, 23点 cannot roll over to 00点 while the day stays the same.
        picker.setWrapSelectorWheel(false);
    }

    private static Calendar startOfDay(Calendar c) {
        // Works on a copy, so the caller's calendar keeps its time.
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}

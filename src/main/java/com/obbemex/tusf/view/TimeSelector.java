/*
 * Wraps the platform date picker. Both bounds are parsed in the constructor. show() opens the
 * picker on the end date, with the selectable range limited from start to end. The chosen day
 * reaches the handler as a zero-padded string.
 */
package com.obbemex.tusf.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择：在开始与结束时间（"yyyy-MM-dd HH:mm:ss"）之间选一天，结果为 "yyyy-MM-dd"
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Context context;
    private final ResultHandler handler;
    private final Date startDate;
    private final Date endDate;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        // A bound that does not match FORMAT fails here with IllegalArgumentException, before any
        // dialog exists.
        this.startDate = parse(startDate);
        this.endDate = parse(endDate);
    }

    public void show() {
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from 0, hence month + 1: index 2 becomes "03". %02d pads
                // single-digit days the same way.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        // The limits are full instants, so the time of day in the start and end strings counts
        // too.
        dialog.getDatePicker().setMinDate(startDate.getTime());
        dialog.getDatePicker().setMaxDate(endDate.getTime());
        dialog.show();
    }

    private static Date parse(String time) {
        try {
            // A new formatter is made on each call, so no formatter state is shared between calls.
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not " + FORMAT + ": " + time, e);
        }
    }
}

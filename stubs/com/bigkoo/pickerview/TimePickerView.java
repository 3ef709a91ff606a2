/*
 * Stand-in for the Android-PickerView library's TimePickerView, written for this project from its callers:
 * a dialog with year, month and day wheels that hands the chosen date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    /**
     * Only YEAR_MONTH_DAY exists in this stub, and the constructor ignores the type it is given.
     * The library's enum also has types with hours and minutes.
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private OnTimeSelectListener listener;
    private int startYear = 1900;
    private int endYear = 2100;
    private Date time = new Date();
    private boolean cyclic;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public TimePickerView(Context context, Type type) {
        super(context);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time = date;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        year = wheel(row, startYear, endYear, calendar.get(Calendar.YEAR));
        month = wheel(row, 1, 12, calendar.get(Calendar.MONTH) + 1);
        day = wheel(row, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        fitDays();
    }

    private NumberPicker wheel(LinearLayout row, int min, int max, int value) {
        NumberPicker wheel = addWheel(row);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
        return wheel;
    }

    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(cyclic);
    }

    @Override
    protected void onConfirm() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        if (listener != null) {
            listener.onTimeSelect(calendar.getTime());
        }
    }
}

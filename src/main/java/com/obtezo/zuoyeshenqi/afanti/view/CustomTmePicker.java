/*
 * Builds a time picker from two NumberPickers added side by side in code, hour first. clearRange
 * restores the full 0–23 and 0–59 ranges and removes the hour listener. setMaxTime and setMinTime
 * each start from that reset, narrow the hour range, and install a listener that receives the
 * limit. That listener is run once straight away so the current value is handled at once.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import unnamed.MaxValueChangeListener;
import unnamed.MinValueChangeListener;

/**
 * A time picker of an hour wheel (0-23) and a minute wheel (0-59) that can hold the time at or
 * below a latest time, or at or above an earliest one.
 */
public class CustomTmePicker extends LinearLayout {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public CustomTmePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        addView(hourPicker);
        addView(minutePicker);
        // Gives both wheels their full ranges before any limit is set.
        clearRange();
    }

    public static NumberPicker getMinutePicker(CustomTmePicker picker) {
        return picker.minutePicker;
    }

    public Integer getCurrentHour() {
        return hourPicker.getValue();
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    public void setTime(int hour, int minute) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    public void clearRange() {
        hourPicker.setOnValueChangedListener(null);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
    }

    /** Holds the time at or before hour:minute. */
    public void setMaxTime(int hour, int minute) {
        // Resets first so an earlier setMinTime limit or listener does not stay in force alongside
        // this one.
        clearRange();
        hourPicker.setMaxValue(hour);
        NumberPicker.OnValueChangeListener listener = new MaxValueChangeListener(this, new int[]{hour, minute});
        hourPicker.setOnValueChangedListener(listener);
        // Calls the listener with the current hour as both old and new value, so its handling runs
        // now for the present hour rather than waiting for the user to turn the hour wheel.
        listener.onValueChange(hourPicker, hourPicker.getValue(), hourPicker.getValue());
    }

    /** Holds the time at or after hour:minute. */
    public void setMinTime(int hour, int minute) {
        clearRange();
        hourPicker.setMinValue(hour);
        NumberPicker.OnValueChangeListener listener = new MinValueChangeListener(this, new int[]{hour, minute});
        hourPicker.setOnValueChangedListener(listener);
        listener.onValueChange(hourPicker, hourPicker.getValue(), hourPicker.getValue());
    }
}

// Stand-in for Android-PickerView's view.TimePickerView (library not served): wheels for the
// date fields the builder's type switches on (year, month, day, hours, minutes, seconds), each
// value followed by its label, kept within the builder's date range; returnData reports the date
// on the wheels to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOURS = 3, MINUTES = 4, SECONDS = 5;

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] mins = new int[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : dateOf(1900, 0, 1);
        end = options.endDate != null ? options.endDate : dateOf(2100, 11, 31);
        Calendar initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (initial.before(start)) {
            initial = (Calendar) start.clone();
        } else if (initial.after(end)) {
            initial = (Calendar) end.clone();
        }
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showValues(currentValues());
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel();
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(refresh);
        }
        showValues(new int[]{initial.get(Calendar.YEAR), initial.get(Calendar.MONTH) + 1,
                initial.get(Calendar.DAY_OF_MONTH), initial.get(Calendar.HOUR_OF_DAY),
                initial.get(Calendar.MINUTE), initial.get(Calendar.SECOND)});
    }

    private static Calendar dateOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private int[] currentValues() {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = mins[i] + wheels[i].getValue();
        }
        return values;
    }

    /** Sets each wheel's range for the fields before it, then its value within that range. */
    private void showValues(int[] want) {
        int startYear = start.get(Calendar.YEAR), endYear = end.get(Calendar.YEAR);
        int startMonth = start.get(Calendar.MONTH) + 1, endMonth = end.get(Calendar.MONTH) + 1;
        int year = setNumbers(YEAR, startYear, endYear, want[YEAR]);
        int month = setNumbers(MONTH, year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, want[MONTH]);
        int daysInMonth = dateOf(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setNumbers(DAY, year == startYear && month == startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                year == endYear && month == endMonth ? end.get(Calendar.DAY_OF_MONTH) : daysInMonth, want[DAY]);
        setNumbers(HOURS, 0, 23, want[HOURS]);
        setNumbers(MINUTES, 0, 59, want[MINUTES]);
        setNumbers(SECONDS, 0, 59, want[SECONDS]);
    }

    private int setNumbers(int field, int min, int max, int value) {
        List<String> texts = new ArrayList<>();
        // A null label adds no text to the wheel here, whereas the library falls back to its own
        // default unit label for that wheel.
        String label = mPickerOptions.labels[field] == null ? "" : mPickerOptions.labels[field];
        for (int n = min; n <= max; n++) {
            texts.add((field >= HOURS ? String.format("%02d", n) : String.valueOf(n)) + label);
        }
        mins[field] = min;
        int clamped = Math.max(min, Math.min(value, max));
        setWheelTexts(wheels[field], texts, clamped - min);
        return clamped;
    }

    /** Reports the date now on the wheels to the listener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            int[] v = currentValues();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(v[YEAR], v[MONTH] - 1, v[DAY], v[HOURS], v[MINUTES], v[SECONDS]);
            // The listener always gets null as its view here, whereas the library passes the view
            // the picker was shown for with show(View).
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), null);
        }
    }
}

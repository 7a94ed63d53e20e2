/*
 * Builds one AlertDialog with a five-picker layout at construction and reuses it on each show().
 * show() loads the pickers from the two TextViews, falling back to the current date or time when a
 * text cannot be read, and then displays the dialog. Changing the year or month limits the day
 * picker to that month's length. confirm rebuilds a Calendar from the five values, refuses a
 * moment after now with a toast, and otherwise writes zero-padded text back and closes the dialog.
 */
package com.zenrovio.doctor.utils.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovio.doctor.R;

import java.util.Calendar;

/**
 * Dialog with five NumberPickers: year, month, day, hour and minute. It starts from the date
 * ("yyyy-MM-dd") and time ("HH:mm") shown in the two TextViews, or from now when they hold none;
 * confirming writes the picked values back into them. A time in the future is refused.
 */
public class NumberPickFive {
    private Activity activity;
    private AlertDialog dialog;
    private TextView tv_date, tv_time;
    private NumberPicker np_year, np_month, np_day, np_hour, np_minute;

    public NumberPickFive(Activity activity, TextView tv_date, TextView tv_time) {
        this.activity = activity;
        this.tv_date = tv_date;
        this.tv_time = tv_time;
        initView();
    }

    private void initView() {
        View dialog_view = LayoutInflater.from(activity).inflate(R.layout.numberpicker_five, null);
        dialog = new AlertDialog.Builder(activity).create();
        // Shown and dismissed once so AlertDialog builds its own layout before ours replaces it.
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        dialog.dismiss();

        np_year = (NumberPicker) dialog_view.findViewById(R.id.numberPicker1);
        np_month = (NumberPicker) dialog_view.findViewById(R.id.numberPicker2);
        np_day = (NumberPicker) dialog_view.findViewById(R.id.numberPicker3);
        np_hour = (NumberPicker) dialog_view.findViewById(R.id.numberPicker4);
        np_minute = (NumberPicker) dialog_view.findViewById(R.id.numberPicker5);
        Calendar now = Calendar.getInstance();
        // For a current year Y this allows Y - 10 through Y, eleven values. The upper bound agrees
        // with the no-future rule in confirm.
        setRange(np_year, now.get(Calendar.YEAR) - 10, now.get(Calendar.YEAR));
        setRange(np_month, 1, 12);
        // 31 is the widest case. updateDays narrows it to the chosen month.
        setRange(np_day, 1, 31);
        setRange(np_hour, 0, 23);
        setRange(np_minute, 0, 59);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // Both year and month need the listener, because February's length depends on the year.
        np_year.setOnValueChangedListener(fixDays);
        np_month.setOnValueChangedListener(fixDays);

        dialog_view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Blocks focus on the picker's inner text field, so values can only be changed by
        // scrolling, not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Clearing the Calendar and using day 1 avoids lenient roll-over. Month 2 yields 29 in a leap
     * year and 28 otherwise, and setMaxValue pulls a day picker showing 31 down to that maximum.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(np_year.getValue(), np_month.getValue() - 1, 1);
        np_day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Reads the TextViews into the pickers; text that is not a date or time leaves now.
     */
    private void readTexts() {
        Calendar now = Calendar.getInstance();
        int[] date = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        int[] time = {now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        // parse changes the arrays only on full success, so empty or malformed text keeps the
        // current-time defaults.
        parse(tv_date.getText().toString(), "-", date);
        parse(tv_time.getText().toString(), ":", time);
        np_year.setValue(date[0]);
        np_month.setValue(date[1]);
        // The day range must match the loaded month before the day is set, or a 31 could stand in
        // a 30-day month.
        updateDays();
        np_day.setValue(date[2]);
        np_hour.setValue(time[0]);
        np_minute.setValue(time[1]);
    }

    /**
     * Accepts only text that splits into exactly as many parts as into has slots, all integers.
     * "08:30" gives {8, 30}, while "8:30:00" or "--" leaves into untouched. Values are copied only
     * after every part parses, so a failure never leaves the array half changed.
     */
    private static void parse(String text, String separator, int[] into) {
        String[] parts = text.trim().split(separator);
        if (parts.length != into.length) {
            return;
        }
        int[] values = new int[into.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return;
        }
        System.arraycopy(values, 0, into, 0, into.length);
    }

    private void confirm() {
        // Seconds are set to 0 below, so picking the current minute passes the future check.
        Calendar picked = Calendar.getInstance();
        picked.set(np_year.getValue(), np_month.getValue() - 1, np_day.getValue(), np_hour.getValue(), np_minute.getValue(), 0);
        if (picked.after(Calendar.getInstance())) {
            Toast.makeText(activity, "您选择了一个未来的时间段，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        // Writes the same format that parse reads back. Month 3, day 5, hour 8 and minute 7 give
        // "Y-03-05" and "08:07".
        tv_date.setText(String.format("%d-%02d-%02d", np_year.getValue(), np_month.getValue(), np_day.getValue()));
        tv_time.setText(String.format("%02d:%02d", np_hour.getValue(), np_minute.getValue()));
        dialog.dismiss();
    }

    /**
     * 显示
     */
    public void show() {
        // Runs on every show, so the pickers start from the TextViews' current text, not from a
        // cancelled earlier choice.
        readTexts();
        dialog.show();
    }
}

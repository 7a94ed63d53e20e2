package com.zenrovio.doctor.utils.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择对话框: a spinner date picker with the day field hidden, so only a year and a month are
 * picked. The listener gets the chosen year and month (the day is the one given at creation).
 */
public class YearMonthPickerDialog extends DatePickerDialog {

    public YearMonthPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, monthOfYear, dayOfMonth);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    public void showDate() {
        show();
        DatePicker picker = getDatePicker();
        picker.setCalendarViewShown(false);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        setTitle(year + "年" + (month + 1) + "月");
    }
}

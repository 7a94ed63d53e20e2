/*
 * Relabels the two buttons of a DatePickerDialog. The dialog itself stays their click handler, so
 * the positive button still delivers the date to the OnDateSetListener.
 */
package com.zenrovio.doctor.utils.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框: a DatePickerDialog with the app's Chinese buttons.
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
    }
}

/*
 * Builds a dialog with two NumberPicker wheels, a title and cancel/confirm text buttons from the
 * numberpick_two layout. initView inflates and attaches the layout once in the constructor, so
 * every setter works on views that already exist; the long constructor only chains those setters.
 * Cancel always dismisses, while ranges, defaults, change listeners and the confirm action all
 * come from the caller. The class keeps no picked values, so callers read them through their own
 * change listeners. show() and dismiss() toggle one dialog instance, which dialogShow() also
 * returns.
 */
package com.zenrovio.doctor.utils.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseActivity;

public class NumberPickTwo {
    private BaseActivity activity;
    private AlertDialog dialog;
    private View dialog_view;
    private TextView tv_dialog_title;
    private NumberPicker numpick1, numpick2;
    private TextView tv_cancel;
    private TextView tv_confirm;

    public NumberPickTwo(Activity context) {
        // The cast requires the given Activity to be a BaseActivity; any other Activity throws
        // ClassCastException here.
        this.activity = (BaseActivity) context;
        initView();
    }

    public NumberPickTwo(Activity context, String title, int leftMinValue,
                         int leftMaxValue, int rightMinValue, int rightMaxValue,
                         OnValueChangeListener onLeftValueChangeListener,
                         OnValueChangeListener onRightValueChangeLiListener,
                         View.OnClickListener onPositiveButtonClickListener) {
        this.activity = (BaseActivity) context;
        initView();
        setTitle(title);
        setLeftNumberValue(leftMinValue, leftMaxValue);
        setRightNumberValue(rightMinValue, rightMaxValue);
        setOnLeftNumberValueChangedListener(onLeftValueChangeListener);
        setOnRightNumberValueChangedListener(onRightValueChangeLiListener);
        setPositiveButton(onPositiveButtonClickListener);
    }

    private void initView() {

        // No parent is passed, so the layout's root layout params are not applied; the window
        // hosts the view instead.
        dialog_view = LayoutInflater.from(activity).inflate(
                R.layout.numberpick_two, null);
        dialog = new AlertDialog.Builder(activity).create();
        // show() makes the AlertDialog install its own content, so the custom view must be set
        // afterwards to replace it; dismiss() then hides the dialog until the caller calls show().
        dialog.show();
        dialog.getWindow().setContentView(dialog_view); //一定要在show()的下面
        dialog.dismiss();

        tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
        // Placeholder title, kept until setTitle is called.
        tv_dialog_title.setText("数值选择");
        tv_cancel = (TextView) dialog_view.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) dialog_view.findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        numpick1 = (NumberPicker) dialog_view.findViewById(R.id.numberPicker1);
        numpick2 = (NumberPicker) dialog_view.findViewById(R.id.numberPicker2);
        // Blocking focus and setting TYPE_NULL on the inner text field stop it from being typed
        // into or raising the soft keyboard, so values change only by scrolling.
        numpick1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        EditText editText1 = findInput(numpick1);
        editText1.setInputType(InputType.TYPE_NULL);
        numpick2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        EditText editText2 = findInput(numpick2);
        editText2.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Depth-first search of the picker's children that returns the first EditText found, or null
     * if there is none.
     */
    private EditText findInput(ViewGroup np) {
        int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = np.getChildAt(i);
            if (child instanceof ViewGroup) {
                EditText found = findInput((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    /**
     * 初始化标题
     */
    public void setTitle(String title) {
        tv_dialog_title.setText(title);
    }

    /**
     * 初始化左边数值
     */
    public void setLeftNumberValue(int minValue, int maxValue) {
        // NumberPicker rejects negative bounds, so both values must be zero or more.
        numpick1.setMinValue(minValue);
        numpick1.setMaxValue(maxValue);
    }

    /**
     * 初始化右边数值
     */
    public void setRightNumberValue(int minValue, int maxValue) {
        numpick2.setMinValue(minValue);
        numpick2.setMaxValue(maxValue);
    }

    /**
     * 初始化默认选择数值
     */
    public void setDefaultValue(int value1, int value2) {
        // Call this after both ranges are set, because each value is checked against the picker's
        // current range.
        numpick1.setValue(value1);
        numpick2.setValue(value2);
    }

    /**
     * 初始化左边监听事件
     */
    public void setOnLeftNumberValueChangedListener(OnValueChangeListener listener) {
        // Passing null removes any earlier listener.
        numpick1.setOnValueChangedListener(listener);
    }

    /**
     * 初始化右边监听事件
     */
    public void setOnRightNumberValueChangedListener(OnValueChangeListener listener) {
        numpick2.setOnValueChangedListener(listener);
    }

    /**
     * 确定按钮监听事件
     */
    public void setPositiveButton(View.OnClickListener listener) {
        // Replaces any earlier confirm listener; the dialog is not dismissed on confirm unless the
        // listener does it.
        tv_confirm.setOnClickListener(listener);
    }

    /**
     * 显示
     */
    public void show() {
        dialog.show();
    }

    /**
     * 取消
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public AlertDialog dialogShow() {
        return dialog;
    }

}

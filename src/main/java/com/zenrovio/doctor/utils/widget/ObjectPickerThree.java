/*
 * Shows a dialog with three NumberPicker wheels, each labelled by a caller-supplied string array,
 * built from the numberpicker_three layout. The long constructor stores the arrays before
 * initView, because initView reads them to set each wheel's range and labels; the one-argument
 * constructor leaves them null. Each wheel's change listener writes into its own value field, and
 * getValue returns the three fields in left-to-right order. Cancel always dismisses, and confirm
 * runs the caller's listener. show() and dismiss() toggle one dialog instance, which dialogShow()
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

import java.util.ArrayList;

public class ObjectPickerThree {
    private BaseActivity activity;
    private AlertDialog dialog;
    private View dialog_view;
    private TextView tv_dialog_title;
    private NumberPicker numpick1, numpick2, numpick3;
    private TextView tv_cancel;
    private TextView tv_confirm;

    /**
     * Labels for the three wheels; null when the one-argument constructor is used.
     */
    private String data1[], data2[], data3[];

    /**
     * Each stays -1 until its wheel reports a change, so -1 in getValue means that wheel was never
     * scrolled.
     */
    private int value1 = -1;
    private int value2 = -1;
    private int value3 = -1;

    public ObjectPickerThree(Activity context) {
        // The Activity must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) context;
        initView();
    }

    public ObjectPickerThree(Activity context, String title, String[] data1, String[] data2, String[] data3,
                             View.OnClickListener onPositiveButtonClickListener) {
        this.activity = (BaseActivity) context;
        // These assignments must come before initView, which reads the arrays; moving them after
        // it would leave every wheel without labels.
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
        initView();
        setTitle(title);
        setPositiveButton(onPositiveButtonClickListener);

        tv_confirm.setOnClickListener(onPositiveButtonClickListener);
    }

    /**
     * Builds a new list on each call, holding value1, value2 and value3 in that order.
     */
    public ArrayList<Integer> getValue() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(value1);
        list.add(value2);
        list.add(value3);
        return list;
    }

    private void initView() {
        dialog_view = LayoutInflater.from(activity).inflate(
                R.layout.numberpicker_three, null);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // The custom view has to be set after show(), which installs the AlertDialog's own
        // content; dismiss() then keeps the dialog hidden until show() is called.
        dialog.getWindow().setContentView(dialog_view); //一定要在show()的下面
        dialog.dismiss();

        tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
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
        numpick1.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Runs only when the wheel's value changes through the picker, so the field keeps
                // its last result between changes.
                value1 = newVal - 1;
            }
        });
        // The range is set before the displayed values so it matches the array: 5 entries give
        // 0..4. A given data1 must be non-empty, because an empty array gives a max of -1,
        // which NumberPicker rejects. A null array leaves the picker without values.
        numpick1.setMinValue(0);
        if (data1 != null) {
            numpick1.setMaxValue(data1.length - 1);
            numpick1.setDisplayedValues(data1);
        }
        // Blocking focus and using TYPE_NULL keep the inner text field from being edited or
        // opening the keyboard, so the wheel can only be scrolled.
        numpick1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        EditText editText1 = findInput(numpick1);
        editText1.setInputType(InputType.TYPE_NULL);

        numpick2 = (NumberPicker) dialog_view.findViewById(R.id.numberPicker2);
        numpick2.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                value2 = newVal - 1;
            }
        });
        // Uses the same range rules as the first wheel, applied to data2.
        numpick2.setMinValue(0);
        if (data2 != null) {
            numpick2.setMaxValue(data2.length - 1);
            numpick2.setDisplayedValues(data2);
        }
        numpick2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        EditText editText2 = findInput(numpick2);
        editText2.setInputType(InputType.TYPE_NULL);

        numpick3 = (NumberPicker) dialog_view.findViewById(R.id.numberPicker3);
        numpick3.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                value3 = newVal - 1;
            }
        });
        // Uses the same range rules as the first wheel, applied to data3.
        numpick3.setMinValue(0);
        if (data3 != null) {
            numpick3.setMaxValue(data3.length - 1);
            numpick3.setDisplayedValues(data3);
        }
        numpick3.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        EditText editText3 = findInput(numpick3);
        editText3.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Depth-first search through nested view groups that returns the first EditText found, or null
     * if none exists.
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
     * 确定按钮监听事件
     */
    public void setPositiveButton(View.OnClickListener listener) {
        // The long constructor calls this and then sets the same listener again at its end, so the
        // last listener set is the one that runs.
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

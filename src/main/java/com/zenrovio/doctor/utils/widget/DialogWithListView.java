package com.zenrovio.doctor.utils.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.adapter.BaseListAdapter;

/**
 * 列表选择对话框: a dialog listing the rows of a BaseListAdapter<T>; a tap on a row calls the
 * item listener. The long form adds a title and optional cancel/confirm buttons (shown only for
 * a non-null listener) and the row to select first.
 */
public class DialogWithListView<T> extends Dialog {
    private ListView lv_dialog;

    public DialogWithListView(Context context, AdapterView.OnItemClickListener itemListener, BaseListAdapter<T> adapter) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_with_listview);
        lv_dialog = (ListView) findViewById(R.id.lv_dialog);
        lv_dialog.setAdapter(adapter);
        lv_dialog.setOnItemClickListener(itemListener);
    }

    public DialogWithListView(Context context, int titleResId, AdapterView.OnItemClickListener itemListener,
                              View.OnClickListener cancelListener, View.OnClickListener confirmListener,
                              BaseListAdapter<T> adapter, int selection) {
        this(context, itemListener, adapter);
        TextView tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(titleResId);
        tv_dialog_title.setVisibility(View.VISIBLE);
        if (cancelListener != null || confirmListener != null) {
            findViewById(R.id.ll_dialog_buttons).setVisibility(View.VISIBLE);
            bindButton(R.id.tv_cancel, cancelListener);
            bindButton(R.id.tv_confirm, confirmListener);
        }
        lv_dialog.setSelection(selection);
    }

    private void bindButton(int id, View.OnClickListener listener) {
        View button = findViewById(id);
        if (listener == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(listener);
        }
    }
}

/*
 * Factory methods that build AlertDialog and ProgressDialog instances for a given Context without
 * showing them, so the caller must call show(). The overloads differ in which of title, message,
 * positive and negative buttons they set. Every AlertDialog overload except the first disables
 * cancelling, so a back press or outside touch cannot dismiss it. Where no negative listener is
 * passed, a built-in one just dismisses the dialog.
 */
package com.zenrovio.doctor.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * 构建AlertDialog
     */
    public static AlertDialog getAlertDialog(Context context, String msg, String btnMsg) {
        // The dialog is created from a bare Builder and its button is attached afterwards with
        // setButton. Cancelability is left at the Dialog default, so a back press can also close
        // it.
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        myDialog.setMessage(msg);
        // The single button sits in the negative slot, and its listener dismisses through the
        // captured final myDialog reference.
        myDialog.setButton(AlertDialog.BUTTON_NEGATIVE, btnMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myDialog.dismiss();
                    }
                });

        return myDialog;
    }

    /**
     * 构建AlertDialog,窗口默认不可取消
     *
     * @param positiveMsg   正面触发按钮的消息
     * @param positiveClick 正面触发按钮的点击事件
     */
    public static AlertDialog getAlertDialog(Context context, String msg,
                                             String positiveMsg, DialogInterface.OnClickListener positiveClick) {
        AlertDialog myDialog = null;

        myDialog = new AlertDialog.Builder(context).create();
        myDialog.setMessage(msg);
        // With cancel disabled the positive button is the only exit. AlertDialog closes itself
        // after a button click, so positiveClick does not have to dismiss it.
        myDialog.setCancelable(false);
        myDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveMsg,
                positiveClick);
        return myDialog;
    }

    /**
     * 构建AlertDialog
     *
     * @param title         dialog标题
     * @param msg           dialog提示信息
     * @param positiveMsg   正面触发按钮的消息
     * @param positiveClick 正面触发按钮的点击事件
     */
    public static AlertDialog getAlertDialog(Context context, String title,
                                             String msg, String positiveMsg,
                                             DialogInterface.OnClickListener positiveClick) {
        // Same as the previous overload with a title added.
        AlertDialog myDialog = new AlertDialog.Builder(context).create();
        myDialog.setTitle(title);
        myDialog.setMessage(msg);
        myDialog.setCancelable(false);
        myDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveMsg,
                positiveClick);
        return myDialog;
    }

    /**
     * build AlerDialog,dialog无标题,窗口不取消
     *
     * @param msg              信息内容
     * @param positiveMsg      正面触发按钮的文字
     * @param negativeMsg      反面触发按钮的文字
     * @param positiveListener 正面触发按钮的动作
     */
    public static AlertDialog getAlertDialogNoTitle(Context context,
                                                    String msg, String positiveMsg, String negativeMsg,
                                                    DialogInterface.OnClickListener positiveListener) {
        // Uses Builder setters rather than setButton on a created dialog; the negative button only
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveMsg, positiveListener);
        builder.setNegativeButton(negativeMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Title, message and one dismissing negative button; nothing runs on confirmation.
     */
    public static AlertDialog getAlertDialogNoTitle(Context context,
                                                    String title, String msg, String negativeMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNegativeButton(negativeMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * build AlerDialog,窗口不取消
     *
     * @param title            标题
     * @param msg              信息内容
     * @param positiveMsg      正面触发按钮的文字
     * @param negativeMsg      反面触发按钮的文字
     * @param positiveListener 正面触发按钮的动作
     */
    public static AlertDialog getAlertDialog(Context context, String title,
                                             String msg, String positiveMsg,
                                             String negativeMsg, DialogInterface.OnClickListener
                                                     positiveListener) {
        // Same as getAlertDialogNoTitle with two buttons, plus a title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveMsg, positiveListener);
        builder.setNegativeButton(negativeMsg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * build AlerDialog,窗口不取消
     *
     * @param title            标题
     * @param msg              信息内容
     * @param positiveMsg      正面触发按钮的文字
     * @param negativeMsg      反面触发按钮的文字
     * @param positiveListener 正面触发按钮的动作
     * @param negativeListener 反面触发按钮的动作
     */
    public static AlertDialog getAlertDialog(Context context, String title,
                                             String msg, String positiveMsg,
                                             String negativeMsg,
                                             DialogInterface.OnClickListener
                                                     positiveListener,
                                             DialogInterface.OnClickListener
                                                     negativeListener) {
        // The caller supplies both listeners, so neither button does anything beyond the close
        // that follows a click.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveMsg, positiveListener);
        builder.setNegativeButton(negativeMsg, negativeListener);
        return builder.create();
    }

    /**
     * 构建列表选择AlertDialog,窗口不可取消
     */
    public static AlertDialog getAlertDialog(Context context, String title,
                                             final String[] list,
                                             final DialogInterface.OnClickListener onClick) {
        // onClick receives the index of the tapped item in list as its which argument. The title
        // is set on the created dialog, not on the builder.
        AlertDialog myDialog = new AlertDialog.Builder(context)
                .setItems(list, onClick)
                .create();
        myDialog.setTitle(title);
        myDialog.setCancelable(false);

        return myDialog;
    }

    /**
     * 构建ProgressDialog,不可取消
     */
    public static ProgressDialog getProgressDialog(Context context,
                                                   String msg) {
        // Delegates with cancelAble false, so the caller must dismiss the progress dialog itself.
        return getProgressDialog(context, msg, false);
    }

    /**
     * 构建ProgressDialog
     */
    public static ProgressDialog getProgressDialog(Context context,
                                                   String msg, boolean
                                                           cancelAble) {
        ProgressDialog waitProDialog = new
                ProgressDialog(context);
        // No style or maximum is set, so the dialog uses the default spinner style.
        waitProDialog.setIndeterminate(false);
        waitProDialog.setMessage(msg);
        waitProDialog.setCancelable(cancelAble);

        return waitProDialog;
    }
}

/*
 * Shows short messages through one shared Toast, created on first use and afterwards only updated
 * with setText. A new message therefore replaces the visible one instead of queuing, and cancel()
 * hides that shared toast. The photo hint builds its own separate toast with an icon and white
 * text on black.
 */
package com.zenrovio.doctor.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

	private static Toast toast;
	

	/**
	 * 吐司方法
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            吐司文本
	 */
	public static void toastShortShow(Context context, CharSequence info) {
		// Null or empty text is dropped silently rather than shown as a blank toast.
		if(TextUtils.isEmpty(info)){
			return;
		}
		toastShow(context, info,Toast.LENGTH_SHORT);
	}
	
	/**
	 * 吐司方法
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            吐司文本资源id
	 */
	public static void toastShortShow(Context context, int info) {
		toastShow(context, info,Toast.LENGTH_SHORT);
	}
	
	/**
	 * 吐司方法
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            吐司文本资源id
	 */
	public static void toastShow(Context context, int info,int duration) {
		// Context and duration only matter when the toast is first created; later calls keep the
		// first toast's context and duration.
		if (toast == null) {
			toast = Toast.makeText(context, info, duration);
		} else {
			toast.setText(info);
		}
		toast.show();
	}

	/**
	 * 吐司方法
	 * 
	 * @param context
	 *            上下文
	 * @param info
	 *            吐司文本
	 */
	public static void toastShow(Context context, CharSequence info,int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, info, duration);
			
		} else {
			toast.setText(info);
		}
		// Gravity is reset to center on every call to this overload; the resource-id overload
		// leaves it as it was.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	// 拍照提示动画.
	public static void tosatPhotoShowSign(Context context,int resuId,String text){
		// A local toast, not the shared field, so cancel() does not affect it.
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(resuId);
		ll.addView(imageView);
		TextView tv=new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		ll.addView(tv);
		ll.setBackgroundColor(Color.BLACK);
		toast.setView(ll);
		
		toast.show();
	}

	/**
	 * 取消当前显示的吐司
	 */
	public static void cancel() {
		if (toast != null)
			toast.cancel();
	}
}

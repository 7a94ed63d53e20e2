/*
 * Receives callbacks from the JPush SDK, which calls these overridden methods, and logs each input
 * under one tag. The three operation-result callbacks also build a PushEvent from the message's
 * sequence number and a success flag. Each then attaches its own payload: the tags joined into one
 * string, the alias, or the whole message.
 */
package com.zenrovio.doctor.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {

	private static final String TAG = "JPush-Receiver";

	@Override
	public void onRegister(Context context, String registrationId) {
		Log.e(TAG, "[onRegister]:" + registrationId);
	}

	@Override
	public void onConnected(Context context, boolean isConnect) {
		Log.e(TAG, "[onConnected]:" + isConnect);
	}


	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		Log.e(TAG, "[onTagOperatorResult]:" + jPushMessage);
		// Success means an error code of exactly 0, so any nonzero code yields false.
		PushEvent pushEvent=new PushEvent(jPushMessage.getSequence(),jPushMessage.getErrorCode()==0);
		pushEvent.setData(JPushInterface.getStringTags(jPushMessage.getTags()));
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		Log.e(TAG, "[onAliasOperatorResult]:" + jPushMessage);
		PushEvent pushEvent=new PushEvent(jPushMessage.getSequence(),jPushMessage.getErrorCode()==0);
		pushEvent.setData(jPushMessage.getAlias());
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		Log.e(TAG, "[onCheckTagOperatorResult]:" + jPushMessage);
		PushEvent pushEvent=new PushEvent(jPushMessage.getSequence(),jPushMessage.getErrorCode()==0);
		pushEvent.setData(jPushMessage);
	}


}

/*
 * Position click callback with two entry points; MyPatientAdapter's header buttons call only
 * onCustomerListener.
 */
package com.zenrovio.doctor.adapter;

import android.view.View;

public interface OnCustomListener {
	public void onCustomerListener(View v, int position);
	public void onCustomerListener1(View v, int position);
}

/*
 * Click callback carrying the tapped view with its group and child positions.
 */
package com.zenrovio.doctor.adapter;

import android.view.View;

public interface OnCustom2Listener {
	public void onCustomer2Listener(View v, int groupPosition, int childPosition);
}

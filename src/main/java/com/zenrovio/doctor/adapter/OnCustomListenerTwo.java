/*
 * Child-row click callback; MyPatientAdapter passes the tapped patient's group and child
 * positions.
 */
package com.zenrovio.doctor.adapter;

import android.view.View;

public interface OnCustomListenerTwo {
	public void onCustomerListener(View v, int groupPosition, int childPosition);
}

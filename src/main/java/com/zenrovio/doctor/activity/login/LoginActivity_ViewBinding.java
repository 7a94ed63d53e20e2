/*
 * Binds three TextView fields of LoginActivity from a view tree; the one-argument constructor uses
 * the activity's decor view. unbind() clears those fields and the stored target, and throws
 * IllegalStateException when called a second time.
 */
package com.zenrovio.doctor.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.doctor.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	public LoginActivity_ViewBinding(LoginActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public LoginActivity_ViewBinding(LoginActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view is not a TextView.
		target.tv_sms_login = Utils.findRequiredViewAsType(source, R.id.tv_sms_login, "field 'tv_sms_login'", TextView.class);
		target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tv_protocol'", TextView.class);
		target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
	}

	@Override
	public void unbind() {
		LoginActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_sms_login = null;
		target.tv_protocol = null;
		target.tv_next = null;
	}
}

/*
 * ButterKnife binding for the password step. The constructor finds tv_next and both password
 * fields in the activity's window and assigns them, throwing if an id is absent or has another
 * view type. findIds depends on tv_next being set when it attaches the click listener. unbind
 * nulls the three fields and throws if the binding was already cleared.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.doctor.R;

public class ChangePwdStep3Activity_ViewBinding implements Unbinder {
  private ChangePwdStep3Activity target;

  public ChangePwdStep3Activity_ViewBinding(ChangePwdStep3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdStep3Activity_ViewBinding(ChangePwdStep3Activity target, View source) {
    this.target = target;

    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_password_confirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'et_password_confirm'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePwdStep3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_next = null;
    target.et_password = null;
    target.et_password_confirm = null;
  }
}

/*
 * ButterKnife binding for the code-entry step. The constructor resolves the five views from the
 * activity's window by id and writes them into its package-visible fields; it fails if an id is
 * missing from the layout or has the wrong view type. findIds depends on these fields being set
 * before it writes the mobile number into tv_number. unbind nulls all five.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.doctor.R;

public class ChangePwdStep2Activity_ViewBinding implements Unbinder {
  private ChangePwdStep2Activity target;

  public ChangePwdStep2Activity_ViewBinding(ChangePwdStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdStep2Activity_ViewBinding(ChangePwdStep2Activity target, View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_getcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    target.tv_notreceivecode = Utils.findRequiredViewAsType(source, R.id.tv_notreceivecode, "field 'tv_notreceivecode'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePwdStep2Activity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.et_code = null;
    target.tv_getcode = null;
    target.tv_next = null;
    target.tv_notreceivecode = null;
  }
}

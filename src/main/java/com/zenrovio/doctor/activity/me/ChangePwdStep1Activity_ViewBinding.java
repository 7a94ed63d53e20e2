/*
 * ButterKnife binding for the first password step. The constructor looks up tv_number and tv_next
 * in the activity's window and assigns them to its package-visible fields, so both are set before
 * initViews uses them. unbind clears both fields.
 */
package com.zenrovio.doctor.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.doctor.R;

public class ChangePwdStep1Activity_ViewBinding implements Unbinder {
  private ChangePwdStep1Activity target;

  public ChangePwdStep1Activity_ViewBinding(ChangePwdStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdStep1Activity_ViewBinding(ChangePwdStep1Activity target, View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePwdStep1Activity target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.tv_next = null;
  }
}

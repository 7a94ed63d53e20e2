/*
 * Binds the five views of the code-entry screen onto the activity's fields and clears them again
 * later. The activity's fields hold these views until unbind is called, and unbind can run only
 * once.
 */
package com.zenrovio.doctor.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.doctor.R;

public class GetCodeActivity_ViewBinding implements Unbinder {
    private GetCodeActivity target;

    public GetCodeActivity_ViewBinding(GetCodeActivity target) {
        // With no explicit root, the whole window's decor view is searched, so the activity's
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GetCodeActivity_ViewBinding(GetCodeActivity target, View source) {
        this.target = target;

        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        target.tv_getcode = Utils.findRequiredViewAsType(source, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
        target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
        target.tv_notreceivecode = Utils.findRequiredViewAsType(source, R.id.tv_notreceivecode, "field 'tv_notreceivecode'", TextView.class);
    }

    @Override
    public void unbind() {
        GetCodeActivity target = this.target;
        // A second unbind finds target already null and throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_number = null;
        target.et_code = null;
        target.tv_getcode = null;
        target.tv_next = null;
        target.tv_notreceivecode = null;
    }
}

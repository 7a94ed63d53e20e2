/*
 * Binds the views of SocialMeDocActivity's layout to its fields and connects their clicks to its
 * methods, then undoes both on unbind. The constructor looks up each required view under source.
 * Where the activity has a field for it, the view is stored there. Each view then gets a debounced
 * click listener that calls the matching activity method. The view fields keep the clicked views
 * so that unbind can detach their listeners after clearing the target's fields.
 */
package com.zenrovio.doctor.activity.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrovio.doctor.R;

public class SocialMeDocActivity_ViewBinding implements Unbinder {
  private SocialMeDocActivity target;

  private View view2131296553;

  private View view2131296769;

  private View view2131296768;

  private View view2131296682;

  private View view2131296692;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public SocialMeDocActivity_ViewBinding(SocialMeDocActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SocialMeDocActivity_ViewBinding(final SocialMeDocActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, and its message names the
    // field and the method. castView throws in the same way when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'changeHead'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
    view2131296553 = view;
    // The debounced listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls changeHead once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'll_name' and method 'changeName'");
    target.ll_name = Utils.castView(view, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myannounce, "field 'll_myannounce' and method 'myannounce'");
    target.ll_myannounce = Utils.castView(view, R.id.ll_myannounce, "field 'll_myannounce'", LinearLayout.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myannounce();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'll_comment' and method 'receivecomment'");
    target.ll_comment = Utils.castView(view, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receivecomment();
      }
    });
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_dashang = Utils.findRequiredViewAsType(source, R.id.tv_dashang, "field 'tv_dashang'", TextView.class);
    // ll_dashang has no field in the activity and only its click listener is bound. The view is
    // kept just so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.ll_dashang, "method 'myrewardlist'");
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myrewardlist();
      }
    });
  }

  @Override
  public void unbind() {
    SocialMeDocActivity target = this.target;
    // A second call to unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.ll_name = null;
    target.ll_myannounce = null;
    target.ll_comment = null;
    target.tv_comment = null;
    target.tv_name = null;
    target.tv_dashang = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which in turn
    // hold the activity as target.
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
  }
}

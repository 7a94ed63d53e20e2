/*
 * initViews requests the list of post types. onTaskSuccess rebuilds one equal-width tab per type,
 * each tagged with its index into types, and shows the first. showType colours the chosen tab and
 * swaps in a fresh SocialDocFragment, whose arguments carry the type's method name and the current
 * user. onClick tells tabs from the "我的" button by their Integer tag. current records the shown
 * tab so that a repeat tap does nothing.
 */
package com.zenrovio.doctor.activity.social;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.SocialTopModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.MenuBar;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * The doctor community (tab 4): one SocialDocFragment feed per post type (getSocialTopList); the
 * title scrolls the feed to the top, the right button opens the doctor's own community page.
 */
public class SocialDocActivity extends BaseProtocolActivity implements View.OnClickListener {
    /** The title; the shown feed listens to it. */
    public TextView centerText;
    private LinearLayout ll_tabs;
    /**
     * Parallel to the tab views: the tab tagged i shows types.get(i).
     */
    private ArrayList<SocialTopModel> types = new ArrayList<>();
    /**
     * -1 means no feed is shown, so the next showType call always builds one.
     */
    private int current = -1;

    public SocialDocActivity() {
        super(R.layout.act_social_doc);
    }

    @Override
    public void findIds() {
        titleBar = new TitleBar(this, "社区");
        centerText = titleBar.getTv_title();
        titleBar.setTv_right("我的", this);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        new MenuBar(this, 4);
    }

    @Override
    public void initViews() {
        ProtocolBill.getInstance().getSocialTopList(this, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(BaseModel result) {
        // A null result or another request code leaves the current tabs and feed untouched.
        if ("rq_get_sociallist".equals(result.getRequest_code()) && result.getResult() != null) {
            types.clear();
            types.addAll((ArrayList<SocialTopModel>) result.getResult());
            ll_tabs.removeAllViews();
            for (int i = 0; i < types.size(); i++) {
                TextView tab = new TextView(this);
                tab.setText(types.get(i).getTypename());
                tab.setGravity(Gravity.CENTER);
                tab.setTag(i);
                tab.setOnClickListener(this);
                // A width of 0 with weight 1 makes the tabs share the row equally, whatever their
                // text length.
                ll_tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            // Reset so that showType(0) replaces the feed even when tab 0 was already shown before
            // this reload. With no types, the old feed stays.
            current = -1;
            if (!types.isEmpty()) {
                showType(0);
            }
        }
    }

    /** Shows the feed of the i-th post type. */
    private void showType(int i) {
        if (i == current) {
            return;
        }
        current = i;
        // Only the chosen tab is blue. Every other tab is reset to dark grey.
        for (int k = 0; k < ll_tabs.getChildCount(); k++) {
            ((TextView) ll_tabs.getChildAt(k)).setTextColor(k == i ? Color.parseColor("#00AEEF") : Color.parseColor("#333333"));
        }
        Bundle args = new Bundle();
        args.putString("method", types.get(i).getMethodname());
        args.putSerializable("user", getNowUser());
        SocialDocFragment fragment = new SocialDocFragment(this);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the swap happen even after the activity state has been
        // saved. In that case the swap may be lost if the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            startActivity(SocialMeDocActivity.class);
        } else if (v.getTag() instanceof Integer) {
            showType((Integer) v.getTag());
        }
    }
}

/*
 * Wires the five bottom tabs of the current activity's layout. The constructor finds each tab
 * through MENU_IDS, registers itself as the click listener and colours the text of the tab
 * matching index. onClick starts the screen at the same position in SCREENS. The three arrays are
 * parallel, so entry i of each belongs to tab i + 1, and the index passed in is 1-based.
 */
package com.zenrovio.doctor.utils.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.MyPatient2Activity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.manage.PatientManageActivity;
import com.zenrovio.doctor.activity.me.MeActivity;
import com.zenrovio.doctor.activity.social.SocialDocActivity;

/**
 * 底部菜单栏: the five tabs of menu_bar. The tab given as index (1..5) is marked as current;
 * tapping another tab brings its screen to the front.
 */
public class MenuBar implements View.OnClickListener {
    /**
     * Tab ids; position i here matches position i in SCREENS and TEXT_IDS.
     */
    private static final int[] MENU_IDS = {R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5};
    /** The screen of each tab, in the order of MENU_IDS. */
    private static final Class<?>[] SCREENS = {PatientChatActivity.class, PatientManageActivity.class,
            MyPatient2Activity.class, SocialDocActivity.class, MeActivity.class};
    private static final int[] TEXT_IDS = {R.id.tv_menu_1, R.id.tv_menu_2, R.id.tv_menu_3, R.id.tv_menu_4, R.id.tv_menu_5};

    private Activity activity;
    /**
     * 1-based number of the current tab. A value outside 1..5 marks no tab as current and lets
     * every tab start its screen.
     */
    private int index;
    /** 第三个菜单的角标 */
    public RelativeLayout rl_num_3;

    public MenuBar(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
        rl_num_3 = (RelativeLayout) activity.findViewById(R.id.rl_num_3);
        for (int i = 0; i < MENU_IDS.length; i++) {
            View menu = activity.findViewById(MENU_IDS[i]);
            menu.setOnClickListener(this);
            // index is 1-based and i is 0-based. With index 3, only i == 2 (menu_3) is selected
            // and coloured blue.
            boolean current = i + 1 == index;
            menu.setSelected(current);
            ((TextView) activity.findViewById(TEXT_IDS[i])).setTextColor(current ? Color.parseColor("#00AEEF") : Color.parseColor("#959595"));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < MENU_IDS.length; i++) {
            // Tapping the current tab does nothing. For example, with index 2 only menu_1, menu_3,
            // menu_4 and menu_5 start an activity.
            if (v.getId() == MENU_IDS[i] && i + 1 != index) {
                Intent intent = new Intent();
                intent.setClass(activity, SCREENS[i]);
                // REORDER_TO_FRONT brings an existing instance of the screen forward instead of
                // stacking a new one. overridePendingTransition(0, 0) turns off the switch
                // animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}

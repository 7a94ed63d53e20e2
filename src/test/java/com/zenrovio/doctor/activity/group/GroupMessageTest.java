/*
 * Exercises mass messaging from the patient tab: choosing recipients by whole group and by single
 * patient, then sending one text to all of them. Patients in the named group and patients without
 * a group are spread over the two groups the chooser shows, whose order the test does not assume.
 * The tip on the send screen gives the number chosen, an empty text is refused, and the letters
 * table must hold exactly one letter for each chosen patient and none for the one left out.
 */
package com.zenrovio.doctor.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.MyPatient2Activity;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.doctor.model.GroupPatientModel;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GroupMessageTest extends PatientTestBase {

    /** From tab 3's "mass message" the doctor ticks one group, one more patient, and sends them a text. */
    @Test
    public void sendsATextToTheChosenPatients() {
        signInOwnDoctor();
        Row g = newGroup("周末随访", "1");
        // a and b are in the named group; c and d have none and appear in the chooser's other
        // group.
        Row a = ownPatient(g), b = ownPatient(g), c = ownPatient(null), d = ownPatient(null);
        MyPatient2Activity tab = Robolectric.buildActivity(MyPatient2Activity.class).setup().get();
        tab.findViewById(R.id.rl_head_send_all).performClick();
        Activity choose = follow(tab);
        assertTrue(choose instanceof GroupChooseActivity);
        ExpandableListView elv = choose.findViewById(R.id.elv);
        // The chooser has loaded when it shows two groups: the named one and the one holding the
        // ungrouped patients.
        waitUntil(() -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter ad = elv.getExpandableListAdapter();
        // "Next" stays disabled until at least one patient is chosen.
        assertFalse(choose.findViewById(R.id.tv_next).isEnabled());
        // gi is the index of the named group, 0 or 1, found by name since the order is not fixed.
        int gi = "周末随访".equals(((GroupPatientModel) ad.getGroup(0)).getGroupname()) ? 0 : 1;
        // Ticking the group head selects both of its patients.
        ad.getGroupView(gi, false, null, elv).findViewById(R.id.iv_group_select).performClick();
        // In the other group, ci is c's position: 0 if c is listed first, else 1, so that c and
        // not d is chosen.
        int ci = c.s("acskey").equals(((GroupPatientModel) ad.getGroup(1 - gi)).getPatientlist().get(0).getPatientid()) ? 0 : 1;
        ad.getChildView(1 - gi, ci, false, null, elv).findViewById(R.id.ll_item).performClick();
        choose.findViewById(R.id.tv_next).performClick();

        Activity send = follow(choose);
        assertTrue(send instanceof GroupMessageActivity);
        // 2 patients from the group plus c gives the 3 in the tip.
        assertEquals("系统提示：你将群发消息给3位患者", text(send, R.id.tv_tip_number));
        send.findViewById(R.id.im_enter).performClick();
        // Sending with an empty field only shows the "text cannot be empty" toast.
        assertEquals("输入文字不能为空", ShadowToast.getTextOfLatestToast());
        type(send, R.id.et_text, "本周六义诊,欢迎来院复查");
        send.findViewById(R.id.im_enter).performClick();
        settle();
        // Each chosen patient gets exactly one letter with the text, so nobody is sent it twice.
        for (Row p : new Row[]{a, b, c}) {
            assertEquals(1, server.store().count("letters", "fromuser", doctor.s("acskey"), "touser", p.s("acskey"), "content", "本周六义诊,欢迎来院复查"));
        }
        // d was not chosen and must receive no letter at all.
        assertEquals(0, server.store().count("letters", "touser", d.s("acskey")));
    }
}

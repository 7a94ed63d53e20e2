/*
 * Robolectric tests for the two red-cross message screens: advice to several patients, and
 * encouragement to one. The recipients arrive as a comma-joined list of patient `acskey`s in the
 * "data" extra. The tests check the server's `letters` and `suggestions` tables after each screen
 * finishes.
 */
package com.zenrovio.doctor.activity.red;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.GivePatientEncourage;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedCrossTest extends PatientTestBase {

    /** Advice to off-target red-cross patients, begun from a saved template; each patient gets it as a message. */
    @Test
    public void sendsAdviceStartingFromATemplate() {
        signInOwnDoctor();
        Row a = ownPatient(null), b = ownPatient(null);
        server.store().add("templates", Row.of("doctorid", doctor.s("acskey"), "tmpltype", "0", "content", "请控制主食摄入。"));
        // Both patients' keys go in one comma-separated "data" extra, and each of them must later
        // receive the advice.
        Intent i = new Intent(context(), GivePatientSuggest.class).putExtra("data", a.s("acskey") + "," + b.s("acskey"));
        GivePatientSuggest suggest = Robolectric.buildActivity(GivePatientSuggest.class, i).setup().get();
        suggest.findViewById(R.id.tv_right).performClick();
        // Sending with an empty field only shows a toast, and the screen stays open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        type(suggest, R.id.et, "餐后多散步。");
        suggest.findViewById(R.id.ll_msg_mode).performClick();
        Activity modes = follow(suggest);
        ListView lv = modes.findViewById(R.id.lv_mode);
        // The template list loads from the server, so the test waits until TemplateTest.rowOf
        // finds the saved text.
        waitUntil(() -> TemplateTest.rowOf(lv, "请控制主食摄入。") != null);
        TemplateTest.rowOf(lv, "请控制主食摄入。").findViewById(R.id.tv_message).performClick();
        returnResult(modes, suggest);
        // The chosen template is put before the text already typed: "请控制主食摄入。" followed by
        // "餐后多散步。".
        assertEquals("请控制主食摄入。餐后多散步。", text(suggest, R.id.et));

        suggest.findViewById(R.id.tv_right).performClick();
        waitUntil(suggest::isFinishing);
        assertEquals("建议已发送", ShadowToast.getTextOfLatestToast());
        for (Row p : new Row[]{a, b}) {
            // Each patient gets exactly one letter from this doctor with the combined text.
            assertEquals(1, server.store().count("letters", "fromuser", doctor.s("acskey"), "touser", p.s("acskey"), "content", "请控制主食摄入。餐后多散步。"));
        }
    }

    /** Encouragement to on-target patients; the doctor turns the reward off before sending. */
    @Test
    public void sendsEncouragementWithoutReward() {
        signInOwnDoctor();
        Row a = ownPatient(null);
        Intent i = new Intent(context(), GivePatientEncourage.class).putExtra("data", a.s("acskey"));
        GivePatientEncourage encourage = Robolectric.buildActivity(GivePatientEncourage.class, i).setup().get();
        // Tapping `tv_give_reward` turns the reward off, which shows up later as `isreward` "0".
        encourage.findViewById(R.id.tv_give_reward).performClick();
        type(encourage, R.id.et, "血糖控制得很好,继续保持!");
        encourage.findViewById(R.id.tv_right).performClick();
        waitUntil(encourage::isFinishing);
        Row s = server.store().one("suggestions", "doctorid", doctor.s("acskey"), "patientid", a.s("acskey"));
        // The three stored fields are joined with "|" so one assertion checks content, reward flag
        // "0" and `suggesttype` "2".
        assertEquals("血糖控制得很好,继续保持!|0|2", s.s("content") + "|" + s.s("isreward") + "|" + s.s("suggesttype"));
    }
}

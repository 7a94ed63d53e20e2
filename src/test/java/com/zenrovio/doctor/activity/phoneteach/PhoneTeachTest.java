/*
 * Robolectric tests for the doctor app's patient-education flows, run against the in-process
 * `server` whose store each test reads back. A test signs in, builds an activity, taps views, and
 * moves on with `follow`, which opens the next started activity, or `returnResult`, which hands a
 * finished activity's result to its caller. The article test takes tab 3 through the knowledge
 * list, patient choice and a note dialog, then checks the `letters` table. The phone and video
 * tests share `pickIntoChat`, which picks an item from inside a chat and waits for the matching
 * `immessages` row. The quota test seeds `educations` rows up to the `dmelimit` setting before
 * signing in.
 */
package com.zenrovio.doctor.activity.phoneteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.group.GroupChooseActivity;
import com.zenrovio.doctor.activity.manage.MyPatient2Activity;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.PatientlistEntity;
import com.zenrovio.stub.server.Row;

import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.finals.AppConfig;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PhoneTeachTest extends AppTestBase {

    /** Tab 3 → education materials → an article → send to a chosen patient with a note. */
    @Test
    public void projectMaterialIsSentToChosenPatientsWithANote() {
        signIn();
        // The nanoTime suffix makes the note unique, so the lookups by content at the end match
        // only letters from this run.
        String note = "请按时阅读" + System.nanoTime();
        MyPatient2Activity tab = Robolectric.buildActivity(MyPatient2Activity.class).setup().get();
        tab.findViewById(R.id.rl_head_knowledge).performClick();
        Activity list = follow(tab);
        assertTrue(list instanceof HongHuiKnowledgeListActivity);
        ListView lv = list.findViewById(R.id.lv_knowledge);
        // The list fills from the server after setup, so the title search below must wait for at
        // least one row.
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        int row = 0;
        while (!"糖尿病患者怎么吃主食".equals(((KnowledgeModel) lv.getAdapter().getItem(row)).getTitle())) row++;
        tapRow(lv, row);
        Activity info = follow(list);
        assertTrue(info instanceof HongHuiKnowledgeInfoActivity);

        info.findViewById(R.id.tv_teach_template_send).performClick();
        Activity choose = follow(info);
        assertTrue(choose instanceof GroupChooseActivity);
        ExpandableListView elv = choose.findViewById(R.id.elv);
        waitUntil(() -> elv.getExpandableListAdapter() != null);
        // The search keeps `at` null until a child with patient id P1 turns up. The outer loop's
        // `at == null` test stops it after the first match, and a missing patient ends in a
        // NullPointerException on the next line.
        int[] at = null;
        for (int g = 0; at == null && g < elv.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < elv.getExpandableListAdapter().getChildrenCount(g); c++)
                if ("P1".equals(((PatientlistEntity) elv.getExpandableListAdapter().getChild(g, c)).getPatientid())) at = new int[]{g, c};
        // The child row is built straight from the adapter with no reused view, and its `ll_item`
        // click marks that patient as chosen.
        elv.getExpandableListAdapter().getChildView(at[0], at[1], false, null, elv).findViewById(R.id.ll_item).performClick();
        choose.findViewById(R.id.tv_next).performClick();
        // Passing the chooser's result back to the article screen is what makes it show the note
        // dialog checked below.
        returnResult(choose, info);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((android.widget.EditText) dialog.findViewById(R.id.et_msg)).setText(note);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The first wait needs a letter to P1 whose content is exactly the note. The next check
        // looks for a separate article letter that starts with "{type:8" and names the title.
        waitUntil(() -> server.store().one("letters", "touser", "P1", "content", note) != null);
        assertNotNull(server.store().all("letters", "touser", "P1").stream()
                .filter(l -> l.s("content").contains("糖尿病患者怎么吃主食") && l.s("content").startsWith("{type:8")).findFirst().orElse(null));
        // P2 must have no letter carrying the note, so only the chosen patient received it.
        assertEquals(0, server.store().count("letters", "touser", "P2", "content", note));
    }

    /** Opens the chat with P1, picks the first offered item through the given chat option, and returns its message. */
    private String pickIntoChat(int option) {
        // The chat is opened on patient P1, and its bottom bar must be visible before an option
        // inside it can be tapped.
        ChatDetailActivity chat = open(ChatDetailActivity.class, patientModel("P1"));
        waitUntil(() -> chat.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        chat.findViewById(option).performClick();
        Activity pick = follow(chat);
        ListView lv = pick.findViewById(R.id.lv_teach_phone_list);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        tapRow(lv, 0);
        // Tapping a row finishes the picker at once, with the message in the result extra
        // "educationmessage".
        assertTrue(pick.isFinishing());
        String message = shadowOf(pick).getResultIntent().getStringExtra("educationmessage");
        returnResult(pick, chat);
        // The wait keys `immessages` on patient id "p1" in lower case and on the exact message
        // taken from the picker's result.
        waitUntil(() -> server.store().one("immessages", "patientid", "p1", "content", message) != null);
        return message;
    }

    /** The phone-education list, creating one (DME quota checked first), and sending one in the chat. */
    @Test
    public void phoneEducationListCreateAndSendInChat() {
        signIn();
        PhoneTeachActivity teach = Robolectric.buildActivity(PhoneTeachActivity.class).setup().get();
        ListView lv = teach.findViewById(R.id.lv_teach_phone_list);
        // The server serves exactly two phone-education rows here, and the text check covers both
        // titles and both status labels.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertTrue(texts(lv).containsAll(Arrays.asList("胰岛素注射方法", "等待开始", "糖尿病饮食管理", "已经结束")));
        tapRow(lv, 0);
        // The first row starts an activity whose "data" extra is the page URL: server base, then
        // "web/education/e1.html?educationid=E1".
        assertEquals(server.base() + "web/education/e1.html?educationid=E1", shadowOf(teach).getNextStartedActivity().getStringExtra("data"));

        teach.findViewById(R.id.iv_phone_consult).performClick();
        // The create screen is not started in the same call as the tap, because the quota check
        // runs first, so the test waits for a started intent.
        waitUntil(() -> shadowOf(teach).peekNextStartedActivity() != null);
        Activity create = follow(teach);
        assertTrue(create instanceof PhoneTeachUrlWebActivity);
        // The create page URL is built from AppConfig.HEAD_URL_8000 with action=create, userid D1
        // and the doctor's mobile.
        assertTrue(shadowOf(((PhoneTeachUrlWebActivity) create).getWebview()).getLastLoadedUrl()
                .startsWith(AppConfig.HEAD_URL_8000 + "hmyl/view/phoneeducation.html?action=create&userid=D1&mobile=" + DOCTOR_MOBILE));

        String message = pickIntoChat(R.id.ll_phoneteach);
        assertTrue(message.contains("胰岛素注射方法") && message.contains("web/education/e1.html"));
    }

    /** Gate: a DME doctor who has used this month's quota may not create another; others are not asked. */
    @Test
    public void dmeQuotaRefusesCreationOnceUsedUp() {
        Row dme = newDoctor("projects", "dme");
        // The quota is read from the first `settings` row. With a `dmelimit` of 3, the loop adds
        // phone educations 课0, 课1 and 课2 for this doctor, which uses the month up.
        int limit = server.store().table("settings").get(0).n("dmelimit");
        for (int i = 0; i < limit; i++)
            server.store().add("educations", Row.of("kind", "phone", "doctorid", dme.s("acskey"), "title", "课" + i,
                    "educationtime", "", "educationurl", "", "status", "1", "watchcount", "0"));
        signIn(dme.s("mobile"), DOCTOR_PASSWORD);
        PhoneTeachActivity teach = Robolectric.buildActivity(PhoneTeachActivity.class).setup().get();
        teach.findViewById(R.id.iv_phone_consult).performClick();
        // The refusal toast carries the limit in brackets, and no activity may be started after
        // it.
        waitUntil(() -> ("本月电话宣教次数已达上限(" + limit + "次)").equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(teach).getNextStartedActivity());

        // A freshly made doctor gets no refusal, and the tap leads straight to the creation page.
        signInNewDoctor();
        PhoneTeachActivity other = Robolectric.buildActivity(PhoneTeachActivity.class).setup().get();
        other.findViewById(R.id.iv_phone_consult).performClick();
        assertTrue(follow(other) instanceof PhoneTeachUrlWebActivity);
    }

    /** The video-education list opens an item's page, and a video item is sent in the chat. */
    @Test
    public void videoEducationListAndSendInChat() {
        signIn();
        VideoTeachActivity teach = Robolectric.buildActivity(VideoTeachActivity.class).setup().get();
        ListView lv = teach.findViewById(R.id.lv_teach_phone_list);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        assertTrue(texts(lv).contains("炎症性肠病的日常管理"));
        tapRow(lv, 0);
        Activity page = follow(teach);
        assertTrue(page instanceof PhoneTeachUrlWebActivity);
        // Tapping a video item loads its page in the web view, with educationid E3 and userid D1
        // in the query.
        assertTrue(shadowOf(((PhoneTeachUrlWebActivity) page).getWebview()).getLastLoadedUrl().startsWith(server.base() + "web/education/e3.html?educationid=E3&userid=D1"));

        String message = pickIntoChat(R.id.ll_video_teach);
        assertTrue(message.contains("炎症性肠病的日常管理"));
    }
}

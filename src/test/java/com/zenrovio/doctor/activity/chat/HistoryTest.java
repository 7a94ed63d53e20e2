/*
 * Drives the doctor's patient-chat screens against the stub server. Each test seeds letters, and
 * sometimes a service row, into the server's store, opens a screen and acts on it. It then checks
 * both the on-screen texts and the rows the store holds. Letters are built by letterFrom, and
 * rowOf finds a patient's row in the message list by the name shown on it. Message contents end
 * with the patient's key, so lookups by content match only that patient's rows.
 */
package com.zenrovio.doctor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.PatientMsgActivity;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.doctor.activity.manage.TalkDetailActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.utils.widget.PullToRefreshReverseView;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends PatientTestBase {

    /** A letter the patient's app sent the doctor. */
    Row letterFrom(Row patient, String content) {
        // Stores a patient-to-doctor letter of message type 1, with empty picture fields and
        // marked unread.
        Row l = server.store().add("letters", Row.of("fromuser", patient.s("acskey"), "touser", doctor.s("acskey"),
                "content", content, "messagetype", "1", "bpicurl", "", "bpicsize", "", "isread", "0"));
        // acskey is not among the Row.of fields, so it is read back from the stored row and reused
        // as the message id; each letter's id then equals its key.
        l.put("messageid", l.s("acskey"));
        return l;
    }

    /** The row of the patient in the message list. */
    static View rowOf(ListView rows, Row patient) {
        // Starts past the header rows, so the search covers only patient rows. Each view is built
        // fresh from the adapter with no recycled view, so its name text is current.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (patient.s("userrealname").equals(text(row, R.id.tv_name))) {
                return row;
            }
        }
        // Fails the test with the missing name instead of returning null, so callers can click the
        // result directly.
        throw new AssertionError(patient.s("userrealname") + " not listed");
    }

    /** The letter history shows the patient's letters, a letter answers him, and the service record lists his services. */
    @Test
    public void doctorReviewsHistoryAnswersByLetterAndSeesServices() {
        signInOwnDoctor();
        Row patient = ownPatient(null);
        String pid = patient.s("acskey"), did = doctor.s("acskey");
        letterFrom(patient, "夜里血糖低" + pid);
        // One service row with only free follow-up (mfsf) set to 1; the service list opened at the
        // end must show it among the ongoing services.
        server.store().add("services", Row.of("doctorid", did, "patientid", pid, "mfsf", "1", "twzx", "0", "byzx", "0",
                "doctorproactivesendmessage", "0"));
        // The chat screens take the patient as a PatientModel whose patient id and user id are
        // both the patient's key.
        PatientModel p = new PatientModel();
        p.setPatientid(pid);
        p.setUserid(pid);

        TalkDetailHistoryActivity talk = open(TalkDetailHistoryActivity.class, p);
        settle();
        assertTrue(texts(talk).contains("夜里血糖低" + pid));
        type(talk, R.id.et_text, "睡前加餐" + pid);
        talk.findViewById(R.id.im_enter).performClick();
        settle();
        // The reply must exist in the store as a doctor-to-patient letter with exactly the typed
        // content, not only on screen.
        assertNotNull(server.store().one("letters", "fromuser", did, "touser", pid, "content", "睡前加餐" + pid));
        assertTrue(texts(talk).contains("睡前加餐" + pid));

        talk.findViewById(R.id.tv_common_head_right3).performClick();
        DoctorServiceListActivity services = (DoctorServiceListActivity) follow(talk);
        settle();
        assertTrue(texts(services).containsAll(java.util.Arrays.asList("进行中的服务", "免费随访", "服务中")));
    }

    /** The older chat screen of the blood-sugar chart shows the letters and answers by letter too. */
    @Test
    public void olderChatScreenAnswersByLetter() {
        signInOwnDoctor();
        Row patient = ownPatient(null);
        String pid = patient.s("acskey");
        letterFrom(patient, "早餐后偏高" + pid);
        PatientModel p = new PatientModel();
        p.setPatientid(pid);
        p.setUserid(pid);
        TalkDetailActivity talk = open(TalkDetailActivity.class, p);
        settle();
        assertTrue(texts(talk).contains("早餐后偏高" + pid));
        type(talk, R.id.et_text, "少吃粥" + pid);
        talk.findViewById(R.id.im_enter).performClick();
        settle();
        assertNotNull(server.store().one("letters", "fromuser", doctor.s("acskey"), "touser", pid, "content", "少吃粥" + pid));
        assertTrue(texts(talk).contains("少吃粥" + pid));
    }

    /** The message list shows each patient's conversation; a tap opens the chat, a delete removes the conversation. */
    @Test
    public void messageListOpensAndDeletesConversations() {
        signInOwnDoctor();
        Row kept = ownPatient(null), dropped = ownPatient(null);
        letterFrom(kept, "你好" + kept.s("acskey"));
        letterFrom(dropped, "在吗" + dropped.s("acskey"));

        PatientMsgActivity list = Robolectric.buildActivity(PatientMsgActivity.class).setup().get();
        settle();
        ListView rows = list.findViewById(R.id.ptrlv);
        int first = rows.getHeaderViewsCount();
        // Counts leave out header rows: two patients with one letter each give two conversation
        // rows, and deleting one leaves one.
        assertEquals(2, rows.getAdapter().getCount() - first);
        rowOf(rows, dropped).findViewById(R.id.tv_del).performClick();
        settle();
        assertEquals(1, rows.getAdapter().getCount() - first);
        assertFalse(texts(list).contains(dropped.s("userrealname")));

        rowOf(rows, kept).performClick();
        settle();
        ChatDetailActivity chat = (ChatDetailActivity) follow(list);
        settle();
        assertTrue(texts(chat).contains(kept.s("userrealname")));
    }

    /** The doctor opens the history of 25 letters from the patient, sees the latest 20, pulls for older ones and sees all 25. */
    @Test
    public void pullingForOlderLettersKeepsTheNewerOnes() {
        signInOwnDoctor();
        Row patient = ownPatient(null);
        for (int n = 1; n <= 25; n++) {
            letterFrom(patient, "第" + n + "次测血糖");
        }
        TalkDetailHistoryActivity talk = open(TalkDetailHistoryActivity.class, patientModel(patient.s("acskey")));
        settle();
        ListView rows = talk.findViewById(R.id.lv_talk);
        // The first page holds 20 of the 25 stored letters.
        assertEquals(20, rows.getAdapter().getCount());
        // Calls the pull handler directly. The count then reaches 25, so the older 5 letters are
        // added to the newer 20 rather than replacing them.
        talk.onHeaderRefresh((PullToRefreshReverseView) talk.findViewById(R.id.pull_refresh_view));
        settle();
        assertEquals(25, rows.getAdapter().getCount());
    }
}

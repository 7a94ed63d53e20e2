/*
 * Drives the doctor's chat screens end to end: the PatientChatActivity home list,
 * ChatDetailActivity, and the template and article screens the chat opens for a result. Each test
 * signs in its own doctor, adds patients to him, then injects messages with patientSends and reads
 * what arrived with patientSees, checking the texts on screen, the conversation kept by
 * EMChatManager and the rows the server stored. settle follows each step that starts requests, so
 * checks never race the background work.
 */
package com.zenrovio.doctor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.ImageViewChatActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.doctor.activity.phoneteach.HongHuiKnowledgeInfoActivity;
import com.zenrovio.doctor.activity.phoneteach.HongHuiKnowledgeListActivity;
import com.zenrovio.doctor.activity.red.MessageModeActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ChatTest extends PatientTestBase {

    /** Opens the chat with a patient as his detail screen does. */
    ChatDetailActivity openChat(Row patient) {
        // The patient model goes in as the "data" extra, and settle lets the screen's first loads
        // finish before the caller inspects it.
        ChatDetailActivity chat = open(ChatDetailActivity.class, patientModel(patient.s("acskey")));
        settle();
        return chat;
    }

    /** A patient's message shows on the home with its unread count and in the open chat; the doctor's answer reaches the patient and the server. */
    @Test
    public void doctorReadsAndAnswersAPatient() {
        signInOwnDoctor();
        Row patient = ownPatient(null);
        String pid = patient.s("acskey"), did = doctor.s("acskey");
        PatientChatActivity home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        // Lets the home finish its first load, so the message below arrives on a settled list.
        settle();

        patientSends(pid, did, "血糖有点高" + pid);
        settle();
        ListView rows = home.findViewById(R.id.lv_chat);
        // The first patient row sits after any header views, so it is read at this offset.
        int first = rows.getHeaderViewsCount();
        View row = rows.getAdapter().getView(first, null, rows);
        assertEquals(patient.s("userrealname"), text(row, R.id.tv_name));
        assertEquals("血糖有点高" + pid, text(row, R.id.tv_doctor_lastmessage));
        // One message from the patient gives an unread count of "1" on his row.
        assertEquals("1", text(row, R.id.tv_num));

        tapRow(rows, first);
        settle();
        // follow builds the screen that the tap on the row asked for, here the chat with this
        // patient.
        ChatDetailActivity chat = (ChatDetailActivity) follow(home);
        settle();
        assertTrue(texts(chat).contains("血糖有点高" + pid));
        // Opening the chat marks the patient's conversation read.
        assertEquals(0, EMChatManager.getInstance().getConversation(pid).getUnreadMsgCount());

        type(chat, R.id.et_text, "按时吃药" + pid);
        chat.findViewById(R.id.im_enter).performClick();
        settle();
        assertTrue(texts(chat).contains("按时吃药" + pid));
        List<EMMessage> got = patientSees(pid, did);
        // The doctor's answer is the newest message that reached the patient.
        assertEquals("按时吃药" + pid, text(got.get(got.size() - 1)));
        // The answer is also stored on the server with msgtype "1".
        assertNotNull(server.store().one("immessages", "doctorid", did, "content", "按时吃药" + pid, "msgtype", "1"));

        patientSends(pid, did, "好的谢谢" + pid);
        settle();
        assertTrue(texts(chat).contains("好的谢谢" + pid));
    }

    /** Quick reply, an education article, a voice note and a photo go to the patient from the chat's options. */
    @Test
    public void doctorSendsTemplateArticleVoiceAndPhoto() throws Exception {
        signInOwnDoctor();
        Row patient = ownPatient(null);
        String pid = patient.s("acskey"), did = doctor.s("acskey");
        ChatDetailActivity chat = openChat(patient);

        chat.findViewById(R.id.im_talkmodel).performClick();
        MessageModeActivity modes = (MessageModeActivity) follow(chat);
        settle();
        ListView templates = modes.findViewById(R.id.lv_mode);
        View row = templates.getAdapter().getView(0, null, templates);
        String template = text(row, R.id.tv_message);
        // Tapping a template's text ends the template screen with that text as its result;
        // returnResult hands it to the chat, which puts it into the input but sends nothing until
        // im_enter is clicked.
        row.findViewById(R.id.tv_message).performClick();
        returnResult(modes, chat);
        assertEquals(template, text(chat, R.id.et_text));
        chat.findViewById(R.id.im_enter).performClick();
        settle();

        chat.findViewById(R.id.ll_teach_template).performClick();
        HongHuiKnowledgeListActivity articles = (HongHuiKnowledgeListActivity) follow(chat);
        settle();
        tapRow(articles.findViewById(R.id.lv_knowledge), 0);
        HongHuiKnowledgeInfoActivity article = (HongHuiKnowledgeInfoActivity) follow(articles);
        settle();
        article.findViewById(R.id.tv_teach_template_send).performClick();
        // Results are handed back one screen at a time, first from the article to its list, then
        // from the list to the chat, as Android would when each finishes.
        returnResult(article, articles);
        returnResult(articles, chat);
        settle();

        // A press of 1500 ms passes the one-second floor and sends the only voice note counted
        // below.
        talk(chat, 1500);
        // a press under a second is refused and sends nothing
        talk(chat, 0);
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.ll_options).findViewById(R.id.im_picture).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // The picker's answer points at the PNG written just above.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();

        List<EMMessage> got = patientSees(pid, did);
        // Exactly four messages reach the patient, in the order they were sent: the template text,
        // the article card, the voice note, then the photo.
        assertEquals(4, got.size());
        assertEquals(template, text(got.get(0)));
        assertTrue(text(got.get(1)).startsWith("{type:8|||title:"));
        assertEquals(EMMessage.Type.VOICE, got.get(2).getType());
        assertEquals(EMMessage.Type.IMAGE, got.get(3).getType());
        // The server's counts by msgtype: two rows of "1" and one row each of "2" and "3" for this
        // doctor.
        assertEquals(2, server.store().count("immessages", "doctorid", did, "msgtype", "1"));
        assertEquals(1, server.store().count("immessages", "doctorid", did, "msgtype", "2"));
        assertEquals(1, server.store().count("immessages", "doctorid", did, "msgtype", "3"));

        // the article's card opens the article, the photo opens large
        ListView talkList = chat.findViewById(R.id.lv_talk);
        // Positions 1 and 3 in the talk list are the article card and the photo, in send order.
        talkList.getAdapter().getView(1, null, talkList).findViewById(R.id.ll_middle).performClick();
        assertTrue(follow(chat) instanceof TeachTemplateInfoActivity);
        talkList.getAdapter().getView(3, null, talkList).findViewById(R.id.ll_middle).performClick();
        assertTrue(follow(chat) instanceof ImageViewChatActivity);
    }

    /** A patient without an active service hides the input behind the tip; a tap messages him first and opens the input. */
    @Test
    public void doctorMessagesFirstOrGrantsFreeFollowUp() {
        signInOwnDoctor();
        Row anemia = ownPatient(newGroup("贫血组", "100"));
        Row enteritis = ownPatient(newGroup("肠病组", "110"));
        String did = doctor.s("acskey");

        ChatDetailActivity chat = openChat(anemia);
        // Without an active service the tip covers the bottom bar and the input is hidden.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_bottom_tip).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_bottom).getVisibility());
        chat.findViewById(R.id.ll_bottom_tip).performClick();
        settle();
        // After the tap the input shows, and the service row records that the doctor messaged
        // first.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_bottom).getVisibility());
        Row service = server.store().one("services", "doctorid", did, "patientid", anemia.s("acskey"));
        assertEquals("1", service.s("doctorproactivesendmessage"));
        assertEquals("1", service.s("mfsf"));
        // The first message the patient gets starts with the system-tip card
        // "{type:11|||title:系统提示".
        assertTrue(text(patientSees(anemia.s("acskey"), did).get(0)).startsWith("{type:11|||title:系统提示"));

        chat = openChat(enteritis);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_bottom_tip).getVisibility());
        chat.findViewById(R.id.ll_bottom_tip).performClick();
        settle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_bottom).getVisibility());
        service = server.store().one("services", "doctorid", did, "patientid", enteritis.s("acskey"));
        assertEquals("1", service.s("doctorproactivesendmessage"));
        // The two groups differ only in mfsf: "1" for the patient in group "100", "0" for the one
        // in "110".
        assertEquals("0", service.s("mfsf"));
    }
    /** Beside an open chat, and after it is closed, the other messages still reach the home. */
    @Test
    public void homeHearsOtherChatsBesideAnOpenOne() {
        signInOwnDoctor();
        Row a = ownPatient(null), b = ownPatient(null);
        String did = doctor.s("acskey");
        PatientChatActivity home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.lv_chat);
        // The chat is kept as a controller so the test can later pause, stop and destroy it.
        ActivityController<ChatDetailActivity> chat = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(context(), ChatDetailActivity.class).putExtra("data", patientModel(a.s("acskey")))).setup();
        settle();

        patientSends(b.s("acskey"), did, "乙的消息" + did);
        settle();
        // While a's chat is open, b's message still shows on the home's list.
        assertTrue(indexOf(rows, "乙的消息" + did) >= 0);

        // After a's chat is gone, a message from a himself must still reach the home.
        chat.pause().stop().destroy();
        patientSends(a.s("acskey"), did, "甲的消息" + did);
        settle();
        assertTrue(indexOf(rows, "甲的消息" + did) >= 0);
    }
}

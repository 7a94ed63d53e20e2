/*
 * Drives the doctor-to-doctor chat end to end against the stub server: a friendship row is seeded,
 * the screens are opened through their own buttons, and each step is checked on screen, in the
 * server store and in what the other side receives. Every test signs in the own doctor first,
 * because the chat and history screens read the signed-in doctor. Message texts carry the friend's
 * id so that rows left by earlier runs cannot satisfy the assertions. The last test keeps two
 * activities alive at once to show that an open friend chat does not swallow a patient's message
 * meant for the home list.
 */
package com.zenrovio.doctor.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.doctor.model.FriendInfoModel;
import com.zenrovio.doctor.utils.widget.PullToRefreshReverseView;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FriendChatTest extends PatientTestBase {

    /** The doctor opens the chat from a friend's card, reads the friend's message and answers; older letters go by the history screen. */
    @Test
    public void doctorChatsWithAFriend() throws Exception {
        signInOwnDoctor();
        Row friend = newDoctor();
        String did = doctor.s("acskey"), fid = friend.s("acskey");
        // Status "1" stores the friendship as already accepted, so the friend's card offers the
        // button that leads straight into the chat instead of a friend request.
        server.store().add("friendrequests", Row.of("fromuser", fid, "touser", did, "status", "1"));
        FriendInfoActivity card = open(FriendInfoActivity.class, fid);
        settle();
        card.findViewById(R.id.tv_button).performClick();
        // follow(card) turns the intent the card just started into a live activity; the cast fails
        // if the button opened any other screen.
        FriendChatDetailActivity chat = (FriendChatDetailActivity) follow(card);
        settle();

        // the friend's app sends through the chat service while the doctor's app is away, then the doctor is back
        patientSends(fid, did, "这个病例帮忙看看" + fid);
        settle();
        assertTrue(texts(chat).contains("这个病例帮忙看看" + fid));

        type(chat, R.id.et_text, "建议加用胰岛素" + fid);
        chat.findViewById(R.id.im_enter).performClick();
        settle();
        assertTrue(texts(chat).contains("建议加用胰岛素" + fid));
        // The sent text must also be stored on the server, with the friend in the patientid column
        // and lowercased, as that is how this record keeps the id.
        assertNotNull(server.store().one("immessages", "doctorid", did, "patientid", fid.toLowerCase(), "content", "建议加用胰岛素" + fid));
        // The last message the friend's side sees must be the doctor's reply, so the reply travels
        // over the chat service as well as to the store.
        List<EMMessage> got = patientSees(fid, did);
        assertEquals("建议加用胰岛素" + fid, text(got.get(got.size() - 1)));

        // a voice note under a second is refused and not sent
        talk(chat, 0);
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        // The friend's message count is unchanged, which proves the short recording was never
        // sent.
        assertEquals(got.size(), patientSees(fid, did).size());

        // The left header button leaves the live chat for the letter history, where replies go
        // into the letters table instead of immessages.
        chat.findViewById(R.id.tv_common_head_left).performClick();
        FriendTalkDetailHistoryActivity history = (FriendTalkDetailHistoryActivity) follow(chat);
        settle();
        type(history, R.id.et_text, "病历已寄出" + fid);
        history.findViewById(R.id.im_enter).performClick();
        settle();
        assertNotNull(server.store().one("letters", "fromuser", did, "touser", fid, "content", "病历已寄出" + fid));
        assertTrue(texts(history).contains("病历已寄出" + fid));
    }

    /** The doctor opens the letter history of 25 letters from a friend, sees the latest 20, pulls for older ones and sees all 25. */
    @Test
    public void pullingForOlderLettersKeepsTheNewerOnes() {
        signInOwnDoctor();
        Row friend = newDoctor();
        // 25 letters are seeded so that the history's first page, which holds 20, leaves 5 for the
        // pull.
        for (int n = 1; n <= 25; n++) {
            Row l = server.store().add("letters", Row.of("fromuser", friend.s("acskey"), "touser", doctor.s("acskey"),
                    "content", "会诊意见" + n, "messagetype", "1", "bpicurl", "", "bpicsize", "", "isread", "0"));
            // Each letter's messageid is set to the store's own key for the row, so every letter
            // carries a distinct id.
            l.put("messageid", l.s("acskey"));
        }
        FriendInfoModel f = new FriendInfoModel();
        f.setUserid(friend.s("acskey"));
        f.setUserrealname(friend.s("userrealname"));
        FriendTalkDetailHistoryActivity history = open(FriendTalkDetailHistoryActivity.class, f);
        settle();
        ListView rows = history.findViewById(R.id.lv_talk);
        // Only the newest 20 of the 25 are loaded at first.
        assertEquals(20, rows.getAdapter().getCount());
        // The header refresh is called directly with the pull view, as a drag would; it asks for
        // the older page.
        history.onHeaderRefresh((PullToRefreshReverseView) history.findViewById(R.id.pull_refresh_view));
        settle();
        // 20 already shown plus the 5 older ones gives 25, so the older page is added and the
        // newer rows are kept.
        assertEquals(25, rows.getAdapter().getCount());
    }
    /** Beside an open chat with a friend, a patient's message still reaches the home. */
    @Test
    public void homeHearsAPatientBesideAnOpenFriendChat() {
        signInOwnDoctor();
        Row friend = newDoctor(), patient = ownPatient(null);
        String did = doctor.s("acskey");
        // The home list is built first and stays alive, so it is still listening when the friend
        // chat opens on top of it.
        PatientChatActivity home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.lv_chat);
        FriendInfoModel f = new FriendInfoModel();
        f.setUserid(friend.s("acskey"));
        // The friend chat gets the friend model as the "data" extra, the same way the card passes
        // it.
        Robolectric.buildActivity(FriendChatDetailActivity.class,
                new Intent(context(), FriendChatDetailActivity.class).putExtra("data", f)).setup();
        settle();

        patientSends(patient.s("acskey"), did, "病人的消息" + did);
        settle();
        // indexOf returns -1 when the text is absent, so 0 or more means the patient's message
        // reached the home list.
        assertTrue(indexOf(rows, "病人的消息" + did) >= 0);
    }
}

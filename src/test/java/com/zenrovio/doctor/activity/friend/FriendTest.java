/*
 * Covers the friend workflow against the stub server: finding a doctor and sending a request,
 * accepting a received request and deleting the friend, and the rule that an unapproved doctor
 * cannot add friends. Each test creates fresh doctors, signs in, then walks the screens by
 * clicking their views and following the intents they start. Server calls finish asynchronously,
 * so waitUntil polls for the on-screen text that marks each step done before the next step runs.
 * The outcome is then checked against the friendrequests rows, whose status holds "0" for pending
 * and "1" for accepted.
 */
package com.zenrovio.doctor.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendTest extends AppTestBase {

    /** From the friend list, search a doctor by name and send a friend request. */
    @Test
    public void findsDoctorAndSendsFriendRequest() {
        // The doctor to be found is created before sign-in so that the search can already see him.
        Row doctor = newDoctor();
        String name = doctor.s("userrealname");
        signIn();
        FriendSortActivity friends = Robolectric.buildActivity(FriendSortActivity.class).setup().get();
        // The list must have finished loading, shown by a name the signed-in doctor already has as
        // friend, before the header button is used.
        waitUntil(() -> texts(friends).contains("李华"));
        friends.findViewById(R.id.tv_right).performClick();
        Activity add = follow(friends);
        add.findViewById(R.id.ll_search).performClick();
        FriendSearchActivity search = (FriendSearchActivity) follow(add);
        type(search, R.id.et_search, name);
        // The search runs on the Enter key of the search field, not on a button.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView result = search.findViewById(R.id.lv_result);
        // The adapter count includes footer rows, so a count above the footer count means at least
        // one real result.
        waitUntil(() -> result.getAdapter() != null && result.getAdapter().getCount() > result.getFooterViewsCount());
        tapRow(result, 0);
        FriendInfoActivity info = (FriendInfoActivity) follow(search);
        // The card has loaded when its button offers adding, which also proves the two are not yet
        // friends.
        waitUntil(() -> "加为好友".equals(text(info, R.id.tv_button)));
        // The title shows the searched name followed by the word for doctor.
        assertEquals(name + "医生", text(info, R.id.tv_title));
        info.findViewById(R.id.tv_button).performClick();
        // After the click the button switches to "waiting for verification" once the request is
        // accepted by the server.
        waitUntil(() -> "等待验证".equals(text(info, R.id.tv_button)));
        // D1 is the account that signIn() uses; the new request is stored with status "0",
        // pending.
        assertEquals("0", server.store().one("friendrequests", "fromuser", "D1", "touser", doctor.s("acskey")).s("status"));
    }

    /** A received request is accepted from the request list; the new friend is deleted from his profile. */
    @Test
    public void acceptsRequestAndDeletesFriend() {
        Row me = newDoctor(), asker = newDoctor();
        String name = asker.s("userrealname");
        // A pending request from the asker to me, which must show as one unanswered request.
        server.store().add("friendrequests", Row.of("fromuser", asker.s("acskey"), "touser", me.s("acskey"), "status", "0"));
        signIn(me.s("mobile"), DOCTOR_PASSWORD);
        FriendSortActivity friends = Robolectric.buildActivity(FriendSortActivity.class).setup().get();
        // The badge on the request entry counts pending requests: here exactly one.
        waitUntil(() -> "1".equals(text(friends, R.id.tv_friend_request_count)));
        friends.findViewById(R.id.ll_friend_quest).performClick();
        FriendQuestListActivity requests = (FriendQuestListActivity) follow(friends);
        waitUntil(() -> texts(requests).contains(name));
        ListView lv = requests.findViewById(R.id.lv);
        // The first row is the asker's request; its accept button sends the answer.
        lv.getChildAt(0).findViewById(R.id.tv_button_accept).performClick();
        // Once accepted, the row hides the accept button and shows the already-accepted mark.
        waitUntil(() -> lv.getChildAt(0).findViewById(R.id.tv_button_already).getVisibility() == View.VISIBLE);
        // Exactly one row for the pair with status "1" shows the request was updated, not
        // duplicated.
        assertEquals(1, server.store().count("friendrequests", "fromuser", asker.s("acskey"), "touser", me.s("acskey"), "status", "1"));

        // A new list activity is built so the friends are loaded again and include the new friend.
        FriendSortActivity again = Robolectric.buildActivity(FriendSortActivity.class).setup().get();
        waitUntil(() -> texts(again).contains(name));
        tapRow(again.findViewById(R.id.indexlv), 0);
        FriendInfoActivity info = (FriendInfoActivity) follow(again);
        // "Send message" on the card confirms the two are friends before the delete.
        waitUntil(() -> "发消息".equals(text(info, R.id.tv_button)));
        // The right header button asks for confirmation; the positive button confirms the delete.
        info.findViewById(R.id.tv_right).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(info::isFinishing);
        assertEquals("已删除好友", ShadowToast.getTextOfLatestToast());
        // Deleting removes the friendship row entirely: no row of any status is left for the pair.
        assertEquals(0, server.store().count("friendrequests", "fromuser", asker.s("acskey"), "touser", me.s("acskey")));
    }

    /** Gate: a doctor whose own qualification is not approved cannot add friends; he is sent to certify. */
    @Test
    public void addingNeedsOwnQualificationApproved() {
        // userstatus "0" marks a doctor whose qualification is not approved.
        Row me = newDoctor("userstatus", "0"), other = newDoctor();
        signIn(me.s("mobile"), DOCTOR_PASSWORD);
        FriendInfoActivity info = open(FriendInfoActivity.class, other.s("acskey"));
        waitUntil(() -> "加为好友".equals(text(info, R.id.tv_button)));
        info.findViewById(R.id.tv_button).performClick();
        // Instead of sending, the click shows a dialog whose message starts with "you have not
        // passed review".
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您尚未通过审核"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog leads to the qualification screen.
        assertTrue(follow(info) instanceof VerifyQualificationActivity);
        // No request from this doctor may exist, so the refused click sent nothing.
        assertEquals(0, server.store().count("friendrequests", "fromuser", me.s("acskey")));
    }
}

/*
 * Checks the rate-app prompt the home screen opens and what each of its choices does. Suggesting
 * leads to the feedback screen and a stored suggestion, rating opens the system's app details
 * screen, and next time only stores a choice. prompt() builds the prompt from the intent the home
 * actually started, so each test runs it with the home's own extras.
 */
package com.zenrovio.doctor.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.doctor.activity.me.FeedBackActivity;
import com.zenrovio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends PatientTestBase {

    /** The rate-app prompt the home brings up on its tenth opening. */
    CommentTipDialog prompt() {
        // Setting the stored count to 9 before the home is built makes this the tenth opening.
        // Doing it on each call lets one test bring the prompt up twice.
        SPUtil.saveInt("key_home_open_count", 9);
        PatientChatActivity home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        settle(); // the home's notice loads start their screens before the prompt is looked for
        Intent tip = null;
        // Drains every intent the home started and keeps the last one aimed at the prompt, since
        // other screens start as well.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (CommentTipDialog.class.getName().equals(i.getComponent().getClassName())) {
                tip = i;
            }
        }
        assertNotNull(tip);
        return Robolectric.buildActivity(CommentTipDialog.class, tip).setup().get();
    }

    /** From the home's prompt the doctor chooses to suggest, and his suggestion reaches the server. */
    @Test
    public void doctorSendsASuggestionFromTheRatePrompt() {
        signInOwnDoctor();
        String did = doctor.s("acskey");
        CommentTipDialog tip = prompt();
        tip.findViewById(R.id.tv_suggest).performClick();
        assertTrue(tip.isFinishing());
        FeedBackActivity feedback = (FeedBackActivity) follow(tip);
        settle();
        // Choosing suggest stores an evaluation with action type 2 before any text is sent.
        assertNotNull(server.store().one("evaluations", "doctorid", did, "actiontype", "2"));

        feedback.findViewById(R.id.tv_right).performClick();
        // An empty suggestion is refused with a toast and the screen stays open.
        assertEquals("请输入反馈建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.et_feed_back, "希望增加夜间模式" + did);
        feedback.findViewById(R.id.tv_right).performClick();
        settle();
        assertNotNull(server.store().one("suggestions", "doctorid", did, "content", "希望增加夜间模式" + did));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** Rating opens the app's page; "next time" only records the choice. */
    @Test
    public void rateOrNextTimeIsRecorded() {
        signInOwnDoctor();
        String did = doctor.s("acskey");
        CommentTipDialog tip = prompt();
        tip.findViewById(R.id.tv_comment).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(tip).getNextStartedActivity().getAction());
        tip = prompt();
        tip.findViewById(R.id.tv_nexttime).performClick();
        assertEquals(null, shadowOf(tip).getNextStartedActivity());
        settle();
        // Rating and next time together leave evaluations with action types 1 and 0.
        assertNotNull(server.store().one("evaluations", "doctorid", did, "actiontype", "1"));
        assertNotNull(server.store().one("evaluations", "doctorid", did, "actiontype", "0"));
    }
}

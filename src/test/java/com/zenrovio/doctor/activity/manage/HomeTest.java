/*
 * Checks the home screen of a freshly signed-in doctor: the notice dialog and its page, the banner
 * strip, the newest system message and its read record. It then checks that the first-run guides
 * start once only. Robolectric records the screens an activity asks for without opening them, so
 * the tests pull intents from that record with started and build each screen from its intent by
 * hand. Values are compared against the rows the stub store holds.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.chat.ChatDetailGuideActivity;
import com.zenrovio.doctor.activity.dialog.NoticeDialog;
import com.zenrovio.doctor.activity.home.ADActivity;
import com.zenrovio.doctor.activity.me.MeActivity;
import com.zenrovio.doctor.activity.me.SysInfoActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateGuideActivity;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends PatientTestBase {

    /** The intent of the screen of the given class that the app asked for, among those it asked for since the last look. */
    static Intent started(Activity from, Class<?> c) {
        // Each call consumes intents from the shadow's queue, so any intent skipped on the way to
        // the match is gone. Callers must ask for screens in the order they were started, as the
        // guide test does. Intents with no component, started by action alone, are passed over.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        throw new AssertionError(c.getSimpleName() + " was not started");
    }

    /** The home shows the current notice (its button opens its page), the banners and the newest system messages; all system messages are read from the account tab. */
    @Test
    public void homeShowsNoticeBannersAndSystemMessages() {
        // The nanoTime suffix keeps the title unique. Using the current time as adddate makes this
        // row the newest, which the first-item check on the system list relies on.
        Row msg = server.store().add("sysmsgs", Row.of("messagetype", "1", "title", "新版随访说明" + System.nanoTime(),
                "descr", "随访记录可以导出。", "adddate", Store.now()));
        signInOwnDoctor();
        PatientChatActivity home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        settle();

        // The first notices row is taken as the notice the home shows.
        Row notice = server.store().table("notices").get(0);
        Intent noticeIntent = started(home, NoticeDialog.class);
        NoticeDialog dialog = Robolectric.buildActivity(NoticeDialog.class, noticeIntent).setup().get();
        assertTrue(texts(dialog).contains(notice.s("title")));
        dialog.findViewById(R.id.tv_notice_btn).performClick();
        assertEquals(notice.s("adpage"), ((ADModel) started(dialog, ADActivity.class).getSerializableExtra("data")).getAdpage());
        // The button must both start the ad page with the notice's adpage and close the dialog.
        assertTrue(dialog.isFinishing());

        LinearLayout banners = home.findViewById(R.id.ll_banner);
        // Only banner rows for the home with show "1" are counted, one child view per row.
        assertEquals(server.store().count("ads", "place", "banner", "viewname", "home", "show", "1"), banners.getChildCount());
        banners.getChildAt(0).performClick();
        assertEquals(server.store().one("ads", "place", "banner", "viewname", "home").s("adpage"),
                ((ADModel) started(home, ADActivity.class).getSerializableExtra("data")).getAdpage());

        assertTrue(texts(home).contains(msg.s("title")));

        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        settle();
        me.findViewById(R.id.ll_sys_msg).performClick();
        SysInfoActivity sys = (SysInfoActivity) follow(me);
        settle();
        ListView list = sys.findViewById(R.id.lv_msg);
        assertEquals(msg.s("title"), ((com.zenrovio.doctor.model.SystemMsgModel) list.getAdapter().getItem(0)).getTitle());
        tapRow(list, 0);
        settle();
        // startsWith lets the dialog add text after the message body.
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("随访记录可以导出。"));
        assertNotNull(server.store().one("sysmsgreads", "messageid", msg.s("acskey"), "userid", doctor.s("acskey")));
    }

    /** The first-run guides show on the first opening of the home only; the home guide leads on to the patient detail guide. */
    @Test
    public void guidesShowOnTheFirstOpeningOnly() {
        signInOwnDoctor();
        PatientChatActivity home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        Intent homeGuide = started(home, PatientGuideActivity.class);
        started(home, ChatDetailGuideActivity.class);
        started(home, TeachTemplateGuideActivity.class);
        PatientGuideActivity guide = Robolectric.buildActivity(PatientGuideActivity.class, homeGuide).setup().get();
        guide.findViewById(R.id.home_guide).performClick();
        started(guide, PatientDetailGuideActivity.class);

        // A second instance of the home must start no guide, so whatever marks the guides as seen
        // has to outlive the first instance. A home that starts nothing at all also passes.
        home = Robolectric.buildActivity(PatientChatActivity.class).setup().get();
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(!i.getComponent().getClassName().endsWith("GuideActivity"));
        }
    }
}

/*
 * Exercises the consultation screens through the stub server's store. One test accepts a pending
 * phone consultation and opens its chat. Another switches phone consultation on and sets its price
 * and weekly hours. A third switches on and prices the picture-text, monthly and free follow-up
 * services. Tests seed rows, click views and use waitUntil for conditions that only hold once a
 * load has finished. Screens opened by a click are taken with follow, and a screen is paused and
 * resumed before its refreshed labels are checked.
 */
package com.zenrovio.doctor.activity.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConsultTest extends AppTestBase {

    /**
     * Consult lists sit inside a pull-to-refresh wrapper, and the inner ListView holds the adapter
     * that rowOf searches.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptrlv)).getRefreshableView();
    }

    /** The list row (adapter position) showing the given name, or -1. */
    private static int rowOf(ListView lv, String name) {
        // Only ConsultModel items count, and the name must match exactly, so a name with a suffix
        // never matches the bare name.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof com.zenrovio.doctor.model.ConsultModel
                    && name.equals(((com.zenrovio.doctor.model.ConsultModel) item).getUserrealname())) {
                return i;
            }
        }
        return -1;
    }

    /** A pending request is accepted from the list; the accepted one opens the chat with its patient. */
    @Test
    public void incomingConsultIsAcceptedAndOpensTheChat() {
        Row me = signInNewDoctor();
        // The nanoTime suffix, from 0 to 99999, gives this order's patient name a numeric tail for
        // rowOf to look for.
        String name = "咨询" + System.nanoTime() % 100000;
        // A pending order (status 2) for patient P1; accepting it should move the stored status to
        // 5.
        Row order = server.store().add("consults", Row.of("doctorid", me.s("acskey"), "patientid", "P1", "userrealname", name,
                "headimg", "", "ordermobile", "13900000001", "orderprice", "50", "ordertime", "2030-01-01 19:00:00",
                "status", "2", "adddate", "2030-01-01 10:00:00"));

        PhoneConsultActivity tab = Robolectric.buildActivity(PhoneConsultActivity.class).setup().get();
        tab.findViewById(R.id.iv_phone_consult).performClick();
        Activity consults = follow(tab);
        assertTrue(consults instanceof ConsultListActivity);
        ListView lv = list(consults);
        waitUntil(() -> rowOf(lv, name) >= 0);
        int pos = rowOf(lv, name);
        // The row view is built from the adapter so the click lands on its status area, which
        // brings up the accept question.
        View row = lv.getAdapter().getView(pos, null, lv);
        row.findViewById(R.id.ll_status).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否接受咨询请求?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored order must reach status 5 first. The next wait also needs the reloaded list
        // item to carry 5 before the row is tapped, because only an accepted row opens the chat.
        waitUntil(() -> order.is("status", "5"));

        // accepted: tapping the row loads the patient and opens the chat
        waitUntil(() -> rowOf(lv, name) >= 0 && "5".equals(((com.zenrovio.doctor.model.ConsultModel) lv.getAdapter().getItem(rowOf(lv, name))).getStatus()));
        tapRow(lv, rowOf(lv, name));
        waitUntil(() -> shadowOf(consults).peekNextStartedActivity() != null);
        Intent chat = shadowOf(consults).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the patient as a serialized PatientModel under data, with the order's
        // patientid P1 as its user id.
        assertEquals("P1", ((PatientModel) chat.getSerializableExtra("data")).getUserid());

        // finished consultations are listed in the history
        server.store().add("consults", Row.of("doctorid", me.s("acskey"), "patientid", "P4", "userrealname", name + "旧",
                "headimg", "", "ordermobile", "13900000004", "orderprice", "50", "ordertime", "2020-01-01 19:00:00",
                "status", "6", "adddate", "2020-01-01 10:00:00"));
        consults.findViewById(R.id.tv_right).performClick();
        Activity history = follow(consults);
        assertTrue(history instanceof ConsultHistoryActivity);
        ListView past = list(history);
        waitUntil(() -> rowOf(past, name + "旧") >= 0);
        // History lists the finished order (status 6) but not the accepted one in status 5.
        assertTrue(rowOf(past, name) < 0);
    }

    /** Phone consultation is switched on, then its price and its weekly hours are set. */
    @Test
    public void phoneConsultationIsSwitchedOnPricedAndTimed() {
        // Starts with price 50 and status 1. With status 1 the price row is refused with a toast,
        // and the switch moves the stored status to 0.
        Row me = signInNewDoctor("adviseprice", "50", "advisestatus", "1");
        ActivityController<PhoneConsult2Activity> c = Robolectric.buildActivity(PhoneConsult2Activity.class).setup();
        PhoneConsult2Activity home = c.get();
        waitUntil(() -> "50元/10分钟".equals(text(home, R.id.tv_setting_prince)));
        // closed: the price can't be set yet
        home.findViewById(R.id.rl_setting_prince).performClick();
        assertEquals("请先开通电话咨询！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.tv_open_phone_consult).performClick();
        waitUntil(() -> me.is("advisestatus", "0"));

        home.findViewById(R.id.rl_setting_prince).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity price = follow(home);
        assertTrue(price instanceof ChooseDHZXActivity);
        // Picks the custom price option. 400 keeps the screen open, while 66 typed with its unit
        // suffix is accepted and stored as plain 66.
        price.findViewById(R.id.ll_icb7).performClick();
        type(price, R.id.et_day, "400");
        price.findViewById(R.id.tv_right).performClick();
        assertFalse(price.isFinishing());
        type(price, R.id.et_day, "66元");
        price.findViewById(R.id.tv_right).performClick();
        waitUntil(price::isFinishing);
        assertEquals("66", me.s("adviseprice"));

        home.findViewById(R.id.rl_setting_consult_time).performClick();
        Activity time = follow(home);
        ListView days = time.findViewById(R.id.lv_dates);
        // Seven rows, one per weekday; position 2 is the day later shown as Wednesday.
        waitUntil(() -> days.getAdapter().getCount() == 7);
        View wed = days.getAdapter().getView(2, null, days);
        wed.findViewById(R.id.ll_week).performClick();
        // The view is built again after the tap so that the expanded row's slot grid is read.
        wed = days.getAdapter().getView(2, null, days);
        GridView slots = wed.findViewById(R.id.ehgv);
        slots.performItemClick(slots.getAdapter().getView(0, null, slots), 0, 0);
        time.findViewById(R.id.tv_right).performClick();
        // The first slot of that day is stored as datetype 2 and timetype 200, and the home later
        // shows it as 08:00-10:00.
        waitUntil(() -> server.store().one("worktimes", "doctorid", me.s("acskey"), "kind", "advise", "datetype", "2", "timetype", "200") != null);
        settle();
        // The screen is checked as finishing only after the clock moves on 1100 ms.
        advance(1100);
        assertTrue(time.isFinishing());

        // After the pause and resume, the home shows the new price and hours, and the switch is
        // selected.
        c.pause().resume();
        waitUntil(() -> "66元/10分钟".equals(text(home, R.id.tv_setting_prince)) && text(home, R.id.tv_setting_consult_time).equals("周三08:00-10:00"));
        assertTrue(home.findViewById(R.id.tv_open_phone_consult).isSelected());
        home.findViewById(R.id.tv_right).performClick();
        Activity intro = follow(home);
        WebView w = intro.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("预约电话咨询"));
    }

    /** Picture-text consultation, the monthly package and free follow-up are switched on and priced or timed. */
    @Test
    public void onlineServicesAreSwitchedOnAndSet() {
        Row me = signInNewDoctor();
        ActivityController<DoctorTWZXActivity> tc = Robolectric.buildActivity(DoctorTWZXActivity.class).setup();
        DoctorTWZXActivity twzx = tc.get();
        // Defaults shown before any change are 30 per consultation, then 100 per month and 3 days
        // of follow-up further down.
        waitUntil(() -> "30元/次".equals(text(twzx, R.id.tv_price_number)));
        twzx.findViewById(R.id.rl_price_number).performClick();
        assertEquals("请先开通图文咨询！", ShadowToast.getTextOfLatestToast());
        twzx.findViewById(R.id.tv_open_service).performClick();
        waitUntil(() -> twzx.findViewById(R.id.tv_open_service).isSelected());
        twzx.findViewById(R.id.rl_price_number).performClick();
        Activity price = follow(twzx);
        price.findViewById(R.id.ll_icb7).performClick();
        // A custom price of 05 is refused by the leading-zero rule. 45 is accepted, and the TWZX
        // product row ends with status 1.
        type(price, R.id.et_day, "05");
        price.findViewById(R.id.tv_right).performClick();
        assertEquals("自定义价格不能为0或者以0开头！", ShadowToast.getTextOfLatestToast());
        type(price, R.id.et_day, "45");
        price.findViewById(R.id.tv_right).performClick();
        waitUntil(price::isFinishing);
        tc.pause().resume();
        waitUntil(() -> "45元/次".equals(text(twzx, R.id.tv_price_number)));
        assertEquals("1", product(me, "TWZX").s("status"));

        ActivityController<DoctorBYZXActivity> bc = Robolectric.buildActivity(DoctorBYZXActivity.class).setup();
        DoctorBYZXActivity byzx = bc.get();
        waitUntil(() -> "100元/月".equals(text(byzx, R.id.tv_price_number)));
        byzx.findViewById(R.id.tv_open_service).performClick();
        waitUntil(() -> byzx.findViewById(R.id.tv_open_service).isSelected());
        byzx.findViewById(R.id.rl_price_number).performClick();
        Activity monthly = follow(byzx);
        // The second preset sets the monthly price to 188.
        monthly.findViewById(R.id.ll_icb2).performClick();
        monthly.findViewById(R.id.tv_right).performClick();
        waitUntil(monthly::isFinishing);
        bc.pause().resume();
        waitUntil(() -> "188元/月".equals(text(byzx, R.id.tv_price_number)));

        ActivityController<DoctorMFSFActivity> mc = Robolectric.buildActivity(DoctorMFSFActivity.class).setup();
        DoctorMFSFActivity mfsf = mc.get();
        waitUntil(() -> "3天".equals(text(mfsf, R.id.tv_day_number)));
        mfsf.findViewById(R.id.tv_open_service).performClick();
        // Switching free follow-up on asks a question; the positive answer stores updateolduser 1.
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> mfsf.findViewById(R.id.tv_open_service).isSelected());
        assertEquals("1", product(me, "MFSF").s("updateolduser"));
        mfsf.findViewById(R.id.rl_day_number).performClick();
        Activity days = follow(mfsf);
        // The sixth option gives no day limit, and the negative answer to the question that
        // follows stores updateolduser 0.
        days.findViewById(R.id.ll_icb6).performClick();
        days.findViewById(R.id.tv_right).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        waitUntil(days::isFinishing);
        mc.pause().resume();
        waitUntil(() -> "无限制".equals(text(mfsf, R.id.tv_day_number)));
        assertEquals("0", product(me, "MFSF").s("updateolduser"));

        mfsf.findViewById(R.id.tv_right).performClick();
        Activity intro = follow(mfsf);
        WebView w = intro.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("免费"));
    }

    /**
     * Returns the single product row of that type for the doctor, matched by the doctor's acskey.
     */
    private Row product(Row me, String type) {
        return server.store().one("products", "doctorid", me.s("acskey"), "type", type);
    }
}

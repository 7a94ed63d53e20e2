/*
 * Robolectric tests that drive the doctor app's Me-tab screens: the QR card, ordering a printed
 * card, the points mall, recommending the app, and the project rows. Each test signs in a doctor
 * of its own against the stub server, builds an activity and clicks views. It moves to each screen
 * the app starts with follow(). It then checks the UI (texts, toasts, dialogs, WebView loads) and
 * the rows the server stored. Checks that only become true after a reply arrives go through
 * waitUntil. Store lookups use the doctor's own acskey, so one test's rows don't match another's.
 */
package com.zenrovio.doctor.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.home.ADActivity;
import com.zenrovio.doctor.activity.home.CommonADActivity;
import com.zenrovio.doctor.activity.usay.USayActivity;
import com.zenrovio.doctor.activity.usay.USayWebActivity;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CardAndPointsTest extends AppTestBase {

    /**
     * Signs in a new doctor with the given field/value pairs and grants storage writing on the
     * shadow application; every test calls this before building any activity.
     */
    private Row doctor(Object... fields) {
        Row d = signInNewDoctor(fields);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return d;
    }

    /**
     * Reads the URL last passed to loadUrl on the WebView with this id, through its shadow.
     */
    private static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The Me tab opens the QR card (one tab per card); a printed card is ordered to the address given; the card is shared. */
    @Test
    public void qrCardIsShownOrderedAndShared() {
        Row me = doctor();
        MeActivity tab = Robolectric.buildActivity(MeActivity.class).setup().get();
        tab.findViewById(R.id.ll_print_card).performClick();
        // The click starts PrintCardActivity, and follow returns the activity it started.
        Activity card = follow(tab);
        assertTrue(card instanceof PrintCardActivity);
        ViewPager pager = card.findViewById(R.id.viewpager);
        // The pager's adapter and the card views appear only after the card data arrives, so both
        // are awaited before counting pages.
        waitUntil(() -> pager.getAdapter() != null && card.findViewById(R.id.tv_print_card1) != null);
        // Two pages, one per card.
        assertEquals(2, pager.getAdapter().getCount());
        // The card's caption carries the signed-in doctor's real name, so the page is built from
        // this doctor's row.
        assertTrue(texts(card).contains("扫一扫 添加" + me.s("userrealname") + "医生"));

        // no address yet: the order asks for one, then goes out for the card shown
        card.findViewById(R.id.tv_print_card1).performClick();
        Activity address = follow(card);
        assertTrue(address instanceof AddressActivity);
        // The doctor's acskey makes the street unique, so the stored order can be matched to this
        // test.
        String street = "北京市海淀区" + me.s("acskey") + "号";
        type(address, R.id.et_address, street);
        address.findViewById(R.id.tv_right).performClick();
        waitUntil(address::isFinishing);
        // Hands the address screen's result back to the card screen; only then does the card
        // screen send the order.
        returnResult(address, card);
        waitUntil(() -> server.store().one("cardapplies", "doctorid", me.s("acskey")) != null);
        Row order = server.store().one("cardapplies", "doctorid", me.s("acskey"));
        assertEquals(street, order.s("address"));
        // The order records the type of the card on the page shown, which is the first page here.
        assertEquals("糖尿病管理", order.s("qrtype"));
        // String.valueOf turns a missing toast into "null" so endsWith can't throw while waiting;
        // only the tail of the toast is matched.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("我们的客服人员会尽快联系您"));

        card.findViewById(R.id.tv_right).performClick();
        Activity share = follow(card);
        assertTrue(share instanceof ShareDialogQR);
        share.findViewById(R.id.tv_wechat).performClick();
        // Runs what the share click posted to the main looper, so its toast exists before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share closes the share screen.
        assertTrue(share.isFinishing());
    }

    /** Gate: a doctor not yet certified is asked to certify and can't share or order the card. */
    @Test
    public void uncertifiedDoctorCanNotShareOrOrderTheCard() {
        // Status "0" and an empty certificate image name make this doctor uncertified.
        doctor("userstatus", "0", "cerimgname", "");
        PrintCardActivity card = Robolectric.buildActivity(PrintCardActivity.class).setup().get();
        waitUntil(() -> card.findViewById(R.id.tv_print_card1) != null);
        // Opening the card screen raises the certification prompt by itself, before any click.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("即刻认证医师资格，获取专属二维码名片", shadowOf(ask).getMessage().toString());
        assertTrue(texts(card).contains("医师资格尚未认证"));
        card.findViewById(R.id.tv_right).performClick();
        assertEquals("您尚未通过审核，暂时不能使用此功能", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the gate blocks navigation as well as showing a toast.
        assertNull(shadowOf(card).getNextStartedActivity());
        card.findViewById(R.id.tv_print_card1).performClick();
        assertEquals("您尚未通过审核，暂时不能使用此功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());
        // Accepting the prompt leads to the qualification screen; idling the looper lets the
        // click's work run first.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(follow(card) instanceof VerifyQualificationActivity);
    }

    /** Points buy a gift (the address is asked for), the record lists it; a gift beyond the balance can't be taken. */
    @Test
    public void pointsAreExchangedForAGift() {
        // The balance is 150, so the 100-point gift fits and the 300-point book does not.
        Row me = doctor("totalpoint", "150");
        MyPosintsActivity mall = Robolectric.buildActivity(MyPosintsActivity.class).setup().get();
        ListView lv = mall.findViewById(R.id.lv_gift);
        // The ListView has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives gift positions without the header offset.
        ListAdapter gifts = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Waits until the gift list has loaded at least the three gifts searched for below.
        waitUntil(() -> gifts.getCount() >= 3);
        assertEquals("150个", text(mall, R.id.tv_num_medal));
        // Each index stays -1 if its gift is absent, and getView with -1 then fails the test.
        int strips = -1, book = -1, phone = -1;
        for (int i = 0; i < gifts.getCount(); i++) {
            Object g = gifts.getItem(i);
            String title = ((com.zenrovio.doctor.model.GiftModel) g).getTitle();
            if (title.startsWith("血糖仪试纸")) strips = i;
            if (title.startsWith("医学书籍")) book = i;
            if (title.startsWith("电话咨询")) phone = i;
        }
        // 300 points are more than the balance: the button does nothing
        View bookRow = gifts.getView(book, null, lv);
        // Over the balance (300 > 150) the exchange button gets no click listener at all.
        assertFalse(bookRow.findViewById(R.id.tv_point_change).hasOnClickListeners());

        // the phone consultation gift opens its info page
        gifts.getView(phone, null, lv).findViewById(R.id.tv_point_change).performClick();
        Activity info = follow(mall);
        assertTrue(info instanceof ChangeTelephoneConsultationActivity);
        assertEquals("兑换电话咨询", text(info, R.id.tv_title));

        // Strips cost 100 of the 150 points, so the confirm dialog names 100 and the balance drops
        // to 50.
        gifts.getView(strips, null, lv).findViewById(R.id.tv_point_change).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本次兑换将要消耗100积分，是否确认要兑换？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The label changes only after the server confirms the exchange.
        waitUntil(() -> "50个".equals(text(mall, R.id.tv_num_medal)));
        // The doctor's stored balance also reads 150 − 100 = 50.
        assertEquals("50", me.s("totalpoint"));
        // After the exchange the mall asks for a delivery address.
        Activity address = follow(mall);
        assertTrue(address instanceof AddressActivity);
        type(address, R.id.et_address, "上海市徐汇区" + me.s("acskey"));
        address.findViewById(R.id.tv_right).performClick();
        waitUntil(address::isFinishing);
        returnResult(address, mall);
        assertEquals("兑换成功！客服将在10个工作日内寄出礼品，或与您联系。", ShadowToast.getTextOfLatestToast());
        // The address typed is saved onto the doctor's row.
        assertEquals("上海市徐汇区" + me.s("acskey"), me.s("address"));

        mall.findViewById(R.id.tv_right).performClick();
        Activity record = follow(mall);
        assertTrue(record instanceof ExchangeRecordActivity);
        // The exchange record lists the gift just taken.
        waitUntil(() -> texts(record).contains("血糖仪试纸(50片)"));

        // This link opens the same activity as the phone gift, but it fills the page with HTML
        // data rather than a URL, so loadDataWithBaseURL is checked.
        mall.findViewById(R.id.tv_how_get_points).performClick();
        Activity how = follow(mall);
        assertTrue(how instanceof ChangeTelephoneConsultationActivity);
        WebView w = how.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("每日签到"));
    }

    /** The app is recommended through the share sheet; the details list the colleagues who signed up on the doctor's recommendation. */
    @Test
    public void appIsRecommendedToColleagues() {
        Row me = doctor();
        // The colleague's recouser field holds this doctor's mobile number; that field links the
        // colleague to the recommending doctor.
        Row colleague = newDoctor("recouser", me.s("mobile"), "userrealname", "同事" + me.s("acskey"));
        RecommandAppActivity recommend = Robolectric.buildActivity(RecommandAppActivity.class).setup().get();
        // The recommendation page is loaded with this doctor's id as its doctorid parameter.
        assertTrue(loaded(recommend, R.id.wv).endsWith("web/recommend/recommend.html?doctorid=" + me.s("acskey")));
        recommend.findViewById(R.id.tv_btn).performClick();
        Activity share = follow(recommend);
        // Sharing goes through the share sheet's moments button this time.
        share.findViewById(R.id.tv_wechat_moment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        recommend.findViewById(R.id.tv_right).performClick();
        Activity details = follow(recommend);
        // The details screen loads the colleagues who signed up on the recommendation and lists
        // them by name.
        waitUntil(() -> texts(details).contains(colleague.s("userrealname")));
    }

    /** The Me tab shows the rows of the doctor's projects: the confirmation forms and the usay booking (survey first, then the module). */
    @Test
    public void projectFormsAndUsayOpenFromTheMeTab() throws Exception {
        // Three projects, comma-separated; each turns on its own row on the Me tab.
        Row me = doctor("projects", "enteritis,anemia,enteritisusay");
        // One patient linked to this doctor under the anemia project; this single link makes the
        // count badge read "1".
        server.store().add("links", Row.of("doctorid", me.s("acskey"), "patientid", "P3", "groupid", "", "projects", "anemia"));
        MeActivity tab = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The usay row and the badge show only after the project data loads.
        waitUntil(() -> tab.findViewById(R.id.ll_usay).getVisibility() == View.VISIBLE && "1".equals(text(tab, R.id.tv_redcrosscount)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_enteritis).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_power).getVisibility());

        tab.findViewById(R.id.ll_enteritis).performClick();
        Intent ibd = shadowOf(tab).getNextStartedActivity();
        // The enteritis form opens in CommonADActivity and the anemia form in ADActivity; both
        // take the page through the ADModel "data" extra.
        assertEquals(CommonADActivity.class.getName(), ibd.getComponent().getClassName());
        assertTrue(((ADModel) ibd.getSerializableExtra("data")).getAdpage().contains("web/hmylv2/enteritisconfirmationform/index.html"));
        tab.findViewById(R.id.ll_power).performClick();
        Intent anemia = shadowOf(tab).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), anemia.getComponent().getClassName());
        assertTrue(((ADModel) anemia.getSerializableExtra("data")).getAdpage().contains("web/hmylv2/anemiaconfirmationform/index.html"));

        // usay: the survey page comes first; it hands over to the module through the page bridge
        Field banner = MeActivity.class.getDeclaredField("bannerModel");
        // The usay click is made only once the private bannerModel field has been filled by the
        // screen's load.
        banner.setAccessible(true);
        waitUntil(() -> {
            try {
                return banner.get(tab) != null;
            } catch (IllegalAccessException e) {
                // Field.get declares IllegalAccessException, which the lambda can't throw; it is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
        tab.findViewById(R.id.ll_usay).performClick();
        Activity survey = follow(tab);
        assertTrue(survey instanceof USayWebActivity);
        WebView page = survey.findViewById(R.id.webview);
        waitUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("web/enteritisusay/banner.html?banner=usay&userid="));
        // "myObj" is the name under which the activity registered its JavaScript interface;
        // calling EnteritisUsay on it does what the survey page's button does.
        Object bridge = shadowOf(page).getJavascriptInterface("myObj");
        Method go = bridge.getClass().getMethod("EnteritisUsay");
        go.invoke(bridge);
        Activity usay = follow(survey);
        assertTrue(usay instanceof USayActivity);
        WebView tabs = usay.findViewById(R.id.webview);
        assertTrue(shadowOf(tabs).getLastLoadedUrl().contains("enteritisusay/view/doctorcase.html"));
        // The second tab reloads the same WebView with the courseware page.
        usay.findViewById(R.id.rl_2).performClick();
        assertTrue(shadowOf(tabs).getLastLoadedUrl().contains("enteritisusay/view/doctorcourseware.html"));
    }

    /** Rule: a doctor outside the projects sees none of their rows. */
    @Test
    public void projectRowsStayHiddenOutsideTheProjects() {
        // An empty project list must leave all three project rows hidden.
        doctor("projects", "");
        MeActivity tab = Robolectric.buildActivity(MeActivity.class).setup().get();
        // Awaited rather than asserted, because the rows are set only after the doctor's data
        // loads.
        waitUntil(() -> tab.findViewById(R.id.ll_usay).getVisibility() == View.GONE
                && tab.findViewById(R.id.ll_enteritis).getVisibility() == View.GONE
                && tab.findViewById(R.id.ll_power).getVisibility() == View.GONE);
    }
}

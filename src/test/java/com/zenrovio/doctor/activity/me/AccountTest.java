/*
 * Exercises the Me tab's account flows: password reset by SMS code, qualification papers, push and
 * version settings, logout, profile edits, portrait, clinic hours and a session taken by another
 * phone. Most tests sign in a new doctor whose store row is polled, with is or s, to see what the
 * server kept. Shared helpers reach the settings, profile and new-password screens by clicking
 * through Me and following each started intent, so a change in those paths affects many tests.
 * Values typed in carry a nanoTime stamp where leftovers from an earlier run could match by
 * accident.
 */
package com.zenrovio.doctor.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.home.WebActivity;
import com.zenrovio.doctor.activity.login.ImageViewActivity;
import com.zenrovio.doctor.activity.login.Register1Activity;
import com.zenrovio.doctor.activity.login.SplashActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AccountTest extends AppTestBase {

    /** Me → settings → reset password: an SMS code to the doctor's mobile, then the new password twice. */
    @Test
    public void changesThePasswordWithAnSmsCode() {
        Row doctor = signInNewDoctor();
        // The helper walks steps 1 and 2 using the SMS code the store recorded for the doctor's
        // mobile.
        ChangePwdStep3Activity step3 = newPasswordScreen(doctor.s("mobile"));
        type(step3, R.id.et_password, "changed66");
        type(step3, R.id.et_password_confirm, "changed66");
        step3.findViewById(R.id.tv_next).performClick();
        // The server writes the new password asynchronously, so the row is polled.
        waitUntil(() -> doctor.is("userpswd", "changed66"));
        waitUntil(step3::isFinishing);
    }

    /** A new password of 6 to 16 characters, typed twice alike; else nothing is sent. */
    @Test
    public void newPasswordIsCheckedBeforeSending() {
        Row doctor = signInNewDoctor();
        ChangePwdStep3Activity step3 = newPasswordScreen(doctor.s("mobile"));
        // Five characters is one short of the minimum, so it is refused with the length message.
        type(step3, R.id.et_password, "12345");
        type(step3, R.id.et_password_confirm, "12345");
        step3.findViewById(R.id.tv_next).performClick();
        assertEquals(step3.getString(R.string.ui_input_psw_long), ShadowToast.getTextOfLatestToast());
        type(step3, R.id.et_password, "123456789");
        // The two entries differ in the last character, which triggers the mismatch message.
        type(step3, R.id.et_password_confirm, "123456780");
        step3.findViewById(R.id.tv_next).performClick();
        assertEquals(step3.getString(R.string.ui_psw_not_same), ShadowToast.getTextOfLatestToast());
        // settle lets any request that was sent reach the server, so the unchanged password shows
        // that nothing was sent.
        settle();
        assertEquals(DOCTOR_PASSWORD, doctor.s("userpswd"));
    }

    /** A doctor not yet certified sends his papers from Me; the server keeps them for review. */
    @Test
    public void uncertifiedDoctorSendsHisPapers() {
        // Status 0 and an empty certificate image mark the doctor as not yet certified.
        Row doctor = signInNewDoctor("userstatus", "0", "cerimgname", "");
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        assertEquals("尚未提交材料", text(me, R.id.tv_doctor_authentication));
        me.findViewById(R.id.ll_doctor_authentication).performClick();
        VerifyQualificationActivity verify = (VerifyQualificationActivity) follow(me);
        settle(); // the server says which papers it asks for
        verify.findViewById(R.id.im_case_1).performClick();
        // The sample-picture screen opens and shows an image.
        ImageViewActivity sample = (ImageViewActivity) follow(verify);
        assertNotNull(((ImageView) sample.findViewById(R.id.image)).getDrawable());

        // The storage permission is granted before the upload slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        verify.findViewById(R.id.iv_upload_license_1).performClick();
        choose("从手机相册选择");
        shadowOf(verify).receiveResult(shadowOf(verify).getNextStartedActivity(), Activity.RESULT_OK, null); // the picker gave nothing
        verify.findViewById(R.id.tv_finish).performClick();
        // With no paper chosen, finishing is refused and the toast asks for the practice
        // certificate.
        assertEquals("请上传执业证书或从业证明！", ShadowToast.getTextOfLatestToast());
        pickPhoto(verify, R.id.iv_upload_license_1, "从手机相册选择");
        pickPhoto(verify, R.id.iv_upload_license_3, "从手机相册选择");
        verify.findViewById(R.id.tv_finish).performClick();
        // With the practice paper and one identity photo given, the toast asks next for the back
        // of the ID card.
        assertEquals("请上传身份证反面照片！", ShadowToast.getTextOfLatestToast());
        pickPhoto(verify, R.id.iv_upload_license_4, "从手机相册选择");
        pickPhoto(verify, R.id.iv_upload_license_6, "从手机相册选择");
        verify.findViewById(R.id.tv_finish).performClick();

        waitUntil(() -> server.store().one("materials", "doctorid", doctor.s("acskey")) != null);
        Row papers = server.store().one("materials", "doctorid", doctor.s("acskey"));
        // The four slots filled give one practice file, two identity files and one title file,
        // each stored as a comma-separated list.
        assertEquals(1, papers.s("practice").split(",").length);
        assertEquals(2, papers.s("identity").split(",").length);
        assertEquals(1, papers.s("title").split(",").length);
        // The success screen opens after the upload is done, so the test waits for its intent.
        waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        VerifyQualificationSuccessActivity success = (VerifyQualificationSuccessActivity) follow(verify);
        success.findViewById(R.id.tv_finish).performClick();
        // Finishing from the success screen goes to PatientChatActivity.
        assertEquals(PatientChatActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        MeActivity meAgain = Robolectric.buildActivity(MeActivity.class).setup().get();
        // A fresh Me screen shows the under-review state once it reloads the doctor.
        waitUntil(() -> "审核中".equals(text(meAgain, R.id.tv_doctor_authentication)));
    }

    /** A photo taken for a paper fills its slot even when the system rebuilt the screen while the camera was open. */
    @Test
    public void photoOfAPaperSurvivesTheScreenRebuilt() {
        signInNewDoctor("userstatus", "0", "cerimgname", "");
        ActivityController<VerifyQualificationActivity> c = Robolectric.buildActivity(VerifyQualificationActivity.class).setup();
        settle();
        c.get().findViewById(R.id.iv_upload_license_1).performClick();
        choose("拍照");
        // The camera intent is taken before recreate so it can be answered on the rebuilt
        // activity.
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        // recreate destroys and rebuilds the activity while the camera is open, and crop then
        // delivers the result to the new instance.
        c.recreate();
        crop(c.get(), camera);
        settle();
        c.get().findViewById(R.id.tv_finish).performClick();
        // The toast asks for the front of the ID card, not for the practice paper, which shows the
        // photo kept its slot after recreation.
        assertEquals("请上传身份证正面照片！", ShadowToast.getTextOfLatestToast());
    }

    /** Push off (confirmed) and on again, kept by the server. */
    @Test
    public void turnsPushOffAndOn() {
        Row doctor = signInNewDoctor();
        SettingActivity setting = settings();
        View push = setting.findViewById(R.id.iv_switcher_push);
        // The switch shows on once the settings have loaded.
        waitUntil(push::isSelected);
        push.performClick();
        // Turning push off asks for confirmation. Turning it back on, below, does not.
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> doctor.is("apppush", "0") && !push.isSelected());
        push.performClick();
        waitUntil(() -> doctor.is("apppush", "1") && push.isSelected());
    }

    /** The version check offers a newer version for download; the agreements open as web pages. */
    @Test
    public void checksTheVersionAndShowsTheAgreements() {
        signInNewDoctor();
        // Version code 99 is offered as newer. The description carries a nanoTime stamp, so the
        // dialog matched below is this one.
        Row version = server.store().add("versions", Row.of("versioncode", "99", "descr", "新版说明" + System.nanoTime(),
                "updateurl", server.base() + "web/download99.html", "qzupdate", "0"));
        try {
            SettingActivity setting = settings();
            waitUntil(() -> setting.findViewById(R.id.tv_version_num).getVisibility() == View.VISIBLE);
            setting.findViewById(R.id.ll_check_version).performClick();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && version.s("descr").equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            press(AlertDialog.BUTTON_POSITIVE);
            Intent download = shadowOf(setting).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            // Download opens the update URL as an ACTION_VIEW intent.
            assertEquals(version.s("updateurl"), download.getDataString());

            setting.findViewById(R.id.rl_privacy).performClick();
            Intent privacy = shadowOf(setting).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
            // The privacy entry opens WebActivity with a page URL ending in the privacy page.
            assertTrue(privacy.getStringExtra("data").endsWith("doctorprivacy.html"));
        } finally {
            // The version row is removed in finally, so later tests are not offered it even if
            // this one fails.
            server.store().table("versions").remove(version);
        }
    }

    /** Logging out forgets the doctor here and on the server's log, and goes back to the launch screen. */
    @Test
    public void logsOut() {
        Row doctor = signInNewDoctor();
        SettingActivity setting = settings();
        // settle lets the screen load before logout is pressed.
        settle();
        setting.findViewById(R.id.tv_logout).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The stored user info is cleared at once, before the server's log entry appears.
        assertNull(SPUtil.getObjectFromShare("key_userinfo"));
        assertEquals(SplashActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // The logout request is asynchronous, so the log row is polled for.
        waitUntil(() -> server.store().one("logs", "userid", doctor.s("acskey"), "route", "log/out") != null);
    }

    /** Address, e-mail, introduction and position edited from the profile screen, which shows them after. */
    @Test
    public void editsTheProfile() {
        Row doctor = signInNewDoctor();
        ActivityController<PersonalInfoActivity> profile = profile();
        PersonalInfoActivity info = profile.get();
        // The stamp makes each value unique to this run, so a match cannot come from earlier data.
        String stamp = String.valueOf(System.nanoTime());

        info.findViewById(R.id.rl_address).performClick();
        AddressActivity address = (AddressActivity) follow(info);
        type(address, R.id.et_address, "北京市海淀区" + stamp + "号");
        address.findViewById(R.id.tv_right).performClick();
        waitUntil(address::isFinishing);
        backTo(profile, "北京市海淀区" + stamp + "号");

        info.findViewById(R.id.rl_email).performClick();
        EmailActivity email = (EmailActivity) follow(info);
        type(email, R.id.et_email, stamp + "@mail.example");
        email.findViewById(R.id.tv_right).performClick();
        waitUntil(email::isFinishing);
        backTo(profile, stamp + "@mail.example");

        info.findViewById(R.id.rl_person_introduce).performClick();
        PersonIntroduce intro = (PersonIntroduce) follow(info);
        type(intro, R.id.et_introduce, "擅长糖尿病" + stamp);
        intro.findViewById(R.id.tv_right).performClick();
        waitUntil(intro::isFinishing);
        backTo(profile, "擅长糖尿病" + stamp);

        info.findViewById(R.id.rl_position).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ListView jobs = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv);
        // The fourth row, at position 3, sets position id P4, shown on the profile as 住院医师.
        tapRow(jobs, 3);
        waitUntil(() -> doctor.is("positionid", "P4"));

        assertEquals("北京市海淀区" + stamp + "号", doctor.s("address"));
        assertEquals(stamp + "@mail.example", doctor.s("email"));
        assertEquals("擅长糖尿病" + stamp, doctor.s("descr"));
        backTo(profile, "住院医师");
        assertTrue(texts(info).containsAll(Arrays.asList("北京市海淀区" + stamp + "号", stamp + "@mail.example", "擅长糖尿病" + stamp)));
    }

    /** Back on the profile screen, which reloads the doctor, until it shows the text. */
    private static void backTo(ActivityController<PersonalInfoActivity> profile, String shown) {
        // The profile is already resumed, so it is paused first to make resume run again.
        profile.pause().resume();
        waitUntil(() -> texts(profile.get()).contains(shown));
    }

    /** Name, hospital and department are not edited here: the screen offers to phone the support line. */
    @Test
    public void profileOffersToPhoneTheSupportForTheHospital() {
        signInNewDoctor();
        PersonalInfoActivity info = profile().get();
        settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.rl_hospital).performClick();
        // Two dialogs follow in turn, and each is confirmed with its positive button.
        press(AlertDialog.BUTTON_POSITIVE);
        // The call permission granted above lets the second confirmation start the call.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the tel of the store's customer row.
        assertEquals("tel:" + server.store().one("customer").s("tel"), call.getDataString());
    }

    /** A doctor whose account was signed in on another phone is signed out here and sent to registration. */
    @Test
    public void sessionTakenByAnotherPhoneSendsToRegistration() {
        Row doctor = signInNewDoctor();
        // A new token is issued on the server, so the token the app holds is no longer the current
        // one.
        server.store().newToken(doctor);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // Loading Me with the outdated token clears the stored user info.
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") == null);
        assertEquals(Register1Activity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        assertTrue(me.isFinishing());
    }

    /** A blank address is refused. */
    @Test
    public void blankAddressIsRefused() {
        Row doctor = signInNewDoctor("address", "北京市朝阳区");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Spaces only count as blank.
        type(address, R.id.et_address, "   ");
        address.findViewById(R.id.tv_right).performClick();
        assertEquals("通讯地址不能为空。", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(address.isFinishing());
        // settle lets any request that was sent reach the server before the unchanged address is
        // checked.
        settle();
        assertEquals("北京市朝阳区", doctor.s("address"));
    }

    /** A new portrait picked from the album is uploaded and kept. */
    @Test
    public void changesThePortrait() {
        Row doctor = signInNewDoctor();
        PersonalInfoActivity info = profile().get();
        pickPhoto(info, R.id.im_head, "从相册中选取");
        Intent crop = shadowOf(info).getNextStartedActivity();
        // Picking from the album leads to a crop intent with the system crop action.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        crop(info, crop);
        // The upload is asynchronous, so the portrait path is polled until it is set.
        waitUntil(() -> !doctor.s("headimg").isEmpty());
        assertTrue(server.store().one("files", "path", doctor.s("headimg")) != null);
    }

    /** Clinic hours: the doctor's grid is shown, a slot toggled on, and the grid saved. */
    @Test
    public void setsTheClinicHours() {
        Row doctor = signInNewDoctor();
        // The seeded slot (datetype 0, timetype 100) is the one the Monday-morning cell at row 1,
        // column 1 toggles.
        server.store().add("worktimes", Row.of("doctorid", doctor.s("acskey"), "kind", "visit", "datetype", "0", "timetype", "100", "timeinfo", "上午"));
        PersonalInfoActivity info = profile().get();
        info.findViewById(R.id.rl_visit_timer).performClick();
        VisitTimeSettingActivity hours = (VisitTimeSettingActivity) follow(info);
        TableLayout grid = hours.findViewById(R.id.tt_visit_time);
        settle();
        ((TableRow) grid.getChildAt(3)).getChildAt(3).performClick(); // Wednesday evening
        ((TableRow) grid.getChildAt(1)).getChildAt(1).performClick(); // Monday morning, set before: now off
        // Saving writes the whole grid.
        hours.findViewById(R.id.tv_right).performClick();
        waitUntil(hours::isFinishing);
        // One row remains, because Monday morning was turned off.
        assertEquals(1, server.store().count("worktimes", "doctorid", doctor.s("acskey")));
        // Row 3, column 3 maps to datetype 2 and timetype 102, following the seeded pair: row r
        // gives datetype r − 1, and column c gives timetype 99 + c.
        assertTrue(server.store().one("worktimes", "doctorid", doctor.s("acskey"), "datetype", "2", "timetype", "102") != null);
    }

    /** Me (tab 5) → settings. */
    private SettingActivity settings() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.rl_setting).performClick();
        // follow yields the settings screen that Me started.
        return (SettingActivity) follow(me);
    }

    /** Me (tab 5) → the profile row. */
    private ActivityController<PersonalInfoActivity> profile() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.ll_1).performClick();
        Intent next = shadowOf(me).getNextStartedActivity();
        // The intent's target is checked before it is used, and the profile is built from that
        // intent so its extras reach the screen.
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalInfoActivity.class, next).setup();
    }

    /** Settings → reset password → the mobile confirmed → the SMS code typed in → the new-password screen. */
    private ChangePwdStep3Activity newPasswordScreen(String mobile) {
        SettingActivity setting = settings();
        setting.findViewById(R.id.rl_reset_password).performClick();
        ChangePwdStep1Activity step1 = (ChangePwdStep1Activity) follow(setting);
        // Step 1 shows the doctor's mobile number.
        assertEquals(mobile, text(step1, R.id.tv_number));
        step1.findViewById(R.id.tv_next).performClick();
        ChangePwdStep2Activity step2 = (ChangePwdStep2Activity) follow(step1);
        // The SMS code is read from the store once the server has recorded it for this mobile.
        waitUntil(() -> server.store().lastCode(mobile) != null);
        type(step2, R.id.et_code, server.store().lastCode(mobile).s("code"));
        step2.findViewById(R.id.tv_next).performClick();
        // Step 3 starts only after the code is verified, so the test waits for its intent.
        waitUntil(() -> shadowOf(step2).peekNextStartedActivity() != null);
        return (ChangePwdStep3Activity) follow(step2);
    }
}

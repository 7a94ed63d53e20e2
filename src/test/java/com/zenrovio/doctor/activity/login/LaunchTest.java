/*
 * Tests the launch, registration and login flows against the stub server and the app's shared
 * preferences. A first launch asks for the terms and stores the answer; a later launch signs the
 * stored doctor in, shows an ad for a timed window and then opens the home. Registration, SMS-code
 * login, password login, new-device verification, completing an unfinished profile and resetting a
 * password are each walked screen by screen, with SMS codes read back from the store. Every flow
 * ends by checking what was saved (the stored user or the server's user row) and which screen was
 * started next.
 */
package com.zenrovio.doctor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.hms21cn.library.model.ADModel;
import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.home.ADActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.activity.me.VerifyQualificationActivity;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    /** The first launch shows the terms; agreeing keeps the acceptance. */
    @Test
    public void firstLaunchAsksForTheTermsAndKeepsTheAcceptance() {
        // With empty preferences the splash acts as a first launch and starts the terms screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity agreement = follow(splash);
        assertTrue(agreement instanceof AgreementActivity);
        agreement.findViewById(R.id.tv_agree).performClick();
        // Agreeing stores "YES" under the agreement key and closes the terms screen.
        assertEquals("YES", SPUtil.getString("key_is_agreement"));
        assertTrue(agreement.isFinishing());

        // Through the three guide pages to the login button on the last one.
        ((android.support.v4.view.ViewPager) splash.findViewById(R.id.pager)).setCurrentItem(2);
        splash.findViewById(R.id.btnLogin).performClick();
        // That button leads to the first registration screen.
        assertTrue(follow(splash) instanceof Register1Activity);
    }

    /** Disagreeing asks to rethink, which leads back to the terms; nothing is accepted meanwhile. */
    @Test
    public void disagreeingLeadsBackToTheTermsWithoutAccepting() {
        Activity agreement = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Declining opens the rethink screen instead of closing the app.
        agreement.findViewById(R.id.tv_disagree).performClick();
        Activity rethink = follow(agreement);
        assertTrue(rethink instanceof RethinkActivity);
        rethink.findViewById(R.id.tv_rethink).performClick();
        assertTrue(follow(rethink) instanceof AgreementActivity);
        // The agreement key is still empty, so nothing was accepted on the way.
        assertEquals("", SPUtil.getString("key_is_agreement"));
    }

    /** A later launch signs the stored doctor in, shows the server's ad, then opens the home; a tap opens the ad. */
    @Test
    public void laterLaunchShowsTheAdThenOpensTheHome() {
        // Both keys set to "YES" make the splash skip the guide pages and the terms.
        SPUtil.saveString("key_is_first", "YES");
        SPUtil.saveString("key_is_agreement", "YES");
        signIn();
        // Closing every activity makes the next splash start as in a cold launch.
        ThreeTiApplication.getInstance().getActivityManager().popAllActivity(); // the app is closed

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // After 3 seconds the ad is visible and no screen has been started yet.
        advance(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After another 3 seconds the splash opens the home and finishes itself.
        advance(3000);
        assertEquals(PatientChatActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        advance(3000);
        // Tapping the ad while it shows opens the ad screen.
        again.findViewById(R.id.iv).performClick();
        Intent ad = shadowOf(again).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        // The ad passed along is the latest splash ad marked as shown.
        assertEquals(server.store().last("ads", "place", "splash", "show", "1").s("adpage"), ((ADModel) ad.getSerializableExtra("data")).getAdpage());
        advance(3000);
        // After the tap, the timer does not also open the home: no further screen is started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** A new mobile gets an SMS code, fills in the profile, picks the hospital, sends a licence photo: registered. */
    @Test
    public void registersANewDoctorWithAnSmsCode() {
        // The mobile is "136" followed by a fresh numeric store id padded to eight digits, such as
        // id 42 giving 13600000042, so it is registered to no one.
        String mobile = String.format("136%08d", Integer.parseInt(server.store().id("")));
        GetCodeActivity getCode = askCode(mobile);
        // For a mobile that is not yet registered the code screen's button reads "next"; for a
        // registered one it reads "log in".
        waitUntil(() -> "下一步".equals(text(getCode, R.id.tv_next)));
        type(getCode, R.id.et_code, server.store().lastCode(mobile).s("code"));
        getCode.findViewById(R.id.tv_next).performClick();
        // Checking the code is asynchronous, so the test waits until the profile screen has been
        // started.
        waitUntil(() -> shadowOf(getCode).peekNextStartedActivity() != null);

        Register2Activity profile = (Register2Activity) follow(getCode);
        type(profile, R.id.et_name, "新注册医生");
        profile.findViewById(R.id.rb_female).performClick();
        profile.findViewById(R.id.tv_hospital).performClick();
        ProvinceChooseActivity area = (ProvinceChooseActivity) follow(profile);
        // Province and city are chosen in two lists; the city leads to that city's hospitals.
        tapRow(area.findViewById(R.id.lv_1), "广东省");
        tapRow(area.findViewById(R.id.lv_2), "广州市");
        HospitalSearchActivity hospitals = (HospitalSearchActivity) follow(area);
        ListView list = hospitals.findViewById(R.id.indexlv);
        // The city has exactly one hospital, at row 0.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        tapRow(list, 0);
        // The chosen hospital is handed back through the city chooser to the profile.
        returnResult(hospitals, area);
        returnResult(area, profile);
        assertEquals("广州市第一人民医院", text(profile, R.id.tv_hospital));
        profile.findViewById(R.id.tv_department).performClick();
        // choose picks the item with that text in the dialog just opened: the department here and
        // the title below.
        choose("内分泌科");
        profile.findViewById(R.id.tv_profession).performClick();
        choose("主治医师");
        profile.findViewById(R.id.tv_next).performClick();

        UploadLicenseActivity licence = (UploadLicenseActivity) follow(profile);
        // The licence photo is taken from the album option of the picker.
        pickPhoto(licence, R.id.iv_upload_license, "从手机相册选择");
        licence.findViewById(R.id.tv_finish).performClick();
        // Registration ends with the new user saved under the user-info key.
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") != null);
        Row doctor = server.store().userByMobile(mobile);
        assertEquals("新注册医生", doctor.s("userrealname"));
        // Tapping female is stored as usersex "0".
        assertEquals("0", doctor.s("usersex"));
        // The ids are those of the hospital, department and title picked above.
        assertEquals("H4", doctor.s("hospitalid"));
        assertEquals("K1", doctor.s("departmentid"));
        assertEquals("P3", doctor.s("positionid"));
        // A licence image name was stored for the uploaded photo.
        assertFalse(doctor.s("cerimgname").isEmpty());
        assertEquals(PatientChatActivity.class.getName(), shadowOf(licence).getNextStartedActivity().getComponent().getClassName());
    }

    /** A registered, certified doctor logs in with an SMS code and reaches the home. */
    @Test
    public void smsCodeLoginOpensTheHome() {
        // DOCTOR_MOBILE is the registered account, so the code screen offers "log in".
        GetCodeActivity getCode = askCode(DOCTOR_MOBILE);
        waitUntil(() -> "登录".equals(text(getCode, R.id.tv_next)));
        type(getCode, R.id.et_code, server.store().lastCode(DOCTOR_MOBILE).s("code"));
        getCode.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") != null);
        // The saved user is D1, the account of that mobile.
        assertEquals("D1", ((UserModel) SPUtil.getObjectFromShare("key_userinfo")).getUserid());
        assertEquals(PatientChatActivity.class.getName(), shadowOf(getCode).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong code is refused; a doctor not yet certified is sent to certification. */
    @Test
    public void smsCodeLoginRefusesAWrongCodeAndSendsTheUncertifiedToCertification() {
        // A doctor without a licence image and with userstatus "0" is not yet certified.
        String mobile = newDoctor("cerimgname", "", "userstatus", "0").s("mobile");
        GetCodeActivity getCode = askCode(mobile);
        waitUntil(() -> "登录".equals(text(getCode, R.id.tv_next)));
        String code = server.store().lastCode(mobile).s("code");
        // The wrong code is the right one plus 1, wrapped to six digits, so it always differs:
        // 123456 becomes 123457 and 999999 becomes 000000.
        type(getCode, R.id.et_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        getCode.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> "验证码错误或已过期".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused code leaves no user saved.
        assertNull(SPUtil.getObjectFromShare("key_userinfo"));

        type(getCode, R.id.et_code, code);
        getCode.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> shadowOf(getCode).peekNextStartedActivity() != null);
        Intent next = shadowOf(getCode).getNextStartedActivity();
        assertEquals(VerifyQualificationActivity.class.getName(), next.getComponent().getClassName());
        // The certification screen is told it was opened from the code login by the "GetCode"
        // extra.
        assertEquals("GetCode", next.getStringExtra("data"));
    }

    /** Seed doctor, known device: the password login stores the doctor and opens the home. */
    @Test
    public void passwordLoginStoresTheDoctor() {
        signIn();
        assertEquals(DOCTOR_MOBILE, ((UserModel) SPUtil.getObjectFromShare("key_userinfo")).getMobile());
    }

    /** On a device the account never used, the login asks for an SMS code, then opens the home. */
    @Test
    public void passwordLoginOnANewDeviceAsksForAnSmsCode() {
        // The account only knows another device, so this device counts as new.
        Row doctor = newDoctor("devices", "an-old-phone");
        LoginActivity login = passwordLogin(doctor.s("mobile"), DOCTOR_PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The password alone saves no user on a new device; a screen for an SMS code is started
        // instead.
        assertNull(SPUtil.getObjectFromShare("key_userinfo"));
        LoginVerificationActivity verify = (LoginVerificationActivity) follow(login);
        verify.findViewById(R.id.tv_vericode).performClick();
        waitUntil(() -> server.store().lastCode(doctor.s("mobile")) != null);
        type(verify, R.id.et_vericode, server.store().lastCode(doctor.s("mobile")).s("code"));
        verify.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") != null);
        assertEquals(PatientChatActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The verified device is added to the account's comma-separated list, which now has two
        // entries.
        assertEquals(2, doctor.s("devices").split(",").length);
    }

    /** No login without the terms or with a wrong password. */
    @Test
    public void passwordLoginRefusesWithoutTheTermsOrWithAWrongPassword() {
        Row doctor = newDoctor();
        // The screen is built by hand and the terms box is left unticked, so the login is refused
        // before any request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, doctor.s("mobile"));
        type(login, R.id.et_psw, DOCTOR_PASSWORD);
        login.findViewById(R.id.tv_next).performClick();
        assertEquals("请先同意《用户服务协议》及《隐私协议》", ShadowToast.getTextOfLatestToast());

        // passwordLogin signs in with the terms accepted, so this attempt fails only on the
        // password.
        LoginActivity wrong = passwordLogin(doctor.s("mobile"), "not-" + DOCTOR_PASSWORD);
        waitUntil(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        settle();
        // After the refusal no screen is started and no user is saved.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertNull(SPUtil.getObjectFromShare("key_userinfo"));
    }

    /**
     * An account whose registration was left unfinished goes on to the profile after the password login; its
     * hospital, not on the list, is typed in; the licence photo is skipped: the account is complete.
     */
    @Test
    public void unfinishedAccountCompletesItsProfileWithATypedHospital() {
        // userstatus "4" marks an unfinished registration; no hospital and no licence image are
        // stored yet.
        Row doctor = newDoctor("userstatus", "4", "hospitalid", "", "cerimgname", "");
        LoginActivity login = passwordLogin(doctor.s("mobile"), DOCTOR_PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Register2Activity profile = (Register2Activity) follow(login);
        // The profile opens with the stored name already filled in.
        assertEquals(doctor.s("userrealname"), text(profile, R.id.et_name));
        profile.findViewById(R.id.rb_male).performClick();
        profile.findViewById(R.id.tv_hospital).performClick();
        ProvinceChooseActivity area = (ProvinceChooseActivity) follow(profile);
        tapRow(area.findViewById(R.id.lv_1), "北京市");
        tapRow(area.findViewById(R.id.lv_2), "北京市");
        HospitalSearchActivity hospitals = (HospitalSearchActivity) follow(area);
        hospitals.findViewById(R.id.ll_search).performClick();
        HospitalSearch2Activity search = (HospitalSearch2Activity) follow(hospitals);
        type(search, R.id.et_search, "朝阳");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.indexlv);
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // The footer entry lets the doctor type a hospital that is not listed.
        search.findViewById(R.id.ll_footer_hospital).performClick();
        InputHospitalNameActivity input = (InputHospitalNameActivity) follow(search);
        type(input, R.id.et_hospital_name, "北京某社区卫生服务中心");
        input.findViewById(R.id.tv_right).performClick();
        // The typed name travels back through four screens, each one handing its result to the one
        // below.
        returnResult(input, search);
        returnResult(search, hospitals);
        returnResult(hospitals, area);
        returnResult(area, profile);
        assertEquals("北京某社区卫生服务中心", text(profile, R.id.tv_hospital));
        profile.findViewById(R.id.tv_department).performClick();
        choose("全科");
        profile.findViewById(R.id.tv_profession).performClick();
        choose("住院医师");
        profile.findViewById(R.id.tv_next).performClick();
        UploadLicenseActivity licence = (UploadLicenseActivity) follow(profile);
        licence.findViewById(R.id.tv_skip).performClick();

        // Finishing sets userstatus to "0", the state of a doctor awaiting certification.
        waitUntil(() -> doctor.is("userstatus", "0"));
        // A typed hospital is kept as the remark and leaves hospitalid empty.
        assertEquals("北京某社区卫生服务中心", doctor.s("remark"));
        assertEquals("", doctor.s("hospitalid"));
        assertEquals("K6", doctor.s("departmentid"));
        // Completing the profile keeps the password unchanged.
        assertEquals(DOCTOR_PASSWORD, doctor.s("userpswd"));
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") != null);
        assertEquals(PatientChatActivity.class.getName(), shadowOf(licence).getNextStartedActivity().getComponent().getClassName());
    }

    /** A forgotten password is reset with an SMS code, then the login screen opens. */
    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Row doctor = newDoctor();
        Psw2Activity reset = codeForNewPassword(doctor.s("mobile"));
        type(reset, R.id.et_psw, "newpass88");
        type(reset, R.id.et_psw_2, "newpass88");
        reset.findViewById(R.id.tv_next).performClick();
        // The server stores the new password before the login screen is started.
        waitUntil(() -> doctor.is("userpswd", "newpass88"));
        waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    /** The new password must have 6 to 16 characters without spaces, typed twice alike. */
    @Test
    public void newPasswordMustFollowTheRules() {
        Row doctor = newDoctor();
        Psw2Activity reset = codeForNewPassword(doctor.s("mobile"));
        // "12 456" has six characters but contains a space, which the rule forbids.
        type(reset, R.id.et_psw, "12 456");
        type(reset, R.id.et_psw_2, "12 456");
        reset.findViewById(R.id.tv_next).performClick();
        assertEquals(reset.getString(R.string.ui_psw_rule), ShadowToast.getTextOfLatestToast());
        // The second entry differs in its last letter, so the "not the same" toast shows.
        type(reset, R.id.et_psw, "abcdef");
        type(reset, R.id.et_psw_2, "abcdeg");
        reset.findViewById(R.id.tv_next).performClick();
        assertEquals(reset.getString(R.string.ui_psw_not_same), ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refused attempt changed the stored password.
        assertEquals(DOCTOR_PASSWORD, doctor.s("userpswd"));
    }

    /** Register1: the mobile with the terms accepted, then "next" opens the code screen, which sends a code. */
    private GetCodeActivity askCode(String mobile) {
        Register1Activity register = Robolectric.buildActivity(Register1Activity.class).setup().get();
        type(register, R.id.et_phone, mobile);
        // Ticking the box accepts the terms, without which "next" does not go on.
        register.findViewById(R.id.cb_check).performClick();
        register.findViewById(R.id.tv_next).performClick();
        GetCodeActivity getCode = (GetCodeActivity) follow(register);
        // Opening the code screen sends the code; waiting for it in the store makes lastCode
        // usable by the caller.
        waitUntil(() -> server.store().lastCode(mobile) != null);
        return getCode;
    }

    /** Psw1: the mobile, an SMS code asked for and typed in; the check opens the new-password screen. */
    private Psw2Activity codeForNewPassword(String mobile) {
        Psw1Activity ask = Robolectric.buildActivity(Psw1Activity.class).setup().get();
        type(ask, R.id.et_phone, mobile);
        // The code is requested explicitly on this screen, then read back from the store and typed
        // in.
        ask.findViewById(R.id.tv_vericode).performClick();
        waitUntil(() -> server.store().lastCode(mobile) != null);
        type(ask, R.id.et_vericode, server.store().lastCode(mobile).s("code"));
        ask.findViewById(R.id.tv_next).performClick();
        // The code is checked on the server before the new-password screen is started, so the test
        // waits for that screen.
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);
        return (Psw2Activity) follow(ask);
    }
}

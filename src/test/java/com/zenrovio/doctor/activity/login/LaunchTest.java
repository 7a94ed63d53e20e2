package com.zenrovio.doctor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    /** J1: the first launch shows the terms; agreeing keeps the acceptance. */
    @Test
    public void firstLaunchAsksForTheTermsAndKeepsTheAcceptance() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity agreement = follow(splash);
        assertTrue(agreement instanceof AgreementActivity);
        agreement.findViewById(R.id.tv_agree).performClick();
        assertEquals("YES", SPUtil.getString("key_is_agreement"));
        assertTrue(agreement.isFinishing());
    }

    /** J5 (seed doctor, known device): the password login stores the doctor and opens the home. */
    @Test
    public void passwordLoginStoresTheDoctor() {
        signIn();
        assertEquals(DOCTOR_MOBILE, ((UserModel) SPUtil.getObjectFromShare("key_userinfo")).getMobile());
    }
}

package com.zenrovio.doctor.activity.usay;

import android.text.TextUtils;

import com.zenrovio.doctor.activity.BaseActivity;
import com.zenrovio.doctor.model.BannerModel;

/**
 * Entry to the usay (用维养生) module.
 */
public class USayTools {

    /**
     * While the doctor has not completed the survey, its banner page opens first; otherwise (or
     * with no banner) the module itself.
     */
    public static void checkInfoAndJump(BaseActivity activity, BannerModel banner) {
        if (banner != null && banner.getSurveyquestioncomplete() == 0 && !TextUtils.isEmpty(banner.getBannerurl())) {
            activity.startActivity(USayWebActivity.class, banner.getBannerurl());
        } else {
            activity.startActivity(USayActivity.class);
        }
    }
}

/*
 * Serializable bean pairing a banner URL with an int survey value, plus a toString for logging.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class BannerModel implements Serializable {

    /**
     * Both fields are package-private, so code in the same package can bypass the accessors.
     */
    String bannerurl;
    int surveyquestioncomplete;

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public int getSurveyquestioncomplete() {
        return surveyquestioncomplete;
    }

    public void setSurveyquestioncomplete(int surveyquestioncomplete) {
        this.surveyquestioncomplete = surveyquestioncomplete;
    }

    /**
     * With bannerurl x and 1 this yields BannerModel{bannerurl='x', surveyquestioncomplete=1}, and
     * a null URL prints as 'null'.
     */
    @Override
    public String toString() {
        return "BannerModel{" +
                "bannerurl='" + bannerurl + '\'' +
                ", surveyquestioncomplete=" + surveyquestioncomplete +
                '}';
    }
}

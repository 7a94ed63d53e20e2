package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * One slide of a courseware: its image and its comments.
 */
public class OPSlideModel implements Serializable {
    private String imgurl;
    private String comments;

    public String getImgurl() {
        return imgurl;
    }

    public String getComments() {
        return comments;
    }
}

/*
 * Serializable bean holding an image URL string and an int show value, changed only through
 * setters that do no checks.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class AdInfoModel implements Serializable{

    private String imgurl;
    private int show;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}

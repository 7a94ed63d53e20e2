// Stand-in for the maker's library: an ad as the server sends it (image, target page, whether to show).
package com.hms21cn.library.model;

import java.io.Serializable;

public class ADModel implements Serializable {
    private String adpage;
    private String adtype;
    private String imgurl;
    private String messagepage;
    private int show;

    public String getAdpage() {
        return adpage;
    }

    public void setAdpage(String adpage) {
        this.adpage = adpage;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMessagepage() {
        return messagepage;
    }

    public int getShow() {
        return show;
    }
}

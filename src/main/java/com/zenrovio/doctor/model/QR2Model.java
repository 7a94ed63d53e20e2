/*
 * Holds one group of display values as plain strings: two *_qr_url fields, a tab name, a
 * background colour, a share URL and thumbnail, show2qr and displayqr, and an error message. Each
 * member is a private String with its own getter and setter, so nothing is parsed or checked here
 * and callers interpret every value themselves.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * fields makes earlier serialized instances unreadable.
 */
public class QR2Model implements Serializable{
    private String app_qr_url;
    private String bgcolor;
    private String tabname;
    private String wx_qr_url;
    private String shareurl;
    /**
     * show2qr and displayqr are text, not booleans, so any flag test is a string comparison done
     * by callers.
     */
    private String show2qr;

    public String getShow2qr() {
        return show2qr;
    }

    public void setShow2qr(String show2qr) {
        this.show2qr = show2qr;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getWx_qr_url() {
        return wx_qr_url;
    }

    public void setWx_qr_url(String wx_qr_url) {
        this.wx_qr_url = wx_qr_url;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getApp_qr_url() {
        return app_qr_url;
    }

    public void setApp_qr_url(String app_qr_url) {
        this.app_qr_url = app_qr_url;
    }

    public String getSharethumbnail() {
        return sharethumbnail;
    }

    public void setSharethumbnail(String sharethumbnail) {
        this.sharethumbnail = sharethumbnail;
    }

    private String sharethumbnail;

    public String getDisplayqr() {
        return displayqr;
    }

    public void setDisplayqr(String displayqr) {
        this.displayqr = displayqr;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    /**
     * These fields are declared after the accessors that use them. That is legal, and declaration
     * order has no effect on behaviour.
     */
    private String displayqr;
    private String errormsg;
}

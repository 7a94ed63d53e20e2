// Stand-in for the maker's library: a home notice as the server sends it.
package com.hms21cn.library.model;

import java.io.Serializable;

public class NoticeModel implements Serializable {
    private String title;
    private String description;
    private String buttontext;
    private String bpicurl;
    private String adtype;
    private String adpage;
    private String messagepage;
    private String pagename;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtontext() {
        return buttontext;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdpage() {
        return adpage;
    }

    public String getMessagepage() {
        return messagepage;
    }

    public String getPagename() {
        return pagename;
    }
}

// Stand-in for the maker's library: a banner ad of the social pages as the server sends it (the app only parses it).
package com.hms21cn.library.model;

import java.io.Serializable;

public class SocialBannerAd implements Serializable {
    private String adimg;
    private String adtitle;
    private String adtype;
    private String adpage;
    private String adurl;
    private String messagepage;
    private String pagename;
}

// Stand-in for the maker's library: a banner ad of the social pages (the app reads none of its fields, so none are kept).
package com.hms21cn.library.model;

import java.io.Serializable;

public class SocialBannerAd implements Serializable {
}

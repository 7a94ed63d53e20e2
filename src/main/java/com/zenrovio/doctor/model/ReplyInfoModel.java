/*
 * Holds one reply entry as thirteen public String fields with no accessors, so callers read and
 * assign them directly.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class ReplyInfoModel implements Serializable {

    public String adddate;

    public String content;

    public String headimg;

    public String headname;

    public String headsite;

    public String postid;

    public String postreplyid;

    public String posttype;

    public String posturl;

    public String replycontent;

    public String replystatus;

    public String username;

    public String usertype;

}

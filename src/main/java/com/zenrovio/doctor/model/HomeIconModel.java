/*
 * Groups icon entries under one category string; each Icons entry exposes its data as public
 * fields without accessors, with adddate a nullable Long and orderby an int that defaults to 0.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

public class HomeIconModel implements Serializable{

    /**
     * Icons is a non-static inner class, so each instance is tied to an enclosing HomeIconModel
     * and cannot be created without one.
     */
    public class Icons implements Serializable{

        public String acskey;
        public Long adddate;
        public String adpage;
        public String adtype;
        public String category;
        public String fontcolor;
        public String knowledgeid;
        public String messageid;
        public String name;
        public String usertype;
        public String url;
        public String pagename;
        public int orderby;
    }

    public String category;
    public List<Icons> icons;
}

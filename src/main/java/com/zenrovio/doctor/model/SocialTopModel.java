/*
 * Stores a pair of strings, a method name and a type name, as a Sugar ORM row that Gson can also
 * read and write through the @Expose marks.
 */
package com.zenrovio.doctor.model;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class SocialTopModel extends SugarRecord implements Serializable {

    @Expose
    private String methodname;
    @Expose
    private String typename;

    /**
     * Sugar ORM builds rows through the no-argument constructor, so it has to stay.
     */
    public SocialTopModel() {
    }

    public SocialTopModel(String methodname, String typename) {
        this.methodname = methodname;
        this.typename = typename;
    }

    public String getMethodname() {
        return methodname;
    }

    public void setMethodname(String methodname) {
        this.methodname = methodname;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}

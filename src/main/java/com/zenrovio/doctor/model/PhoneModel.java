/*
 * Holds one telephone number string, read and written through getTel and setTel.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class PhoneModel implements Serializable {

    String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}

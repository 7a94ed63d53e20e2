/*
 * Serializable bean holding one string value and three lists of string ids, passed through plain
 * accessors.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

public class AllLetterIdListModel implements Serializable {

    /**
     * Because the field name itself starts with get, its accessors are named getGetCustomerNum and
     * setGetCustomerNum.
     */
    private String getCustomerNum;
    /**
     * Setters store the caller's list reference and getters return it directly, so a change made
     * through either side shows in this model.
     */
    private List<String> doctorfriends;
    private List<String> allpatients;
    private List<String> vippatients;

    public String getGetCustomerNum() {
        return getCustomerNum;
    }

    public void setGetCustomerNum(String getCustomerNum) {
        this.getCustomerNum = getCustomerNum;
    }

    public List<String> getDoctorfriends() {
        return doctorfriends;
    }

    public void setDoctorfriends(List<String> doctorfriends) {
        this.doctorfriends = doctorfriends;
    }

    public List<String> getAllpatients() {
        return allpatients;
    }

    public void setAllpatients(List<String> allpatients) {
        this.allpatients = allpatients;
    }

    public List<String> getVippatients() {
        return vippatients;
    }

    public void setVippatients(List<String> vippatients) {
        this.vippatients = vippatients;
    }
}

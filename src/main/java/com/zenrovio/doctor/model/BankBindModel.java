package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * The doctor's payout binding: bank card, Alipay account and the chosen payout method.
 */
public class BankBindModel implements Serializable {
    private String bankname;
    private String banktype;
    private String cardno;
    private String mobileno;
    private String idnumber; //ID card number
    private String provinceid;
    private String provincename;
    private String cityid;
    private String cityname;
    private String zhifubao; //Alipay account
    private String status; //payout method: "1" bank transfer, "2" Alipay, "3" phone top-up

    public String getBankname() {
        return bankname;
    }

    public String getBanktype() {
        return banktype;
    }

    public String getCardno() {
        return cardno;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public String getZhifubao() {
        return zhifubao;
    }

    public String getStatus() {
        return status;
    }
}

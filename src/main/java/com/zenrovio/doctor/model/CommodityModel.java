/*
 * Holds one points-exchange record: the gift's title, description and picture path, the points
 * spent, its status and update time, and its delivery type and number. Every field is a string
 * exposed by a getter only; nothing here sets, parses or converts the values.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * One points-exchange record: the gift, its points and its delivery state.
 */
public class CommodityModel implements Serializable {
    private String title;
    private String descr;
    private String bpicurl;
    private String porint; //points spent
    private String status;
    private String updatetime;
    private String deliverytype;
    private String deliverynumber;

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getBpicurl() {
        return bpicurl;
    }

    public String getPorint() {
        return porint;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getDeliverytype() {
        return deliverytype;
    }

    public String getDeliverynumber() {
        return deliverynumber;
    }
}

/*
 * Describes a patient's service group as an active flag plus a list of ServicelistBean entries.
 * Each entry has a product name, image, price, status, time range and colour, all kept as strings.
 * The nested bean is Serializable too, which Java requires for the outer model to serialize with
 * its list.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's service group: whether it is active and its services.
 */
public class DoctorServiceModel implements Serializable {
    private String active;
    private List<ServicelistBean> servicelist;

    public String getActive() {
        return active;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this model.
     */
    public List<ServicelistBean> getServicelist() {
        return servicelist;
    }

    /**
     * One service of the group.
     */
    public static class ServicelistBean implements Serializable {
        private String productname;
        private String productimg;
        private String productprice;
        private String productstatus;
        private String timerange;
        private String color;

        public String getProductname() {
            return productname;
        }

        public String getProductimg() {
            return productimg;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getProductstatus() {
            return productstatus;
        }

        public String getTimerange() {
            return timerange;
        }

        public String getColor() {
            return color;
        }
    }
}

package com.zenrovio.doctor.model;

/**
 * Hospital entry of the hospital pickers; the letter indexes the list.
 */
public class HospitalModel extends IndexerBaseModel {
    private String hospitalid;
    private String name;

    public String getHospitalid() {
        return hospitalid;
    }

    public String getName() {
        return name;
    }
}

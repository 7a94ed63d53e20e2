package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * Patients grouped under the first letter of their name.
 */
public class PatientSortModel implements Serializable {
    private char groupname;
    private List<PatientModel> patientlist;

    public char getGroupname() {
        return groupname;
    }

    public List<PatientModel> getPatientlist() {
        return patientlist;
    }
}

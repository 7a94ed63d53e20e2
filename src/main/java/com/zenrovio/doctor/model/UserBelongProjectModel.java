/*
 * Holds project display switches and description texts for three items, each as a pair of a show
 * flag and a comments string. The flags are Strings in the 0 or 1 form noted beside them, and
 * nothing links a flag to its text, so a hidden item can still carry a description. Setters store
 * values as given, with no checks.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;

public class UserBelongProjectModel implements Serializable {

    /**
     * Compare this flag with "1" as text; null matches neither 0 nor 1, so each caller has to pick
     * a default.
     */
    private String medicalcertificateisshow;//0不显示,1显示
    private String idisshow;//0不显示,1显示
    private String titleisshow;//0不显示,1显示
    private String medicalcertificatecomments;//项目描述
    private String idcomments;//项目描述
    private String titlecomments;//项目描述

    public String getMedicalcertificateisshow() {
        return medicalcertificateisshow;
    }

    public void setMedicalcertificateisshow(String medicalcertificateisshow) {
        this.medicalcertificateisshow = medicalcertificateisshow;
    }

    public String getIdisshow() {
        return idisshow;
    }

    public void setIdisshow(String idisshow) {
        this.idisshow = idisshow;
    }

    public String getTitleisshow() {
        return titleisshow;
    }

    public void setTitleisshow(String titleisshow) {
        this.titleisshow = titleisshow;
    }

    public String getMedicalcertificatecomments() {
        return medicalcertificatecomments;
    }

    public void setMedicalcertificatecomments(String medicalcertificatecomments) {
        this.medicalcertificatecomments = medicalcertificatecomments;
    }

    public String getIdcomments() {
        return idcomments;
    }

    public void setIdcomments(String idcomments) {
        this.idcomments = idcomments;
    }

    public String getTitlecomments() {
        return titlecomments;
    }

    public void setTitlecomments(String titlecomments) {
        this.titlecomments = titlecomments;
    }
}

/*
 * Tracks one named group of patients with a group-level check flag that setPersonChecked keeps in
 * step with the patients' own check flags. Checking one patient recomputes the group flag from the
 * whole list, while setAllPatientlistEntitychecked sets every patient at once and leaves the group
 * flag alone.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.List;

public class GroupPatientModel implements Serializable{

    private boolean groupChecked;
    private String groupname;

    private List<PatientlistEntity> patientlist;

    public boolean isGroupChecked() {
        return groupChecked;
    }

    public void setGroupChecked(boolean groupChecked) {
        this.groupChecked = groupChecked;
    }

    /**
     * patientlist must be set and position must be a valid index, or the call throws. The group
     * flag ends true only if every patient is checked after the change: with three patients of
     * which the first two are checked, checking index 2 makes it true, and unchecking index 0
     * stops the loop at that entry and makes it false.
     */
    public void setPersonChecked(boolean check, int position) {
        patientlist.get(position).setPatientCheck(check);//设置个人 多选框状态
        boolean isGroupPersonChecked = true;
        for (PatientlistEntity checkBean : patientlist) {
            if (checkBean.isPatientCheck()) {
                continue;
            } else {
                //只要有一个不为选中，则该组未选中
                isGroupPersonChecked = false;
                break;
            }
        }
        setGroupChecked(isGroupPersonChecked);
    }

    /**
     * groupChecked is left as it was, so after this call it still reflects the last
     * setPersonChecked or setGroupChecked rather than the new patient flags.
     */
    public void setAllPatientlistEntitychecked(Boolean ischecked) {
        for (PatientlistEntity checkedBean:patientlist) {
            checkedBean.setPatientCheck(ischecked);
        }
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setPatientlist(List<PatientlistEntity> patientlist) {
        this.patientlist = patientlist;
    }

    public String getGroupname() {
        return groupname;
    }

    public List<PatientlistEntity> getPatientlist() {
        return patientlist;
    }

}

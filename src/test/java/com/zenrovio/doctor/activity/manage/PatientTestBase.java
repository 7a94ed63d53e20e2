package com.zenrovio.doctor.activity.manage;

import static org.robolectric.Shadows.shadowOf;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.robolectric.RuntimeEnvironment;

/** Tests of the patient jobs: each signs in a doctor of its own, with patients and groups of its own on the server. */
public abstract class PatientTestBase extends AppTestBase {
    protected Row doctor;

    /** Adds a doctor of the test's own and signs him in. */
    protected Row signInOwnDoctor(Object... fields) {
        doctor = newDoctor(fields);
        signIn(doctor.s("mobile"), DOCTOR_PASSWORD);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home the login opened is not followed here
        }
        return doctor;
    }

    /** Adds a patient (as the patient side would) with a unique name and mobile. */
    protected Row newPatient(Object... fields) {
        Store db = server.store();
        String id = db.id("P");
        return db.add("patients", Row.of("acskey", id, "userrealname", "患者" + id, "spell", "HZ", "usersex", "1",
                "birthday", "1970-05-01", "mobile", String.format("136%08d", Integer.parseInt(id.substring(1))), "tnbtype", "2型",
                "tnbyear", "5", "bmi", "24.0", "registerdate", Store.day(-10) + " 10:00:00", "provicename", "北京市", "cityname", "北京市",
                "headimg", "", "userstatus", "1").with(fields));
    }

    /** Adds a patient group of the signed-in doctor. */
    protected Row newGroup(String name, String grouptype, Object... fields) {
        return server.store().add("groups", Row.of("doctorid", doctor.s("acskey"), "name", name, "grouptype", grouptype,
                "vip", "0", "remark", "", "indicatorids", "").with(fields));
    }

    /** Makes the patient one of the signed-in doctor's, in the group (null: none). */
    protected Row link(Row patient, Row group, Object... fields) {
        return server.store().add("links", Row.of("doctorid", doctor.s("acskey"), "patientid", patient.s("acskey"),
                "groupid", group == null ? "" : group.s("acskey"), "nickname", "", "remark", "", "vip", "0").with(fields));
    }

    /** A new patient of the signed-in doctor, in the group (null: none). */
    protected Row ownPatient(Row group, Object... fields) {
        Row p = newPatient(fields);
        link(p, group);
        return p;
    }
}

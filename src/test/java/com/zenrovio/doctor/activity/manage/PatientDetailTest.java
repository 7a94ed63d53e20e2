/*
 * Follows one patient who belongs to a signed-in doctor through the detail, report, other-details,
 * remarks and history screens. Readings, reports, groups and links are seeded in the stub store
 * first. Each test then checks what the screens show and what the store holds after the doctor's
 * actions: remarks, grouping, do-not-disturb, reminders and deletion. Screens are reached by
 * clicking and then taking the activity the previous one started, and results are awaited by
 * polling rather than asserted at once.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PatientDetailTest extends PatientTestBase {

    /** The detail shows the patient; the CGM report's "other details" show his latest readings, their history and his reports. */
    @Test
    public void showsProfileLatestReadingsHistoryAndReports() {
        signInOwnDoctor();
        // Sex "1" is expected to show as 男. The age is computed from the same birthday, so the
        // check does not depend on the day the test runs.
        Row p = ownPatient(null, "userrealname", "钱多", "usersex", "1", "birthday", "1960-01-01");
        Store db = server.store();
        db.add("records", Row.of("patientid", p.s("acskey"), "recordtype", "3", "value", "6.4", "indicatorsid", "M0000000000003", "adddate", Store.day(-40) + " 08:00:00"));
        // Two readings of one indicator sit 40 and 2 days back. The latest, 6.9, is what the other
        // details show, and only the second falls inside the 30-day history, which gives the count
        // of 1.
        db.add("records", Row.of("patientid", p.s("acskey"), "recordtype", "3", "value", "6.9", "indicatorsid", "M0000000000003", "adddate", Store.day(-2) + " 08:00:00"));
        // A report dated three days back, which the reports screen is expected to list by its
        // date.
        db.add("reports", Row.of("patientid", p.s("acskey"), "doctorid", "", "indicatorsid", "M0000000000018", "bpicurl", "seed/head.png", "adddate", Store.day(-3) + " 10:00:00"));

        PatientDetailActivity detail = open(PatientDetailActivity.class, model(p));
        waitUntil(() -> texts(detail).contains("男, " + com.zenrovio.stub.server.Kit.age("1960-01-01") + "岁"));
        assertTrue(texts(detail).contains("钱多"));

        PatientWangwangActivity report = open(PatientWangwangActivity.class, model(p));
        report.findViewById(R.id.tv_right).performClick();
        Activity other = follow(report);
        assertTrue(other instanceof BloodLineChartIndicatorActivity);
        waitUntil(() -> texts(other).contains("6.9%"));

        other.findViewById(R.id.ll_hba1c).performClick();
        Activity history = follow(other);
        ListView rows = history.findViewById(R.id.lv_record);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount()); // the last 30 days

        other.findViewById(R.id.ll_jiancha).performClick();
        Activity reports = follow(other);
        assertTrue(reports instanceof CheckReportActivity);
        waitUntil(() -> texts(reports).contains(Store.day(-3)));
        // The save button here only has to close the screen.
        reports.findViewById(R.id.tv_save).performClick();
        assertTrue(reports.isFinishing());
    }

    /** From the detail the doctor opens his remarks on the patient: memo name, other remark, group and do-not-disturb. */
    @Test
    public void organisesThePatientFromTheRemarks() {
        signInOwnDoctor();
        Row g1 = newGroup("一组", "1"), g2 = newGroup("二组", "1");
        Row p = ownPatient(g1, "userrealname", "孙备");
        // The link row is fetched once and read again after each edit. The checks therefore rely
        // on the store changing this row itself rather than replacing it.
        Row link = server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey"));
        PatientDetailActivity detail = open(PatientDetailActivity.class, model(p));
        detail.findViewById(R.id.tv_group_name).performClick();
        Activity remarks = follow(detail);
        assertTrue(remarks instanceof DoctorRemarksActivity);
        // The remarks screen, opened from the group name, shows the current group, 一组, once
        // loaded.
        waitUntil(() -> texts(remarks).contains("一组"));

        remarks.findViewById(R.id.ll_memo_name).performClick();
        Activity memo = follow(remarks);
        type(memo, R.id.et_memo_name, "老孙");
        memo.findViewById(R.id.tv_right).performClick();
        waitUntil(memo::isFinishing);
        assertEquals("老孙", link.s("nickname"));

        remarks.findViewById(R.id.ll_other_remark).performClick();
        Activity other = follow(remarks);
        type(other, R.id.et_other_remark, "夜间易低血糖");
        other.findViewById(R.id.tv_right).performClick();
        waitUntil(other::isFinishing);
        assertEquals("夜间易低血糖", link.s("remark"));

        remarks.findViewById(R.id.ll_grouping).performClick();
        Activity grouping = follow(remarks);
        ListView lv = grouping.findViewById(R.id.lv_index);
        // Exactly two rows, the two groups made above, must load before a row is tapped by name.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        tapRow(lv, "二组");
        waitUntil(grouping::isFinishing);
        assertEquals(g2.s("acskey"), link.s("groupid"));

        remarks.findViewById(R.id.iv_no_interrupt).performClick();
        waitUntil(() -> remarks.findViewById(R.id.iv_no_interrupt).isSelected());
        // Selecting the do-not-disturb icon stores ignorepush as "1" on the link.
        assertEquals("1", link.s("ignorepush"));
    }

    /** On the other details the doctor reminds the patient to complete his data, moves him to another group, then deletes him after confirming. */
    @Test
    public void remindsRegroupsThenDeletesThePatient() {
        signInOwnDoctor();
        // The group is created, but the patient starts with none, so the move below sets groupid
        // from empty to this group.
        Row g = newGroup("随访组", "1");
        Row p = ownPatient(null, "userrealname", "周删");
        BloodLineChartIndicatorActivity other = open(BloodLineChartIndicatorActivity.class, model(p));
        other.findViewById(R.id.tv_remind_patient).performClick();
        waitUntil(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one reminder row for this doctor and patient is expected.
        assertEquals(1, server.store().count("reminds", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey")));

        other.findViewById(R.id.tv_group_name).performClick();
        choose("随访组");
        waitUntil(() -> "随访组".equals(text(other, R.id.tv_group_name)));
        assertEquals(g.s("acskey"), server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey")).s("groupid"));

        other.findViewById(R.id.tv_del).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(other::isFinishing);
        // Deleting removes the doctor-patient link row; the patient row itself is not checked.
        assertNull(server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey")));
    }
}

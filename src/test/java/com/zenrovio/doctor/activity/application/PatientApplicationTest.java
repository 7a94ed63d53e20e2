/*
 * Exercises the doctor's side of patient applications against the test server: adding a patient by
 * mobile number in AddPatientActivity, and accepting or rejecting pending requests in
 * WebPatientRequestActivity. Each test signs in a doctor of its own, seeds rows in the server's
 * store, drives the screen with typed text and clicks, then checks the latest toast and the rows
 * the server stored.
 */
package com.zenrovio.doctor.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PatientApplicationTest extends PatientTestBase {

    /** The doctor types a registered patient's mobile, keeps the preselected group and adds him. */
    @Test
    public void addsARegisteredPatientToTheChosenGroup() {
        signInOwnDoctor();
        Row g = newGroup("门诊新患者", "1");
        Row p = newPatient("userrealname", "郑新");
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        ListView lv = add.findViewById(R.id.lv);
        // Waits until the list holds at least one row besides its footers, so the group list has
        // loaded before any number is submitted.
        waitUntil(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());

        // A five-digit number is refused on the click itself, so the toast can be checked at once
        // without waiting.
        type(add, R.id.et_add_number, "12345");
        add.findViewById(R.id.tv_submit_phone).performClick();
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_add_number, p.s("mobile"));
        add.findViewById(R.id.tv_submit_phone).performClick();
        waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The link row between this doctor and the patient must carry the group created above.
        assertEquals(g.s("acskey"), server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey")).s("groupid"));
    }

    /** The doctor leaves one request unticked, accepts the ticked one, then rejects the rest. */
    @Test
    public void acceptsTheTickedRequestAndRejectsTheOther() {
        signInOwnDoctor();
        Row a = newPatient("userrealname", "申请甲"), b = newPatient("userrealname", "申请乙");
        // Both requests are seeded with status "0" and no group, so the screen lists two rows.
        server.store().add("applies", Row.of("doctorid", doctor.s("acskey"), "patientid", a.s("acskey"), "status", "0", "groupid", ""));
        server.store().add("applies", Row.of("doctorid", doctor.s("acskey"), "patientid", b.s("acskey"), "status", "0", "groupid", ""));
        WebPatientRequestActivity req = Robolectric.buildActivity(WebPatientRequestActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) req.findViewById(R.id.ptrlv)).getRefreshableView();
        // The pull-to-refresh list counts its header among the adapter's rows, so every row
        // position below is offset by h.
        int h = lv.getHeaderViewsCount();
        waitUntil(() -> lv.getAdapter().getCount() >= h + 2);
        // The two requests can arrive in either order, so the row of 乙 is found by its text: if
        // the first row after the headers does not show 申请乙, it is the next one.
        int rowOfB = texts(lv.getAdapter().getView(h, null, lv)).contains("申请乙") ? h : h + 1;
        // The row is built afresh from the adapter, so the test relies on this click changing the
        // adapter's data rather than only this view.
        lv.getAdapter().getView(rowOfB, null, lv).findViewById(R.id.iv_cb).performClick(); // untick 乙
        req.findViewById(R.id.tv_accept).performClick();
        // Waits for the toast and for the list to reload with one request left: h headers, one
        // row, then the footers, e.g. 3 rows with one header and one footer.
        waitUntil(() -> "已同意该患者的申请".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == h + 1 + lv.getFooterViewsCount());
        assertNotNull(server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", a.s("acskey")));

        req.findViewById(R.id.tv_reject).performClick(); // the reload ticks every request again
        waitUntil(() -> "已拒绝该患者的申请".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected request is kept with status "2", and no link to the doctor is made for it.
        assertEquals("2", server.store().one("applies", "doctorid", doctor.s("acskey"), "patientid", b.s("acskey")).s("status"));
        assertNull(server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", b.s("acskey")));
    }
}

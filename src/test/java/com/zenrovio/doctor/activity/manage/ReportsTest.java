/*
 * Covers two upload flows started from the enteritis patient detail: the patient's medical
 * documents, and an inspection report with its photo. Each builds the next activity from the
 * intent the detail started, so the extras the detail passes reach it. The add-photo flows go
 * through the shared picker helpers, and results are checked in the store's enteritisinfo, files
 * and examreports rows. Validation toasts are asserted before each missing piece is supplied.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ReportsTest extends PatientTestBase {

    /** An IBD project patient whose document review asks for the upload. */
    private Row ibdPatient() {
        // Group type 110 is the one that makes the list open PatientDetailEnteritisActivity, as in
        // PatientsTest.
        Row p = ownPatient(newGroup("肠病组", "110"), "userrealname", "蒋资");
        // The progress value and the empty material fields put the patient at the document-upload
        // step, with nothing uploaded yet, which is what makes the upload link appear.
        server.store().add("enteritisinfo", Row.of("patientid", p.s("acskey"), "diagnostic", "克罗恩病", "progress", "上传资质文件",
                "commentstitle", "请上传患者的病历本和肠镜报告", "materialid", "", "materialcomments", "", "colonoscopycomments", ""));
        return p;
    }

    /** Taps the grid's add tile, chooses the album and picks the device's picture there. */
    private void addPhoto(ActivityController<? extends Activity> c, int gridId) {
        GridView grid = c.get().findViewById(gridId);
        // The add tile is the grid's last cell. With no photos yet the count is 1 and last is 0;
        // after one photo it would be 1.
        int last = grid.getAdapter().getCount() - 1;
        // performItemClick takes the view, the position and an id, and the position is reused as
        // the id here.
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        // pickFromAlbum answers the album choice and returns the device picture to this
        // controller's activity.
        pickFromAlbum(c);
    }

    /** From the IBD detail the doctor uploads the medical-record and colonoscopy photos; a missing set is refused. */
    @Test
    public void uploadsThePatientsDocuments() {
        signInOwnDoctor();
        Row p = ibdPatient();
        PatientDetailEnteritisActivity detail = open(PatientDetailEnteritisActivity.class, model(p));
        // The upload link is shown only once the detail has loaded the enteritis info, hence the
        // wait before tapping it.
        waitUntil(() -> detail.findViewById(R.id.tv_upload_4_patient).isShown());
        detail.findViewById(R.id.tv_upload_4_patient).performClick();
        ActivityController<Upload4PatientActivity> c = Robolectric.buildActivity(Upload4PatientActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // settle lets the upload screen's startup work finish before the grids are used.
        settle();
        addPhoto(c, R.id.gridView1);
        c.get().findViewById(R.id.tv_upload).performClick();
        // With only the first grid filled, the upload is refused and the toast names the missing
        // colonoscopy report.
        assertEquals("请上传肠镜报告！", ShadowToast.getTextOfLatestToast());
        addPhoto(c, R.id.gridView2);
        c.get().findViewById(R.id.tv_upload).performClick();
        // The screen finishes only after the upload succeeds, so waiting for isFinishing also
        // waits for the server writes.
        waitUntil(() -> c.get().isFinishing());
        Row info = server.store().one("enteritisinfo", "patientid", p.s("acskey"));
        assertEquals("文件审核中", info.s("progress"));
        // Both file fields must hold paths saved under upload/, proving that each grid's photos
        // were stored.
        assertTrue(info.s("diagnosticfiles").startsWith("upload/") && info.s("colonoscopyfiles").startsWith("upload/"));
    }

    /** The doctor adds an inspection report: picks its kind, adds a photo (uploaded at once) and saves it. */
    @Test
    public void addsAnInspectionReport() {
        signInOwnDoctor();
        Row p = ibdPatient();
        PatientDetailEnteritisActivity detail = open(PatientDetailEnteritisActivity.class, model(p));
        // The report entry appears once the detail has loaded, so the test waits for it to be
        // shown.
        waitUntil(() -> detail.findViewById(R.id.tv_patient_msg_two).isShown());
        detail.findViewById(R.id.tv_patient_msg_two).performClick();
        ActivityController<MedicalReportActivity> c = Robolectric.buildActivity(MedicalReportActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        MedicalReportActivity report = c.get();
        report.findViewById(R.id.tv_save).performClick();
        // Saving with no report kind chosen is refused first.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        report.findViewById(R.id.tv_medical_report_name).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        ListView lv = names.findViewById(R.id.lv_dialog);
        // The dialog row at position 1 is the CRP kind, as the next assertion confirms.
        tapRow(lv, 1);
        assertEquals("C-反应蛋白(CRP)", text(report, R.id.tv_medical_report_name));
        report.findViewById(R.id.tv_save).performClick();
        assertEquals("请至少上传一张检查报告图", ShadowToast.getTextOfLatestToast());

        GridView grid = report.findViewById(R.id.gridView);
        // In this grid the add tile is at position 0, unlike the upload grids, where addPhoto uses
        // the last cell.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        choose("从相册中选取");
        Intent picker = shadowOf(report).getNextStartedActivity();
        // The picker's result is returned under SELECTED_PHOTOS with the test picture's path, in
        // the shape the report screen reads.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(picture().getAbsolutePath()))));
        // The photo uploads at once. The wait ends when a file row exists and the progress dialog
        // has closed, so saving does not race the upload.
        waitUntil(() -> server.store().count("files", "name", "file") > 0 && !ShadowDialog.getLatestDialog().isShowing());
        report.findViewById(R.id.tv_save).performClick();
        waitUntil(report::isFinishing);
        Row x = server.store().one("examreports", "patientid", p.s("acskey"));
        assertEquals("C-反应蛋白(CRP)", x.s("reportname"));
        // The saved image list must reference the uploaded file's path, not the local picture.
        assertTrue(x.s("imagelist").contains("/files/upload/"));
    }
}

/*
 * Drives the two baseline forms for a signed-in doctor's new patient through Robolectric. For each
 * form it picks list options in dialogs, types readings, checks the refusal toasts, saves, and
 * then reads the saved row back from the stub server's store. An option is picked by clicking a
 * view inside the latest alert dialog, so each option click must come after the click that opened
 * that dialog. Multi-choice fields go through a separate chooser screen, whose result is handed
 * back to the form before saving.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BaselineTest extends PatientTestBase {

    /**
     * Acts only on the most recent alert dialog. Called before the field's dialog is open, it
     * would search an older dialog and could get null for the id.
     */
    static void option(int id) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
    }

    /** The anemia baseline: diagnosis from the list, blood pressure and hemoglobin typed; a reading typed as 132/84 and a zero hemoglobin are refused. */
    @Test
    public void recordsAnemiaBaseline() {
        signInOwnDoctor();
        Row p = ownPatient(newGroup("贫血组", "100"));
        // The patient id travels as the patientid extra, and the saved anemiainfo row is looked up
        // by the same value at the end.
        Intent i = new Intent(context(), AnemiaPatientinfoActivity.class).putExtra("patientid", p.s("acskey")).putExtra("data", "AnemiaTaskActivity");
        AnemiaPatientinfoActivity a = Robolectric.buildActivity(AnemiaPatientinfoActivity.class, i).setup().get();
        settle();
        a.findViewById(R.id.ll_diagnostic).performClick();
        option(R.id.tv_user_spinx);
        type(a, R.id.ed_bloodpressurehigh, "132/84");
        type(a, R.id.ed_bloodpressurelow, "84");
        type(a, R.id.ed_hemoglobin, "96");
        a.findViewById(R.id.tv_save).performClick();
        // Hemoglobin is valid at this point, so this toast isolates the blood-pressure check on
        // the reading that contains a slash.
        assertEquals("血压值必须是正数", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_bloodpressurehigh, "132");
        type(a, R.id.ed_hemoglobin, "0");
        a.findViewById(R.id.tv_save).performClick();
        // With the high reading corrected to 132, the zero hemoglobin is now the only bad field.
        assertEquals("血红蛋白值必须是正数", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_hemoglobin, "96");
        a.findViewById(R.id.tv_save).performClick();
        // Unlike the refusals, success is polled for, because the saved row is read from the store
        // only after it appears.
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Row info = server.store().one("anemiainfo", "patientid", p.s("acskey"));
        // Joining four fields checks them at once: option tv_user_spinx must save as 肾性贫血, and
        // 132, 84 and 96 must arrive unchanged.
        assertEquals("肾性贫血|132|84|96", info.s("diagnostic") + "|" + info.s("bloodpressurehigh") + "|" + info.s("bloodpressurelow") + "|" + info.s("hemoglobin"));
    }

    /** The IBD baseline: five choices from their lists, extra-intestinal signs and complications from their pickers. */
    @Test
    public void recordsIbdBaseline() {
        signInOwnDoctor();
        Row p = ownPatient(newGroup("肠病组", "110"));
        Intent i = new Intent(context(), EnteritisPatientinfoActivity.class).putExtra("patientid", p.s("acskey")).putExtra("data", "enteritisTaskActivity");
        EnteritisPatientinfoActivity a = Robolectric.buildActivity(EnteritisPatientinfoActivity.class, i).setup().get();
        settle();
        a.findViewById(R.id.ll_diagnostic).performClick();
        option(R.id.tv_diagnostic_2);
        a.findViewById(R.id.ll_clinicalclassification).performClick();
        option(R.id.tv_clinicalclassification_1);
        a.findViewById(R.id.tv_save).performClick();
        // Only diagnosis and clinical classification have been chosen so far, so the first missing
        // choice reported is the lesion range.
        assertEquals("请选择病变范围", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_pathologicalchanges).performClick();
        option(R.id.tv_pathologicalchanges_3);
        a.findViewById(R.id.ll_illnessstage).performClick();
        option(R.id.tv_illnessstage_2);
        a.findViewById(R.id.ll_severity).performClick();
        option(R.id.tv_severity_1);

        a.findViewById(R.id.ll_intestinesperformance).performClick();
        // Rows 1 and 3 are ticked, and the saved field is expected to be their two labels joined
        // by a comma, in that order.
        choose(a, 1, 3);
        a.findViewById(R.id.ll_complication).performClick();
        choose(a, 2);

        a.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Row info = server.store().one("enteritisinfo", "patientid", p.s("acskey"));
        assertEquals("克罗恩病", info.s("diagnostic"));
        assertEquals("关节损伤,眼部病变", info.s("intestinesperformance"));
        assertEquals("肠穿孔", info.s("complication"));
    }

    /** Opens the chooser the form asked for, ticks the rows and confirms; the form gets the result. */
    private static void choose(Activity form, int... rows) {
        // The chooser is the screen the form started after the click on its field. Each given
        // index is tapped once, so a repeated index is tapped twice.
        Activity chooser = follow(form);
        ListView lv = chooser.findViewById(R.id.lv_index);
        for (int r : rows) {
            tapRow(lv, r);
        }
        chooser.findViewById(R.id.tv_right).performClick();
        returnResult(chooser, form);
    }
}

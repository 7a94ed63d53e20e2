/*
 * Sets a patient's glucose and HbA1c targets, alert thresholds and baseline values, and checks
 * each on the doctor–patient links row. Every screen loads its current values first, so each test
 * waits for a known default before acting. Values are entered through a custom-input dialog or
 * through the two number-picker wheels, which give the whole part and the tenth. Reopening the
 * screen from the same intent proves that a saved value is read back.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TargetsTest extends PatientTestBase {

    /** The doctor sets a custom post-meal ceiling and the HbA1c target; each is kept and sent to the patient, a whole number too. */
    @Test
    public void setsGlucoseAndHba1cTargets() {
        signInOwnDoctor();
        Row p = ownPatient(null, "userrealname", "冯糖");
        Row link = server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey"));
        // The activity reads the patient id from the data extra, and isChatActivity false opens it
        // outside the chat flow.
        Intent i = new Intent(context(), ChangeBloodSugerActivity.class).putExtra("data", p.s("acskey")).putExtra("isChatActivity", false);
        ChangeBloodSugerActivity a = Robolectric.buildActivity(ChangeBloodSugerActivity.class, i).setup().get();
        // 10.0 is the ceiling shown before any change, and waiting for it ensures loading has
        // finished.
        waitUntil(() -> "10.0".equals(text(a, R.id.tv_noemptymax)));

        a.findViewById(R.id.tv_noemptymax).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        // This row switches the dialog to a custom value, so the text field below applies.
        input.findViewById(R.id.ll_icb3).performClick();
        ((EditText) input.findViewById(R.id.et_noemptymax)).setText("40");
        input.findViewById(R.id.tv_confirm).performClick();
        // 40 is outside the range given in the toast, so it is refused and the dialog stays open.
        assertEquals("您输入的数值有误，自定义的值范围为：1.0-35.0", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_noemptymax)).setText("8.56");
        input.findViewById(R.id.tv_confirm).performClick();
        // 8.56 is rounded to one decimal and shown as 8.6.
        assertEquals("8.6", text(a, R.id.tv_noemptymax));

        a.findViewById(R.id.tv_save_btn).performClick();
        waitUntil(a::isFinishing);
        assertEquals("8.6", link.s("noemptymax"));
        // Saving also sends the patient a remind whose range pairs the existing lower bound with
        // the new 8.6.
        assertTrue(server.store().last("reminds", "patientid", p.s("acskey")).s("content").contains("4.4-8.6"));

        // A new activity from the same intent reloads from the server, so 8.6 proves that the
        // value was kept.
        ChangeBloodSugerActivity b = Robolectric.buildActivity(ChangeBloodSugerActivity.class, i).setup().get();
        waitUntil(() -> "8.6".equals(text(b, R.id.tv_noemptymax)));
        b.findViewById(R.id.tv_common_head_right).performClick();
        b.findViewById(R.id.tv_hba1c).performClick();
        // The first wheel gives the whole part (6) and the second the tenth (5), which together
        // make 6.5.
        spin(R.id.numberPicker1, 6);
        spin(R.id.numberPicker2, 5);
        confirmPicker();
        assertEquals("6.5", text(b, R.id.tv_hba1c));
        b.findViewById(R.id.tv_save_hba1c_btn).performClick();
        waitUntil(b::isFinishing);
        assertEquals("6.5", link.s("hba1ctarget"));

        // a whole-number ceiling is kept as typed and shown again
        ChangeBloodSugerActivity c = Robolectric.buildActivity(ChangeBloodSugerActivity.class, i).setup().get();
        waitUntil(() -> "8.6".equals(text(c, R.id.tv_noemptymax)));
        c.findViewById(R.id.tv_noemptymax).performClick();
        input = ShadowAlertDialog.getLatestAlertDialog();
        input.findViewById(R.id.ll_icb3).performClick();
        ((EditText) input.findViewById(R.id.et_noemptymax)).setText("8");
        input.findViewById(R.id.tv_confirm).performClick();
        c.findViewById(R.id.tv_save_btn).performClick();
        waitUntil(c::isFinishing);
        assertEquals("8", link.s("noemptymax"));
        ChangeBloodSugerActivity d = Robolectric.buildActivity(ChangeBloodSugerActivity.class, i).setup().get();
        waitUntil(() -> "8".equals(text(d, R.id.tv_noemptymax)));
    }

    /** The alert settings: a switch turns the low-glucose alert on, a wheel sets the fasting ceiling; a floor above the ceiling is refused. */
    @Test
    public void setsAlertSwitchesAndThresholds() {
        signInOwnDoctor();
        Row p = ownPatient(null, "userrealname", "褚提");
        Row link = server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey"));
        RemindStandardActivity a = open(RemindStandardActivity.class, model(p));
        // 7.0 is the fasting ceiling before any change.
        waitUntil(() -> "7.0".equals(text(a, R.id.tv_empty_right)));

        a.findViewById(R.id.iv_switcher_3).performClick();
        waitUntil(() -> a.findViewById(R.id.iv_switcher_3).isSelected());
        // The switch's state reaches the server as the flag 1.
        assertEquals("1", link.s("lowbloodflag"));

        a.findViewById(R.id.tv_empty_right).performClick();
        spin(R.id.numberPicker1, 6);
        spin(R.id.numberPicker2, 8);
        confirmPicker();
        // Wheels 6 and 8 give 6.8. The label updates only after the save, hence the wait before
        // reading the row.
        waitUntil(() -> "6.8".equals(text(a, R.id.tv_empty_right)));
        assertEquals("6.8", link.s("emptymax"));

        a.findViewById(R.id.tv_empty_left).performClick();
        // A floor of 9 is above the 6.8 ceiling just set, so it is refused.
        spin(R.id.numberPicker1, 9);
        confirmPicker();
        assertEquals("最小值不能大于最大值", ShadowToast.getTextOfLatestToast());
    }

    /** The patient's baseline values: the post-meal reading is required, then both are kept. */
    @Test
    public void recordsBaselineValues() {
        signInOwnDoctor();
        Row p = ownPatient(null, "userrealname", "卫基");
        Row link = server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey"));
        Intent i = new Intent(context(), ChangePatientDataActivity.class).putExtra("patientid", p.s("acskey"));
        ChangePatientDataActivity a = Robolectric.buildActivity(ChangePatientDataActivity.class, i).setup().get();
        // settle lets the screen load before Save is pressed with nothing entered.
        settle();
        a.findViewById(R.id.tv_save_btn).performClick();
        // The post-meal value is checked first, so saving with both values empty names it.
        assertEquals("请输入餐后2小时血糖值", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_parent_data_bsvalue).performClick();
        spin(R.id.numberPicker1, 9);
        // 9 and 3 on the two wheels give 9.3.
        spin(R.id.numberPicker2, 3);
        confirmPicker();
        a.findViewById(R.id.ll_parent_data_hba1c).performClick();
        spin(R.id.numberPicker1, 8);
        // Only the first wheel is moved, so HbA1c is saved as 8.0. Unlike the typed ceiling, a
        // picker value keeps its decimal.
        confirmPicker();
        a.findViewById(R.id.tv_save_btn).performClick();
        waitUntil(a::isFinishing);
        assertEquals("9.3", link.s("bsvalue"));
        assertEquals("8.0", link.s("hba1c"));
    }
}

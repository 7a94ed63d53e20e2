/*
 * Checks the older population dashboard and its report screen against glucose and HbA1c records
 * seeded for two patients in one group. The reading helper writes each record with a day offset,
 * so the latest-per-patient and pass-rate figures can be worked out from the seeds. The report is
 * then filtered by diabetes type through the picker.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatisticsTest extends PatientTestBase {

    /**
     * Adds one record for the patient with the given record type, period and value, dated day days
     * from today at 08:00, so later offsets count as newer readings.
     */
    private void reading(Row p, String type, String period, String value, int day) {
        server.store().add("records", Row.of("patientid", p.s("acskey"), "recordtype", type, "period", period, "value", value,
                "adddate", Store.day(day) + " 08:00:00"));
    }

    /** The older dashboard shows the latest glucose averages and HbA1c pass rate; its report counts readings, filtered by diabetes type. */
    @Test
    public void showsPopulationFiguresAndFiltersTheReport() {
        signInOwnDoctor();
        Row g = newGroup("门诊组", "1");
        Row a = ownPatient(g, "tnbtype", "2型", "bmi", "30"), b = ownPatient(g, "tnbtype", "1型", "bmi", "22");
        reading(a, "1", "0", "6.0", -2);
        reading(a, "1", "0", "8.0", -1);
        reading(a, "1", "1", "11.0", -1);
        reading(b, "1", "0", "5.0", -1);
        reading(a, "3", "", "7.5", -3);
        reading(b, "3", "", "6.5", -3);

        PatientManageActivity dash = Robolectric.buildActivity(PatientManageActivity.class).setup().get();
        // Value 1 is the average of each patient's latest period-0 type-1 reading. Patient a's
        // latest is 8.0 (the 6.0 is older) and patient b's is 5.0, and (8.0 + 5.0) / 2 = 6.5.
        waitUntil(() -> "6.5".equals(text(dash, R.id.tv_value_1)));
        // 11.0 is the only period-1 reading. 50% is one of the two type-3 values, 7.5 and 6.5,
        // counted as passing.
        assertEquals("11.0|50%", text(dash, R.id.tv_value_2) + "|" + text(dash, R.id.tv_value_3));

        dash.findViewById(R.id.ll_my_report).performClick();
        Activity report = follow(dash);
        assertTrue(report instanceof MyReportActivity);
        // The report counts the four type-1 readings: 6.0, 8.0 and 11.0 from a, and 5.0 from b.
        waitUntil(() -> "4.0".equals(text(report, R.id.tv_count_upload)));
        // Two of the four pass, giving 2 / 4 = 50.0%.
        assertEquals("2.0|50.0%", text(report, R.id.tv_count_pass) + "|" + text(report, R.id.tv_pass_rate));

        // settle lets the first load finish before the filter dialog opens.
        settle();
        report.findViewById(R.id.ll_dialog).performClick();
        spin(R.id.numberPicker2, 1); // 1型糖尿病
        confirmPicker();
        assertEquals("1型糖尿病", text(report, R.id.tv_dia_2));
        // With the filter on, only patient b's single 5.0 reading counts, and it passes, so the
        // rate is 100.0%.
        waitUntil(() -> "1.0".equals(text(report, R.id.tv_count_upload)));
        assertEquals("100.0%", text(report, R.id.tv_pass_rate));
    }
}

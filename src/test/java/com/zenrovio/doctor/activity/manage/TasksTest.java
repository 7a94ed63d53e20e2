/*
 * Checks that each project group's task icon on the patient list opens the right task screen
 * listing that patient's tasks, and that an overdue first task warns before its form opens. The
 * PROJECTS table drives both the seeding and the checks: every row yields one group, one patient
 * and one task, and the same naming rule finds the group again on the list.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class TasksTest extends PatientTestBase {

    /** Group type (or "name:" group name), the project whose tasks the server lists, the task screen it opens. */
    static final Object[][] PROJECTS = {
            {"4", "power2", PowerTask2Activity.class}, {"name:餐后血糖优化项目-2017", "power", PowerTaskActivity.class},
            {"20", "msd", MSDTaskActivity.class}, {"40", "dme", DMETaskActivity.class}, {"41", "dme2", DMETask2Activity.class},
            {"10", "prediabetes", PRETaskActivity.class}, {"50", "smartcare", SmartcareTaskActivity.class},
            {"60", "wave", WaveTaskActivity.class}, {"70", "hospitalwave", WaveTask2Activity.class},
            {"80", "eyes", EyesTaskActivity.class}, {"90", "wangwang", WangwangTaskActivity.class},
            {"100", "anemia", AnemiaTaskActivity.class}, {"110", "enteritis", EnteritisTaskActivity.class}};

    /** On tab 3 each project group's task icon opens the task screen of its group type, listing the patient's tasks. */
    @Test
    public void eachProjectOpensItsTaskScreenWithThePatientsTasks() {
        // The doctor is signed in with a projects value given as a name and value pair, like the
        // field pairs passed to the other sign-in helpers.
        signInOwnDoctor("projects", "redcross,msd");
        for (Object[] x : PROJECTS) {
            String type = (String) x[0];
            // A name: row creates a group with that name and type 1. Any other row creates a group
            // named 项目 followed by the type, with that type. For example, row 20 creates 项目20 with
            // type 20.
            Row g = type.startsWith("name:") ? newGroup(type.substring(5), "1") : newGroup("项目" + type, type);
            Row p = ownPatient(g);
            // Each task is half done (2 times, 1 finished) and opened yesterday, under the project
            // key the server filters by.
            server.store().add("tasks", Row.of("patientid", p.s("acskey"), "project", x[1], "taskname", "任务" + x[1],
                    "content", "", "times", "2", "finishedTimes", "1", "opentime", Store.day(-1), "points", "5"));
        }
        MyPatient2Activity list = Robolectric.buildActivity(MyPatient2Activity.class).setup().get();
        ExpandableListView elv = list.findViewById(R.id.elv);
        // The wait ends only once more groups are listed than there are PROJECTS rows, the count
        // the loaded list is expected to exceed.
        waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() > PROJECTS.length);
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        for (Object[] x : PROJECTS) {
            String type = (String) x[0];
            int g = group(a, type.startsWith("name:") ? type.substring(5) : "项目" + type);
            // Only the first patient row's task icon is tapped, and each group holds one patient.
            a.getChildView(g, 0, false, null, elv).findViewById(R.id.iv_powerstatus_item).performClick();
            Activity tasks = follow(list);
            // The exact class must match, so a subclass or a sibling task screen would fail.
            assertEquals(x[2], tasks.getClass());
            waitUntil(() -> texts(tasks).contains("任务" + x[1]));
        }
    }

    /** An overdue, unstarted first task warns that it no longer earns the reward; going on opens the baseline form. */
    @Test
    public void overdueTaskWarnsBeforeOpeningTheForm() {
        signInOwnDoctor();
        Row p = ownPatient(newGroup("贫血组", "100"));
        // The only task is unstarted (0 of 1 finished) and opened nine days ago.
        server.store().add("tasks", Row.of("patientid", p.s("acskey"), "project", "anemia", "taskname", "完善基线资料",
                "times", "1", "finishedTimes", "0", "opentime", Store.day(-9), "points", "10"));
        // The overdue state arrives as intent extras: task 1 is flagged 1 and task 2 is flagged 0.
        Intent i = new Intent(context(), AnemiaTaskActivity.class).putExtra("patientid", p.s("acskey"))
                .putExtra("patientname", "贫血随访任务").putExtra("task1anemiaoverdue", "1").putExtra("task2anemiaoverdue", "0");
        AnemiaTaskActivity tasks = Robolectric.buildActivity(AnemiaTaskActivity.class, i).setup().get();
        ListView lv = tasks.findViewById(R.id.lv_task_list);
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        tapRow(lv, 0);
        // Tapping the overdue task shows a warning dialog instead of opening the form directly.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("您的任务时间已过"));
        press(AlertDialog.BUTTON_POSITIVE);
        // The form opens only after the positive button.
        assertTrue(follow(tasks) instanceof AnemiaPatientinfoActivity);
    }
}

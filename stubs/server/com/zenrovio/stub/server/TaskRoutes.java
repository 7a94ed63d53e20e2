// Part of the stand-in for the app's backend: a patient's task lists per care project (patient-side data from the seed).
package com.zenrovio.stub.server;

import java.util.ArrayList;
import java.util.List;

public class TaskRoutes {
    /** Route action → project of the tasks it lists. */
    private static final String[] LISTS = {"getpowertasklist", "power", "getpowertasklist2", "power2", "getwavetasklist", "wave",
            "gethospitalwavetasklist", "hospitalwave", "geteyestasklist", "eyes", "getsmartcaretasklist", "smartcare",
            "getprediabetestasklist", "prediabetes", "getdmetasklist", "dme", "getdmetasklist2", "dme2", "getmsdtasklist", "msd",
            "getwangwangtasklist", "wangwang", "getanemiatasklist", "anemia", "getenteritistasklist", "enteritis"};

    static void register(Routes t) {
        for (int i = 0; i < LISTS.length; i += 2) {
            final String project = LISTS[i + 1];
            t.on("task/" + LISTS[i], r -> {
                PatientRoutes.canSee(r);
                return tasks(r.db.all("tasks", "patientid", r.s("patientid"), "project", project));
            });
        }
        t.on("task/gettasklist", r -> tasks(r.db.all("tasks", "patientid", "")));
    }

    private static List<Row> tasks(List<Row> rows) {
        List<Row> out = new ArrayList<Row>();
        for (Row x : rows) out.add(Row.of("errormsg", "", "finishedTimes", "0", "opentime", "").over(x.copy("patientid", "project")));
        return out;
    }
}

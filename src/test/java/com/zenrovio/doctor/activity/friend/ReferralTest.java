/*
 * Checks that the referral task of the eye project leads to a friend list and then to the referral
 * web page for that patient. The test seeds one accepted friend, a patient in a group and four
 * open tasks of the eye project, then opens the task screen with the extras it expects. Tapping
 * the referral task opens the friend chooser with a referral title; choosing the only friend opens
 * a web page whose address names the patient, the referring doctor and the chosen friend.
 */
package com.zenrovio.doctor.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.EyesTaskActivity;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReferralTest extends PatientTestBase {

    /** The eye project's referral task lists the doctor's friends; choosing one opens the referral page for the patient. */
    @Test
    public void refersAPatientToAFriend() {
        signInOwnDoctor();
        Row friend = newDoctor("userrealname", "孔转");
        // An accepted friendship row from the signed-in doctor to the friend, so the chooser lists
        // exactly one doctor.
        server.store().add("friendrequests", Row.of("fromuser", doctor.s("acskey"), "touser", friend.s("acskey"), "status", "1"));
        Row p = ownPatient(newGroup("眼底组", "80"));
        // Four eye tasks, each due once, none finished and opened the day before, so all show in
        // the list.
        for (int k = 1; k <= 4; k++) {
            server.store().add("tasks", Row.of("patientid", p.s("acskey"), "project", "eyes", "taskname", "眼底任务" + k,
                    "times", "1", "finishedTimes", "0", "opentime", Store.day(-1), "points", "5"));
        }
        Intent i = new Intent(context(), EyesTaskActivity.class).putExtra("patientid", p.s("acskey")).putExtra("patientname", "眼底随访任务")
                .putExtra("task1eyesoverdue", "0").putExtra("task2eyesoverdue", "0");
        EyesTaskActivity tasks = Robolectric.buildActivity(EyesTaskActivity.class, i).setup().get();
        ListView lv = tasks.findViewById(R.id.lv_task_list);
        waitUntil(() -> lv.getAdapter().getCount() == 4);
        // The row at index 3, the fourth task, is the one the test expects to lead to the referral
        // chooser.
        tapRow(lv, 3);
        Activity choose = follow(tasks);
        assertTrue(choose instanceof FriendSortActivity);
        // The friend list is reused for choosing; its title reads "choose referral doctor".
        assertEquals("选择转诊医生", text(choose, R.id.tv_title));
        ListView friends = choose.findViewById(R.id.indexlv);
        // Only the one seeded friend is listed, so tapping row 0 picks him.
        waitUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        tapRow(friends, 0);
        Activity page = follow(choose);
        assertTrue(page instanceof FriendTransferWebActivity);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded address begins with the referral base address followed directly by the
        // patient id.
        assertTrue(url, url.startsWith(AppConfig.DOCTOR_TRANSFER_PATIENT + "patientid=" + p.s("acskey")));
        // Both doctors follow as query parameters: the signed-in doctor as sender and the friend
        // as receiver.
        assertTrue(url, url.contains("&fromdoctorid=" + doctor.s("acskey") + "&todoctorid=" + friend.s("acskey")));
    }
}

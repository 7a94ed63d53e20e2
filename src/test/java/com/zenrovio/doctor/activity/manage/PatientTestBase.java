package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.NumberPicker;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.GroupPatient2Model;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.util.List;

/** Tests of the patient jobs: each signs in a doctor of its own, with patients and groups of its own on the server. */
public abstract class PatientTestBase extends AppTestBase {
    protected Row doctor;

    /** Adds a doctor of the test's own and signs him in. */
    protected void signInOwnDoctor(Object... fields) {
        doctor = signInNewDoctor(fields);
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
    protected Row newGroup(String name, String grouptype) {
        return server.store().add("groups", Row.of("doctorid", doctor.s("acskey"), "name", name, "grouptype", grouptype,
                "vip", "0", "remark", "", "indicatorids", ""));
    }

    /** Makes the patient one of the signed-in doctor's, in the group (null: none). */
    protected void link(Row patient, Row group) {
        server.store().add("links", Row.of("doctorid", doctor.s("acskey"), "patientid", patient.s("acskey"),
                "groupid", group == null ? "" : group.s("acskey"), "nickname", "", "remark", "", "vip", "0"));
    }

    /** A new patient of the signed-in doctor, in the group (null: none). */
    protected Row ownPatient(Row group, Object... fields) {
        Row p = newPatient(fields);
        link(p, group);
        return p;
    }

    /** The patient as the app hands him from screen to screen. */
    protected static PatientModel model(Row p) {
        PatientModel m = patientModel(p.s("acskey"));
        m.setUserrealname(p.s("userrealname"));
        m.setOwnPatient(true);
        return m;
    }

    /** The position of the patient list's group of that name. */
    protected static int group(ExpandableListAdapter a, String name) {
        for (int i = 0; i < a.getGroupCount(); i++) {
            if (name.equals(((GroupPatient2Model) a.getGroup(i)).getGroupname())) {
                return i;
            }
        }
        throw new AssertionError("no group " + name);
    }

    /** Turns a number wheel of the latest dialog to the value, as a finger's fling ends (the wheel reports the change). */
    protected static void spin(int pickerId, int value) {
        NumberPicker np = ShadowAlertDialog.getLatestAlertDialog().findViewById(pickerId);
        try {
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(np, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertEquals(value, np.getValue());
    }

    protected static void confirmPicker() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
    }

    protected static final EMCallBack QUIET = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
            throw new AssertionError(message);
        }

        public void onProgress(int progress, String status) {
        }
    };

    /**
     * The patient's app (or a friend doctor's) sends the doctor a text through the chat service; then the doctor's app
     * is back online.
     */
    protected static void patientSends(String patientId, String doctorId, String text) {
        EMChatManager hub = EMChatManager.getInstance();
        hub.login(patientId, "", QUIET);
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        m.setReceipt(doctorId);
        hub.sendMessage(m, QUIET);
        hub.login(doctorId, "", QUIET);
    }

    /**
     * The patient's own conversation with the doctor, as the chat service keeps it: read while logged in as him (the
     * arrivals his login announces are handled before the doctor is back).
     */
    protected static List<EMMessage> patientSees(String patientId, String doctorId) {
        EMChatManager hub = EMChatManager.getInstance();
        hub.login(patientId, "", QUIET);
        List<EMMessage> all = hub.getConversation(doctorId).getAllMessages();
        settle();
        hub.login(doctorId, "", QUIET);
        settle();
        return all;
    }

    /** Holds a chat screen's talk button for the given time, with the microphone and storage allowed. */
    protected static void talk(Activity chat, long heldMs) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.im_sound).performClick();
        View talk = chat.findViewById(R.id.tv_talk);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(heldMs);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + heldMs, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    protected static String text(EMMessage m) {
        return ((TextMessageBody) m.getBody()).getMessage();
    }
}

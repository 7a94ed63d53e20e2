package com.zenrovio.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.activity.login.LoginActivity;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.stub.server.Row;
import com.zenrovio.stub.server.StandInServer;
import com.zenrovio.stub.server.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server, which listens where finals/AppConfig points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    static {
        if (System.getProperty("zenrovio.server") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("zenrovio.server", "http://127.0.0.1:" + s.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The seeded doctor (stubs/server seed.json). */
    public static final String DOCTOR_MOBILE = "13800000001";
    public static final String DOCTOR_PASSWORD = "123456";

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        // The phone's own id, which the app sends as its device id: the same on every run, as on a real phone.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-phone");
    }

    /** Lets the main looper and the app's background requests run until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by the given time, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one asked for last, or returns null when it asked for none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the activity shows. */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts that the view shows. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Types into a text field as a user does: it takes the focus, then the text. */
    public static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        field.setText(text);
        shadowOf(a).setCurrentFocus(field);
    }

    /** Signs the seeded doctor in through the password login screen, as a doctor does. */
    public static void signIn() {
        signIn(DOCTOR_MOBILE, DOCTOR_PASSWORD);
    }

    /** Signs a doctor in through the password login screen, as a doctor does. */
    public static void signIn(String mobile, String password) {
        LoginActivity login = passwordLogin(mobile, password);
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") != null);
        settle();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the screens the login opened are not followed
        }
    }

    /** Fills in the password login screen, accepts the terms and taps login; returns the screen. */
    public static LoginActivity passwordLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_psw, password);
        login.findViewById(R.id.cb_check).performClick();
        login.findViewById(R.id.tv_next).performClick();
        return login;
    }

    /**
     * Adds a doctor of the test's own to the server (a certified one with a complete profile and the password
     * DOCTOR_PASSWORD, unless the given fields say otherwise) and returns his row; his mobile is unique.
     */
    public Row newDoctor(Object... fields) {
        Store db = server.store();
        String id = db.id("D");
        Row doctor = db.add("users", Row.of("acskey", id, "username", "", "mobile", "", "userpswd", DOCTOR_PASSWORD,
                "userrealname", "医生" + id, "usersex", "1", "usertype", "1", "userstatus", "1", "proviceid", "110000",
                "cityid", "110100", "areaid", "", "hospitalid", "H1", "departmentid", "K1", "positionid", "P1", "headimg", "",
                "cerimgname", "seed/head.png", "descr", "", "email", "", "address", "", "totalpoint", "0", "recouser", "")
                .with("mobile", String.format("137%08d", Integer.parseInt(id.substring(1)))).with(fields));
        return doctor.with("username", doctor.s("mobile"));
    }

    /** Adds a doctor of the test's own (as newDoctor does) and signs him in; returns his row. */
    protected Row signInNewDoctor(Object... fields) {
        Row doctor = newDoctor(fields);
        signIn(doctor.s("mobile"), DOCTOR_PASSWORD);
        return doctor;
    }

    /** Opens the screen with the given "data" extra, as the app opens it. */
    public static <T extends Activity> T open(Class<T> c, Object data) {
        Intent i = new Intent(context(), c);
        if (data instanceof String) {
            i.putExtra("data", (String) data);
        } else {
            i.putExtra("data", (Serializable) data);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The patient as the chat screen is handed him: his ids only. */
    public static PatientModel patientModel(String id) {
        PatientModel m = new PatientModel();
        m.setAcskey(id);
        m.setPatientid(id);
        m.setUserid(id);
        return m;
    }

    /** Hands a finished screen's result to the screen that started it for a result, as Android does. */
    public static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the app's background requests until nothing is left to do. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        BooleanSupplier quiet = () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle();
        do {
            waitUntil(quiet);
            sleepBriefly(); // a task just handed to a new pool thread is not yet counted as active
        } while (!quiet.getAsBoolean());
    }

    private static void sleepBriefly() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a TextView inside the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list, as a finger does. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the row of the list that shows the text, once the list holds it. */
    public static void tapRow(ListView list, String text) {
        waitUntil(() -> indexOf(list, text) >= 0);
        tapRow(list, indexOf(list, text));
    }

    /** The position of the list row that shows the text, or -1 (also while the list has no adapter). */
    public static int indexOf(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for a list dialog offering the item, then taps the item. */
    public static void choose(String item) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains(item));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the latest dialog (AlertDialog.BUTTON_POSITIVE, ...). */
    public static void press(int button) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture on the device (the seeded one the server keeps). */
    public File picture() {
        return new File(server.fileDir(), "seed/head.png");
    }

    /**
     * Taps the view that asks for a photo, chooses the album in the dialog (its item text given) and picks a picture
     * in the system's picker.
     */
    public void pickPhoto(Activity a, int viewId, String albumItem) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(viewId).performClick();
        choose(albumItem);
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Once the screen offers the photo dialog: chooses the album there and picks the picture in the app's multi-picker
     * (the screen is paused meanwhile, as it is behind the picker).
     */
    public void pickFromAlbum(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        choose("从相册中选取");
        Intent picker = shadowOf(a).getNextStartedActivity();
        c.pause();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(picture().getAbsolutePath()))));
        c.resume();
    }

    /** Does the system's crop the screen asked for: the picture goes where the crop intent says, and the crop reports done. */
    public void crop(Activity a, Intent crop) {
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try {
            out.getParentFile().mkdirs();
            Files.copy(picture().toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

package com.zenrovio.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrovio.doctor.activity.login.LoginActivity;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.stub.server.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, DOCTOR_MOBILE);
        type(login, R.id.et_psw, DOCTOR_PASSWORD);
        login.findViewById(R.id.cb_check).performClick();
        login.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> SPUtil.getObjectFromShare("key_userinfo") != null);
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

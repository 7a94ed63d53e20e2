package com.zenrovio.doctor.finals;

import android.content.Context;
import android.os.Environment;

import com.zenrovio.doctor.ThreeTiApplication;

import java.io.File;

/**
 * Server addresses and local folders. Every URL is built from the system property
 * "zenrovio.server" (default http://127.0.0.1:8000/), so one setting points the app at a server.
 */
public interface AppConfig {

    /** Old "bean" requests: the form fields beanName/methodName pick the handler. */
    String HEAD_URL = Dirs.BASE + "api/service";

    /** New requests: HEAD_NEW_URL + module + "/" + action. */
    String HEAD_NEW_URL = Dirs.BASE + "api/";

    String RQ_URL = Dirs.BASE + "qr";

    String HEAD_URL_8000 = Dirs.BASE + "web/";

    /** Prefix of relative file paths sent by the server. */
    String IMAGE_URL = Dirs.BASE + "files/";

    String RECOMMAND_HEAD_NEW_URL = Dirs.BASE + "web/recommend/";

    String WANGWANGREPORT_URL = Dirs.BASE + "web/wangwangreport.html?patientid=";

    String DOCTOR_TRANSFER_PATIENT = Dirs.BASE + "web/transferpatient.html?";

    /** Local folder for photos and saved images, ends with "/". */
    String DIR_IMG = Dirs.of("img");

    /** Local folder for recorded voice files, ends with "/". */
    String DIR_AUDIO = Dirs.of("audio");

    /** Local album folder for saved images (the doctor's QR card among them), ends with "/". */
    String DIR_PICTURES = Dirs.of(Environment.DIRECTORY_PICTURES);

    final class Dirs {
        static final String BASE = System.getProperty("zenrovio.server", "http://127.0.0.1:8000/");

        /**
         * A folder under the app's external files dir, or its internal files dir when there is no
         * external storage (the temp dir when no app runs); made if missing.
         */
        static String of(String name) {
            Context context = ThreeTiApplication.getInstance();
            File root = context == null ? new File(System.getProperty("java.io.tmpdir"))
                    : context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
            File dir = new File(root, name);
            dir.mkdirs();
            return dir.getAbsolutePath() + "/";
        }
    }
}

package com.zenrovio.doctor.activity.outpatient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.stub.server.Row;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/** The phone the courseware jobs run on: storage and microphone allowed, a mounted card with room, a media decoder. */
public abstract class CoursewareTestBase extends AppTestBase {
    /** The signed-in doctor's id. */
    protected String me;

    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The platform's decoder: the microphone stand-in writes 72-byte frames of 72 ms, so a file lasts as many ms as it has bytes.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            for (File f : new File(AppConfig.DIR_AUDIO).listFiles()) {
                if (ds.equals(DataSource.toDataSource(f.getAbsolutePath()))) {
                    return new ShadowMediaPlayer.MediaInfo((int) f.length(), 0);
                }
            }
            return null;
        });
    }

    /** Signs in a doctor of the test's own. */
    protected void signInOwnDoctor() {
        me = signInNewDoctor().s("acskey");
    }

    /** A two-slide courseware of the signed-in doctor with the given seconds already recorded, as the operator prepares it. */
    protected String courseware(String module, int seconds) {
        String id = "CW" + UUID.randomUUID().toString().substring(0, 8);
        ArrayList<Row> slides = new ArrayList<>();
        slides.add(Row.of("imgurl", server.base() + "files/seed/splash.png", "comments", "第一页 " + id));
        slides.add(Row.of("imgurl", server.base() + "files/seed/splash.png", "comments", "第二页 " + id));
        server.store().add("coursewares", Row.of("acskey", id, "module", module, "doctorid", me, "coursewarename", "课件 " + id,
                "slidepoint", "", "voicefile", "", "voiceduration", String.valueOf(seconds), "voicetime", "", "coursewarestatus", "0",
                "visitcount", "0", "adddate", "2024-01-01 10:00:00", "imglist", slides));
        return id;
    }

    protected Row stored(String id) {
        return server.store().one("coursewares", "acskey", id);
    }
}

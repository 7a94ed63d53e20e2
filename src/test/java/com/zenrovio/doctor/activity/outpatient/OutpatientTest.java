/*
 * Tests of the outpatient and ward modules on the phone set up by CoursewareTestBase. That base
 * grants storage and microphone, mounts storage, and has audio files report as many milliseconds
 * as they have bytes. Module pages are driven by calling the WebView's client directly with the
 * page URL a link would open; the test then follows the activity or intent the app starts in
 * response. The SPUtil key "key_outpatient_audio_coursewareid" holds the courseware whose audio
 * upload is pending. A module that opens with this key set sends that audio and clears the key.
 */
package com.zenrovio.doctor.activity.outpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class OutpatientTest extends CoursewareTestBase {

    /** The outpatient module's "upload case" link opens the case screen; a picked photo goes to outpatientcase/uploadcase. */
    @Test
    public void outpatientModuleUploadsACasePhoto() throws Exception {
        signInOwnDoctor();
        OutpatientActivity module = Robolectric.buildActivity(OutpatientActivity.class).setup().get();
        assertTrue(texts(module).contains("门诊6.1"));
        module.findViewById(R.id.rl_3).performClick();
        WebView web = module.getWebview();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("outpatients61/view/coursewarelist.html"));
        // Feeding the upload-case URL to shouldOverrideUrlLoading makes the module start the case
        // screen instead of loading the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wx.outpatient-host.example/activity/outpatients61/view/uploadcase.html?userid=" + me);
        Intent next = shadowOf(module).getNextStartedActivity();
        // The case screen is built from the captured intent so it receives that intent's extras.
        ActivityController<UploadCaseActivity> c = Robolectric.buildActivity(UploadCaseActivity.class, next).setup();
        UploadCaseActivity upload = c.get();
        upload.findViewById(R.id.bt_send).performClick();
        // Sending with no photo is refused.
        assertEquals("至少上传一张照片！", ShadowToast.getTextOfLatestToast());
        GridView grid = upload.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        // Clicking the first grid cell starts the picker, and pickFromAlbum returns a photo to the
        // screen through its controller.
        pickFromAlbum(c);
        // The count taken first lets the check below expect exactly one new case.
        int before = server.store().count("cases", "doctorid", me, "module", "outpatientcase");
        upload.findViewById(R.id.bt_send).performClick();
        waitUntil(upload::isFinishing);
        assertEquals(before + 1, server.store().count("cases", "doctorid", me, "module", "outpatientcase"));
        // After the upload the app opens the success page, passed as the "data" extra.
        assertTrue(shadowOf(upload).getNextStartedActivity().getStringExtra("data").contains("outpatients61/view/uploadcasesuccess.html"));
    }

    /** From the module's record link, the doctor narrates over the slides (another courseware's upload waiting); the voice is uploaded, then submitted. */
    @Test
    public void recordsNarrationOverSlidesAndSubmits() {
        signInOwnDoctor();
        // 1800 seconds already recorded show as "30:00" on the recording screen.
        String id = courseware("outpatientcourseware", 1800);
        OutpatientActivity module = Robolectric.buildActivity(OutpatientActivity.class).setup().get();
        module.findViewById(R.id.rl_2).performClick();
        WebView web = module.getWebview();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://wx.outpatient-host.example/activity/outpatients61/view/recordcourseware.html?coursewareid=" + id + "&userid=" + me);
        // The module hands the record URL to the recording screen and finishes itself.
        assertTrue(module.isFinishing());
        Activity record = follow(module);
        // The recording screen opens the recording notice on top of itself.
        Activity notice = follow(record);
        assertTrue(texts(notice).contains("录制须知"));
        notice.findViewById(R.id.tv_notice_btn).performClick();
        assertTrue(follow(notice) instanceof RecordGuideActivity);
        waitUntil(() -> text(record, R.id.tv_tips).contains("第一页 " + id));
        assertEquals("30:00", text(record, R.id.tv_record_duration));
        assertEquals(View.GONE, record.findViewById(R.id.rl_btn_done).getVisibility());

        // Marks a different courseware's upload as pending; the current recording must still
        // upload and submit.
        SPUtil.saveString("key_outpatient_audio_coursewareid", courseware("outpatientcourseware", 0)); // another one's upload waits
        record.findViewById(R.id.iv_start).performClick();
        // The first slide point is stamped at 1800, where the earlier 30 minutes of audio end.
        waitUntil(() -> stored(id).s("slidepoint").contains("\"time\":1800"));
        waitUntil(() -> !text(record, R.id.tv_record_duration).equals("30:00"));
        ((LoopView) record.findViewById(R.id.loopView)).getmVPager().setCurrentItem(1);
        assertTrue(text(record, R.id.tv_tips).contains("第二页 " + id));
        record.findViewById(R.id.iv_pause).performClick();
        waitUntil(() -> !stored(id).s("voicefile").isEmpty());
        Row cw = stored(id);
        // Moving to slide 2 while recording added a point with index 1.
        assertTrue(cw.s("slidepoint").contains("\"index\":1"));
        String points = cw.s("slidepoint");
        ((LoopView) record.findViewById(R.id.loopView)).getmVPager().setCurrentItem(0); // paused: no point
        // Slide changes made while paused add no point, so the stored points stay as they were.
        settle();
        assertEquals(points, stored(id).s("slidepoint"));
        // The done button shows only after a pause.
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_btn_done).getVisibility());

        record.findViewById(R.id.iv_done).performClick();
        // Confirms the submit dialog that the done button raises.
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(record::isFinishing);
        assertEquals("1", stored(id).s("coursewarestatus"));
        // Submitting sets the status to "1" and returns result code 1000 to the caller.
        assertEquals(1000, shadowOf(record).getResultCode());
    }

    /** A recording whose upload did not finish is sent when the ward module opens next. */
    @Test
    public void wardModuleRetriesAPendingRecording() throws Exception {
        signInOwnDoctor();
        String id = courseware("indoorcourseware", 0);
        // A leftover recording named record<doctor>_<courseware>.mp3 in the audio folder stands
        // for an upload that did not finish.
        File pending = new File(AppConfig.DIR_AUDIO + "record" + me + "_" + id + ".mp3");
        try (FileOutputStream out = new FileOutputStream(pending)) {
            // 2100 bytes read as 2100 ms under the base class's media info, which the ward module
            // stores as a voiceduration of "2" seconds.
            out.write(new byte[2100]);
        }
        SPUtil.saveString("key_outpatient_audio_coursewareid", id);
        IndoorActivity module = Robolectric.buildActivity(IndoorActivity.class).setup().get();
        assertTrue(texts(module).contains("病房6.1"));
        // The key is cleared to an empty string once the pending upload has been sent.
        waitUntil(() -> "".equals(SPUtil.getString("key_outpatient_audio_coursewareid")));
        Row cw = stored(id);
        assertEquals("2", cw.s("voiceduration"));
        assertFalse(cw.s("voicefile").isEmpty());
        // The local file is removed after its upload.
        assertFalse(pending.exists());
    }
}

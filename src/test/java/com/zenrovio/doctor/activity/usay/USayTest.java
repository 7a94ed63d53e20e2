/*
 * Robolectric tests of the enteritisusay module. Each test signs in the doctor and either opens
 * USayActivity and drives it through its WebView's link handling, or starts RecordActivity
 * directly with a "data" extra. They then walk the screens each step starts, using `follow`, and
 * check both the views and the rows the stub server keeps. Work on the record screen is
 * asynchronous, so each check that depends on it waits with `waitUntil` before asserting.
 */
package com.zenrovio.doctor.activity.usay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.outpatient.CoursewareTestBase;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class USayTest extends CoursewareTestBase {

    /**
     * Builds the module through `setup()` and checks that its page text has loaded before any test
     * taps a link on it.
     */
    private USayActivity module() {
        USayActivity module = Robolectric.buildActivity(USayActivity.class).setup().get();
        assertTrue(texts(module).contains("用维养生"));
        return module;
    }

    /** Taps a link of the module's page. */
    private static void tapLink(USayActivity module, String url) {
        WebView web = module.getWebview();
        // Calls the WebView client's `shouldOverrideUrlLoading` directly, as a tap on the page
        // would, so the activity's own URL handling decides which screen starts next.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Usay: the module's "upload case" link; the picked photo goes to enteritisusay/uploadcase. */
    @Test
    public void usayModuleUploadsACasePhoto() {
        signInOwnDoctor();
        USayActivity module = module();
        tapLink(module, AppConfig.HEAD_URL_8000 + "activity/enteritisusay/view/uploadcase.html?userid=" + me);
        // The upload screen is built from the intent the module started, so it gets the extras the
        // link handling put there.
        ActivityController<UploadCaseActivity> c = Robolectric.buildActivity(UploadCaseActivity.class, shadowOf(module).getNextStartedActivity()).setup();
        UploadCaseActivity upload = c.get();
        ((GridView) upload.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        pickFromAlbum(c);
        upload.findViewById(R.id.bt_send).performClick();
        // The send is asynchronous; waiting until the screen finishes makes sure the upload is
        // done before the store is read.
        waitUntil(upload::isFinishing);
        // The single case row for this doctor and module. Its "files" value is a path under the
        // server's file directory, and a non-empty file there shows that the photo bytes arrived.
        Row kept = server.store().one("cases", "doctorid", me, "module", "enteritisusay");
        assertTrue(new File(server.fileDir(), kept.s("files")).length() > 0);
        Activity done = follow(upload);
        assertTrue(done instanceof USayWebActivity);
        assertTrue(done.getIntent().getStringExtra("data").contains("enteritisusay/view/uploadcasesuccess.html"));
    }

    /** Usay: notice with the server's tip, guide, narration over the slides, its upload, submit. */
    @Test
    public void recordsNarrationAndSubmits() {
        signInOwnDoctor();
        // The 1200 given here comes back below as the time of the first slide point.
        String id = courseware("enteritisusay", 1200);
        USayActivity module = module();
        tapLink(module, AppConfig.HEAD_URL_8000 + "activity/enteritisusay/view/recordcourseware.html?coursewareid=" + id);
        Activity record = follow(module);
        // The record screen starts the notice itself, so the notice is followed from the record
        // screen, not from the module.
        Activity notice = follow(record);
        // The notice shows the tip text that the server's "tips" row holds, once it has been
        // fetched.
        waitUntil(() -> text(notice, R.id.tv_notice_message).equals(server.store().one("tips").s("tipinfo")));
        notice.findViewById(R.id.tv_notice_btn).performClick();
        assertTrue(follow(notice) instanceof RecordGuideActivity);

        // The slide tips carry the courseware id, which ties the shown slides to this courseware.
        waitUntil(() -> text(record, R.id.tv_tips).contains("第一页 " + id));
        assertEquals("20:00", text(record, R.id.tv_record_duration));
        record.findViewById(R.id.iv_start).performClick();
        // The duration display changes from its starting value only once recording is running.
        waitUntil(() -> !text(record, R.id.tv_record_duration).equals("20:00"));
        ((LoopView) record.findViewById(R.id.loopView)).getmVPager().setCurrentItem(1);
        assertTrue(text(record, R.id.tv_tips).contains("第二页 " + id));
        record.findViewById(R.id.iv_pause).performClick();
        // Both conditions are needed: the stored pending courseware id is emptied once the segment
        // is sent, and the done button appears after that.
        waitUntil(() -> "".equals(SPUtil.getString("key_usay_audio_coursewareid")) && record.findViewById(R.id.rl_btn_done).getVisibility() == View.VISIBLE);
        assertFalse(stored(id).s("voicefile").isEmpty());
        assertTrue(stored(id).s("slidepoint").contains("{\"time\":1200,\"index\":0}"));
        assertTrue(stored(id).s("slidepoint").contains("\"index\":1"));

        record.findViewById(R.id.iv_done).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(record::isFinishing);
        assertEquals("1", stored(id).s("coursewarestatus"));
        // The record screen's result goes back to the module, which then loads the courseware
        // detail page into its WebView.
        returnResult(record, module);
        assertTrue(shadowOf(module.getWebview()).getLastLoadedUrl().contains("coursewaredetail.html?displaysharelink=f&usertype=1&userid=" + me + "&coursewareid=" + id));
    }

    /** Usay: without the microphone nothing records; redo clears what the server kept; a pending segment is sent before a new one. */
    @Test
    public void microphoneGateRedoAndPendingRetry() throws Exception {
        signInOwnDoctor();
        String id = courseware("enteritisusay", 90);
        // One slide point is already kept at index 1, so the screen opens on the second slide, as
        // the wait below checks.
        stored(id).put("slidepoint", "[{\"time\":0,\"index\":1}]");
        // A 3100-byte file under this doctor's and courseware's name, together with the preference
        // key naming this courseware, stands for a segment recorded but not yet sent.
        File pending = new File(AppConfig.DIR_AUDIO + "record" + me + "_" + id + ".mp3");
        try (FileOutputStream out = new FileOutputStream(pending)) {
            out.write(new byte[3100]);
        }
        SPUtil.saveString("key_usay_audio_coursewareid", id);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("data", "recordcourseware.html?coursewareid=" + id);
        Activity record = Robolectric.buildActivity(RecordActivity.class, open).setup().get();
        waitUntil(() -> text(record, R.id.tv_tips).contains("第二页 " + id));
        // With RECORD_AUDIO denied, pressing start only shows the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.iv_start).performClick();
        assertEquals("没有开启录音/麦克风权限，无法开始录制", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.iv_start).performClick();
        // Once the permission is granted, start sends the pending segment. The key is emptied, the
        // server's duration goes from the 90 given above to 93, and the file is deleted.
        waitUntil(() -> "".equals(SPUtil.getString("key_usay_audio_coursewareid")));
        assertEquals("93", stored(id).s("voiceduration"));
        assertFalse(pending.exists());
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_start).getVisibility());

        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_btn_redo).getVisibility());
        // Redo asks for confirmation. Once it is accepted, the display reads 00:00, the server's
        // voicefile is emptied and the redo button is hidden.
        record.findViewById(R.id.iv_redo).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> "00:00".equals(text(record, R.id.tv_record_duration)));
        assertTrue(stored(id).s("voicefile").isEmpty());
        assertEquals(View.GONE, record.findViewById(R.id.rl_btn_redo).getVisibility());
    }

    /** The doctor turns to the second slide, then presses start; the narration's first slide point is the second slide. */
    @Test
    public void slideChosenBeforeStartIsTheFirstPoint() {
        signInOwnDoctor();
        String id = courseware("enteritisusay", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("data", "recordcourseware.html?coursewareid=" + id);
        Activity record = Robolectric.buildActivity(RecordActivity.class, open).setup().get();
        waitUntil(() -> text(record, R.id.tv_tips).contains("第一页 " + id));
        ((LoopView) record.findViewById(R.id.loopView)).getmVPager().setCurrentItem(1);
        record.findViewById(R.id.iv_start).performClick();
        waitUntil(() -> stored(id).s("slidepoint").contains("\"index\""));
        // The narration holds exactly one point, at time 0 and index 1, so it starts on the slide
        // chosen before start rather than on slide 0.
        assertEquals("[{\"time\":0,\"index\":1}]", stored(id).s("slidepoint"));
        record.findViewById(R.id.iv_pause).performClick();
        // Waiting for the key to clear lets the segment upload finish before the test ends.
        waitUntil(() -> "".equals(SPUtil.getString("key_usay_audio_coursewareid")));
    }
}

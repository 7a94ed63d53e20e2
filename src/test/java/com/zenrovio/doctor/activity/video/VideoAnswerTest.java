/*
 * Tests the training-video flow for a newly signed-in doctor. The list screen is checked against
 * the server's "videos" table, and its first video is opened. Opening it makes the server record a
 * "videoreads" row, and the quiz button then opens the web quiz page. An answer row is then added
 * to the store directly. After a pause and resume, the video screen and the list both show the
 * answered state.
 */
package com.zenrovio.doctor.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoAnswerTest extends AppTestBase {

    /** The training list, a video opened unanswered offers its quiz, the quiz page; once answered, the video shows its result button. */
    @Test
    public void watchesATrainingVideoAndOpensItsQuiz() {
        Row doctor = signInNewDoctor();
        ActivityController<VideoAnswerListActivity> lc = Robolectric.buildActivity(VideoAnswerListActivity.class).setup();
        VideoAnswerListActivity list = lc.get();
        ListView rows = list.findViewById(R.id.lv_video_answer);
        // The adapter fills asynchronously, so the test waits until its count matches the number
        // of server rows.
        waitUntil(() -> rows.getAdapter().getCount() == server.store().table("videos").size());
        Row first = server.store().table("videos").get(0);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("未答题"));

        tapRow(rows, 0);
        ActivityController<VideoAnswerActivity> vc = Robolectric.buildActivity(VideoAnswerActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        VideoAnswerActivity video = vc.get();
        assertTrue(texts(video).contains(first.s("videoname")));
        assertTrue(texts(video).contains(first.s("videodesc")));
        // Opening the video writes a read row keyed by the video's acskey and the doctor's acskey.
        waitUntil(() -> server.store().one("videoreads", "videoid", first.s("acskey"), "userid", doctor.s("acskey")) != null);
        // The button label is checked only after a pause and resume of the screen and a settle,
        // once the read is recorded.
        vc.pause().resume();
        settle();
        assertEquals("开始答题", text(video, R.id.tv_answer));

        video.findViewById(R.id.ll_answer).performClick();
        Activity quiz = follow(video);
        assertTrue(quiz instanceof VideoAnswerWebActivity);
        // The quiz URL is the server base plus the video page path, with the video's acskey as
        // videoid.
        assertEquals(server.base() + "web/video/play.html?videoid=" + first.s("acskey"), quiz.getIntent().getStringExtra("data"));
        quiz.findViewById(R.id.tv_close).performClick();
        assertTrue(quiz.isFinishing());
        server.store().add("videoanswers", Row.of("videoid", first.s("acskey"), "userid", doctor.s("acskey"))); // the quiz page's result

        vc.pause().resume();
        waitUntil(() -> text(video, R.id.tv_answer).equals("查看答题结果"));
        // The list is paused and resumed as well before its first row is checked for the answered
        // label.
        lc.pause().resume();
        waitUntil(() -> texts(rows.getAdapter().getView(0, null, rows)).contains("已答题"));
    }
}

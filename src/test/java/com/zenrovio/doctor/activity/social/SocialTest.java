/*
 * Robolectric tests for the doctor community: the feed, publishing posts, the personal page with
 * its comments, and rewarding posts with points. Posts are seeded straight into the store with
 * `post`. The feed's ListView is reached through its fragment with `feedList`, and `row` scrolls a
 * post into view so its on-screen row can be tapped. Screens opened for a result are built by the
 * test from the recorded intent, and their results are delivered back with `receiveResult` or
 * `returnResult`. Point balances and uploaded files are checked on the store's rows and in
 * `server.fileDir()`.
 */
package com.zenrovio.doctor.activity.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.friend.FriendInfoActivity;
import com.zenrovio.doctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenrovio.doctor.activity.social.dashang.DashangListActivity;
import com.zenrovio.doctor.activity.social.dashang.SelectPontsActivity;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class SocialTest extends AppTestBase {

    /** The community feed praises a post, opens its pictures, author and article, and comments on it. */
    @Test
    public void feedPraisesCommentsAndOpensPicturesAuthorAndArticle() {
        Row author = newDoctor("userrealname", "刘洋");
        // The seeded post has two pictures and a linked article, KN1. Its `acskey` is used
        // afterwards to find its row again.
        String id = post(author, "spicurl1", "seed/head.png", "bpicurl1", "seed/head.png", "spicurl2", "seed/splash.png",
                "bpicurl2", "seed/splash.png", "adknowledgeid", "KN1", "adtitle", "糖尿病患者怎么吃主食").s("acskey");
        signIn();
        SocialDocActivity feed = Robolectric.buildActivity(SocialDocActivity.class).setup().get();
        ListView lv = feedList(feed);
        row(lv, id).findViewById(R.id.ll_good).performClick();
        // The praise counter turns to "1", and exactly one praise by D1 is stored for the post.
        waitUntil(() -> "1".equals(text(row(lv, id), R.id.tv_goodnum)));
        assertEquals(1, server.store().count("praises", "postid", id, "userid", "D1"));

        row(lv, id).findViewById(R.id.iv_image2).performClick();
        Activity pager = follow(feed);
        assertTrue(pager instanceof ImagePagerActivity);
        // Tapping the second picture opens the pager at picture two of two.
        assertTrue(texts(pager).contains("2/2"));

        row(lv, id).findViewById(R.id.tv_name).performClick();
        Activity profile = follow(feed);
        assertTrue(profile instanceof FriendInfoActivity);
        waitUntil(() -> texts(profile).contains("刘洋"));

        row(lv, id).findViewById(R.id.ll_article).performClick();
        // Opening the linked article is not immediate, so the test waits for the started intent.
        waitUntil(() -> shadowOf(feed).peekNextStartedActivity() != null);
        assertTrue(follow(feed) instanceof KnowledgeInfo3Activity);

        row(lv, id).findViewById(R.id.ll_comment).performClick();
        // Commenting opens the detail page for a result. The test builds that page itself from the
        // recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(feed).getNextStartedActivityForResult();
        SocialDetailDocActivity detail = Robolectric.buildActivity(SocialDetailDocActivity.class, open.intent).setup().get();
        assertTrue(shadowOf(detail.getWebview()).getLastLoadedUrl().contains("web/social/post.html?postid=" + id));
        type(detail, R.id.et_text, "请问管路多久更换一次?");
        detail.findViewById(R.id.bt_send).performClick();
        waitUntil(() -> server.store().one("replies", "postid", id, "userid", "D1", "content", "请问管路多久更换一次?") != null);
        // Even a cancelled result makes the feed show the new comment count of 1.
        shadowOf(feed).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> "1".equals(text(row(lv, id), R.id.tv_commentnum)));
    }

    /** A post typed with a picture from the gallery is uploaded (post/post_t), then shown among my posts. */
    @Test
    public void publishesPostWithPicture() throws Exception {
        signIn();
        SocialDocActivity feed = Robolectric.buildActivity(SocialDocActivity.class).setup().get();
        feedList(feed);
        feed.findViewById(R.id.iv_send).performClick();
        // The controller is kept so the screen can be paused, stopped and restarted around the
        // picture pick.
        ActivityController<AnnounceDocActivity> c = Robolectric.buildActivity(AnnounceDocActivity.class, shadowOf(feed).getNextStartedActivity()).setup();
        AnnounceDocActivity announce = c.get();
        String text = "今天门诊遇到的一个病例 " + System.nanoTime();
        type(announce, R.id.et_content, text);
        GridView grid = announce.findViewById(R.id.gridView);
        shadowOf((android.app.Application) context()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permission granted, tapping the first grid cell brings up the source
        // choice, where the gallery option is picked.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        choose("从相册中选取");
        ShadowActivity.IntentForResult pick = shadowOf(announce).getNextStartedActivityForResult();
        // The screen is stopped while the gallery is "open". The pick result with the
        // "SELECTED_PHOTOS" list is delivered, and the screen is then restarted.
        c.pause().stop();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture().getPath());
        shadowOf(announce).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        c.restart().resume();
        // After one picture is chosen, the grid holds two cells.
        assertEquals(2, grid.getAdapter().getCount());
        announce.findViewById(R.id.bt_send).performClick();
        waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Row post = server.store().one("posts", "content", text);
        assertEquals("D1", post.s("userid"));
        // `bpicurl1` is a path under the server's file directory, and the uploaded picture must
        // exist there.
        assertTrue(new File(server.fileDir(), post.s("bpicurl1")).isFile());
        // After a successful post, the screen moves on to the list of my own posts.
        Activity mine = follow(announce);
        assertTrue(mine instanceof MyAnnounceDocActivity);
        waitUntil(() -> texts(mine).contains(text));
    }

    /** Rule: fewer than 10 characters are refused before anything is sent. */
    @Test
    public void publishRefusesShortText() {
        signIn();
        AnnounceDocActivity announce = Robolectric.buildActivity(AnnounceDocActivity.class).setup().get();
        // The text is seven characters including the spaces around it, below the ten required, so
        // nothing reaches `posts`.
        type(announce, R.id.et_content, "  太短了  ");
        announce.findViewById(R.id.bt_send).performClick();
        assertEquals("必须输入10个文字以上哟", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().count("posts", "content", "  太短了  "));
    }

    /** My community page renames me and takes a new picture (gallery, then crop). */
    @Test
    public void communityProfileRenamesAndChangesPicture() throws Exception {
        Row doctor = signInNewDoctor("userrealname", "周琳");
        SocialMeDocActivity me = Robolectric.buildActivity(SocialMeDocActivity.class).setup().get();
        waitUntil(() -> "周琳".equals(text(me, R.id.tv_name)));

        me.findViewById(R.id.ll_name).performClick();
        // Renaming opens a screen for a result, which the test builds from the recorded intent.
        ShadowActivity.IntentForResult rename = shadowOf(me).getNextStartedActivityForResult();
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, rename.intent).setup().get();
        type(modify, R.id.et_name, "糖友之家张医生");
        modify.findViewById(R.id.tv_right).performClick();
        waitUntil(modify::isFinishing);
        // The returned doctor Row is the stored one, so its `postname` shows the server-side
        // rename.
        assertEquals("糖友之家张医生", doctor.s("postname"));
        returnResult(modify, me);
        assertEquals("糖友之家张医生", text(me, R.id.tv_name));

        pickPhoto(me, R.id.iv_head, "从相册中选取");
        ShadowActivity.IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
        // After a gallery pick, the page asks for a crop with the standard camera crop action. The
        // `crop` helper then completes it.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        crop(me, crop.intent);
        waitUntil(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // `postheadimg` must name a file that the upload wrote under the server's file directory.
        assertTrue(new File(server.fileDir(), doctor.s("postheadimg")).isFile());
    }

    /** My posts, and a reply to a comment received on one of them. */
    @Test
    public void showsMyPostsAndRepliesToReceivedComment() {
        Row me = newDoctor(), other = newDoctor("userrealname", "何平");
        Row post = post(me);
        // The seeded comment is by the other doctor on my post, unread, and its `postreplyid` is
        // empty.
        Row comment = server.store().add("replies", Row.of("postid", post.s("acskey"), "postuserid", me.s("acskey"), "userid", other.s("acskey"),
                "username", "何平", "headimg", "", "usertype", "1", "content", "这个病例很典型 " + System.nanoTime(), "postreplyid", "",
                "postreplyusername", "", "replycontent", post.s("content"), "isread", "0"));
        signIn(me.s("mobile"), DOCTOR_PASSWORD);
        SocialMeDocActivity page = Robolectric.buildActivity(SocialMeDocActivity.class).setup().get();
        // The page loads its data after setup, so the test waits for `tv_comment` to show before
        // tapping anything.
        waitUntil(() -> page.findViewById(R.id.tv_comment).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.ll_myannounce).performClick();
        Activity mine = follow(page);
        waitUntil(() -> texts(mine).contains(post.s("content")));

        page.findViewById(R.id.ll_comment).performClick();
        ReceiveCommentActivity comments = (ReceiveCommentActivity) follow(page);
        waitUntil(() -> texts(comments).contains(comment.s("content")));
        ListView lv = comments.findViewById(R.id.lv_content);
        // `getChildAt(0)` is the first row on screen, and it holds the one comment seeded above.
        lv.getChildAt(0).findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_input).getVisibility());
        type(comments, R.id.et_text, "谢谢支持,欢迎交流");
        comments.findViewById(R.id.bt_send).performClick();
        waitUntil(() -> comments.findViewById(R.id.ll_input).getVisibility() == View.GONE);
        // The reply is found by its `postreplyid`, which is the comment's key. It must be
        // addressed to the commenter through `postuserid`.
        Row reply = server.store().one("replies", "userid", me.s("acskey"), "postreplyid", comment.s("acskey"));
        assertEquals("谢谢支持,欢迎交流", reply.s("content"));
        assertEquals(other.s("acskey"), reply.s("postuserid"));
        assertEquals("已回", text(lv.getChildAt(0), R.id.tv_reply));
    }

    /** Rewarding a post moves the points; its author sees the reward among the rewards received. */
    @Test
    public void rewardsPostAndAuthorSeesIt() {
        Row giver = newDoctor("userrealname", "孙悦", "totalpoint", "100"), author = newDoctor();
        Row post = post(author);
        signIn(giver.s("mobile"), DOCTOR_PASSWORD);
        SelectPontsActivity select = openReward(post.s("acskey"));
        // `ll_eighteen` selects 10 points. The giver starts at 100 and ends at 90, while the
        // author ends at 10.
        select.findViewById(R.id.ll_eighteen).performClick();
        assertEquals("10", text(select, R.id.tv_money));
        select.findViewById(R.id.tv_pay).performClick();
        waitUntil(select::isFinishing);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(90, giver.n("totalpoint"));
        assertEquals(10, author.n("totalpoint"));

        signIn(author.s("mobile"), DOCTOR_PASSWORD);
        SocialMeDocActivity me = Robolectric.buildActivity(SocialMeDocActivity.class).setup().get();
        waitUntil(() -> me.findViewById(R.id.tv_dashang).getVisibility() == View.VISIBLE);
        me.findViewById(R.id.ll_dashang).performClick();
        Activity rewards = follow(me);
        assertTrue(rewards instanceof DashangListActivity);
        // The author's reward list shows the amount, the giver's name and the post's text.
        waitUntil(() -> texts(rewards).contains("打赏了10积分"));
        assertTrue(texts(rewards).contains("孙悦"));
        assertTrue(texts(rewards).contains(post.s("content")));
    }

    /** Rules: a custom 0 becomes 2, and a custom amount over the balance is cut to the balance. */
    @Test
    public void rewardAmountIsCappedAndCheckedAgainstTheBalance() {
        Row giver = newDoctor("totalpoint", "30");
        Row post = post(newDoctor());
        signIn(giver.s("mobile"), DOCTOR_PASSWORD);
        SelectPontsActivity select = openReward(post.s("acskey"));
        select.findViewById(R.id.ll_other).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText amount = dialog.findViewById(R.id.et_setmoney);
        // The dialog reacts while the text is set. "0" shows a toast at once, and confirming
        // leaves an amount of 2.
        amount.setText("0");
        assertEquals("不能为0积分", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("2", text(select, R.id.tv_money));

        select.findViewById(R.id.ll_other).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        amount = dialog.findViewById(R.id.et_setmoney);
        // 250 is over the balance of 30, so the field is cut back to "30". Paying that takes the
        // giver from 30 to 0.
        amount.setText("250");
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals("30", amount.getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("30", text(select, R.id.tv_money));
        select.findViewById(R.id.tv_pay).performClick();
        waitUntil(select::isFinishing);
        assertEquals(0, giver.n("totalpoint"));
    }

    // ---- helpers ----

    /** A post of another doctor (the test's own data), newest in the feed. */
    private Row post(Row author, Object... fields) {
        // `with(fields)` lays the extra column pairs over the defaults. The nanoTime in the
        // content keeps each post's text distinct.
        return server.store().add("posts", Row.of("userid", author.s("acskey"), "usertype", "1", "posttype", "", "status", "1",
                "content", "病例分享 " + System.nanoTime()).with(fields));
    }

    /**
     * Opens a new feed, taps the reward button on the post's row, and takes the started reward
     * screen.
     */
    private SelectPontsActivity openReward(String postid) {
        SocialDocActivity feed = Robolectric.buildActivity(SocialDocActivity.class).setup().get();
        row(feedList(feed), postid).findViewById(R.id.ll_rewards).performClick();
        return (SelectPontsActivity) follow(feed);
    }

    private static ListView feedList(SocialDocActivity feed) {
        // The feed's fragment is attached only after setup, so the test waits for it, then for an
        // adapter holding more than one item.
        waitUntil(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        ListView lv = ((SocialDocFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fl_content)).mLv_content;
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        return lv;
    }

    /** The row of the post on screen (scrolled to). */
    private static View row(ListView lv, String acskey) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof SocialInfoModel && acskey.equals(((SocialInfoModel) item).acskey)) {
                // `setSelection` scrolls to the post before its view is read. The view index is
                // the position minus the first visible one: position 5 with row 3 at the top gives
                // child 2.
                lv.setSelection(i);
                waitUntil(() -> true);
                return lv.getChildAt(i - lv.getFirstVisiblePosition());
            }
        }
        // A post missing from the adapter fails the test with its key in the message.
        throw new AssertionError("no post " + acskey);
    }
}

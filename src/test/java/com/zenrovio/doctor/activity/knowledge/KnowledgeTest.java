/*
 * Walks the knowledge base as a doctor uses it: browsing categories to an article, searching and
 * sending a found article to a task's patient, collecting and uncollecting articles, and sharing
 * articles, library links and community posts. Screens are opened with the intents and extras
 * their callers use, then followed through the intents they start. Results picked deep in a chain
 * of screens are handed back one screen at a time with returnResult. Outcomes are checked in the
 * stub server's tables (immessages, marks, shares) and in the on-screen texts and notifications.
 */
package com.zenrovio.doctor.activity.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.social.ShareSocialInfoDialog;
import com.zenrovio.doctor.activity.social.SocialDetailDocActivity;
import com.zenrovio.doctor.activity.social.SocialDocActivity;
import com.zenrovio.doctor.activity.social.SocialDocFragment;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateInfoActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateTest;
import com.zenrovio.doctor.model.SocialInfoModel;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KnowledgeTest extends AppTestBase {

    /**
     * The knowledge base opened from the library of a task screen: category tab → sub-category → article; then a
     * search whose result is picked back through the screens and sent to the task's patient.
     */
    @Test
    public void browseCategoriesToAnArticleAndPickASearchResultForThePatient() {
        signIn();
        // The library is opened as the task screen opens it: the calling screen's name and the
        // patient id and name tell it that a chosen article is sent to patient P2.
        TeachTemplateActivity lib = Robolectric.buildActivity(TeachTemplateActivity.class, new Intent(context(), TeachTemplateActivity.class)
                .putExtra("data", "DMETaskActivity").putExtra("patientid", "P2").putExtra("patientname", "李四")).setup().get();
        lib.findViewById(R.id.ll_knowledge_list).performClick();
        Activity kb = follow(lib);
        assertTrue(kb instanceof Knowledge2Activity);
        ViewPager vp = kb.findViewById(R.id.viewpager);
        // The pager has loaded once it has pages and its current page holds the list of
        // sub-categories.
        waitUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() > 0 && vp.findViewById(R.id.lv_list) != null);
        assertTrue(texts(kb).contains("糖尿病基础"));
        // "Diet" is a sub-category of the first tab; tapping it opens its article list.
        tapRow(vp.findViewById(R.id.lv_list), "饮食");
        Activity list = follow(kb);
        assertTrue(list instanceof KnowledgeListActivity);
        ListView articles = list.findViewById(R.id.lv_knowledge);
        // The diet sub-category holds exactly two articles.
        waitUntil(() -> articles.getAdapter().getCount() == 2);
        // The walking article belongs to another sub-category, so it must not appear here.
        assertEquals(-1, indexOf(articles, "饭后散步有讲究"));
        tapRow(articles, "糖尿病患者怎么吃主食");
        Activity info = follow(list);
        assertTrue(info instanceof KnowledgeInfoActivity);
        // Opening the list's article loads its page in the web view, with the article id KN1 in
        // the address.
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith(server.base() + "web/knowledge/article.html?knowledgeid=KN1"));

        // The right header button of the knowledge base opens the search.
        kb.findViewById(R.id.tv_right).performClick();
        Activity search = follow(kb);
        assertTrue(search instanceof KnowledgeSearchActivity);
        type(search, R.id.et_search_knowledge, "低血糖");
        ListView found = search.findViewById(R.id.lv_search_knowledge_list);
        // The wait ends only once the results match the query: the hypoglycaemia article is in and
        // the diet article is out.
        waitUntil(() -> indexOf(found, "低血糖的识别与处理") >= 0 && indexOf(found, "糖尿病患者怎么吃主食") < 0);
        tapRow(found, "低血糖的识别与处理");
        Activity picked = follow(search);
        // The picked article's send button marks it as the choice and ends that screen with a
        // result.
        picked.findViewById(R.id.tv_teach_template_send).performClick();
        // The result travels back one screen at a time, article to search, search to knowledge
        // base, knowledge base to library; the library sends the message only when the last
        // hand-back arrives.
        returnResult(picked, search);
        returnResult(search, kb);
        returnResult(kb, lib);
        // The patient must receive a message whose body starts with the type mark, the article
        // title and the address of article KN4.
        waitUntil(() -> server.store().all("immessages", "patientid", "P2").stream()
                .anyMatch(m -> m.s("content").startsWith("{type:8|||title:低血糖的识别与处理|||url:" + server.base() + "web/knowledge/article.html?knowledgeid=KN4")));
    }

    /** Collect an article from its page; reopened it shows as collected and a tap removes it; collected again, it is removed from my collection by long press. */
    @Test
    public void collectAnArticleAndRemoveItFromTheCollection() {
        signIn();
        KnowledgeActivity home = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        // "Exercise" opens the article list of that category.
        tapRow(home.findViewById(R.id.lv_type), "运动");
        Activity list = follow(home);
        assertTrue(list instanceof KnowledgeListActivity);
        tapRow(list.findViewById(R.id.lv_knowledge), "饭后散步有讲究");
        Activity info = follow(list);
        settle();
        TextView collect = info.findViewById(R.id.tv_teach_template_collect);
        // Collecting switches the button to "uncollect" once the server confirms.
        collect.performClick();
        waitUntil(() -> "取消收藏".equals(collect.getText().toString()));
        // A marks row links D1 to article KN2.
        assertTrue(server.store().one("marks", "doctorid", "D1", "sysknowledgeid", "KN2") != null);
        // The article is opened again from the same list, so the new page must read the collected
        // state from the server.
        tapRow(list.findViewById(R.id.lv_knowledge), "饭后散步有讲究");
        TextView again = follow(list).findViewById(R.id.tv_teach_template_collect);
        waitUntil(() -> "取消收藏".equals(again.getText().toString()));
        // Tapping "uncollect" deletes the mark and turns the button back to "collect".
        again.performClick();
        waitUntil(() -> "收藏".equals(again.getText().toString()));
        assertNull(server.store().one("marks", "doctorid", "D1", "sysknowledgeid", "KN2"));
        // Collecting again adds the mark anew, so that the collection screen has a row to remove.
        again.performClick();
        waitUntil(() -> server.store().one("marks", "doctorid", "D1", "sysknowledgeid", "KN2") != null);

        // The left header button of the knowledge home opens my collection.
        home.findViewById(R.id.tv_left).performClick();
        Activity mine = follow(home);
        assertTrue(mine instanceof KnowledgeCollectionActivity);
        ListView lv = mine.findViewById(R.id.lv_msg);
        waitUntil(() -> indexOf(lv, "饭后散步有讲究") >= 0);
        int at = indexOf(lv, "饭后散步有讲究");
        // The long press is sent straight to the list's listener with a row view, using the row's
        // position also as its id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(at, null, lv), at, at);
        // A fresh row view is asked for because the adapter draws the delete button from the state
        // the long press set.
        View row = lv.getAdapter().getView(at, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_delete).getVisibility());
        row.findViewById(R.id.tv_delete).performClick();
        // The delete asks for confirmation; only the positive button removes the article.
        press(DialogInterface.BUTTON_POSITIVE);
        // The row leaves the list and the mark is gone from the server.
        waitUntil(() -> indexOf(lv, "饭后散步有讲究") < 0);
        assertNull(server.store().one("marks", "doctorid", "D1", "sysknowledgeid", "KN2"));
    }

    /** An article is shared to WeChat through the share sheet; the share is reported to the server. */
    @Test
    public void shareAnArticle() {
        signIn();
        KnowledgeActivity home = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        tapRow(home.findViewById(R.id.lv_type), "饮食");
        Activity list = follow(home);
        tapRow(list.findViewById(R.id.lv_knowledge), "低血糖的识别与处理");
        Activity info = follow(list);
        // The count before the share is kept, so exactly one new share is expected whatever the
        // table held.
        int before = server.store().count("shares", "userid", "D1", "knowledgeid", "KN4");
        info.findViewById(R.id.tv_share).performClick();
        Activity sheet = follow(info);
        assertTrue(sheet instanceof ShareknowledgeDialog);
        sheet.findViewById(R.id.tv_wechat).performClick();
        // The WeChat button reports the share to the server as one new row for D1 and KN4.
        waitUntil(() -> server.store().count("shares", "userid", "D1", "knowledgeid", "KN4") == before + 1);
        // The share sheet closes itself once the share is reported.
        assertTrue(sheet.isFinishing());
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The share's result is shown as a notification whose title reads "shared".
        assertEquals("分享成功", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }

    /** Other entries: a library link (no article id) is reported by its address; a community post is shared from its page. */
    @Test
    public void shareALibraryLinkAndAPost() {
        signIn();
        // nanoTime makes the link's title and address unique for this run.
        String title = "分享链接" + System.nanoTime(), url = server.base() + "web/teach/share" + System.nanoTime() + ".html";
        server.store().add("teachlinks", Row.of("doctorid", "D1", "title", title, "url", url));
        TeachTemplateActivity lib = Robolectric.buildActivity(TeachTemplateActivity.class).setup().get();
        ExpandableListView elv = lib.findViewById(R.id.lv_tech_template);
        // The link appears in the library's expandable list; the helpers of TeachTemplateTest find
        // its row and its view.
        waitUntil(() -> TeachTemplateTest.find(elv, title) != null);
        TeachTemplateTest.row(elv, TeachTemplateTest.find(elv, title)).performClick();
        Activity info = follow(lib);
        assertTrue(info instanceof TeachTemplateInfoActivity);
        info.findViewById(R.id.tv_share).performClick();
        Activity sheet = follow(info);
        sheet.findViewById(R.id.tv_tencent_qqzone).performClick();
        // A library link has no article id, so the share row is found by its address, to which the
        // page appends a comefrom parameter.
        waitUntil(() -> server.store().all("shares", "userid", "D1").stream().anyMatch(x -> x.s("url").startsWith(url + "?comefrom=")));
        assertTrue(sheet.isFinishing());

        SocialDocActivity feed = Robolectric.buildActivity(SocialDocActivity.class).setup().get();
        // The feed's content is a fragment that is added later, so the test waits for it before
        // reading its list.
        waitUntil(() -> feed.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        ListView posts = ((SocialDocFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fl_content)).mLv_content;
        waitUntil(() -> indexOf(posts, "一例反复低血糖的老年患者,大家怎么调整方案?") >= 0);
        // The post is taken from the list's adapter and opened directly, as the feed opens it.
        SocialInfoModel post = (SocialInfoModel) posts.getAdapter().getItem(indexOf(posts, "一例反复低血糖的老年患者,大家怎么调整方案?"));
        Activity detail = Robolectric.buildActivity(SocialDetailDocActivity.class,
                new Intent(context(), SocialDetailDocActivity.class).putExtra("data", post).putExtra("whoActivity", "noedit")).setup().get();
        detail.findViewById(R.id.tv_right).performClick();
        Activity postSheet = follow(detail);
        assertTrue(postSheet instanceof ShareSocialInfoDialog);
        postSheet.findViewById(R.id.tv_wechat_moment).performClick();
        // Sharing to WeChat Moments closes the post's share sheet.
        waitUntil(postSheet::isFinishing);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The share is confirmed by the same "shared" notification as for articles.
        assertEquals("分享成功", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }
}

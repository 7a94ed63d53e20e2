/*
 * Robolectric tests for the teaching-link library. A doctor pastes a link into the library, sends
 * it to a task's patient, and deletes it again; bad addresses, unreachable pages and blank titles
 * are refused. `find` searches the expandable list for a template by title and `row` builds its
 * child view. Together they let a test tap or inspect a library entry without scrolling. Stored
 * links are checked in `teachlinks`, and sent ones in `immessages` for patient P1.
 */
package com.zenrovio.doctor.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;
import android.view.View;

import com.zenrovio.doctor.AppTestBase;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.chat.ChatDetailActivity;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TeachTemplateTest extends AppTestBase {

    /** Finds the child row with the title; returns {group, child} or null. */
    public static int[] find(ExpandableListView elv, String title) {
        // Groups and children are scanned in order, and each child is cast to TeachTemplateModel.
        // The first title match wins.
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++)
                if (title.equals(((com.zenrovio.doctor.model.TeachTemplateModel) a.getChild(g, c)).getTitle())) return new int[]{g, c};
        return null;
    }

    public static View row(ExpandableListView elv, int[] at) {
        // The child view is built with no reused view, so each call gives a fresh row for that
        // group and child.
        return elv.getExpandableListAdapter().getChildView(at[0], at[1], false, null, elv);
    }

    /** Paste a link into my library, send it to the task's patient, then delete it in edit mode. */
    @Test
    public void pastedLinkJoinsTheLibraryIsSentAndDeleted() {
        signIn();
        String title = "控糖小贴士" + System.nanoTime();
        String url = server.base() + "web/teach/tip" + System.nanoTime() + ".html";
        // The extras name the task screen as the caller and patient P1, so sending goes to P1 and
        // then opens the chat.
        Intent in = new Intent(context(), TeachTemplateActivity.class)
                .putExtra("data", "DMETaskActivity").putExtra("patientid", "P1").putExtra("patientname", "张三");
        ActivityController<TeachTemplateActivity> c = Robolectric.buildActivity(TeachTemplateActivity.class, in).setup();
        TeachTemplateActivity lib = c.get();
        ExpandableListView elv = lib.findViewById(R.id.lv_tech_template);
        waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() > 0);

        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", url));
        // The link is put on the clipboard first; the add screen offers it in a dialog, whose
        // positive button takes it.
        lib.findViewById(R.id.ll_add_tech_template).performClick();
        Activity add = follow(lib);
        assertTrue(add instanceof AddTeachTemplateActivity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText et = add.findViewById(R.id.et_add_tech_title);
        // The title field shows only after the address is accepted, and the check runs later than
        // the tap.
        waitUntil(() -> et.getVisibility() == View.VISIBLE);
        // Before the test types a title, the field is prefilled with text containing the link.
        assertTrue(et.getText().toString().contains("web/teach/tip"));
        type(add, R.id.et_add_tech_title, title);
        add.findViewById(R.id.tv_right).performClick();
        waitUntil(add::isFinishing);
        Row link = server.store().one("teachlinks", "title", title);
        assertEquals(url, link.s("url"));

        // Pausing and resuming the library makes it show the new link, so the test can wait for it
        // with `find`.
        c.pause().resume();
        waitUntil(() -> find(elv, title) != null);
        row(elv, find(elv, title)).performClick();
        Activity info = follow(lib);
        assertTrue(info instanceof TeachTemplateInfoActivity);
        info.findViewById(R.id.tv_send).performClick();
        // Send finishes the info screen with a result. Handing that result to the library sends
        // the link to P1.
        assertTrue(info.isFinishing());
        returnResult(info, lib);
        // The test waits for P1's latest message to hold the URL, then lets pending work settle
        // before checking that the title is in it too.
        waitUntil(() -> server.store().last("immessages", "patientid", "P1") != null
                && server.store().last("immessages", "patientid", "P1").s("content").contains(url));
        settle();
        assertTrue(server.store().last("immessages", "patientid", "P1").s("content").contains(title));
        // After sending, the library starts the chat screen.
        assertEquals(ChatDetailActivity.class.getName(), shadowOf(lib).getNextStartedActivity().getComponent().getClassName());

        // edit mode: the row of my own library offers delete, and deleting drops it from the server and the list
        ActivityController<TeachTemplateActivity> c2 = Robolectric.buildActivity(TeachTemplateActivity.class, in).setup();
        // A second library is built from the same intent to exercise edit mode on a fresh screen.
        ExpandableListView elv2 = c2.get().findViewById(R.id.lv_tech_template);
        waitUntil(() -> find(elv2, title) != null);
        // `tv_right` switches the library into edit mode, which shows the delete control on rows
        // of my own library.
        c2.get().findViewById(R.id.tv_right).performClick();
        View del = row(elv2, find(elv2, title)).findViewById(R.id.ll_delete_teach_template);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        // Deleting removes the row from the list and the link from the server.
        waitUntil(() -> find(elv2, title) == null);
        assertNull(server.store().one("teachlinks", "title", title));
    }

    /** Rules: a typed link must look like a web address, an unreachable page is refused, and a link needs a title. */
    @Test
    public void addingALinkRefusesBadAddressUnreachablePageAndEmptyTitle() {
        signIn();
        AddTeachTemplateActivity add = Robolectric.buildActivity(AddTeachTemplateActivity.class).setup().get();
        // An address without a scheme is refused with a dialog message before any request is made.
        type(add, R.id.et_add_tech_url, "www.example.com/a");
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("您粘贴的链接不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The `.invalid` host cannot be reached, so a toast appears and the title field stays
        // invisible.
        type(add, R.id.et_add_tech_url, "http://unreachable.invalid/none.html");
        add.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> "不能连接到该网站，请检查网络连接或者重新输入网址！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, add.findViewById(R.id.et_add_tech_title).getVisibility());

        String url = server.base() + "web/teach/untitled" + System.nanoTime() + ".html";
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", url));
        // The clipboard dialog is shown by a direct call, and its positive button puts the
        // clipboard URL in place.
        add.showClipboardUrlDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> add.findViewById(R.id.et_add_tech_title).getVisibility() == View.VISIBLE);
        // A title of two spaces counts as empty: a toast appears, nothing is stored for the URL,
        // and the screen stays open.
        type(add, R.id.et_add_tech_title, "  ");
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().one("teachlinks", "url", url));
        assertFalse(add.isFinishing());
    }

    /** The doctor opens the add-link screen and taps back in the title bar; the screen closes. */
    @Test
    public void backLeavesTheAddLinkScreen() {
        signIn();
        AddTeachTemplateActivity add = Robolectric.buildActivity(AddTeachTemplateActivity.class).setup().get();
        // Tapping `ll_left` in the title bar finishes the add-link screen.
        add.findViewById(R.id.ll_left).performClick();
        assertTrue(add.isFinishing());
    }
}

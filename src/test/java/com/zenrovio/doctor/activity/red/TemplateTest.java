/*
 * Robolectric tests for the doctor's quick-reply templates: adding, editing and deleting them in
 * the list screen, and refusing blank text in the editor. The `save` helper types into the editor,
 * taps done, and hands the editor's result back to the list. Checks read the server's `templates`
 * table and search the list with `rowOf`.
 */
package com.zenrovio.doctor.activity.red;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.manage.PatientTestBase;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TemplateTest extends PatientTestBase {

    /** The row of the list showing the text. */
    static View rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew from the adapter with no reused view. The first row whose
            // `tv_message` equals the text is returned, and null means no row shows it.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(text(row, R.id.tv_message))) {
                return row;
            }
        }
        return null;
    }

    /** Fills the template editor and taps "done"; it reports back to the list. */
    void save(MsgModeInfoActivity editor, MessageModeActivity modes, String text) {
        type(editor, R.id.et_msgMode, text);
        editor.findViewById(R.id.tv_right).performClick();
        // The tap and the returned result are each followed by `settle`, so their work has
        // finished before the result is passed on and before the caller checks the list.
        settle();
        returnResult(editor, modes);
        settle();
    }

    /** The doctor adds a quick reply, edits it and deletes it; the list and the server follow. */
    @Test
    public void doctorAddsEditsAndDeletesAQuickReply() {
        signInOwnDoctor();
        // The texts carry the doctor's key, so lookups by content cannot match another doctor's
        // templates.
        String did = doctor.s("acskey"), text = "记得复查" + did, edited = "记得下周复查" + did;
        MessageModeActivity modes = Robolectric.buildActivity(MessageModeActivity.class).setup().get();
        settle();
        ListView list = modes.findViewById(R.id.lv_mode);

        modes.findViewById(R.id.tv_add_mode).performClick();
        save((MsgModeInfoActivity) follow(modes), modes, text);
        // A quick reply is stored with `tmpltype` "0" under this doctor.
        Row saved = server.store().one("templates", "doctorid", did, "content", text, "tmpltype", "0");
        assertTrue(saved != null && rowOf(list, text) != null);

        // `tv_right` is tapped before the row, and the row tap then opens the editor filled with
        // that template's text.
        modes.findViewById(R.id.tv_right).performClick();
        rowOf(list, text).findViewById(R.id.tv_message).performClick();
        MsgModeInfoActivity editor = (MsgModeInfoActivity) follow(modes);
        assertEquals(text, text(editor, R.id.et_msgMode));
        save(editor, modes, edited);
        // `saved` is the same Row held by the store, so this check passes only if the edit updated
        // that row in place.
        assertEquals(edited, saved.s("content"));
        assertTrue(rowOf(list, edited) != null);

        rowOf(list, edited).findViewById(R.id.im_delete_message).performClick();
        settle();
        // The deleted template is looked up by its own key, so it must be gone from the store as
        // well as from the list.
        assertNull(server.store().one("templates", "acskey", saved.s("acskey")));
        assertNull(rowOf(list, edited));
    }

    /** An empty template is refused before it reaches the server. */
    @Test
    public void emptyTemplateIsRefused() {
        signInOwnDoctor();
        MsgModeInfoActivity editor = Robolectric.buildActivity(MsgModeInfoActivity.class).setup().get();
        // Three spaces count as empty: a toast appears, the editor stays open, and no template is
        // stored.
        type(editor, R.id.et_msgMode, "   ");
        editor.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals(editor.getString(R.string.ui_input_text), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, server.store().count("templates", "doctorid", doctor.s("acskey")));
    }
}

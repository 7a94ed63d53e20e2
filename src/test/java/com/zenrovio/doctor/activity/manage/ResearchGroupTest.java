/*
 * Walks one research group through create, edit and delete, using CreateGroupActivity both as the
 * creation screen and, when opened from a list row, as the edit screen. The list controller is
 * paused while the create screen runs and resumed after the result is returned, and the resumed
 * list is then checked for the new group. Indicators are chosen on a grid of TargetModel items,
 * which the two helpers locate and tap by position. Each step's effect is checked on the store's
 * groups row.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.group.CreateGroupActivity;
import com.zenrovio.doctor.model.TargetModel;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ResearchGroupTest extends PatientTestBase {

    /** The doctor creates a research group with its indicators, renames it from the list, then deletes it. */
    @Test
    public void createsEditsAndDeletesAGroup() {
        signInOwnDoctor();
        ActivityController<ResearchGroupActivity> c = Robolectric.buildActivity(ResearchGroupActivity.class).setup();
        ResearchGroupActivity groups = c.get();
        // The header's right button opens the creation screen.
        groups.findViewById(R.id.tv_right).performClick();
        // The list is paused while the creation screen is in front, and resumed at the later
        // resume call once the result is back, matching a real round trip.
        c.pause();
        CreateGroupActivity create = (CreateGroupActivity) follow(groups);
        GridView targets = create.findViewById(R.id.ehgv);
        // The indicator grid fills asynchronously, so the loops below would see an empty adapter
        // without this wait.
        waitUntil(() -> targets.getAdapter().getCount() > 0);
        create.findViewById(R.id.tv_right).performClick();
        // An empty name is refused before anything is sent.
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());

        type(create, R.id.et_name, "胰岛素泵组");
        type(create, R.id.et_ps, "泵治疗患者");
        // The loop re-reads the count and the items on each pass, so deselecting inside the loop
        // acts on the same adapter that is being scanned.
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            if (((TargetModel) targets.getAdapter().getItem(i)).isSelected()) {
                tap(targets, i); // clears every preselected indicator but ...
            }
        }
        int bp = index(targets, "M0000000000007");
        tap(targets, bp); // ... blood pressure
        create.findViewById(R.id.tv_right).performClick();
        waitUntil(create::isFinishing);
        Row g = server.store().one("groups", "doctorid", doctor.s("acskey"), "name", "胰岛素泵组");
        // Only the one chosen indicator may remain, and the remark is joined on so both are
        // checked in a single assertion.
        assertEquals("M0000000000007|泵治疗患者", g.s("indicatorids") + "|" + g.s("remark"));

        // The creation screen's result is handed back to the list before it resumes.
        returnResult(create, groups);
        c.resume();
        ListView lv = groups.findViewById(R.id.lv_research_group);
        // The wait ends only when the adapter exists, holds one row, and that row shows the name
        // followed by (0).
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && texts(lv.getAdapter().getView(0, null, lv)).contains("胰岛素泵组(0)"));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item).performClick();
        Activity edit = follow(groups);
        waitUntil(() -> "胰岛素泵组".equals(text(edit, R.id.et_name)));
        // The edit screen must preselect the saved indicator at the same grid position bp found on
        // the creation screen.
        assertTrue(((TargetModel) ((GridView) edit.findViewById(R.id.ehgv)).getAdapter().getItem(bp)).isSelected());
        type(edit, R.id.et_name, "胰岛素泵随访组");
        edit.findViewById(R.id.tv_right).performClick();
        waitUntil(edit::isFinishing);
        // g is the row fetched after creation, and it now shows the new name, so the edit updated
        // that group rather than adding one.
        assertEquals("胰岛素泵随访组", g.s("name"));

        // A fresh screen built from the edit intent is again in edit mode, which is where the
        // delete button acts on this group.
        Activity again = Robolectric.buildActivity(CreateGroupActivity.class, edit.getIntent()).setup().get();
        again.findViewById(R.id.tv_del).performClick();
        // Deletion happens only after the confirm dialog's positive button.
        press(AlertDialog.BUTTON_POSITIVE);
        waitUntil(again::isFinishing);
        assertNull(server.store().one("groups", "acskey", g.s("acskey")));
    }

    /**
     * The position doubles as the id in performItemClick.
     */
    private static void tap(GridView grid, int i) {
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /**
     * Returns the grid position of the indicator id. If it is absent, an AssertionError naming the
     * id is thrown, so a missing indicator fails the test instead of yielding -1.
     */
    private static int index(GridView targets, String indicator) {
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            if (indicator.equals(((TargetModel) targets.getAdapter().getItem(i)).getIndicatorid())) {
                return i;
            }
        }
        throw new AssertionError(indicator);
    }
}

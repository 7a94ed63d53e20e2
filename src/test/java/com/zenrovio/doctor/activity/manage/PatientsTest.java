/*
 * Drives three doctor-side patient flows: the grouped patient list, search by name, and the older
 * detail screen for a patient out of his project. Each test first signs in the doctor and seeds
 * groups and patients as rows in the stub server's store, and only then builds the activity, so
 * the screen loads them over its normal requests. Loading is asynchronous, so every check on
 * screen waits with waitUntil. The screen a tap opens is obtained with follow and checked by type.
 * Its effects are read back from the same store rows.
 */
package com.zenrovio.doctor.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.model.GroupPatient2Model;
import com.zenrovio.stub.server.Row;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PatientsTest extends PatientTestBase {

    /** Tab 3 lists the patients under their project groups; a patient row opens the detail screen his group type calls for. */
    @Test
    public void patientsAreListedByGroupAndOpenTheirDetail() {
        // Sign-in comes first, because the rows added next are owned by this doctor and the list
        // loads that doctor's patients.
        signInOwnDoctor();
        Row ibd = newGroup("肠病随访组", "110");
        Row p = ownPatient(ibd, "userrealname", "林一");
        ownPatient(null, "userrealname", "林二");
        MyPatient2Activity list = Robolectric.buildActivity(MyPatient2Activity.class).setup().get();
        ExpandableListView elv = list.findViewById(R.id.elv);
        waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        // Two groups are expected: the group created above, and the group that receives the
        // patient added with a null group.
        assertEquals(2, a.getGroupCount());
        int g = group(a, "肠病随访组");
        assertEquals(1, a.getChildrenCount(g));
        // A patient added without a group lands under 未分组, which is read from the group model
        // rather than from a row view.
        assertEquals("林二", ((GroupPatient2Model) a.getGroup(group(a, "未分组"))).getPatientlist().get(0).getUserrealname());
        assertTrue(texts(a.getChildView(g, 0, false, null, elv)).contains("林一"));

        // getChildView with a null convertView builds a fresh row, and clicking it goes through
        // the row's own listener, the same one a real tap would use.
        a.getChildView(g, 0, false, null, elv).performClick();
        // The detail is started only after the click's work completes, so the test waits for a
        // started intent before following it.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity detail = follow(list);
        // String.valueOf(detail) is the failure message, so a wrong screen is named in the report.
        assertTrue(String.valueOf(detail), detail instanceof PatientDetailEnteritisActivity);
        waitUntil(() -> texts(detail).contains("林一"));
    }

    /** Searching by name lists the matching patients; a hit opens the patient's detail. */
    @Test
    public void searchFindsAPatientByName() {
        signInOwnDoctor();
        ownPatient(null, "userrealname", "欧阳春");
        ownPatient(null, "userrealname", "欧阳夏");
        // Only one of the three names contains 司马, so one hit is expected. The other two share a
        // different surname and are there to be excluded.
        ownPatient(null, "userrealname", "司马秋");
        PatientSearchActivity search = Robolectric.buildActivity(PatientSearchActivity.class).setup().get();
        type(search, R.id.et_search, "司马");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView lv = ((PullToRefreshListView) search.findViewById(R.id.ptrlv)).getRefreshableView();
        // The adapter count includes the pull-to-refresh header and footer views. For example,
        // with one header and one footer, extra is 2, the wait ends once the count passes 2, and a
        // single hit makes it 3.
        int extra = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
        waitUntil(() -> lv.getAdapter().getCount() > extra);
        assertEquals(extra + 1, lv.getAdapter().getCount());
        // The first patient row sits right after the header views, so its position equals the
        // header count.
        tapRow(lv, lv.getHeaderViewsCount());
        Activity detail = follow(search);
        assertTrue(detail instanceof PatientDetailActivity);
        waitUntil(() -> texts(detail).contains("司马秋"));
    }

    /** A patient who left his project opens the older detail, where the doctor asks him to install the app and moves him to a group. */
    @Test
    public void patientOutOfTheProjectOpensTheOlderDetail() {
        signInOwnDoctor();
        Row g = newGroup("随访组", "1");
        // The status value 4 is what sends this patient's row to NumberPatientActivity instead of
        // a project detail.
        Row p = ownPatient(null, "userrealname", "严出", "userstatus", "4");
        // The link row is fetched once and read again at the end without refetching, so the check
        // relies on the store updating this same Row.
        Row link = server.store().one("links", "doctorid", doctor.s("acskey"), "patientid", p.s("acskey"));
        MyPatient2Activity list = Robolectric.buildActivity(MyPatient2Activity.class).setup().get();
        ExpandableListView elv = list.findViewById(R.id.elv);
        // Exactly two groups are awaited: the empty 随访组 created above, and 未分组, which holds the
        // patient.
        waitUntil(() -> elv.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        a.getChildView(group(a, "未分组"), 0, false, null, elv).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Activity detail = follow(list);
        assertTrue(detail instanceof NumberPatientActivity);

        detail.findViewById(R.id.tv_remind_patient).performClick();
        // The remind request is asynchronous, so the confirming toast is polled for.
        waitUntil(() -> "已发送提醒".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one install remind must exist, so a repeated send would also fail this check.
        assertEquals(1, server.store().count("reminds", "patientid", p.s("acskey"), "kind", "install"));

        detail.findViewById(R.id.tv_group_name).performClick();
        choose("随访组");
        waitUntil(() -> "随访组".equals(text(detail, R.id.tv_group_name)));
        // The group chosen in the dialog must end up as the link's groupid, not only as the label
        // shown.
        assertEquals(g.s("acskey"), link.s("groupid"));
    }
}

/*
 * Searches patients by the text typed into the search box and lists the matches. Each hit opens
 * one of three detail screens chosen by the patient's group type. A search runs only when the
 * keyboard's search action or Enter is pressed with non-blank text. The pull-to-refresh list is
 * used as a plain list, because its pull gestures are turned off.
 */
package com.zenrovio.doctor.activity.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.PatientSearchAdapter;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;

import java.util.ArrayList;

public class PatientSearchActivity extends BaseProtocolActivity implements OnClickListener {
	private ArrayList<PatientModel> list;
	private PatientSearchAdapter adapter;
	private PullToRefreshListView ptrlv;
	private LinearLayout ll_left;
	private EditText et_search;
	private TextView tv_cancel;
	private TextView tv_loading;

	public PatientSearchActivity() {
		super(R.layout.act_my_patient_search);
	}

	@Override
	public void findIds() {
		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
	}

	@Override
	public void initViews() {
		// Disables pulling, so only a submitted search changes the list.
		ptrlv.setMode(Mode.DISABLED);
		ll_left.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		list = new ArrayList<PatientModel>();
		adapter = new PatientSearchAdapter(getApplicationContext(), list);
		ptrlv.setAdapter(adapter);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or a hardware Enter key-down; the key-up of
				// the same press falls through. Returning true consumes the event so the editor
				// does not add a line break.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
					hideKeyboard();
					// Blank or whitespace-only input shows a tip instead of sending a request.
					if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
						getPatientList();
					}else{
						showToast(getResources().getString(R.string.tip_search_name));
					}
					return true;
				}
				return false;
			}
		});

		ptrlv.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions from the inner ListView count its header views, so they are shifted to
				// index into list. A tap on a header gives a negative index and is ignored.
				int pos = position - ((ListView) ptrlv.getRefreshableView()).getHeaderViewsCount();
				if (pos < 0)
					return;
				PatientModel patient = list.get(pos);
				patient.setOwnPatient(true);
				// Group types "110" to "112" open the enteritis detail and "100" to "102" the
				// anemia detail. Any other value, including null, opens the general detail screen.
				if ("110".equals(patient.getGrouptype())
						|| "111".equals(patient.getGrouptype())
						|| "112".equals(patient.getGrouptype())) {
					startActivity(PatientDetailEnteritisActivity.class, patient);
				}else if ("100".equals(patient.getGrouptype())
						|| "101".equals(patient.getGrouptype())
						|| "102".equals(patient.getGrouptype())) {
					startActivity(PatientDetailAnemiaActivity.class, patient);
				}else {
					startActivity(PatientDetailActivity.class, patient);
				}
			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_get_patient_list".equals(model.getRequest_code())) {
			ArrayList<PatientModel> patientList = (ArrayList<PatientModel>) model.getResult();
			// The list is cleared first, so earlier results never stay visible. An empty or null
			// reply then shows tv_loading as the no-results notice.
			list.clear();
			if (patientList == null ||patientList.size() ==0 ) {
				tv_loading.setVisibility(View.VISIBLE);
			}else {
				list.addAll(patientList);
				tv_loading.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	}

	private void getPatientList() {
		// Sends the trimmed search text, with an empty string as the first query argument.
		ProtocolBill.getInstance().getPatientList(this,
				this, "",
				et_search.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_cancel:
			// The keyboard is hidden before finishing so it does not stay open over the previous
			// screen.
			hideKeyboard();
			finish();
			break;
		default:
			break;
		}
	}

}

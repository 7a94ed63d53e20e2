/*
 * Shows a screen where the user types a remark and sends it back to the screen that started it.
 * getIntentData reads a title, a caption, starting text and a length limit from the launch Intent.
 * findIds uses those values to set up the title bar and fields, so getIntentData must run first.
 * Saving returns the trimmed text under the extra "remark" with RESULT_OK.
 */
package com.zenrovio.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.widget.TitleBar;

/*添加备注界面
 * 上面是纯文字的备注显示title
 * 下面是EditText用户自己填写或修改备注信息
 * 右上角是个保存按钮
 * 左上角是返回键
 */
public class RemarksUtil extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener {
	private TextView tv_hint_add_remarks;// 上面的提示是什么类型的备注
	private EditText et_add_remarks;// 用户填写的备注
	
	//传入的参数
	private String remarkActivityTitle;// 界面的title
	private String remarkAboveTitle;// 上面的提示是什么类型的备注
	private String remarkEditHint;// 用户填写的备注
	/**
	 * Applied in findIds as an InputFilter.LengthFilter. A missing extra defaults to 0, which
	 * means no limit.
	 */
	private int remarkEditLength;// 用户填写的备注有限制个数,传入0或小于0即不限制

	public RemarksUtil() {
		super(R.layout.act_add_remarks);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// Both title extras must be supplied, because findIds calls trim on them and would throw
		// NullPointerException on null.
		remarkActivityTitle = getIntent().getStringExtra("remarkActivityTitle");
		remarkAboveTitle = getIntent().getStringExtra("remarkAboveTitle");
		remarkEditHint = getIntent().getStringExtra("remarkEditHint");
		remarkEditLength = getIntent().getIntExtra("remarkEditLength",0);
	}

	@Override
	public void findIds() {
		titleBar = new TitleBar(this, remarkActivityTitle.trim());
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		titleBar.setTv_right("保存", this);
		et_add_remarks = (EditText) findViewById(R.id.et_add_remarks);
		tv_hint_add_remarks = (TextView) findViewById(R.id.tv_hint_add_remarks);

        // A blank caption hides the caption view instead of leaving empty space.
        if (remarkAboveTitle.trim().length() > 0) {
            tv_hint_add_remarks.setText(remarkAboveTitle);
        } else {
            tv_hint_add_remarks.setVisibility(View.GONE);
        }

        // The passed text becomes the field's editable content, not a hint, so saving without
        // changes returns that text.
        et_add_remarks.setText(remarkEditHint);
		if (remarkEditLength > 0)
			et_add_remarks.setFilters(new InputFilter[] { new InputFilter.LengthFilter(remarkEditLength) });
	}

	@Override
	public void initViews() {

	}

	@Override
	public void onTaskSuccess(BaseModel result) {

	}

	@Override
	public void onTaskFail(BaseModel result) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both left-side ids close the screen without calling setResult, so the caller receives
		// RESULT_CANCELED.
		case R.id.ll_left:
		case R.id.tv_left:
			hideKeyboard();
			finish();
			break;
		case R.id.tv_right:
			// Whitespace-only input counts as empty and keeps the screen open with a toast. On
			// success the keyboard is hidden before finish and once more after the branch.
			if(et_add_remarks.getText().toString().trim().length() > 0){
				Intent it = new Intent();
				it.putExtra("remark", et_add_remarks.getText().toString().trim());
				setResult(Activity.RESULT_OK, it);
				hideKeyboard();
				finish();
			}else{
				ToastUtil.toastShortShow(this, "请填写备注内容");
			}
			hideKeyboard();
			break;
		} 
	}
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

}

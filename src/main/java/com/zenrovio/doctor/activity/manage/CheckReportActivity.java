package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.ThreeTiApplication;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.ReportModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 检查报告
 */
public class CheckReportActivity extends BaseProtocolActivity implements
		RequestCodeSet, View.OnClickListener, AppConfig {

	private LinearLayout ll_report;
	private View dialog_view;
	private ArrayList<ReportModel> list_report;
	private ArrayList<String> imgs;
	private DisplayImageOptions option;
	private Dialog dialog_report;
	private ImageView iv_left;
	private ImageView iv_report;
	private String reportids = null;
	private String patientId;

	public CheckReportActivity() {
		super(R.layout.act_check_report);
	}

	@Override
	public void findIds() {
		patientId=(String) getIntent().getSerializableExtra("data");
		option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_list_default_icon)
		.showImageOnFail(R.drawable.ic_list_default_icon)
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		titleBar=new TitleBar(this, "检查报告");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		ll_report=(LinearLayout) findViewById(R.id.ll_report);
	}

	@Override
	public void initViews() {
		list_report=new ArrayList<ReportModel>();
		imgs=new ArrayList<String>();
		initReport();
		ProtocolBill.getInstance().getReportList(this, this, patientId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_save:
			if(reportids!=null)
			{
				// Drops the last character of reportids before sending.
				reportids=reportids.substring(0, reportids.length()-1);
				ProtocolBill.getInstance().recordReport(this, this, patientId,imgs,reportids);
			}else{
				// With no report ids and no images, saving only closes the screen and sends
				// nothing.
				if(imgs.size()!=0){
					ProtocolBill.getInstance().recordReport(this, this, patientId, imgs,null);
				}else {
					finish();
				}
			}
			break;
		case R.id.iv_left:
			dialog_report.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		String request_code = baseModel.getRequest_code();
		if ("rq_get_report".equals(request_code)) {// 获取患者检查报告
			ArrayList<ReportModel> list = (ArrayList<ReportModel>) baseModel
					.getResult();
			// A null or empty result leaves the rows already shown unchanged.
			if (list == null || list.size() == 0) {
			} else {
				list_report.clear();
				list_report.addAll(list);
				updateReport();
			}
		} else if ("rq_record_report".equals(request_code)) {// 录入患者报告
			showToast("操作成功");
			finish();
		}
	}

	/**
	 * Lays the reports out in rows of four. For example, 9 reports give lineCount 3 and num 1, so
	 * the last row holds one cell. 8 reports give lineCount 2 and num 0, and every row is full.
	 */
	private void updateReport() {
		int lineCount = list_report.size() / 4 + 1;
		int num = list_report.size() % 4;
		if (num == 0) {
			lineCount--;
		}
		ll_report.removeAllViews();
		// Only true for an empty list; the rows were already cleared above, so nothing is shown.
		if (lineCount == 0 && num == 0) {
			return;
		}
		for (int i = 0; i < lineCount; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(Gravity.FILL_HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				View inflate = LayoutInflater.from(this).inflate(
						R.layout.ll_item_check_report, null);
				// The cell width is a quarter of the screen width minus dim40. The picture side
				// uses dim110 instead, so the square thumbnail is narrower than its cell.
				int width = (ThreeTiApplication.getInstance().getmWidth() - getResources()
						.getDimensionPixelOffset(R.dimen.dim40)) / 4;
				int widthpic = (ThreeTiApplication.getInstance().getmWidth() - getResources()
						.getDimensionPixelOffset(R.dimen.dim110)) / 4;
				inflate.setLayoutParams(new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView tv_report_date = (TextView) inflate
						.findViewById(R.id.tv_report_date);
				ImageView iv_report_pic = (ImageView) inflate
						.findViewById(R.id.iv_report_pic);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						widthpic, widthpic);
				layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
				layoutParams.setMargins(0, 70, 0, 0);
				iv_report_pic.setLayoutParams(layoutParams);
				// i*4+j stays inside the list because the break below stops the last, partial row
				// after num cells.
				final ReportModel model = list_report.get(i*4+j);
				String uri;
				// A report with no reportid keeps bpicurl as the whole uri. Others get IMAGE_URL
				// put in front.
				if(model.getReportid()==null){
					 uri=model.getBpicurl();
				}else {
					 uri=IMAGE_URL +model.getBpicurl();
				}
				// Only the first 10 characters of the date are shown. Null or shorter values are
				// shown unchanged.
				if (model.getAdddate() != null && model.getAdddate().length() > 10) {
					tv_report_date.setText(model.getAdddate().substring(0, 10));
				} else {
					tv_report_date.setText(model.getAdddate());
				}
				
				imageLoader.displayImage(uri, iv_report_pic, option);
				// A final copy is needed so the anonymous listener can use it.
				final String uris=uri;
				iv_report_pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						imageLoader.displayImage(uris,iv_report,option);
						startActivity(ImageViewActivity.class, uris);
					}
				});
				ll.addView(inflate);
				if (i == lineCount - 1) {
					if (j == num - 1) {
						break;
					}
				}
			}
			ll_report.addView(ll);
		}
	}
	/**
	 * Builds the enlarge dialog once. iv_left inside it closes the dialog through onClick.
	 */
	private void initReport() {
		dialog_view=LayoutInflater.from(this).inflate(R.layout.dialog_check_report, null);
		iv_left=(ImageView) dialog_view.findViewById(R.id.iv_left);
		iv_report=(ImageView) dialog_view.findViewById(R.id.iv_report);
		iv_left.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialog_view);
		dialog_report = builder.create();
	}
}

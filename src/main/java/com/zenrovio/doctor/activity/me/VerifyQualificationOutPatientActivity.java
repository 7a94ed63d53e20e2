/*
 * Lets the user fill six credential image slots by camera or gallery, shrink each picture to a
 * small JPEG, preview it, and submit the saved paths. Tapping a slot records its number in
 * imagetype and shows a shared chooser dialog. The dialog starts the camera (request 7) or a
 * picker (request 2), and onActivityResult compresses the result, saves it under a new name, and
 * stores that path in the slot field chosen by imagetype. The finish button runs validate, which
 * fills imgs, then sends them through ProtocolBill. Replies come back in onTaskSuccess.
 */
package com.zenrovio.doctor.activity.me;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.home.RichTextActivity;
import com.zenrovio.doctor.activity.login.ImageViewActivity;
import com.zenrovio.doctor.activity.manage.PatientChatActivity;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.RichTextModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.SPUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class VerifyQualificationOutPatientActivity extends BaseProtocolActivity implements View.OnClickListener {

	/**
	 * The six upload slots map to imagetype "1" to "6"; the im_case views only open sample images
	 * and store nothing.
	 */
	private ImageView  iv_upload_license_1,
	iv_upload_license_2,
	iv_upload_license_3,
	iv_upload_license_4,
	iv_upload_license_5,
	iv_upload_license_6,im_case_1,
	im_case_3, im_case_4, im_case_5;
	private TextView tv_phone_num, tv_finish, tv_skip;
	private LinearLayout ll_call;
	private Uri imageUri;
	/**
	 * filetemp1 to filetemp6 each hold the saved compressed path for one slot and stay null until
	 * that slot is filled; filetemp is the most recently saved file, and filename carries the
	 * camera capture name between launch and result.
	 */
	private String filetemp, imagetype, filename, filetemp1 = null, filetemp2 = null,
			filetemp3 = null, filetemp4 = null, filetemp5 = null, filetemp6 = null;
	private static final String FILE_PATH = "/sdcard/gone.jpg";
	private UserModel user;
	/**
	 * Rebuilt from the slot fields by validate on every submit.
	 */
	private ArrayList<String> imgs;
	/**
	 * Built once in initViews and shared by all six slots; each tap creates and shows a new dialog
	 * from it.
	 */
	AlertDialog.Builder builder;

	public VerifyQualificationOutPatientActivity() {
		super(R.layout.act_upload_license_op);
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		// Replies are told apart by request code: the rich text reply opens a viewer titled as the
		// service agreement, and the certificate reply toasts and closes the screen; other codes
		// are ignored.
		if (baseModel.getRequest_code().equals("rq_get_rich_text")) {
			RichTextModel model = (RichTextModel) baseModel.getResult();
			if (model!=null) {
				model.setTitle("医生服务协议");
				startActivity(RichTextActivity.class, model);
			}
		}else if(baseModel.getRequest_code().equals("rq_edit_cert")){
			showToast("提交成功");
			finish();
		}
	}

	@Override
	public void findIds() {
		iv_upload_license_1 = (ImageView) findViewById(R.id.iv_upload_license_1);
		iv_upload_license_1.setOnClickListener(this);
		iv_upload_license_2 = (ImageView) findViewById(R.id.iv_upload_license_2);
		iv_upload_license_2.setOnClickListener(this);
		iv_upload_license_3 = (ImageView) findViewById(R.id.iv_upload_license_3);
		iv_upload_license_3.setOnClickListener(this);
		iv_upload_license_4 = (ImageView) findViewById(R.id.iv_upload_license_4);
		iv_upload_license_4.setOnClickListener(this);
		iv_upload_license_5 = (ImageView) findViewById(R.id.iv_upload_license_5);
		iv_upload_license_5.setOnClickListener(this);
		iv_upload_license_6 = (ImageView) findViewById(R.id.iv_upload_license_6);
		iv_upload_license_6.setOnClickListener(this);
		tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		im_case_1 = findViewById(R.id.im_case_1);
		im_case_1.setOnClickListener(this);
		im_case_3 = findViewById(R.id.im_case_3);
		im_case_3.setOnClickListener(this);
		im_case_4 = findViewById(R.id.im_case_4);
		im_case_4.setOnClickListener(this);
		im_case_5 = findViewById(R.id.im_case_5);
		im_case_5.setOnClickListener(this);
		// Fills the support number shown in the call row; tapping ll_call goes through tel().
		tv_phone_num.setText(getTel());

		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		// The skip button is hidden and gets no listener, so its onClick branch is not reached
		// from this view.
		tv_skip.setVisibility(View.GONE);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		imgs=new ArrayList<>();
		user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
		titleBar = new TitleBar(this, getResources().getString(
				R.string.ui_Verification));
		// Registers this activity as the click handler for the left title icon.
		titleBar.setIv_left(R.drawable.btn_title_left, this);

		{
			builder = new AlertDialog.Builder(this);
			String[] items = {"拍照", "从手机相册选择"};
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					// A millisecond timestamp plus ".jpg" is made for both choices, but only the
					// camera branch uses it as the capture file name.
					filename = System.currentTimeMillis() + ".jpg";
					switch (which) {
						case 0:
							try {
								Intent intent = ImageUtil.takePhoto(VerifyQualificationOutPatientActivity.this,
										AppConfig.DIR_IMG + File.separator + filename);
								// Request code 7 marks a camera result; if no camera app can
								// handle the intent, a toast is shown instead.
								startActivityForResult(intent, 7);
							} catch (ActivityNotFoundException anf) {
								Toast.makeText(VerifyQualificationOutPatientActivity.this,
										"摄像头尚未准备好", Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							Intent intent;
							// On KitKat and later the document picker is used, with the openable
							// category so only streams that can be opened are offered; older
							// versions use ACTION_PICK.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
							} else {
								intent = new Intent(Intent.ACTION_PICK);
							}
							intent.setType("image/*");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								intent.putExtra("return-data", true);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
							}
							// Request code 2 marks a gallery result.
							startActivityForResult(intent, 2);
							break;

					}
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// imagetype and filename are saved because the activity may be recreated while the camera
		// or picker is open; without them the result could not find its slot or the captured file.
		outState.putString("imagetype", imagetype);
		outState.putString("filename", filename);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imagetype = savedInstanceState.getString("imagetype");
		filename = savedInstanceState.getString("filename");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//得到图片的全路径
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the slot keeps its previous image.
		if (resultCode == RESULT_OK) {
			Bitmap bm = null;
			String picPath = "";
			switch (requestCode) {

				case 2:
					if (data != null) {
						imageUri = data.getData();
						// The content URI is turned into a file path, using a different helper
						// before and after KitKat.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							picPath = ImageUtil.getPath(getApplicationContext(), imageUri);
						} else {
							picPath = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
						}
					}
					if ((imageUri = Uri.parse("file://" + picPath)) == null) {
						break;
					}
					filename = picPath;
					//如果是直接从相册获取
					bm = ImageUtil.compressBySize(picPath, 320, 480);// 小图片
					// A fresh timestamp name means each pick writes its own file and never
					// overwrites another slot's image.
					filetemp = AppConfig.DIR_IMG + System.currentTimeMillis()
							+ ".jpg";
					// A failed save leaves the slot as it was.
					try {
						ImageUtil.saveFile(bm, filetemp);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// imagetype must be set before a result arrives, since a switch on a null
					// String throws. For example, tapping iv_upload_license_3 sets "3", so the new
					// path goes into filetemp3 and the preview goes to iv_upload_license_3. An
					// unmatched value changes no slot.
					switch (imagetype)
					{
						case "1":
							//执业证书或从业证明
							if (filetemp1 == null) {
								filetemp1 = filetemp;
							} else {
								filetemp1 = null;
								filetemp1 = filetemp;
							}
							// The preview loads the saved compressed file, not the original
							// picture.
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_1);
							break;
						case "2":
							//执业证书或职业证影印本
							if (filetemp2 == null) {
								filetemp2 = filetemp;
							} else {
								filetemp2 = null;
								filetemp2 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_2);
							break;
						case "3":
							//身份证正面照片
							if (filetemp3 == null) {
								filetemp3 = filetemp;
							} else {
								filetemp3 = null;
								filetemp3 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_3);
							break;
						case "4":
							//身份证反面照片
							if (filetemp4 == null) {
								filetemp4 = filetemp;
							} else {
								filetemp4 = null;
								filetemp4 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_4);
							break;
						case "5":
							//职称证书
							if (filetemp5 == null) {
								filetemp5 = filetemp;
							} else {
								filetemp5 = null;
								filetemp5 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_5);
							break;
						case "6":
							//工作证
							if (filetemp6 == null) {
								filetemp6 = filetemp;
							} else {
								filetemp6 = null;
								filetemp6 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_6);
							break;
					}

					break;
				case 7:
					// The camera wrote to DIR_IMG plus the name made when the dialog was tapped,
					// restored from saved state if the activity was recreated.
					picPath = AppConfig.DIR_IMG + filename;
					if ((imageUri = Uri.parse("file://" + picPath)) == null) {
						break;
					}
					// filename now holds the full path; the next dialog tap replaces it with a new
					// name.
					filename = picPath;
					bm = ImageUtil.compressBySize(picPath, 320, 480);// 小图片
					filetemp = AppConfig.DIR_IMG + System.currentTimeMillis()
							+ ".jpg";
					try {
						ImageUtil.saveFile(bm, filetemp);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Uses the same slot mapping as the gallery branch, so both sources fill slots
					// the same way.
					switch (imagetype)
					{
						case "1":
							//执业证书或从业证明
							if (filetemp1 == null) {
								filetemp1 = filetemp;
							} else {
								filetemp1 = null;
								filetemp1 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_1);
							break;
						case "2":
							//执业证书或职业证影印本
							if (filetemp2 == null) {
								filetemp2 = filetemp;
							} else {
								filetemp2 = null;
								filetemp2 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_2);
							break;
						case "3":
							//身份证正面照片
							if (filetemp3 == null) {
								filetemp3 = filetemp;
							} else {
								filetemp3 = null;
								filetemp3 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_3);
							break;
						case "4":
							//身份证反面照片
							if (filetemp4 == null) {
								filetemp4 = filetemp;
							} else {
								filetemp4 = null;
								filetemp4 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_4);
							break;
						case "5":
							//职称证书
							if (filetemp5 == null) {
								filetemp5 = filetemp;
							} else {
								filetemp5 = null;
								filetemp5 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_5);
							break;
						case "6":
							//工作证
							if (filetemp6 == null) {
								filetemp6 = filetemp;
							} else {
								filetemp6 = null;
								filetemp6 = filetemp;
							}
							ImageLoader.getInstance().displayImage("file://" + filetemp,
									iv_upload_license_6);
							break;
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ll_left:
				finish();
				break;
			// The four sample buttons pass "1" to "4" to the image viewer, so im_case_3 shows
			// sample "2".
			case R.id.im_case_1:
				startActivity(ImageViewActivity.class, "1");
				break;
			case R.id.im_case_3:
				startActivity(ImageViewActivity.class, "2");
				break;
			case R.id.im_case_4:
				startActivity(ImageViewActivity.class, "3");
				break;
			case R.id.im_case_5:
				startActivity(ImageViewActivity.class, "4");
				break;
			case R.id.tv_finish:
				if (validate()) {
					// imgs is filled by validate just before the call; success comes back in
					// onTaskSuccess as rq_edit_cert.
					ProtocolBill.getInstance().editCertImg(this,this,imgs);
				}
				break;
			case R.id.tv_skip:
				startActivity(PatientChatActivity.class);
				finish();
				break;
			case R.id.ll_call:
				tel();
				break;

			case R.id.iv_upload_license_1:
				// The slot number must be stored before the dialog shows, because the later result
				// relies on it to pick the field and preview.
				imagetype = "1";
				builder.create().show();
				break;
			case R.id.iv_upload_license_2:
				imagetype = "2";
				builder.create().show();
				break;
			case R.id.iv_upload_license_3:
				imagetype = "3";
				builder.create().show();
				break;
			case R.id.iv_upload_license_4:
				imagetype = "4";
				builder.create().show();
				break;
			case R.id.iv_upload_license_5:
				imagetype = "5";
				builder.create().show();
				break;
			case R.id.iv_upload_license_6:
				imagetype = "6";
				builder.create().show();
				break;
		}
	}
	/**
	 * Checks four rules in order and stops at the first that fails, showing its toast: slot 1 or
	 * 2, then slot 3, then slot 4, then slot 5 or 6. If all pass, every non-empty path is added in
	 * slot order; for example, slots 1, 3, 4 and 6 filled gives imgs of four paths in that order.
	 */
	private boolean validate()
	{
		// Clearing first stops a repeated submit from sending duplicate paths.
		imgs.clear();
		if (TextUtils.isEmpty(filetemp1)&&TextUtils.isEmpty(filetemp2))
		{
			showToast("请上传执业证书或从业证明！");
			return false;
		}

		if (TextUtils.isEmpty(filetemp3))
		{
			showToast("请上传身份证正面照片！");
			return false;
		}

		if (TextUtils.isEmpty(filetemp4))
		{
			showToast("请上传身份证反面照片！");
			return false;
		}
		if (TextUtils.isEmpty(filetemp5)&&TextUtils.isEmpty(filetemp6))
		{
			showToast("请上传职称证或工牌照片！");
			return false;
		}

		if(!TextUtils.isEmpty(filetemp1))
		{
			imgs.add(filetemp1);
		}if(!TextUtils.isEmpty(filetemp2))
		{
			imgs.add(filetemp2);
		}if(!TextUtils.isEmpty(filetemp3))
		{
			imgs.add(filetemp3);
		}if(!TextUtils.isEmpty(filetemp4))
		{
			imgs.add(filetemp4);
		}if(!TextUtils.isEmpty(filetemp5))
		{
			imgs.add(filetemp5);
		}if(!TextUtils.isEmpty(filetemp6))
		{
			imgs.add(filetemp6);
		}

		return true;
	}
}

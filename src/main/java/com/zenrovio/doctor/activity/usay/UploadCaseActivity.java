/*
 * Lets the user shoot or pick one case photo, shows it in a grid and uploads it as a multipart
 * POST. A grid tap opens the source dialog, which starts the camera (request 7) or the photo
 * picker (request 888). onActivityResult only stores the returned paths, and onResume passes them
 * to getImage, which writes an upload copy through saveBitmap and shows a thumbnail. The send
 * button runs uploadFile on a background thread; a response containing "完成" opens the success web
 * page. data and allIamgPath stay index-aligned, flag marks a grid without the add tile, and every
 * written file is deleted in onDestroy.
 */
package com.zenrovio.doctor.activity.usay;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.GridViewAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.FileSizeUtil;
import com.zenrovio.doctor.utils.ImageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadCaseActivity extends BaseProtocolActivity implements View.OnClickListener, AppConfig {

	private GridView mGridView;
	private Button bt_send;
	/**
	 * Grid items: one thumbnail per added image in order, followed by the add-picture tile while
	 * it is shown. Index i matches allIamgPath index i, which removal relies on.
	 */
	private List<Bitmap> data = new ArrayList<Bitmap>();
	/**
	 * Absolute paths of the JPEGs written by saveBitmap. Each becomes one file part of the upload,
	 * and its size caps the picker at 1 - size photos.
	 */
	private List<String> allIamgPath = new ArrayList<String>();
	/**
	 * Every file saveBitmap has written, kept even after its thumbnail is removed, so onDestroy
	 * can delete them all.
	 */
	public List<File> files = new ArrayList<File>();
	private String filename;
	private InputMethodManager imm;
	/**
	 * True once getImage has dropped the add tile. Taps on any position then offer removal instead
	 * of the picker.
	 */
	private boolean flag;
	private Bitmap bitmap;
	private Bitmap newBp;
	private Bitmap defualtBp;
	private Bitmap mBitmap1;
	/**
	 * Set by the source chosen in the dialog. It decides whether saveBitmap overwrites the
	 * captured file or writes a new copy, and whether the thumbnail is rotated.
	 */
	private boolean isFromCamera;
	private int imgDoneNum;
	private int imgsAllNum;
	private String photoPath;
	private Uri imageUri;
	private GridViewAdapter adapter;
	protected CustomDialog dialog;
	private UserModel user;
	private boolean isSending;
	private String photoPath1;
	private String fromWho;
	/**
	 * findIds replaces this with the "data" extra. If it contains "indoor61", the indoor endpoint
	 * and success page are used.
	 */
	private String fromURL = "";
	private TeachTemplateModel teachTemplateModel;
	/**
	 * Paths returned by the photo picker. onResume loads them and then clears the list.
	 */
	private ArrayList<String> mResults;

	public UploadCaseActivity() {
		super(R.layout.activity_upload_case);
	}

	@Override
	public void findIds() {
		fromURL = getIntent().getStringExtra("data");

		bt_send = (Button) findViewById(R.id.bt_send);
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		bt_send.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gridView);
		user = getNowUser();
		// Not cancelable, so the progress dialog can't be dismissed while an upload runs. Only the
		// UI-thread callbacks after the upload close it.
		dialog = new CustomDialog(UploadCaseActivity.this, R.style.themedialog, "正在发布中...", R.anim.theme_dialog);
		dialog.setCancelable(false);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		fromWho = getIntent().getStringExtra("from");
	}

	@Override
	public void initViews() {
		// The add tile starts as the only item, so position 0, which equals data.size() - 1, opens
		// the source dialog on the first tap.
		defualtBp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bt_add_picture);
		data.add(defualtBp);
		adapter = new GridViewAdapter(getApplicationContext(), data, mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the last item while the add tile is present opens the source dialog.
				// With flag set, the last item is a thumbnail, so that tap and any tap on an
				// earlier item ask to remove it.
				if (position == data.size() - 1 && !flag) {
					// 选择图片
					showSelectImageDialog();
				} else if (flag) {
					showDelImageDialog(position);
				} else if (position != data.size() - 1) {
					showDelImageDialog(position);
				}
			}

		});
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// A long press never opens the source dialog; it only offers removal of
				// thumbnails, never of the add tile.
				if (flag) {
					showDelImageDialog(position);
				} else if (position != data.size() - 1) {
					showDelImageDialog(position);
				}
				return true;
			}
		});
	}

	private void showSelectImageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UploadCaseActivity.this);
		builder.setItems(new String[] { "立即拍摄 ", "从相册中选取" }, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Reset so a filename from an earlier camera choice isn't reused.
				imageUri = null;
				filename = "";
				switch (which) {
				// 相机获取
				case 0:
				
					// The shot is written under DIR_IMG, so this option needs mounted external
					// storage. Request code 7 is matched in onActivityResult.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						isFromCamera=true;
						filename = System.currentTimeMillis() + ".jpg";
						try {
							startActivityForResult(
									ImageUtil.takePhoto(UploadCaseActivity.this, DIR_IMG + File.separator + filename),
									7);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(UploadCaseActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UploadCaseActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
					}
					break;
				// 本地图库获取
				case 1:
					
					// Without the storage permission, only the permission dialog appears and the
					// picker stays closed. Its callback does nothing, so the user must choose the
					// album again after granting.
					if (ActivityCompat.checkSelfPermission(UploadCaseActivity.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						PermissionDialog.show(UploadCaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
								"【储存】", new PermissionDialog.PermissionComplete() {
									@Override
									public void onRequestComplete(boolean success) {

									}
								});
						return;
					} else {
						isFromCamera=false;
						if (mResults != null) {
							mResults.clear();
						}
						PhotoPickerIntent intent = new PhotoPickerIntent(UploadCaseActivity.this);
						// Gives 1 with no image recorded and 0 with one, so at most one image can
						// be picked.
						intent.setPhotoCount(1-allIamgPath.size());
						intent.setShowCamera(false);
						startActivityForResult(intent, 888);
					}
					break;
				}
			}
		}).create().show();
	}

	protected void showDelImageDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(UploadCaseActivity.this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Removing the same index from both lists keeps thumbnails and upload paths
				// aligned. The written file stays in files until onDestroy.
				data.remove(position);
				allIamgPath.remove(position);
				// Removing the only thumbnail empties the grid, so the tile is restored: [thumb]
				// becomes [] and then [add]. flag resets, so the next tap on position 0 opens the
				// source dialog.
				if (data.size() == 0 && flag) {
					data.add(defualtBp);
				}
				flag = false;
				adapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 carries a content Uri, and its file path is read from the MediaStore DATA
		// column. A failure is only printed, and photoPath is left unchanged.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (data != null) {
				ContentResolver resolver = getContentResolver();
				// 获得图片的路径
				try {
					Cursor cursor = managedQuery(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					photoPath = cursor.getString(nameColumn);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			// The camera wrote to the file named when the shot was requested, so its path is
			// rebuilt from DIR_IMG and filename.
			photoPath = new File(DIR_IMG + File.separator + filename).getAbsolutePath();
		}else if(requestCode==888&&resultCode==RESULT_OK){
			if (data != null) {
				// Only stored here. The bitmaps are made in onResume, which Android calls after
				// delivering the result.
				mResults = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}			 
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// getImage nulls photoPath afterward, so a later resume doesn't add the same image twice.
		if (!TextUtils.isEmpty(photoPath)) {
			getImage(photoPath);
		}
		if(mResults!=null&&mResults.size()>0){
			for(String path : mResults){
				getImage(path);
			}	
		}
		if(mResults!=null)mResults.clear();

	}

	/**
	 * Turns a picked or captured file into two bitmaps: an upload copy of at most 720x1280 saved
	 * through saveBitmap, and a 300x300 thumbnail for the grid. The copy is rotated by the EXIF
	 * degree, and so is the thumbnail unless it is decoded from a camera shot, which saveBitmap
	 * has already overwritten upright, so the stored file and the preview stand upright.
	 */
	private void getImage(String path) {
		int degree = BitmapUtil.readPictureDegree(path);

		this.photoPath1 = path;
		mBitmap1 = BitmapUtil.decodeSampledBitmapFromFd(path, 720, 1280);
		// Source width and height are read before rotating, because createBitmap takes them as the
		// region to copy.
		int imgWidth = mBitmap1.getWidth();
		int imgHeight = mBitmap1.getHeight();
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			mBitmap1 = Bitmap.createBitmap(mBitmap1, 0, 0, imgWidth, imgHeight, m, true);
			SystemClock.sleep(200);
			saveBitmap(mBitmap1);
		} else {

			SystemClock.sleep(200);
			saveBitmap(mBitmap1);
		}

		bitmap = BitmapUtil.decodeSampledBitmapFromFd(path, 300, 300);

		if (degree != 0 && !isFromCamera) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			newBp = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		} else {
			newBp = BitmapUtil.decodeSampledBitmapFromFd(path, 300, 300);
		}
		// Replaces the add tile with the new thumbnail and appends the tile again: [add] becomes
		// [thumb, add].
		data.remove(data.size() - 1);
		data.add(newBp);
		data.add(defualtBp);
		photoPath = null;
		// After those two additions data has at least two items, so this branch runs. The tile is
		// dropped again, [thumb, add] becomes [thumb], and flag records that the grid holds no add
		// tile.
		if (data.size() >= 1) {
			data.remove(data.size() - 1);
			flag = true;
		} else {
			flag = false;
		}
		adapter.notifyDataSetChanged();

	}

	public synchronized void saveBitmap(Bitmap bitmap) {
		File f;
		// The camera file is overwritten in place with the resized, rotated copy, so its own path
		// is the one uploaded and later deleted.
		if(isFromCamera){
			f= new File(photoPath1);
			if(f.exists()){
				f.delete();
			}
			Log.e("pathafter1",f.getAbsolutePath());
			allIamgPath.add(f.getAbsolutePath());
		}else{
			// A picked image gets a new copy named by the current milliseconds plus a random 0–99
			// with no separator. For example, 1234 ms and 56 give "123456.jpg".
			filename = System.currentTimeMillis() + ((int) (Math.random() * 100)) + ".jpg";

			f = new File(DIR_IMG + File.separator + filename);
			// The path is recorded before the write and stays recorded even if the write below
			// throws.
			allIamgPath.add(f.getAbsolutePath());
			Log.e("pathafter2",f.getAbsolutePath());
		}

		try {

			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			Log.e("out", FileSizeUtil.getFileOrFilesSize(f.getAbsolutePath(), 2) + "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Added after the write attempt whatever its outcome, so onDestroy removes the file.
		this.files.add(f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			if (allIamgPath.size() > 0) {
				// isSending blocks a second upload from repeated taps. It is reset on the UI
				// thread by uploadFile's result callback or by the error handler below.
				if (isSending) {
					return;
				}
				isSending = true;
				dialog.show();
				// Network work runs off the UI thread. An exception from uploadFile lands in the
				// catch, which returns to the UI thread to close the dialog and allow another try.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							uploadFile();
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (dialog != null) {
										dialog.dismiss();
									}
									showToast("上传出错");
									isSending = false;
								}
							});
						}
					}
				}).start();
			} else {
				showToast("至少上传一张照片！");
			}
			break;
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void uploadFile() throws Exception {
		// This boundary must match the one in the Content-Type header set below.
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
				"----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset()); // 文件传输
		InputStream is;

		mpEntity.addPart("userid", new StringBody(user.getUserid(), Charset.forName("UTF-8")));
		if (allIamgPath != null && allIamgPath.size() != 0) {
			for (int i = 0; i < allIamgPath.size(); i++) {
				// Each image is sent as a "file" part followed by a "filename" part holding its
				// index as text, such as "0" for the first.
				mpEntity.addPart("file", new FileBody(new File((allIamgPath.get(i)))));
				mpEntity.addPart("filename", new StringBody(i + ""));
				Log.e("out", FileSizeUtil.getFileOrFilesSize(new File(allIamgPath.get(i)).getAbsolutePath(), 2) + "");
				Log.e("out", allIamgPath.get(i));
			}
		}
		HttpPost post = new HttpPost(HEAD_NEW_URL + "enteritisusay/uploadcase");
		// An "indoor61" source URL routes the post to the indoor case endpoint instead of the
		// default one.
		if (fromURL.contains("indoor61")) {
			post = new HttpPost(HEAD_NEW_URL + "indoorcase/uploadcase");
		}

		post.setEntity(mpEntity);

		post.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
		DefaultHttpClient client = new DefaultHttpClient();
		final StringBuffer buffer = new StringBuffer();
		try {
			HttpResponse response = client.execute(post);
			// 收到返回的信息
			is = response.getEntity().getContent();
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			try {
				String line = "";
				// readLine drops line breaks, so the buffer holds the body as one line. Only
				// containment is tested later.
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
			} finally {
				in.close();
			}
		} finally {
			// Shutting down in finally closes connections whether execute or reading throws; the
			// exception then reaches onClick's catch.
			client.getConnectionManager().shutdown();
		}
		System.out.println("上传收到的返回：" + buffer.toString());
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				isSending = false;
				if (dialog != null) {
					dialog.dismiss();
				}
				// Success is recognized only by "完成" in the response; anything else shows the
				// error toast. On success, the activity finishes and opens the success page with
				// the doctor id, chosen by the same "indoor61" check.
				if (buffer.toString().contains("完成")) {
					finish();
					String url = "https://wx.casehub.example/activity/enteritisusay/view/uploadcasesuccess.html?displaysharelink=f&usertype=1&userid="
							+ getDoctorId();
					if (fromURL.contains("indoor61")) {
						url = "https://wx.casehub.example/activity/indoor61/view/uploadcasesuccess.html?displaysharelink=f&usertype=1&userid="
								+ getDoctorId();
					}
					startActivity(USayWebActivity.class, url);

				} else {
					showToast("上传出错");
				}
			}
		});

	}

	@Override
	public void onTaskSuccess(BaseModel obj) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the latest bitmaps held in these fields are recycled.
		if (mBitmap1 != null) {
			mBitmap1.recycle();
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (newBp != null) {
			newBp.recycle();
		}
		// Deletes every file saveBitmap wrote, including overwritten camera shots, whether it was
		// uploaded or not.
		if (files != null && files.size() > 0) {
			for (File file : files) {
				file.delete();
			}
		}
	}

}

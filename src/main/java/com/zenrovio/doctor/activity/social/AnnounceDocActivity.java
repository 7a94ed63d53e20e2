/*
 * Composes and publishes a post made of text, up to three images and an optional teaching
 * template, and sends them as one multipart HTTP POST. Tapping the grid's trailing add tile opens
 * a camera or gallery chooser. onActivityResult only records the returned paths; onResume then
 * passes each one through getImage, which rescales, rotates and saves the image via saveBitmap and
 * inserts its thumbnail. The thumbnail list data and the saved-path list allIamgPath stay
 * index-aligned, so removing an image must remove the same position from both. Sending runs
 * uploadFile on a worker thread and posts every UI change back with runOnUiThread, and onDestroy
 * deletes the files saveBitmap wrote.
 */
package com.zenrovio.doctor.activity.social;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.teach.TeachTemplateActivity;
import com.zenrovio.doctor.adapter.GridViewAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.TeachTemplateModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.FileSizeUtil;
import com.zenrovio.doctor.utils.FileUtil;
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

/**
 * 医生发布动态
 */
public class AnnounceDocActivity extends BaseProtocolActivity implements View.OnClickListener, AppConfig {
	private Button bt_send;
	private EditText et_content;
	private LinearLayout ll_teachtemplate;
	private GridView mGridView;//网格显示缩略图
	/**
	 * Grid source: one thumbnail per saved image, in the same order as allIamgPath, followed by
	 * defualtBp as the add tile unless flag is set.
	 */
	private List<Bitmap> data = new ArrayList<Bitmap>();
	private Bitmap defualtBp, mBitmap1, bitmap, newBp;
	private GridViewAdapter adapter;
	private UserModel user;
	/**
	 * Filled only by saveBitmap, which removes its entry again when writing fails; uploadFile
	 * sends these files in this order.
	 */
	private List<String> allIamgPath=new ArrayList<String>();//本次添加的图片地址集合
	private String photoPath;//通过相册或相机回调获得的图片路径地址
	private String photoPath1;//当前正在处理的图片路径地址
	private Uri imageUri;// 照片的uri
	private boolean isFromCamera;// 是否是拍摄图片
	private boolean isSending; // 防止多次发送，标识
	private String filename; // 以当前时间生成的文件名称
	private ImageView iv_articleimg;
	private TextView tv_articlecontent;
	private TeachTemplateModel teachTemplateModel;
	private ArrayList<String> mResults;
	protected CustomDialog dialog;
	/**
	 * Every file saveBitmap has tried to write, including camera shots overwritten in place;
	 * onDestroy deletes them all.
	 */
	public List<File> files = new ArrayList<File>();
	/**
	 * True when the grid holds three images and the add tile has been dropped, so every grid
	 * position then means an image.
	 */
	private boolean flag;
	private String fromWho;
	private InputMethodManager imm;

	public AnnounceDocActivity() {
		super(R.layout.activity_announce);
	}

	@Override
	public void findIds() {
		bt_send = (Button) findViewById(R.id.bt_send);
		TextView tv_back = (TextView)findViewById(R.id.tv_back);
		bt_send.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.gridView);
		et_content = (EditText)findViewById(R.id.et_content);
		ll_teachtemplate = (LinearLayout)findViewById(R.id.ll_teach_template);
		iv_articleimg = (ImageView)findViewById(R.id.iv_articleimg);
		tv_articlecontent = (TextView)findViewById(R.id.tv_articlecontent);
		ll_teachtemplate.setOnClickListener(this);
		user = getNowUser();
		// Not cancelable, so it stays up until the upload's result or error handler dismisses it.
		dialog = new CustomDialog(this, R.style.themedialog, "正在发布中...", R.anim.theme_dialog);
		dialog.setCancelable(false);
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Compared with "MyAnnounceActivity" after a successful upload to choose between returning
		// a result and opening the user's post list.
		fromWho = getIntent().getStringExtra("from");
	}

	@Override
	public void initViews() {

		//初始化添加图片的datasource
		defualtBp =BitmapFactory.decodeResource(getResources(), R.drawable.bt_add_picture);
		// The add tile starts as the only item, so position data.size()-1 is the add tile while
		// flag is false.
		data.add(defualtBp);
		adapter = new GridViewAdapter(getApplicationContext(), data,mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With flag false the last cell is the add tile and opens the source chooser; with
				// flag true all three cells are images, so any tap asks to remove that image.
				// Example: with [img, img, add], a tap on position 2 opens the chooser and a tap
				// on 0 asks to remove.
				if(position==(data.size()-1)&&!flag){//最后一条作为添加条目
					imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); //强制隐藏键盘
					showSelectImageDialog();
				}else if(flag){
					showDelImageDialog(position);
				}else if(position!=(data.size()-1)){
					showDelImageDialog(position);
				}
			}
		});

		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(flag){
					showDelImageDialog(position);
				}else if(position!=(data.size()-1)){
					showDelImageDialog(position);
				}
				return true;
			}
		});
		bt_send.setTextColor(getResources().getColor(R.color.t9a9a9a));
		
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button turns blue only at 10 or more non-blank characters, the same
				// minimum onClick enforces.
				if(et_content.getText().toString().trim().length()<10){
					bt_send.setTextColor(getResources().getColor(R.color.t9a9a9a));
				}else{
					bt_send.setTextColor(getResources().getColor(R.color.t00aeef));
				}
				// Over 1000 trimmed characters, the text is cut to its first 1000 characters and
				// the cursor is clamped to the new end. For example, pasting up to 1200 characters
				// with the cursor at 1200 leaves 1000 characters and the cursor at 1000. The
				// setText call fires this watcher again, which then stops at the shorter text.
				if(et_content.getText().toString().trim().length()>1000){
					showToast("不能超过1000个字哦");
					int selEndIndex = Selection.getSelectionEnd(et_content.getText());
					String str = et_content.getText().toString().substring(0, 1000);
					et_content.setText(str);
					Editable editable = et_content.getText();
					int newLen = editable.length();
					if(selEndIndex > newLen)
						selEndIndex = editable.length();
					Selection.setSelection(et_content.getText(), selEndIndex);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
			}
		});

	}
	/**
	 *
	 * showSelectImageDialog:显示选择照片来源 的dialog. <br/>
	 */
	private void showSelectImageDialog() {
		new AlertDialog.Builder(this).setItems(new String[] { "立即拍摄 ", "从相册中选取"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 重置上次选择留下的参数
				imageUri = null;
				filename = "";
				switch (which) {
				case 0:// 调用照相机
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(AnnounceDocActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
						return;
					}
					isFromCamera = true;
					// The same filename is read back when request code 7 returns, so the captured
					// photo is found at DIR_IMG/filename.
					filename = System.currentTimeMillis() + ".jpg";
					try {
						startActivityForResult(ImageUtil.takePhoto(AnnounceDocActivity.this,
								DIR_IMG + File.separator + filename),7);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(AnnounceDocActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
				// Without storage permission only the permission dialog is shown; its callback
				// does nothing, so the user has to choose the gallery again after granting.
				if (ActivityCompat.checkSelfPermission(AnnounceDocActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
					PermissionDialog.show(AnnounceDocActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
						@Override
						public void onRequestComplete(boolean success) {

						}
					});
					return;
				}
					// 从图库选取
					isFromCamera = false;
					if(mResults!=null&&mResults.size()>0){
						mResults.clear();
					}
					PhotoPickerIntent intent = new PhotoPickerIntent(AnnounceDocActivity.this);
					// Caps the picker at the slots still free; for example, one saved path allows
					// two more.
					intent.setPhotoCount(3-allIamgPath.size());
					intent.setShowCamera(false);
					startActivityForResult(intent, 888);
					break;
				default:
					break;
				}

			}
		}).create()
				.show();
	}

	/**
	 *
	 * showDelImageDialog:显示移除照片的dialog. <br/>
	 */
	protected void showDelImageDialog(final int position) {
		AlertDialog.Builder builder = new  AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.dismiss();
				// Both lists lose the same position because getImage appends thumbnails and paths
				// together. If flag was set, three images drop to two and the add tile is appended
				// again.
				data.remove(position);
				allIamgPath.remove(position);
				if(data.size()==2 && flag){
					data.add(defualtBp);
				}
				flag = false;
				adapter.notifyDataSetChanged();
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 *
	 * onActivityResult:处理相册、相机、图片选择和教学模板的回调. <br/>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Resolves a content URI to a file path through the MediaStore DATA column; any failure is
		// printed and leaves photoPath unchanged.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri returnUri = data.getData();
				getContentResolver();
				try {
					Cursor cursor = managedQuery(returnUri, new String[] { MediaStore.Images.Media.DATA }, null,null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					photoPath = cursor.getString(column_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (requestCode == 7 && resultCode == RESULT_OK) {//相机拍照逻辑
			// The camera wrote to the path built from filename in showSelectImageDialog, so only
			// that path is rebuilt here.
			File pat = new File(DIR_IMG + File.separator+ filename);
			photoPath = pat.getAbsolutePath();
		}else if(requestCode==888){//图片选择后的返回地址
			if (resultCode == RESULT_OK) {
				if(data!=null){
					// Only the list is stored; onResume, which runs after this callback, turns
					// each path into an image.
					mResults = data.getStringArrayListExtra("SELECTED_PHOTOS");
					}
				}
			}else if(requestCode==2048){//教学模板回调
			 	if (resultCode == RESULT_OK) {
					Bundle bundle=data.getExtras();
					if(bundle!=null){
						teachTemplateModel = (TeachTemplateModel) bundle.getSerializable("TeachTemplateModel");
						iv_articleimg.setBackgroundResource(R.drawable.ic_social_teachtemplated);
						if(!TextUtils.isEmpty(teachTemplateModel.getTitle())){
							tv_articlecontent.setText(teachTemplateModel.getTitle());
						}else{
							tv_articlecontent.setText(teachTemplateModel.getContent());
						}
						
						// When the template has no sysknowledgeid, its acskey is used instead,
						// because uploadFile sends sysknowledgeid as adknowledgeid.
						if(TextUtils.isEmpty(teachTemplateModel.getSysknowledgeid())){
							teachTemplateModel.setSysknowledgeid(teachTemplateModel.getAcskey());
						}
						tv_articlecontent.setGravity(Gravity.LEFT); 
					}
			 	}
		}
	}

	/**
	 * onResume:resume的时候显示图片 <br/>
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 显示选择或拍摄后的图片
		if(!TextUtils.isEmpty(photoPath)){
			getImage(photoPath);
		}
		if(mResults!=null && mResults.size()>0){
			for (String photoPath : mResults) {
				getImage(photoPath);
			}
		}
		if(mResults!=null){
			mResults.clear();
		}
	}
	/**
	 * getImage:保存处理后的图片并生成缩略图. <br/>
	 * @param path
	 */
	private void getImage(String path) {
		int degress=0;
		// EXIF rotation in degrees; zero means no rotation is applied.
		degress = BitmapUtil.readPictureDegree(path);//获得图片的角度
		photoPath1 = path;
		bt_send.setTextColor(getResources().getColor(R.color.t9a9a9a)); 
		// Sending stays disabled while the image is saved; saveBitmap enables it again.
		bt_send.setEnabled(false);
		// Count taken before saving. saveBitmap keeps a new path only when writing succeeds, so an
		// unchanged count below means the save failed.
		int pathCount = allIamgPath.size();
		//生成按尺寸缩小后的bitmap
		mBitmap1 = BitmapUtil.decodeSampledBitmapFromFd(photoPath1, 720, 1280);
		//计算当前图片的角度，对图片角度进行处理
		int  width1=mBitmap1.getWidth();
		int  height1=mBitmap1.getHeight();
		if (degress !=0) {
			Matrix m=new Matrix();
			m.postRotate(degress);
			mBitmap1=Bitmap.createBitmap(mBitmap1, 0, 0, width1, height1, m, true);
			SystemClock.sleep(200);
			saveBitmap(mBitmap1);
		}else{
			SystemClock.sleep(200);
			saveBitmap(mBitmap1);
		}
		if (allIamgPath.size() == pathCount) {
			photoPath=null;
			showToast("图片保存失败");
			return;
		}
		bitmap = BitmapUtil.decodeSampledBitmapFromFd(path, 300, 300);
		//计算当前图片的角度，对图片角度进行处理
		if (degress !=0 && !isFromCamera) {
			Matrix m=new Matrix();
			m.postRotate(degress);
			width1=bitmap.getWidth();	 
			height1=bitmap.getHeight();
			newBp = Bitmap.createBitmap(bitmap, 0, 0, width1, height1, m, true);
		}else{
			newBp = BitmapUtil.decodeSampledBitmapFromFd(path, 300, 300);
		}
		// Swaps the add tile for the new thumbnail and appends the add tile again. Example: [a, b,
		// add] becomes [a, b, c, add]; size 4 is over 3, so the add tile is dropped and flag is
		// set.
		data.remove(data.size()-1);
		data.add(newBp);
		data.add(defualtBp);
		photoPath=null;
		if(data.size()>3){
			data.remove(data.size()-1);
			flag = true;
		}else{
			flag = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * saveBitmap:将图片以JPEG格式保存到本地，并记录路径. <br/>
	 * @param bitmap
	 */
	public synchronized void saveBitmap(Bitmap bitmap) {
		File file; 
		// A camera shot replaces its own file at photoPath1; a gallery image gets a new file, so
		// the picked original is left as it was.
		if(isFromCamera){
			file = new File(photoPath1);
			if (file.exists()) {
				file.delete();
			}
			Log.e("pathafter1", file.getAbsolutePath());
			allIamgPath.add(file.getAbsolutePath());
		}else {
			// The long millisecond time and the random 0 to 99 are added numerically before ".jpg"
			// is appended; for example, 5000 plus 42 gives "5042.jpg". This lowers name clashes
			// when several images are saved within one millisecond.
			filename = System.currentTimeMillis()+(int)(Math.random() * 100.0)+".jpg";
			file = new File(DIR_IMG+File.separator+filename);
			allIamgPath.add(file.getAbsolutePath());
			Log.e("pathafter2", file.getAbsolutePath());
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A failed compress or write drops the path just added, which getImage detects by
			// comparing counts.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("JPEG compress returned false");
			}
			out.flush();
			out.close();
			out = null;
			Log.e("out",""+FileSizeUtil.getFileOrFilesSize(file.getAbsolutePath(), 2));      
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			allIamgPath.remove(allIamgPath.size()-1);
		} catch (IOException e) {
			e.printStackTrace();
			allIamgPath.remove(allIamgPath.size()-1);
		} finally {
			FileUtil.close(out);
		}
		// The file is recorded even after a failed write, so onDestroy removes whatever was
		// created.
		files.add(file);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Re-enables sending; the blue colour here tests the untrimmed length, unlike the
				// text watcher.
				if(et_content.getText().toString().length()>9){
					bt_send.setTextColor(getResources().getColor(R.color.t00aeef));
				}
				bt_send.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_send:
			final String str = et_content.getText().toString();
			// Texts under 10 non-blank characters are rejected before any upload starts.
			if(str.trim().length()<10){
				showToast("必须输入10个文字以上哟");
				return;
			}
			//上传检查
			if (TextUtils.isEmpty(str) && allIamgPath.size()<=0) {
				showToast("请输入内容或者选择图片哦");
			} else if(!isSending) {
				isSending=true;
				dialog.show();
				bt_send.setTextColor(getResources().getColor(R.color.t9a9a9a)); 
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
									showToast("上传出错");
									bt_send.setTextColor(getResources().getColor(R.color.t00aeef));
									isSending = false;
									if(dialog!=null){
										dialog.dismiss();
									}
								}
							});
						}
					}
				}).start();
			}
			break;
		case R.id.ll_teach_template:
			// The chosen template comes back in onActivityResult under request code 2048.
			startActivityForResult(TeachTemplateActivity.class,"ChatDetailActivity",2048);
			break;
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}

	}
	/**
	 *
	 * uploadFile:将内容和图片一并提交到服务器 <br/>
	 * @throws Exception
	 */
	private void uploadFile() throws Exception {
		// The same fixed boundary is written into the Content-Type header below; the two must
		// match for the parts to be split apart.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, "----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset());
		
		entity.addPart("userid",new StringBody(user.getUserid(), Charset.forName("UTF-8")));
		entity.addPart("content", new StringBody(et_content.getText().toString(), Charset.forName("UTF-8")));
		entity.addPart("usertype", new StringBody(user.getUsertype(),Charset.forName("UTF-8")));
		// Template fields are sent only when the article text view shows text, which the 2048
		// callback sets from teachTemplateModel; otherwise the three fields go out empty.
		if(!TextUtils.isEmpty(tv_articlecontent.getText().toString())){
			entity.addPart("adtitle", new StringBody(teachTemplateModel.getTitle(), Charset.forName("UTF-8")));
			entity.addPart("adknowledgeid", new StringBody(teachTemplateModel.getSysknowledgeid(), Charset.forName("UTF-8")));
			entity.addPart("adurl", new StringBody(teachTemplateModel.getUrl(), Charset.forName("UTF-8")));
		}else{
			entity.addPart("adtitle", new StringBody("", Charset.forName("UTF-8")));
			entity.addPart("adknowledgeid", new StringBody("", Charset.forName("UTF-8")));
			entity.addPart("adurl", new StringBody("", Charset.forName("UTF-8")));
		}
		//添加图片集合
		if (allIamgPath != null && allIamgPath.size() != 0) {
			for (int i = 0; i < allIamgPath.size(); i++) {
				// Each image part is followed by a filename part holding its index, so three
				// images send the indices 0, 1 and 2.
				entity.addPart("file", new FileBody(new File(allIamgPath.get(i))));
				entity.addPart("filename", new StringBody(i+""));
				Log.e("out",""+FileSizeUtil.getFileOrFilesSize(new File(allIamgPath.get(i)).getAbsolutePath(), 2));
				Log.e("out", allIamgPath.get(i));
			}
		}
		HttpPost httpPost = new HttpPost(HEAD_NEW_URL + "post/post_t");
		httpPost.setEntity(entity);
		httpPost.addHeader("Content-Type",
				"multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
		org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
		final StringBuffer buffer = new StringBuffer();
		try {
			// An exception from the request or the read propagates to onClick's handler, which
			// shows the error; the finally block still shuts down the client's connections.
			HttpResponse res = httpClient.execute(httpPost);
			InputStream content = res.getEntity().getContent();
			BufferedReader rd = new BufferedReader(new InputStreamReader(content));
			try {
				String line;
				while ((line = rd.readLine()) != null) {
					buffer.append(line);
				}
			} finally {
				rd.close();
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		System.out.println("上传收到的返回：" + buffer.toString());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bt_send.setTextColor(getResources().getColor(R.color.t00aeef));
				isSending=false;
				if(dialog!=null){
					dialog.dismiss();
				}
                // Success is judged only by the response text containing "成功"; any other response
                // shows an error and keeps the page open for another try.
                if (buffer.toString().contains("成功")) {
                    showToast("发布成功");
                    // When opened from "MyAnnounceActivity", the page returns result code 200 to
                    // it; otherwise it opens MyAnnounceDocActivity before closing.
                    if ("MyAnnounceActivity".equals(fromWho)) {
                        setResult(200, getIntent());
                        finish();
                    }else{
                        startActivity(new Intent(AnnounceDocActivity.this, MyAnnounceDocActivity.class).putExtra("SocialActivity","SocialActivity"));
                        finish();
                    }
                }else{
                	showToast("上传出错");
                }
			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel model) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放 bitmap 所占的内存
		if (null != mBitmap1) {
			mBitmap1.recycle();
		}
		if(null != bitmap){
			bitmap.recycle();
		}

		if(null != newBp){
			newBp.recycle();
		}
		// Deletes every file saveBitmap wrote, including camera photos it overwrote in place.
		if(files!=null&&files.size()>0){
			for(File temp:files){
				temp.delete();
			}
		}
	}
}

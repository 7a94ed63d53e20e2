/*
 * Collects case photos from the camera or a gallery picker, shows them as grid thumbnails, saves
 * re-encoded JPEG copies and posts them with the user id as a multipart form. A grid tap opens the
 * source chooser. onActivityResult only records the returned path or list, and onResume then
 * passes each path to getImage, which writes the copy through saveBitmap and swaps the trailing
 * add icon for the thumbnail. data and allIamgPath are removed from by the same index. flag
 * records that the add icon is currently absent. Sending runs uploadFile on a worker thread and
 * reports back on the UI thread, and onDestroy recycles the bitmaps and deletes every saved file.
 */
package com.zenrovio.doctor.activity.outpatient;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 上传病例
 */
public class UploadCaseActivity extends BaseProtocolActivity implements View.OnClickListener, AppConfig {

    private GridView mGridView;
    private Bitmap defualtBp;
    private Bitmap newBp;
    private Bitmap bitmap;
    private GridViewAdapter adapter;
    /**
     * Thumbnails backing the grid; with no picture added it holds only the add icon, which sits
     * last whenever flag is false.
     */
    private List<Bitmap> data = new ArrayList<Bitmap>();
    /**
     * Absolute paths of the saved JPEG copies; this list, not data, is what uploadFile sends and
     * what the send button checks for emptiness.
     */
    private List<String> allIamgPath = new ArrayList<String>();
    private String fromWho;

    protected CustomDialog dialog;
    /**
     * Set before the upload thread starts and cleared on the UI thread after success or failure,
     * so repeated taps on send cannot start a second upload.
     */
    private boolean isSending;
    private UserModel user;
    private TeachTemplateModel teachTemplateModel;
    private Button bt_send;
    /**
     * Every file saveBitmap wrote; removing a picture from the grid does not remove its entry, so
     * onDestroy still deletes that file.
     */
    public List<File> files = new ArrayList<File>();

    private boolean isFromCamera;//是否是照相得到的  不是则是相册获取
    /**
     * Holds the camera shot's name between launching the camera and its result, because request 7
     * rebuilds the path from it.
     */
    private String filename;
    private String photoPath1;
    private String photoPath;
    private Uri imageUri;
    private Bitmap mBitmap1;
    //相册多选返回的图片集
    private ArrayList<String> mResults;

    /**
     * Chooses both the upload endpoint and the success page: a value containing "indoor61" selects
     * the indoor variants, anything else the outpatient ones.
     */
    private String fromURL = "";
    private int imgsAllNum;
    private int imgDoneNum;
    private InputMethodManager imm;

    //添加图标是否已被移除
    private boolean flag;

    public UploadCaseActivity() {
        super(R.layout.activity_upload_case);
    }

    @Override
    public void findIds() {
        // Read here because uploadFile calls contains on it later.
        fromURL = getIntent().getStringExtra("data");
        bt_send = (Button) findViewById(R.id.bt_send);
        TextView back = (TextView) findViewById(R.id.tv_back);
        bt_send.setOnClickListener(this);
        back.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridView);

        user = getNowUser();
        // Not cancelable, so the progress dialog cannot be dismissed by the user while the upload
        // thread is still running.
        dialog = new CustomDialog(this, R.style.themedialog, "正在发布中...", R.anim.theme_dialog);
        dialog.setCancelable(false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        fromWho = this.getIntent().getStringExtra("from");

    }

    @Override
    public void initViews() {
        defualtBp = BitmapFactory.decodeResource(getResources(), R.drawable.bt_add_picture);
        data.add(defualtBp);
        adapter = new GridViewAdapter(getApplicationContext(), data, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                //当前点击图标为添加图标并且删除状态为false
                if (position == data.size() - 1 && !flag) {
                    showSelectImageDialog();//执行添加图片
                } else if (flag) {
                    showDelImageDialog(position);
                } else if (position != data.size() - 1) {
                    showDelImageDialog(position);
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Long press mirrors the tap rules except that it never opens the chooser: the add
                // cell is ignored while it is present.
                if (flag) {
                    showDelImageDialog(position);
                } else {
                    if (position != data.size() - 1)
                        showDelImageDialog(position);
                }
                return true;
            }
        });

    }

    //弹出发送图片是相机拍摄还是相册选取
    private void showSelectImageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[]{"立即拍摄 ", "从相册中选取"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the previous choice's camera state so a stale filename cannot be paired
                // with a new result.
                imageUri = null;
                filename = "";
                switch (which) {
                    case 0:
                        String status = Environment.getExternalStorageState();
                        // The shot is written to a file under DIR_IMG, so the camera is launched
                        // only when external storage is mounted.
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            isFromCamera = true;
                            // The same name is read back in onActivityResult for request code 7 to
                            // locate the shot.
                            filename = System.currentTimeMillis() + ".jpg";
                            try {
                                startActivityForResult(ImageUtil.takePhoto(UploadCaseActivity.this,
                                        DIR_IMG + File.separator + filename), 7);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(UploadCaseActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(UploadCaseActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:

                        if (ActivityCompat.checkSelfPermission(UploadCaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The callback does nothing, so after granting storage the user has to
                            // tap the add icon again to reach the picker.
                            PermissionDialog.show(UploadCaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                @Override
                                public void onRequestComplete(boolean isGranted) {

                                }
                            });
                        } else {
                            isFromCamera = false;
                            // Drops any earlier picker result so onResume does not add those paths
                            // a second time.
                            if (mResults != null) {
                                mResults.clear();
                            }
                            PhotoPickerIntent intent = new PhotoPickerIntent(UploadCaseActivity.this);
                            // Limits the picker to the pictures still allowed: with no saved copy
                            // this is 1 - 0 = 1.
                            intent.setPhotoCount(1 - allIamgPath.size());
                            intent.setShowCamera(false);
                            startActivityForResult(intent, 888);
                        }
                        break;
                }
            }
        }).create().show();
    }

    protected void showDelImageDialog(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(UploadCaseActivity.this);
        dialog.setMessage("确认移除已添加图片吗？");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removes the same index from both lists, which relies on the thumbnail at a
                // position matching the saved path at that position.
                data.remove(position);
                allIamgPath.remove(position);
                // When the last picture goes, the add icon is put back and flag is cleared so the
                // grid again offers the chooser.
                if (data.size() == 0 && flag) {
                    data.add(defualtBp);
                }
                flag = false;
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.create().show();
    }

    //重载onActivityResult，处理返回的结果值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results only record where the image is; the bitmaps are built in onResume, which Android
        // runs after onActivityResult when this screen returns.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                getContentResolver();
                try {
                    Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    photoPath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // Rebuilds the absolute path of the shot from the filename chosen when the camera was
            // launched.
            photoPath = new File(DIR_IMG + File.separator + filename).getAbsolutePath();
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            // The picker's selected paths are kept until onResume consumes and clears them.
            mResults = data.getStringArrayListExtra("SELECTED_PHOTOS");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // photoPath is non-empty only after an image result, and getImage nulls it, so a later
        // resume does not add the same photo again.
        if (!TextUtils.isEmpty(photoPath))
            getImage(photoPath);
        if (mResults != null && mResults.size() > 0) {
            for (String path : mResults)
                getImage(path);
        }
        if (mResults != null) {
            mResults.clear();
        }
    }

    private void getImage(String photoPath) {
        // The EXIF rotation is applied to the saved copy, and to the thumbnail unless it is
        // decoded from a camera shot that saveBitmap has already overwritten upright, so both
        // come out upright.
        int degree = BitmapUtil.readPictureDegree(photoPath);
        photoPath1 = photoPath;
        // The full-size decode requested at 720 by 1280 becomes the saved upload copy; its width
        // and height are read before rotating so the rotation covers the whole source.
        mBitmap1 = BitmapUtil.decodeSampledBitmapFromFd(photoPath, 720, 1280);
        int mWidth = mBitmap1.getWidth();
        int mHeight = mBitmap1.getHeight();
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            // A 90-degree rotation of a 720x960 decode yields 960x720, which is then written out
            // by saveBitmap.
            mBitmap1 = Bitmap.createBitmap(mBitmap1, 0, 0, mWidth, mHeight, m, true);
            SystemClock.sleep(200);
            saveBitmap(mBitmap1);
        } else {
            SystemClock.sleep(200);
            saveBitmap(mBitmap1);
        }

        // A smaller 300 by 300 request for the grid thumbnail, decoded from the file at photoPath
        // after saveBitmap has run.
        bitmap = BitmapUtil.decodeSampledBitmapFromFd(photoPath, 300, 300);
        if (degree != 0 && !isFromCamera) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            newBp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, m, true);
        } else {
            newBp = BitmapUtil.decodeSampledBitmapFromFd(photoPath, 300, 300);
        }
        // Replaces the trailing add icon with the new thumbnail and re-appends the icon, e.g.
        // [add] becomes [newBp, add].
        data.remove(data.size() - 1);
        data.add(newBp);
        data.add(defualtBp);

        // Clears the field, not the shadowing parameter, so onResume will not process this path
        // again.
        this.photoPath = null;

        // data has at least two entries here, so this branch always runs. It drops the icon just
        // re-added, e.g. [newBp, add] becomes [newBp], and sets flag, so no add cell remains.
        if (data.size() >= 1) {
            data.remove(data.size() - 1);
            flag = true;
        } else {
            flag = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Camera shots are deleted and rewritten at the same path; gallery picks keep their original
     * and get a new file under DIR_IMG. The path is appended to allIamgPath before writing, so it
     * is recorded even if the write fails.
     */
    public synchronized void saveBitmap(Bitmap bitmap) {
        File file = null;
        if (isFromCamera) {
            file = new File(photoPath1);
            if (file.exists()) {
                file.delete();
            }
            Log.e("pathafter1", file.getAbsolutePath());
            allIamgPath.add(file.getAbsolutePath());
        } else {
            // The random offset is added numerically to the millisecond value before ".jpg" is
            // appended, e.g. 1000 + 42 gives "1042.jpg".
            filename = System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
            file = new File(DIR_IMG + File.separator + filename);
            allIamgPath.add(file.getAbsolutePath());
            Log.e("pathafter2", file.getAbsolutePath());
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // Re-encodes as JPEG at quality 90; the written file carries no EXIF orientation.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.e("out", FileSizeUtil.getFileOrFilesSize(file.getAbsolutePath(), 2) + "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Tracked for deletion in onDestroy whether or not the write succeeded.
        files.add(file);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send:
                // Uploading needs at least one saved copy; otherwise only a toast is shown.
                if (allIamgPath.size() > 0) {
                    if (isSending) {
                        return;
                    }
                    isSending = true;
                    dialog.show();
                    // The network call runs off the UI thread; any exception from uploadFile is
                    // reported on the UI thread, where the dialog is closed and isSending reset.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                uploadFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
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
        String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                BOUNDARY, Charset.defaultCharset());

        // Each picture is sent as a "file" part followed by a "filename" part holding its index as
        // text, so two pictures produce files with names "0" and "1".
        reqEntity.addPart("userid", new StringBody(user.getUserid(),
                Charset.forName("UTF-8")));
        if (allIamgPath != null && allIamgPath.size() != 0) {
            for (int i = 0; i < allIamgPath.size(); i++) {
                reqEntity.addPart("file", new FileBody(new File(allIamgPath.get(i))));
                reqEntity.addPart("filename", new StringBody(i + ""));
                Log.e("out", FileSizeUtil.getFileOrFilesSize(new File(allIamgPath.get(i)).getAbsolutePath(), 2) + "");
                Log.e("out", allIamgPath.get(i));
            }
        }

        HttpPost request = new HttpPost(HEAD_NEW_URL + "outpatientcase/uploadcase");
        if (fromURL.contains("indoor61")) {
            request = new HttpPost(HEAD_NEW_URL + "indoorcase/uploadcase");
        }

        request.setEntity(reqEntity);
        // The header names the same BOUNDARY the entity was built with; if the two differed the
        // server could not split the parts.
        request.addHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        final StringBuffer buffer = new StringBuffer();
        try {
            org.apache.http.HttpResponse response = httpClient.execute(request);

            // Reads the whole response body into buffer line by line; line breaks are dropped.
            InputStream is = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } finally {
                reader.close();
            }
        } finally {
            // Runs even if execute or reading throws, and the exception then reaches the catch in
            // the send thread.
            httpClient.getConnectionManager().shutdown();
        }

        System.out.println("上传收到的返回：" + buffer.toString());


        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isSending = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Success is judged only by the response text containing 完成. On success this
                // screen closes and the matching success page opens with the doctor id appended.
                if (buffer.toString().contains("完成")) {
                    finish();
                    String url = "https://wx.clinic.example/activity/outpatients61/view/uploadcasesuccess.html?displaysharelink=f&usertype=1&userid=" + getDoctorId();
                    if (fromURL.contains("indoor61")) {
                        url = "https://wx.clinic.example/activity/indoor61/view/uploadcasesuccess.html?displaysharelink=f&usertype=1&userid=" + getDoctorId();
                    }
                    startActivity(OutPatientWebActivity.class, url);


                } else {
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
        // Recycles the last decoded full-size, sampled and thumbnail bitmaps held in these fields.
        if (mBitmap1 != null) {
            mBitmap1.recycle();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (newBp != null) {
            newBp.recycle();
        }
        // Deletes every saved copy, including camera shots rewritten in place, so these files
        // exist only while this screen lives.
        if (files != null && files.size() > 0) {
            for (File f : files) {
                f.delete();
            }
        }
    }

}

/*
 * Lets the user attach up to three photos to each of two image grids, from the camera or from a
 * gallery picker, and then send both path lists in one upload request. Camera and picker results
 * are only stored in onActivityResult; the next onResume passes them to getImage, which also
 * starts a refetch of the patient info. getImage decodes and rotates each photo and has saveBitmap
 * write it as a JPEG. The path goes to the list for the grid chosen by the type field, and a
 * thumbnail goes to the matching grid. The patient info's progress and rejection comments decide
 * which grids are shown and which lists the upload button requires.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.GridViewAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.model.EnteritispatientinfoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.FileSizeUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 上传资质文件页面
 **/

public class Upload4PatientActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Placeholder "add" bitmap, shared by both grids. Listeners recognise it by its position as
     * the last cell, not by identity.
     */
    private Bitmap defualtBp;
    // 图片已满时为 true，此时列表末尾不显示添加按钮
    private boolean flag1;
    /**
     * Same meaning as flag1, for the second grid.
     */
    private boolean flag2;
    private GridView mGridView1;
    private GridView mGridView2;
    private GridViewAdapter adapter1;
    private GridViewAdapter adapter2;
    private Bitmap mBitmap1;

    private TextView tv_upload;


    /**
     * Thumbnails for the first grid, followed by the placeholder unless flag1 is set, so index i
     * here matches index i in allImgPath1.
     */
    private List<Bitmap> data1 = new ArrayList<Bitmap>();
    private List<Bitmap> data2 = new ArrayList<Bitmap>();


    /**
     * Paths returned by the photo picker. They are kept from onActivityResult until onResume turns
     * each one into a grid image, then cleared.
     */
    private ArrayList<String> mResults;
    /**
     * Absolute paths of the JPEGs saveBitmap wrote for the first grid. These lists, not the
     * thumbnails, are what the upload request sends.
     */
    private ArrayList<String> allImgPath1 = new ArrayList<String>();
    private ArrayList<String> allImgPath2 = new ArrayList<String>();

    /**
     * Every file saveBitmap wrote or tried to write. Deleting an image from a grid does not remove
     * its entry here.
     */
    public List<File> files = new ArrayList<File>();
    private String filename;
    protected CustomDialog dialog;
    private Bitmap newBp;
    private Bitmap bitmap;
    /**
     * Pending single image (camera or content URI) for onResume to load. getImage clears it after
     * adding it or after a failed save.
     */
    private String photoPath;
    private boolean isFromCamera;
    /**
     * Path getImage is currently processing. For camera shots, saveBitmap overwrites this very
     * file.
     */
    private String photoPath1;
    private int diagnosticnum=0;
    private EnteritispatientinfoModel patientinfo;
    private LinearLayout ll_upload1;
    private LinearLayout ll_upload2;
    private LinearLayout ll_reject_comment1;
    private LinearLayout ll_reject_comment2;
    private TextView tv_reject_comment1;
    private TextView tv_reject_comment2;
    private ImageView iv_reject_reason;
    private TextView tv_reject_commentstitle;
    /**
     * Taken from the intent extra "s" and used to refetch patient info on every resume.
     */
    private String patientid;

    public Upload4PatientActivity() {
        super(R.layout.act_upload4patient);
    }

    @Override
    public void findIds() {
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_upload.setOnClickListener(this);
        ll_upload1 = (LinearLayout) findViewById(R.id.ll_upload1);
        ll_upload2 = (LinearLayout) findViewById(R.id.ll_upload2);
        ll_reject_comment1 = (LinearLayout) findViewById(R.id.ll_reject_comment1);
        ll_reject_comment2 = (LinearLayout) findViewById(R.id.ll_reject_comment2);
        tv_reject_comment1 = (TextView) findViewById(R.id.tv_reject_comment1);
        tv_reject_comment2 = (TextView) findViewById(R.id.tv_reject_comment2);
        iv_reject_reason = (ImageView) findViewById(R.id.iv_reject_reason);
        tv_reject_commentstitle = (TextView) findViewById(R.id.tv_reject_commentstitle);

        mGridView1 = (GridView) findViewById(R.id.gridView1);
        mGridView2 = (GridView) findViewById(R.id.gridView2);
    }

    @Override
    public void initViews() {
        titleBar = new com.zenrovio.doctor.utils.widget.TitleBar(Upload4PatientActivity.this, "上传资质文件");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // Starting copy of the patient info; onTaskSuccess replaces it once the refetch from
        // onResume returns.
        patientinfo = (EnteritispatientinfoModel) getIntent().getSerializableExtra("data");
        patientid = getIntent().getStringExtra("s");

        // Must run after findIds so the views exist. A null or incomplete patientinfo is absorbed
        // by the catch in updateView.
        updateView();
        defualtBp = BitmapFactory.decodeResource(getResources(), R.drawable.bt_add_picture);
        // Each grid starts with only the placeholder, so the first tap on position 0 opens the add
        // dialog.
        data1.add(defualtBp);
        adapter1 = new GridViewAdapter(getApplicationContext(), data1, mGridView1);
        mGridView1.setAdapter(adapter1);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the last cell adds only while the grid is not full. When the grid is
                // full, the last cell is a real image and is offered for deletion like the others.
                // The placeholder itself never opens the delete dialog.
                if ((position) == data1.size() - 1 && !flag1) {
                    showSelectImageDialog(allImgPath1);
                    // Set after the dialog is shown, but the user picks a source later, so
                    // getImage sees the right grid when the result comes back.
                    type = 1;
                } else {
                    if (flag1) {
                        showDelImageDialog(position);
                    } else {
                        if (position != data1.size() - 1) {
                            showDelImageDialog(position);
                        }
                    }
                }
            }
        });

        mGridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press only ever deletes; it never opens the add dialog.
                if (flag1) {
                    showDelImageDialog(position);
                } else {
                    if (position != data1.size() - 1) {
                        showDelImageDialog(position);
                    }
                }
                return true;
            }
        });

        data2.add(defualtBp);
        adapter2 = new GridViewAdapter(getApplicationContext(), data2, mGridView2);
        mGridView2.setAdapter(adapter2);
        mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rules as the first grid, but bound to data2, flag2, allImgPath2 and type 2.
                if ((position) == data2.size() - 1 && !flag2) {
                    showSelectImageDialog(allImgPath2);
                    type = 2;
                } else {
                    if (flag2) {
                        showDelImageDialog2(position);
                    } else {
                        if (position != data2.size() - 1) {
                            showDelImageDialog2(position);
                        }
                    }
                }
            }
        });
        mGridView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag2) {
                    showDelImageDialog2(position);
                } else {
                    if (position != data2.size() - 1) {
                        showDelImageDialog2(position);
                    }
                }
                return true;
            }
        });


    }

    private void updateView() {
        try {
            // When progress equals the same text as the page title, both upload areas are shown
            // with the comments title. Otherwise each area appears only if its own rejection
            // comment is non-empty.
            if (patientinfo.getProgress().equalsIgnoreCase("上传资质文件")) {
                iv_reject_reason.setImageResource(R.drawable.rejectreason2);
                tv_reject_commentstitle.setText(patientinfo.getCommentstitle());
                tv_reject_commentstitle.setVisibility(View.VISIBLE);
                ll_reject_comment1.setVisibility(View.GONE);
                ll_reject_comment2.setVisibility(View.GONE);
                ll_upload1.setVisibility(View.VISIBLE);
                ll_upload2.setVisibility(View.VISIBLE);
            } else {
                tv_reject_commentstitle.setVisibility(View.GONE);
                // For example, an empty colonoscopy comment with a non-empty material comment
                // shows only the first upload area.
                if (!TextUtils.isEmpty(patientinfo.getMaterialcomments())) {
                    tv_reject_comment1.setText("审核失败原因：" + patientinfo.getMaterialcomments());
                    ll_reject_comment1.setVisibility(View.VISIBLE);
                    ll_upload1.setVisibility(View.VISIBLE);
                } else {
                    ll_upload1.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(patientinfo.getColonoscopycomments())) {
                    tv_reject_comment2.setText("审核失败原因：" + patientinfo.getColonoscopycomments());
                    ll_reject_comment2.setVisibility(View.VISIBLE);
                    ll_upload2.setVisibility(View.VISIBLE);
                } else {
                    ll_upload2.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Selects the target grid for getImage and saveBitmap: 2 means the second grid, and any other
     * value means the first.
     */
    private int type = 1;

    @Override
    public void onTaskSuccess(BaseModel model) {
        // A successful upload closes the page. A successful info fetch only refreshes which areas
        // are visible.
        if (model.getRequest_code().equals("rq_upload_material4patient")) {
            showToast("上传成功");
            finish();
        } else if (model.getRequest_code().equals("rq_get_enteritis_patient_info")) {
            patientinfo = (EnteritispatientinfoModel) model.getResult();
            updateView();
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        super.onTaskFail(model);
        // Only upload failures show the server message here; other failures are left to the base
        // class.
        if (model.getRequest_code().equals("rq_upload_material4patient")) {
            showLongToast(model.getError_msg());
        }
    }


    private void showSelectImageDialog(final ArrayList<String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Upload4PatientActivity.this);

        String[] items = new String[]{"立即拍摄 ", "从相册中选取"};
        // Captured when the dialog is built, so the picker limit reflects the images already saved
        // for this grid.
        final int imgsize = list.size();
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared so a stale name cannot be reused. The camera branch sets a fresh one,
                // which onActivityResult reads for request code 7.
                filename = "";
                switch (which) {
                    case 0:
                        // Without mounted external storage the camera intent is not started and
                        // the result flow never begins.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(Upload4PatientActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        isFromCamera = true;
                        filename = System.currentTimeMillis() + ".jpg";
                        try {
                            startActivityForResult(
                                    ImageUtil.takePhoto(
                                            Upload4PatientActivity.this,
                                            AppConfig.DIR_IMG + File.separator
                                                    + filename), 7);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Upload4PatientActivity.this,
                                    "摄像头尚未准备好", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    case 1:
                        isFromCamera = false;
                        // Clears leftovers so onResume cannot add previous picks a second time.
                        if (mResults != null) {
                            mResults.clear();
                        }
                        PhotoPickerIntent intent = new PhotoPickerIntent(Upload4PatientActivity.this);
                        // For example, with one image already saved, the picker allows 2 more,
                        // keeping the grid at three images.
                        intent.setPhotoCount(3 - imgsize);
                        intent.setShowCamera(false);
                        startActivityForResult(intent, 888);
                        break;
                }

            }
        });
        builder.create().show();
    }

    protected void showDelImageDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Thumbnail and path are removed at the same index, which keeps the two lists
                // aligned.
                data1.remove(position);
                allImgPath1.remove(position);
                // A full grid holds three images and no placeholder. Removing one leaves 2, so the
                // placeholder is appended again, e.g. 3 → 2 images + add cell.
                if (data1.size() == 2 && flag1) {
                    data1.add(defualtBp);
                }
                flag1 = false;
                adapter1.notifyDataSetChanged();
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


    protected void showDelImageDialog2(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Mirrors showDelImageDialog for the second grid's lists, flag and adapter.
                data2.remove(position);
                allImgPath2.remove(position);
                if (data2.size() == 2 && flag2) {
                    data2.add(defualtBp);
                }
                flag2 = false;
                adapter2.notifyDataSetChanged();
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
        // Resolves the returned content URI to a file path through the MediaStore DATA column. Any
        // failure is only logged and leaves photoPath unchanged.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                getContentResolver();
                try {
                    Uri originalUri = data.getData(); // 获得图片的uri
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null,
                            null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    photoPath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // The camera wrote to the file named when the dialog launched it, so the path is
            // rebuilt from the same directory and filename.
            File picture = new File(AppConfig.DIR_IMG + File.separator + filename);
            photoPath = picture.getAbsolutePath();
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            // The picker returns file paths under the "SELECTED_PHOTOS" extra.
            mResults = data.getStringArrayListExtra("SELECTED_PHOTOS");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after a camera or picker result, so the visible
        // areas follow the server's latest state.
        ProtocolBill.getInstance().getenteritispatientinfo(this, this,patientid);
        if (!TextUtils.isEmpty(photoPath)) {
            getImage(photoPath);
        }
        // onActivityResult runs before onResume, so picks stored there are processed here, each
        // through getImage with the current type.
        if (mResults != null && mResults.size() > 0) {
            for (String s : mResults) {
                getImage(s);
            }
        }
        if (mResults != null) {
            mResults.clear();
        }
    }

    private void getImage(String path) {
        // Rotation angle from BitmapUtil.readPictureDegree; zero skips the rotation step.
        int digree = BitmapUtil.readPictureDegree(path);
        this.photoPath1 = path;
        // Decoded within 720×1280 bounds before saving, so the uploaded JPEG is a downscaled copy,
        // not the original file.
        mBitmap1 = BitmapUtil.decodeSampledBitmapFromFd(path, 720, 1280);
        int width = mBitmap1.getWidth();
        int height = mBitmap1.getHeight();
        boolean saved;
        if (digree != 0) {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            mBitmap1 = Bitmap.createBitmap(mBitmap1, 0, 0, width, height, m, true);
            SystemClock.sleep(200);
            saved = saveBitmap(mBitmap1);
        } else {
            SystemClock.sleep(200);
            saved = saveBitmap(mBitmap1);
        }
        if (!saved) {
            // Nothing was written and the path was dropped, so no thumbnail is added either.
            photoPath = null;
            showToast("图片保存失败");
            return;
        }
        // The thumbnail is decoded again from the original path. For camera shots that file now
        // holds the rotated image, so only gallery thumbnails need rotating here.
        bitmap = BitmapUtil.decodeSampledBitmapFromFd(path, 300, 300);
        if (digree != 0 && !isFromCamera) {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            newBp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        } else {
            newBp = BitmapUtil.decodeSampledBitmapFromFd(path, 300, 300);
        }
        if (type == 2) {
            // Drops the trailing placeholder, adds the thumbnail, and re-adds the placeholder at
            // the end.
            data2.remove(data2.size() - 1);
            data2.add(newBp);
            data2.add(defualtBp);
            photoPath = null;
            // Four cells means three images plus the placeholder. For example, 2 images + add cell
            // → add one → 4 cells, so the placeholder is removed and flag2 marks the grid full.
            if (data2.size() >= 4) {
                data2.remove(data2.size() - 1);
                flag2 = true;
            } else {
                flag2 = false;
            }


            adapter2.notifyDataSetChanged();
        } else {
            data1.remove(data1.size() - 1);
            data1.add(newBp);
            data1.add(defualtBp);
            photoPath = null;
            if (data1.size() >= 4) {
                data1.remove(data1.size() - 1);
                flag1 = true;
            } else {
                flag1 = false;
            }


            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Writes bp as a JPEG and records its path in the list chosen by type. Returns false if the
     * stream could not be opened or written, in which case the path is taken out again.
     */
    public synchronized boolean saveBitmap(Bitmap bp) {
        File file;
        if (isFromCamera) {
            // A camera shot is overwritten in place with the resized and rotated bitmap. The path
            // is recorded here, before the write, and removed again if the stream fails.
            file = new File(photoPath1);
            if (file.exists()) {
                file.delete();
            }
            Log.e("pathafter1", file.getAbsolutePath());
            if (type == 2) {
                allImgPath2.add(file.getAbsolutePath());
            } else {
                allImgPath1.add(file.getAbsolutePath());
            }
        } else {
            // The random 0–99 is added arithmetically to the millisecond timestamp before ".jpg"
            // is appended, e.g. 1000 + 42 gives "1042.jpg".
            filename = System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
            file = new File(AppConfig.DIR_IMG + File.separator + filename);
            if (type == 2) {
                allImgPath2.add(file.getAbsolutePath());
            } else {
                allImgPath1.add(file.getAbsolutePath());
            }
            Log.e("pathafter2", file.getAbsolutePath());
        }
        boolean saved = true;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. The file size is only logged afterwards.
            bp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.e("out", FileSizeUtil.getFileOrFilesSize(file.getAbsolutePath(), 2) + "");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            (type == 2 ? allImgPath2 : allImgPath1).remove(file.getAbsolutePath());
            saved = false;
        } catch (IOException e) {
            e.printStackTrace();
            (type == 2 ? allImgPath2 : allImgPath1).remove(file.getAbsolutePath());
            saved = false;

        }
        // Added even when writing failed, so a partial file is still known.
        files.add(file);
        return saved;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_upload:
                // The same progress check as updateView: in that state both lists must be
                // non-empty before anything is sent.
                if (patientinfo != null && patientinfo.getProgress().equalsIgnoreCase("上传资质文件")) {
                    if (allImgPath1.size()>0&&allImgPath2.size()>0){
                    // Sends both path lists, the patient and material ids, and the number of
                    // images in the first list.
                    ProtocolBill.getInstance().uploadmaterial4patient(this, this,allImgPath1,allImgPath2, patientinfo.getPatientid(), allImgPath1.size(), patientinfo.getMaterialid());
                    }else{
                        if (allImgPath1.size()<=0){
                            showToast("请上传病历本报告！");
                        }else{
                            showToast("请上传肠镜报告！");
                        }
                    }
                } else {
                    // Both sections were rejected, so both lists are required, with the same
                    // messages as above.
                    if (patientinfo != null && !TextUtils.isEmpty(patientinfo.getMaterialcomments()) && !TextUtils.isEmpty(patientinfo.getColonoscopycomments())) {

                        if (allImgPath1.size()>0&&allImgPath2.size()>0){
                            ProtocolBill.getInstance().uploadmaterial4patient(this, this,allImgPath1,allImgPath2, patientinfo.getPatientid(), allImgPath1.size(), patientinfo.getMaterialid());
                        }else{
                            if (allImgPath1.size()<=0){
                                showToast("请上传病历本报告！");
                            }else{
                                showToast("请上传肠镜报告！");
                            }
                        }

                    } else if (patientinfo != null && !TextUtils.isEmpty(patientinfo.getMaterialcomments())) {
                        // Only the material section was rejected, so only the first list is
                        // checked; the second is sent as it stands, possibly empty.
                        if (allImgPath1.size()<=0){
                            showToast("请上传病历本报告！");
                        }else{
                            ProtocolBill.getInstance().uploadmaterial4patient(this, this, allImgPath1,allImgPath2,patientinfo.getPatientid(),allImgPath1.size(),patientinfo.getMaterialid());
                        }

                    } else if (patientinfo != null && !TextUtils.isEmpty(patientinfo.getColonoscopycomments())) {
                        // Only the colonoscopy section was rejected, so only the second list is
                        // checked.
                        if (allImgPath2.size()<=0){
                            showToast("请上传肠镜报告！");
                        }else {
                            ProtocolBill.getInstance().uploadmaterial4patient(this, this, allImgPath1,allImgPath2,patientinfo.getPatientid(),allImgPath1.size(),patientinfo.getMaterialid());
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

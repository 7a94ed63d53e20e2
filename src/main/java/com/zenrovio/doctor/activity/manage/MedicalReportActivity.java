/*
 * Edits one examination report: a name picked from a fixed list (with free text for 其它), a
 * measurement date and time, and a grid of report images. Images from the camera or a photo picker
 * are downscaled, turned upright and written to the app image directory. Each one adds a thumbnail
 * before a trailing add-picture cell, and each batch is posted as a multipart upload whose
 * returned semicolon-joined URLs replace or extend imagelist. Saving sends the name, time and
 * imagelist through ProtocolBill, as an add when no report model came in and as an update
 * otherwise, and onTaskSuccess and onTaskFail route the replies. The thumbnail list, the uploaded
 * URLs and the queued local paths must stay in the same order, so a grid position can be mapped
 * back to its image.
 */
package com.zenrovio.doctor.activity.manage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.activity.UrlWebActivity;
import com.zenrovio.doctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenrovio.doctor.adapter.BankAdapter;
import com.zenrovio.doctor.adapter.GridViewAdapter;
import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.finals.RequestCodeSet;
import com.zenrovio.doctor.model.InspectionreportModel;
import com.zenrovio.doctor.model.KnowledgeModel;
import com.zenrovio.doctor.model.PatientModel;
import com.zenrovio.doctor.model.UserModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.BitmapUtil;
import com.zenrovio.doctor.utils.CustomDialog;
import com.zenrovio.doctor.utils.DateUtil;
import com.zenrovio.doctor.utils.FileSizeUtil;
import com.zenrovio.doctor.utils.ImageUtil;
import com.zenrovio.doctor.utils.widget.CommonTitleBar;
import com.zenrovio.doctor.utils.widget.DialogWithListView;
import com.zenrovio.doctor.utils.widget.NumberPickFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in add mode when no report model is passed in and in edit mode otherwise. It handles clicks
 * on its own views through onClick and receives network replies through the overridden task
 * callbacks.
 */
public class MedicalReportActivity extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener {
    private LinearLayout ll_medical_report;
    private LinearLayout ll_measure_time;
    private LinearLayout ll_medical_report_two;
    private EditText tv_medical_report_name_two;
    private TextView tv_medical_report_name;
    private TextView tv_measure_date;
    private TextView tv_measure_hour;
    private TextView tv_save;
    private UserModel user;
    /**
     * Filled from the "whoActivity" extra in initViews. It is used for the add request, the
     * history page link and the patient page that close() opens in add mode.
     */
    private String patientid;
    private PatientModel patient;
    /**
     * Read from the intent extra of the same name. In edit mode close() opens the web history page
     * when this is null, and otherwise only finishes.
     */
    String recordtypeString = null;
    private TextView tv_measure_time;
    private TextView tv_remark;
    private HashMap<String, String> map;
    private Calendar cal;
    /**
     * Created in findIds. It receives the bitmap list built by the edit-mode loader thread,
     * because views may only be changed on the UI thread.
     */
    Handler handler;
    private String measure_date;
    private String measure_hour;
    private String measure_time;
    //数据源
    private List<Bitmap> data = new ArrayList<>();
    private GridViewAdapter adapter;
    private ImageLoader imageLoader;//图片异步加载
    private GridView mGridView;
    private TextView tv_delete;

    /**
     * Set when the user picks a source. It decides whether saveBitmap overwrites the capture file
     * or writes a new one, and whether getImage rotates the thumbnail.
     */
    private boolean isFromCamera;
    /**
     * Name of the camera capture file. It is set before the camera starts and used again in
     * onActivityResult to find the picture; saveBitmap reuses it for new gallery file names.
     */
    private String filename;
    private Bitmap mBitmap1;
    /**
     * True when the grid holds three or more images and the placeholder has been removed. Every
     * cell is then an image and there is no add cell.
     */
    private boolean flag;
    private ArrayList<String> mResults;
    private Bitmap newBp;
    /**
     * URLs of images already on the server, joined with semicolons. This is the value save sends,
     * and in add mode it stays empty until an upload succeeds.
     */
    private String imagelist = "";
    /**
     * Local files written by saveBitmap that wait for the next upload. The list is cleared when an
     * upload reply reports success.
     */
    private List<String> allLocalImgPath = new ArrayList<String>();
    /**
     * imagelist split into single entries. Its indexes line up with the first cells of data.
     */
    private List<String> allUrlImgPath = new ArrayList<String>();
    /**
     * Every file saveBitmap tried to write; onDestroy deletes them all.
     */
    public List<File> files = new ArrayList<File>();
    private Bitmap defualtBp;
    /**
     * The report being edited, or null for a new report. This choice selects between the add,
     * update and delete paths throughout the class.
     */
    private InspectionreportModel inspectionreportModel;
    private Runnable runnable;
    private NumberPickFive number_five;
    private DialogWithListView<String> dialog_bank;
    private BankAdapter adapter_bank;
    private ArrayList<String> list;
    private Uri imageUri;
    protected CustomDialog dialog;
    private String inspectid;
    /**
     * Set before an add request or an upload starts. It is cleared by onTaskFail, by the upload
     * reply or by an upload exception, so a second tap or result is ignored while one is in
     * flight.
     */
    private boolean isSending;//标记是否正在发送数据

    // 不允许选择未来的日期
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            if (year <= cal.get(Calendar.YEAR)
                    && (year != cal.get(Calendar.YEAR) || month <= cal.get(Calendar.MONTH))
                    && (year != cal.get(Calendar.YEAR) || month != cal.get(Calendar.MONTH) || dayOfMonth <= cal.get(Calendar.DAY_OF_MONTH))) {
                measure_date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                tv_measure_date.setText(measure_date);
            } else {
                showToast("您选择了一个未来的时间段，请重新选择");
            }
        }
    };

    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
            measure_hour = hourOfDay + ":" + minute;
            tv_measure_hour.setText(measure_hour);
            tv_measure_time.setText("");
        }
    };

    /**
     * Passes the screen layout to the base activity.
     */
    public MedicalReportActivity() {
        super(R.layout.act_medical);
    }

    @Override
    public void findIds() {
        // The shared ImageLoader instance, used later for the blocking loads of report images.
        imageLoader = ImageLoader.getInstance();
        ll_medical_report = (LinearLayout) findViewById(R.id.ll_medical_report);
        ll_measure_time = (LinearLayout) findViewById(R.id.ll_measure_time);
        ll_medical_report_two = (LinearLayout) findViewById(R.id.ll_medical_report_two);
        tv_medical_report_name_two = (EditText) findViewById(R.id.tv_medical_report_name_two);
        tv_medical_report_name = (TextView) findViewById(R.id.tv_medical_report_name);
        tv_medical_report_name.setOnClickListener(this);
        tv_measure_time = (TextView) findViewById(R.id.tv_measure_time);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_measure_date = (TextView) findViewById(R.id.tv_measure_date);
        tv_measure_hour = (TextView) findViewById(R.id.tv_measure_hour);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        mGridView = (GridView) findViewById(R.id.gridView);
        // A Handler made with no arguments is bound to the looper of the thread that creates it.
        // Message 1 carries the finished bitmap list from the loader, which replaces data and gets
        // a fresh adapter so the grid shows it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    List<Bitmap> obj = (List<Bitmap>) msg.obj;
                    data = obj;
                    adapter = new GridViewAdapter(getApplicationContext(), data, mGridView);
                    mGridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        };

    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // A missing "data" extra leaves the model null, which means add mode everywhere else in
        // the class.
        inspectionreportModel = (InspectionreportModel) getIntent().getSerializableExtra("data");
        recordtypeString = (String) getIntent().getSerializableExtra("recordtypeString");
    }

    @Override
    public void initViews() {
        // Must run before the name field can be clicked, because the click handler refills list
        // and shows dialog_bank.
        initBanklist();
        patientid = getIntent().getStringExtra("whoActivity");
        title = new CommonTitleBar(this);
        user = getNowUser();
        // The upload progress dialog cannot be cancelled by the user. Only onTaskFail, the upload
        // reply, an upload error or onDestroy dismiss it.
        dialog = new CustomDialog(this, R.style.themedialog, "正在上传中...", R.anim.theme_dialog);
        dialog.setCancelable(false);
        cal = Calendar.getInstance();
        ll_medical_report.setOnClickListener(this);
        ll_measure_time.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // The grid starts with just the add-picture placeholder, so position 0 is the add cell.
        defualtBp = BitmapFactory.decodeResource(getResources(), R.drawable.bt_add_picture);
        data.add(defualtBp);
        //初始化适配器
        adapter = new GridViewAdapter(getApplicationContext(), data, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add cell only while flag is false; with flag true every
                // cell is an image, so any click offers removal. Example: with data [a, b, +], a
                // click on position 2 opens the source chooser and a click on 0 offers to remove
                // a.
                if (position == (data.size() - 1) && !flag) {
                    showSelectImageDialog();
                } else {
                    if (flag) {
                        showDelImageDialog(position);
                    } else if (position != data.size() - 1) {
                        showDelImageDialog(position);
                    }
                }
            }
        });
        // Long clicks follow the same rule without ever opening the chooser. Returning true
        // consumes the event, so the normal click does not also fire.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag) {
                    showDelImageDialog(position);
                } else if (position != data.size() - 1) {
                    showDelImageDialog(position);
                }
                return true;
            }
        });
        initIDs();
        title.getLeft().setBackgroundResource(R.drawable.btn_title_left);
        title.getLeft().setOnClickListener(this);
        if (inspectionreportModel == null) {
            // A new report defaults to the current day and the current time as HH:mm.
            measure_date = DateUtil.dateToStr(new Date());
            measure_time = DateUtil.dateToStr(new Date(), "HH:mm");
            title.setTitle(getResources().getString(R.string.ui_check_report));
            imagelist = "";
            allUrlImgPath.clear();
        } else {
            tv_save.setText("更新");
            title.setTitle("修改" + getResources().getString(R.string.ui_check_report));
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(this);
            // A 其它 report shows its free-text description in the extra row, which is otherwise
            // hidden.
            if (inspectionreportModel.getInspectionreportname().equals("其它")) {
                ll_medical_report_two.setVisibility(View.VISIBLE);
                tv_medical_report_name_two.setText(inspectionreportModel.getOtherdescription());
            }
            tv_medical_report_name.setText(inspectionreportModel.getInspectionreportname());
            // The stored report time is split into a day string and an hour string for the two
            // labels.
            measure_date = DateUtil.getDateFormatDay(inspectionreportModel.getInspectionreporttime());
            measure_time = DateUtil.getDateFormatHurs(inspectionreportModel.getInspectionreporttime());
            // loadImageSync blocks, so the stored URLs are fetched off the UI thread.
            // allUrlImgPath is refilled in the same order, so grid positions still map to URLs.
            new Thread(runnable = new Runnable() {
                @Override
                public void run() {
                    imagelist = inspectionreportModel.getReporturl();
                    String[] split = imagelist.split(";");
                    allUrlImgPath.clear();
                    List<Bitmap> loaded = new ArrayList<>();
                    for (int j = 0; j < split.length; j++) {
                        allUrlImgPath.add(split[j]);
                        newBp = imageLoader.loadImageSync(split[j]);
                        loaded.add(newBp);
                    }
                    // Uses the same cap as getImage. Three URLs give [b1, b2, b3, +], size 4, so
                    // the placeholder is removed and flag is set; two give [b1, b2, +].
                    loaded.add(defualtBp);
                    if (loaded.size() >= 4) {
                        loaded.remove(loaded.size() - 1);
                        flag = true;
                    } else {
                        flag = false;
                    }
                    // The list goes to the UI thread through the handler instead of being assigned
                    // to data here.
                    Message message = handler.obtainMessage();
                    message.obj = loaded;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
        // Whatever these two labels show at save time is what gets sent, so any time picker has to
        // write into them.
        tv_measure_date.setText(measure_date);
        tv_measure_hour.setText(measure_time);
        initTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    private void initIDs() {
        map = new HashMap<>();
        map.put("检查报告", "M0000000000018");
    }

    /**
     * 初始化时间控件
     */
    private void initTime() {
        // NumberPickFive receives both labels and is shown when the time row is tapped.
        number_five = new NumberPickFive(this, tv_measure_date, tv_measure_hour);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_measure_time:
                number_five.show();
                break;
            case R.id.tv_right:
                Intent intent1 = new Intent(this, UrlWebActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the history web page for this patient. The real name is URL-encoded so
                // spaces and non-ASCII characters survive in the query string.
                intent1.putExtra("data", "https://h5.example/activity/enteritis/view/historyrecord.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                startActivityForResult(intent1, 2052);
                break;
            case R.id.tv_save:
                // A report name must be chosen; a blank or all-space label is rejected.
                if (tv_medical_report_name.getText().length() == 0 || tv_medical_report_name.getText().toString().trim().isEmpty()) {
                    showToast("请选择");
                    return;
                }
                // imagelist holds only server URLs, so a length under five means nothing has been
                // uploaded yet. An image that is still uploading does not count.
                if (imagelist.length() < 5) {
                    showToast("请至少上传一张检查报告图");
                    return;
                }
                // For 其它 the free-text description is required too.
                if (tv_medical_report_name.getText().toString().trim().equals("其它")) {
                    if (tv_medical_report_name_two.getText().length() == 0 || tv_medical_report_name_two.getText().toString().trim().isEmpty()) {
                        showToast("请选择");
                        return;
                    }
                }
                //没有检查报告则是新增，有则是更新
                if (inspectionreportModel == null) {
                    // In add mode the flag stops a second tap from sending a duplicate add while
                    // the first is pending. onTaskFail resets it so the user can retry.
                    if (isSending) {
                        return;
                    }
                    isSending = true;
                    dialog.show();
                    // The time is the two labels joined by a space with ":00" appended, so a date
                    // label and 09:30 become "date 09:30:00". The description is always sent, and
                    // it is empty when the name is not 其它.
                    ProtocolBill.getInstance().addExamreport(MedicalReportActivity.this, MedicalReportActivity.this, tv_medical_report_name.getText().toString().trim(), tv_measure_date.getText().toString() + " " + tv_measure_hour.getText().toString() + ":00", imagelist, patientid, tv_medical_report_name_two.getText().toString().trim());
                } else {
                    if (isSending) {
                        return;
                    }
                    {
                        // Edit mode asks for confirmation first. The update carries the inspect id
                        // and user id of the original model.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("您确定要更新检查报告信息吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                ProtocolBill.getInstance().editExamreport(MedicalReportActivity.this, MedicalReportActivity.this, tv_medical_report_name.getText().toString().trim(), tv_measure_date.getText().toString() + " " + tv_measure_hour.getText().toString() + ":00", imagelist, inspectionreportModel.getInspectid(), inspectionreportModel.getUserid(), tv_medical_report_name_two.getText().toString().trim());
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }
                }

                break;
            case R.id.tv_left:
                close();
                break;
            case R.id.tv_delete:
                // Reachable only in edit mode, because initViews shows tv_delete and sets its
                // listener only when a model came in. The request sends the logged-in user's id
                // together with the model's inspect id.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确定要删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolBill.getInstance().deleteHistoryRecord(MedicalReportActivity.this, MedicalReportActivity.this, user.getUserid(), inspectionreportModel.getInspectid());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.tv_medical_report_name:
                // The options are rebuilt in the same list object the adapter holds, so
                // notifyDataSetChanged is enough to refresh the dialog. Clearing first keeps
                // repeated taps from duplicating entries.
                list.clear();
                list.add("血常规");
                list.add("C-反应蛋白(CRP)");
                list.add("血沉(CSR)");
                list.add("便常规");
                list.add("粪便钙卫蛋白");
                list.add("肝肾功能");
                list.add("结肠镜检查");
                list.add("黏膜活检(病理)");
                list.add("病历本/诊断报告");
                list.add("其它");
                adapter_bank.notifyDataSetChanged();
                dialog_bank.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK) {//相册
            if (data != null) {
                getContentResolver();
                try {
                    Uri originalUri = data.getData();        //获得图片的uri
                    String[] proj = {"_data"};
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    photoPath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {//拍照
            // The capture was written to a path built from filename before the camera started, so
            // the same name locates it now.
            File picture = new File(AppConfig.DIR_IMG + File.separator + filename);
            photoPath = picture.getAbsolutePath();
            if (!TextUtils.isEmpty(photoPath)) {
                // getImage runs on the UI thread and downsizes, rotates and saves the image and
                // adds its thumbnail before the upload starts.
                getImage(photoPath);
            } else {
                return;
            }
            // Only one upload runs at a time. A result that arrives during an upload adds its
            // thumbnail but starts no new request.
            if (isSending) {
                return;
            }
            isSending = true;
            dialog.show();
            // The network call runs off the UI thread. Any exception it throws is reported back on
            // the UI thread, where isSending and the dialog are reset so the user can try again.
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
                                isSending = false;
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }).start();
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            if (data != null) {
                // SELECTED_PHOTOS holds the paths chosen in the picker. All of them are processed
                // first, so a single upload sends the whole batch.
                mResults = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (mResults != null && mResults.size() > 0) {
                    for (String path : mResults) {
                        getImage(path);
                    }
                    if (isSending) {
                        return;
                    }
                    isSending = true;
                    dialog.show();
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
                                        isSending = false;
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume, so the batch has already been processed
        // when this empties the list.
        if (mResults != null) {
            mResults.clear();
        }
    }

    /**
     * In add mode it returns to the patient detail page for patientid. In edit mode it opens the
     * history web page when recordtypeString is null, and otherwise it just finishes.
     */
    private void close() {
        //没有检查报告则是新增，有则是更新
        if (inspectionreportModel == null) {
            patient = new PatientModel();
            patient.setPatientid(patientid);
            finish();
            startActivity(PatientDetailEnteritisActivity.class, patient);
        } else {
            if (recordtypeString == null) {
                Intent intent1 = new Intent(this, UrlWebActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("data", "https://h5.example/activity/enteritis/view/historyrecord.html?doctorid=" + getDoctorId() + "&userid=" + inspectionreportModel.getUserid() + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()));
                finish();
                startActivityForResult(intent1, 2052);
            } else {
                finish();
            }
            finish();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Replies are told apart by their request-code string. Each branch handles only the
        // request it names, and other codes are ignored.
        if (bm.getRequest_code().equals("rq_getKnowledgeInfo")) {//获取单条知识库内容
            if (bm.getResult() != null) {
                startActivity(KnowledgeInfo3Activity.class, (KnowledgeModel) bm.getResult());
            }
        } else if ("rq_submit_record".equals(bm.getRequest_code())) {
            showToast(bm.getError_msg());
            close();
        } else if ("rq_update_examerpost".equals(bm.getRequest_code())) {
            showToast("操作成功");
            Intent intent1 = new Intent(this, UrlWebActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("data", "https://h5.example/activity/enteritis/view/historyrecord.html?doctorid=" + getDoctorId() + "&userid=" + inspectionreportModel.getUserid() + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()) + "&patindeail=patindeail");
            finish();
            startActivityForResult(intent1, 2052);
        } else if ("rq_delete_history_examerpost".equals(bm.getRequest_code())) {
            showToast("删除成功");
            Intent intent1 = new Intent(this, UrlWebActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("data", "https://h5.example/activity/enteritis/view/historyrecord.html?doctorid=" + getDoctorId() + "&userid=" + inspectionreportModel.getUserid() + "&userrealname=" + Uri.encode(getNowUser().getUserrealname()) + "&patindeail=patindeail");
            finish();
            startActivityForResult(intent1, 2052);
        } else if ("rq_add_examerpost".equals(bm.getRequest_code())) {
            // The model is still null here, so close() takes its add-mode path back to the patient
            // page.
            showToast("保存成功");
            close();
        } else if ("rq_select_examerpost".equals(bm.getRequest_code())) {
            // A fetched report replaces the model, which switches later saves and close() to edit
            // mode.
            if (bm.getResult() != null) {
                inspectionreportModel = (InspectionreportModel) bm.getResult();
            }
        }
    }

    @Override
    public void onTaskFail(BaseModel bm) {
        // Any failed request shows the server's error text, makes sending possible again and hides
        // the progress dialog.
        showToast(bm.getError_msg());
        isSending = false;
        dialog.dismiss();
    }

    private String photoPath;
    private String photoPath1;
    /**
     * Request codes for gallery and camera results; the photo picker and the history page use
     * their own literal codes.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int CAMERA_WITH_DATA = 7;// 照相机
    private Bitmap bitmap;

    private void showSelectImageDialog() {
        new AlertDialog.Builder(this).setItems(new String[]{"立即拍摄 ", "从相册中选取"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // filename is cleared on every choice, so a camera result can only use the
                        // name set by this launch.
                        imageUri = null;
                        filename = "";
                        switch (which) {
                            case 0:
                                final String status = Environment.getExternalStorageState();
                                // The capture goes to DIR_IMG, so the camera is offered only while
                                // external storage is mounted.
                                if (status.equals(Environment.MEDIA_MOUNTED)) {
                                    isFromCamera = true;
                                    // A millisecond timestamp names the capture file, which
                                    // onActivityResult looks up again under the same name.
                                    filename = System.currentTimeMillis() + ".jpg";
                                    try {
                                        startActivityForResult(ImageUtil.takePhoto(MedicalReportActivity.this, AppConfig.DIR_IMG + File.separator + filename), CAMERA_WITH_DATA);
                                    } catch (ActivityNotFoundException localActivityNotFoundException) {
                                        Toast.makeText(MedicalReportActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MedicalReportActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1:
                                isFromCamera = false;
                                if (mResults != null) {
                                    mResults.clear();
                                }
                                PhotoPickerIntent intent = new PhotoPickerIntent(MedicalReportActivity.this);
                                // The picker allows only the number of images still free out of
                                // three, counted against uploaded URLs. With one URL, up to two
                                // can be picked.
                                intent.setPhotoCount(3 - allUrlImgPath.size());
                                intent.setShowCamera(false);
                                startActivityForResult(intent, 888);
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * 动态显示删除图片
     *
     * @param position
     */
    protected void showDelImageDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // data is removed at the position, together with the URL at that index or, past
                // the URLs, the still-queued local path, so the lists must stay in the same order.
                // The string is then rebuilt without the trailing separator, e.g. [a, b] gives "a;b".
                data.remove(position);
                if (position < allUrlImgPath.size()) {
                    allUrlImgPath.remove(position);
                } else if (position - allUrlImgPath.size() < allLocalImgPath.size()) {
                    allLocalImgPath.remove(position - allUrlImgPath.size());
                }
                imagelist = "";
                for (String url : allUrlImgPath) {
                    imagelist += url + ";";
                }
                if (imagelist.length() > 0) {
                    imagelist = imagelist.substring(0, imagelist.length() - 1);
                }
                // When the grid was full (flag true, three images and no add cell), a removal
                // leaves two images, so the placeholder is appended again. Example: [a, b, c]
                // minus b gives [a, c, +].
                if (data.size() == 2 && flag) {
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


    /*
     * 得到上传的图片
     */
    private void getImage(String currentImagePath) {
        // The rotation is read from the source file before anything rewrites it, since for a
        // camera image saveBitmap overwrites this same path.
        int degree = BitmapUtil.readPictureDegree(currentImagePath);
        this.photoPath1 = currentImagePath;
        // Save is disabled while the image is prepared; saveBitmap turns it back on whether or not
        // the write succeeded.
        tv_save.setEnabled(false);
        // Decoded by BitmapUtil with 720 by 1280 as the target size, and this copy is the one
        // written out for upload.
        mBitmap1 = BitmapUtil.decodeSampledBitmapFromFd(photoPath1, 720, 1280);
        int width = mBitmap1.getWidth();
        int height = mBitmap1.getHeight();
        boolean saved;
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // The upright copy is the one saved, so the uploaded file needs no rotation data.
            mBitmap1 = Bitmap.createBitmap(mBitmap1, 0, 0, width, height, matrix, true);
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

        // The thumbnail is decoded again from currentImagePath. For a camera image that file now
        // holds the rotated copy, so it is used as is; a gallery original is untouched and still
        // needs rotating.
        bitmap = BitmapUtil.decodeSampledBitmapFromFd(currentImagePath, 300, 300);
        if (degree != 0 && !isFromCamera) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree); // 旋转degree度
            int width1 = bitmap.getWidth();
            int height1 = bitmap.getHeight();
            newBp = Bitmap.createBitmap(bitmap, 0, 0, width1, height1, matrix, true);
        } else {
            newBp = BitmapUtil.decodeSampledBitmapFromFd(currentImagePath, 300, 300);
        }
        //加号图片前面添加
        data.remove(data.size() - 1);
        data.add(newBp);
        data.add(defualtBp);
        photoPath = null;
        // At four entries the grid is full: [a, b, c, +] loses the placeholder and flag is set,
        // which makes every cell an image cell for the click handlers.
        if (data.size() >= 4) {
            data.remove(data.size() - 1);
            flag = true;
        } else {
            flag = false;
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 将bitmap保存成sd卡中的文件
     *
     * @param bitmap
     */
    public synchronized boolean saveBitmap(Bitmap bitmap) {
        // A camera image overwrites its own capture file with the rotated, downscaled version. A
        // gallery image goes to a new file in DIR_IMG so the picked original is never changed.
        // Either way the path is queued for upload, and dropped again if the write fails, and
        // the file is deleted in onDestroy.
        boolean saved = true;
        File desFile = null;
        if (isFromCamera) {
            desFile = new File(photoPath1);
            if (desFile.exists()) {
                desFile.delete();
            }
            Log.e("pathafter1", desFile.getAbsolutePath());
            allLocalImgPath.add(desFile.getAbsolutePath());

        } else {
            // A timestamp plus a number from 0 to 99 keeps names apart when a picker batch is
            // saved within one millisecond. For example, a timestamp ending in 123 and the number
            // 7 give a name ending in 1237.jpg.
            filename = System.currentTimeMillis() + ((int) (Math.random() * 100)) + ".jpg";
            desFile = new File(AppConfig.DIR_IMG + File.separator + filename);
            allLocalImgPath.add(desFile.getAbsolutePath());
            Log.e("pathafter2", desFile.getAbsolutePath());
        }
        try {
            FileOutputStream out = new FileOutputStream(desFile);
            // Written as JPEG at quality 90; the logged size is for diagnostics only.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.e("out", FileSizeUtil.getFileOrFilesSize(desFile.getAbsolutePath(), 2) + "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            allLocalImgPath.remove(desFile.getAbsolutePath());
            saved = false;
        } catch (IOException e) {
            e.printStackTrace();
            allLocalImgPath.remove(desFile.getAbsolutePath());
            saved = false;
        }
        // The file is recorded even when the write failed, so onDestroy also removes any partial
        // file.
        files.add(desFile);
        // runOnUiThread lets this method be called from any thread; tv_save comes back once the
        // image has been stored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_save.setEnabled(true);
            }
        });
        return saved;
    }

    private void uploadFile() throws Exception {
        // The boundary given to the entity is repeated in the Content-Type header, so the body and
        // the header use the same marker. Changing one means changing both.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset());
        // userid is the logged-in user's id, and adddate is the measurement time in the same
        // format the save request uses.
        StringBody patid = new StringBody(user.getUserid(), Charset.forName("UTF-8"));
        entity.addPart("userid", patid);
        StringBody adddate = new StringBody(tv_measure_date.getText().toString() + " " + tv_measure_hour.getText().toString() + ":00", Charset.forName("UTF-8"));
        entity.addPart("adddate", adddate);
        if (allLocalImgPath != null && allLocalImgPath.size() != 0) {
            // Each queued file is followed by a filename part holding its index, so the parts go
            // out as file, 0, file, 1 and so on, in queue order.
            for (int i = 0; i < allLocalImgPath.size(); i++) {
                entity.addPart("file", new FileBody(new File(allLocalImgPath.get(i))));
                StringBody stringBody = new StringBody(i + "");
                entity.addPart("filename", stringBody);
                Log.e("out", FileSizeUtil.getFileOrFilesSize(new File(allLocalImgPath.get(i)).getAbsolutePath(), 2) + "");
                Log.e("out", allLocalImgPath.get(i));
            }
        }
        HttpPost httppost = new HttpPost(AppConfig.HEAD_NEW_URL + "enteritisinspect/uploadimage");
        httppost.setEntity(entity);
        httppost.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
        // A new DefaultHttpClient is made for each upload, and its connection manager is shut down
        // once the reply has been read.
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(httppost);
        InputStream is = response.getEntity().getContent();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        final StringBuffer buffer = new StringBuffer();
        String line = null;
        // Lines are joined without separators. The reply is only searched for a marker and parsed
        // as JSON, so line breaks do not matter.
        while ((line = br.readLine()) != null) {
            buffer.append(line);
        }
        br.close();
        client.getConnectionManager().shutdown();
        System.out.println("上传收到的返回：" + buffer.toString());
        runOnUiThread(new Runnable() {
            public void run() {
                isSending = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Success is recognised by the text 完成 anywhere in the reply. Anything else shows
                // an error and leaves the local queue in place.
                if (buffer.toString().contains("完成")) {
                    allLocalImgPath.clear();
                    if (mResults != null) {
                        mResults.clear();
                    }
                    // result.imagelist holds the URLs of this batch. If imagelist already starts
                    // with http it holds earlier URLs, and the new ones are appended, so "X" plus
                    // "Y;Z" gives "X;Y;Z"; otherwise the returned list replaces it.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(buffer.toString());
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        String imagelist1 = jsonResult.getString("imagelist");
                        if (imagelist.startsWith("http")) {
                            imagelist = imagelist + ";" + imagelist1;
                        } else {
                            imagelist = imagelist1;
                        }
                        // allUrlImgPath is rebuilt from the merged string, so its order matches
                        // the thumbnails, which were added in the same order.
                        String[] split = imagelist.split(";");
                        allUrlImgPath.clear();
                        for (int j = 0; j < split.length; j++) {
                            allUrlImgPath.add(split[j]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("上传出错");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Recycles the most recently decoded bitmaps and deletes every file saveBitmap wrote,
        // including rewritten camera captures.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mBitmap1 != null) {
            mBitmap1.recycle();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (newBp != null) {
            newBp.recycle();
        }
        if (files != null && files.size() > 0) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void initBanklist() {
        // 检查报告名称选择
        list = new ArrayList<>();
        adapter_bank = new BankAdapter(this, list);
        dialog_bank = new DialogWithListView<String>(MedicalReportActivity.this, R.string.ui_hit_input_bank_list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_medical_report_name.setText(list.get(position));
                // Choosing 其它 reveals the free-text row. Any other choice hides the row and clears
                // its text, because save always sends that field.
                if (list.get(position).trim().equals("其它")) {
                    ll_medical_report_two.setVisibility(View.VISIBLE);
                } else {
                    ll_medical_report_two.setVisibility(View.GONE);
                    tv_medical_report_name_two.setText("");
                }
                dialog_bank.dismiss();
            }
        }, null, null, adapter_bank, 0);
    }

}

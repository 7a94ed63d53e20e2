/*
 * Gives screens a camera capture step. requestCamera first checks that external storage is
 * mounted, then asks ImageUtil for a capture intent that writes temp.jpg under AppConfig.DIR_IMG.
 * It launches that intent with request code 7, so a subclass reads the photo in onActivityResult
 * for code 7, using the name kept in filename.
 */
package com.zenrovio.doctor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.zenrovio.doctor.finals.AppConfig;
import com.zenrovio.doctor.utils.ImageUtil;

import java.io.File;

public class CameraProtocolActivity extends BaseProtocolActivity {
	public String filename;

	public CameraProtocolActivity(int resid) {
		super(resid);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void findIds() {
	}

	public void requestCamera() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(CameraProtocolActivity.this, "照相出现问题",
					Toast.LENGTH_SHORT).show();
			return;
		}
		filename = "temp.jpg";
		try {
			Intent intent = ImageUtil.takePhoto(CameraProtocolActivity.this,
					AppConfig.DIR_IMG + File.separator + filename);
			// A null intent from ImageUtil is dropped by the startActivityForResult override in
			// BaseActivity, so no camera opens and no toast is shown.
			startActivityForResult(intent, 7);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(CameraProtocolActivity.this, "摄像头尚未准备好",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	public void showCamera(){
		requestCamera();

	}
}

/*
 * Lists videos fetched from the server and opens the player screen for the tapped one. Every
 * onResume requests the list, and the "rq_get_video_list" reply replaces the contents of the list
 * the adapter was built on before the adapter is notified. A tap first reports the video's key to
 * the server, then opens VideoAnswerActivity with that VideoModel. findIds only records an
 * analytics event.
 */
package com.zenrovio.doctor.activity.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.adapter.VideoAnswerAdapter;
import com.zenrovio.doctor.model.VideoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.zenrovio.doctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 视频列表
 */
public class VideoAnswerListActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private ListView lv_video_answer;
	/**
	 * The same list instance is handed to the adapter, so it is refilled in place and never
	 * reassigned; a new list would not be seen by the adapter.
	 */
	private ArrayList<VideoModel> videoModelArrayList;
	private VideoAnswerAdapter videoAnswerAdapter;

	public VideoAnswerListActivity() {
		super(R.layout.act_video_answer_list);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "视频答题");
		// This activity is the left icon's click listener, and onClick finishes on the ll_left id.
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		lv_video_answer = (ListView) findViewById(R.id.lv_video_answer);
		videoModelArrayList = new ArrayList<VideoModel>();
		videoAnswerAdapter = new VideoAnswerAdapter(this, videoModelArrayList);
		lv_video_answer.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The record request is sent without waiting for its reply; the screen opens
				// straight after.
				ProtocolBill.getInstance().getVideoRecord(VideoAnswerListActivity.this, VideoAnswerListActivity.this, videoModelArrayList.get(position).getAcskey());  // 点击列表时提交服务器
				// The tapped VideoModel is the payload for VideoAnswerActivity, which reads it
				// back as its "data" extra.
				startActivity(VideoAnswerActivity.class, (Object) videoModelArrayList.get(position));
			}
		});
		lv_video_answer.setAdapter(videoAnswerAdapter);
	}

	@Override
	public void findIds() {
		MobclickAgent.onEvent(this, "v1_Videos");
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		if (result.getRequest_code().equals(
				"rq_get_video_list")) {
			ArrayList<VideoModel> undoArrayList = (ArrayList<VideoModel>) result
					.getResult();
			// Clear then addAll, so an empty reply leaves an empty list rather than the old
			// entries.
			videoModelArrayList.clear();
			videoModelArrayList.addAll(undoArrayList);
			videoAnswerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeated on every resume, so coming back from a video refreshes each row's answered
		// state.
		ProtocolBill.getInstance().getVideoList(this, this, "1", "");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		default:
			break;
		}
	}
}

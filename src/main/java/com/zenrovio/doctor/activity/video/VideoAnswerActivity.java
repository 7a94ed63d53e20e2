/*
 * Plays one video passed in the launching intent under "data", shows its title and description,
 * and offers a row that opens the answering web page. findIds builds a one-item play list, starts
 * playback and installs a full-screen toggle that flips the screen orientation and resizes the
 * player between the saved inline height and the full display height. Every onResume asks the
 * server for fresh video info. The "rq_get_video_info" reply replaces videoModel, and updateUI
 * then switches the answer row between "start answering" and "view result". Tapping that row
 * pauses playback before the web page opens.
 */
package com.zenrovio.doctor.activity.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovio.doctor.R;
import com.zenrovio.doctor.activity.BaseProtocolActivity;
import com.zenrovio.doctor.model.VideoModel;
import com.zenrovio.doctor.net.BaseModel;
import com.zenrovio.doctor.net.bill.ProtocolBill;
import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频
 */
public class VideoAnswerActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	/**
	 * Player view, shared by the full-screen handler, the two resize helpers and onClick.
	 */
	private VideoRootFrame player;

	private RelativeLayout rl_title;
	private TextView tv_title, tv_left, tv_icon,
			tv_answer, tv_video_answer_title, tv_video_answer_des;
	private LinearLayout ll_answer;

	/**
	 * Set from the intent in findIds and replaced by each server reply; onResume reads its key, so
	 * it must already be set when the activity resumes.
	 */
	private VideoModel videoModel;

	/**
	 * Inline player height, saved in findIds and restored by setPlayerWidth whenever full screen
	 * is left.
	 */
	private int playerHeigh = 0;
	private int titleHeigh;

	public VideoAnswerActivity() {
		super(R.layout.act_video_answer);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void findIds() {
		// The intent must carry a VideoModel under "data"; the title, description and URL reads
		// below all dereference it.
		videoModel = (VideoModel) getIntent().getSerializableExtra("data");
		tv_video_answer_title = (TextView) findViewById(R.id.tv_video_answer_title);   // 视频标题
		tv_video_answer_des = (TextView) findViewById(R.id.tv_video_answer_des);       // 视频介绍
		tv_icon = (TextView) findViewById(R.id.tv_icon);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_video_answer_title.setText(videoModel.getVideoname());
		tv_video_answer_des.setText(videoModel.getVideodesc());
		
		ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
		ll_answer.setOnClickListener(this);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		// The title bar starts hidden; setPlayerWidth, called at the end of findIds, makes it
		// visible again.
		rl_title.setVisibility(View.GONE);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		player = (VideoRootFrame) findViewById(R.id.player);
		List<VideoInfo> videoList = new ArrayList<VideoInfo>();
		VideoInfo itemvideo = new VideoInfo();
		// The match is case-sensitive: a URL ending in ".m3u8" is played as HLS, while one ending
		// in ".mp4", ".M3U8" or anything else falls to MP4.
		if (videoModel.getVideourl().endsWith(".m3u8")) { // 判断类型。
			itemvideo.type = VideoInfo.VideoType.HLS;
		} else {
			itemvideo.type = VideoInfo.VideoType.MP4;
		}
		itemvideo.url = videoModel.getVideourl();
		videoList.add(itemvideo);
		// State changes are only logged and errors only printed, so a playback failure leaves the
		// screen unchanged.
		player.setListener(new PlayerListener() {
			@Override
			public void onStateChanged(int newState) {
				Log.d("VideoAnswerActivity", "player states:" + newState);
			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});
		player.play(videoList);

		// The handler branches on the current state: when the player is already full screen it
		// returns to portrait at inline size, otherwise it goes landscape and fills the display.
		player.setToggleFullScreenHandler(new UiChangeInterface() {
			@Override
			public void OnChange() {
				if (player.isFullScreen()) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setPlayerWidth();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					setPlayerFull();
				}
			}
		});
		// Saved so that setPlayerWidth, both below and after each exit from full screen, restores
		// this height.
		playerHeigh = player.getHeight();
		titleHeigh = rl_title.getHeight();
		setPlayerWidth();
		updateUI();
	}
	
	/**
	 * Inline layout: shows the title bar and sizes the player to the display width and the saved
	 * playerHeigh.
	 */
	private void setPlayerWidth(){
		rl_title.setVisibility(View.VISIBLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heigh = dm.heightPixels;
		
		ViewGroup.LayoutParams params = player.getLayoutParams();
		params.width = width;
		params.height = playerHeigh;
		player.setLayoutParams(params);
	}
	
	/**
	 * Full-screen layout: hides the title bar and sizes the player to the display width and height
	 * read at the moment of the call.
	 */
	private void setPlayerFull(){
		rl_title.setVisibility(View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heigh = dm.heightPixels;
		
		ViewGroup.LayoutParams params = player.getLayoutParams();
		params.width = width;
		params.height = heigh;
		player.setLayoutParams(params);
	}
	
	/**
	 * isread "1" (answered) shows the result icon and "view answer results"; "0" (not answered)
	 * shows the answer icon and "start answering"; any other value leaves both views as they were.
	 */
	private void updateUI(){
		if(videoModel.getIsread().equalsIgnoreCase("1")){  // 已做答
			tv_icon.setBackgroundResource(R.drawable.video_watch_result);
			tv_answer.setText("查看答题结果");
		}else if(videoModel.getIsread().equalsIgnoreCase("0")){ //未做答
			tv_icon.setBackgroundResource(R.drawable.video_watch_answer);
			tv_answer.setText("开始答题");
		}
	}

	@Override
	public void getIntentData() {

		super.getIntentData();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only the video-info reply is handled; any other request code is ignored.
		if (result.getRequest_code().equals(
				"rq_get_video_info")) {
			videoModel = (VideoModel) result.getResult();
			updateUI();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the answer page, so the row reflects an
		// answer given there.
		ProtocolBill.getInstance().getVideoInfo(this, this, videoModel.getAcskey());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.ll_answer:   // 答题
			// Paused first so the video does not keep playing behind the web page; clickurl is the
			// page that gets opened.
			player.pause();
			startActivity(VideoAnswerWebActivity.class, videoModel.getClickurl());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}

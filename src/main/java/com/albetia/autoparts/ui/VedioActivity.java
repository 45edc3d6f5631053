/*
 * Plays the video URL from the launching Intent, with the page title and an optional cover image.
 * Back is offered to the player first, and every video is released when the screen pauses.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.bumptech.glide.Glide;
import com.huilian365.autoparts.R;

import cn.jzvd.CustomView.MyJZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

/**
 * 视频播放：播放传入的url（网络地址或本地文件），title为标题，img为封面（可无）
 */
public class VedioActivity extends HHBaseActivity {
	private MyJZVideoPlayerStandard player;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_vedio, null);
		player = getViewByID(view, R.id.jz_video);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getIntent().getStringExtra("title"));
		player.setUp(getIntent().getStringExtra("url"), 0, "");
		String img = getIntent().getStringExtra("img");
		// The cover is loaded only when img is given; a failed load shows default_img_53.
		if (!TextUtils.isEmpty(img)) {
			Glide.with(getPageContext()).load(img).error(R.drawable.default_img_53).into(player.thumbImageView);
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	public void onBackPressed() {
		// backPress returns true when the player handled back itself, as when leaving fullscreen,
		// so the screen stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released on pause so playback does not continue once the screen is hidden.
		JZVideoPlayer.releaseAllVideos();
	}
}

/*
 * Lets the user pick a video from the device or record a new one. initValues loads the device
 * video list on a worker thread and puts a record placeholder at index 0. It then posts the list
 * to the handler, where processHandlerMsg builds the adapter for a three-column grid. A tap on
 * position 0 opens RecorderVideoActivity, and any other tap returns that video's path. A recorded
 * path comes back through onActivityResult and is returned the same way.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.albetia.autoparts.adapter.SelectVideoAdapter;
import com.albetia.autoparts.model.HHSystemVideoModel;
import com.albetia.autoparts.utils.HHSystemUtils;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 选择本地视频：第一格是录制，点一个视频以RESULT_OK返回flag_result（视频路径）
 */
public class SelectVideoActivity extends HHBaseActivity implements OnItemClickListener {
	private static final int RECORD_VIDEO = 1;
	private RecyclerView recyclerView;
	private SelectVideoAdapter adapter;

	@Override
	public View initView() {
		recyclerView = new RecyclerView(getPageContext());
		// Three columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(getPageContext(), 3));
		return recyclerView;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.xuan_ze_shi_pin);
		// The media query runs off the main thread; the adapter is only created later in
		// processHandlerMsg, so clicks cannot arrive before the list is set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HHSystemVideoModel> list = HHSystemUtils.getSystemVideoList(getPageContext());
				HHSystemVideoModel camera = new HHSystemVideoModel();
				// Marker path for the record cell; it names no real file.
				camera.setPath("albetia_camera");
				// Inserting at 0 shifts real videos by one, so position 0 is always the record
				// cell and a clicked position indexes the same list directly.
				list.add(0, camera);
				Message msg = getNewHandlerMessage();
				msg.what = HHSystemUtils.GET_VIDEO;
				msg.obj = list;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initListeners() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what == HHSystemUtils.GET_VIDEO) {
			// The unchecked cast holds because GET_VIDEO is only sent with the list built above.
			adapter = new SelectVideoAdapter(getPageContext(), (List<HHSystemVideoModel>) msg.obj, 1);
			adapter.setOnItemClickListener(this);
			recyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClicked(HHSelectPhotoHolder holder, int position) {
		if (position == 0) {
			startActivityForResult(new Intent(getPageContext(), RecorderVideoActivity.class), RECORD_VIDEO);
		} else {
			// Position 1 and up are real videos whose path is returned as the result.
			finishWithPath(adapter.getDataList().get(position).getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancel or missing data leaves this screen open so the user can pick again.
		if (requestCode == RECORD_VIDEO && resultCode == RESULT_OK && data != null) {
			finishWithPath(data.getStringExtra("path"));
		}
	}

	private void finishWithPath(String path) {
		// Both branches return under flag_result, so callers get the same result for a recorded or
		// picked video.
		setResult(RESULT_OK, new Intent().putExtra("flag_result", path));
		finish();
	}
}

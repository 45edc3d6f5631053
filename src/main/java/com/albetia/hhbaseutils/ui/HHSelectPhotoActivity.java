/*
 * Image picker that lists device photos in a 3-column grid, with a camera tile first, and returns
 * the chosen paths with RESULT_OK. Photo paths are queried from MediaStore on a worker thread and
 * handed to the adapter through the page Handler. In single mode, a tap returns at once; in multi
 * mode, taps toggle selection up to the limit and the top-bar button finishes. A captured photo is
 * added to the current selection and returned immediately, with the camera file path kept across
 * recreation.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片或拍照。传入flag_select_count最多选择的张数，
 * 以RESULT_OK返回flag_result：选择的图片路径的ArrayList&lt;String&gt;
 */
public class HHSelectPhotoActivity extends HHBaseActivity implements OnItemClickListener {
	/**
	 * This key reads the maximum count from the starting intent.
	 */
	public static final String FLAG_SELECT_COUNT = "flag_select_count";
	/**
	 * This key carries the result ArrayList of absolute file paths.
	 */
	public static final String FLAG_RESULT = "flag_result";
	/** 拍照的请求码 */
	private static final int REQUEST_CAMERA = 0x4802;
	/** 相册图片读取完成的消息 */
	private static final int MSG_PHOTO_LIST = 0x4803;
	/** 保存拍照路径的键 */
	private static final String STATE_CAMERA_PATH = "state_camera_path";

	private RecyclerView mRecyclerView;
	/** 相册中的图片，第一个位置是拍照 */
	private List<String> mPhotoList = new ArrayList<String>();
	/**
	 * The selected paths are kept in tap order and are returned as is.
	 */
	private ArrayList<String> mSelectList = new ArrayList<String>();
	private int mMaxCount;
	/**
	 * This file path is written by takePhoto and saved in instance state, so a result that arrives
	 * after the activity is recreated can still find the file.
	 */
	private String mCameraPath;
	private TextView mFinishTextView;

	@Override
	public View initView() {
		mRecyclerView = new RecyclerView(getPageContext());
		mRecyclerView.setLayoutManager(new GridLayoutManager(getPageContext(), 3));
		return mRecyclerView;
	}

	@Override
	public void initValues() {
		// Values below 1 become 1, so a missing or zero extra gives single-selection mode.
		mMaxCount = Math.max(1, getIntent().getIntExtra(FLAG_SELECT_COUNT, 1));
		setPageTitle(R.string.hh_select_photo_title);
		// This cast requires the default top-bar manager. Its more TextView serves as the finish
		// button.
		mFinishTextView = ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getMoreTextView();
		// 只选一张时点击图片直接返回，不需要完成按钮
		if (mMaxCount > 1) {
			showSelectCount();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> list = new ArrayList<String>();
				// A null entry stands at index 0 for the camera tile, so photo indexes line up
				// with grid positions.
				list.add(null);
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_ADDED + " desc");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// MediaStore rows whose file no longer exists on disk are skipped.
						if (path != null && new File(path).exists()) {
							list.add(path);
						}
					}
					cursor.close();
				}
				Message msg = getNewHandlerMessage();
				msg.what = MSG_PHOTO_LIST;
				msg.obj = list;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		mFinishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap with nothing selected does nothing, so the result is never empty from this
				// button.
				if (mSelectList.size() > 0) {
					finishWithResult(mSelectList);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what == MSG_PHOTO_LIST) {
			// The list is replaced wholesale, and a fresh adapter is set once the query finishes.
			mPhotoList = (List<String>) msg.obj;
			mRecyclerView.setAdapter(new PhotoAdapter());
		}
	}

	private void showSelectCount() {
		mFinishTextView.setText(getString(R.string.hh_select_photo_finish, mSelectList.size(), mMaxCount));
	}

	@Override
	public void onItemClicked(HHSelectPhotoHolder holder, int position) {
		// Position 0 is always the camera tile because of the null placeholder.
		if (position == 0) {
			takePhoto();
			return;
		}
		String path = mPhotoList.get(position);
		// In single mode, the first tapped photo is returned at once and no selection box is
		// shown.
		if (mMaxCount == 1) {
			mSelectList.add(path);
			finishWithResult(mSelectList);
			return;
		}
		// An already selected path is deselected even when the limit is reached. A new path beyond
		// the limit only shows a toast.
		if (mSelectList.contains(path)) {
			mSelectList.remove(path);
		} else if (mSelectList.size() < mMaxCount) {
			mSelectList.add(path);
		} else {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hh_select_photo_max, mMaxCount));
			return;
		}
		// The box is updated directly on the tapped holder rather than by rebinding the list.
		holder.boxImageView.setImageResource(mSelectList.contains(path) ? R.drawable.hh_select_photo_se : R.drawable.hh_select_photo);
		showSelectCount();
	}

	private void takePhoto() {
		// The external cache is preferred, with the internal cache used when external storage is
		// unavailable.
		File dir = getExternalCacheDir() == null ? getCacheDir() : getExternalCacheDir();
		mCameraPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority is the package name plus .fileprovider, which must match a declared
		// FileProvider whose paths cover this cache directory; getUriForFile throws
		// IllegalArgumentException otherwise.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(mCameraPath)));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍的照片和已选的图片一起返回
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && new File(mCameraPath).exists()) {
			// For example, with a limit of 3 and 3 selected, the last selection is dropped so that
			// the photo keeps the result at 3.
			if (mSelectList.size() == mMaxCount) {
				mSelectList.remove(mSelectList.size() - 1);
			}
			mSelectList.add(mCameraPath);
			finishWithResult(mSelectList);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This path is restored in onRestoreInstanceState, which runs before the camera result is
		// delivered to the recreated activity.
		outState.putString(STATE_CAMERA_PATH, mCameraPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
	}

	private void finishWithResult(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra(FLAG_RESULT, list);
		setResult(RESULT_OK, intent);
		finish();
	}

	private class PhotoAdapter extends RecyclerView.Adapter<HHSelectPhotoHolder> {
		/**
		 * The screen width is divided by the 3 grid columns to make square cells.
		 */
		private int mWidth = HHScreenUtils.getScreenWidth(getPageContext()) / 3;

		@Override
		public HHSelectPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			HHSelectPhotoHolder holder = new HHSelectPhotoHolder(View.inflate(getPageContext(), R.layout.hh_item_select_photo, null));
			// Fixed square layout params mean the inflated layout's root must be a RelativeLayout
			// holding the photo view.
			holder.photoImageView.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mWidth));
			return holder;
		}

		@Override
		public void onBindViewHolder(final HHSelectPhotoHolder holder, final int position) {
			if (position == 0) {
				holder.photoImageView.setImageResource(R.drawable.hh_select_photo_camera);
				holder.boxImageView.setVisibility(View.GONE);
			} else {
				String path = mPhotoList.get(position);
				HHImageUtils.getInstance(null).loadImage(R.color.hh_select_photo_bg, path, holder.photoImageView);
				// The selection box is shown only in multi-select mode.
				holder.boxImageView.setVisibility(mMaxCount > 1 ? View.VISIBLE : View.GONE);
				holder.boxImageView.setImageResource(mSelectList.contains(path) ? R.drawable.hh_select_photo_se : R.drawable.hh_select_photo);
			}
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured position is the one from bind time. The list is never changed
					// after it is set, so it stays valid.
					onItemClicked(holder, position);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mPhotoList.size();
		}
	}
}

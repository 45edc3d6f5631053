/*
 * Publishes a product either as a set of photos or as one video, depending on the "type" intent
 * extra ("1" selects photos). In photo mode a grid shows the picked images followed by one entry
 * with an empty image, and tapping that entry opens the image picker. In video mode a thumbnail
 * opens a dialog to record or choose a video, and its path comes back through onActivityResult.
 * The confirm text checks the input and uploads on a background thread; the result returns through
 * the base class handler to processHandlerMsg, which closes the screen on success.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.CommonPublishGalleryAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.WjhDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.WjhBusinessInfoGalleryListModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.huilian365.autoparts.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WjhProductManageAddActivity extends HHBaseImageActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterClickListener, View.OnLongClickListener {

	private LinearLayout imgLayout, videoLayout;
	private HHAtMostGridView gridView;
	private ImageView videoImageView;
	private EditText descEditText;
	private TextView sureTextView;
	/**
	 * Picked images followed by at most one entry with an empty image, which acts as the add
	 * button; the list and the adapter are created only in photo mode.
	 */
	private List<WjhBusinessInfoGalleryListModel> imgList;
	private CommonPublishGalleryAdapter adapter;
	/**
	 * Path of the recorded or chosen video, null until a video result arrives; upload in video
	 * mode needs it.
	 */
	private String videoPath;
	/**
	 * ADD_PRODUCT is the handler message for a successful upload; RECORD_VIDEO and LOCAL_VIDEO are
	 * request codes that tell onActivityResult which extra holds the video path.
	 */
	private static final int ADD_PRODUCT = 0x00, RECORD_VIDEO = 1, LOCAL_VIDEO = 122;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.wjh_activity_product_manage_add, null);
		imgLayout = (LinearLayout) getViewByID(view, R.id.ll_pma_img);
		gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_pma_photo);
		videoLayout = (LinearLayout) getViewByID(view, R.id.ll_pma_video);
		videoImageView = (ImageView) getViewByID(view, R.id.img_pma_video);
		descEditText = (EditText) getViewByID(view, R.id.et_pma_desc);
		sureTextView = (TextView) getViewByID(view, R.id.tv_pma_sure);
		return view;
	}

	@Override
	public void initValues() {
		String type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			imgLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			// The list starts with only the placeholder, so a size of 1 means no image has been
			// picked yet.
			imgList = new ArrayList<WjhBusinessInfoGalleryListModel>();
			WjhBusinessInfoGalleryListModel m = new WjhBusinessInfoGalleryListModel("", "");
			imgList.add(m);
			adapter = new CommonPublishGalleryAdapter(getPageContext(), imgList);
			gridView.setAdapter(adapter);
		} else {
			imgLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		videoImageView.setOnClickListener(this);
		videoImageView.setOnLongClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 发布产品
	 */
	private void addProduct() {
		if ("1".equals(getIntent().getStringExtra("type"))) {
			// A size of 1 or less means only the placeholder is present, so no real image was
			// chosen.
			if (imgList.size() <= 1) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pma_choose_image_hint);
				return;
			}
		} else {
			if (TextUtils.isEmpty(videoPath)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pma_choose_video_hint);
				return;
			}
		}
		final String desc = descEditText.getText().toString().trim();
		if (TextUtils.isEmpty(desc)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.pma_desc_hint);
			return;
		}
		final String userId = UserInfoUtils.getUserId(getPageContext());
		final String type = getIntent().getStringExtra("type");
		// The progress dialog cannot be cancelled and stays up until processHandlerMsg dismisses
		// it, on success or on failure.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.uploading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread. Only response code 100 counts as
				// success; any other code goes to the handler as an error together with the server
				// text.
				String returnJson = WjhDataManager.addProduct(userId, type, desc, imgList, videoPath);
				int responceCode = JsonParse.getResponceCode(returnJson);
				String msg = JsonParse.getParamInfo(returnJson, "msg");
				if (responceCode == 100) {
					Message msgg = getNewHandlerMessage();
					msgg.what = ADD_PRODUCT;
					msgg.arg1 = responceCode;
					msgg.obj = msg;
					sendHandlerMessage(msgg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
				}
			}
		}).start();
	}

	/**
	 * 获取视频的缩略图，并缩放到指定大小
	 * 
	 * @param filePath
	 *            视频的路径
	 * @param width
	 *            缩略图的宽度
	 * @param height
	 *            缩略图的高度
	 * @return 缩略图，获取失败时返回null
	 */
	public static Bitmap createVideoThumbnail(String filePath, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		if (!TextUtils.isEmpty(filePath)) {
			File videoFile = new File(filePath);
			if (videoFile.exists()) {
				try {
					retriever.setDataSource(filePath);
					// A negative time lets the retriever return any frame it considers
					// representative. Any exception leaves bitmap null, so the caller falls back
					// to a default image.
					bitmap = retriever.getFrameAtTime(-1);
				} catch (Exception e) {
				} finally {
					try {
						retriever.release();
					} catch (Exception e) {
					}
				}
				if (bitmap != null) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		for (int i = 0; i < photoList.size(); i++) {
			WjhBusinessInfoGalleryListModel model = new WjhBusinessInfoGalleryListModel(photoList.get(i), "");
			// Each new image is inserted before the last entry, which keeps the placeholder at the
			// end.
			imgList.add(imgList.size() - 1, model);
		}
		// Nine images plus the placeholder make ten, and then the placeholder is dropped so no
		// more can be added; for example, 6 images plus 3 picked gives a size of 10, which shrinks
		// to 9.
		if (imgList.size() == 10) {
			imgList.remove(imgList.size() - 1);
		}
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the placeholder, whose image is empty, starts a pick; tapping a real image does
		// nothing here.
		if (TextUtils.isEmpty(imgList.get(position).getImage())) {
			// 创建文件夹
			CommonUtils.creatFileDirs();
			// The pick limit caps the total at nine: with 3 images and the placeholder the size is
			// 4, so up to 6 more may be chosen.
			getImage(10 - imgList.size());
		}
	}

	@Override
	public void onAdapterClick(int position, View parent) {
		imgList.remove(position);
		// When the placeholder was dropped because the list was full, the last entry now has an
		// image, so the placeholder is restored; for example, deleting one of 9 leaves 8 images
		// and re-adds it.
		if (imgList.isEmpty() || !TextUtils.isEmpty(imgList.get(imgList.size() - 1).getImage())) {
			imgList.add(new WjhBusinessInfoGalleryListModel("", ""));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RECORD_VIDEO:
				// The recorder and the local picker return the path under different extra keys.
				videoPath = data.getStringExtra("path");
				break;
			case LOCAL_VIDEO:
				videoPath = data.getStringExtra("flag_result");
				break;
			default:
				break;
			}
			// The thumbnail is 150 by 100 density-independent pixels, converted to pixels for the
			// current screen.
			int width = HHDensityUtils.dip2px(getPageContext(), 150);
			int height = HHDensityUtils.dip2px(getPageContext(), 100);
			Bitmap bitmap = null;
			bitmap = createVideoThumbnail(videoPath, width, height);
			if (bitmap != null) {
				videoImageView.setImageBitmap(bitmap);
			} else {
				videoImageView.setImageResource(R.drawable.pma_video);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.img_pma_video:
			// A long press plays the chosen video; with no video yet it does nothing.
			if (!TextUtils.isEmpty(videoPath)) {
				Intent intent = new Intent(getPageContext(), VedioActivity.class);
				intent.putExtra("url", videoPath);
				intent.putExtra("title", getString(R.string.ben_di_shi_pin));
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		// Returning true consumes the long press, so the tap handler that opens the record dialog
		// does not also fire.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pma_video:
			faBuDialog();
			break;
		case R.id.tv_pma_sure:
			addProduct();
			break;
		default:
			break;
		}
	}

	/**** 上传对话框 **/
	private void faBuDialog() {
		DialogUtils.showOperDialog(getPageContext(), R.array.shi_pin, new ItemClickListener() {

			@Override
			public void onItemClick(int posi) {
				switch (posi) {
				// Item 0 records a new video and item 1 picks one existing video; each reports
				// back to onActivityResult under its own request code.
				case 0:// 视频
					// 录制
					Intent intent = new Intent(getPageContext(), RecorderVideoActivity.class);
					startActivityForResult(intent, RECORD_VIDEO);
					break;
				case 1:
					// 选本地视频
					Intent intent2 = new Intent(getPageContext(), SelectVideoActivity.class);
					intent2.putExtra("flag_select_count", "1");
					startActivityForResult(intent2, LOCAL_VIDEO);
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_PRODUCT:
			// On success the upload cache folder is deleted, the server message is shown, and
			// RESULT_OK is returned to the caller.
			HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			setResult(RESULT_OK);
			finish();
			break;

		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// A code of -1 is shown as a network error; other failures show the server's message.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageLoad() {

	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.pma_add_product);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}
}

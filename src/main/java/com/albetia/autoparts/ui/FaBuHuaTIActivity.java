/*
 * Builds a screen for composing and publishing a topic post with text plus up to nine images or a
 * single video. A GridView shows the chosen images with a trailing "-1" placeholder tile that
 * opens pickers, and a popup offers images, video recording or a local video. Picker results come
 * back through onImageSelectFinish and onActivityResult, which fill the shared list, videoPath and
 * type fields. Publishing runs the upload on a background thread and reports the response code to
 * processHandlerMsg through the page handler, which closes the screen on code 100.
 */
package com.albetia.autoparts.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.GridImageAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.CommentGrallyModel;
import com.albetia.autoparts.model.HuaTiLeiBieModel;
import com.albetia.autoparts.model.PopupWindowListModel;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.popup.FilterTextViewAdapter;
import com.albetia.autoparts.utils.popup.OnItemChooseCilckListener;
import com.albetia.autoparts.utils.popup.ShowPublicWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题发布
 *
 */
public class FaBuHuaTIActivity extends HHBaseImageActivity implements
		OnClickListener, AdapterClickListener, OnLongClickListener {
	private Context context;
	private GridImageAdapter adapter;
	private TextView leiText;
	private GridView gridView;
	private EditText editText;
	private List<CommentGrallyModel> list;
	private HHTipUtils tipUtils;
	private ImageView imageView;
	private TextView faText;
	private HuaTiLeiBieModel model;
	/**
	 * Maximum number of images in a post, used to work out how many more the picker may return.
	 */
	private int tu_pian = 9;

	private static final int RECORD_VIDEO = 1;
	private static final int LOCAL_VIDEO = 122;
	/**
	 * Handler message code for the publish result; it only has to be unique among handler
	 * messages, so sharing the value 122 with LOCAL_VIDEO as a request code does not clash.
	 */
	private final int FA_BU = 122;
	private String videoPath;// 视频路径
	/**
	 * Sent with the upload as a string: 1 for images, 2 for video, set by the popup choice.
	 */
	private int type = 1;// 1上传图片2视频
	private ShowPublicWindow popupWindow;// 显示弹窗
	private List<PopupWindowListModel> windowListModels;

	@Override
	public void onPageLoad() {
		// No data is fetched for this page, so it is marked loaded right away.
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		setPageTitle(R.string.fa_bu_tie_zi);// 设置标题名称
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_fa_bu_tie_zi, null);
		leiText = (TextView) getViewByID(view, R.id.tv_fbtz_lei);
		editText = (EditText) getViewByID(view, R.id.et_fbtz);
		gridView = (GridView) getViewByID(view, R.id.gv_fbtz);
		imageView = (ImageView) getViewByID(view, R.id.iv_fbtz_video);
		faText = (TextView) getViewByID(view, R.id.tv_fbtz_que);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		manager.getBackTextView().setOnClickListener(this);
		gridView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		// 默认显示一张+号
		list = new ArrayList<>();
		CommentGrallyModel model = new CommentGrallyModel();
		model.setBig_img("-1");
		list.add(model);
		adapter = new GridImageAdapter(context, list, 4, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		leiText.setOnClickListener(this);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
		faText.setOnClickListener(this);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The placeholder is always last, so real images keep their grid positions.
				if (list.get(position).getBig_img().equals("-1")) {
					// 先判断list长度
					if (list.size() == 1) {
						//弹出底部对话框
						faBuDialog();
					} else {
						// Asks for only the free slots, e.g. three images plus the placeholder
						// gives a size of 4, so 9 - 3 = 6 more may be picked.
						getImage(tu_pian - (list.size() - 1));
					}
				}else{
					// Builds a list without the placeholder for the viewer; because images come
					// before the placeholder, the clicked position still indexes the same image
					// here. The big image is reused as the thumbnail.
					ArrayList<CommentGrallyModel> models = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						if (!list.get(i).getBig_img().equals("-1")) {
							CommentGrallyModel model2 = new CommentGrallyModel();
							model2.setBig_img(list.get(i).getBig_img());
							model2.setThumb_img(list.get(i).getBig_img());
							models.add(model2);
						}
					}
					CommonUtils.LookBigImg(context, models, position);
				}
			}
		});
	}

	// 发布帖子弹出对话框
	private void faBuDialog() {
		// The menu models and popup are built once on first use and reused on later calls. Each
		// model's id is its array index as a string.
		if (windowListModels == null) {
			windowListModels = new ArrayList<>();
			String[] stringArray = getPageContext().getResources()
					.getStringArray(R.array.fa_bu);
			for (int i = 0; i < stringArray.length; i++) {
				PopupWindowListModel model = new PopupWindowListModel();
				model.setId("" + i);
				model.setName(stringArray[i]);
				windowListModels.add(model);
			}
			popupWindow = new ShowPublicWindow(getPageContext());
		}
		popupWindow.showListView(getPageContext(), windowListModels,
				new OnItemChooseCilckListener() {
					@Override
					public void OnItemCilckListener(int position_local,
													String chooseId, String name,
													FilterTextViewAdapter adapter) {
						switch (position_local) {
							case 0:
								// 选择图片
								CommonUtils.creatFileDirs();
								getImage(tu_pian - (list.size() - 1));
								// The image picker result arrives through onImageSelectFinish.
								type = 1;
								break;
							case 1:
								// 录制视频
								type = 2;
								Intent intent1 = new Intent(getPageContext(),
										RecorderVideoActivity.class);
								startActivityForResult(intent1, RECORD_VIDEO);
								break;
							case 2:
								// 选择本地视频
								type = 2;
								Intent intent = new Intent(getPageContext(),
										SelectVideoActivity.class);
								intent.putExtra("flag_select_count", "1");
								startActivityForResult(intent, LOCAL_VIDEO);
								break;
						}
					}
				});
		popupWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * New paths are inserted at index 0, so they land ahead of the placeholder and the placeholder
	 * stays last.
	 */
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		for (int i = 0; i < photoList.size(); i++) {
			CommentGrallyModel model = new CommentGrallyModel();
			model.setBig_img(photoList.get(i));
			list.add(0, model);
		}
		// Once nine images are present the size reaches 10 and the last entry, the placeholder, is
		// dropped, so no add tile is shown when the grid is full.
		if (list.size() > 9) {
			list.remove(list.size() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAdapterClick(int position, View v) {
		// If the grid is full, the last entry is a real image. A placeholder is appended before
		// removing, so the add tile comes back; the appended item sits after position and does not
		// shift it.
		if (!list.get(list.size() - 1).getBig_img().equals("-1")) {
			CommentGrallyModel model = new CommentGrallyModel();
			model.setBig_img("-1");
			list.add(model);
		}
		list.remove(position);
		adapter.notifyDataSetChanged();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is always consumed and returns true, so the activity only closes if the user
		// confirms in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The first listener confirms giving up the post and finishes the activity; the second only
	 * dismisses the dialog.
	 */
	private void showExitDialog() {
		DialogUtils.showOptionDialog(context, getString(R.string.fang_qi_fa_bu),
				new HHDialogListener() {
					@Override
					public void onClick(final Dialog dialog, View view) {
						dialog.dismiss();
						finish();
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_fbtz_lei:
				Intent intent = new Intent(context, TieZiLeiXingActivity.class);
				startActivityForResult(intent, 111);
				break;
			case R.id.iv_fbtz_video:
				Intent intent1 = new Intent(getPageContext(),
						RecorderVideoActivity.class);
				startActivityForResult(intent1, RECORD_VIDEO);
				break;
			case R.id.tv_fbtz_que:
				faBu();
				break;
			case R.id.hh_tv_top_back:
				showExitDialog();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The category screen reports its choice through result code 111 with a serialized model
		// under "model", whose name is then shown.
		if (resultCode == 111&&data!=null) {
			model = (HuaTiLeiBieModel) data.getSerializableExtra("model");
			leiText.setText(model.getTopic_class_name());
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case RECORD_VIDEO:
					// 录制视频
					imageView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					// The recorder returns its file under "path", while the local selector uses
					// "flag_result".
					videoPath = data.getStringExtra("path");
					break;
				case LOCAL_VIDEO:
					// 选择本地视频
					imageView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					videoPath = data
							.getStringExtra("flag_result");
					break;
			}
			// A thumbnail of 150 by 100 dp is rebuilt for every successful result from videoPath,
			// with the default video drawable used when none can be made.
			int width = HHDensityUtils.dip2px(getPageContext(), 150);
			int height = HHDensityUtils.dip2px(getPageContext(), 100);
			Bitmap createVideoThumbnail = CommonUtils.createVideoThumbnail(
					getPageContext(), videoPath, width, height);
			if (createVideoThumbnail != null) {
				imageView.setImageBitmap(createVideoThumbnail);
			} else {
				imageView.setImageResource(R.drawable.pma_video);
			}
		}
	}

	//发布帖子
	private void faBu(){
		final String text = editText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			tipUtils.showToast(context, R.string.qsr_tie_zi_nei_rong);
		}else {
			// While an upload is in progress, the progress dialog is shown again but no second
			// thread is started.
			if (loadding) {
				tipUtils.showProgressDialog(context, R.string.applying, false);
			}else {
				loadding = true;
				tipUtils.showProgressDialog(context, R.string.applying, false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						UserInfoParam param = UserInfoUtils.getAllUserInfoIds(getPageContext());
						// The whole list is passed, including the placeholder entry when the grid
						// is not full, along with videoPath and type.
						String addtopicinfo = HuDongShuJuGuanLi.addtopicinfo(param.getUserId(), param.getMerchantTypeId(), text, param.getCityId(), list, videoPath, type+"");
						int responceCode = JsonParse.getResponceCode(addtopicinfo);
						Message obtainMessage = getHandler().obtainMessage();
						obtainMessage.what = FA_BU;
						obtainMessage.arg1 = responceCode;
						// A code of -1 leaves obj unset; processHandlerMsg shows a network error
						// for it without reading obj.
						if (responceCode!=-1) {
							String paramInfo = JsonParse.getParamInfo(addtopicinfo, "msg");
							obtainMessage.obj = paramInfo;
						}
						sendHandlerMessage(obtainMessage);
					}
				}).start();
			}
		}
	}


	/**
	 * Set before the upload thread starts and cleared in processHandlerMsg, on the main thread.
	 */
	private boolean loadding = false;
	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for any message, before the code is checked.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
			case FA_BU:
				loadding = false;
				switch (msg.arg1) {
					case -1:
						tipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						// On code 100 the upload cache folder is deleted, the server message is
						// shown, and result 114 is returned to the caller before finishing.
						HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);
						tipUtils.showToast(context, msg.obj.toString());
						setResult(114);
						finish();
						break;
					default:
						tipUtils.showToast(context, msg.obj.toString());
						break;
				}
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean flag = true;
		// The long click is always reported as handled; the player only opens once a video path
		// has been set.
		if (TextUtils.isEmpty(videoPath)) {

		}else {
			Intent intent = new Intent(context,VedioActivity.class);//跳转视频播放界面
			intent.putExtra("url", videoPath);
			intent.putExtra("title", getString(R.string.ben_di_shi_pin));
			startActivity(intent);
			flag = true;
		}
		return flag;
	}

}

/*
 * Shows the detail page of one used part. onPageLoad starts a worker thread that fetches JSON,
 * stores the parsed model in a field and posts GET_PART_INFO back. processHandlerMsg then calls
 * setData, which fills the text views, the image pager and the bottom bars. Collect and share
 * requests also run on worker threads and post COLLECT, SHARE or an error message, and the handler
 * updates the model's counts in place. The automatic image switching is stopped on pause, destroy
 * and touch, and restarted on resume and on finger lift.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.UserPartTopImgAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedPartGalleryListModel;
import com.albetia.autoparts.model.UsedPartInfoModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.huilian365.autoparts.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二手件详情
 *
 */
public class UsedPartDetailActivity extends HHShareActivity implements View.OnClickListener {
	private ViewPager viewPager;
	/**图片切换*/
	private ImagePagerTask pagerTask;
	/**商品图片的 个数与索引*/
	private HHSelectCircleView circleView;
	/**需要加载的图片的视图*/
	private List<ImageView> imageViewList;
	/**
	 * Each constant is one more than the one before (0, 1, 2, 3). GET_PART_INFO, COLLECT and SHARE
	 * are used as handler message codes, and EDIT is used as the request code for the edit screen.
	 */
	private static final int GET_PART_INFO = 0;
	private static final int COLLECT = GET_PART_INFO + 1;
	/**二手件详情数据*/
	private UsedPartInfoModel model;
	/**产品名称*/
	private TextView partNameTextView;
	/**原始价格*/
	private TextView originalTextView;
	/**访问量*/
	private TextView visitTextView;
	/**现价*/
	private TextView currentTextView;
	/**添加时间*/
	private TextView addTimeTextView;
	/**车型*/
	private TextView carTypeTextVeiw;
	/**成色*/
	private TextView qualityTextVeiw;
	/**城市*/
	private TextView cityTextView;
	/**系统排量*/
	private TextView displacementTextView;
	/**简介*/
	private TextView descTextView;
	/**联系人*/
	private TextView nameTextView;
	/**在线联系*/
	private TextView msgTextView;
	/**收藏*/
	private TextView collectTextView;
	/**分享*/
	private TextView shareTextView;
	/**返回上一页*/
	private TextView backTextVeiw;
	/**标题*/
	private TextView titleTextVeiw;
	private static final int SHARE = COLLECT + 1;
	/**
	 * Set when the share window is opened. onResume clears it and closes the progress dialog that
	 * may still be showing when the user returns from sharing.
	 */
	private boolean share = false;
	/**底部*/
	private LinearLayout contactBarLayout,ownerBarLayout;
	/**
	 * Request code for the edit screen. onActivityResult reloads the part only when that screen
	 * returns RESULT_OK.
	 */
	private static final int EDIT = SHARE + 1;
	@Override
	public void onPageLoad() {
		// The part id comes from the launching intent. This method also runs again after a
		// successful edit, so the page is refreshed with the same id.
		getUsedPartInfo(getIntent().getStringExtra("used_part_id"));
	}

	@Override
	public View initView() {
		View inflate = View.inflate(getPageContext(), R.layout.activity_used_part_detail, null);
		viewPager = (ViewPager) getViewByID(inflate, R.id.viewpager);
		circleView = (HHSelectCircleView) getViewByID(inflate, R.id.scv_view_posi);
		partNameTextView = (TextView) getViewByID(inflate, R.id.tv_upd_name);
		originalTextView = (TextView) getViewByID(inflate, R.id.tv_upd_original_price);
		visitTextView = (TextView) getViewByID(inflate, R.id.tv_upd_visit_count);
		currentTextView = (TextView) getViewByID(inflate, R.id.tv_upd_current_price);
		addTimeTextView = (TextView) getViewByID(inflate, R.id.tv_upd_add_time);
		carTypeTextVeiw = (TextView) getViewByID(inflate, R.id.tv_upd_car_type_name);
		qualityTextVeiw = (TextView) getViewByID(inflate, R.id.tv_upd_quality);
		cityTextView = (TextView) getViewByID(inflate, R.id.tv_upd_city);
		displacementTextView = (TextView) getViewByID(inflate, R.id.tv_upd_displacement);
		descTextView = (TextView) getViewByID(inflate, R.id.tv_upd_desc);
		backTextVeiw = (TextView) getViewByID(inflate, R.id.tv_upd_back);
		titleTextVeiw = (TextView) getViewByID(inflate, R.id.tv_upd_title);
		collectTextView = (TextView) getViewByID(inflate, R.id.tv_upd_collect);
		shareTextView = (TextView) getViewByID(inflate, R.id.tv_upd_share);
		contactBarLayout = (LinearLayout) getViewByID(inflate, R.id.ll_upd_bottom);
		nameTextView = (TextView) getViewByID(inflate, R.id.tv_upd_contact_name);
		msgTextView = (TextView) getViewByID(inflate, R.id.tv_upd_contact_msg);
		ownerBarLayout = (LinearLayout) getViewByID(inflate, R.id.ll_upd_bottom_self);
		return inflate;
	}

	@Override
	public void initValues() {
		// Both bottom bars start hidden. setData later shows at most one of them, depending on
		// whether the viewer owns the part.
		contactBarLayout.setVisibility(View.GONE);
		ownerBarLayout.setVisibility(View.GONE);
		titleTextVeiw.setText(getIntent().getStringExtra("title"));
		setData();
	}

	@Override
	public void initListeners() {
		backTextVeiw.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		msgTextView.setOnClickListener(this);
		ownerBarLayout.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts image switching that onPause stopped. The task exists only when the gallery
		// holds more than one image.
		if (pagerTask != null) {
			pagerTask.startChange();
		}
		if (share) {
			share = false;
			HHTipUtils.getInstance().dismissProgressDialog();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops image switching while the page is not visible.
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	/**
	 * 获取二手件详情
	 */
	private void getUsedPartInfo(final String used_part_id) {
		// The user id is read on the calling thread and captured for the worker thread.
		final String userId = UserInfoUtils.getUserId(getPageContext());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String infoJson = ZsjDataManager.getUsedPartInfo(userId,used_part_id);
				int code = JsonParse.getResponceCode(infoJson);
				// Every code posts GET_PART_INFO, and only code 100 parses the model.
				if (code == 100) {
					// The model field is written here on the worker thread and read by the handler
					// after the message arrives. If the code is not 100, the field keeps its
					// previous value.
					model = HHModelUtils.getModel("code", "result", UsedPartInfoModel.class, infoJson, true);
				}
				Message msg = new Message();
				msg.what = GET_PART_INFO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	/**
	 *填充UI
	 */
	private void setData() {
		// The counts and collect state are shown as received. The icon shows the collected
		// drawable only when is_collect is exactly "1".
		collectTextView.setText(model.getCollect_count());
		collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, "1".equals(model.getIs_collect())?R.drawable.top_collected:R.drawable.top_collect, 0, 0);
		shareTextView.setText(model.getShare_count());
		// 根据屏幕尺寸计算头部图片的大小
		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		// The pager height is 5/9 of the screen width, so a 1080-pixel-wide screen gives a 1080 ×
		// 600 pager.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth * 5 / 9));
		// An earlier task is cancelled and dropped first, so a reload after editing does not leave
		// two tasks switching the same pager.
		if (pagerTask != null) {
			pagerTask.cancelTask();
			pagerTask = null;
		}
		if (model.getUsed_part_gallery_list() != null && model.getUsed_part_gallery_list().size() != 0) {
			// With a single image there is nothing to switch, so the indicator is hidden and no
			// task or image view list is given to the adapter.
			if (model.getUsed_part_gallery_list().size() <= 1) {
				circleView.setVisibility(View.GONE);
				viewPager.setAdapter(new UserPartTopImgAdapter(model.getUsed_part_gallery_list(), getPageContext(), null, null));
			}else {
				// Old dots are removed before one dot per image is added, so a second call does
				// not double the indicator.
				circleView.removeAllViews();
				circleView.addChild(model.getUsed_part_gallery_list().size());
				circleView.setVisibility(View.VISIBLE);
				pagerTask = new ImagePagerTask(model.getUsed_part_gallery_list().size(), viewPager);
				pagerTask.startChange();
				// Auto-switching pauses while a finger is down or moving and resumes on lift or cancel.
				// Returning false lets the ViewPager still handle the swipe.
				viewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (pagerTask != null) {
								pagerTask.cancelTask();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							if (pagerTask != null) {
								pagerTask.cancelTask();
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							if (pagerTask != null) {
								pagerTask.startChange();
							}
							break;

						default:
							break;
						}
						return false;
					}
				});

				// Keeps the indicator dot in step with the page shown.
				viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {

						// Maps any pager position onto a gallery index. With 3 images, position 7
						// gives 7 % 3 = 1. A negative result such as -1 % 3 = -1 is shifted to -1
						// + 3 = 2.
						int index = arg0 % model.getUsed_part_gallery_list().size();
						if (index < 0) {
							index = index + model.getUsed_part_gallery_list().size();
						}
						circleView.setSelectPosition(index);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
				// One empty ImageView is created per image and handed to the adapter together with
				// the task.
				imageViewList = new ArrayList<ImageView>();
				for (int i = 0; i < model.getUsed_part_gallery_list().size(); i++) {
					ImageView imageView = new ImageView(getPageContext());
					imageViewList.add(imageView);
				}
				viewPager.setAdapter(new UserPartTopImgAdapter(model.getUsed_part_gallery_list(), getPageContext(), pagerTask, imageViewList));
			}
		}else {
			// When the gallery is null or empty, one blank gallery entry is added so the pager
			// still shows a single page. If the model already has an empty list, the entry is
			// appended to that same list.
			UsedPartGalleryListModel grallyModel=new UsedPartGalleryListModel();
			List<UsedPartGalleryListModel> galleryList = model.getUsed_part_gallery_list() != null ? model.getUsed_part_gallery_list() : new ArrayList<UsedPartGalleryListModel>();
			galleryList.add(grallyModel);
			viewPager.setAdapter(new UserPartTopImgAdapter(galleryList, getPageContext(), null, null));
		}
		partNameTextView.setText(model.getProduct_name());
		// Prices and the visit count are placed into string resources. The current price is
		// prefixed with the currency string and rendered as HTML.
		originalTextView.setText(getString(R.string.original_price)+":"+model.getOriginal_price()+getString(R.string.price_count_1));
		visitTextView.setText(String.format(getString(R.string.news_look), model.getVisit_count()));
		currentTextView.setText(Html.fromHtml(String.format(getString(R.string.set_current_price), getString(R.string.rmb)+model.getCurrent_price())));
		addTimeTextView.setText(model.getAdd_time());
		carTypeTextVeiw.setText(model.getCar_type_name());
		// Only quality types "1", "2" and "3" set text. Any other value leaves the view's text
		// unchanged.
		switch (model.getQuality_type()) {
		case "1":
			qualityTextVeiw.setText(getString(R.string.quality_type_1));
			break;
		case "2":
			qualityTextVeiw.setText(getString(R.string.quality_type_2));
			break;
		case "3":
			qualityTextVeiw.setText(getString(R.string.quality_type_3));
			break;
		default:
			break;
		}
		cityTextView.setText(model.getProvince_name()+" "+model.getCity_name()+" "+model.getDistrict_name());
		displacementTextView.setText(model.getCar_out_put()+getString(R.string.displacement_count));
		descTextView.setText(model.getProduct_desc());
		// When the viewer is the part's owner, the contact bar stays hidden. The owner bar, which
		// opens the edit screen, appears only when the intent extra "from" is "1". Any other
		// viewer gets the contact bar with the contact name.
		if (UserInfoUtils.getUserId(getPageContext()).equals(model.getUser_id())) {
			contactBarLayout.setVisibility(View.GONE);
			ownerBarLayout.setVisibility(View.GONE);
			if ("1".equals(getIntent().getStringExtra("from"))) {
				ownerBarLayout.setVisibility(View.VISIBLE);
			}
		}else {
			ownerBarLayout.setVisibility(View.GONE);
			contactBarLayout.setVisibility(View.VISIBLE);
			nameTextView.setText(model.getContact_name());
		}
	}
	
	/**
	 * Records a completed share on the server under type "2" for this part. Code 100 posts SHARE
	 * with the server's message text, and any other code posts an error message.
	 */
	private void addShare() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String keyId = model.getUsed_part_id();
				String jsonStr = ShopDataManger.addShare("2", keyId, userId);
				int code = JsonParse.getResponceCode(jsonStr);
				String string = JsonParse.getParamInfo(jsonStr, "msg");
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), SHARE,code, string);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, string);
				}
			}
		}).start();
	}
	
	/**
	 * Sends a collect request for this part under type "2". Codes 100 and 103 both post COLLECT,
	 * with the code in arg1, so the handler can tell which state the server reports. Any other
	 * code posts an error message.
	 */
	private void collect() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String keyId = model.getUsed_part_id();
				String jsonStr = ShopDataManger.collect("2", keyId, userId);
				int code = JsonParse.getResponceCode(jsonStr);
				String string = JsonParse.getParamInfo(jsonStr, "msg");
				if (code == 100 || code == 103) {
					HandlerUtils.sendHandlerMessage(getHandler(), COLLECT,code, string);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, string);
				}
			}
		}).start();
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		// Every incoming message first closes the progress dialog, whatever its type.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_PART_INFO:
			// Any code other than 100 marks the page as failed and leaves the views as they were.
			if (msg.arg1 != 100) {
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			changeLoadState(HHLoadState.SUCCESS);
			// A null model here means no fetch has parsed successfully yet, so the views are not
			// filled.
			if (model != null) {
				setData();
			}
			break;
		case SHARE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// The share count is raised locally by one rather than refetched. A count that cannot
			// be read starts from the fallback 0, so it becomes 1.
			int shareCount = TurnsUtils.getInt(model.getShare_count(), 0);
			shareCount ++;
			model.setShare_count(shareCount+"");
			shareTextView.setText(model.getShare_count());
			break;
		case COLLECT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			int collectCount = TurnsUtils.getInt(model.getCollect_count(), 0);
			// Code 100 marks the part collected and adds one. Code 103 is the only other code that
			// reaches this case; it marks the part uncollected and subtracts one, so "5" becomes
			// "4".
			if (msg.arg1 == 100) {
				model.setIs_collect("1");
				collectCount++;
			}else {
				model.setIs_collect("0");
				collectCount--;
			}
			model.setCollect_count(collectCount+"");
			collectTextView.setText(model.getCollect_count());
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, "1".equals(model.getIs_collect())?R.drawable.top_collected:R.drawable.top_collect, 0, 0);
			break;
		// arg1 of -1 shows the built-in network error text. Any other code shows the message
		// string that came with the error.
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;

			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
	}

	@Override
	protected void onShareFinishListener(int shareType, int shareResultCode) {
		// A share result code of 0 is the only one treated as success, and only then is the share
		// reported to the server, which raises the count.
		HHTipUtils.getInstance().dismissProgressDialog();
		// 分享成功
		if (shareResultCode == 0) {
			addShare();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDIT:
				onPageLoad();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every action except back requires a logged-in user. Without login, the login screen is
		// opened and the action is not carried out.
		switch (v.getId()) {
		case R.id.tv_upd_back:
			finish();
			break;
		case R.id.tv_upd_share:
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				// Marks a share as in progress so that onResume can close the progress dialog
				// later. The title, text and link come from the loaded model, and the thumbnail is
				// the bundled share logo.
				share = true;
				HHShareModel shareModel = new HHShareModel();
				shareModel.setTitle(model.getShare_title());
				shareModel.setDescription(model.getShare_content());
				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
				shareModel.setThumpBitmap(bm);
				shareModel.setLinkUrl(model.getShare_url());
				HashMap<Integer, HHShareItemInfo> map = CommonUtils.getShareItemInfo();
				showShareWindow(shareModel, map, null, false);
			}
			break;
		case R.id.tv_upd_collect:
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				collect();
			}
			break;
		case R.id.tv_upd_contact_name:
			Log.i("zsj", "tel=="+model.getContact_tel());
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(loginIntent);
			}else {
				// Opens the dialer with the contact number filled in. The user still has to place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+model.getContact_tel()));
				startActivity(intent);
			}
			break;
		case R.id.tv_upd_contact_msg:
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(loginIntent);
			}else {
				Log.i("zsj", "user_id=="+model.getUser_id());
				// Starts a private chat addressed by the part owner's user id, showing their
				// nickname.
				CommonUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, model.getUser_id(), model.getNick_name());
			}
			break;
		case R.id.ll_upd_bottom_self:
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(loginIntent);
			}else {
				Intent intent2 = new Intent(getPageContext(), PublishUsedPartActivity.class);
				// The whole model is passed to the edit screen. A RESULT_OK from that screen
				// triggers a reload through the EDIT request code.
				intent2.putExtra("model", model);
				startActivityForResult(intent2, EDIT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean initOnCreate() {
		// Clears the base class's top layout, because this page's own layout contains its back
		// button and title.
		getBaseTopLayout().removeAllViews();
		return false;
	}

}

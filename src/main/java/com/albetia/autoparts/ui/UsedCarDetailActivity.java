/*
 * Shows one used-car listing: the car's details, a photo carousel, collect and share counts, and a
 * bottom bar for contacting the seller or editing the listing. onPageLoad fetches the listing on a
 * worker thread, and the result comes back through the handler to processHandlerMsg, which calls
 * setData to fill the views and build the carousel. Collect and share requests also run on worker
 * threads; their replies update the shared model's counts and the top bar in place. The shared
 * fields are model, written off the UI thread and read on it, and pagerTask, which onResume,
 * onPause, onDestroy and the carousel touch listener start and stop.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.UserCarTopImgAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.model.UsedCarGalleryListModel;
import com.albetia.autoparts.model.UsedCarInfoModel;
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
 * 二手车详情页面
 */
public class UsedCarDetailActivity extends HHShareActivity implements View.OnClickListener {

	// 返回
	private TextView backTextVeiw;
	// 标题
	private TextView titleTextVeiw;
	// 收藏
	private TextView collectTextView;
	// 分享
	private TextView shareTextView;
	// 车辆信息顶部图片
	private ViewPager viewPager;
	// 坐标控件
	private HHSelectCircleView circleView;
	// 车辆名称
	private TextView carNameTextView;
	// 裸车价格
	private TextView bareTextView;
	// 访问次数
	private TextView visitTextView;
	// 首付
	private TextView saleTextView;
	// 发布时间
	private TextView addTimeTextView;
	// 行驶里程
	private TextView milesTextVeiw;
	// 受损部件
	private TextView damagedTextVeiw;
	// 地址
	private TextView cityTextView;
	// 排量
	private TextView displacementTextView;
	// 上牌时间
	private TextView listingTimeTextView;
	// 车辆描述
	private TextView descTextView;
	// 联系人
	private TextView nameTextView;
	// 发信息
	private TextView msgTextView;
	// 底部联系人
	private LinearLayout contactBarLayout;
	// 轮播图任务
	private ImagePagerTask pagerTask;
	/**
	 * One plain ImageView per gallery image, built only when there are two or more images and
	 * handed to the adapter together with pagerTask.
	 */
	private List<ImageView> imageViewList;
	
	// 自己发布的车辆底部编辑
	private LinearLayout ownerBarLayout;
	
	//是否分享过
	private boolean share = false;

	// 二手车详情
	private static final int GET_CAR_INFO = 0;
	// 收藏
	private static final int COLLECT = 1;
	// 分享
	private static final int SHARE = 2;
	// 二手车编辑
	private static final int EDIT = 3;

	/**
	 * Stays null until a load returns code 100; collect and share change its counts in place, and
	 * the edit screen receives it as an extra.
	 */
	private UsedCarInfoModel model;

	@Override
	public boolean initOnCreate() {
		// The page draws its own top bar (back, title, collect, share) from its layout, so the
		// base top layout is emptied.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public void onPageLoad() {
		// Also called from onActivityResult after an edit, so the same listing is fetched again
		// with the edited values.
		getUsedCarInfo(getIntent().getStringExtra("used_car_id"));
	}

	@Override
	public View initView() {
		// Every view field that setData, initListeners and onClick use is assigned here from the
		// inflated layout.
		View view = View.inflate(getPageContext(), R.layout.activity_used_car_detail, null);
		viewPager = getViewByID(view, R.id.viewpager);
		circleView = getViewByID(view, R.id.scv_view_posi);
		carNameTextView = getViewByID(view, R.id.tv_ucd_name);
		bareTextView = getViewByID(view, R.id.tv_ucd_bare_price);
		visitTextView = getViewByID(view, R.id.tv_ucd_visit_count);
		saleTextView = getViewByID(view, R.id.tv_ucd_sale_price);
		addTimeTextView = getViewByID(view, R.id.tv_ucd_add_time);
		milesTextVeiw = getViewByID(view, R.id.tv_ucd_driven_distance);
		damagedTextVeiw = getViewByID(view, R.id.tv_ucd_damaged_parts);
		cityTextView = getViewByID(view, R.id.tv_ucd_city);
		displacementTextView = getViewByID(view, R.id.tv_ucd_displacement);
		listingTimeTextView = getViewByID(view, R.id.tv_ucd_license_time);
		descTextView = getViewByID(view, R.id.tv_ucd_desc);
		backTextVeiw = getViewByID(view, R.id.tv_ucd_back);
		titleTextVeiw = getViewByID(view, R.id.tv_ucd_title);
		collectTextView = getViewByID(view, R.id.tv_ucd_collect);
		shareTextView = getViewByID(view, R.id.tv_ucd_share);
		contactBarLayout = getViewByID(view, R.id.ll_ucd_bottom);
		nameTextView = getViewByID(view, R.id.tv_ucd_contact_name);
		msgTextView = getViewByID(view, R.id.tv_ucd_contact_msg);
		
		ownerBarLayout = getViewByID(view, R.id.ll_ucd_bottom_self);
		return view;
	}

	@Override
	public void initValues() {
		// Both bottom bars start hidden; setData then makes at most one of them visible, depending
		// on whether the viewer posted the car.
		contactBarLayout.setVisibility(View.GONE);
		ownerBarLayout.setVisibility(View.GONE);
		setData();
	}

	@Override
	public void initListeners() {
		backTextVeiw.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		msgTextView.setOnClickListener(this);
		// The whole owner bar is the click target; onClick matches it by the id
		// ll_ucd_bottom_self.
		ownerBarLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// pagerTask is null until setData has run, so rotation only restarts once a gallery
		// exists.
		if (pagerTask != null) {
			pagerTask.startChange();
		}
		// share is set when the share window opens, so the first resume after sharing clears any
		// progress dialog still showing and resets the flag.
		if (share) {
			share = false;
			HHTipUtils.getInstance().dismissProgressDialog();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops rotation while the page is hidden; onResume starts it again.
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


	private void getUsedCarInfo(final String carId) {
		// When nobody is logged in, "0" is sent as the user id.
		String logined = "0";
		if (UserInfoUtils.isLogin(getPageContext())) {
			logined = UserInfoUtils.getUserId(getPageContext());
		}
		// A final copy lets the anonymous Runnable capture the id.
		final String id = logined;
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = ZsjDataManager.getUsedCarInfo(id, carId);
				int code = JsonParse.getResponceCode(json);
				// Every code posts GET_CAR_INFO, and only code 100 assigns the model. The model is
				// assigned on this worker thread and read on the UI thread when the message arrives.
				if (code == 100) {
					model = HHModelUtils.getModel("code", "result", UsedCarInfoModel.class, json,
							true);
				}
				// arg1 carries the response code, and processHandlerMsg uses it to choose the
				// FAILED or SUCCESS load state.
				Message msg = new Message();
				msg.what = GET_CAR_INFO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置二手车数据
	 */
	private void setData() {
		titleTextVeiw.setText(model.getUsed_car_name());
		collectTextView.setText(model.getCollect_count());
		// "1" in is_collect selects the filled collect icon; any other value selects the outline
		// icon.
		collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, "1".equals(model.getIs_collect()
				) ? R.drawable.top_collected : R.drawable.top_collect, 0, 0);
		shareTextView.setText(model.getShare_count());
		int width = HHScreenUtils.getScreenWidth(getPageContext());
		// Height is five ninths of the screen width; a 1080-pixel-wide screen gives a
		// 600-pixel-high carousel.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width * 5 / 9));
		// On a reload after editing, the old task is cancelled first so that two tasks never
		// rotate the same pager.
		if (pagerTask != null) {
			pagerTask.cancelTask();
			pagerTask = null;
		}
		// The task gets the gallery size before any placeholder is added, so an empty gallery
		// gives it a size of 0.
		pagerTask = new ImagePagerTask(model.getUsed_car_gallery_list().size(),viewPager);
		if (model.getUsed_car_gallery_list().size() == 0) {
			// An empty gallery gets one blank entry so the adapter still has one page to show; no
			// task is passed to the adapter.
			UsedCarGalleryListModel grallyModel = new UsedCarGalleryListModel();
			model.getUsed_car_gallery_list().add(grallyModel);
			viewPager.setAdapter(new UserCarTopImgAdapter(model.getUsed_car_gallery_list(), getPageContext(), null,null));
		}else if(model.getUsed_car_gallery_list().size() <= 1) {
			// With exactly one image the dots are hidden and the carousel does not rotate.
			circleView.setVisibility(View.GONE);
			viewPager.setAdapter(new UserCarTopImgAdapter(model.getUsed_car_gallery_list(), getPageContext(), null,null));
		}else {
			// With two or more images the dots are rebuilt with one per image, and rotation
			// starts.
			circleView.removeAllViews();
			circleView.addChild(model.getUsed_car_gallery_list().size());
			circleView.setVisibility(View.VISIBLE);
			pagerTask.startChange();
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Rotation pauses while a finger is down or moving and resumes on release or
					// cancel.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						if (pagerTask != null) {
							pagerTask.cancelTask();
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// 继续开启轮播图
						if (pagerTask != null) {
							pagerTask.startChange();
						}
						break;
					default:
						break;
					}
					// Returning false leaves the event to the ViewPager, so swiping still works.
					return false;
				}
			});
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Page positions are folded onto the image count; with 3 images, position 7
					// selects dot 1, and a negative remainder gets the count added back.
					int newPosition = position % model.getUsed_car_gallery_list().size();
					if (newPosition < 0) {
						newPosition = newPosition + model.getUsed_car_gallery_list().size();
					}
					circleView.setSelectPosition(newPosition);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			imageViewList  = new ArrayList<ImageView>();
			for (int i = 0; i < model.getUsed_car_gallery_list().size(); i++) {
				// 将ImageView初始化
				ImageView imageView = new ImageView(getPageContext());
				imageViewList.add(imageView);
			}
			viewPager.setAdapter(new UserCarTopImgAdapter(model.getUsed_car_gallery_list(), getPageContext(), pagerTask, imageViewList));
		}
		
		carNameTextView.setText(model.getUsed_car_name());
		// The bare price is the label, a colon, the value and the unit string joined together.
		bareTextView.setText(getString(R.string.bare_price) + ":"
				+ model.getUsed_car_price() + getString(R.string.price_count));
		visitTextView
				.setText(String.format(getString(R.string.news_look), model.getVisit_count()));
		// The formatted advance-price string is parsed as HTML, so markup in that resource is
		// rendered.
		saleTextView.setText(Html.fromHtml(String.format(getString(R.string.advance_price),
						getString(R.string.rmb) + model.getAdvance_price() + getString(R.string.price_count))));
		addTimeTextView.setText(model.getAdd_time());
		milesTextVeiw.setText(model.getRunning_miles() + getString(R.string.driven_distance_km));
		damagedTextVeiw.setText(model.getDamaged_part());
		cityTextView.setText(model.getProvince_name() + " " + model.getCity_name() + " "
				+ model.getDistrict_name());
		displacementTextView.setText(model.getCar_out_put() + getString(R.string.displacement_count));
		listingTimeTextView.setText(model.getListing_time());
		descTextView.setText(model.getUsed_car_desc());
		// When the logged-in user posted this car, the contact bar stays hidden, and the edit bar
		// appears only if the caller passed "from" = "1".
		if (UserInfoUtils.getUserId(getPageContext()).equals(model.getUser_id())) {
			contactBarLayout.setVisibility(View.GONE);
			ownerBarLayout.setVisibility(View.GONE);
			if("1".equals(getIntent().getStringExtra("from"))) {
				ownerBarLayout.setVisibility(View.VISIBLE);
			}
		}else {
			ownerBarLayout.setVisibility(View.GONE);
			contactBarLayout.setVisibility(View.VISIBLE);
			// Tapping the contact name later dials contact_tel, not the name.
			nameTextView.setText(model.getContact_name());
		}
	}

	/**
	 * 添加分享数
	 */
	private void addShare() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String keyId = model.getUsed_car_id();
				// Runs after a share whose state was 0; code 100 posts SHARE, and any other code
				// posts the error message with the server's msg.
				String json = ShopDataManger.addShare("1", keyId, userId);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), SHARE, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 收藏或取消收藏
	 */
	private void collect() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String keyId = model.getUsed_car_id();
				String json = ShopDataManger.collect("1", keyId, userId);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				// Both 100 and 103 count as success here; processHandlerMsg then treats 100 as
				// collected and any other code as uncollected.
				if (code == 100 || code == 103) {
					HandlerUtils.sendHandlerMessage(getHandler(), COLLECT, code, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		
	}

	@Override
	protected void onShareFinishListener(int platform, int state) {
		// Only state 0 reports the share to the server; other states just close the dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		if (state == 0) {
			addShare();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A saved edit reloads the listing, and setData replaces the carousel task.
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
		// Every action except back needs a login; without one, LoginActivity opens and the action
		// is not carried out, so the user has to tap again afterwards.
		switch (v.getId()) {
		case R.id.tv_ucd_back:
			finish();
			break;
		case R.id.tv_ucd_share:
			//分享
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				// Marks that a share window is open, so the next onResume dismisses the progress
				// dialog.
				share = true;
				HHShareModel hhShareModel = new HHShareModel();
				hhShareModel.setTitle(model.getShare_title());
				hhShareModel.setDescription(model.getShare_content());
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
				hhShareModel.setThumpBitmap(bitmap);
				hhShareModel.setLinkUrl(model.getShare_url());
				HashMap<Integer, HHShareItemInfo> shareItemMap = CommonUtils.getShareItemInfo();
				showShareWindow(hhShareModel, shareItemMap, null, false);
			}
			break;
		case R.id.tv_ucd_collect:
			//收藏
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				collect();
			}
			break;
		case R.id.tv_ucd_contact_name:
			//联系电话
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ model.getContact_tel()));
				startActivity(intent);
			}
			break;
		case R.id.tv_ucd_contact_msg:
			// 发送信息到商家
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				// The chat goes to the listing owner's user id, with their nickname as the title.
				CommonUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, model.getUser_id(),
						model.getNick_name());
			}
			break;
			
		case R.id.ll_ucd_bottom_self:
			//发布的车辆编辑
			if (!UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(getPageContext(),PublishUsedCarInfoActivity.class);
				intent.putExtra("model", model);
				// The request code EDIT routes the result back to onActivityResult, which reloads
				// the page.
				startActivityForResult(intent, EDIT);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed first, whatever kind of message arrived.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_CAR_INFO:
			// A code other than 100 marks the load as failed and leaves the views untouched.
			if (msg.arg1 != 100) {
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			changeLoadState(HHLoadState.SUCCESS);
			if (model != null) {
				setData();
			}
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// -1 shows the generic network-error text; any other code shows the server's msg.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		case COLLECT:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// 修改基础数据
			int collectCount = TurnsUtils.getInt(model.getCollect_count(), 0);
			if (msg.arg1 == 100) {
				model.setIs_collect("1");
				collectCount++;
			} else {
				model.setIs_collect("0");
				collectCount--;
			}
			model.setCollect_count("" + collectCount);
			// 修改页面数据
			collectTextView.setText(model.getCollect_count());
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, "1".equals(model
					.getIs_collect()) ? R.drawable.top_collected : R.drawable.top_collect, 0, 0);
			break;
		case SHARE:
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			// 修改基础数据
			int shareCount = TurnsUtils.getInt(model.getShare_count(), 0);
			shareCount++;
			model.setShare_count("" + shareCount);
			// 修改页面数据
			shareTextView.setText(model.getShare_count());
			break;
		default:
			break;
		}
	}

}

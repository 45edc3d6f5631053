/*
 * Shows a merchant's personal center: profile header, wallet and points labels, unread badges,
 * shop grade, and a grid of entries that open other screens. Each time the fragment resumes,
 * getPersonInfo fetches the user center data on a worker thread and posts a GET_USER_INFO message.
 * processHandlerMsg handles that message, saves the profile when the server answers 100, and then
 * calls setData to render it. The model field links these steps: initValues fills it from stored
 * user info, the worker thread replaces it on success, and setData and onClick read it on the UI
 * thread. initListeners relies on the view fields that initView assigns.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.ui.AboutAutoPartsActivity;
import com.albetia.autoparts.ui.BlackListActivity;
import com.albetia.autoparts.ui.BusinessHighMarkActivity;
import com.albetia.autoparts.ui.ContactUsActivity;
import com.albetia.autoparts.ui.JiaoYiListActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.MyCollectActivity;
import com.albetia.autoparts.ui.MyInfoActivity;
import com.albetia.autoparts.ui.MyPointsActivity;
import com.albetia.autoparts.ui.MyPublishActivity;
import com.albetia.autoparts.ui.PersonalCenterMsgActivity;
import com.albetia.autoparts.ui.PersonalCenterSettingActivity;
import com.albetia.autoparts.ui.QianBaoActivity;
import com.albetia.autoparts.ui.ShopCommentActivity;
import com.albetia.autoparts.ui.TelRecordListActivity;
import com.albetia.autoparts.ui.UserCountActivity;
import com.albetia.autoparts.ui.WebViewHelperActivity;
import com.albetia.autoparts.ui.WjhAddressListActivity;
import com.albetia.autoparts.ui.WjhBusinessInfoActivity;
import com.albetia.autoparts.ui.WjhProductManageActivity;
import com.albetia.autoparts.ui.WoDeQuanZiActivity;
import com.albetia.autoparts.utils.BlurTransformation;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.huilian365.autoparts.R;

/**
 * 商家个人中心页面
 * 
 */
public class PersonalSCenterFragment extends HHBaseFragment implements View.OnClickListener{

	//取个人信息
	private static final int GET_USER_INFO = 0;

	/**
	 * Order badge next to the order entry; setData shows the sum of merchant and user order counts
	 * here and hides it when that sum is zero.
	 */
	private TextView orderMsgText;
	/**
	 * Message badge; setData shows the system info count here and hides it when the count is zero.
	 */
	private TextView msgText;
	/** 消息 */
	private TextView msgTextView;
	/** 设置 */
	private TextView settingTextView;
	/** 背景 */
	private ImageView bgImageView;
	/** 头像 */
	private ImageView headImgImageView;
	/** 昵称 */
	private TextView nickNameTextView;
	/** 我的圈子 */
	private TextView circleTextView;
	/** 我的钱包 */
	private TextView walletTextView;
	/** 我的积分 */
	private TextView pointTextView;
	/** 我的发布 */
	private TextView myPublishTextView;
	/** 电话记录 */
	private TextView telRecordTextView;
	/** 收货地址管理 */
	private TextView receiveAddressManagementTextView;
	/** 我的收藏 */
	private TextView myCollectionTextView;
	/** 用户统计 */
	private TextView userCountTextView;
	/** 联系我们 */
	private TextView connectUsTextView;
	/** 交易记录 */
	private TextView sellRecordTextView;
	/** 交通违规查询 */
	private TextView trafficViolationInquiryTextView;
	/** 黑名单 */
	private TextView blackListTextView;
	/** 关于我们 */
	private TextView aboutUsTextView;

	/** 商家信息 */
	private TextView businessInfoTextView;
	/** 商品管理 */
	private TextView goodsManageTextView;
	/** 用户评论 */
	private TextView userCommentTextView;
	/** 商家高光 */
	private TextView businessHighMarkTextView;

	/** 认证到期 */
	private TextView expirationTimeTextView;
	View lineView;
	private ImageView star_LevelImageView;

	/**
	 * Holds the business info block; setData makes it visible only while the user is logged in and
	 * hides it otherwise.
	 */
	RelativeLayout businessInfoRelativeLayout;
	LinearLayout businessInfoLinearLayout;
	/**
	 * Profile data shared across threads: initValues seeds it from stored user info, and the
	 * worker in getPersonInfo replaces it only on response code 100. setData and the wallet click
	 * read it only after isLogin returns true.
	 */
	private LoginModel model;
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetching here means balance, points and badge counts are reloaded whenever the
		// fragment resumes, including after the user returns from any screen opened by onClick.
		getPersonInfo();
	}
	
	private void getPersonInfo() {
		// The user id is read on the calling thread before the worker starts; the anonymous
		// Runnable can capture it because it is final.
		final String userid = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		// The network call and JSON parsing run off the UI thread; the worker touches no views and
		// hands its result back only through sendHandlerMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = LydDataManager.getUserCenter(userid);
				// The parsed response code travels in msg.arg1, and processHandlerMsg branches on
				// it.
				int code = JsonParse.getResponceCode(result);
				Message msg = new Message();
				msg.what = GET_USER_INFO;
				msg.arg1 = code;
				// When the code is -1, msg.obj stays null; for any other code it carries the
				// response's "message" text.
				if(code != -1) {
					msg.obj = JsonParse.getParamInfo(result, "message");
				}
				// Only code 100 replaces the model; any other code leaves the previous model in
				// place, so setData then renders the stored or earlier data.
				if(code == 100) {
					model = HHModelUtils.getModel("code", "result", LoginModel.class, result, true);
				}
				// Sent after model is assigned, so the handler side sees the new model when it
				// processes this message.
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	@Override
	public View initView() {
		// The layout is inflated with no parent; the base fragment receives the returned view as
		// the page content.
		View view = View.inflate(getPageContext(), R.layout.fragment_personal_center_business, null);
		bgImageView = (ImageView) getViewByID(view, R.id.img_bg_center);
		msgTextView = (TextView) getViewByID(view, R.id.tv_personal_center_xiao_xi);
		settingTextView = (TextView) getViewByID(view, R.id.tv_personal_center_setting);
		headImgImageView = (ImageView) getViewByID(view, R.id.img_personal_center_head_img);
		nickNameTextView = (TextView) getViewByID(view, R.id.tv_nickname);
		circleTextView = (TextView) getViewByID(view, R.id.tv_center_circle);
		walletTextView = (TextView) getViewByID(view, R.id.tv_center_wallet);
		pointTextView = (TextView) getViewByID(view, R.id.tv_center_point);
		myPublishTextView = (TextView) getViewByID(view, R.id.tv_my_publish);
		telRecordTextView = (TextView) getViewByID(view, R.id.tv_tel_record);
		receiveAddressManagementTextView = (TextView) getViewByID(view, R.id.tv_receive_address_management);
		myCollectionTextView = (TextView) getViewByID(view, R.id.tv_my_collection);
		userCountTextView = (TextView) getViewByID(view, R.id.tv_user_count);
		connectUsTextView = (TextView) getViewByID(view, R.id.tv_connect_us);
		trafficViolationInquiryTextView = (TextView) getViewByID(view, R.id.tv_traffic_violation_inquiry);
		blackListTextView = (TextView) getViewByID(view, R.id.tv_black_list);
		sellRecordTextView = (TextView) getViewByID(view, R.id.tv_sell_record);
		aboutUsTextView = (TextView) getViewByID(view, R.id.tv_about_us);

		businessInfoRelativeLayout = (RelativeLayout)getViewByID(view, R.id.rl_business_info);
		businessInfoLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_business_info);

		expirationTimeTextView = (TextView) getViewByID(view, R.id.tv_expiration_time);
		star_LevelImageView = (ImageView) getViewByID(view, R.id.img_star_level);
		lineView = (View) getViewByID(view, R.id.view_line);

		businessInfoTextView = (TextView) getViewByID(view, R.id.tv_business_info);
		goodsManageTextView = (TextView) getViewByID(view, R.id.tv_goods_manage);
		userCommentTextView = (TextView) getViewByID(view, R.id.tv_user_comment);
		businessHighMarkTextView = (TextView) getViewByID(view, R.id.tv_business_high_mark);
		// The two unread badges are looked up but get no click listener; they only display counts.
		orderMsgText = (TextView) getViewByID(view, R.id.tv_person_s_order_unread);
		msgText = (TextView) getViewByID(view, R.id.tv_person_s_msg_unread);
		return view;
	}

	@Override
	public void initValues() {
		// Clears the base class's top layout, so this page shows no shared title bar.
		getBaseTopLayout().removeAllViews();
		// Gives setData and the wallet click a model to read before the first network response
		// arrives.
		model = UserInfoUtils.getUserInfo(getPageContext());
	}

	@Override
	public void initListeners() {
		// Every listener points at this fragment, so all taps go through the id switch in onClick;
		// views not listed here, such as the badges and the expiration text, are not routed there.
		msgTextView.setOnClickListener(this);
		settingTextView.setOnClickListener(this);
		headImgImageView.setOnClickListener(this);
		circleTextView.setOnClickListener(this);
		walletTextView.setOnClickListener(this);
		pointTextView.setOnClickListener(this);
		myPublishTextView.setOnClickListener(this);
		telRecordTextView.setOnClickListener(this);
		receiveAddressManagementTextView.setOnClickListener(this);
		myCollectionTextView.setOnClickListener(this);
		userCountTextView.setOnClickListener(this);
		connectUsTextView.setOnClickListener(this);
		trafficViolationInquiryTextView.setOnClickListener(this);
		blackListTextView.setOnClickListener(this);
		sellRecordTextView.setOnClickListener(this);
		aboutUsTextView.setOnClickListener(this);

		businessInfoTextView.setOnClickListener(this);
		goodsManageTextView.setOnClickListener(this);
		userCommentTextView.setOnClickListener(this);
		businessHighMarkTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Dispatches on the tapped view's id. Most entries check isLogin first and open
		// LoginActivity when the user is not logged in. About, settings, messages, contact us and
		// the traffic violation page open without that check.
		switch (v.getId()) {
			case R.id.tv_about_us: // 关于我们
				intent = new Intent(getPageContext(), AboutAutoPartsActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_personal_center_setting: // 设置
				intent = new Intent(getPageContext(), PersonalCenterSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_personal_center_xiao_xi: // 消息
				intent = new Intent(getPageContext(), PersonalCenterMsgActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_center_circle: // 圈子
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), WoDeQuanZiActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_center_wallet: // 钱包
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), QianBaoActivity.class);
                    // The balance and the payment password flag come from model, which holds
                    // stored values if the latest fetch did not return code 100.
                    intent.putExtra("yu", model.getUser_fees());
                    intent.putExtra("pay_pwd", model.getIs_set_payment_pwd());
                    startActivity(intent);
                }
                break;
			case R.id.tv_center_point: // 积分
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), MyPointsActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.img_personal_center_head_img: // 头像
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), MyInfoActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_my_publish: // 我的发布
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), MyPublishActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_tel_record: // 电话记录
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), TelRecordListActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_my_collection: // 我的收藏
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), MyCollectActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_sell_record: // 交易记录
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // setClass gives the same target as the two-argument Intent constructor used
                    // in the other branches.
                    intent = new Intent();
                    intent.setClass(getPageContext(), JiaoYiListActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_receive_address_management: // 收货地址管理
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), WjhAddressListActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_black_list: // 黑名单
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), BlackListActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_user_count: // 用户统计
                if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
                    intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getPageContext(), UserCountActivity.class);
                    startActivity(intent);
                }
                break;
			case R.id.tv_connect_us: // 联系我们
                intent = new Intent(getPageContext(), ContactUsActivity.class);
                startActivity(intent);
                break;
			case R.id.tv_traffic_violation_inquiry: // 交通违规查询
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                // WebViewHelperActivity receives its page title from a string resource, plus the
                // fixed helper_id extra set on the next line.
                intent.putExtra("title", getString(R.string.traffic_violation_inquiry));
                intent.putExtra("helper_id", "6");
                startActivity(intent);
                break;

			case R.id.tv_business_info: // 商家信息
					if (!UserInfoUtils.isLogin(getPageContext())) { // 用户登陆
						intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(getPageContext(), WjhBusinessInfoActivity.class);
						startActivity(intent);
					}
				break;

			case R.id.tv_goods_manage: // 商品管理
					if (!UserInfoUtils.isLogin(getPageContext())) {
						intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(getPageContext(), WjhProductManageActivity.class);
						startActivity(intent);
					}

				break;

			case R.id.tv_user_comment: // 用户评论
					if (!UserInfoUtils.isLogin(getPageContext())) {
						intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(getPageContext(), ShopCommentActivity.class);
						// The logged-in user's own id is passed as shopId, and fromUser marks that
						// the screen was opened from this personal center.
						intent.putExtra("shopId", UserInfoUtils.getUserId(getPageContext()));
						intent.putExtra("fromUser", true);
						startActivity(intent);
					}

				break;

			// 商家高光
			case R.id.tv_business_high_mark:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					intent = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getPageContext(), BusinessHighMarkActivity.class);
					startActivity(intent);
				}
				break;
		}
	}

	/**
	 * 显示用户数据
	 */
	private void setData() {
		// The branch depends on the stored login state, not on the contents of model, so a
		// logged-in user with a failed fetch still sees the stored profile values.
		if (UserInfoUtils.isLogin(getPageContext())) {
			nickNameTextView.setVisibility(View.VISIBLE);
			nickNameTextView.setText(model.getNick_name());

			businessInfoRelativeLayout.setVisibility(View.VISIBLE);

			// The expiration value is placed in front of the resource suffix, so an empty value
			// leaves only the suffix text.
			expirationTimeTextView.setText(model.getExpiration_time()+getResources().getString(R.string.expiration_time));

			String star_level = model.getStar_level();

			// Only the strings "1" to "5" choose a grade drawable; any other value, including
			// null, leaves the image view showing whatever it had before.
			if("1".equals(star_level)){
				star_LevelImageView.setImageResource(R.drawable.shop_grad1e);
			}else if("2".equals(star_level)){
				star_LevelImageView.setImageResource(R.drawable.shop_grade2);
			}else if ("3".equals(star_level)){
				star_LevelImageView.setImageResource(R.drawable.shop_grade3);
			}else if ("4".equals(star_level)){
				star_LevelImageView.setImageResource(R.drawable.shop_grade4);
			}else if ("5".equals(star_level)){
				star_LevelImageView.setImageResource(R.drawable.shop_grade5);
			}


			// Both a null and an empty head image URL fall back to the default avatar and the
			// default background.
			if (TextUtils.isEmpty(model.getHead_image())) {
				Glide.with(getPageContext()).load(R.drawable.default_head).centerCrop().into(headImgImageView);
				Glide.with(getPageContext()).load(R.drawable.bg).centerCrop().into(bgImageView);
			} else {
				// The avatar is loaded as a Bitmap so that setResource can wrap it in a
				// RoundedBitmapDrawable with setCircular(true); assigning the Bitmap directly
				// would show it as a plain square.
				Glide.with(getPageContext()).load(model.getHead_image()).asBitmap().centerCrop().into(new BitmapImageViewTarget(headImgImageView){
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getPageContext().getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						headImgImageView.setImageDrawable(circularBitmapDrawable);
					}
				});
				// The same avatar URL is loaded again, blurred by BlurTransformation, as the
				// header background; the default head image is shown while it loads and if the
				// load fails.
				Glide.with(getPageContext()).load(model.getHead_image())
						.placeholder(R.drawable.default_head)
						.error(R.drawable.default_head)
						.bitmapTransform(new BlurTransformation(getPageContext()))
						.into(bgImageView);
			}

			// The amount is hidden only when it is the exact string "0.00". For example, "0.00"
			// shows just the wallet label, "12.50" shows the label followed by "12.50", and "0"
			// would show the label followed by "0".
			if ("0.00".equals(model.getUser_fees())) {
				walletTextView.setText(R.string.wallet);
			} else {
				String fees = getResources().getString(R.string.wallet) + model.getUser_fees();
				walletTextView.setText(fees);
			}

			// Points are hidden only for the exact string "0"; a value such as "120" is appended
			// to the label.
			if ("0".equals(model.getUser_points())) {
				pointTextView.setText(R.string.bonus_point);
			} else {
				String points = getResources().getString(R.string.bonus_point) + model.getUser_points();
				pointTextView.setText(points);
			}
			// Each count is converted with TurnsUtils.getInt using 0 as the fallback, and the two
			// are added. For example, a merchant count of "3" and a user count of "2" put "5" on
			// the order badge.
			int c = TurnsUtils.getInt(model.getMerchant_order_count(), 0) + TurnsUtils.getInt(model.getUser_order_count(), 0);
			if (c > 0) {
				orderMsgText.setVisibility(View.VISIBLE);
				orderMsgText.setText("" + c);
			} else {
				orderMsgText.setVisibility(View.GONE);
			}
			// The system info count fills the message badge in the same way, with 0 as the
			// fallback.
			int m = TurnsUtils.getInt(model.getSysteminfo_count(), 0);
			if (m > 0) {
				msgText.setVisibility(View.VISIBLE);
				msgText.setText("" + m);
			} else {
				msgText.setVisibility(View.GONE);
			}
			int total = m + c;
			// The combined total goes to MainActivity as a string even when it is zero; for
			// example, 5 orders and 4 messages send "9". The logged-out branch sends nothing, so
			// the last value set stays there.
			MainActivity.getInstance().setMineMsg("" + total);
		} else {
			// The logged-out branch resets the header, wallet and points to their defaults and
			// hides the order and message badges and the business info block.
			businessInfoRelativeLayout.setVisibility(View.GONE);
			// The default images are loaded through Glide as well, so they replace any avatar or
			// blurred background drawn earlier while the user was logged in.
			Glide.with(getPageContext()).load(R.drawable.default_head).centerCrop().into(headImgImageView);
			Glide.with(getPageContext()).load(R.drawable.bg).centerCrop().into(bgImageView);

			nickNameTextView.setVisibility(View.GONE);
			// The text is cleared as well as hidden, so a later login cannot briefly show the
			// previous user's name before setData runs again.
			nickNameTextView.setText("");

			walletTextView.setText(R.string.wallet);
			pointTextView.setText(R.string.bonus_point);

			orderMsgText.setVisibility(View.GONE);
			msgText.setVisibility(View.GONE);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed first, for every message, before branching on its type.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_USER_INFO:
				switch (msg.arg1) {
					case 100:
						// On success the whole model is saved first; the per-key saves below run
						// only when the user id, head image and fees are all non-null.
						UserInfoUtils.saveUserInfo(getPageContext(), model);
						// Points, audit state, reason, expiration, star level and system info
						// count are saved only inside this check, even though the check itself
						// does not test them.
						if(model.getUser_id() != null && model.getHead_image() != null && model.getUser_fees() != null){
							UserInfoUtils.saveUserInfo(getPageContext(), "user_id", model.getUser_id());
							UserInfoUtils.saveUserInfo(getPageContext(), "head_image", model.getHead_image());
							UserInfoUtils.saveUserInfo(getPageContext(), "user_fees", model.getUser_fees());
							UserInfoUtils.saveUserInfo(getPageContext(), "user_points", model.getUser_points());

							UserInfoUtils.saveUserInfo(getPageContext(), "audit_state", model.getAudit_state());
							UserInfoUtils.saveUserInfo(getPageContext(), "no_pass_reason", model.getNo_pass_reason());
							UserInfoUtils.saveUserInfo(getPageContext(), "expiration_time", model.getExpiration_time());
							UserInfoUtils.saveUserInfo(getPageContext(),"star_level", model.getStar_level());
							UserInfoUtils.saveUserInfo(getPageContext(),"systeminfo_count", model.getSysteminfo_count());

						}
						// Renders right after saving, so the page and the stored profile match on
						// success.
						setData();
						break;
					default:
						// Any code other than 100, including -1, still re-renders using the model
						// kept from before the fetch and the current login state.
						setData();
						break;
				}
				break;
		}
	}
}

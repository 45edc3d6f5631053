/*
 * Shows and edits the signed-in user's profile. It fetches the profile on a worker thread and
 * fills the views from the parsed MyInfoModel. Each field is then changed through a dialog, a date
 * picker, the image picker with cropping, or a child activity started for a result. Server calls
 * run on new threads and report back as handler messages, which processHandlerMsg turns into view
 * updates and toasts. The fields mark, userInfoStr, headPath and the chosen region names are set
 * before a request starts and read again when its reply arrives, so each reply is matched to the
 * state left by the last action of that kind.
 */
package com.albetia.autoparts.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.MyInfoModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.wheelview.TimePopupWindow;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人资料页面
 */

public class MyInfoActivity extends HHBaseImageActivity implements OnClickListener {

	/**
	 * These ints serve two roles: GET_PERSON_INFO, UPLOAD_MY_INFO, EDIT_USER_ADDRESS and
	 * UPLOAD_HEAD_IMG are handler message codes read in processHandlerMsg, and the rest are
	 * request codes read in onActivityResult. Values within each group must stay distinct.
	 */
	private static final int GET_PERSON_INFO = 0;
	private static final int UPDATE_NICKNAME = 6;
	private static final int GET_REGION_DATA = 1;
	private static final int EDIT_USER_ADDRESS = 5;
	private static final int UPDATE_ADDRESS_DETAIL = 10;
	private static final int UPDATE_SIGNATURE = 8;
	private static final int UPDATE_MAKE_FRIEND = 7;
	private static final int UPDATE_OTHER_DESC = 9;
	private static final int UPLOAD_MY_INFO = 4;
	private static final int GET_CITY_DATA = 2;
	private static final int UPLOAD_HEAD_IMG = 11;
	private static final int GET_TYPE_DATA = 3;
	/**
	 * Ids and names of the last region picked in the area chooser. onActivityResult fills them,
	 * and the EDIT_USER_ADDRESS reply reads the names to redraw the address line.
	 */
	private String provinceId ;
	private String cityId ;
	private String districtId ;
	private String provinceName ;
	private String cityName ;
	private String districtName ;
	/**
	 * Last chosen open city and merchant type; each id is sent as user_info_str with mark 9 or 10.
	 */
	private String open_city_id ;
	private String merchant_type_id ;
	private String merchant_type_name ;

	private TextView backTextView, rightArrowTextView, nickNameTextView,
			telTextView, setTelTextView, birthdayTextView, sexTextView,
			makeFriendTextView, signatureTextView, descTextView,
			addressTextView, addressDetailTextView,AreaTextView, TypeTextView;

	private ImageView bgImageView, headImgImageView;

	/**
	 * Assigned on the worker thread in getPersonInfo and null until then. Its setters are called
	 * after edits so that later dialogs and shuaXin see the new values.
	 */
	private MyInfoModel model;
	// 设置我的头像
	private String headPath = "" ;
	// 设置我的生日
	private String birthday = "" ;
	// 标记能修改的哪个字段
	private String mark = "" ;
	// 修改用户的信息
	private String userInfoStr = "";
	
	private RelativeLayout addressDetailRelativeLayout;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.detailed_information);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Each page load refetches the profile, so the views are rebuilt from the server copy.
		getPersonInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_info,
				null);
		backTextView = getViewByID(view, R.id.tv_info_back);
		bgImageView = getViewByID(view, R.id.img_info_bg);
		headImgImageView = getViewByID(view, R.id.img_info_head_img);
		nickNameTextView = getViewByID(view, R.id.ed_info_nickname);
		rightArrowTextView = getViewByID(view, R.id.tv_info_right_arrow);
		birthdayTextView = getViewByID(view, R.id.tv_info_birthday);
		sexTextView = getViewByID(view, R.id.tv_info_sex);
		makeFriendTextView = getViewByID(view, R.id.ed_info_make_friend);
		signatureTextView = getViewByID(view, R.id.ed_info_signature);
		descTextView = getViewByID(view, R.id.ed_info_other_desc);
		addressTextView = getViewByID(view, R.id.tv_info_address);
		addressDetailRelativeLayout = getViewByID(view, R.id.rl_info_address_detail);
		addressDetailTextView = getViewByID(view, R.id.ed_info_address_detail);
		telTextView = getViewByID(view, R.id.ed_info_tel);
		setTelTextView = getViewByID(view, R.id.tv_info_tel_reset);
		AreaTextView = getViewByID(view, R.id.tv_info_belong_to_area);
		TypeTextView = getViewByID(view, R.id.tv_info_belong_to_type);
		// The phone reset entry is hidden and gets no listener in initListeners, so the
		// tv_info_tel_reset branch of onClick is not reached from this layout.
		setTelTextView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void initValues() {
		// 移除默认的顶部布局
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		// Every clickable view routes to onClick, which switches on the view id.
		backTextView.setOnClickListener(this);
		headImgImageView.setOnClickListener(this);
		birthdayTextView.setOnClickListener(this);
		sexTextView.setOnClickListener(this);
		makeFriendTextView.setOnClickListener(this);
		signatureTextView.setOnClickListener(this);
		descTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		AreaTextView.setOnClickListener(this);
		TypeTextView.setOnClickListener(this);
		addressDetailTextView.setOnClickListener(this);
		nickNameTextView.setOnClickListener(this);
	}

	/**
	 * 获取个人信息
	 */
	private void getPersonInfo() {
		// The request runs off the UI thread. model is assigned before the message is posted, so
		// setDate on the handler sees the parsed result. The response code and the server msg are
		// put in the message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 前默认为用户自己
				String user_id = UserInfoUtils.getUserInfo(
						getPageContext(), "user_id");
				// result is the raw JSON. Its code decides the branch in processHandlerMsg: -1
				// shows the network error page, 100 shows the profile, and any other code shows
				// the server msg.
				String result = LydDataManager.getMyInfo(user_id);
				int code = JsonParse.getResponceCode(result);
				//模型转换
				model = HHModelUtils.getModel("code", "result",
						MyInfoModel.class, result, true);
		
				
				//封装到消息对象中
				Message message = getNewHandlerMessage();
				message.what = GET_PERSON_INFO;
				message.arg1 = code;
				message.obj = JsonParse.getParamInfo(result, "msg");
				
				sendHandlerMessage(message);

			}
		}).start();
	}

	/**
	 * Copies the loaded model into the views. It runs only from the GET_PERSON_INFO success
	 * branch, after model has been assigned.
	 */
	private void setDate() {
		// An empty head_image falls back to the bundled default avatar. Otherwise the URL is
		// loaded as a bitmap, center-cropped, and set as a circular RoundedBitmapDrawable through
		// a custom target.
		if ("".equals(model.getHead_image())) {// 小头像
			Glide.with(getPageContext())
					.load(R.drawable.default_head)
					.into(headImgImageView);
		} else {
			
			Glide.with(getPageContext())
				.load(model.getHead_image()).asBitmap().centerCrop()
				.into(new BitmapImageViewTarget(headImgImageView) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getPageContext().getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						headImgImageView.setImageDrawable(circularBitmapDrawable);
					}
				});
		}

		nickNameTextView.setText(model.getNick_name());
		birthdayTextView.setText(model.getBirth_day());
		// Sex is a string code: "0" is male, "1" is female, and any other value, null included,
		// clears the label.
		if ("0".equals(model.getSex())) {
			sexTextView.setText(R.string.male);
		} else if ("1".equals(model.getSex())){
			sexTextView.setText(R.string.female);
		} else {
			sexTextView.setText("");
		}
		makeFriendTextView.setText(model.getFriend_goal());
		signatureTextView.setText(model.getSignature());
		descTextView.setText(model.getOther_description());
		// The three region names are joined with no separator, so A, B and C show as ABC.
		addressTextView.setText(model.getProvince_name()
				+ model.getCity_name() + model.getDistrict_name());
		addressDetailTextView.setText(model.getAddress_detail());
		// The login name fills the phone field.
		telTextView.setText(model.getLogin_name());
		AreaTextView.setText(model.getOpen_city_name());
		TypeTextView.setText(model.getMerchant_type_name());
	}

	@SuppressLint("NewApi")
	private void showUpdateSexDialog() {
		// The custom layout is set on the window after show, so it replaces the content the dialog
		// installs when it is first shown.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		LinearLayout ll_tag = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_tag.setVisibility(LinearLayout.VISIBLE);
		// The title view id is resolved through io.rong.imkit.R rather than the app's R.
		TextView tv_tag = (TextView) window.findViewById(io.rong.imkit.R.id.tv_title);
		tv_tag.setText(R.string.info_sex);
		TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
		tv_paizhao.setText(R.string.male);
		tv_paizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mark 4 selects the sex field. userInfoStr keeps "0" so the UPLOAD_MY_INFO reply
				// can set the male label.
				mark = "4";
				userInfoStr = "0";
				updateUserInfo(userInfoStr, mark);
				dlg.cancel();
			}
		});
		TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
		tv_xiangce.setText(R.string.female);
		tv_xiangce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mark = "4";
				// Same as the male choice but with "1", which the reply maps to the female label.
				userInfoStr = "1";
				updateUserInfo(userInfoStr, mark);
				
				dlg.cancel();
			}
		});
	}
	
	/***
	 * 展示时间选着条
	 */
	private void showSelectTimeWindow() {
		// The picker works on year, month and day only. Its choice is sent to the server
		// immediately and does not wait for another save step.
		TimePopupWindow window = new TimePopupWindow(getPageContext(),
				TimePopupWindow.Type.YEAR_MONTH_DAY);
		window.setFocusable(true);
		// 年份范围
		window.setRange(1970, 2030);
		// 时间选择后回调
		window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String formatDateString = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
				Date currentDate = HHFormatUtils.getNowFormatDate("yyyy-MM-dd");
				// Only a date later than the value from getNowFormatDate is refused; an equal one
				// is accepted.
				if (currentDate.getTime() < date.getTime()) {
					HHTipUtils.getInstance().showToast(getPageContext(),R.string.choose_time_error);
				} else {
					// The label is set at once, before the server answers. Mark 3 sends the
					// yyyy-MM-dd string, for example 1990-05-01.
					birthday = formatDateString ;
					birthdayTextView.setText(formatDateString);
					mark = "3";
					updateUserInfo(birthday, mark);
				}
			}
		});
		// The picker is anchored to the base bottom layout and opens at the current date.
		window.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0,
				new Date());
	}

	/**
	 * 编辑用户地址
	 */
	private void editUserAddress(final String districtId, final String cityId, final String provinceId) {
		// The user id is read on the calling thread before the worker starts.
		final String userId = UserInfoUtils.getUserId(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = LydDataManager.setMyAddress(districtId,cityId,provinceId,userId);
				int code = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				// Only code 100 counts as success and posts EDIT_USER_ADDRESS. Any other code,
				// including -1, goes through the shared error message path.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(),
							EDIT_USER_ADDRESS, code, msg);
					
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}
	
	/**
	 * 编辑用户其他信息
	 */
	@SuppressLint("NewApi")
	private void updateUserInfo(final String user_info_str, final String mark) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 前默认为用户自己
				String user_id = UserInfoUtils.getUserId(getPageContext());
				// mark tells the server which field user_info_str holds. This class sends 3 for
				// birthday, 4 for sex, 9 for open city id and 10 for merchant type id.
				String result = LydDataManager.setMyInfo(user_info_str,mark,user_id);
				int code = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(),
							UPLOAD_MY_INFO, code, msg);
					/*
					 * 修改成功之后,更新缓存和内存中的信息
					 */
					if ("9".equals(mark) || "10".equals(mark)) {
						if ("9".equals(mark)) {
							UserInfoUtils.saveUserInfo(getPageContext(),
									"open_city_name", AreaTextView.getText().toString());
							UserInfoUtils.saveUserInfo(getPageContext(),
									"open_city_id", user_info_str);
						} else {
							UserInfoUtils.saveUserInfo(getPageContext(),
									"merchant_type_name", TypeTextView.getText().toString());
							UserInfoUtils.saveUserInfo(getPageContext(),
									"merchant_type_id", user_info_str);
						}
						//通知首页,完成数据局的更新
						Intent intent = new Intent();
						// LocalBroadcastManager delivers this intent only to receivers inside this
						// app. The intent carries no extras, just the action "change".
						intent.setAction("change");
						LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getPageContext());
						manager.sendBroadcast(intent);
					}
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 上传头像
	 */
	private void updateHeadImg(final String headPath) {
		// The progress dialog is dismissed at the top of processHandlerMsg, which handles both the
		// UPLOAD_HEAD_IMG reply and the error message.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.updating);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 前默认为用户自己
				String user_id = UserInfoUtils.getUserId(getPageContext());
				String result = LydDataManager.setMyInfoHeadImg(user_id,
						headPath);
				int code = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				if (code == 100) {
					// On success the whole JSON is passed as obj, not just msg, because the
					// handler reads both the new head_image URL and msg from it.
					Message msg1 = new Message();
					msg1.what = UPLOAD_HEAD_IMG;
					msg1.arg1 = code;
					msg1.obj = result;
					sendHandlerMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 选择图片后进行裁剪
	 */
	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// Only the first picked image is used; a null or empty list does nothing.
		if (photoList != null && photoList.size() > 0) {
			CommonUtils.creatFileDirs();
			// headPath names the cropped output: the cache directory, then the current millisecond
			// time, then .jpg. It stays in a field so the crop result and the upload reply can
			// both find the file.
			headPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			Uri uri = Uri.fromFile(new File(photoList.get(0)));
			// The crop writes to headPath, and case 1002 in onActivityResult then uploads that
			// file.
			HHSystemUtils.cropImage(MyInfoActivity.this, uri, headPath, 1, 1, 300);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so data is read only when a child activity
		// reports success.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_REGION_DATA:
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				provinceName = data.getStringExtra("provinceName");
				cityName = data.getStringExtra("cityName");
				districtName = data.getStringExtra("districtName");
				// 区县没值传0
				if ("".equals(districtId)) {
					// editUserAddress takes district, city and province in that order. An empty
					// district id is sent as "0"; for example, ids 11, 1101 and "" become "0",
					// "1101", "11".
					editUserAddress("0",cityId,provinceId);
				} else {
					editUserAddress(districtId,cityId,provinceId);
				}
				break;
			// 头像裁剪完成
			case 1002:
				// headPath still holds the file name set in onImageSelectFinish.
				updateHeadImg(headPath);
				break;

			// 修改我的昵称
			case UPDATE_NICKNAME:
				String nickName = data.getStringExtra("content");
				nickNameTextView.setText(nickName);
				// The model is updated along with the label so a later edit opens with the new
				// text and shuaXin pushes the new nickname.
				model.setNick_name(nickName);
				shuaXin();
				break;

			// This case and the next three only refresh a label and the model. Unlike the
			// nickname, they do not refresh the chat user cache.
			case UPDATE_MAKE_FRIEND:
				String makeFriend = data.getStringExtra("content");
				makeFriendTextView.setText(makeFriend);
				model.setFriend_goal(makeFriend);
				break;

			case UPDATE_SIGNATURE:
				String signature = data.getStringExtra("content");
				signatureTextView.setText(signature);
				model.setSignature(signature);
				break;

			case UPDATE_OTHER_DESC:
				String desc = data.getStringExtra("content");
				descTextView.setText(desc);
				model.setOther_description(desc);
				break;

			case UPDATE_ADDRESS_DETAIL:
				String addressDetail = data.getStringExtra("content");
				addressDetailTextView.setText(addressDetail);
				model.setAddress_detail(addressDetail);
				break;

			case GET_CITY_DATA:
				// The label is set first so that updateUserInfo can save its text with mark 9 once
				// the server accepts.
				AreaTextView.setText(data.getStringExtra("city_name"));
				open_city_id = data.getStringExtra("city_id");
				updateUserInfo(open_city_id, "9");
				
				break;
			
			case GET_TYPE_DATA:
				// The name is shown first and saved with mark 10 by updateUserInfo after a 100
				// reply.
				merchant_type_name = data.getStringExtra("name");
				TypeTextView.setText(merchant_type_name);
				merchant_type_id = data.getStringExtra("id");
				updateUserInfo(merchant_type_id, "10");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Pushes the user id, nickname and head image URL from model into the RongIM user cache, so
	 * chat screens show the new values. Callers must update model first.
	 */
	private void shuaXin(){
		// 刷新融云的个人信息
		RongIM.getInstance().refreshUserInfoCache(
				new UserInfo(model.getUser_id(), model.getNick_name(), Uri
						.parse(model.getHead_image())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tv_info_back:
			finish();
			break;
		// 修改头像
		case R.id.img_info_head_img:
			// 调用父类方法打开相册或是拍照
			getImage(1);
			// Mark 1 is recorded for the avatar, but the upload uses setMyInfoHeadImg and does not
			// send mark.
			mark = "1";
			break;
		// 修改昵称
		case R.id.ed_info_nickname:
			// Text fields open EditPersonInfoActivity with the current value and the field's mark.
			// The edited text returns as the content extra under the matching request code.
			Intent intent = new Intent(getPageContext(),
					EditPersonInfoActivity.class);
			intent.putExtra("content", model.getNick_name());
			mark = "2";
			intent.putExtra("mark", mark);
			startActivityForResult(intent, UPDATE_NICKNAME);
			break;
		// 修改生日
		case R.id.tv_info_birthday:
			// 显示选着时间面板
			showSelectTimeWindow();
			break;
		// 修改性别
		case R.id.tv_info_sex:
			showUpdateSexDialog();
			break;
		// 修改交友目的
		case R.id.ed_info_make_friend:
			Intent intent1 = new Intent(getPageContext(),
					EditPersonInfoActivity.class);
			intent1.putExtra("content", model.getFriend_goal());
			mark = "5";
			intent1.putExtra("mark", mark);
			startActivityForResult(intent1, UPDATE_MAKE_FRIEND);
			break;
		// 修改个性签名
		case R.id.ed_info_signature:
			Intent intent2 = new Intent(getPageContext(),
					EditPersonInfoActivity.class);
			intent2.putExtra("content", model.getSignature());
			mark = "6";
			intent2.putExtra("mark", mark);
			startActivityForResult(intent2, UPDATE_SIGNATURE);
			break;
		// 修改其他描述
		case R.id.ed_info_other_desc:
			Intent intent3 = new Intent(getPageContext(),
					EditPersonInfoActivity.class);
			intent3.putExtra("content", model.getOther_description());
			mark = "7";
			intent3.putExtra("mark", mark);
			startActivityForResult(intent3, UPDATE_OTHER_DESC);
			break;
		// 修改城市信息
		case R.id.tv_info_address:
			Intent intent4 = new Intent(getPageContext(),
					WjhChooseAreaActivity.class);
			// The area chooser starts at layer 1 with parent id "1". Its result carries ids and
			// names for province, city and district.
			intent4.putExtra("layerId", 1);
			intent4.putExtra("pid", "1");
			startActivityForResult(intent4, GET_REGION_DATA);
			break;
		// 修改地址详情
		case R.id.ed_info_address_detail:
			Intent intent5 = new Intent(getPageContext(),
					EditPersonInfoActivity.class);
			intent5.putExtra("content", model.getAddress_detail());
			mark = "8";
			intent5.putExtra("mark", mark);
			startActivityForResult(intent5, UPDATE_ADDRESS_DETAIL);
			break;
		case R.id.tv_info_tel_reset:
			//修改登录名
			Intent intent6 = new Intent(getPageContext(),
					EditLoginNameActivity.class);
			startActivity(intent6);
			break;
		case R.id.tv_info_belong_to_area:
			//修改所属地区
			Intent intent7 = new Intent(getPageContext(),
					ChooseCityActivity.class);
			// The chosen city returns as the city_name and city_id extras under GET_CITY_DATA.
			intent7.putExtra("is_choose", true);
			startActivityForResult(intent7, GET_CITY_DATA);
			break;
		case R.id.tv_info_belong_to_type:
			//修改所属业务
			Intent intent8 = new Intent(getPageContext(),
					BelongToTypeActivity.class);
			// The chosen type returns as the name and id extras under GET_TYPE_DATA.
			intent8.putExtra("from", "1");
			startActivityForResult(intent8, GET_TYPE_DATA);
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first dismisses the progress dialog, whether or not one is showing.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		//获取个人信息
		case GET_PERSON_INFO:
			switch (msg.arg1) {
			case -1:
				// -1 shows the fixed network error text. Any other code other than 100 shows the
				// server msg carried in obj.
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, getString(R.string.net_error));
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				// 请求成功
				changeLoadState(HHLoadState.SUCCESS);
				setDate();
				break;
			default:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, (String)msg.obj);
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;

		// 编辑用户地址成功
		case EDIT_USER_ADDRESS:
			//将地址设置到视图上
			addressTextView.setText(provinceName + cityName + districtName);
			// The names come from the fields set in onActivityResult, so the label shows the
			// region just sent. For example, A, B and an empty district give AB.
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			break;

		// 编辑用户其他信息成功
		case UPLOAD_MY_INFO:
			//将性别设置到视图上
			if ("0".equals(userInfoStr)) {
				// userInfoStr is written only by the sex dialog. For other fields it keeps the
				// last sex choice or stays empty, so the label shows the same value or is left
				// unchanged.
				sexTextView.setText(getResources().getString(R.string.male));
			} else if ("1".equals(userInfoStr)){
				sexTextView.setText(getResources().getString(R.string.female));
			}
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			break;
			
		case UPLOAD_HEAD_IMG:
			// 修改头像成功
			model.setHead_image(JsonParse.getResult(msg.obj.toString(), "result", "head_image"));
			Glide.with(getPageContext())
			.load(headPath).asBitmap().centerCrop()
			.into(new BitmapImageViewTarget(headImgImageView) {
				@Override
				protected void setResource(Bitmap resource) {
					RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getPageContext().getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					headImgImageView.setImageDrawable(circularBitmapDrawable);
				}
			});

			String data = msg.obj.toString();
			String head_image = JsonParse.getResult(data, "result", "head_image");
			// Saved so stored user info carries the new avatar URL, then pushed to the chat cache
			// by shuaXin.
			UserInfoUtils.saveUserInfo(getPageContext(), "head_image", head_image);
			shuaXin();
			HHTipUtils.getInstance().showToast(getPageContext(), JsonParse.getParamInfo(data, "msg"));
			
			break;

		// 请求失败
		case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			case -1:
				// -1 uses the local network error string; other codes show the server msg carried
				// in obj.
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

}

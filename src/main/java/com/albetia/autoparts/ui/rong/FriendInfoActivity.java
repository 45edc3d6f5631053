/*
 * Shows a user's profile, or your own, and lets you add, accept, delete, blacklist, report, chat,
 * edit a remark or change the background image. getData fetches the profile for the intent's id on
 * a new thread, and processHandlerMsg then sets the page's load state. setData fills the views
 * from the shared model and rebuilds the menu list from the relation code is_follow. Each action
 * runs its request on a new thread, stores the server's msg in message and posts a Message whose
 * what names the action and whose arg1 holds the response code (-1 network failure, 100 success).
 * The handler updates model and the menu, refreshes the Rong user cache and asks MainActivity to
 * add or remove the friend.
 */
package com.albetia.autoparts.ui.rong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.GalleryModel;
import com.albetia.autoparts.model.PopupWindowListModel;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.WoDeQuanZiActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.popup.FilterTextViewAdapter;
import com.albetia.autoparts.utils.popup.OnItemChooseCilckListener;
import com.albetia.autoparts.utils.popup.ShowPopupWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友详细信息
 */
public class FriendInfoActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Message codes sent from the worker threads; processHandlerMsg switches on them to pick which
	 * result handling runs.
	 */
	private final int GET_DATA = 111;
	private final int CHECK_STATE = 112;
	private final int AGREE_APPLY = 113;
	private final int LA_HEI = 114;
	private final int BEI_JING = 115;

	private ScrollView scrollView;
	private ImageView imageView;

	private CircleImageView headImageView;
	private TextView nickTextView, nianText, dianText, juText, remarkText,
	quText, signatrueText, muText, miaoText,haoText;

	private RelativeLayout beiLayout;

	private GridView gridView;

	private View xiangView;
	private LinearLayout diLayout, liaoLayout, haoLayout;

	private HHTipUtils tipUtils;
	private ShowPopupWindow popupWindow;
	private List<PopupWindowListModel> list;

	/**
	 * friendId is the profile shown and userid the signed-in user; title is the display name the
	 * caller already had, compared with the fetched name to decide whether the Rong cache needs
	 * refreshing.
	 */
	private String friendId, userid,title;
	/**
	 * message holds the server's msg text from the latest request and image the local path of the
	 * chosen background; both are written on worker threads and read later in processHandlerMsg.
	 */
	private String message, image;

	/**
	 * True when the profile is the user's own, which hides the more button, remark row and bottom
	 * action bar and enables changing the background.
	 */
	private boolean own = false;
	/**
	 * Profile from the last fetch; setData and the click handlers read it without a null check, so
	 * they rely on a successful load.
	 */
	private FriendInfoModel model;
	private Context context;

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		friendId = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		// A missing title becomes an empty string before setData compares it with the fetched
		// names.
		if(TextUtils.isEmpty(title)){
			title = "";
		}
		if (userid.equals(friendId)) {
			own = true;
		}
		setPageTitle(R.string.detailed_information);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_liao_friend_info, null);
		scrollView = (ScrollView) getViewByID(view, R.id.sv_friend_info);
		imageView = (ImageView) getViewByID(view, R.id.iv_xxzl_tou);
		headImageView = (CircleImageView) getViewByID(view, R.id.civ_friend_info);
		nickTextView = (TextView) getViewByID(view, R.id.tv_friend_info_nick);
		nianText = (TextView) getViewByID(view, R.id.tv_friend_info_xing);
		dianText = (TextView) getViewByID(view, R.id.tv_friend_info_dian);
		juText = (TextView) getViewByID(view, R.id.tv_friend_info_ju);
		beiLayout = (RelativeLayout) getViewByID(view, R.id.rl_friend_info_bei);
		remarkText = (TextView) getViewByID(view, R.id.tv_friend_info_bei);
		quText = (TextView) getViewByID(view, R.id.tv_friend_info_qu);
		signatrueText = (TextView) getViewByID(view, R.id.tv_friend_info_qian);
		gridView = (GridView) getViewByID(view, R.id.gv_friend_info_xiang);
		xiangView = getViewByID(view, R.id.view_friend_info);
		muText = (TextView) getViewByID(view, R.id.tv_friend_info_mu);
		miaoText = (TextView) getViewByID(view, R.id.tv_friend_info_miao);
		diLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_info_di);
		liaoLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_info_liao);
		haoLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_info_hao);
		haoText = (TextView) getViewByID(view, R.id.tv_friend_info_hao);
		return view;
	}

	@Override
	public void initValues() {
		setData();
	}

	@Override
	public void initListeners() {
		// The top bar comes from the base class's default manager; its more label becomes the menu
		// trigger.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView moreText = manager.getMoreTextView();
		moreText.setText(getString(R.string.geng_duo));
		if (own) {// 如果是自己，就隐藏更多按钮
			moreText.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; a GONE view receives no taps.
		moreText.setOnClickListener(this);
		TextView backText = manager.getBackTextView();
		backText.setOnClickListener(this);
		imageView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		dianText.setOnClickListener(this);
		xiangView.setOnClickListener(this);
		liaoLayout.setOnClickListener(this);
		haoLayout.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back sets result 199 only once model has loaded, adding the relation code only
		// when the caller set the tong extra.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (model != null) {
				Intent in = new Intent();
				if(getIntent().getBooleanExtra("tong", false)){
					in.putExtra("is_follow", model.getIs_follow());
				}
				setResult(199,in);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 获取显示数据
	 */
	private void getData() {
		// The network call runs off the main thread, and its result returns only through the
		// handler message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The stored la and lo values go with both ids in the request; the returned
				// distance is shown by setData.
				String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
				String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
				String responce = PengYouShuJuGuanLi.getmsgusermodel(userid, friendId, la, lo);
				// model is replaced even if parsing yields nothing; success is judged later from
				// the separate response code, not from model.
				model = HHModelUtils.getModel("code", "result", FriendInfoModel.class, responce, true);
				int code = JsonParse.getResponceCode(responce);
				// -1 marks a failed request, so msg is read only from a real response; otherwise
				// message keeps its previous value.
				if (code != -1) {
					message = JsonParse.getParamInfo(responce, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 数据填充
	 */
	private void setData() {
		// The menu list is rebuilt first because its entries depend on is_follow, which may have
		// changed since the last call.
		setMoreList();
		int width = HHScreenUtils.getScreenWidth(context);
		// The header spans the screen width at half that height, e.g. a 1080 px wide screen gives
		// 1080×540.
		android.widget.LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, width / 2);
		imageView.setLayoutParams(imgParams);
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_21,
				model.getBig_img(), imageView);
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_head,
				model.getUser_img(), headImageView);
		nickTextView.setText(model.getNick_name());
		nianText.setText(model.getAge());
		// The sex code picks the icon to the right of the age: 0 male, 1 female, 2 none; any other
		// value leaves the current icon.
		switch (model.getSex()) {
		case "0":
			nianText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.man, 0);
			break;
		case "1":
			nianText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.woman, 0);
			break;
		case "2":
			nianText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;

		default:
			break;
		}
		// A user_type of 0 hides the shop link; any other type shows it, and tapping it opens
		// ShopDetailActivity.
		if (model.getUser_type().equals("0")) {// 普通用户和商家的区别
			dianText.setVisibility(View.GONE);
		} else {
			dianText.setVisibility(View.VISIBLE);
		}

		juText.setText(model.getDistance());
		// On your own profile the remark row and bottom bar are hidden, and the scroll view gets
		// MATCH_PARENT in both directions.
		if (own) {// 自己
			beiLayout.setVisibility(View.GONE);
			diLayout.setVisibility(View.GONE);
			scrollView.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			remarkText.setText(model.getRemarks());
			
			// 关系不为0和4时，显示名与标题不一致则刷新融云用户缓存
			if(!model.getIs_follow().equals("0")&&!model.getIs_follow().equals("4")){
				// The name is the remark if set, else the nickname; the cache is refreshed only
				// when it differs from title, e.g. remark "Li" with title "Li" skips the call.
				if(TextUtils.isEmpty(model.getRemarks())){//当名字不一样或模型备注与头像标题不一样时更换名字
					if(!model.getNick_name().equals(title)){
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(friendId, model.getNick_name(), Uri.parse(model.getUser_img())));
					}
				}else{//当名字不一样或模型备注与头像标题不一样时更换名字
					if(!model.getRemarks().equals(title)){
						RongIM.getInstance().refreshUserInfoCache(new UserInfo(friendId, model.getRemarks(), Uri.parse(model.getUser_img())));
					}
				}
			}
			// The bar label follows the relation: 0 and 4 offer adding, 1 accepting, 2 and 3
			// deleting; onClick maps the same codes to actions, where 2 has no case.
			switch (model.getIs_follow()) {
			case "0":// 加为好友
			case "4":
				haoText.setText(getString(R.string.add_friends));
				haoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jia_hao_you, 0, 0, 0);
				break;
			case "1":// 同意
				haoText.setText(getString(R.string.agree));
				haoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jia_hao_you, 0, 0, 0);
				break;
			case "2":// 解除好友
			case "3":// 解除好友
				haoText.setText(getString(R.string.delete_friends));
				haoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shan_hao_you, 0, 0, 0);
				break;
			}
		}

		quText.setText(model.getAddress_detail());
		signatrueText.setText(model.getSignature());
		// The gallery row is the screen width minus 127+25 dp, split into three cells; e.g. if
		// that is 456 px on a 1080 px screen, gvWidth is 624 and each cell 208 px, which is also
		// the row height.
		int gvWidth = width - HHDensityUtils.dip2px(context, 127 + 25);
		int imgWidth = gvWidth / 3;
		android.widget.RelativeLayout.LayoutParams gvParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, imgWidth);
		gvParams.leftMargin = HHDensityUtils.dip2px(context, 75);
		gvParams.rightMargin = HHDensityUtils.dip2px(context, 30);
		// An empty gallery hides the grid instead of laying it out.
		if (model.getGallery_list().size() > 0) {
			gridView.setLayoutParams(gvParams);
			GeRenXiangCeAdapter adapter = new GeRenXiangCeAdapter(context, model.getGallery_list(), imgWidth);
			gridView.setAdapter(adapter);
		} else {
			gridView.setVisibility(View.GONE);
		}
		muText.setText(model.getFriend_goal());
		miaoText.setText(model.getOther_description());
	}

	private void setMoreList() {
		// The list is cleared rather than replaced, so any holder of the same object sees the
		// rebuilt entries.
		if (list == null) {
			list = new ArrayList<>();
		} else {
			list.clear();
		}
		// Without relation 2 or 3 the only entry is report, given id 2 so the menu switch in
		// onClick routes it to JuBaoActivity.
		if (!model.getIs_follow().equals("2") && !model.getIs_follow().equals("3")) {// 只有举报
			PopupWindowListModel listModel = new PopupWindowListModel();
			listModel.setId("2");
			listModel.setName(getString(R.string.ju_bao));
			list.add(listModel);
		} else {
			// With relation 2 or 3 the entries come from the xiang_qing array with their indexes
			// as ids: entry 0 edits the remark and entry 1 toggles the blacklist, so the array
			// needs at least two items.
			String[] talbes = getPageContext().getResources().getStringArray(R.array.xiang_qing);
			for (int i = 0; i < talbes.length; i++) {
				PopupWindowListModel listModel = new PopupWindowListModel();
				listModel.setId(i + "");
				listModel.setName(talbes[i]);
				list.add(listModel);
			}
			// Relation 2 is what a successful blacklist sets, so entry 1 is relabelled as removing
			// from the blacklist.
			if (model.getIs_follow().equals("2")) {
				list.get(1).setName(getString(R.string.qu_xiao_la_hei));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch, including the menu callback, which captures it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_xxzl_tou:// 换背景图片
			// Only the owner may change the background; taps on other profiles do nothing.
			if (own) {
				beiJingDialog();
			}
			break;
		case R.id.civ_friend_info:// 查看大头像
			// The avatar URL fills the thumb, big and source slots of a one-item gallery opened at
			// index 0.
			ArrayList<GalleryModel> all_gallery_list = new ArrayList<>();
			GalleryModel yM = new GalleryModel();
			yM.setThumb_img(model.getUser_img());
			yM.setBig_img(model.getUser_img());
			yM.setSource_img(model.getUser_img());
			all_gallery_list.add(yM);
			CommonUtils.LookBigImg(context, all_gallery_list, 0);
			break;
		case R.id.tv_friend_info_dian:// 店铺
			intent.setClass(context, ShopDetailActivity.class);
			intent.putExtra("id", model.getUser_id());
			startActivity(intent);
			break;
		case R.id.view_friend_info:// 我的圈子
			intent.setClass(context, WoDeQuanZiActivity.class);
			intent.putExtra("userid", model.getUser_id());
			startActivity(intent);
			break;
		case R.id.hh_tv_top_back:
			// Top-bar back sets result 199 with either the relation (when tong is set) or the
			// display name, the remark taking precedence over the nickname.
			if(getIntent().getBooleanExtra("tong", false)){
				intent.putExtra("is_follow", model.getIs_follow());
			}else{
				if(TextUtils.isEmpty(model.getRemarks())){
					intent.putExtra("title", model.getNick_name());
				}else{
					intent.putExtra("title", model.getRemarks());
				}
			}
			setResult(199, intent);
			finish();
			break;
		case R.id.hh_tv_top_more:
			// The popup is created once and reused; each tap binds the current list and a new
			// listener.
			if (popupWindow == null) {
				popupWindow = new ShowPopupWindow(context);
			}
			popupWindow.showListView(getPageContext(), list, new OnItemChooseCilckListener() {

				@Override
				public void OnItemCilckListener(int posi, String fatherId, String fatherName,
						FilterTextViewAdapter twoAdapter) {
					switch (fatherId) {
					case "0":
						// Menu entry 0 opens FriendValidation as type 1 with the current display
						// name as hint; the returned remark is handled in onActivityResult when
						// the result code is 154.
						intent.setClass(context, FriendValidation.class);
						intent.putExtra("id", friendId);
						intent.putExtra("type", 1);
						if (TextUtils.isEmpty(model.getRemarks())) {
							intent.putExtra("hint", model.getNick_name());
						} else {
							intent.putExtra("hint", model.getRemarks());
						}
						startActivityForResult(intent, 154);
						break;
					case "1":// 拉黑解除拉黑
						laHei();
						break;
					case "2":// 举报
						intent.setClass(context, JuBaoActivity.class);
						intent.putExtra("report_type", "2");
						intent.putExtra("key_id", friendId);
						startActivity(intent);
						break;
					}
				}
			});
			// Shown below the page's top layout with no offset.
			popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
			break;
		case R.id.ll_friend_info_liao:// 聊天
			String showName;
			// The chat opens under the remark if set, else the nickname, and this page closes
			// afterwards.
			if(!TextUtils.isEmpty(model.getRemarks())){
				showName = model.getRemarks();
			}else{
				showName = model.getNick_name();
			}
			CommonUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE,model.getUser_id(), showName);
			finish();
			break;
		case R.id.ll_friend_info_hao:// 加好友，同意，删除好友
			// Bar tap: 0 and 4 first re-check the relation on the server, 1 accepts directly by
			// sending 3, 3 asks for confirmation before sending 2; 2 does nothing.
			switch (model.getIs_follow()) {
			case "0":
			case "4":
				checkState();
				break;
			case "1":
				agreeApply("3");
				break;
			case "3":
				showDeleteDialog();
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 删除好友
	 */
	private void showDeleteDialog() {
		// The confirm button sends relation 2 to delete the friend; the other button only closes
		// the dialog.
		DialogUtils.showOptionDialog(context, getString(R.string.que_ding_sha_chu), new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				agreeApply("2");
				dialog.dismiss();
			}
		}, new HHDialogListener() {

			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		},true);
	}

	/**
	 * 换背景图片
	 */
	private void beiJingDialog() {
		DialogUtils.showOperDialog(context, new String[] { getString(R.string.geng_huan_xiang_ce_feng_mian) },
				new ItemClickListener() {

					@Override
					public void onItemClick(int posi) {
						// File directories are created before the picker opens, selection is
						// limited to one photo, and the result returns with request code 10000.
						CommonUtils.creatFileDirs();
						Intent intent = new Intent(context, HHSelectPhotoActivity.class);
						intent.putExtra("flag_select_count", 1);
						startActivityForResult(intent, 10000);
					}
				});
	}

	/*
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns paths under flag_result; only the first becomes the new background,
		// uploaded at once.
		if (requestCode == 10000 && data != null) {
			ArrayList<String> list = data.getStringArrayListExtra("flag_result");
			if (list != null) {
				image = list.get(0);
				xiuGaiBeiJing();
			}
		}
		// Keyed on result code 154, not the request code: the returned remark and spell replace
		// the model's, title follows, the view is refilled, and the Rong cache and MainActivity's
		// list (code 3) get the new name.
		if (resultCode == 154 && data != null) {
			String remark = data.getStringExtra("remark");
			String spell = data.getStringExtra("spell");
			model.setRemarks(remark);
			model.setSpell(spell);
			title = remark;
			setData();
			String remarkName;
			// An empty remark falls back to the nickname, so clearing a remark shows the nickname
			// in chat.
			if(TextUtils.isEmpty(remark)){
				remarkName = model.getNick_name();
			}else{
				remarkName = remark;
			}
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(friendId, remarkName, Uri.parse(model.getUser_img())));
			FriendsListModel listModel=new FriendsListModel();
			listModel.setRemarks(remark);
			listModel.setNick_name(model.getNick_name());
			listModel.setSpell(spell);
			listModel.setUser_id(model.getUser_id());
			listModel.setUser_img(model.getUser_img());
			MainActivity.getInstance().xiaoXiChuLi(3,"",listModel);
		}
	}

	/**
	 * 检测是否向对方发起过请求
	 */
	private void checkState() {
		tipUtils.showProgressDialog(context, R.string.loadding);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
				String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
				String responce = PengYouShuJuGuanLi.getmsgusermodel(userid, friendId, la, lo);
				// Unlike getData, a failed parse keeps the old model, so the handler's switch on
				// is_follow still has data.
				FriendInfoModel checked = HHModelUtils.getModel("code", "result", FriendInfoModel.class, responce, true);
				if (checked != null) {
					model = checked;
				}
				int code = JsonParse.getResponceCode(responce);
				if (code != -1) {
					message = JsonParse.getParamInfo(responce, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = CHECK_STATE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 拉黑
	 */
	private void laHei() {
		tipUtils.showProgressDialog(context, R.string.loadding);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The same call adds or removes the blacklist entry; the handler treats code 100
				// as added and 104 as removed.
				String responce = PengYouShuJuGuanLi.addordelblack(userid, friendId);
				int code = JsonParse.getResponceCode(responce);
				if (code != -1) {
					message = JsonParse.getParamInfo(responce, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = LA_HEI;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 同意好友申请
	 */
	private void agreeApply(final String is_follow) {
		tipUtils.showProgressDialog(context, R.string.loadding);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// is_follow is the relation to set (3 accepts, 2 deletes); it returns in msg.obj
				// so the handler knows which one finished.
				String responce = PengYouShuJuGuanLi.addmsguserrelation(userid, friendId, is_follow, "");
				int code = JsonParse.getResponceCode(responce);
				if (code != -1) {
					message = JsonParse.getParamInfo(responce, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = AGREE_APPLY;
				msg.arg1 = code;
				msg.obj = is_follow;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 修改背景图片
	 */
	private void xiuGaiBeiJing() {
		tipUtils.showProgressDialog(context, R.string.applying, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the local path chosen in onActivityResult; on code 100 the handler loads
				// that same path into the header.
				String responce = HuDongShuJuGuanLi.updatebackimg(userid, image);
				Log.i("zhang", "gaibeijing--" + responce);
				int code = JsonParse.getResponceCode(responce);
				if (code != -1) {
					message = JsonParse.getParamInfo(responce, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = BEI_JING;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first closes the progress dialog, including GET_DATA, for which this class
		// opened none.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			// -1 shows the generic network error, 100 completes loading, and any other code shows
			// the server's msg on the failed page.
			switch (msg.arg1) {
			case -1:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,
						getString(R.string.net_error));
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, message);
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case CHECK_STATE:
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				// The freshly fetched relation decides: still 0 or 4 opens FriendValidation to
				// send a request, 1 accepts at once, 3 means already friends and refills the view.
				switch (model.getIs_follow()) {
				case "0":
				case "4":
					Intent intent = new Intent(context, FriendValidation.class);
					intent.putExtra("id", friendId);
					startActivity(intent);
					break;
				case "1":// 提交之前对方发送过申请给你，你直接同意
					agreeApply("3");
					break;
				case "3":
					tipUtils.showToast(context, R.string.you_are_a_good_friend);
					setData();
					break;
				}
				break;
			default:
				tipUtils.showToast(context, message);
				break;
			}
			break;
		case AGREE_APPLY:
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				if (msg.obj.toString().equals("2")) {// 从好友列表中移除好友
					MainActivity.getInstance().xiaoXiChuLi(2,friendId,null);
				} else {//回调好友列表是添加好友
					FriendsListModel listModel=new FriendsListModel();
					listModel.setNick_name(model.getNick_name());
					listModel.setSpell(model.getSpell());
					listModel.setUser_id(model.getUser_id());
					listModel.setUser_img(model.getUser_img());
					MainActivity.getInstance().xiaoXiChuLi(3,"",listModel);
				}
				// Callers that set the request extra get result 101; the page closes after either
				// accept or delete.
				if(getIntent().getBooleanExtra("request", false)){
					setResult(101);
				}
				finish();
				break;
			default:
				tipUtils.showToast(context, message);
				break;
			}
			break;
		case LA_HEI:
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				tipUtils.showToast(context, message);
				// Relation 2 marks blacklisted: the user leaves MainActivity's list and menu entry
				// 1 now offers removal.
				model.setIs_follow("2");
				MainActivity.getInstance().xiaoXiChuLi(2,friendId,null);
				list.get(1).setName(getString(R.string.qu_xiao_la_hei));
				break;
			case 104:
				tipUtils.showToast(context, message);
				// Relation 3 restores friendship: the user is re-added to MainActivity's list
				// under the remark or nickname.
				model.setIs_follow("3");
				list.get(1).setName(getString(R.string.jia_ru_hei_ming_dan));
				FriendsListModel listModel=new FriendsListModel();
				String name = model.getRemarks();
				if (TextUtils.isEmpty(name)) {
					name = model.getNick_name();
				}
				listModel.setNick_name(name);
				listModel.setSpell(model.getSpell());
				listModel.setUser_id(friendId);
				listModel.setUser_img(model.getUser_img());
				MainActivity.getInstance().xiaoXiChuLi(3,"",listModel);
				break;
			default:
				tipUtils.showToast(context, message);
				break;
			}
			break;
		case BEI_JING:
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				tipUtils.showToast(context, message);
				// Shows the uploaded image from its local path without fetching the profile again.
				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_52,
						image, imageView);
				break;
			default:
				tipUtils.showToast(context, message);
				break;
			}
			break;
		}
	}
}

package com.albetia.autoparts.ui;

import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.fragment.HuDongFragment;
import com.albetia.autoparts.fragment.MainFragment;
import com.albetia.autoparts.fragment.NewsFragment;
import com.albetia.autoparts.fragment.PersonalCenterFragment;
import com.albetia.autoparts.fragment.PersonalSCenterFragment;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.rong.RongUtils;
import com.albetia.autoparts.ui.rong.FriendsListModel;
import com.albetia.autoparts.ui.rong.TongXunLuFragment;
import com.albetia.autoparts.ui.rong.XiaoXiFragment;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

/**
 * 主页：首页、互动、消息、资讯、我的五个标签页，连接融云，加载个人中心，显示各标签的角标
 */
public class MainActivity extends HHBaseActivity implements View.OnClickListener {
	private static MainActivity mainActivity;
	private static final int TAB_HOME = 0;
	private static final int TAB_INTERACTION = 1;
	private static final int TAB_MESSAGE = 2;
	private static final int TAB_NEWS = 3;
	private static final int TAB_MINE = 4;
	private static final int[] TAB_IDS = {R.id.fl_main_tab_1, R.id.fl_main_tab_2, R.id.fl_main_tab_3, R.id.fl_main_tab_4, R.id.fl_main_tab_5};
	private static final int[] TAB_TEXT_IDS = {R.id.tv_main_tab_1, R.id.tv_main_tab_2, R.id.tv_main_tab_3, R.id.tv_main_tab_4, R.id.tv_main_tab_5};
	private static final int[] TAB_MSG_IDS = {R.id.tv_main_tab_1_msg, R.id.tv_main_tab_2_msg, R.id.tv_main_tab_3_msg, R.id.tv_main_tab_4_msg, R.id.tv_main_tab_5_msg};
	private View[] tabViews = new View[5];
	private TextView[] tabTextViews = new TextView[5];
	private TextView[] msgTextViews = new TextView[5];
	private Fragment[] fragments = new Fragment[5];
	private int currentTab = -1;
	private UserInfoParam userInfo;

	public static MainActivity getInstance() {
		return mainActivity;
	}

	@Override
	public View initView() {
		mainActivity = this;
		// 各标签页有自己的标题栏
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_main, null);
		for (int i = 0; i < 5; i++) {
			tabViews[i] = getViewByID(view, TAB_IDS[i]);
			tabTextViews[i] = getViewByID(view, TAB_TEXT_IDS[i]);
			msgTextViews[i] = getViewByID(view, TAB_MSG_IDS[i]);
		}
		return view;
	}

	@Override
	public void initValues() {
		userInfo = UserInfoUtils.getAllUserInfoParam(getPageContext());
		showTab(TAB_HOME);
		setInteractionMsg(UserInfoUtils.getUserInfo(getPageContext(), UserInfoUtils.INTERACTION_MSG));
		RongUtils.getInstance().connect(getPageContext());
		RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
			@Override
			public void onMessageIncreased(int count) {
				setUnreadCount();
			}
		}, ConversationType.PRIVATE, ConversationType.GROUP, ConversationType.DISCUSSION);
		getUserCenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUnreadCount();
	}

	/**
	 * 加载个人中心并保存（同个人中心页），我的角标为订单加系统消息数
	 */
	private void getUserCenter() {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = LydDataManager.getUserCenter(userId);
				Message msg = getHandler().obtainMessage(0, JsonParse.getResponceCode(result), 0,
						HHModelUtils.getModel("code", "result", LoginModel.class, result, true));
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void initListeners() {
		for (View tab : tabViews) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 5; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}

	/**
	 * 切换标签页：隐藏当前页，显示（第一次时创建）选中的页
	 */
	private void showTab(int tab) {
		if (tab == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab != -1) {
			transaction.hide(fragments[currentTab]);
			tabTextViews[currentTab].setSelected(false);
		}
		if (fragments[tab] == null) {
			fragments[tab] = newTab(tab);
			transaction.add(R.id.fl_main_content, fragments[tab]);
		} else {
			transaction.show(fragments[tab]);
		}
		transaction.commit();
		tabTextViews[tab].setSelected(true);
		currentTab = tab;
	}

	/**
	 * 标签页，顺序同底部标签；"我的"商家用户用商家个人中心
	 */
	private Fragment newTab(int tab) {
		switch (tab) {
		case TAB_HOME:
			return new MainFragment();
		case TAB_INTERACTION:
			return new HuDongFragment();
		case TAB_MESSAGE:
			return new XiaoXiFragment();
		case TAB_NEWS:
			return new NewsFragment();
		default:
			boolean merchant = "1".equals(UserInfoUtils.getUserInfo(getPageContext(), UserInfoUtils.USER_TYPE));
			return merchant ? new PersonalSCenterFragment() : new PersonalCenterFragment();
		}
	}

	public void setUserInfo(UserInfoParam userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfoParam getUserInfo() {
		return userInfo;
	}

	public String getCity() {
		return userInfo.getCityId();
	}

	/**
	 * 首页切换城市后，资讯按新城市刷新
	 */
	public void updateCityInfo(String cityId, String cityName) {
		userInfo.setCityId(cityId);
		userInfo.setCityName(cityName);
		if (fragments[TAB_NEWS] != null) {
			((NewsFragment) fragments[TAB_NEWS]).refreshTable(cityId);
		}
	}

	/**
	 * 首页切换商家类型
	 */
	public void updateMerchantInfo(String merchantTypeId, String merchantType) {
		userInfo.setMerchantTypeId(merchantTypeId);
		userInfo.setMerchantType(merchantType);
	}

	/**
	 * 互动角标（未读回复加新话题数）
	 */
	public void setInteractionMsg(String count) {
		UserInfoUtils.saveUserInfo(getPageContext(), UserInfoUtils.INTERACTION_MSG, count);
		setTabMsg(TAB_INTERACTION, count);
		if (fragments[TAB_INTERACTION] != null) {
			((HuDongFragment) fragments[TAB_INTERACTION]).setMsg(count);
		}
	}

	/**
	 * 我的角标（订单加系统消息数）
	 */
	public void setMineMsg(String count) {
		setTabMsg(TAB_MINE, count);
	}

	/**
	 * 重新统计融云未读消息，更新消息角标
	 */
	public void setUnreadCount() {
		RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				String xiao = count == null || count == 0 ? "" : count + "";
				UserInfoUtils.saveUserInfo(getPageContext(), UserInfoUtils.UNREAD_CHAT_COUNT, xiao);
				String tong = UserInfoUtils.getUserInfo(getPageContext(), UserInfoUtils.ADD_FRIEND);
				setTabMsg(TAB_MESSAGE, TextUtils.isEmpty(xiao) ? tong : xiao);
				if (fragments[TAB_MESSAGE] != null) {
					((XiaoXiFragment) fragments[TAB_MESSAGE]).setMsg(xiao, tong);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}

	/**
	 * 好友消息处理
	 *
	 * @param type   2：好友被删除 3：新增好友或好友信息变更
	 * @param userId 被删除的好友id
	 * @param model  新增或变更的好友
	 */
	public void xiaoXiChuLi(int type, String userId, FriendsListModel model) {
		TongXunLuFragment contacts = TongXunLuFragment.getInstance();
		if (type == 2 && contacts != null) {
			contacts.removeFriend(userId);
		} else if (type == 3) {
			String name = TextUtils.isEmpty(model.getRemarks()) ? model.getNick_name() : model.getRemarks();
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(model.getUser_id(), name, Uri.parse(model.getUser_img() == null ? "" : model.getUser_img())));
			if (contacts != null) {
				contacts.refresh(model);
			}
		}
		setUnreadCount();
	}

	/**
	 * 角标：空或"0"时隐藏，超过99显示99
	 */
	private void setTabMsg(int tab, String count) {
		int num = TurnsUtils.getInt(count, 0);
		if (num <= 0) {
			msgTextViews[tab].setVisibility(View.GONE);
		} else {
			msgTextViews[tab].setVisibility(View.VISIBLE);
			msgTextViews[tab].setText(num > 99 ? "99" : num + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.arg1 == 100) {
			LoginModel model = (LoginModel) msg.obj;
			UserInfoUtils.saveUserInfo(getPageContext(), model);
			setMineMsg(TurnsUtils.getInt(model.getMerchant_order_count(), 0) + TurnsUtils.getInt(model.getUser_order_count(), 0)
					+ TurnsUtils.getInt(model.getSysteminfo_count(), 0) + "");
		}
	}
}

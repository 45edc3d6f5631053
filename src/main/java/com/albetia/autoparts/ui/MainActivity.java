package com.albetia.autoparts.ui;

import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.rong.RongUtils;
import com.albetia.autoparts.ui.rong.FriendsListModel;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Method;

/**
 * 主页：首页、互动、消息、资讯、我的五个标签页，连接融云，显示各标签的角标
 */
public class MainActivity extends HHBaseActivity implements View.OnClickListener {
	private static MainActivity mainActivity;
	/**
	 * 标签页按类名加载，顺序同底部标签；"我的"商家用户用商家个人中心
	 */
	private static final String[] TAB_FRAGMENTS = {"com.albetia.autoparts.fragment.MainFragment",
			"com.albetia.autoparts.fragment.HuDongFragment", "com.albetia.autoparts.ui.rong.XiaoXiFragment",
			"com.albetia.autoparts.fragment.NewsFragment", "com.albetia.autoparts.fragment.PersonalCenterFragment"};
	private static final String MERCHANT_CENTER_FRAGMENT = "com.albetia.autoparts.fragment.PersonalSCenterFragment";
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
		setUnreadCount();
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
			String name = TAB_FRAGMENTS[tab];
			if (tab == TAB_MINE && "1".equals(UserInfoUtils.getUserInfo(getPageContext(), UserInfoUtils.USER_TYPE))) {
				name = MERCHANT_CENTER_FRAGMENT;
			}
			fragments[tab] = instantiateTab(name);
			transaction.add(R.id.fl_main_content, fragments[tab]);
		} else {
			transaction.show(fragments[tab]);
		}
		transaction.commit();
		tabTextViews[tab].setSelected(true);
		currentTab = tab;
	}

	/**
	 * 标签页的类还没编进来时，用空白页代替
	 */
	private Fragment instantiateTab(String name) {
		try {
			return Fragment.instantiate(getPageContext(), name);
		} catch (Fragment.InstantiationException e) {
			return new Fragment();
		}
	}

	/**
	 * 调用标签页的方法，标签页没有这个方法时不做处理
	 */
	private void callTab(Object tab, String methodName, Object... args) {
		if (tab == null) {
			return;
		}
		for (Method method : tab.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				try {
					method.invoke(tab, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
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
		callTab(fragments[TAB_NEWS], "refreshTable", cityId);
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
		callTab(fragments[TAB_INTERACTION], "setMsg", count);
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
				callTab(fragments[TAB_MESSAGE], "setMsg", xiao, tong);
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
		Object contacts = null;
		try {
			Method getInstance = Class.forName("com.albetia.autoparts.ui.rong.TongXunLuFragment").getMethod("getInstance");
			contacts = getInstance.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (type == 2) {
			callTab(contacts, "removeFriend", userId);
		} else if (type == 3) {
			String name = TextUtils.isEmpty(model.getRemarks()) ? model.getNick_name() : model.getRemarks();
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(model.getUser_id(), name, Uri.parse(model.getUser_img() == null ? "" : model.getUser_img())));
			callTab(contacts, "refresh", model);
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
	}
}

/*
 * Hosts the news section as a TabLayout bound to a ViewPager whose pages are NewsListFragment
 * instances. Each page is told its category through a "type" argument. There are two fixed pages,
 * followed by one page per category in list. getNewsList fetches the categories on a worker
 * thread, stores them in list and sends a handler message, and processHandlerMsg then rebuilds
 * pages and titles through setValuseByModel. The same rebuild runs when the tag screen returns an
 * edited category list. The top bar's search button leads through a keyword screen to
 * NewsListActivity. The static fragment field lets other code reach the latest instance to call
 * refreshTable or chongLian.
 */
package com.albetia.autoparts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.autoparts.adapter.CommonPSTAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.model.NewsClazzModel;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.NewsListActivity;
import com.albetia.autoparts.ui.label.LabelClassListModel;
import com.albetia.autoparts.ui.label.MyTagActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @资讯
 */
public class NewsFragment extends HHBaseFragment implements View.OnClickListener {
	/**
	 * Assigned in initView, so getInstance returns null until a view has been built, and
	 * afterwards returns the latest instance.
	 */
	private static NewsFragment fragment;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private CommonPSTAdapter adapter;
	private List<NewsClazzModel> list;// 所有的类别
	/**
	 * Sent after the category fetch; processHandlerMsg rebuilds on any message without checking
	 * it.
	 */
	private final int GET_CLAZZ_LIST = 1;
	private List<Fragment> fragments;
	private List<String> titleArray;// 栏目名称集合
	private ImageView addTagImageView;
	private final int START_TO_ADD_TAG = 10;
	private final int TO_GET_KEY = 12;
	/**
	 * Set to true by getNewsList and never reset in this class; chongLian reads it.
	 */
	private boolean succes = false; // 是否成功连接到服务器
	private boolean chage = false; // 是否改变

	public static NewsFragment getInstance() {
		return fragment;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshChildFragment();
		}
	}
	private void refreshChildFragment() {
		if (fragments != null && fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				// The cast holds because setValuseByModel only ever adds NewsListFragment pages.
				NewsListFragment fragment = (NewsListFragment) fragments.get(i);
				if (fragment != null) {
					fragment.onPageLoad();
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View initView() {
		fragment = this;
		View view = View.inflate(getPageContext(), R.layout.fragment_new, null);
		tabLayout = getViewByID(view, R.id.tbl_news);
		addTagImageView = getViewByID(view, R.id.img_add_tag_news);
		viewPager = getViewByID(view, R.id.viewpager_news);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.main4);
		HHFragDefaulTopManager manager = (HHFragDefaulTopManager) getAvalibleTopManager();
		// 10 dp converted to pixels for the search button's side padding.
		int pad = HHDensityUtils.dip2px(getPageContext(), 10);
		// The top bar's "more" text view is reused as a search button with its icon above the
		// text; its clicks reach onClick under the id hh_tv_top_more.
		manager.getMoreTextView().setTextSize(12);
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.top_search, 0, 0);
		manager.getMoreTextView().setText(R.string.search);
		manager.getMoreTextView().setTextColor(Color.WHITE);
		manager.getMoreTextView().setPadding(pad, 0, pad, 0);
		manager.getMoreTextView().setOnClickListener(this);

		getNewsList();
	}

	@Override
	public void initListeners() {
		addTagImageView.setOnClickListener(this);
	}

	/**
	 * 获取资讯分类列表
	 */
	private void getNewsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String memberId = UserInfoUtils.getUserId(getPageContext());
				String json = NewsDataManger.getNewClazz(memberId);
				// Any code other than -1 counts as reaching the server. The list is parsed and the
				// message sent either way, so the two fixed tabs still appear when the fetch
				// fails.
				if (JsonParse.getResponceCode(json) != -1) {
					succes = true;
				}
				// Written on the worker thread and read by setValuseByModel only after the handler
				// message arrives.
				list = HHModelUtils.getModelList("code", "result",
						NewsClazzModel.class, json, true);
				sendHandlerMessage(GET_CLAZZ_LIST);
			}
		}).start();
	}

	/**
	 * 将model里面的数据设置到界面上
	 */
	private void setValuseByModel() {
		// The first call creates the lists. Later calls clear them, so a rebuild after a tag edit
		// does not append duplicate pages.
		if (titleArray == null) {
			fragments = new ArrayList<Fragment>();
			titleArray = new ArrayList<String>();
			// 栏目名字集合
		} else {
			titleArray.clear();
			fragments.clear();
		}
		// 首先添加两个固定栏目
		NewsListFragment fragment = new NewsListFragment();
		NewsListFragment fragment1 = new NewsListFragment();
		Bundle bundle = new Bundle();
		// The fixed pages get types "0" and "-1"; category pages instead get their class id.
		bundle.putString("type", "0");
		Bundle bundle1 = new Bundle();
		bundle1.putString("type", "-1");
		fragment.setArguments(bundle);
		fragment1.setArguments(bundle1);
		fragments.add(fragment); // 设置Item页面
		fragments.add(fragment1); // 设置Item页面
		titleArray.add(getString(R.string.news_loaction)); // 添加栏目名称
		titleArray.add(getString(R.string.news_last)); // 添加栏目名称
		tabLayout.addTab(tabLayout.newTab().setText(titleArray.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(titleArray.get(1)));
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);// MODE_SCROLLABLE：和标签自身的长度有关；MODE_FIXED：和TabLayout的长度有关。
		if (list != null) {
			// Titles and pages are appended in step, so category i sits at index i + 2 in both
			// lists.
			for (int i = 0; i < list.size(); i++) {
				titleArray.add(list.get(i).getNews_class_name()); // 添加栏目名称
				tabLayout.addTab(tabLayout.newTab().setText(
						list.get(i).getNews_class_name()));
				fragment = new NewsListFragment();
				bundle = new Bundle();

				bundle.putString("type", list.get(i).getNews_class_id());

				fragment.setArguments(bundle);

				fragments.add(fragment); // 设置Item页面
			}
		}
		// 关联Adapter
		adapter = new CommonPSTAdapter(getChildFragmentManager(),
				getPageContext(), fragments, titleArray);
		// 设置Adapter开始显示
		viewPager.setAdapter(adapter);
		// setupWithViewPager replaces the tabs with ones built from the adapter's titles. With 3
		// categories there are 5 pages and 5 tabs.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * 刷新表格
	 * 
	 * @param city
	 */
	public void refreshTable(String city) {
		// fragments must already have been built by setValuseByModel before this is called. Every
		// page gets the city and then reloads.
		for (int i = 0; i < fragments.size(); i++) {
			NewsListFragment fragment = (NewsListFragment) fragments.get(i);
			if (fragment != null) {
				fragment.setCity(city);
				fragment.onPageLoad();
			}
		}
	}

	public void chongLian() {
		// Retries only when just the two fixed pages exist and no fetch has reached the server
		// yet.
		if (fragments != null && fragments.size() == 2 && !succes) {
			getNewsList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 555 from the tag screen carries the chosen categories under "user". They are
		// copied into NewsClazzModel objects, replacing list, and the pages are rebuilt.
		if (resultCode == 555) {// 添加标签返回的详情
			if (requestCode == START_TO_ADD_TAG) {
				@SuppressWarnings("unchecked")
				List<LabelClassListModel> temp = (List<LabelClassListModel>) data
						.getSerializableExtra("user");
				if (list != null) {
					list.clear();
				} else {
					list = new ArrayList<NewsClazzModel>();
				}
				for (int i = 0; i < temp.size(); i++) {
					LabelClassListModel model = temp.get(i);
					NewsClazzModel ncm = new NewsClazzModel();
					ncm.setNews_class_id(model.getNews_class_id());
					ncm.setNews_class_name(model.getNews_class_name());
					list.add(ncm);
				}
				setValuseByModel();
			}
		}
		// The keyword chosen on the search screen is forwarded to NewsListActivity under "key".
		if (requestCode == TO_GET_KEY
				&& resultCode == Activity.RESULT_OK) {
			String key = data.getStringExtra("key");
			Intent intent = new Intent();
			intent.setClass(getPageContext(), NewsListActivity.class);
			intent.putExtra("key", key);
			startActivity(intent);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		setValuseByModel();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only two views register this listener: the search button and the add-tag image. The
		// add-tag path opens tag editing for signed-in users and the login screen for everyone
		// else.
		if (v.getId() == R.id.hh_tv_top_more) {
			intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
			intent.putExtra("type", "3");
			startActivityForResult(intent, TO_GET_KEY);
		} else {
			if (UserInfoUtils.isLogin(getPageContext())) {
				intent.setClass(getPageContext(), MyTagActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, START_TO_ADD_TAG);
			} else {
				intent.setClass(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
		}

	}
}

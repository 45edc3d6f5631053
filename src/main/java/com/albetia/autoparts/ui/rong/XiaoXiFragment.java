package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.fragment.rong.MessageListFragment;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息
 * 
 */
@SuppressWarnings({ "deprecation" })
public class XiaoXiFragment extends HHBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private Context context;
	private RadioButton xiaoButton, tongButton;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private List<Fragment> mFragmentList;
	private boolean isTop;
	private TextView xiaoText, tongText, souText, jiaText;
	private TongXunLuFragment mContactsFragment;
	private RongIM rong;

	@Override
	public View initView() {
		// Drops the default top bar views, because this page's own layout carries the search and
		// add controls.
		getBaseTopLayout().removeAllViews();
		context = getPageContext();
		View view = View.inflate(context, R.layout.fragment_liao_xiao_xi, null);
		radioGroup = getViewByID(view, R.id.rg_xiao_xi);
		xiaoButton = getViewByID(view, R.id.rb_xiao_xi);
		tongButton = getViewByID(view, R.id.rb_tong_xun);
		viewPager = getViewByID(view, R.id.vp_xiao_xi);
		xiaoText = getViewByID(view, R.id.tv_xiao_unread);
		tongText = getViewByID(view, R.id.tv_tong_unread);
		souText = getViewByID(view, R.id.tv_xx_sou_suo);
		jiaText = getViewByID(view, R.id.tv_xx_tian_jia);
		return view;
	}

	@Override
	public void initValues() {
		mFragmentList = new ArrayList<>();
		mFragmentList.add(new MessageListFragment());
		mContactsFragment = new TongXunLuFragment();
		mFragmentList.add(mContactsFragment);
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int arg0) {
				return mFragmentList.get(arg0);
			}

			@Override
			public int getCount() {
				return mFragmentList.size();
			}
		};
		viewPager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both page fragments from being destroyed while
		// swiping.
		viewPager.setOffscreenPageLimit(2);
		rong = RongIM.getInstance();
		String tong = UserInfoUtils.getUserInfo(getPageContext(), "add_friend");
		String xiao = UserInfoUtils.getUserInfo(getPageContext(), "unread_chat_count");
		// Shows the unread counts saved in user info as soon as the pages are set up.
		setMsg(xiao, tong);
	}

	@Override
	public void initListeners() {
		souText.setOnClickListener(this);
		jiaText.setOnClickListener(this);
		xiaoButton.setOnClickListener(this);
		tongButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	public void setMsg(String xiao, String tong) {

		// Views exist only after initView, so calls that arrive earlier do nothing. One check
		// covers both badges because they are assigned together.
		if (xiaoText != null) {
			if (TextUtils.isEmpty(tong)) {
				tongText.setVisibility(View.GONE);
			} else {
				tongText.setVisibility(View.VISIBLE);
				tongText.setText(setOrderCount(tong));
			}
			// Runs whether or not the add-friend count is empty.
			mContactsFragment.setAddVisibility();
			if (TextUtils.isEmpty(xiao)) {
				xiaoText.setVisibility(View.GONE);
			} else {
				xiaoText.setVisibility(View.VISIBLE);
				xiaoText.setText(setOrderCount(xiao));
			}
		}
	}

	private String setOrderCount(String string) {
		int count = TurnsUtils.getInt(string, 0);
		// Counts above 99 show as "99", for example "150" gives "99". Text that is not a number
		// parses to 0 and shows "0".
		return count > 99 ? "99" : count + "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, such as a cancelled search, is ignored.
		if (data == null)
			return;
		// Request 1 is the keyword search started in onClick with type "7". Its "key" is passed on
		// to the friend search with source_mark "0".
		if (requestCode == 1) {
			Intent intent = new Intent(context, SouSuoHaoYouActivity.class);
			intent.putExtra("key", data.getStringExtra("key"));
			intent.putExtra("source_mark", "0");
			startActivity(intent);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio buttons in step with swiping. Page 0 is messages and page 1 is contacts,
		// matching the list order.
		switch (position) {
		case 0:
			radioGroup.check(R.id.rb_xiao_xi);
			break;
		case 1:
			radioGroup.check(R.id.rb_tong_xun);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by all branches; only the search and add branches use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rb_xiao_xi:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_tong_xun:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_xx_sou_suo:
			intent.setClass(context, BaseKeyWorldActivity.class);
			intent.putExtra("type", "7");
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_xx_tian_jia:
			intent.setClass(context, TianJiaHaoYouActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}

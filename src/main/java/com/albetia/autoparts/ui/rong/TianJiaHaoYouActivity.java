package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

public class TianJiaHaoYouActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView souText;
	private LinearLayout tongLayout, fuLayout;
	/**
	 * Set in initView; onClick and onActivityResult depend on it, so initView must run before
	 * either.
	 */
	private Context context;

	@Override
	public View initView() {
		context = getPageContext();
		View view = View.inflate(context, R.layout.activity_liao_tian_jia_peng_you, null);

		souText = getViewByID(view, R.id.tv_tjhy_sou);
		fuLayout = getViewByID(view, R.id.ll_tjhy_fu_jin);
		tongLayout = getViewByID(view, R.id.ll_tjhy_tong_xun);

		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.tian_jia_peng_you);
	}

	@Override
	public void initListeners() {
		souText.setOnClickListener(this);
		fuLayout.setOnClickListener(this);
		tongLayout.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; any returned Intent on request 1 starts the search, and
		// a null Intent is ignored.
		if(data!=null){
			//搜索好友返回
			if(requestCode==1){
				Intent it = new Intent(context, SouSuoHaoYouActivity.class);
				it.putExtra("key", data.getStringExtra("key"));
				it.putExtra("source_mark", "1");
				startActivity(it);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by all branches, and each case sets its own target class; a click
		// on any other view id starts nothing.
		Intent it = new Intent();
		switch (v.getId()) {
		//搜索好友
		case R.id.tv_tjhy_sou:
			it.setClass(context, BaseKeyWorldActivity.class);
			it.putExtra("type", "7");
			it.putExtra("hint", getString(R.string.phone_number_hint));
			startActivityForResult(it, 1);
			break;
			//附近的人
		case R.id.ll_tjhy_fu_jin:
			it.setClass(context, FuJinRenActivity.class);
			startActivity(it);
			break;
			//通讯录好友
		case R.id.ll_tjhy_tong_xun:
			//绑定手机
			it.setClass(context, BangDingShouJiActivity.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}

}

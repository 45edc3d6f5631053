/*
 * Shows the phone number saved in the user info under "user_tel", placed into a formatted string
 * resource, and lets the user tap through to TongXunLuActivity, which replaces this screen.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

public class BangDingShouJiActivity extends HHBaseActivity{
	
	
	private TextView shouText;
	private TextView shangText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_liao_bang_ding, null);
		shouText = getViewByID(view, R.id.tv_bd_shou_ji_hao);
		shangText = getViewByID(view, R.id.tv_bd_shang_chuan);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.bang_ding_shou_ji_hao);
		String shou = UserInfoUtils.getUserInfo(getPageContext(), "user_tel");
		// A missing number becomes an empty string so the formatted text shows a blank instead of
		// the word "null".
		if (TextUtils.isEmpty(shou)) {
			shou = "";
		}
		shouText.setText(String.format(getString(R.string.bang_ding_de_shou_ji_hao),shou));
	}

	@Override
	public void initListeners() {
		shangText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(),TongXunLuActivity.class);
				startActivity(intent);
				// Finishing here takes this screen off the back stack, so going back from the
				// contacts screen skips it.
				finish();
			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {}
}

/*
 * A report form. The "report_type" and "key_id" extras say what is being reported, and the user
 * types a reason. The send button posts it on a worker thread, and the response code returns to
 * processHandlerMsg. Code 100 closes the page; any other code leaves the form open with a toast.
 */
package com.albetia.autoparts.ui.rong;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

public class JuBaoActivity extends HHBaseActivity {
	
	private EditText editText;
	private TextView textView;
	/**
	 * message is set by the worker only when the code is not -1 and is shown in the toasts.
	 */
	private String report_type, key_id, message;
	private final int JU_BAO = 111;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_liao_ju_bao, null);
		editText = (EditText) getViewByID(view, R.id.et_ju_bao);
		textView = (TextView) getViewByID(view, R.id.tv_ju_bao);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.ju_bao);
		report_type = getIntent().getStringExtra("report_type");
		key_id = getIntent().getStringExtra("key_id");
	}

	@Override
	public void initListeners() {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				juBao();
			}
		});
	}

	private void juBao() {
		
		final String string = editText.getText().toString().trim();

		// The text is trimmed first, so blank or whitespace-only reasons are rejected before any
		// dialog or request.
		if (TextUtils.isEmpty(string)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.qsr_ju_bao_yuan_yin);
			return;
		}

		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);

		// The user id is read before the thread starts and is captured as a final local for it.
		final String userid = UserInfoUtils.getUserId(getPageContext());

		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.adddiaryreportinfo(userid, report_type , key_id, string);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = JU_BAO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}


	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case JU_BAO:
			switch (msg.arg1) {
			// -1 shows the network error. Any other code shows the server's msg, and 100 also
			// finishes the page.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), message);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), message);
				break;
			}
			break;
		}
	}
}

/*
 * Shows a pass page whose check label opens MainActivity; initListeners needs checkTextView, which
 * initView looks up.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

public class BusinessPassActivity extends HHBaseActivity implements View.OnClickListener {
	private TextView checkTextView;
	@Override
	public View initView(){
		View view = View.inflate(getPageContext(), R.layout.activity_business_pass, null);
		checkTextView = (TextView) getViewByID(view, R.id.tv_check);
		return view;	
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.pass);
	}

	@Override
	public void initListeners() {
		checkTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check:
			Intent intent = new Intent(getPageContext(),MainActivity.class);
			startActivity(intent);
			// Calling finish() right after startActivity takes this page off the back stack, so
			// pressing back in MainActivity does not land here again.
			finish();
			break;
		default:
			break;
		}
	}
}

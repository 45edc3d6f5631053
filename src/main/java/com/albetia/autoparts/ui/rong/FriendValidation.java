/*
 * A single text-entry screen serves four edits, chosen by the "type" extra: a friend request
 * message, a friend remark, a group name, or the user's nickname inside a group. initValues sets
 * the labels and the prefilled text for that type. The send button or an Enter key release calls
 * checkKeyword, which stores the trimmed text in key and starts one of four worker-thread
 * requests. Each worker posts a Message whose what names the request and whose arg1 carries the
 * response code. processHandlerMsg then dismisses the progress dialog and either finishes with a
 * result or shows a toast.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

public class FriendValidation extends HHBaseActivity {

	/**
	 * These four values are the Message what codes, one per request, so processHandlerMsg can tell
	 * which worker has finished.
	 */
	private final int SEND_APPLY = 111;
	private final int ADD_REMARK = 112;
	private final int UPDATE_GROUP = 113;
	private final int UPDATE_REMARK = 114;
	private Context context;
	private TextView hintText, textView;
	private EditText editText;
	private HHTipUtils tipUtils;
	/**
	 * key holds the trimmed input from the latest submit and is read by the worker and by
	 * processHandlerMsg when building the result Intent. message holds the server's msg text shown
	 * in toasts. friendId comes from the "id" extra and is sent with every request.
	 */
	private String userid, nick, message, key, friendId;
	private int type;//0：加好友 1：添加备注 2：修改群组名称  3: 修改群成员昵称

	@Override
	public View initView() {
		// The user id and nickname are read once here. nick builds the type-0 default text, and
		// userid goes with every request.
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		nick = UserInfoUtils.getUserInfo(context, "nick_name");
		
		View view = View.inflate(context, R.layout.activity_liao_friend_send_apply, null);
		hintText = (TextView) getViewByID(view, R.id.tv_friend_apply_hint);
		editText = (EditText) getViewByID(view, R.id.et_friend_apply);
		textView = (TextView) getViewByID(view, R.id.tv_friend_apply_send);
		return view;
	}

	@Override
	public void initValues() {
		// The "hint" extra is the prefilled text. For type 0 it is replaced by the i_am string
		// followed by the user's nickname.
		String hint=getIntent().getStringExtra("hint");
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			setPageTitle(R.string.new_friends);
			hint=getString(R.string.i_am)+nick;
			break;
		case 1:
			setPageTitle(R.string.remark_information);
			hintText.setText(getString(R.string.remark_name));
			textView.setText(getString(R.string.sure));
			break;
		case 2:
			setPageTitle(R.string.group_name_card);
			hintText.setText(getString(R.string.group_chat_name));
			editText.setText(hint);
			textView.setText(getString(R.string.sure));
			break;
		case 3:
			setPageTitle(R.string.i_was_in_this_group);
			hintText.setText(getString(R.string.set_your_nickname_in_the_group));
			editText.setText(hint);
			textView.setText(getString(R.string.sure));
			break;
		}
		// This runs for every type, so the field always ends up holding hint and the cursor sits
		// at its end. For example, a 6-character hint puts the selection at index 6. hint must be
		// non-null here, so types 1 to 3 need the "hint" extra.
		editText.setText(hint);
		editText.setSelection(hint.length());
		friendId = getIntent().getStringExtra("id");
	}

	@Override
	public void initListeners() {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkKeyword();
			}
		});
		// Only the Enter release submits, so one key press sends once and not twice (down and up).
		// Returning false leaves the event to the EditText's default handling.
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					checkKeyword();
				}
				return false;
			}
		});
	}

	/**
	 * The text is captured before any worker starts. An empty string is not rejected and is sent
	 * as an empty key. The keyboard is hidden before dispatching by type.
	 */
	private void checkKeyword() {
		key = editText.getText().toString().trim();
		HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading);
		InputMethodManager imm = (InputMethodManager) this.getPageContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the soft input unless it was shown with SHOW_FORCED.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		switch (type) {
		case 0:
			agreeApply();
			break;
		case 1:
			addRemarks();
			break;
		case 2:
			updateGroupName();
			break;
		case 3:
			updateGroupRemark();
			break;
		}

	}

	/**
	 * The request sends the fixed third argument "1" and the typed key. message is set only when
	 * the code is not -1, and the code returns in arg1.
	 */
	private void agreeApply() {
		tipUtils.showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.addmsguserrelation(userid, friendId,"1", key);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				// Sending through the activity's handler delivers the result to processHandlerMsg.
				Message msg = getHandler().obtainMessage();
				msg.what = SEND_APPLY;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void addRemarks() {
		tipUtils.showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.addremarks(userid, friendId, key);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = ADD_REMARK;
				msg.arg1 = code;
				// The "spell" value from the result object rides in msg.obj so the success branch
				// can return it along with the remark.
				msg.obj = JsonParse.getResult(json, "result","spell");
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * This follows the same flow as the other workers, but it sends the new group name for the id
	 * in friendId.
	 */
	private void updateGroupName() {
		tipUtils.showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.updatemsggroup(userid, friendId, key);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = UPDATE_GROUP;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * This follows the same flow, but it sends the user's new nickname for the group in friendId.
	 */
	private void updateGroupRemark() {
		tipUtils.showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.updatemsggroupmember(userid, friendId, key);
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = UPDATE_REMARK;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for every message before branching, so no outcome leaves the
		// spinner showing.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SEND_APPLY:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(context, R.string.net_error);
				break;
			// On 100, if the "tong" extra is true, result 199 is set. Otherwise
			// HHActivityUtils.closeActivity(2) runs. Either way the page then finishes.
			case 100:
				if (getIntent().getBooleanExtra("tong", false)) {
					setResult(199);
				} else {
					HHActivityUtils.getInstance().closeActivity(2);
				}
				finish();
				break;
			// Any other code shows the msg text the worker stored.
			default:
				HHTipUtils.getInstance().showToast(context, message);
				break;
			}
			break;
		case ADD_REMARK:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(context, R.string.net_error);
				break;
			case 100:
				// Returns the remark and its spell value with result 154. msg.obj must be non-null
				// here because toString is called on it.
				Intent intent=new Intent();
				intent.putExtra("remark", key);
				intent.putExtra("spell", msg.obj.toString());
				setResult(154, intent);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(context, message);
				break;
			}
			break;
			
		case UPDATE_GROUP:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(context, R.string.net_error);
				break;
			case 100:
				// The new group name goes back under the "remark" key with result 109.
				Intent intent=new Intent();
				intent.putExtra("remark", key);
				setResult(109,intent);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(context, message);
				break;
			}
			break;
			
		case UPDATE_REMARK:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(context, R.string.net_error);
				break;
			case 100:
				// The new group nickname goes back under the "remark" key with result 110.
				Intent intent=new Intent();
				intent.putExtra("remark", key);
				setResult(110,intent);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(context, message);
				break;
			}
			break;
		}
	}
}

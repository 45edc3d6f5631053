/*
 * Settings screen for one private RongIM conversation, whose partner id comes from the "id" extra.
 * getData fetches the partner's profile on a background thread and posts GET_DATA with the server
 * code, and processHandlerMsg turns that code into a load state. initValues fills the head image
 * and name from that profile and asks RongIM for the pinned and notification states, which it
 * keeps in isTop and disturb and mirrors in the two checkboxes. Row clicks toggle those states
 * through RongIM, clear the chat after a confirmation, or open FriendInfoActivity. A new name
 * returned from there is kept in title and handed back to the caller with result 199 when the
 * screen closes.
 */
package com.albetia.autoparts.ui.rong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;

public class ChatMessageActivity extends HHBaseDataActivity implements OnClickListener{

	/**
	 * Marks the handler message posted by getData once the profile request ends.
	 */
	private final int GET_DATA = 111;
	private final int LA_HEI = 112;
	private Context context;
	private RelativeLayout infoLayout;
	private CircleImageView headImage;
	private TextView nameText;
	private RelativeLayout topLayout;
	private CheckBox topBox;
	private RelativeLayout disturbLayout;
	private CheckBox disturbBox;
	private TextView clearText;
	/**
	 * Partner user id, also used as RongIM's targetId for every PRIVATE conversation call below.
	 */
	private String id;
	/**
	 * Written by the worker thread in getData and read on the UI thread afterwards; it stays null
	 * until a response has been parsed.
	 */
	private FriendInfoModel model;
	private RongIM rong;
	private boolean isTop;//是否置顶
	private boolean disturb;//是否免打扰
	/**
	 * Server "msg" text, shown on the failed load view.
	 */
	private String message;
	/**
	 * Name returned by FriendInfoActivity, passed back to the caller under the "title" extra.
	 */
	private String title;
	
	@Override
	public void onPageLoad() {
		getData();
	}
	
	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		id = getIntent().getStringExtra("id");
		setPageTitle(R.string.chat_message);
		return false;
	}
	
	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_liao_chat_msg, null);
		infoLayout = getViewByID(view, R.id.rl_chat_info);
		headImage = getViewByID(view, R.id.civ_chat_head);
		nameText = getViewByID(view, R.id.tv_chat_name);
		topLayout = getViewByID(view, R.id.rl_chat_top);
		topBox = getViewByID(view, R.id.cb_chat_top);
		disturbLayout = getViewByID(view, R.id.rl_chat_disturb);
		disturbBox = getViewByID(view, R.id.cb_chat_disturb);
		clearText = getViewByID(view, R.id.tv_chat_clear);
		return view;
	}
	
	@Override
	public void initValues() {
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_head,
				model.getUser_img(), headImage);
		nameText.setText(model.getNick_name());
		rong = RongIM.getInstance();
		// The conversation is null when no local conversation exists yet, so that case is shown as
		// not pinned.
		rong.getConversation(ConversationType.PRIVATE, id, new ResultCallback<Conversation>(){
			@Override
			public void onSuccess(Conversation arg0) {
				if (arg0 == null) {
					isTop = false;
					topBox.setChecked(isTop);
				}else{
					isTop = arg0.isTop();
					topBox.setChecked(isTop);
				}
			}
			@Override
			public void onError(ErrorCode arg0) {}
		});
		rong.getConversationNotificationStatus(ConversationType.PRIVATE, id,
				new ResultCallback<ConversationNotificationStatus>() {
					@Override
					public void onError(ErrorCode arg0) {}
					@Override
					public void onSuccess(ConversationNotificationStatus arg0) {
						// Any status other than NOTIFY counts as do-not-disturb.
						if (arg0 == ConversationNotificationStatus.NOTIFY) {
							disturb = false;
						}else{
							disturb = true;
						}
						disturbBox.setChecked(disturb);
					}
				});
	}
	
	@Override
	public void initListeners() {
		// Replaces the top bar's back action so that pressing it also returns result 199, with the
		// changed title when there is one.
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		TextView backText = topManager.getBackTextView();
		backText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(title)) {
					intent.putExtra("title", title);
				}
				setResult(199, intent);
				finish();
			}
		});
		infoLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		disturbLayout.setOnClickListener(this);
		clearText.setOnClickListener(this);
	}
	
	private void getData() {
		// Location and user id are read on the UI thread and captured as finals, so the worker
		// thread only makes the request and parses the reply.
		final String la = UserInfoUtils.getUserInfo(getPageContext(), "la");
		final String lo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
		final String userid = UserInfoUtils.getUserId(getPageContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.getmsgusermodel(userid,id, la, lo);
				model = (FriendInfoModel) HHModelUtils.getModel("code", "result",
						FriendInfoModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				// When the code is -1 the "msg" field is not read, so message keeps whatever value
				// it held before.
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				// The server code travels in arg1 so that processHandlerMsg can pick the load
				// state on the UI thread.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the hardware back key, result 199 is set only once the profile has loaded. Every
			// other key goes to the default handling.
			if (model != null) {
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(title)) {
					intent.putExtra("title", title);
				}
				setResult(199, intent);
			}
			finish();
			back = true;
		}else{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 199 from FriendInfoActivity carries the new display name, which is shown at once
		// and kept for the result of this screen.
		if (resultCode == 199) {
			if (data != null) {
				title = data.getStringExtra("title");
				nameText.setText(title);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_chat_info:
			Intent intent = new Intent(context,FriendInfoActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent, 198);
			break;
		case R.id.rl_chat_top:
			// Asks for the opposite of the current pin state. On success the flag and box are
			// flipped without reading the returned Boolean, so false becomes true and true becomes
			// false. On error nothing changes.
			rong.setConversationToTop(ConversationType.PRIVATE, id, !isTop, new ResultCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean arg0) {
					if (isTop) {
						isTop = false;
						topBox.setChecked(false);
					}else{
						isTop = true;
						topBox.setChecked(true);
					}
				}
				@Override
				public void onError(ErrorCode arg0) {}
			});
			break;
		case R.id.rl_chat_disturb:
			ConversationNotificationStatus status;
			// The request is the opposite of the current state: disturb true asks for NOTIFY. The
			// flag is then set from the status RongIM reports back, not from the request.
			if (disturb) {
				status = ConversationNotificationStatus.NOTIFY;
			}else{
				status = ConversationNotificationStatus.DO_NOT_DISTURB;
			}
			rong.setConversationNotificationStatus(ConversationType.PRIVATE, id, status,
					new ResultCallback<ConversationNotificationStatus>() {
						@Override
						public void onSuccess(ConversationNotificationStatus arg0) {
							if (arg0 == ConversationNotificationStatus.NOTIFY) {
								disturb = false;
							}else{
								disturb = true;
							}
							disturbBox.setChecked(disturb);
						}
						@Override
						public void onError(ErrorCode arg0) {}
					});
			break;
		case R.id.tv_chat_clear:
			// The first listener confirms and clears the chat. The second only closes the dialog.
			DialogUtils.showOptionDialog(context, getString(R.string.que_ding_qing_kong), new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					qingKong();
				}
			}, new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
						
				}
			}, true);
			break;
		}
	}
	
	private void qingKong() {
		// Removes the stored messages of this private conversation through RongIM and reports the
		// outcome in a toast.
		rong.clearMessages(ConversationType.PRIVATE, id, new ResultCallback<Boolean>() {
			@Override
			public void onError(ErrorCode arg0) {
				HHTipUtils.getInstance().showToast(context, R.string.clear_fal);
			}
			@Override
			public void onSuccess(Boolean arg0) {
				HHTipUtils.getInstance().showToast(context, R.string.clear_suc);
			}
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			// Only code 100 counts as success. -1 and every other code show the failed view with
			// the server message.
			switch (msg.arg1) {
			case -1:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,message);
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data,message);
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}
}

/*
 * Shows one chat group's name, avatar, nickname, member grid and do-not-disturb switch, and lets
 * the user edit them or leave the group. getData, exitGroup and updatemsggroupheadimg each call
 * the server on a new thread and post a handler message whose arg1 is the response code, and
 * processHandlerMsg reacts to that message. The fields model, list, message and headPath carry
 * data between those threads, the edit screens and result handling. initValues reads model, so it
 * relies on getData having filled it first. Edit screens report back through onActivityResult,
 * which dispatches on the result code they set.
 */
package com.albetia.autoparts.ui.rong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.rong.RongUtils;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 群聊
 *
 */
public class FriendGroupDetailActivity extends HHBaseImageActivity implements View.OnClickListener {

	private HHAtMostGridView gridView;
	private TextView countText, nameText, nickText, exitText,touText;
	private RelativeLayout nickLayout,layout,disturbLayout;
	private FriendGroupDetailModel model;
	private ImageView imageView;
	private CheckBox disturbBox;
	private FriendGroupMemberAdapter adapter;
	// 消息类型
	private final int GET_DATA = 111,EXIT_GROUP=112,TOU_XIANG=113;
	/**
	 * Grid entries are the members followed by placeholder entries: member id "-1" (add) always,
	 * and "-2" (remove) only for the group host. The insert offsets in onActivityResult depend on
	 * this tail layout.
	 */
	private List<FriendGroupMemberModel> list;
	private Context context;
	/**
	 * message holds the server's "msg" text from the latest request. It is written on a worker
	 * thread and shown later by processHandlerMsg.
	 */
	private String userid,groupId,message;
	/**
	 * master is true when the current user id equals the group host id. disturb mirrors the
	 * conversation's notification state and is true for any status other than NOTIFY.
	 */
	private boolean master,disturb;
	private HHTipUtils tipUtils;

	@Override
	public void onPageLoad() {
		// Starts the load; the reply comes back to processHandlerMsg as GET_DATA.
		getData();
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		// The group id comes from the launching intent's "id" extra and is used in every server
		// and RongIM call below.
		groupId = getIntent().getStringExtra("id");
		setPageTitle(R.string.chat_message);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_liao_friend_group,
				null);
		gridView = (HHAtMostGridView) getViewByID(view, R.id.amgv_friend_group);
		countText = (TextView) getViewByID(view, R.id.tv_friend_group_count);
		nameText = (TextView) getViewByID(view, R.id.tv_friend_group_name);
		nickLayout = (RelativeLayout) getViewByID(view,
				R.id.rl_friend_group_chat_nick);
		nickText = (TextView) getViewByID(view, R.id.tv_friend_group_nick);
		exitText = (TextView) getViewByID(view, R.id.tv_friend_group_exit);
		layout=(RelativeLayout)getViewByID(view, R.id.rl_qun_tou_xiang);
		imageView=(ImageView)getViewByID(view, R.id.iv_qun_tou_xiang);
		touText=(TextView)getViewByID(view, R.id.tv_qun_tou_xiang);
		disturbLayout=(RelativeLayout)getViewByID(view, R.id.rl_qun_mian);
		disturbBox=(CheckBox)getViewByID(view, R.id.cb_qun_mian);
		return view;
	}

	@Override
	public void initValues() {
		// Host status decides whether setData adds the remove placeholder and the edit arrows.
		if (userid.equals(model.getGroup_host_id())) {
			master = true;
		}else {
			master = false;
		}
		setData();
		//刷新群信息缓存
		RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, model.getGroup_name(), Uri.parse(model.getGroup_photo())));

		// Reads the current notification setting so the checkbox starts in sync. On error the box
		// is left untouched and disturb keeps its default of false.
		RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
			@Override
			public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
				if (conversationNotificationStatus== Conversation.ConversationNotificationStatus.NOTIFY){
					disturb=false;
				}else {
					disturb=true;
				}
				disturbBox.setChecked(disturb);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});

	}

	@Override
	public void initListeners() {
		HHDefaultTopViewManager defaultManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		TextView tv_back = defaultManager.getBackTextView();
		// The top-bar back button goes through exit(), the same as the hardware back key, so the
		// caller always gets result 199.
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		nameText.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
		layout.setOnClickListener(this);
		disturbLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String memberid = list.get(position).getMember_id();
				Intent intent = new Intent();
				// Placeholder ids route to the add ("-1") and remove ("-2") screens. Any other
				// entry opens that member's info screen by user id.
				if (memberid.equals("-1")) {
					intent.setClass(context,FriendAddDiscussionActivity.class);
					intent.putExtra("id", groupId);
					intent.putExtra("title",getString(R.string.select_contacts));
					intent.putExtra("model", model.getMemberlist());
					// Both screens use request code 107, but onActivityResult switches on the
					// result code, so the code each screen returns decides how it is handled.
					startActivityForResult(intent, 107);
				}else if (memberid.equals("-2")) {
					intent.setClass(context, FriendGroupKickActivity.class);
					intent.putExtra("title",String.format(getString(R.string.chat_members), "" + model.getMemberlist().size()));
					intent.putExtra("id", groupId);
					intent.putExtra("model", model.getMemberlist());
					startActivityForResult(intent, 107);
				}else {
					intent.setClass(context, FriendInfoActivity.class);
					intent.putExtra("id", list.get(position).getUser_id());
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_friend_group_name://修改群名称
			// Only the host may rename the group; everyone else gets a toast.
			if (userid.equals(model.getGroup_host_id())) {
				intent.setClass(context, FriendValidation.class);
				intent.putExtra("type", 2);
				intent.putExtra("hint", model.getGroup_name());
				intent.putExtra("id", groupId);
				startActivityForResult(intent, 109);
				} else {
					tipUtils.showToast(context,R.string.only_administrators_can_modify_the_name_of_a_group_chat);
				}
			break;
		case R.id.rl_qun_tou_xiang://群头像
				if (userid.equals(model.getGroup_host_id())) {
					// Host-only, like renaming. Directories are created before an image is picked.
					CommonUtils.creatFileDirs();
					getImage(1);
				} else {
					tipUtils.showToast(context, R.string.zhi_you_qun_zhu);
				}
			break;
		case R.id.rl_friend_group_chat_nick://群昵称
			// Any member may change the nickname; the edit comes back under result code 110.
			intent.setClass(context, FriendValidation.class);
			intent.putExtra("type", 3);
			intent.putExtra("hint", model.getRemarks());
			intent.putExtra("id", groupId);
			startActivityForResult(intent, 110);
			break;

			case R.id.rl_qun_mian://群免打扰
				// The requested status is the opposite of the current flag, e.g. disturb true
				// requests NOTIFY. The checkbox changes only in the callback, after the SDK
				// reports the new status.
				Conversation.ConversationNotificationStatus status;
				if (disturb){
					status = Conversation.ConversationNotificationStatus.NOTIFY;
				}else {
					status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
				}
				RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
						if (conversationNotificationStatus== Conversation.ConversationNotificationStatus.NOTIFY){
							disturb=false;
						}else {
							disturb=true;
						}
						disturbBox.setChecked(disturb);
					}
					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
				break;

		case R.id.tv_friend_group_exit:
			// Only the first listener leaves the group; the second just closes the dialog.
			DialogUtils.showOptionDialog(context, getString(R.string.shan_chu_bing_tui_chu),new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					exitGroup();
				}
			}, new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();

				}
			},true);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// Dispatches on resultCode, not requestCode. RESULT_OK is handled only for crop request
		// 1002.
		switch (resultCode) {
		case 107:// 群成员
			if (data != null) {
				ArrayList<FriendGroupMemberModel> items = (ArrayList<FriendGroupMemberModel>) data.getSerializableExtra("model");
				if (master) {
					// New members go before the trailing placeholders: two for the host, one
					// otherwise. For example, a host with 3 members has a list of size 5, so the
					// new items are inserted at index 3.
					list.addAll(list.size() - 2, items);
				} else {
					list.addAll(list.size() - 1, items);
				}
				// The model's member list grows too, because the count text is taken from it.
				model.getMemberlist().addAll(items);
				countText.setText(String.format(getString(R.string.all_group_members),
						"" + model.getMemberlist().size()));
				adapter = new FriendGroupMemberAdapter(context, list);
				gridView.setAdapter(adapter);
			}
			break;
		case 108:// 删除群成员
			if (data != null) {
				// Each grid entry whose user id is in the returned "kick" list is removed, along
				// with the model member at the same index.
				List<String> del = (List<String>) data.getSerializableExtra("kick");
				for (int i = 0; i < del.size(); i++) {
					for (int j = 0; j < list.size(); j++) {
						if (del.get(i).equals(list.get(j).getUser_id())) {
							list.remove(j);
							model.getMemberlist().remove(j);
						}
					}
				}
				adapter.notifyDataSetChanged();
				countText.setText(String.format(getString(R.string.all_group_members),
						"" + model.getMemberlist().size()));
			}
			break;
		case 109:// 群名称修改
			// The new name also refreshes RongIM's group cache. The "autoparts_group" broadcast
			// with type 1 lets receivers of that action update.
			String remark = data.getStringExtra("remark");
			model.setGroup_name(remark);
			nameText.setText(remark);
			RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, remark, Uri.parse(model.getGroup_photo())));
			Intent pullIntent = new Intent("autoparts_group");
			pullIntent.putExtra("type", 1);
			sendBroadcast(pullIntent);
			break;
		case 110:// 群昵称修改
			// The nickname is only stored in the model and shown; nothing else is refreshed.
			String remark2 = data.getStringExtra("remark");
			model.setRemarks(remark2);
			nickText.setText(remark2);
			break;
		case RESULT_OK:// 头像裁剪完成
			// The upload starts only when crop request 1002 returns data. By then headPath names
			// the cropped file.
			if (data!=null&&requestCode==1002){
				Log.i("dev", "file=="+ HHFileUtils.getFileSize(headPath));
				updatemsggroupheadimg();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Path of the cropped avatar file. It is set in onImageSelectFinish, uploaded by
	 * updatemsggroupheadimg, and deleted when the TOU_XIANG reply arrives.
	 */
	private String headPath="";
	@Override
	protected void onImageSelectFinish(ArrayList<String> imageList) {
		// 裁剪头像
		if (imageList != null && imageList.size()>0){
			// The current time in milliseconds makes the file name unique. Only the first selected
			// image is cropped.
			headPath = ConstantParam.IMAGE_SAVE_CACHE+System.currentTimeMillis()+".jpg";
			Uri imageUri=Uri.fromFile(new File(imageList.get(0)));
			HHSystemUtils.cropImage(this,imageUri, headPath, 1, 1, 300);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On code 100 the "result" part of the reply is parsed into model. Any code other
				// than -1 stores the server's msg, and processHandlerMsg treats -1 as a network
				// error.
				String model = PengYouShuJuGuanLi.msggroup(userid, groupId);
				int responceCode = JsonParse.getResponceCode(model);
				if (responceCode == 100) {
					FriendGroupDetailActivity.this.model = HHModelUtils.getModel("code", "result",FriendGroupDetailModel.class, model,true);
				}
				if (responceCode != -1) {
					message = JsonParse.getParamInfo(model, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = responceCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置数据、按钮布局
	 */
	private void setData() {
		// The list is built from the members only once, but the placeholders are appended on every
		// call.
		if (list == null) {
			list = new ArrayList<FriendGroupMemberModel>();
			list.addAll(model.getMemberlist());
		}
		// 添加按钮
		FriendGroupMemberModel add = new FriendGroupMemberModel();
		add.setMember_id("-1");
		list.add(add);
		// The host also gets the remove placeholder, plus arrows marking the name and avatar as
		// editable.
		if (master) {
			FriendGroupMemberModel reduce = new FriendGroupMemberModel();
			reduce.setMember_id("-2");
			list.add(reduce);
			nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			touText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);

		}
		adapter = new FriendGroupMemberAdapter(context, list);
		gridView.setAdapter(adapter);
		countText.setText(String.format(getString(R.string.all_group_members),
				"" + model.getMemberlist().size()));
		nameText.setText(model.getGroup_name());
		nickText.setText(model.getRemarks());
		CommonUtils.setGildeCircleImage(context,R.drawable.rc_default_group_portrait,model.getGroup_photo(),imageView);
		// The exit option is hidden when the group has exactly one member.
		if (model == null || model.getMemberlist().size() == 1) {
			exitText.setVisibility(View.GONE);
		}
	}

	/**
	 * 退出群
	 */
	private void exitGroup() {
		// processHandlerMsg dismisses this dialog whatever the outcome.
		tipUtils.showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String deletemsggroupmember = PengYouShuJuGuanLi
						.deletemsggroupmember(userid, groupId);
				int responceCode = JsonParse.getResponceCode(deletemsggroupmember);
				if (responceCode != -1) {
					message = JsonParse.getParamInfo(deletemsggroupmember,"msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.arg1 = responceCode;
				msg.what = EXIT_GROUP;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 上传群头像
	 */
	private void updatemsggroupheadimg(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String updatemsggroupheadimg = PengYouShuJuGuanLi.updatemsggroupheadimg(userid, groupId, headPath);
				int responceCode = JsonParse.getResponceCode(updatemsggroupheadimg);
				if (responceCode != -1) {
					message = JsonParse.getParamInfo(updatemsggroupheadimg, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.arg1 = responceCode;
				msg.what = TOU_XIANG;
				// Only on success is the new image URL read from result.group_image and passed in
				// msg.obj.
				if (responceCode==100){
					String group_image = JsonParse.getResult(updatemsggroupheadimg,"result","group_image");
					msg.obj = group_image;
				}
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message type.
		tipUtils.dismissProgressDialog();
		switch (msg.what) {
		case EXIT_GROUP://退出群聊
			switch (msg.arg1) {
			case -1:
				tipUtils.showToast(context, R.string.net_error);
				break;
			case 100:
				tipUtils.showToast(context, message);
				Intent intent = new Intent();
				intent.putExtra("id", groupId);
				// Returns result code 198 with the group id, then removes the group through
				// RongUtils before finishing.
				setResult(198,intent);

				RongUtils.getInstance().groupDissolution(getPageContext(),new Group(groupId,"",null));
				finish();
				break;
			default:
				tipUtils.showToast(context, message);
				break;
			}
			break;
		case GET_DATA://获取数据
			switch (msg.arg1) {
			case -1:
				// -1 shows the network-error failure view, 101 shows no data, and any other code
				// shows the server's message.
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED ,R.drawable.hh_loadding_no_data, getString(R.string.net_error));
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case 101:
				changeLoadState(HHLoadState.NODATA);
				break;
			default:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED ,R.drawable.hh_loadding_no_data, message);
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
			case TOU_XIANG://上传头像
				// The cropped file is deleted whether or not the upload succeeded.
				HHFileUtils.deleteFile(headPath);
				switch (msg.arg1) {
				case -1:
					tipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					tipUtils.showToast(context, message);
					// msg.obj is set only for code 100, so it is read only in this branch.
					Group group = new Group(groupId,model.getGroup_name(),Uri.parse(msg.obj.toString()));
					RongIM.getInstance().refreshGroupInfoCache(group);
					CommonUtils.setGildeCircleImage(context,R.drawable.rc_default_group_portrait,msg.obj.toString(),imageView);
					break;
				default:
					tipUtils.showToast(context, message);
					break;
				}
				break;
		default:
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key also goes through exit(), so result 199 is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 回传群名称并关闭页面
	 */
	private void exit() {
		Intent intent = new Intent();
		// The title is added only once the model has loaded; result 199 is returned either way.
		if (model != null) {
			intent.putExtra("title", model.getGroup_name());
		}
		setResult(199,intent);
		finish();
	}

}

/*
 * Hosts a RongIM conversation whose type, targetId and optional title come from the launching
 * intent's data URI. For a private chat it fetches the partner's nickname and portrait, puts them
 * in RongIM's user cache and the page title, and its top-right button opens ChatMessageActivity.
 * For a group it registers a receiver for "autoparts_group", fetches the group, and caches every
 * member and the group itself. While resumed it supplies RongIM's location provider and behaviour
 * listener, so location and image messages and portrait taps open app screens. Child results with
 * code 199 update the title, and 198 closes the chat.
 */
package com.albetia.autoparts.ui.rong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.model.GalleryModel;
import com.albetia.autoparts.ui.MapActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.ConversationBehaviorListener;
import io.rong.imkit.RongIM.LocationProvider;
import io.rong.imkit.RongIM.LocationProvider.LocationCallback;
import io.rong.imkit.RongIM.UserInfoProvider;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Locale;

public class ConversationActivity extends HHBaseActivity implements ConversationBehaviorListener, UserInfoProvider{

	private Context context;
	/**
	 * Private partner id. It is set before getData starts, because the worker thread reads it.
	 */
	private String targetId ;
	private String groupId;
	private RongUserInfoModel model;
	private FriendGroupDetailModel groupModel;
	private static final int GET_DATA = 111;
	private static final int GET_GROUP = 112;
	/**
	 * Partner UserInfo returned by getUserInfo for targetId. It is null until GET_DATA succeeds.
	 */
	private UserInfo userinfo;
	private String userid;
	/**
	 * Registered only for group chats, so it stays null for private ones.
	 */
	private LocalReceiver receiver;
	private IntentFilter filter;
	
	@Override
	public View initView() {
		context = getPageContext();
		View view = View.inflate(context, R.layout.activity_liao_conversation, null);
		return view;
	}
	
	@Override
	public void initValues() {
		String title = getIntent().getData().getQueryParameter("title");
		if (!TextUtils.isEmpty(title)) {
			setPageTitle(title);
		}
		// Puts the current user's own info into RongIM's cache before any conversation-specific
		// data arrives.
		UserInfo userInfo = UserInfoUtils.getRongUserInfo(getPageContext());
		RongIM.getInstance().refreshUserInfoCache(userInfo);
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		// The last path segment is uppercased and mapped to the enum, so a segment of "private"
		// becomes PRIVATE. A segment with no matching constant makes valueOf throw
		// IllegalArgumentException.
		ConversationType mConversationType = ConversationType.valueOf(getIntent().getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager)getTopManager().getAvalibleManager();
		if (mConversationType.equals(ConversationType.PRIVATE)) {
			TextView setText = manager.getMoreTextView();
			setText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liao_chat_detail, 0, 0, 0);
			targetId = getIntent().getData().getQueryParameter("targetId");
			setText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getPageContext(),ChatMessageActivity.class);
					intent.putExtra("id", targetId);
					// Request code 199. ChatMessageActivity answers with result 199 and an
					// optional "title", which onActivityResult shows.
					startActivityForResult(intent, 199);
				}
			});
			getData();
		}else{
			registerLocalBroadcastReceiver();
			TextView addText = manager.getMoreTextView();
			addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liao_group_detail, 0, 0, 0);
			addText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getPageContext(), FriendGroupDetailActivity.class);
					intent.putExtra("id", getIntent().getData().getQueryParameter("targetId"));
					startActivityForResult(intent,199);
				}
			});
			// The group id is read from the same "targetId" query parameter as a private partner
			// id.
			groupId = getIntent().getData().getQueryParameter("targetId");
			getGroupData();
		}
	}
	
	@Override
	public void initListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// RongIM keeps one provider and listener for every chat, so the chat on screen sets them
		// on resume and clears them on pause; a chat opened on top then hands them back.
		RongIM.setLocationProvider(new LocationProvider(){
	        @Override
	        public void onStartLocation(Context context, LocationCallback arg1) {
	        	// Stores RongIM's callback in the static ConstantParam.callback before the map
	        	// screen opens in choose-position mode.
	        	ConstantParam.callback = arg1;
	        	Intent intent = new Intent(getPageContext(), MapActivity.class);
	        	intent.putExtra("rong", true);
	        	intent.putExtra("choosePosi",true);
				intent.putExtra("title", getString(R.string.position));
				startActivity(intent);
	        }
	    });
		RongIM.setConversationBehaviorListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RongIM.setLocationProvider(null);
		RongIM.setConversationBehaviorListener(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this screen out of the HHActivityUtils list and, for group chats, unregisters the
		// receiver.
		HHActivityUtils.getInstance().removeActivity(this);
		unregisterLocalBroadcastReceiver();
	}
	
	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Response code 100 is the only code processHandlerMsg treats as success. model
				// may still be null, and that is checked there.
				String json = PengYouShuJuGuanLi.ronguserinfo(userid,targetId);
				model = (RongUserInfoModel) HHModelUtils.getModel("code", "result",
						RongUserInfoModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}
	
	private void getGroupData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = PengYouShuJuGuanLi.msggroup(userid,groupId);
				// Logs the whole group response under the "devuser" tag.
				Log.i("devuser", "data="+json);
				groupModel = (FriendGroupDetailModel) HHModelUtils.getModel("code", "result",
						FriendGroupDetailModel.class, json, true);
				int code = JsonParse.getResponceCode(json);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_GROUP;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent is ignored even when a result code is set. 198 closes the chat, and
		// 199 applies a non-empty title.
		if (data != null) {
			if (resultCode == 199) {
				String title = data.getStringExtra("title");
				if (!TextUtils.isEmpty(title)) {
					setPageTitle(title);
				}
			}else if (resultCode == 198) {
				finish();
			}
		}
	}

	@Override
	public boolean onMessageClick(Context arg0, View arg1, io.rong.imlib.model.Message arg2) {
		// Returns true only for location and image messages, which open app screens here. Every
		// other type returns false.
		boolean bool = true;
		io.rong.message.ImageMessage img;
		LocationMessage location;
		if(arg2.getContent() instanceof LocationMessage){
			location = (LocationMessage) arg2.getContent();
			Intent intent = new Intent(getPageContext(), MapActivity.class);
			intent.putExtra("title", getString(R.string.position));
			// Latitude and longitude are sent as strings, built by concatenating onto an empty
			// string.
			intent.putExtra("la", ""+location.getLat());
			intent.putExtra("lo", ""+location.getLng());
			startActivity(intent);
		}else if(arg2.getContent() instanceof io.rong.message.ImageMessage){
			img = (ImageMessage) arg2.getContent();
			ArrayList<GalleryModel> imgList = new ArrayList<GalleryModel>();
			GalleryModel imgModel = new GalleryModel();
			// The single remote URI is used as big, thumb and source image of a one-item gallery,
			// which opens at index 0.
			imgModel.setBig_img(""+img.getRemoteUri());
			imgModel.setThumb_img(""+img.getRemoteUri());
			imgModel.setSource_img(""+img.getRemoteUri());
			imgList.add(imgModel);
			CommonUtils.LookBigImg(context, imgList, 0);
		}else{
			bool = false;
		}
		return bool;
	}

	@Override
	public boolean onMessageLinkClick(Context arg0, String arg1) {
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context arg0, View arg1, io.rong.imlib.model.Message arg2) {
		return false;
	}

	@Override
	public boolean onUserPortraitClick(Context arg0, ConversationType arg1,
			UserInfo arg2) {
		String id = arg2.getUserId();
		Intent intent = new Intent(getPageContext(),FriendInfoActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", arg2.getName());
		// Own portrait opens the profile without a result. Anyone else's uses request 199, so a
		// returned title can rename the chat.
		if (id.equals(userid)) {
			startActivity(intent);
		}else{
			startActivityForResult(intent, 199);
		}
		return true;
	}

	@Override
	public boolean onUserPortraitLongClick(Context arg0, ConversationType arg1,
			UserInfo arg2) {
		return false;
	}

	@Override
	public UserInfo getUserInfo(String id) {
		UserInfo userInfo = null;
		// Any id other than targetId gets the current user's "head_image" with an empty name, or
		// null when no photo is stored. targetId gets the fetched partner info.
		if (!id.equals(targetId)) {
			String photo = UserInfoUtils.getUserInfo(context, "head_image");
			if (!TextUtils.isEmpty(photo)) {
				userInfo = new UserInfo(id, "", Uri.parse(photo));
			}
		}else{
			userInfo = userinfo;
		}
		return userInfo;
	}
	
	private void setGroupUserInfo(){
		// Each member's display name falls back from user_name to remarks to nick_name. A member
		// with an empty user_name and remarks "Li" is cached as "Li". Each member is cached both
		// as a user and as a user of this group.
		for (int i = 0; i < groupModel.getMemberlist().size(); i++) {
			String name = groupModel.getMemberlist().get(i).getUser_name();
			if (TextUtils.isEmpty(name)) {
				name = groupModel.getMemberlist().get(i).getRemarks();
			}
			if (TextUtils.isEmpty(name)) {
				name = groupModel.getMemberlist().get(i).getNick_name();
			}
			RongIM.getInstance().refreshUserInfoCache(new UserInfo(groupModel.getMemberlist().get(i).getUser_id(),
					name, Uri.parse(groupModel.getMemberlist().get(i).getHead_image())));
			GroupUserInfo groupUserInfo = new GroupUserInfo(groupId,groupModel.getMemberlist().get(i).getUser_id(), name);
			RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
		}
		// Group name and photo go into RongIM's group cache and the page title only after all
		// members are cached.
		Group group = new Group(groupId, groupModel.getGroup_name(), Uri.parse(groupModel.getGroup_photo()));
		setPageTitle(groupModel.getGroup_name());
		RongIM.getInstance().refreshGroupInfoCache(group);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			// On code 100 the partner's nickname and portrait become userinfo for getUserInfo, the
			// page title, and a RongIM cache entry.
			if (msg.arg1 == 100) {
				if (model != null) {
					userinfo = new UserInfo(targetId, model.getNickname(),Uri.parse(model.getPortraitUri()));
					setPageTitle(model.getNickname());
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, model.getNickname(),Uri.parse(model.getPortraitUri())));
				}
			}
			break;
		case GET_GROUP:
			if (msg.arg1 == 100) {
				setGroupUserInfo();
			}
			break;
		}
	}
	
	private class LocalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra reads as 0, so it closes the chat just as an explicit 0 does.
			// Any other type leaves it open.
			if (intent != null){
				int type = intent.getIntExtra("type", 0);
				if (type == 0) {
					finish();
				}
			}
		}
	}

	private void registerLocalBroadcastReceiver(){
		filter = new IntentFilter();
		filter.addAction("autoparts_group");
		receiver = new LocalReceiver();
		registerReceiver(receiver, filter);
	}
	
	private void unregisterLocalBroadcastReceiver(){
		// The null check covers private chats, which never register the receiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
}

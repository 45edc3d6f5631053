/*
 * Shows the user's friends as a letter-indexed list with checkboxes and either creates a new
 * discussion group from the picked friends or invites them into an existing group. getData fetches
 * the friend list on a worker thread and reports the response code to processHandlerMsg.
 * initValues marks existing members and builds FriendDiscussionAdapter over the letter-sorted
 * copy. The adapter calls back into checkedChage and isBoxOptional so the running total stays
 * within max. The top-bar confirm button collects the picks into people and peopleId and calls
 * addToGroup when member was passed in, otherwise creatGroup.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.letterview.HHLetterListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳入方式1携带title(标题),id(群id),model(已有成员列表)
 * 跳入方式2携带max(最大选项)
 */
public class FriendAddDiscussionActivity extends HHBaseDataActivity implements HHLetterListView.OnTouchingLetterChangedListener, View.OnClickListener {
	/**
	 * Index order used both by the side letter bar and by sort, so list rows appear grouped in
	 * exactly this order, with "*" first.
	 */
	String[] mLetter = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private HHTipUtils tipUtils;
	private HHLetterListView indexListView;
	private Context context;
	private FriendDiscussionAdapter adapter;
	private HHRefreshListView listView;
	private TextView indexTextView,addText;
	private String message,userid,groupId;
	/**
	 * max is the remaining number of friends that may be picked and total is how many the user has
	 * ticked so far; isBoxOptional compares the two.
	 */
	private int max = 499,total = 0;
	private List<FriendsListModel> list = new ArrayList<>();
	private List<FriendsListModel> sortList = new ArrayList<>();
	/**
	 * Handler message codes that tell processHandlerMsg which worker thread finished.
	 */
	private final int GET_DATA = 111,CREAT_GROUP = 112,ADD_FRIEND = 113;
	/**
	 * Rebuilt on each confirm; on a successful invite it is returned to the caller as the "model"
	 * extra.
	 */
	private ArrayList<FriendGroupMemberModel> people = new ArrayList<>();
	private LinearLayout layout;
	/**
	 * Picked user ids, each followed by "^", sent to the server in one string.
	 */
	private String peopleId = "";
	/**
	 * Present only when opened to add to an existing group; its non-null state chooses addToGroup
	 * over creatGroup on confirm.
	 */
	private List<FriendGroupMemberModel> member;


	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		groupId = intent.getStringExtra("id");
		member = (List<FriendGroupMemberModel>) intent.getSerializableExtra("model");
		// The cap counts existing members against 499, e.g. a group of 3 members leaves max = 496;
		// without a member list the caller's "max" extra is used, defaulting to 499.
		if (member != null) {
			max = 499 - member.size();
		}else {
			max = getIntent().getIntExtra("max", 499);
		}
		if (TextUtils.isEmpty(title)) {
			setPageTitle(R.string.initiate_group_chat);
		}else {
			setPageTitle(title);
		}
		// The confirm button starts in the dimmed colour and without a click listener;
		// checkedChage enables it once something is ticked.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		layout = manager.getMoreLayout();
		addText = manager.getMoreTextView();
		addText.setText(getString(R.string.sure));
		addText.setTextColor(ContextCompat.getColor(context, R.color.tou_ming_bai));
		return false;
	}

	@Override
	public View initView() {
		View view  = View.inflate(context, R.layout.activity_liao_qun, null);
		indexListView = (HHLetterListView) getViewByID(view, R.id.llv_friend_index);
		indexTextView = (TextView) getViewByID(view, R.id.tv_friend_index);
		listView = (HHRefreshListView) getViewByID(view, R.id.rlv_friend);
		return view;
	}

	@Override
	public void initValues() {
		indexListView.setShowLetter(mLetter);
		indexTextView.setVisibility(View.GONE);
		// setCheck must run before sort so that existing members are already flagged checked and
		// not optional when the adapter first draws them.
		if (member != null) {
			setCheck();
		}
		sort();
	}
	@Override
	public void initListeners() {
		indexListView.setOnTouchingLetterChangedListener(this);
	}

	/***数据请求***/
	private void getData() {
		UserInfoUtils.getUserInfo(context, "la");
		UserInfoUtils.getUserInfo(context, "lo");
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread, so message and list are written here and only the
				// response code goes to the handler; list is replaced only when the code is 100.
				String json = PengYouShuJuGuanLi.getmsguserrelation(userid, "", "1");
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				if (code == 100) {
					list = HHModelUtils.getModelList("code", "result", FriendsListModel.class, json, true);
				}
				// The result is handed to processHandlerMsg through the handler rather than
				// touching views from this thread.
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * Posted one second after the last letter touch to hide the large letter bubble again.
	 */
	private Runnable mIndexLetterTask = new Runnable() {
		public void run() {
			// 3.隐藏悬浮界面
			if (indexTextView != null)
				indexTextView.setVisibility(View.GONE);
		}
	};

	@Override
	public void onTouchingLetterChanged(String s) {
		// 1.显示当前索引值
		indexTextView.setText(s);
		// 1.1索引值显示
		indexTextView.setVisibility(View.VISIBLE);
		// Cancelling the pending hide first means rapid dragging across letters keeps the bubble
		// visible until one second after the final touch.
		getHandler().removeCallbacks(mIndexLetterTask);// 先取消上一次
		getHandler().postDelayed(mIndexLetterTask, 1000);// 再启动下一次任务

		// 2.当前字父索引在集合中的，位置，让listView控件移动到该位置
		if (adapter != null){
			// -1 means no friend starts with that letter, so the list is left where it is.
			int posi = adapter.getIndexPosition(s);
			if (posi != -1) {
				listView.setSelection(posi);
			}
		}

	}

	/**
	 * Compares every existing member with every friend by user id; a match is shown ticked and
	 * made non-optional, so it cannot be toggled and is skipped when collecting picks.
	 */
	private void setCheck() {
		for (int i = 0;i < member.size();i ++) {
			for (int n = 0;n < list.size();n ++) {
				if (member.get(i).getUser_id().equals(list.get(n).getUser_id())) {
					list.get(n).setChecked(true);
					list.get(n).setOptional(false);
				}
			}
		}
	}

	/****加载列表**/
	private void sort() {
		// sortList is rebuilt from scratch, so calling sort again does not duplicate rows.
		if (sortList.size() > 0) {
			sortList.clear();
		}
		// Outer loop over letters, inner over friends: a friend whose spell is "B" is added during
		// the "B" pass, so sortList ends up grouped by letter; friends whose spell matches none of
		// mLetter are not added.
		for (int i = 0;i < mLetter.length;i ++) {
			for (int n = 0;n < list.size();n ++) {
				if (list.get(n).getSpell().equals(mLetter[i])) {
					sortList.add(list.get(n));
				}
			}
		}

		// The adapter indexes sortList's first row per letter at construction, so a new adapter is
		// made whenever sortList is rebuilt.
		adapter = new FriendDiscussionAdapter(context, sortList,this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more://多选确定
				// Clears the previous confirm's picks so a second tap does not send duplicates.
				if (people.size() > 0) {
					people.clear();
					peopleId = "";
				}
				for (int i = 0;i < sortList.size();i ++) {
					// isOptional excludes existing group members, which setCheck pre-ticks, so
					// only newly chosen friends are sent.
					if (sortList.get(i).isChecked() && sortList.get(i).isOptional()) {
						people.add(new FriendGroupMemberModel("", sortList.get(i).getUser_id(), sortList.get(i).getNick_name(), sortList.get(i).getUser_img(), "", sortList.get(i).getRemarks()));
						// For picked ids 12 and 34 this builds "12^34^".
						peopleId += sortList.get(i).getUser_id() + "^";
					}
				}
				if (member != null) {
					addToGroup();
				}else {
					creatGroup();
				}

		}
	}

	/**
	 * Called by the adapter on each tick or untick; an add only counts while under max, and the
	 * confirm button is enabled only while total is above zero.
	 */
	public void checkedChage(boolean isAdd) {
		if (isAdd) {
			if (isBoxOptional()) {
				total ++;
			}
		}else {
			total --;
		}
		if (total > 0) {
			addText.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
			layout.setOnClickListener(this);
		}else {
			addText.setTextColor(ContextCompat.getColor(context, R.color.tou_ming_bai));
			layout.setOnClickListener(null);
		}
	}

	/**
	 * True while another pick fits, e.g. with max = 2 it is true at total 0 or 1 and false at
	 * total 2.
	 */
	public boolean isBoxOptional () {
		if (total < max) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a progress dialog that processHandlerMsg dismisses when the CREAT_GROUP result
	 * arrives.
	 */
	private void creatGroup () {
			tipUtils.showProgressDialog(context, R.string.hh_loading);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String json = PengYouShuJuGuanLi.adddiscussiongroup(userid, peopleId);
					int code = JsonParse.getResponceCode(json);
					if (code != -1) {
						message = JsonParse.getParamInfo(json, "msg");
					}
					Message msg = getHandler().obtainMessage();
					msg.what = CREAT_GROUP;
					msg.arg1 = code;
					// The raw JSON travels with the message because the new group's id and name
					// are read from it on the UI thread.
					msg.obj = json;
					sendHandlerMessage(msg);
				}
			}).start();
	}
	//添加群成员
	private void addToGroup() {
			tipUtils.showProgressDialog(context, R.string.hh_loading);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sends the picked ids with groupId, which comes from the launching intent's
					// "id" extra.
					String json = PengYouShuJuGuanLi.msggroupmemberinvitation(userid, peopleId, groupId);
					int code = JsonParse.getResponceCode(json);
					if (code != -1) {
						message = JsonParse.getParamInfo(json, "msg");
					}
					Message msg = getHandler().obtainMessage();
					msg.what = ADD_FRIEND;
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();

	}

	/**
	 * Runs on the handler for each worker thread's result; arg1 carries the response code, where
	 * -1 is shown as a network error, 100 is success and other codes show the server's msg.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case GET_DATA:
				switch (msg.arg1) {
					case -1:
						getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, getString(R.string.net_error));
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						break;
					case 101:
						// Code 101 on the friend list is shown as the empty state rather than as
						// an error.
						changeLoadState(HHLoadState.NODATA);
						break;
					default:
						getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, message);
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
			case CREAT_GROUP:
				tipUtils.dismissProgressDialog();
				switch (msg.arg1) {
					case -1:
						tipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						tipUtils.showToast(context, message);
						// Group id and name come from the "result" object of the create response
						// kept in msg.obj.
						String id = JsonParse.getResult(msg.obj + "", "result", "group_id");
						String name = JsonParse.getResult(msg.obj + "", "result", "group_name");
						// The chat cache refresh and the jump into the new group chat happen only
						// when an id came back; the broadcast and finish run either way.
						if (!TextUtils.isEmpty( id)) {
							RongIM.getInstance().refreshGroupInfoCache(new Group(id, name, Uri.parse("")));
							CommonUtils.startChat(context, Conversation.ConversationType.GROUP, id, name);
						}
						FriendGroupModel model = new FriendGroupModel();
						model.setGroup_id( id);
						model.setGroup_name(name);
						// Type 1 on this action makes FriendGroupActivity's receiver reload its
						// list from page 1.
						Intent intent = new Intent("autoparts_group");
						intent.putExtra("type", 1);
						sendBroadcast(intent);
						finish();
						break;
					default:
						tipUtils.showToast(context, message);
						break;
				}
				break;
			case  ADD_FRIEND:
				tipUtils.dismissProgressDialog();
				switch (msg.arg1) {
					case -1:
						tipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						tipUtils.showToast(context, message);
						// Result code 107 returns the newly invited members as "model" so the
						// caller can show them without reloading.
						Intent intent = new Intent();
						intent.putExtra("model", people);
						setResult(107, intent);
						finish();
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
}

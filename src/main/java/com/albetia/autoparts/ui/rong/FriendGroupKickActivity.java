/*
 * Shows a group's members with checkboxes and sends the checked ones to the server for removal.
 * initValues reads the title, group id and member list from the launching Intent and gives that
 * list to FriendGroupKickAdapter. The adapter flips each model's checked flag and reports every
 * toggle through checkedChage. A click on the top-bar more layout collects the checked user ids,
 * then creatGroup calls PengYouShuJuGuanLi.tirenmsggroupmember on a worker thread and posts the
 * response code back through the page handler. On code 100 the removed ids go back to the caller
 * with result code 108 and the page closes.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:剔除群组成员
 */
public class FriendGroupKickActivity extends HHBaseActivity implements View.OnClickListener {
	/**
	 * User ids of the checked members, rebuilt on each confirm click and returned to the caller
	 * under the extra "kick" on success.
	 */
	private ArrayList<String> people = new ArrayList<>();
	/**
	 * Checked ids each followed by '^'; for example ids a and b give "a^b^". This string is what
	 * gets sent to the server.
	 */
	private String peopleId = "";
	private HHTipUtils tipUtils;
	private List<FriendGroupMemberModel> member;
	private LinearLayout layout;
	private TextView addText;
	private ListView listView;
	private Context context;
	private String message, groupId, userid;
	/**
	 * Running count of checked rows. The confirm button only has a click listener while this is
	 * above zero.
	 */
	private int total = 0;
	private final int KICK_MEMBER = 112;

	@Override
	public View initView() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		layout = manager.getMoreLayout();
		addText = manager.getMoreTextView();
		addText.setText(getString(R.string.sure));
		addText.setTextColor(ContextCompat.getColor(context, R.color.tou_ming_bai));
		View view = View.inflate(context, R.layout.activity_listview, null);
		listView = (ListView) getViewByID(view, R.id.srlv_base);
		return view;
	}

	@Override
	public void initValues() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		groupId = intent.getStringExtra("id");
		member = (List<FriendGroupMemberModel>) intent.getSerializableExtra("model");
		setPageTitle(title);
		listView.setAdapter(new FriendGroupKickAdapter(context, member, this));
	}

	@Override
	public void initListeners() {

	}

	/**
	 * Called by the adapter on each toggle. While any row is checked, the top-bar text turns white
	 * and this activity becomes the layout's click listener. Otherwise the initial color is
	 * restored and the listener is removed, so an empty selection cannot be submitted.
	 */
	public void checkedChage(boolean state) {
		if (state)
			total++;
		else
			total--;
		if (total > 0) {
			addText.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
			layout.setOnClickListener(this);
		} else {
			addText.setTextColor(ContextCompat.getColor(context, R.color.tou_ming_bai));
			layout.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.hh_ll_top_more:
				// Clears the previous selection first, so a second submit after a failure does not
				// add the same ids again.
				if (people.size() > 0) {
					people.clear();
					peopleId = "";
				}
				for (int i = 0; i < member.size(); i++) {
					if (member.get(i).isChecked()) {
						people.add(member.get(i).getUser_id());
						peopleId = peopleId + member.get(i).getUser_id() + "^";
					}
				}
				creatGroup();
				break;
		}
	}

	private void creatGroup() {
		tipUtils.showProgressDialog(context, R.string.hh_loading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. message is written here and read in processHandlerMsg
				// after the posted message arrives.
				String str = PengYouShuJuGuanLi.tirenmsggroupmember(userid, groupId, peopleId);
				int code = JsonParse.getResponceCode(str);
				// A code of -1 is the one shown as a network error, so no msg field is read for
				// it.
				if (code != -1) {
					message = JsonParse.getParamInfo(str, "msg");
				}
				Message msg = getHandler().obtainMessage();
				msg.what = KICK_MEMBER;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
			case KICK_MEMBER:
				tipUtils.dismissProgressDialog();
				// -1 shows the network error toast, 100 returns the removed ids and finishes, and
				// any other code shows the server's msg text.
				switch (msg.arg1) {
					case -1:
						tipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						tipUtils.showToast(context, R.string.remove_success);
						Intent intent = new Intent();
						intent.putExtra("kick", people);
						setResult(108, intent);
						finish();
						break;
					default:
						tipUtils.showToast(context, message);
						break;
				}
				break;
		}
	}
}

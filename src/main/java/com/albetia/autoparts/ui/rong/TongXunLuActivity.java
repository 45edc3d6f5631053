package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHSystemContactModel;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.letterview.HHLetterListView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录
 */
public class TongXunLuActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener, HHLetterListView.OnTouchingLetterChangedListener {

	private Context context;
	private TextView indexTextView;
	private HHLetterListView indexListView;
	private ListView listView;
	private TextView souText;
	/**
	 * message is written on the worker thread and later read by processHandlerMsg for non-100
	 * codes.
	 */
	private String userid,message; 
	/**
	 * Index into sortList, not list, set before starting FriendInfoActivity or FriendValidation so
	 * a later result can update that row.
	 */
	private int posi;
	/**
	 * Defines both the sidebar letters and the section order of sortList, with "*" first.
	 */
	String[] mLetter = { "*", "A", "B", "C", "D", "E", "F", "G", "H", "I",  
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",  
			"U", "V", "W", "X", "Y", "Z" };
	/**
	 * list holds the raw server result; sortList holds the letter-ordered copy that the adapter
	 * and all position lookups use.
	 */
	private List<FriendsListModel> list=new ArrayList<>(),sortList = new ArrayList<>();
	private final int GET_DATA = 111;
	private TongXunLuAdapter adapter;

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		// The user id comes from the stored key "user_id"; it is read here, before getData can use
		// it.
		userid = UserInfoUtils.getUserInfo(context, "user_id");
		setPageTitle(R.string.shou_ji_tong_xun_lu);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_liao_tong_xun_lu, null);
		souText = getViewByID(view, R.id.tv_txl_sou);
		indexListView = getViewByID(view, R.id.llv_tong_xun_index);
		indexTextView = getViewByID(view, R.id.tv_tong_xun_lu);
		listView = getViewByID(view, R.id.lv_tong_xun_lu);
		return view;
	}

	@Override
	public void initValues() {
		setData();
	}

	@Override
	public void initListeners() {
		souText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(context, BaseKeyWorldActivity.class);
				it.putExtra("type", "7");
				// Request code 1; a returned key opens WoDeHaoYouActivity in onActivityResult.
				startActivityForResult(it, 1);
			}
		});
		listView.setOnItemClickListener(this);
		indexListView.setOnTouchingLetterChangedListener(this);

	}

	/**
	 * 获取手机通讯录
	 * @return
	 */
	public List<TongXunLuModel> getPhoneNumberFromMobile() {
		List<TongXunLuModel> list = new ArrayList<>();
		List<HHSystemContactModel> contactModels = HHSystemUtils.getSystemContactList(context);
		if (contactModels != null && contactModels.size() > 0) {
			for (int i = 0; i < contactModels.size(); i++) {
				// Contacts whose name equals the lai_dian_zhuan_xian string are left out of the
				// upload.
				if(!contactModels.get(i).getName().equals(getString(R.string.lai_dian_zhuan_xian))){
					TongXunLuModel phoneInfo = new TongXunLuModel();
					phoneInfo.setPhone(contactModels.get(i).getPhoneNumber());
					phoneInfo.setContacts(contactModels.get(i).getName());
					list.add(phoneInfo);
				}
			}
		}
		return list;
	}

	//获取通讯录信息
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The contact read and the network call both run on this thread; the UI is only
				// touched after the handler message.
				String json = PengYouShuJuGuanLi.phonedirectory(userid, getPhoneNumberFromMobile());
				int code = JsonParse.getResponceCode(json);
				if (code != -1) {
					message = JsonParse.getParamInfo(json, "msg");
				}
				if (code == 100) {
					// On any code other than 100, list keeps its previous value, which starts as
					// an empty list.
					list = HHModelUtils.getModelList("code", "result", FriendsListModel.class, json, true);
				}
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				// arg1 carries the response code, with -1 meaning the request failed and nothing
				// was parsed.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 199 from any request resets is_follow to "0" on the row at posi and redraws
		// the list.
		if(resultCode==199){
			sortList.get(posi).setIs_follow("0");
			adapter.notifyDataSetChanged();
		}
		if(data!=null){
			if(requestCode==1){
				Intent it = new Intent(context, WoDeHaoYouActivity.class);
				it.putExtra("key", data.getStringExtra("key"));
				startActivity(it);
			}
		}

	}

	/**
	 * 添加好友，跳转好友验证页
	 * 
	 * @param posi 
	 */  
	public void tianJia(int posi) {
		this.posi = posi;
		Intent it = new Intent(getPageContext(), FriendValidation.class);
		it.putExtra("id", sortList.get(posi).getUser_id());
		it.putExtra("tong", true);
		// Request code 115; its result is handled by the 199 branch in onActivityResult.
		startActivityForResult(it, 115);
	}  

	private void setData(){
		indexListView.setShowLetter(mLetter);
		indexTextView.setVisibility(View.GONE);
		sort();
	}

	private void sort() {
		// Clearing first keeps repeated calls from duplicating rows.
		if (sortList.size() > 0) {
			sortList.clear();
		}
		// Letters form the outer loop, so rows are grouped by mLetter order and keep their server
		// order within a letter. Example: spells B, A, B, # give A, B, B, and the "#" row is
		// dropped because it matches no letter.
		for (int i = 0; i < mLetter.length; i++) {
			for (int n = 0; n < list.size(); n++) {
				if (list.get(n).getSpell().equals(mLetter[i])) {
					sortList.add(list.get(n));
				}
			}
		}
		// A new adapter is created on every sort.
		adapter = new TongXunLuAdapter(context, sortList, this);
		listView.setAdapter(adapter);
	}  

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose is_follow is "5" ignore clicks; any other row opens the profile, titled by
		// the remark or, when that is empty, the nickname.
		if(!sortList.get(position).getIs_follow().equals("5")){
			posi = position;
			Intent it = new Intent(context, FriendInfoActivity.class);
			it.putExtra("id", sortList.get(position).getUser_id());
			if (TextUtils.isEmpty(sortList.get(position).getRemarks())) {
				it.putExtra("title", sortList.get(position).getNick_name());
			} else {
				it.putExtra("title", sortList.get(position).getRemarks());
			}
			it.putExtra("tong", true);
			startActivityForResult(it, 166);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// A result of -1 means no row has that letter; the letter overlay is still shown, but the
		// list does not scroll.
		int posi = adapter.getIndexPosition(s);
		indexTextView.setText(s);
		indexTextView.setVisibility(View.VISIBLE);
		// Removing before reposting restarts the 1000 ms timer, so the overlay stays visible while
		// the finger moves and hides one second after the last letter change.
		getHandler().removeCallbacks(mIndexLetterTask);
		getHandler().postDelayed(mIndexLetterTask, 1000);
		if (posi != -1) {
			listView.setSelection(posi);
		}
	}

	private Runnable mIndexLetterTask = new Runnable() {

		@Override
		public void run() {
			if (indexTextView != null) {
				indexTextView.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			// -1 shows the generic network error, 100 shows the content, and any other code shows
			// the server's msg text.
			case -1:// 网络连接错误
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
						R.drawable.hh_loadding_no_data,
						getString(R.string.net_error));
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED,
						R.drawable.hh_loadding_no_data, message);
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;

		default:
			break;
		} 
	}
}

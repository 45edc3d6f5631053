/*
 * Collects a feedback report (a type, a description, an 11-character phone number and up to nine
 * photos) and uploads it on a worker thread. mList backs the photo grid. Selected photo paths come
 * first, and the literal "add" entry, when present, sits last as the add-photo tile.
 * onImageSelectFinish, delete and onItemClick all keep that layout and the nine-photo cap, and the
 * picker is asked only for the free slots. Upload results come back through the page handler to
 * processHandlerMsg, which closes the progress dialog before acting on them.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.autoparts.adapter.FeedBackPhotoAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.tag.MyRadioGroup;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends HHBaseImageActivity implements AdapterView.OnItemClickListener,AdapterClickListener{
	private HHAtMostGridView gridView;
	private RadioButton oneRadioButton,twoRadioButton,threeRadioButton,fourRadioButton;
	private EditText phoneEditText,contentEditText;
	private MyRadioGroup typeRadioGroup;
	private FeedBackPhotoAdapter adapter;
	private static final int FEEDBACK = 0X00;
	private List<String> mList;
	/**
	 * Photo cap; counting the "add" tile, the list may briefly hold maxCount + 1 entries.
	 */
	private int maxCount = 9;
	private TextView moreBaseTextView;
	/**
	 * Sent as the feedback type; stays "1" until the radio group reports a change.
	 */
	private String feed_back_type = "1";
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_feed_back, null);
		typeRadioGroup = (MyRadioGroup) getViewByID(view, R.id.rg_feed_back_type);
		oneRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_1);
		twoRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_2);
		threeRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_3);
		fourRadioButton = (RadioButton) getViewByID(view, R.id.rb_feed_back_type_4);
		gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_add_avtivities);
		phoneEditText = (EditText) getViewByID(view, R.id.et_feed_back_phone);
		contentEditText = (EditText) getViewByID(view,R.id.et_feed_back_content);
		return view;
	}

	@Override
	public void initValues() {
		mList = new ArrayList<>();
		// Seeds the grid with only the add tile so the user can start picking photos.
		mList.add("add");
		adapter = new FeedBackPhotoAdapter(getPageContext(), mList);
		gridView.setAdapter(adapter);
		// The submit action lives in the shared top bar's "more" text view rather than in this
		// layout, so it is restyled here and wired to addFeedback.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		moreBaseTextView = manager.getMoreTextView();
		moreBaseTextView.setText(R.string.submit);
		moreBaseTextView.setTextColor(ContextCompat.getColor(getPageContext(),com.albetia.hhbaseutils.R.color.white));
		moreBaseTextView.setTextSize(14f);
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFeedback();
			}
		});
	}

	@Override
	public void onPageLoad() {
		
	}

	@Override
	public boolean initOnCreate() {
		// Nothing has to be fetched before this page is shown, so the load state is set to success
		// right away and onPageLoad stays empty.
		changeLoadState(HHLoadState.SUCCESS);
		setPageTitle(R.string.feedback);
		return true;
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		//反馈类型选择
		typeRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				// Maps each button to the type string sent by addFeedback; an id matching none of
				// the four keeps the previous type.
				if (oneRadioButton.getId() == checkedId) {
					feed_back_type = "1";
				}else if(twoRadioButton.getId() == checkedId){
					feed_back_type = "2";
				}else if(threeRadioButton.getId() == checkedId){
					feed_back_type = "3";
				}else if(fourRadioButton.getId() == checkedId){
					feed_back_type = "4";
				}
			}
		});
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// New paths go in at index 0 so the add tile stays last. Example: 8 photos plus the tile,
		// with 1 new photo, gives 10 entries (the cap plus one), so the tile is dropped and the
		// grid holds exactly nine photos.
		mList.addAll(0, photoList);
		if (mList.size() == (maxCount+1) && "add".equals(mList.get(mList.size()-1))) {
			mList.remove(mList.size()-1);
		}
		// A new adapter is built and set so the grid redraws with the changed list.
		adapter = new FeedBackPhotoAdapter(getPageContext(), mList);
		gridView.setAdapter(adapter);
	}
@Override
public void onAdapterClick(int position, View view) {
	switch (view.getId()) {
	case R.id.iv_avtivity_delete_photo:
		// The add tile has no delete action, so only real photo entries are removed.
		if (!"add".equals(mList.get(position))) {
			delete(position);
		}
		break;
	}
}
	private void delete(int position) {
		// Below nine entries the tile is still present, so removing the photo is enough. At nine
		// entries the list is either 8 photos plus the tile, where only the photo is removed, or 9
		// photos with no tile, where one is removed and "add" is appended again so a replacement
		// can be picked.
		if (mList.size()<maxCount) {
			mList.remove(position);
		}else {
			if ("add".equals(mList.get(mList.size()-1))) {
				//当前图片集合的末端是添加按钮
				mList.remove(position);
			}else {
				mList.remove(position);
				mList.add("add");
			}
		}	
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		switch (parent.getId()) {
		case R.id.gv_add_avtivities:
			// Only the add tile opens the picker, and it asks for the free slots: with 3 photos
			// plus the tile, size 4, it requests 9 - 4 + 1 = 6.
			if ("add".equals(mList.get(position))) {
				getImage(maxCount - mList.size()+1);
			}
			break;
		default:
			break;
		}
	}

	private void addFeedback() {
		// Checks run in order and stop at the first failure with a toast: empty description, then
		// empty phone, then a phone that is not exactly 11 characters long.
		final String content = contentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.detailed_description_question);
			return ;
		}
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
			return ;
		}
		if (phone.length() != 11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
			return ;
		}
		//开始调用接口
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		// The network call runs off the main thread and hands its result to the page handler. A
		// response code of 100 counts as success; any other code is posted as an error.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userId = UserInfoUtils.getUserId(getPageContext());
				String json = LydDataManager.addFeedback(content, phone, feed_back_type, userId, mList);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (100 == code) {
					HandlerUtils.sendHandlerMessage(getHandler(), FEEDBACK, code, msg);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog opened by addFeedback is closed for every message before it is handled.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case FEEDBACK:
			//删除缓存目录
			HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);
			HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
			finish();
			break;
			case HandlerUtils.ERROR_MESSAGE:
			switch (msg.arg1) {
			// An arg1 of -1 shows the generic network error text; any other value shows the
			// message text carried in obj.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		default:

			break;
		}
		}
	
}

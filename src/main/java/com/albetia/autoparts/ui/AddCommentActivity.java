/*
 * Lets the user write a review with a star score and up to nine photos, then submits it for an
 * order. list holds the picked photos plus an entry whose big_img is "-1", which the grid shows as
 * the add cell. New photos go in at the front, and a removal restores the add cell if the list was
 * full. The top-bar button checks the text and posts the score, text, user id, seller id from the
 * intent, order id and list on a background thread. On code 100 the handler deletes the upload
 * cache, returns the intent's posi with RESULT_OK and finishes. Otherwise it shows the error
 * message. Both back paths ask before discarding.
 */
package com.albetia.autoparts.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.autoparts.adapter.GridImageAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.CommentGrallyModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布评论页面
 * 
 */
public class AddCommentActivity extends HHBaseImageActivity implements
		View.OnClickListener, AdapterClickListener, RatingBar.OnRatingBarChangeListener {

	private GridImageAdapter adapter;
	private GridView gridView;
	private EditText editText;
	private TextView scoreTextView, dscTextView;
	private RatingBar ratingBar;
	private String[] scores, scoresDsc;
	private List<CommentGrallyModel> list;
	private Context context;
	private HHTipUtils tipUtils;
	/**
	 * FA_BU is the success message code. maxCount is the number of photos allowed.
	 */
	private final int FA_BU = 122, maxCount = 9;
	private String order_id;

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// Each path is inserted at index 0, which reverses the selection order and keeps the add
		// cell last.
		for (int i = 0; i < photoList.size(); i++) {
			CommentGrallyModel cm = new CommentGrallyModel();
			cm.setBig_img(photoList.get(i));
			list.add(0, cm);
		}
		// Example: with no photos the list holds 1 entry, so the picker asks for 9 - 1 + 1 = 9.
		// Adding 9 makes 10 entries, and dropping the last one, the add cell, leaves 9 photos.
		// Only one entry is ever dropped here.
		if (list.size() > 9) {
			list.remove(list.size() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPageLoad() {
		changeLoadState(HHLoadState.SUCCESS);
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		tipUtils = HHTipUtils.getInstance();
		setPageTitle(R.string.fa_bu_ping_lun);
		HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		topManager.getMoreTextView().setText(R.string.sure);
		int padding = HHDensityUtils.dip2px(getPageContext(), 8);
		topManager.getMoreTextView().setPadding(padding, padding, padding,
				padding);
		topManager.getMoreTextView().setOnClickListener(this);
		topManager.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showOptionDialog(getPageContext(),
						getString(R.string.fang_qi_fa_bu), new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								finish();
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
			}
		});
		// With no order_id extra, "0" is sent.
		order_id = getIntent().getStringExtra("order_id");
		if (TextUtils.isEmpty(order_id)) {
			order_id = "0";
		}
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_add_comment, null);
		editText = getViewByID(view, R.id.et_fbtz);
		gridView = getViewByID(view, R.id.gv_fbtz);
		scoreTextView = getViewByID(view, R.id.tv_comment_shop);
		ratingBar = (RatingBar) getViewByID(view, R.id.rat_comment_shop);
		dscTextView = getViewByID(view, R.id.tv_comment_shop_dsc);
		return view;
	}

	@Override
	public void initValues() {
		scores = getPageContext().getResources().getStringArray(
				R.array.shop_score);
		scoresDsc = getPageContext().getResources().getStringArray(
				R.array.shop_score_dsc);

		list = new ArrayList<CommentGrallyModel>();
		CommentGrallyModel cm = new CommentGrallyModel();
		// The "-1" entry marks the add-photo cell that the item click and onAdapterClick test for.
		cm.setBig_img("-1");
		list.add(cm);
		adapter = new GridImageAdapter(context, list, 4, this);
		gridView.setAdapter(adapter);

		// Index 4 holds the texts for a score of 5, because onRatingChanged maps score n to index
		// n - 1.
		scoreTextView.setText(scores[4]);
		dscTextView.setText(scoresDsc[4]);
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (list.get(position).getBig_img().equals("-1")) {
					CommonUtils.creatFileDirs();
					// Asks only for the free slots. Example: 3 photos plus the add cell make 4
					// entries, so 9 - 4 + 1 = 6.
					getImage(maxCount - list.size() + 1);

				} else {
					// The viewer gets a copy with big_img in all three image fields. Every entry
					// is kept, the add cell included, so position picks the same item.
					ArrayList<CommentGrallyModel> list = new ArrayList<CommentGrallyModel>();
					for (int i = 0; i < AddCommentActivity.this.list.size(); i++) {
						CommentGrallyModel bm = new CommentGrallyModel();
						bm.setBig_img(AddCommentActivity.this.list.get(i).getBig_img());
						bm.setThumb_img(AddCommentActivity.this.list.get(i).getBig_img());
						bm.setSource_img(AddCommentActivity.this.list.get(i).getBig_img());
						list.add(bm);
					}
					CommonUtils.LookBigImg(context, list, position);
				}
			}
		});
		ratingBar.setOnRatingBarChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key gets the same discard confirmation as the top-bar back button and skips
			// the default handling.
			DialogUtils.showOptionDialog(getPageContext(),
					getString(R.string.fang_qi_fa_bu), new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
							finish();
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAdapterClick(int posi, View view) {
		// A last entry that is not "-1" means the list is full. Example: 9 photos get the add cell
		// appended (10 entries), and removing posi leaves 8 photos and the add cell.
		if (!list.get(list.size() - 1).getBig_img().equals("-1")) {
			CommentGrallyModel cm = new CommentGrallyModel();
			cm.setBig_img("-1");
			list.add(cm);
		}
		list.remove(posi);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		faBu();
	}

	private void faBu() {
		final String string = editText.getText().toString().trim();
		// A blank or whitespace-only comment shows a hint, and no request is sent.
		if (TextUtils.isEmpty(string)) {
			tipUtils.showToast(context, R.string.hint_comment);
			return;
		}

		tipUtils.showProgressDialog(context, R.string.applying, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The float rating is sent as text, for example 4.0 becomes "4.0". The service and
				// express scores are always "0".
				String item_score = ratingBar.getRating() + "";
				String service_score = "0";
				String express_score = "0";
				String content = string;
				String user_id = UserInfoUtils.getUserId(context);
				// The seller id comes from the launching intent's "userId" extra.
				String seller_id = getIntent().getStringExtra("userId");
				String r = ShopDataManger.addComment(item_score, service_score,
						express_score, content, user_id, seller_id, order_id,
						list);
				int code = JsonParse.getResponceCode(r);
				String msg = JsonParse.getParamInfo(r, "msg");
				// Success carries FA_BU and the server message. Any other code goes to the error
				// message with its code and text.
				if (code == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), FA_BU, code,
							msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case FA_BU:
			// The upload cache is cleared only after a successful post.
			HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);
			HHTipUtils.getInstance().showToast(getPageContext(),
					msg.obj.toString());
			Intent intent = new Intent();
			// The caller's posi is echoed back, 0 if it was not given.
			int posi = getIntent().getIntExtra("posi", 0);
			intent.putExtra("posi", posi);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			HHTipUtils.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The rating is truncated to a whole score, for example 3.5 becomes 3 and picks index 2. A
		// score of 0 is raised to 1, and no text is indexed for it.
		int scores = (int) rating;
		if (scores == 0) {
			ratingBar.setRating(1);
		} else {
			scoreTextView.setText(this.scores[scores - 1]);
			dscTextView.setText(scoresDsc[scores - 1]);
		}
	}
}

/*
 * Runs a points lottery wheel. On page load a background thread fetches the user's lottery info
 * into model, and the handler turns the response code into a load state. Tapping the indicator
 * starts a second thread that asks the server for a draw, but only when draws remain and no spin
 * or request is in flight. On code 100 the handler maps the returned lottery set id to a wheel
 * slot, updates the count text and spins the wheel there, and a dialog names the prize when the
 * spin ends. The choujiang and loading flags together keep draws from overlapping.
 */
package com.albetia.autoparts.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.SystemDataManger;
import com.albetia.autoparts.model.ChouJiangMsgModel;
import com.albetia.autoparts.model.RecordResultModel;
import com.albetia.autoparts.utils.CustomDialog;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 幸运大转盘页面
 */
public class FortuneWheelActivity extends HHBaseDataActivity implements View.OnClickListener{
	private ImageView ivWheel,ivIndicator;
	private ChouJiangMsgModel model;
	private TextView haveCountTextView;
	/**
	 * True from the start of a spin until its animation ends; onClick ignores indicator taps while
	 * it is set.
	 */
	private boolean choujiang = false;
	/**
	 * Wheel slot to stop on, taken from the position of the won lottery set in model's list; it
	 * also indexes the prize names in play. If no list entry matches, it keeps the previous spin's
	 * value.
	 */
	private int toIndex=0;
	private RecordResultModel resultModel;
	/**
	 * Set when a draw request starts and cleared on a failed reply in the worker thread or after
	 * the spin starts, so only one request runs at a time.
	 */
	private boolean loading = false;
	private int lastToIndex = 0;
	private int maxCount = 8;
	private static final int GET_DATA = 0;
	private static final int GET_PLAY_RESULT = 1;
	@Override
	public void onPageLoad() {
		// Loading is asynchronous; the result comes back through processHandlerMsg as GET_DATA,
		// with the response code in arg1.
		getChouMsg();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.lucky_turn);
		HHTopViewManagerImp manger = getTopManager()
				.getAvalibleManager();
		// Only the default top bar exposes the more text and layout, so the win-record button is
		// set up only then; its clicks go to onClick.
		if (manger instanceof HHDefaultTopViewManager) {
			((HHDefaultTopViewManager) manger).getMoreTextView().setText(
					R.string.win_record);
			((HHDefaultTopViewManager) manger).getMoreTextView().setTextSize(
					12);
			((HHDefaultTopViewManager) manger).getMoreTextView().setTextColor(
					Color.WHITE);
			((HHDefaultTopViewManager) manger).getMoreLayout()
					.setOnClickListener(this);

		}
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_fortune_wheel, null);
		ivWheel = (ImageView) getViewByID(view, R.id.mwheel);
		ivIndicator = (ImageView) getViewByID(view, R.id.mind);
		haveCountTextView = (TextView) getViewByID(view, R.id.tv_for_have_count);
		return view;
	}

	@Override
	public void initValues() {
		// have_count is a format string that takes the points and the remaining draws, and it is
		// parsed as HTML. This reads model, so it depends on getChouMsg having filled it.
		haveCountTextView.setText(Html.fromHtml(String.format(getString(R.string.have_count), model.getUser_points(),model.getPoint_times())));
	}

	@Override
	public void initListeners() {
		ivIndicator.setOnClickListener(this);

	}
	private void play() {
		int times = 3600;
		// 3600 degrees is ten full turns, and each of the 8 slots is 360/8 = 45 degrees, turned
		// backwards by the slot index; for toIndex 2 the angle is 3600 - 90 = 3510.
		float toAngle = times + Float.parseFloat(1.0 * (-toIndex) * (360/8)+ "");// 转到中奖位置
		// Both pivots at 0.5 relative to the view, so the wheel turns about its own center.
		Animation am = new RotateAnimation(0, toAngle, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		am.setDuration(3000);
		// Keeps the wheel at its final angle after the animation; every spin starts again from 0
		// degrees.
		am.setFillAfter(true);
		choujiang = true;
		am.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				choujiang = false;
				// Names follow the wheel's slot order, so toIndex picks the prize; index 7 is the
				// no-win slot.
				String[] mNames = { "500元", "30元", "20元", "10元", "5元", "2元","1元","谢谢参与" };
				String message;
				if (mNames[toIndex].equals("谢谢参与")) {
					message = "亲这次没有中奖哦，下次努力。";
				}else{
					message = "恭喜您您获得了"+mNames[toIndex];
				}
				CustomDialog.Builder builder = new CustomDialog.Builder(FortuneWheelActivity.this);
				builder.setMessage(message);
				builder.setTitle("提示");
				builder.setType(1);
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				// Both buttons only dismiss the dialog.
				builder.create().show();
			}

		});
		ivWheel.startAnimation(am);
		lastToIndex = toIndex;

	}
	private void getChouMsg() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userId = UserInfoUtils.getUserID(getPageContext());
				String json = SystemDataManger.getChouMsg(userId);
				int code = JsonParse.getResponceCode(json);
				// Parsed and assigned in the worker before the message is posted, so the handler
				// and later taps read the loaded model.
				model = HHModelUtils.getModel("code", "result", ChouJiangMsgModel.class, json, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	private void getPlayResult() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String json = SystemDataManger.getPlayResult(userId);
				int code = JsonParse.getResponceCode(json);
				resultModel = HHModelUtils.getModel("code", "result", RecordResultModel.class, json, true);
				String msg = JsonParse.getParamInfo(json, "msg");
				// On success the server's remaining draw count is copied into model first, so the
				// next tap's zero check uses it.
				if (code == 100) {
					model.setPoint_times(resultModel.getRemain_num());
					HandlerUtils.sendHandlerMessage(getHandler(), GET_PLAY_RESULT, code, msg);
				}else{
					// Cleared here so the user can tap again; the message goes to the
					// ERROR_MESSAGE branch and is shown as a toast.
					loading = false;
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
				
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mind://开始抽奖
			// Blocks the draw when the remaining count converts to 0, before any flag is checked.
			if (TurnsUtils.getInt(model.getPoint_times(), 0)==0) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_times);
				return;
			}
			if (!choujiang && !loading) {
				loading = true;
				getPlayResult();
			}
			break;
		case R.id.hh_ll_top_more://中奖记录
			Intent intent = new Intent(getPageContext(), FortuneWheelRecordActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			// 100 means success, -1 is shown as a failed load, and any other code as no data.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case GET_PLAY_RESULT:
			// The position in model's lottery set list is used directly as the wheel slot for the
			// drawn set id.
			for (int i = 0; i < model.getLottery_set_list().size(); i++) {
				if (resultModel.getLottery_set_id().equals(model.getLottery_set_list().get(i).getLottery_set_id())) {
					toIndex = i;
                  Log.i("cyb", "toIndex=="+toIndex);
					break;
				}
			}
			 // Shows the points and draws left after this draw, as returned with the result.
			 haveCountTextView.setText(Html.fromHtml(String.format(getString(R.string.have_count), resultModel.getRemain_point(),resultModel.getRemain_num())));
			play();
			// Cleared once the spin has started; from here choujiang blocks taps until the
			// animation ends.
			loading = false;
			break;
		case HandlerUtils.ERROR_MESSAGE:
			// obj holds the server's msg text passed by sendHandlerErrorMsg.
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			break;
		}
	}

}

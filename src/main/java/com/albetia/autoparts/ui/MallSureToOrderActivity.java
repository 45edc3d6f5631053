/*
 * Confirms an exchange of points for goods. The goods model arrives in the launching intent's
 * "model" extra. When the delivery type is "2", a background thread fetches the user's default
 * address before the page is marked loaded; any other type is marked loaded at once. The address
 * can be replaced from the address picker through startActivityForResult. Submitting runs on a
 * worker thread that posts its outcome to the handler, and processHandlerMsg then opens the order
 * detail or shows the error.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.MallGoodsDetailModel;
import com.albetia.autoparts.model.MallOrderResultModel;
import com.albetia.autoparts.model.WjhAddressListModel;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * 商品确认下单页
 */
public class MallSureToOrderActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * "0" means no address has been chosen. For delivery type "2", onClick refuses to submit while
	 * it stays "0". It is set by the default-address fetch or by the picker result.
	 */
	private String address_id = "0";
	/**
	 * SURE_TO_ORDER and GET_DAFAULE_ADDRESS are handler message codes; START_FOR_ADDRESS is the
	 * request code for the address picker.
	 */
	private final int SURE_TO_ORDER = 1, GET_DAFAULE_ADDRESS = 2, START_FOR_ADDRESS = 10;
	/**
	 * Set before the order thread starts and cleared in processHandlerMsg on either the success or
	 * the error message, so at most one order request runs at a time.
	 */
	private boolean loadding = false;
	private MallGoodsDetailModel model;
	private TextView takeTextView, contentTextView, telTextView, addressTextView, nameTextView, priceTextview,
			totalTextView, sureTextView;
	private ImageView imageView;
	private LinearLayout addressLayout, payWaylayout;
	private EditText memoEditText;

	@Override
	public void onPageLoad() {
		// Only delivery type "2" needs an address, so only it waits on the network before the page
		// shows.
		if ("2".equals(model.getDelivery_type())) {
			getDafaultAddress();
		} else {
			changeLoadState(HHLoadState.SUCCESS);
		}

	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mall_sure_to_order);
		// Every later method dereferences model, so the launching intent must supply this extra.
		model = (MallGoodsDetailModel) getIntent().getSerializableExtra("model");

		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_sure_order, null);
		takeTextView = getViewByID(view, R.id.tv_mall_sure_order_take_yourslef);
		addressLayout = getViewByID(view, R.id.ll_mall_sure_order_address);
		contentTextView = getViewByID(view, R.id.tv_mall_sure_order_context);
		telTextView = getViewByID(view, R.id.tv_mall_sure_order_tel);
		addressTextView = getViewByID(view, R.id.tv_mall_sure_order_address);
		imageView = getViewByID(view, R.id.img_mall_sure_order_img);
		nameTextView = getViewByID(view, R.id.tv_mall_sure_order_goods_name);
		priceTextview = getViewByID(view, R.id.tv_mall_sure_order_buy_msg);
		payWaylayout = getViewByID(view, R.id.ll_mall_sure_order_free);
		memoEditText = getViewByID(view, R.id.et_mall_goods_liuyan);
		totalTextView = getViewByID(view, R.id.tv_mall_buy_total);
		sureTextView = getViewByID(view, R.id.tv_mall_goods_buy_sure);
		return view;
	}

	@Override
	public void initValues() {
		// Type "2" hides the self-pickup text; any other type hides the address and pay-way blocks
		// instead.
		if ("2".equals(model.getDelivery_type())) {
			takeTextView.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.GONE);
			payWaylayout.setVisibility(View.GONE);
		}

		// 80dp in pixels, used as both sides of the square size override for the thumbnail.
		int width = HHDensityUtils.dip2px(getPageContext(), 80);
		// Uses the first gallery thumbnail; with an empty gallery the URL is "", and the
		// placeholder and error drawables are both the default image.
		String urlString = (model.getGoods_gallery_list().size() > 0) ? model.getGoods_gallery_list().get(0)
				.getThumb_img() : "";
		Glide.with(this).load(urlString).placeholder(R.drawable.default_img).error(R.drawable.default_img)
				.crossFade().centerCrop().override(width, width).into(imageView);
		nameTextView.setText(model.getPoint_goods_name());
		priceTextview.setText(String.format(getString(R.string.mall_goods_points), model.getPoints()));
		// The total-points string resource is parsed as HTML, unlike the plain formatted price
		// line above.
		Spanned spanned = Html.fromHtml(String.format(getString(R.string.mall_goods_total_points), model.getPoints()));
		totalTextView.setText(spanned);

	}

	@Override
	public void initListeners() {
		addressLayout.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 确认下单
	 */
	private void sureToOrder() {
		// A second tap while an order is in flight only re-shows the progress dialog and starts no
		// new request.
		if (loadding) {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		} else {
			loadding = true;
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String user_id = UserInfoUtils.getUserID(getPageContext());
					String memo = memoEditText.getText().toString();
					// address_id is sent as is, so orders of any type other than "2" always send
					// "0", because their address block is hidden and cannot open the picker.
					String result = MellDataManger.sureToOrder(user_id, model.getPoint_goods_id(), "1", "", address_id, memo);
					int code = JsonParse.getResponceCode(result);
					String order_id = JsonParse.getResult(result, "result", "order_id");
					MallOrderResultModel orderResultModel = HHModelUtils.getModel("code", "result",
							MallOrderResultModel.class, result, true);
					String msg = JsonParse.getParamInfo(result, "msg");
					// 100 is the success code. The order id travels as the message object, and on
					// failure the server's "msg" text becomes the toast.
					if (code == 100) {
						HandlerUtils.sendHandlerMessage(getHandler(), SURE_TO_ORDER, code, order_id);
						//订单生成成功后，修改用户积分
						int current = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "user_points"), 0)
								- TurnsUtils.getInt(model.getPoints(), 0);
						UserInfoUtils.saveUserInfo(getPageContext(), "user_points", current + "");
					} else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
					}
				}
			}).start();
		}

	}

	/**
	 * 获取默认地址
	 */
	private void getDafaultAddress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = MellDataManger.getDefaultAddress(user_id);
				WjhAddressListModel model = HHModelUtils.getModel("code", "result", WjhAddressListModel.class, result,
						true);
				int code = JsonParse.getResponceCode(result);
				// The model goes in obj and the response code in arg1, which processHandlerMsg
				// checks against 100.
				Message msg = getNewHandlerMessage();
				msg.what = GET_DAFAULE_ADDRESS;
				msg.obj = model;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the picker is used, and its data must carry a "model" extra.
		if (requestCode == START_FOR_ADDRESS && resultCode == RESULT_OK) {
			WjhAddressListModel addressListModel = (WjhAddressListModel) data.getSerializableExtra("model");
			address_id = addressListModel.getId();
			contentTextView.setText(String.format(getString(R.string.mall_goods_content),
					addressListModel.getConsignee()));
			// Province, city, district and street are joined with no separators.
			addressTextView.setText(String.format(getString(R.string.mall_goods_address),
					(addressListModel.getProvince_name() + addressListModel.getCity_name()
							+ addressListModel.getDistrict_name() + addressListModel.getAddress())));
			telTextView.setText(addressListModel.getTelphone());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mall_sure_order_address:
			// 选择地址
			Intent intent = new Intent();
			intent.setClass(getPageContext(), WjhAddressListActivity.class);
			intent.putExtra("isChooseAddress", true);
			startActivityForResult(intent, START_FOR_ADDRESS);

			break;
		case R.id.tv_mall_goods_buy_sure:
			// Delivery orders with no address get a hint toast. Otherwise a confirmation dialog
			// appears, and only its first listener calls sureToOrder.
			if ("2".equals(model.getDelivery_type()) && "0".equals(address_id)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_mall_goods_address);
			} else {
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.confirm_the_exchange),
						new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								sureToOrder();
								dialog.dismiss();
							}
						}, new HHDialogListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);

			}

			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog first, including the default-address result.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SURE_TO_ORDER:
			loadding = false;
			Intent intent = new Intent();
			intent.setClass(getPageContext(), MallOrderDetailActivity.class);
			intent.putExtra("orderId", msg.obj.toString());
			startActivity(intent);
			// Finishing removes the confirm page, so going back from the order detail skips it.
			finish();
			break;
		case HandlerUtils.ERROR_MESSAGE:
			loadding = false;
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		case GET_DAFAULE_ADDRESS:
			// The page is marked loaded whatever the response code, so a failed fetch still shows
			// the form, with the address hint.
			changeLoadState(HHLoadState.SUCCESS);
			if (msg.arg1 == 100) {
				WjhAddressListModel addressListModel = (WjhAddressListModel) msg.obj;
				// An empty or "0" id counts as no default address; address_id keeps "0", so
				// submitting stays blocked until one is picked.
				if (TextUtils.isEmpty(addressListModel.getId()) || "0".equals(addressListModel.getId())) {
					contentTextView.setText(R.string.hint_mall_goods_address);
				} else {
					address_id = addressListModel.getId();
					contentTextView.setText(String.format(getString(R.string.mall_goods_content),
							addressListModel.getConsignee()));
					addressTextView.setText(String.format(getString(R.string.mall_goods_address),
							(addressListModel.getProvince_name() + addressListModel.getCity_name()
									+ addressListModel.getDistrict_name() + addressListModel.getAddress())));
					telTextView.setText(addressListModel.getTelphone());

				}
			} else {
				contentTextView.setText(R.string.hint_mall_goods_address);
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Shows one points-priced mall item. getDetails fetches it on a worker thread, stores the parsed
 * result in the shared model field and posts a message. processHandlerMsg turns the response code
 * into a load state and, only for code 100, fills both pages of a snapping layout: an upper page
 * with a square image carousel, name, points price, delivery method and struck-through market
 * price, and a lower page whose WebView loads the item's detail URL. The carousel task created in
 * setTopView is paused and resumed by the activity lifecycle and by touches on the pager, and
 * onClick handles the buy, call and purchase-help actions.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.CommonImageListAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MellDataManger;
import com.albetia.autoparts.model.MallGoodsDetailModel;
import com.albetia.autoparts.model.MallGoodsGrallyModel;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.autoparts.view.MyScrollView;
import com.albetia.autoparts.view.ProductContentPage;
import com.albetia.autoparts.view.ProductDetailInfoPage;
import com.albetia.autoparts.view.SnapPageLayout;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城积分商品详情
 */
public class MallGoodsDetailsActivity extends HHBaseDataActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Message what value that getDetails posts and processHandlerMsg matches.
	 */
	private static final int GET_DETAILS = 0;
	/**
	 * Null until setTopView first runs, which is why every lifecycle method checks it before use;
	 * each later setTopView call replaces it.
	 */
	private ImagePagerTask pagerTask;// 轮播图任务
	private CommonImageListAdapter advertAdapter;// 轮播图适配器

	/**
	 * Written on the worker thread in getDetails and read on the UI thread after the handler
	 * message arrives; initListeners, onClick and onPageSelected all dereference it, so they need
	 * it set before they run.
	 */
	private MallGoodsDetailModel model;// 数据实体类

	private SnapPageLayout pageLayout;// 上下滑动界面
	private TextView buyTextView;// 购买

	private MyScrollView topScrollView;// 上面的滑动界面
	private ProductDetailInfoPage topPage;// 滑动布局

	private View topView;// 上方滑动试图

	private ViewPager viewPager;// 大图切换
	private HHSelectCircleView pointCircleView;// 小圆点布局
	private List<ImageView> imageViewList;// 存放滑动imageview的集合
	private TextView nameTextView;// 商品名称
	private TextView pointPriceTextView;// 积分价格
	private TextView takeWayTextView;// 提货方式
	private TextView marketPraiceTextView;// 市场价
	private TextView callTextView;// 联系商家

	private View bottomeView;// 下面的滑动布局

	private ProductContentPage bottomPage;// 滑动布局
	private WebView webView;// 加载数据
	/**
	 * Cleared by the snap listener so the web page is scrolled back to its top only on the first
	 * snap down.
	 */
	private boolean first = true;// 第一次进入

	@Override
	public void onPageLoad() {

		// Every page load starts a fresh background fetch; the views are filled later, in
		// processHandlerMsg.
		getDetails();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mall_goods_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_mall_goods_detail, null);
		pageLayout = (SnapPageLayout) getViewByID(view,
				R.id.spl_mall_goods_detail);
		buyTextView = (TextView) getViewByID(view,
				R.id.tv_mall_goods_detail_buy);
		// 上面滑动布局的view对象
		topView = View.inflate(getPageContext(),
				R.layout.view_mall_goods_top, null);
		topScrollView = (MyScrollView) getViewByID(topView,
				R.id.msv_insrance_detalis_top);
		// The upper page wraps the inflated top layout together with its scroll view, so the snap
		// layout can tell when that content is scrolled to its edge.
		topPage = new ProductDetailInfoPage(getPageContext(), topView,
				topScrollView);
		// 下面滑动布局的view对象
		bottomeView = View
				.inflate(getPageContext(),
						R.layout.activity_webview_for_goods_detail,
						null);
		bottomPage = new ProductContentPage(getPageContext(), bottomeView);
		viewPager = (ViewPager) getViewByID(topView, R.id.viewpager);// 大图切换
		pointCircleView = (HHSelectCircleView) getViewByID(topView,
				R.id.scv_view_posi);// 小圆点布局
		nameTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_detail_name);// 商品名称

		pointPriceTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_price_point);
		marketPraiceTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_info_market_praise);

		takeWayTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_take_way);
		callTextView = (TextView) getViewByID(topView,
				R.id.tv_mall_goods_call);
		webView = (WebView) getViewByID(bottomeView, R.id.wv_mall_goods_msg);// web布局

		pageLayout.setSnapPages(topPage, bottomPage);// 把两个布局添加到滑动布局里面
		marketPraiceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		return view;
	}

	@Override
	public void initValues() {

		// Width is used for both sides, so the carousel is square, e.g. a 1080 px wide screen
		// gives a 1080 x 1080 pager.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				HHScreenUtils.getScreenWidth(getPageContext()),
				HHScreenUtils.getScreenWidth(getPageContext()));
		viewPager.setLayoutParams(layoutParams);// 设置大图大小
		// 设置顶部
		final HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();// 获取顶部

		// 8 dp converted to pixels and applied on all four sides of the top bar's extra text.
		int padding = HHDensityUtils.dip2px(getPageContext(), 8f);
		manager.getMoreTextView().setText(R.string.mall_nuy_introduce);
		manager.getMoreTextView().setPadding(padding, padding, padding, padding);
		manager.getMoreTextView().setOnClickListener(this);

	}

	@Override
	public void initListeners() {

		// Despite its name, this holds the user's stored points, which are compared with the
		// item's points price. Example: 50 against 80 greys the button, shows the
		// not-enough-points text and attaches no click listener, so buying is impossible; 80 or
		// more leaves the button clickable.
		String userid = UserInfoUtils.getUserInfo(getPageContext(),
				"user_points");
		if (TurnsUtils.getInt(userid, 0) < TurnsUtils.getInt(
				model.getPoints(), 0)) {
			buyTextView.setBackgroundResource(com.albetia.hhbaseutils.R.color.gray);
			buyTextView.setText(R.string.bonus_point_less);
		} else {
			buyTextView.setOnClickListener(this);// 购买按钮
		}

		callTextView.setOnClickListener(this);

		// The listener is attached regardless of the points check, since it only concerns page
		// snapping.
		pageLayout.setPageSnapListener(new SnapPageLayout.PageSnapedListener() {

			@Override
			public void onSnapedCompleted(int derection) {
				// 第一次滑到下方网页时回到顶部
				if (derection == 1 && first) {

					// Direction 1 combined with the first flag means this reset happens once per
					// activity instance, not on every snap.
					bottomPage.returnTop(true);
					first = false;// 设置成不是第一次
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pagerTask != null) {
			// Restarts auto-scrolling, which onPause stopped.
			pagerTask.startChange();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pagerTask != null) {
			// Stops auto-scrolling while the screen is not in the foreground.
			pagerTask.cancelTask();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mall_goods_detail_buy:// 购买
			Intent intent = new Intent();

			intent.setClass(getPageContext(), MallSureToOrderActivity.class);

			// Hands the whole loaded item to the order confirmation screen.
			intent.putExtra("model", model);
			startActivity(intent);
			break;
		case R.id.hh_tv_top_more:// 购买说明
			Intent intent1 = new Intent();
			intent1.setClass(getPageContext(), WebViewHelperActivity.class);
			// Opens the shared help web page with a fixed helper id and the same title the top bar
			// shows.
			intent1.putExtra("helper_id", "3");
			intent1.putExtra("title", getString(R.string.mall_nuy_introduce));
			startActivity(intent1);

			break;

		case R.id.tv_mall_goods_call :
			
			// ACTION_DIAL only opens the dialer with the seller's number filled in; the user still
			// has to place the call.
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + model.getContact_tel()));
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取详情
	 */
	private void getDetails() {
		// The network request runs off the UI thread; its results return only through the handler
		// message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String id = getIntent().getStringExtra("goodsId");
				String result = MellDataManger
						.getGoodsDetail(id);
				HHLog.i("mtj", "result== " + result);
				// The model and the code are both parsed from the same raw response; the code is
				// forwarded in arg1 so the UI thread can decide what to show.
				model = HHModelUtils.getModel("code", "result",
						MallGoodsDetailModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DETAILS;
				msg.arg1 = code;// 错误码
				sendHandlerMessage(msg);// 返回数据
			}
		}).start();

	}

	/**
	 * 添加数据
	 */
	private void setDetailsData() {

		// Both pages are filled only from the code-100 branch, after the model has been parsed.
		setTopView();
		setBottomView();

	}

	/**
	 * 上面滑动布局显示数据
	 */
	private void setTopView() {
		// 设置里面小圆点的位置
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.bottomMargin = HHDensityUtils.dip2px(getPageContext(),
				10f);// 设置下边的距离
		layoutParams2.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		pointCircleView.setLayoutParams(layoutParams2);// 设置布局

		int count = 0;
		if (model.getGoods_gallery_list() == null) {
			count = 0;
		} else {
			count = model.getGoods_gallery_list().size();// 获取轮播图总数
		}
		// Cancels the previous task so that, after a reload, two tasks never drive the same pager.
		if (pagerTask != null) {// 任务存在
			pagerTask.cancelTask();
			pagerTask = null;
		}
		pagerTask = new ImagePagerTask(count, viewPager);// 创建轮播任务

		// With no gallery images, a single placeholder entry with an empty big image is shown and
		// the dots are hidden; no task is given to the adapter and none is started here.
		if (model.getGoods_gallery_list() == null
				|| model.getGoods_gallery_list().size() == 0) {

			List<MallGoodsGrallyModel> list = new ArrayList<MallGoodsGrallyModel>();// 定义轮播图总的集合

			MallGoodsGrallyModel gallymodel = new MallGoodsGrallyModel();
			gallymodel.setBig_img("");// 赋值
			list.add(gallymodel);
			advertAdapter = new CommonImageListAdapter(list, getPageContext(),
					null, null);// 适配器赋值,只适配一张图

			viewPager.setAdapter(advertAdapter);
			pointCircleView.setVisibility(View.GONE);
		} else {
			viewPager.setVisibility(View.VISIBLE);
			// With exactly one image there are no dots, no auto-scroll and no page-change
			// listener.
			if (model.getGoods_gallery_list().size() == 1) {
				pointCircleView.setVisibility(View.GONE);
				advertAdapter = new CommonImageListAdapter(
						model.getGoods_gallery_list(), getPageContext(), null,
						null);// 适配器赋值，适配一张图，不轮播
				viewPager.setAdapter(advertAdapter);
			} else {
				pointCircleView.setVisibility(View.VISIBLE);

				// Clears the dots left from a previous load before adding one per image.
				pointCircleView.clear();
				pointCircleView.addChild(model.getGoods_gallery_list().size());// 得到的图片的数量

				// Auto-scrolling stops while the finger is down or moving and resumes on release or cancel.
				// Returning false lets the ViewPager still handle the swipe itself.
				viewPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:// 触摸的时候停住
							if (pagerTask != null) {
								pagerTask.cancelTask();
							}
							break;
						case MotionEvent.ACTION_UP:// 离开的时候接着轮播
						case MotionEvent.ACTION_CANCEL:
							if (pagerTask != null) {
								pagerTask.startChange();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							if (pagerTask != null) {
								pagerTask.cancelTask();
							}
							break;

						default:
							break;
						}
						return false;
					}
				});
				// Auto-scroll starts only in this branch, that is, with at least two images.
				pagerTask.startChange();
				// One ImageView per image is handed to the adapter together with the task.
				imageViewList = new ArrayList<ImageView>();
				for (int i = 0; i < model.getGoods_gallery_list().size(); i++) {
					ImageView imageView = new ImageView(getPageContext());
					imageViewList.add(imageView);
				}
				advertAdapter = new CommonImageListAdapter(
						model.getGoods_gallery_list(), getPageContext(),
						pagerTask, imageViewList);// 适配器赋值，适配多张图
				viewPager.setAdapter(advertAdapter);
				// The listener is registered only here, so onPageSelected always runs with at
				// least two images and never divides by zero.
				viewPager.addOnPageChangeListener(this);// 切换的监听

			}
		}
		nameTextView.setText(model.getPoint_goods_name());// 商品名称

		pointPriceTextView.setText(model.getPoints());// 设置积分商品价格

		// Delivery type "1" selects the first pickup text; any other value, including null,
		// selects the second.
		if ("1".equals(model.getDelivery_type())) {
			takeWayTextView.setText(R.string.mall_take1);// 提货方式
		} else {
			takeWayTextView.setText(R.string.mall_take2);// 提货方式
		}

		marketPraiceTextView.setText("¥" + model.getMarket_price());
	}

	/**
	 * 下面滑动布局显示数据
	 */
	private void setBottomView() {
		// 逐渐显示
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		// An 800 ms fade from transparent to opaque; fill-after keeps the view opaque once it
		// ends.
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.loadUrl(model.getDetail_url());
		webView.getSettings().setDomStorageEnabled(true);// 开启DOM存储
		webView.getSettings().setJavaScriptEnabled(true);
		// Kept invisible until onPageFinished, so a half-loaded page is never shown.
		webView.setVisibility(View.INVISIBLE);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				// Reveals the finished page and fades it in.
				webView.setVisibility(View.VISIBLE);

				webView.setAnimation(animation);
				animation.start();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Opens every link inside this same WebView; returning true tells the WebView the
				// host has already handled the URL.
				webView.loadUrl(url);// 本类加载网页
				return true;
			}

		});
	}

	// 切换大图
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The position may go past the image count, so it is wrapped, e.g. with 3 images position
		// 7 becomes 1.
		arg0 = arg0 % model.getGoods_gallery_list().size();

		// In Java, % keeps the sign of the dividend, so -1 % 3 is -1; adding 3 gives 2.
		if (arg0 < 0) {
			arg0 = arg0 + model.getGoods_gallery_list().size();
		}
		pointCircleView.setSelectPosition(arg0);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, before the code is checked.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DETAILS:
			switch (msg.arg1) {
			// A code of -1 shows the failed state, 100 shows the content, and any other code shows
			// the no-data state.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setDetailsData();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		default:
			break;
		}

	}

}

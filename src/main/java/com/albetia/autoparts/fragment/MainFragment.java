/*
 * Shows the home page for a chosen city and merchant type: a banner, a paged category grid, a
 * headline marquee, three promo images and a list of merchants. getData fetches one payload on a
 * worker thread using the current city_id and merchant_type_id, stores it in model and posts
 * GET_DATA with the response code. processHandlerMsg then sets the load state and, on code 100,
 * setValueByModel builds every section from model. The title bar's back, title and more views open
 * city, type and keyword pickers whose results come back through onActivityResult, change the
 * filter fields and reload, while a local "change" broadcast reloads from stored user info.
 * Tapping a merchant's call button confirms a number, registers a call-state listener, dials, and
 * reports the call through addCall.
 */
package com.albetia.autoparts.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.adapter.MainClazzAdapter;
import com.albetia.autoparts.base.BaseKeyWorldActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.MainDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.imp.MainClazzClickLinstener;
import com.albetia.autoparts.model.AdvertModel;
import com.albetia.autoparts.model.MainClazzModel;
import com.albetia.autoparts.model.MainModel;
import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.autoparts.model.MainPointModel;
import com.albetia.autoparts.model.MerchantModel;
import com.albetia.autoparts.model.param.UserInfoParam;
import com.albetia.autoparts.ui.ChooseCityActivity;
import com.albetia.autoparts.ui.FortuneWheelActivity;
import com.albetia.autoparts.ui.GoodsClassActivity;
import com.albetia.autoparts.ui.GoodsTypeActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.LogisticsClassListActivity;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.ui.MallMainActivity;
import com.albetia.autoparts.ui.NewsImgInfoActivity;
import com.albetia.autoparts.ui.NewsInfoUrlActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.ShopListActivity;
import com.albetia.autoparts.ui.ShopTypeActivity;
import com.albetia.autoparts.ui.SignInActivity;
import com.albetia.autoparts.ui.UsedCarListActivity;
import com.albetia.autoparts.ui.UsedPartListActivity;
import com.albetia.autoparts.ui.ZhaoPinActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.banner.CommonBannerNormalClickListener;
import com.albetia.autoparts.utils.banner.CommonBannerNormalViewHolder;
import com.albetia.autoparts.utils.glide.GlideImageUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.autoparts.view.MarqueeView;
import com.albetia.autoparts.view.MyViewPager;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHFragDefaulTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHAtMostListView;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.huahansoft.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.huahansoft.huahansoftcustomviewutils.banner.view.BannerView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页【商家】
 *
 */

public class MainFragment extends HHBaseDataFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, MainClazzClickLinstener {

    /**
     * 获取数据
     */
    private final int GET_DATA = 1;
    /**
     * 拨打电话
     */
    private final int CALL = 5;
    /**
     * Request codes for the city picker, type picker and keyword search started from onClick;
     * onActivityResult matches on them to decide how to read the returned Intent.
     */
    private final int TO_GET_CITY = 10;
    private final int TO_GET_TYPE = 11;
    private final int TO_GET_KEY = 12;

    private BannerView hhBannerView;
    private MyViewPager clazzViewpager;
    private HHSelectCircleView clazzCircleView, circleView;
    private LinearLayout mainClazzLayout, shopLayout;
    private MarqueeView newsMarqueeView;
    private ImageView leftImageView, topImageView, bottomImageView;
    /**
     * Parsed payload of the last load. getData assigns it on a worker thread before posting
     * GET_DATA, so the handler-side code that reads it (setValueByModel, initValues, the marquee
     * click listener) sees the new value. Each load replaces it, and it may be null when parsing
     * fails.
     */
    private MainModel model;
    /**
     * 当前选择的商家类型
     */
    private String merchant_type_id = "0";
    /**
     * 当前选择的城市
     */
    private String city_id = "0";
    private ImagePagerTask pagerTask, newTask;// 定时器任务
    private ViewPager viewPager;
    /**
     * 小圆点图片
     */
    private List<ImageView> imageViewList;
    /**
     * 轮播图图片
     */
    private List<AdvertModel> advertList;
    private HHAtMostListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 电话管理器
     */
    private TelephonyManager telephonyManager;
    /**
     * Call-state listener taken from PhoneUtils.getInstance() in initTelephonyManager; the field
     * keeps the reference even after cancelTelephonyManager stops listening.
     */
    private PhoneUtils phoneListener;

    /**
     * Categories per page of the category pager. The indicator gets one dot per page, rounded up:
     * for 17 categories, (17 + 8 - 1) / 8 = 3 dots.
     */
    private final int maxCount = 8;

    /**
     * Snapshot of the stored user settings. It is refreshed in initOnCreate, in the city-change
     * dialog and in the broadcast receiver, and each time it is handed to MainActivity so both
     * screens show the same city and type.
     */
    private UserInfoParam userInfoParam;

    private String lastUserId = "";

    /**
     * Single entry point for reloading; onRefresh, the broadcast receiver and the city-change
     * dialog all come through here.
     */
    @Override
    public void onPageLoad() {
        getData();
    }

    /**
     * Sets up the title bar and the starting filter. The receiver is registered first so a
     * "change" broadcast reaches this fragment for its whole life, and onDestroy unregisters it.
     * Title, city and type all come from stored user info.
     */
    @Override
    public boolean initOnCreate() {
        // 注册广播
        registerReceiver();
        HHFragDefaulTopManager manager = (HHFragDefaulTopManager) getAvalibleTopManager();
        // Five dp converted to pixels, used as the padding on all three title-bar views.
        int pad = HHDensityUtils.dip2px(getPageContext(), 5);
        manager.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.main_down, 0);
        manager.getTitleTextView().setCompoundDrawablePadding(pad);

        // Reads the stored city and type so the first getData call filters by them.
        lastUserId = UserInfoUtils.getUserId(getPageContext());
        userInfoParam = UserInfoUtils.getAllUserInfoParam(getPageContext());
        MainActivity.getInstance().setUserInfo(userInfoParam);
        city_id = userInfoParam.getCityId();
        merchant_type_id = userInfoParam.getMerchantTypeId();
        // An empty stored type falls back to "5" and the R.string.jiao_che title. The broadcast
        // receiver uses "0" and R.string.all for the same case instead.
        if (TextUtils.isEmpty(merchant_type_id)) {
            merchant_type_id = "5";
            setPageTitle(R.string.jiao_che);
        } else {
            setPageTitle(userInfoParam.getMerchantType());
        }

        // The right-hand title view becomes a search button, with its icon above the "search"
        // text.
        manager.getMoreTextView().setTextSize(12);
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_search, 0, 0);
        manager.getMoreTextView().setTextColor(Color.WHITE);
        manager.getMoreTextView().setPadding(pad, 0, pad, 0);
        manager.getMoreTextView().setText(R.string.search);
        // The left-hand title view shows the current city and acts as the city picker button.
        manager.getBackTextView().setText(userInfoParam.getCityName());
        manager.getBackTextView().setTextSize(12);
        manager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_location, 0, 0);
        manager.getBackTextView().setVisibility(View.VISIBLE);
        manager.getBackTextView().setTextColor(Color.WHITE);
        manager.getBackTextView().setPadding(pad, 0, pad, 0);

        // All three title views route to this fragment's onClick, which dispatches on their ids
        // (hh_tv_top_back, hh_tv_top_title, hh_tv_top_more).
        manager.setOnBackClickListener(this);
        manager.getMoreTextView().setOnClickListener(this);
        manager.getTitleTextView().setOnClickListener(this);
        return false;
    }

    @Override
    public View initView() {
        // Only inflates the layout and caches views; click and refresh listeners are attached
        // later in initListeners.
        View view = View.inflate(getPageContext(), R.layout.fragment_main, null);
        hhBannerView = getViewByID(view, R.id.hhbv_top_ad);
        clazzViewpager = getViewByID(view, R.id.viewpager_main_clazz);
        clazzCircleView = getViewByID(view, R.id.scv_view_posi_main_clazz);
        mainClazzLayout = getViewByID(view, R.id.fl_main_clazz);
        newsMarqueeView = getViewByID(view, R.id.mv_main_property);
        leftImageView = getViewByID(view, R.id.img_main_left);
        topImageView = getViewByID(view, R.id.img_main_top);
        bottomImageView = getViewByID(view, R.id.img_main_bottom);
        shopLayout = getViewByID(view, R.id.ll_main_shop);
        swipeRefreshLayout = getViewByID(view, R.id.srl_main);
        return view;
    }

    @Override
    public void initValues() {
        // Offers to switch to the server's city and type only when the first_entry flag is "1",
        // the user is logged in, and either value differs from the current one. Because &&
        // short-circuits, model is only read once the first two checks pass. At that point model
        // and its city_or_type_info must already be set.
        if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(), "first_entry")) && UserInfoUtils.isLogin(getPageContext())
                && (!merchant_type_id.equals(model.getCity_or_type_info().getMerchant_type_id()) || !city_id.equals(model.getCity_or_type_info().getCity_id()))) {// 城市或类型与当前不一致时给出提示
            // On confirm, the server's values are adopted everywhere in turn: the filter fields,
            // userInfoParam, MainActivity, persistent storage and the title bar. Only then is the
            // page reloaded with the new filter.
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.change_city), new HHDialogListener() {
                @Override
                public void onClick(Dialog hhDialog, View hhView) {
                    hhDialog.dismiss();
                    merchant_type_id = model.getCity_or_type_info().getMerchant_type_id();
                    city_id = model.getCity_or_type_info().getCity_id();
                    userInfoParam.setMerchantTypeId(merchant_type_id);
                    userInfoParam.setCityId(city_id);
                    userInfoParam.setMerchantType(model.getCity_or_type_info().getMerchant_type_name());
                    userInfoParam.setCityName(model.getCity_or_type_info().getCity_name());
                    MainActivity.getInstance().setUserInfo(userInfoParam);
                    // 保存城市和类型信息
                    UserInfoUtils.saveCityInfo(getPageContext(), city_id, model.getCity_or_type_info().getCity_name());
                    UserInfoUtils.saveMerchantInfo(getPageContext(), merchant_type_id, model.getCity_or_type_info().getMerchant_type_name());
                    HHFragDefaulTopManager manager = (HHFragDefaulTopManager) getAvalibleTopManager();
                    manager.getBackTextView().setText(model.getCity_or_type_info().getCity_name());
                    setPageTitle(model.getCity_or_type_info().getMerchant_type_name());
                    onPageLoad();
                }
            }, new HHDialogListener() {
                @Override
                public void onClick(Dialog hhDialog, View hhView) {
                    hhDialog.dismiss();
                }
            }, true);
        }

        // Cleared whatever the user chose, so later calls skip the prompt unless something sets
        // first_entry back to "1".
        UserInfoUtils.saveUserInfo(getPageContext(), "first_entry", "0");
    }

    @Override
    public void initListeners() {
        // 设置点击监听
        leftImageView.setOnClickListener(this);
        topImageView.setOnClickListener(this);
        bottomImageView.setOnClickListener(this);
        // Pull-to-refresh calls onRefresh; processHandlerMsg stops the spinner when the load
        // finishes.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        // Stops call-state listening before the base teardown, and removes the local broadcast
        // receiver afterwards.
        cancelTelephonyManager();
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Runs the network request off the main thread, then hands the result to the handler through
     * GET_DATA. Location and user id come from stored info at call time, but city and type come
     * from the fields, so a picker result set just before the call is used.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoParam infoParam = UserInfoUtils.getUserInfoParam(getPageContext());
                String json = MainDataManger.getMainData(infoParam.getUserId(), infoParam.getLa(), infoParam.getLo(), city_id, merchant_type_id);
                // The response code travels in msg.arg1 and drives processHandlerMsg: -1 means
                // failed, 100 success, and anything else no data.
                int responceCode = JsonParse.getResponceCode(json);
                model = HHModelUtils.getModel("code", "result", MainModel.class, json, true);
                Message msg = getHandler().obtainMessage();
                msg.arg1 = responceCode;
                msg.what = GET_DATA;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 进行资讯点击
     *
     * @param newsModel
     */
    private void newsClickListener(NewsItemModel newsModel) {
        Intent intent = new Intent();
        // news_type "1" opens the video page, "2" and "4" open the URL page, and "3" opens the
        // image page. Any other type does nothing. Only the video and URL pages get the extra
        // "list" set to false.
        switch (newsModel.getNews_type()) {
            case "1":// 视频
                intent.setClass(getPageContext(), NewsInfoVedioActivity.class);
                intent.putExtra("id", newsModel.getNews_id());
                intent.putExtra("list", false);
                startActivity(intent);
                break;
            case "2":
            case "4":
                intent.setClass(getPageContext(), NewsInfoUrlActivity.class);
                intent.putExtra("id", newsModel.getNews_id());
                intent.putExtra("list", false);
                startActivity(intent);
                break;
            case "3"://图片
                intent.setClass(getPageContext(), NewsImgInfoActivity.class);
                intent.putExtra("id", newsModel.getNews_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 根据返回数据显示
     */
    private void setValueByModel() {
        // A null model leaves every section as it was; processHandlerMsg only calls this after
        // code 100.
        if (model != null) {
            // 顶部广告轮播
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HHScreenUtils.getScreenWidth(getPageContext()) / 2);
            hhBannerView.setLayoutParams(params);
            List<String> adList = new ArrayList<>();
            // With no adverts, one empty URL and one blank AdvertModel are added. This keeps
            // adList and advertList the same length for the click listener, and the banner shows a
            // single page.
            if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
                adList.add("");
                advertList = new ArrayList<>();
                advertList.add(new AdvertModel());
            } else {
                advertList = model.getAdvert_list();
                // Inside this loop, model names the AdvertModel and hides the field of the same
                // name.
                for (AdvertModel model : model.getAdvert_list()) {
                    adList.add(model.getBig_img());
                }
            }
            hhBannerView.setIndicatorVisible(true);
            hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
            hhBannerView.setPages(adList, new BannerHolderCreator() {
                @Override
                public CommonBannerNormalViewHolder createViewHolder() {
                    return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
                }
            });
            // Auto-scroll runs only when there is more than one page, so the single placeholder
            // page stays paused.
            if (adList.size() > 1) {
                hhBannerView.start();
            } else {
                hhBannerView.pause();
            }
            // 分类
            ArrayList<MainClazzModel> mainClazzList = model.getClass_list();
            int width = HHScreenUtils.getScreenWidth(getPageContext());
            int indexHeight = HHDensityUtils.dip2px(getPageContext(), 15);
            int clazzHeight;
            // More than four categories get two rows of height; four or fewer get one. For a 1080
            // px screen at 3x density, 15 dp is 45 px, so two rows give 432 - 45 = 387 px and one
            // row gives 387 / 2 = 193 px.
            if (mainClazzList != null && mainClazzList.size() > 4) {
                clazzHeight = width * 2 / 5 - indexHeight;
            } else {
                clazzHeight = (width * 2 / 5 - indexHeight) / 2;
            }
            clazzViewpager.setLayoutParams(new LinearLayout.LayoutParams(width, clazzHeight));

            // No categories hides the whole category block. Otherwise the dot indicator appears
            // only when the categories need more than one page of eight.
            if (mainClazzList == null || mainClazzList.size() == 0) {
                mainClazzLayout.setVisibility(View.GONE);
            } else {
                if (mainClazzList.size() <= maxCount) {
                    clazzCircleView.setVisibility(View.GONE);
                } else {
                    clazzCircleView.removeAllViews();
                    clazzCircleView.addChild((mainClazzList.size() + maxCount - 1) / maxCount);
                    clazzCircleView.setVisibility(View.VISIBLE);
                }
                // Keeps the indicator's selected dot in step with the pager's current page.
                clazzViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int posi) {
                        clazzCircleView.setSelectPosition(posi);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
            // A null list is replaced by an empty one so the pager always gets an adapter.
            // Category taps go to onItemlick.
            clazzViewpager.setAdapter(new MainClazzAdapter(mainClazzList == null ? new ArrayList<MainClazzModel>() : mainClazzList, getPageContext()).setOnItemClickListener(this));
            // 滚动新闻
            List<String> newsList = new ArrayList<>();
            // With no news, the marquee shows a single R.string.no_news line instead of staying
            // empty.
            if (model.getNews_list() == null || model.getNews_list().size() == 0) {
                newsList.add(getString(R.string.no_news));
            } else {
                // As with the adverts, model here is the NewsItemModel, not the field.
                for (NewsItemModel model : model.getNews_list()) {
                    newsList.add(model.getNews_title());
                }
            }
            newsMarqueeView.startWithList(newsList);
            newsMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onNoticeItemClick(View view, int posi) {
                    // At position 0 the placeholder text shows a toast instead of indexing an
                    // empty news_list. A real first headline whose text equals that string is
                    // handled the same way. Every other position maps straight to the same index
                    // in news_list.
                    if (posi == 0) {
                        if (getString(R.string.no_news).equals(newsList.get(posi))) {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.no_news));
                        } else {
                            newsClickListener(model.getNews_list().get(posi));
                        }
                    } else {
                        newsClickListener(model.getNews_list().get(posi));
                    }
                }
            });
            // 设置顶部三个图标显示样式
            int leftHeight = (width - HHDensityUtils.dip2px(getPageContext(), 1)) / 4;
            int rightHeight = (leftHeight - HHDensityUtils.dip2px(getPageContext(), 1)) / 2;
            LinearLayout.LayoutParams leftLl = new LinearLayout.LayoutParams(leftHeight * 2, leftHeight);
            LinearLayout.LayoutParams rightLl = new LinearLayout.LayoutParams(leftHeight * 2, rightHeight);
            leftImageView.setLayoutParams(leftLl);
            topImageView.setLayoutParams(rightLl);
            bottomImageView.setLayoutParams(rightLl);
            // activity_type "1", "2" and "3" fill the left, top and bottom images. Each uses its
            // own drawable both while loading and on error, and other types are ignored.
            for (MainPointModel pointModel : model.getActivity_photo_list()) {
                switch (pointModel.getActivity_type()) {
                    case "1":
                        Glide.with(getPageContext()).load(pointModel.getBig_img()).placeholder(R.drawable.main_left).error(R.drawable.main_left).override(leftHeight * 2, leftHeight).into(leftImageView);
                        break;
                    case "2":
                        Glide.with(getPageContext()).load(pointModel.getBig_img()).placeholder(R.drawable.main_top).error(R.drawable.main_top).override(leftHeight * 2, rightHeight).into(topImageView);
                        break;
                    case "3":
                        Glide.with(getPageContext()).load(pointModel.getBig_img()).placeholder(R.drawable.main_bottom).error(R.drawable.main_bottom).override(leftHeight * 2, rightHeight).into(bottomImageView);
                        break;
                    default:
                        break;
                }
            }

            // Star levels 1 to 5 map to indexes 0 to 4. For example, level "3" gives index 2.
            int[] shopGrades = {R.drawable.shop_grad1e, R.drawable.shop_grade2, R.drawable.shop_grade3, R.drawable.shop_grade4, R.drawable.shop_grade5};
            // Cleared first so a reload replaces the merchant rows instead of adding to them.
            shopLayout.removeAllViews();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int mag = HHDensityUtils.dip2px(getPageContext(), 1);
            // The 1 dp bottom margin leaves a thin gap between rows.
            ll.setMargins(0, 0, 0, mag);
            for (MerchantModel shopModel : model.getMerchant_list()) {
                // One listener per merchant serves both the row and its call button;
                // OnSingleClickListener tells them apart by view id.
                OnSingleClickListener listener = new OnSingleClickListener(shopModel);
                View view = View.inflate(getContext(), R.layout.item_shop, null);
                int grade = TurnsUtils.getInt(shopModel.getStar_level(), 0);
                ImageView imageView = HHViewHelper.getViewByID(view, R.id.img_shop);
                TextView titleTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_title);
                ImageView gradeImageView = HHViewHelper.getViewByID(view, R.id.img_shop_grade);
                TextView sellTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_sell);
                TextView youhuiTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_you);
                TextView addressTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_address);
                TextView distanceTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_dis);
                ImageView callImageView = HHViewHelper.getViewByID(view, R.id.img_shop_call);

                // Level 0 hides the grade image. The Math.max below keeps the index at 0 in that
                // case so the array lookup still works.
                if (grade == 0) {
                    gradeImageView.setVisibility(View.GONE);
                } else {
                    gradeImageView.setVisibility(View.VISIBLE);
                }
                grade = Math.max(grade - 1, 0);
                gradeImageView.setImageResource(shopGrades[grade]);

                view.setOnClickListener(listener);
                callImageView.setOnClickListener(listener);

                Glide.with(getContext()).load(shopModel.getHead_img()).override(width, width).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(imageView);
                titleTextView.setText(shopModel.getNick_name());
                sellTextView.setText(String.format(getContext().getString(R.string.main_sell), shopModel.getBusiness_major()));
                addressTextView.setText(String.format(getContext().getString(R.string.main_address), shopModel.getAddress_detail()));
                // The discount line is built as HTML from the full-limit and reduce prices, then
                // shown only when is_discount is "1".
                Spanned youhuiSpanned = Html.fromHtml(String.format(getContext().getString(R.string.main_you), shopModel.getFulllimit_prcie(), shopModel.getReduce_prcie()));
                youhuiTextView.setText(youhuiSpanned);
                distanceTextView.setText(String.format(getContext().getString(R.string.main_distance), shopModel.getDistance()));
                if ("1".equals(shopModel.getIs_discount())) {
                    youhuiTextView.setVisibility(View.VISIBLE);
                } else {
                    youhuiTextView.setVisibility(View.GONE);
                }
                shopLayout.addView(view, ll);
            }
            // Asks the outer container to lay out again after the merchant rows have been added.
            getBaseContainerLayout().requestLayout();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The three promo images each require login. A logged-in user goes to the mall,
            // sign-in or fortune wheel screen; anyone else goes to LoginActivity.
            case R.id.img_main_left:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    intent.setClass(getPageContext(), MallMainActivity.class);
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.img_main_top:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), SignInActivity.class);
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.img_main_bottom:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    intent.setClass(getPageContext(), FortuneWheelActivity.class);
                } else {
                    intent = new Intent(getPageContext(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            // Opens the city picker in choose mode; its result comes back under TO_GET_CITY.
            case R.id.hh_tv_top_back:
                // 切换城市
                intent.setClass(getPageContext(), ChooseCityActivity.class);
                intent.putExtra("is_choose", true);
                startActivityForResult(intent, TO_GET_CITY);
                break;
            case R.id.hh_tv_top_title:
                // 切换类型
                intent.setClass(getPageContext(), ShopTypeActivity.class);
                startActivityForResult(intent, TO_GET_TYPE);
                break;
            case R.id.hh_tv_top_more:
                // 进行搜索
                intent.setClass(getPageContext(), BaseKeyWorldActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, TO_GET_KEY);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same path as a first load; the spinner is cleared in processHandlerMsg whatever the
        // result.
        onPageLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A new city updates the field, MainActivity and the title bar, then reloads. Here
                // the city is passed to MainActivity.updateCityInfo, while a new type below is
                // also saved through UserInfoUtils.saveMerchantInfo.
                case TO_GET_CITY:// 选择城市之后
                    String cityName = data.getStringExtra("city_name");
                    city_id = data.getStringExtra("city_id");
                    MainActivity.getInstance().updateCityInfo(city_id, cityName);
                    HHFragDefaulTopManager manager = (HHFragDefaulTopManager) getAvalibleTopManager();
                    manager.getBackTextView().setText(cityName);
                    getData();
                    break;
                // A new type updates storage, MainActivity and the page title before reloading.
                case TO_GET_TYPE:// 选择类型
                    String typeName = data.getStringExtra("name");
                    merchant_type_id = data.getStringExtra("id");
                    UserInfoUtils.saveMerchantInfo(getPageContext(), merchant_type_id, typeName);
                    MainActivity.getInstance().updateMerchantInfo(merchant_type_id, typeName);
                    setPageTitle(typeName);
                    getData();
                    break;
                // The search keyword opens the shop list filtered by that keyword and the current
                // merchant type.
                case TO_GET_KEY:
                    String key = data.getStringExtra("key");
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), ShopListActivity.class);
                    intent.putExtra("keyWord", key);
                    intent.putExtra("type", merchant_type_id);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 跳转到分类列表
     */
    @Override
    public void onItemlick(MainClazzModel model) {
        // Dispatches on merchant_class_type: "1" goods, "2" used cars, "3" used parts, "4"
        // logistics, "5" ZhaoPinActivity, and any other value does nothing.
        switch (model.getMerchant_class_type()) {
            case "1":// 商品
                // jump_type "1" opens GoodsClassActivity, any other value opens GoodsTypeActivity.
                // Both get the same title, type id, class id and jump_type extras.
                if ("1".equals(model.getJump_type())) {
                    Intent intent = new Intent(getPageContext(), GoodsClassActivity.class);
                    intent.putExtra("title", model.getMerchant_class_name());
                    intent.putExtra("merchant_type_id", merchant_type_id);
                    intent.putExtra("merchant_class_id", model.getMerchant_class_id());
                    intent.putExtra("jump_type", model.getJump_type());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), GoodsTypeActivity.class);
                    intent.putExtra("title", model.getMerchant_class_name());
                    intent.putExtra("merchant_type_id", merchant_type_id);
                    intent.putExtra("merchant_class_id", model.getMerchant_class_id());
                    intent.putExtra("jump_type", model.getJump_type());
                    startActivity(intent);
                }
                break;
            case "2": //二手车
                // The intent declared in this case is in scope for the whole switch, so the later
                // cases assign to it rather than declare their own.
                Intent intent = new Intent(getPageContext(), UsedCarListActivity.class);
                intent.putExtra("merchant_type_id", merchant_type_id);
                startActivity(intent);
                break;
            case "3"://二手件
                intent = new Intent(getPageContext(), UsedPartListActivity.class);
                intent.putExtra("merchant_type_id", merchant_type_id);
                startActivity(intent);
                break;
            case "4"://同城流转
                intent = new Intent(getPageContext(), LogisticsClassListActivity.class);
                startActivity(intent);
                break;
            case "5"://招聘
                intent = new Intent(getPageContext(), ZhaoPinActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Click handler bound to one merchant row, used for both the row and its call button. The
     * no-argument constructor leaves shopModel null.
     */
    private class OnSingleClickListener implements View.OnClickListener {

        private MerchantModel shopModel;

        public OnSingleClickListener() {
        }


        public OnSingleClickListener(MerchantModel shopModel) {
            this.shopModel = shopModel;
        }

        @Override
        public void onClick(View v) {
            // The call button needs login: a logged-in user gets the call flow, anyone else goes
            // to LoginActivity. A tap anywhere else on the row opens the shop detail page.
            if (v.getId() == R.id.img_shop_call) {
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Contact numbers are comma-separated. "a,b" gives two entries and a string
                    // with no comma gives one, which is also how an empty string ends up as a
                    // single empty entry.
                    final String[] calls = shopModel.getContact_number().split("\\,");
                    // A single number goes straight to the confirm dialog; several numbers first
                    // show a picker.
                    if (calls.length <= 1) {
                        DialogUtils.showOptionDialog(getPageContext(), String.format(getString(R.string.sure_to_call), calls[0]), new HHDialogListener() {
                            @Override
                            public void onClick(Dialog hhDialog, View hhView) {
                                // The listener is registered before the call starts so the call's
                                // state changes are caught.
                                initTelephonyManager();

                                // The callback receives "cancel" or a call time. "cancel" stops
                                // listening; any other value is reported through addCall with the
                                // dialled number and the merchant's user id.
                                phoneListener.callBack(new BaseCallBack() {
                                    @Override
                                    public void callBack(String time) {
                                        if ("cancel".equals(time)) {
                                            cancelTelephonyManager();
                                        } else {
                                            addCall(calls[0], shopModel.getUser_id(), time);
                                        }
                                    }
                                });
                                // ACTION_CALL dials immediately rather than opening the dialler,
                                // which on Android needs the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + calls[0]));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                hhDialog.dismiss();
                            }
                        }, new HHDialogListener() {
                            @Override
                            public void onClick(Dialog hhDialog, View hhView) {
                                hhDialog.dismiss();
                            }
                        }, true);
                    } else {
                        // The chosen index posi selects the number for the confirm text, the call
                        // and the report, so all three use the same entry.
                        DialogUtils.showOperDialog(getPageContext(), calls, new ItemClickListener() {
                            @Override
                            public void onItemClick(final int posi) {
                                DialogUtils.showOptionDialog(getPageContext(), String.format(getString(R.string.sure_to_call), calls[posi]), new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog hhDialog, View hhView) {
                                        initTelephonyManager();

                                        phoneListener.callBack(new BaseCallBack() {
                                            @Override
                                            public void callBack(String time) {
                                                if ("cancel".equals(time)) {
                                                    cancelTelephonyManager();
                                                } else {
                                                    addCall(calls[posi], shopModel.getUser_id(), time);
                                                }

                                            }
                                        });
                                        Intent intent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + calls[posi]));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        hhDialog.dismiss();
                                    }
                                }, new HHDialogListener() {
                                    @Override
                                    public void onClick(Dialog hhDialog, View hhView) {
                                        hhDialog.dismiss();
                                    }
                                }, true);
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(getPageContext(), ShopDetailActivity.class);
                // The merchant's user_id is what ShopDetailActivity receives as its id.
                intent.putExtra("id", shopModel.getUser_id());
                startActivity(intent);
            }
        }
    }


    /**
     * 电话管理
     */
    private void initTelephonyManager() {
        // Registers only when no manager is held, so repeated calls do not add the listener twice.
        // cancelTelephonyManager resets the field so the next call registers again.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 取消电话管理
     */
    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            // LISTEN_NONE stops call-state callbacks; nulling the manager lets
            // initTelephonyManager register afresh next time.
            telephonyManager.listen(phoneListener,
                    PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * 增加呼叫次数
     *
     * @param callNum     电话号码
     * @param shopId      商铺ID
     * @param callingTime 通话时间
     */
    private void addCall(final String callNum, final String shopId,
                         final String callingTime) {
        loading = true;
        // The report is a network call, so it runs on a worker thread. The phone listener is
        // released on the calling thread before the report is sent.
        cancelTelephonyManager();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The caller's user id is read on the worker thread at send time and sent with the
                // number, merchant id and call time.
                String userId = UserInfoUtils.getUserID(getPageContext());
                ShopDataManger.addCall(callNum, shopId, userId,
                        callingTime);
            }
        }).start();
    }

    private boolean first = true;
    private boolean loading = false;

    @Override
    public void processHandlerMsg(Message msg) {
        // GET_DATA carries the response code in arg1. ERROR_MESSAGE carries a text in msg.obj that
        // is shown as a toast.
        switch (msg.what) {
            case GET_DATA:
                switch (msg.arg1) {
                    // -1 marks the load as failed, 100 marks success and fills the views from
                    // model, and any other code counts as no data.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:// 成功获取数据
                        changeLoadState(HHLoadState.SUCCESS);
                        setValueByModel();
                        break;

                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                // Stops the pull-to-refresh spinner whatever the result.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case HandlerUtils.ERROR_MESSAGE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
        }
    }

    private IntentFilter mIntentFilter;
    private LocalBroadcastManager manager;
    private MyLocationBroadcastReceiver receiver;

    // 注册广播
    private void registerReceiver() {
        // Listens on the local broadcast bus for the "change" action; registration happens in
        // initOnCreate and removal in onDestroy.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("change");
        receiver = new MyLocationBroadcastReceiver();
        manager = LocalBroadcastManager.getInstance(getPageContext());
        manager.registerReceiver(receiver, mIntentFilter);
    }

    // 销毁广播
    private void unregisterReceiver() {
        // 取消注册广播
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }

    /**
     * Handles "change" by re-reading stored user info, pushing it to MainActivity, updating the
     * title and city text, and reloading.
     */
    private class MyLocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            userInfoParam = UserInfoUtils.getAllUserInfoParam(getPageContext());
            MainActivity.getInstance().setUserInfo(userInfoParam);
            city_id = userInfoParam.getCityId();
            merchant_type_id = userInfoParam.getMerchantTypeId();
            // An empty stored type falls back to "0" with the R.string.all title, unlike
            // initOnCreate's "5".
            if (TextUtils.isEmpty(merchant_type_id)) {
                merchant_type_id = "0";
                setPageTitle(R.string.all);
            } else {
                setPageTitle(userInfoParam.getMerchantType());
            }
            HHFragDefaulTopManager manager = (HHFragDefaulTopManager) getAvalibleTopManager();
            manager.getBackTextView().setText(userInfoParam.getCityName());
            onPageLoad();
        }
    }
}

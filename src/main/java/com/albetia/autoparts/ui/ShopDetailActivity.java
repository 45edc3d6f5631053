/*
 * Shows a merchant's detail page. getData fetches the shop record on a worker thread, and
 * setValueByModel then fills the header gallery, grade, counters, phone numbers, comment rows and
 * image/video tabs from the parsed model. Praise, collect, share, call logging and payment order
 * creation also run on worker threads. Each one posts a Message whose what code routes it in
 * processHandlerMsg, where the shared loading flag is cleared and the model and views are updated.
 * The model field is written by getData's thread and read by nearly every handler, so the views
 * and clicks assume a load has finished. Before dialing, a call-state listener is registered; it
 * is removed when the call is cancelled or its log request completes.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.adapter.ShopTopImgAdapter;
import com.albetia.autoparts.adapter.TableFragmentAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.fragment.ShopImgFragment;
import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.autoparts.imp.CountClickListener;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.model.ShopDetailModel;
import com.albetia.autoparts.model.ShopGrallyModel;
import com.albetia.autoparts.ui.rong.FriendValidation;
import com.albetia.autoparts.ui.rong.JuBaoActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.version.ImagePagerTask;
import com.albetia.autoparts.view.CommentItemView;
import com.albetia.autoparts.view.GlideCircleTransform;
import com.albetia.autoparts.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.huilian365.autoparts.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家详情页
 */
public class ShopDetailActivity extends HHShareActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Header gallery pager; setValueByModel sizes it to the full screen width with half that
     * height.
     */
    private ViewPager viewPager;
    /**
     * Dot indicator for the gallery. It gets one child per image, but only when there is more than
     * one image.
     */
    private HHSelectCircleView circleView;
    private TextView titleTextView, priseTextView, youhuiTextView, seeTextView,
            callTextView, allCallTextView, addressTextView, quanjingTextView, toHearTextView,
            disTextView, sellTextView, fanweiTextView, infoTextView,
            payNowTextView,
            collectTextView, addFriendTextView,
            msgTextView, shopCommentTextView,
            moreTextView;
    /**
     * Shows one of five grade drawables chosen from the model's star level.
     */
    private ImageView gradeImageView;
    /**
     * One ImageView per gallery image. The list is handed to the gallery adapter together with
     * pagerTask in the multi-image branch.
     */
    private List<ImageView> imageViewList;
    /**
     * Auto-advance task for the header gallery. It is cancelled on pause, on touch down or move
     * and before a rebuild, and restarted on resume, touch up or cancel, and at the end of
     * setValueByModel.
     */
    private ImagePagerTask pagerTask;
    private LinearLayout commentLayout;
    /**
     * Parsed shop record. It is assigned on getData's worker thread before GET_DATA is posted,
     * then read by setValueByModel, the click handlers and processHandlerMsg.
     */
    private ShopDetailModel model;
    /**
     * Message what codes. Each worker thread tags its result with one of these, and
     * processHandlerMsg switches on them to pick the update to apply.
     */
    private final int GET_DATA = 1, PRAISE = 2, COLLECT = 3, SHARE = 4, CALL = 5, TEL = 6, PAY = 7;
    private LinearLayout bottomLayout;
    private RelativeLayout moreLayout;
    private TabLayout tabLayout;
    private ViewPager tabViewPager;
    /**
     * A non-null value means the call-state listener is registered. initTelephonyManager and
     * cancelTelephonyManager both test it, so listen is attached or detached only once per dial.
     */
    private TelephonyManager telephonyManager;
    private PhoneUtils phoneListener;
    /**
     * Id of the shop owner. It is kept across recreation through the saved state bundle and
     * refreshed from the model in setValueByModel.
     */
    private String userid;
    /**
     * Number last passed to the dialer, saved in onSaveInstanceState together with userid.
     */
    private String callNum;
    private long callTime, firstCallTime;
    /**
     * loading is set before a request thread starts and cleared in processHandlerMsg for every
     * message, so praise, collect, pay and share ignore taps while a request is pending. share is
     * set when the share window opens, so onResume knows to dismiss the leftover progress dialog.
     */
    private boolean loading = false, isCall = false, share = false;


    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Only the owner id and the dialed number come back from the bundle. The model is not
        // saved, so the page depends on a fresh load.
        if (savedInstanceBundle != null) {
            userid = savedInstanceBundle.getString("userid");
            callNum = savedInstanceBundle.getString("callNum");
        }

    }

    @Override
    public void onPageLoad() {
        // The fetch is asynchronous; its result reaches processHandlerMsg as a GET_DATA message.
        getData();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.shop_detail);
        return false;
    }

    /**
     * Lazily gets the telephony service and attaches the PhoneUtils singleton for call-state
     * changes. Because of the null guard, confirming a call twice before the first one finishes
     * registers the listener once.
     */
    private void initTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            // LISTEN_NONE detaches the singleton listener. Nulling the manager lets the next
            // initTelephonyManager register again for a later call.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    @Override
    public View initView() {
        // Binds every view reference. initListeners and setValueByModel dereference these fields,
        // so this must run first.
        View view = View.inflate(getPageContext(), R.layout.activity_shop_detail, null);
        viewPager = getViewByID(view, R.id.viewpager);
        circleView = getViewByID(view, R.id.scv_view_posi);
        titleTextView = getViewByID(view, R.id.tv_shop_name);
        gradeImageView = getViewByID(view, R.id.img_shop_grade);
        priseTextView = getViewByID(view, R.id.tv_shop_praise);
        youhuiTextView = getViewByID(view, R.id.id_shop_you);
        seeTextView = getViewByID(view, R.id.text_shop_see);
        callTextView = getViewByID(view, R.id.tv_shop_call);
        allCallTextView = getViewByID(view, R.id.tv_shop_call_all);
        addressTextView = getViewByID(view, R.id.tv_shop_address);
        quanjingTextView = getViewByID(view, R.id.tv_shop_quan);
        toHearTextView = getViewByID(view, R.id.tv_shop_to_hear);
        disTextView = getViewByID(view, R.id.tv_shop_dis);
        sellTextView = getViewByID(view, R.id.tv_shop_sell);
        fanweiTextView = getViewByID(view, R.id.tv_shop_sell_all);
        infoTextView = getViewByID(view, R.id.tv_shop_info);
        payNowTextView = getViewByID(view, R.id.tv_shop_pay_right_now);
        collectTextView = getViewByID(view, R.id.tv_shop_collect);
        addFriendTextView = getViewByID(view, R.id.tv_shop_add_friend);
        msgTextView = getViewByID(view, R.id.tv_shop_msg);
        shopCommentTextView = getViewByID(view, R.id.tv_shop_comment);
        commentLayout = getViewByID(view, R.id.ll_shop_comment);
        tabLayout = getViewByID(view, R.id.sliding_tabs);
        tabViewPager = getViewByID(view, R.id.viewpager_tb);
        moreTextView = getViewByID(view, R.id.tv_shop_more_img);
        moreLayout = getViewByID(view, R.id.rl_shop_detail_comment);
        bottomLayout = getViewByID(view, R.id.ll_shop_bottom);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //分享回调
        if (share) {
            share = false;
            HHTipUtils.getInstance().dismissProgressDialog();
        }
        // Repeats the visibility rules from setValueByModel so they follow a login change made in
        // another screen. The bottom action bar is hidden when the viewer owns the shop, and the
        // add-friend button is hidden when is_follow is "2" or "3".
        if (bottomLayout != null) {
            if (model.getUser_id().equals(UserInfoUtils.getUserId(getPageContext()))) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        if (addFriendTextView != null) {
            if ("2".equals(model.getIs_follow()) || "3".equals(model.getIs_follow())) {
                addFriendTextView.setVisibility(View.GONE);
            } else {
                addFriendTextView.setVisibility(View.VISIBLE);
            }
        }
        // Resumes the gallery auto-advance that onPause cancelled.
        if (pagerTask != null) {
            pagerTask.startChange();
        }
    }

    @Override
    public void initValues() {
        // Every value shown here comes from model, so the fetch in getData must already have
        // completed.
        setValueByModel();
    }

    @Override
    public void initListeners() {
        // Each clickable control below reports to this activity's onClick, which switches on the
        // view id. The top bar share button is wired separately in setValueByModel.
        quanjingTextView.setOnClickListener(this);
        toHearTextView.setOnClickListener(this);
        priseTextView.setOnClickListener(this);
        payNowTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        addFriendTextView.setOnClickListener(this);
        msgTextView.setOnClickListener(this);
        callTextView.setOnClickListener(this);
        allCallTextView.setOnClickListener(this);
        // The tabs and the tab pager drive each other: onTabSelected moves the pager, and
        // onPageSelected selects the matching tab.
        tabLayout.addOnTabSelectedListener(this);
        tabViewPager.addOnPageChangeListener(this);
        moreTextView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pagerTask != null) {
            // Stops the gallery from auto-advancing while the page is not in the foreground.
            pagerTask.cancelTask();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the call-state listener first so the singleton does not keep reporting to this
        // destroyed activity.
        cancelTelephonyManager();
        super.onDestroy();
        if (pagerTask != null) {
            pagerTask.cancelTask();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to the restored userid when no model has loaded yet, so the id survives two
        // recreations in a row.
        outState.putString("userid", model != null ? model.getUser_id() : userid);
        outState.putString("callNum", callNum);
    }

    private void getData() {
        // Runs the shop request off the main thread. The result is posted as GET_DATA with arg1
        // set to the response code and obj set to the server's msg text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The shop id arrives as the "id" extra of the launching intent.
                String id = getIntent().getStringExtra("id");
                String userID = UserInfoUtils.getUserID(getPageContext());
                // A missing login is sent to the server as user "0".
                if (TextUtils.isEmpty(userID)) {
                    userID = "0";
                }
                // The user's stored la and lo values are sent with the shop id and user id in the
                // request.
                String userla = UserInfoUtils.getUserInfo(getPageContext(), "la");
                String userlo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
                String result = ShopDataManger.getShopInfo(id, userID, userla, userlo);
                // The model is parsed and stored before the message is posted, so the handler side
                // sees it once GET_DATA arrives.
                model = HHModelUtils.getModel("code", "result", ShopDetailModel.class, result, true);
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = GET_DATA;
                // No msg text is read when the code is -1. Only the 101 branch in
                // processHandlerMsg dereferences obj, and for that code it has been set here.
                if (code != -1) {
                    msg.obj = JsonParse.getParamInfo(result, "msg");
                }
                // The code decides the load state in processHandlerMsg: -1 is FAILED, 100 is
                // SUCCESS, 101 is NODATA with the server text, and any other code is plain NODATA.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    private void setValueByModel() {
        // Keeps userid in step with the loaded model so onSaveInstanceState stores the current
        // owner.
        userid = model.getUser_id();
        if (bottomLayout != null) {
            if (model.getUser_id().equals(UserInfoUtils.getUserId(getPageContext()))) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        if (addFriendTextView != null) {
            if ("2".equals(model.getIs_follow()) || "3".equals(model.getIs_follow())) {
                addFriendTextView.setVisibility(View.GONE);
            } else {
                addFriendTextView.setVisibility(View.VISIBLE);
            }
        }
        // Turns the top bar's right text view into the share button: the share count sits under a
        // share icon, in white 12sp text. Its clicks go to this activity, and the hh_tv_top_more
        // case in onClick opens the share window.
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        // pad is 10dp in pixels. It is used as horizontal padding, halved for the drawable gap,
        // and reused as the tab divider padding.
        int pad = HHDensityUtils.dip2px(getPageContext(), 10);
        manager.getMoreTextView().setText(model.getShare_count());
        manager.getMoreTextView().setTextSize(12);
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_share, 0, 0);
        manager.getMoreTextView().setCompoundDrawablePadding(pad / 2);
        manager.getMoreTextView().setTextColor(0xffffffff);
        manager.getMoreTextView().setPadding(pad, 0, pad, 0);
        manager.getMoreTextView().setOnClickListener(this);
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        //设置宽高比为2:1
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));
        // setValueByModel can run more than once, so the previous timer is stopped. Without this,
        // two tasks would drive the same pager.
        if (pagerTask != null) {
            pagerTask.cancelTask();
            pagerTask = null;
        }
        // The task is built with the gallery size as it is before the empty branch below adds its
        // blank placeholder.
        pagerTask = new ImagePagerTask(model.getMerchant_gallery_list().size(), viewPager);
        if (model.getMerchant_gallery_list() != null && model.getMerchant_gallery_list().size() != 0) {
            // With a single image there are no dots to show, and the adapter gets neither the task
            // nor an ImageView list.
            if (model.getMerchant_gallery_list().size() <= 1) {
                circleView.setVisibility(View.GONE);
                viewPager.setAdapter(new ShopTopImgAdapter(model.getMerchant_gallery_list(), getPageContext(), null,
                        null));
            } else {
                circleView.removeAllViews();
                // One dot per image. Old dots are removed first so a rebuild does not double them.
                circleView.addChild(model.getMerchant_gallery_list().size());
                circleView.setVisibility(View.VISIBLE);
                // Auto-scroll pauses while a finger is down or moving and restarts on ACTION_UP
                // or ACTION_CANCEL. Returning false leaves
                // the swipe to the ViewPager.
                viewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE:
                                if (pagerTask != null) {
                                    pagerTask.cancelTask();
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                if (pagerTask != null) {
                                    pagerTask.startChange();
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // 设置循环指示点
                        int svSize = model.getMerchant_gallery_list().size();
                        int svPager = position;
                        // Java's % keeps the sign of the dividend, so a negative remainder is
                        // shifted into range. For example, with 3 images, position 7 gives 7 % 3 =
                        // 1, the second dot, and a remainder of -1 would become -1 + 3 = 2.
                        int ret = svPager % svSize;
                        if (ret < 0) {
                            ret = ret + model.getMerchant_gallery_list().size();
                        }
                        circleView.setSelectPosition(ret);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // 设置viewpager的adapter
                imageViewList = new ArrayList<>();
                // The list length matches the gallery size exactly; the adapter receives it along
                // with pagerTask.
                for (int i = 0; i < model.getMerchant_gallery_list().size(); i++) {
                    ImageView imageView = new ImageView(getPageContext());
                    imageViewList.add(imageView);
                }
                viewPager.setAdapter(new ShopTopImgAdapter(model.getMerchant_gallery_list(), getPageContext(), pagerTask,
                        imageViewList));
            }
        } else {
            //设置一张空图片
            ShopGrallyModel grallyModel = new ShopGrallyModel();
            // With no images, one blank ShopGrallyModel is appended to the model's own list, so
            // the adapter still has a single page to show. Afterwards the gallery list is no
            // longer empty.
            model.getMerchant_gallery_list().add(grallyModel);
            viewPager.setAdapter(new ShopTopImgAdapter(model.getMerchant_gallery_list(), getPageContext(), null,
                    null));
        }

        // Starts auto-advance in every branch, including the single-image and placeholder cases.
        pagerTask.startChange();
        // Five grade drawables, indexed 0 to 4 by star level minus one.
        int garde[] = new int[]{R.drawable.shop_grad1e, R.drawable.shop_grade2, R.drawable.shop_grade3,
                R.drawable.shop_grade4, R.drawable.shop_grade5};
        titleTextView.setText(model.getNick_name());
        TextPaint tp = titleTextView.getPaint();
        // Draws the shop name in fake bold through its paint.
        tp.setFakeBoldText(true);
        // star_level is parsed with 1 as the fallback. Level 0 hides the badge, but index 0 is
        // still set. For example, level 3 gives max(3 - 1, 0) = 2, the third drawable.
        int grade = TurnsUtils.getInt(model.getStar_level(), 1);
        if (grade == 0) {
            gradeImageView.setVisibility(View.INVISIBLE);
        }
        grade = Math.max(grade - 1, 0);
        gradeImageView.setImageResource(garde[grade]);
        priseTextView.setText(model.getPraise_count());
        // An is_praise value of "1" picks the highlighted icon; the PRAISE handler reapplies the
        // same rule after a toggle.
        priseTextView.setCompoundDrawablesWithIntrinsicBounds("1".equals(model.getIs_praise()) ? R.drawable.shop_praise_click
                : R.drawable.shop_praise, 0, 0, 0);
        collectTextView.setText(model.getCollect_count());
        collectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                "1".equals(model.getIs_collect()) ? R.drawable.shop_b_collected : R.drawable.shop_b_collect, 0, 0);

        // Fills the full-limit and reduce amounts into an HTML string resource and renders it with
        // Html.fromHtml. The text is only shown when is_discount is "1".
        String youhui = String.format(getString(R.string.main_you), model.getFull_limit_prcie(), model.getReduce_prcie());
        Spanned youhuiSpanned = Html.fromHtml(youhui);
        youhuiTextView.setText(youhuiSpanned);
        if ("1".equals(model.getIs_discount())) {
            youhuiTextView.setVisibility(View.VISIBLE);
        } else {
            youhuiTextView.setVisibility(View.GONE);
        }
        seeTextView.setText(model.getVisit_count());
        // contact_number holds comma-separated numbers. "A,B" shows only A here, while a value
        // with no comma is shown whole.
        String[] calls = model.getContact_number().split("\\,");
        if (calls.length <= 1) {
            callTextView.setText(model.getContact_number());
        } else {
            callTextView.setText(calls[0]);
        }
        // The dial count goes into a format string; the CALL handler refreshes it after each
        // logged call.
        allCallTextView.setText(String.format(getString(R.string.call_count), model.getDial_count()));
        addressTextView.setText(model.getAddress_detail());
        disTextView.setText(model.getDistance());
        sellTextView.setText(model.getBusiness_major());
        fanweiTextView.setText(model.getBusiness_range());
        infoTextView.setText(model.getCompany_details());
        shopCommentTextView.setText(String.format(getString(R.string.shop_comment), model.getComment_count()));
        //评论内容
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int ma = HHDensityUtils.dip2px(getPageContext(), 1);
        ll.setMargins(0, 0, 0, ma);
        for (ShopCommentListModel commentModel : model.getMerchant_comment_list()) {
            // Each row's report button gets its own listener bound to that comment, so reporting
            // sends that comment's id.
            OnSingleClickListener listener = new OnSingleClickListener(commentModel);
            View view = View.inflate(getPageContext(), R.layout.item_shop_comment, null);
            ImageView userHeadImageView = HHViewHelper.getViewByID(view, R.id.img_comment_user);
            RatingBar bar = HHViewHelper.getViewByID(view, R.id.rat_shop_comment);
            TextView userNameTextView = HHViewHelper.getViewByID(view, R.id.tv_comment_nick_name);
            TextView contenTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_comment_contnt);
            MultiImageView mMultiImageView = HHViewHelper.getViewByID(view, R.id.mtimg_topic_comment);
            TextView timeTextView = HHViewHelper.getViewByID(view, R.id.tv_shop_comment_time);
            TextView reportTextView = HHViewHelper.getViewByID(view, R.id.tv_comment_jubao);
            TextView huifuTextView = HHViewHelper.getViewByID(view, R.id.tv_comment_huifu);
            CommentItemView secondLayout = HHViewHelper.getViewByID(view, R.id.ctv_shop_comment);
            //comment 隐藏回复内容
            secondLayout.setVisibility(View.GONE);
            // Hides the reply button as well as the reply area.
            huifuTextView.setVisibility(View.GONE);
            reportTextView.setOnClickListener(listener);
            // Removes any compound drawable from the report button, leaving only its text.
            reportTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // The avatar is cropped to a circle, and the default head image is used both while
            // loading and on error.
            Glide.with(getPageContext()).load(commentModel.getHead_img()).error(R.drawable.default_tou).placeholder(R.drawable.default_tou)
                    .transform(new GlideCircleTransform(getPageContext())).into(userHeadImageView);
            userNameTextView.setText(commentModel.getNick_name());
            // The score is parsed as a float with 1.0 as the fallback.
            bar.setRating(TurnsUtils.getFloat(commentModel.getScore(), 1.0f));
            contenTextView.setText(commentModel.getContent());
            if (commentModel.getComment_gallery_list().size() > 0) {
                mMultiImageView.setVisibility(View.VISIBLE);
                // 评论图片区域宽度：屏幕宽度减去20dp
                int commentImgwidth = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20));
                mMultiImageView.setList(commentModel.getComment_gallery_list(), commentImgwidth);
            } else {
                mMultiImageView.setVisibility(View.GONE);
            }
            timeTextView.setText(commentModel.getAdd_time());
            commentLayout.addView(view, ll);
        }
        //------------------------------图片 视频------------------------------------
        View imgView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView imgTextView = HHViewHelper.getViewByID(imgView, R.id.tv_tab);
        imgTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_img, 0, 0, 0);
        imgTextView.setText(R.string.shop_img);

        View vedioView = View.inflate(getPageContext(), R.layout.item_table, null);
        TextView videoTextView = HHViewHelper.getViewByID(vedioView, R.id.tv_tab);
        videoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_shop_video, 0, 0, 0);
        videoTextView.setText(R.string.shop_vedio);

        imgTextView.setFocusable(true);
        if (model.getMerchant_img_list().size() > 0 || model.getMerchant_video_list().size() > 0) {
            // Fits one row of three thumbnails plus room below. For example, a 1080 px screen at
            // density 3 gives (1080 - 96) / 3 + 60 = 388 px. width is the screen width measured
            // earlier; without any media, the pager keeps its layout height.
            int height = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 32)) / 3 + HHDensityUtils.dip2px(getPageContext(), 20);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, height);
            tabViewPager.setLayoutParams(llp);
        }
        // The TabLayout's first child is its strip of tab views. Dividers are drawn between tabs,
        // inset by pad.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tab_driver));
        linearLayout.setDividerPadding(pad);
        tabLayout.addTab(tabLayout.newTab().setCustomView(imgTextView));
        tabLayout.addTab(tabLayout.newTab().setCustomView(videoTextView));
        List<Fragment> fragments = new ArrayList<>();
        ShopImgFragment fragement0 = new ShopImgFragment();
        ShopImgFragment fragement1 = new ShopImgFragment();
        Bundle bundle0 = new Bundle();
        Bundle bundle1 = new Bundle();
        bundle0.putString("type", "1");
        bundle1.putString("type", "2");
        // Each fragment receives its kind in "type" and the model's image or video list in "list"
        // as a Serializable.
        bundle0.putSerializable("list", model.getMerchant_img_list());
        bundle1.putSerializable("list", model.getMerchant_video_list());
        fragement0.setArguments(bundle0);
        fragement1.setArguments(bundle1);
        fragments.add(fragement0);
        fragments.add(fragement1);
        TableFragmentAdapter adapter = new TableFragmentAdapter(getSupportFragmentManager(), fragments);
        tabViewPager.setAdapter(adapter);
        // The tag holds the current tab index; the more button reads it as posi for
        // ShopProduceActivity, and onPageSelected updates it.
        moreTextView.setTag(0);
        moreTextView.setText(R.string.more_shop_img);
        //图片多于2张时显示 更多
        if (TurnsUtils.getInt(model.getImg_count(), 0) > 2) {
            moreTextView.setVisibility(View.VISIBLE);
        } else {
            moreTextView.setVisibility(View.INVISIBLE);
        }
        // With no images and no videos, the tab strip and the more button are removed from layout
        // entirely.
        if (model.getMerchant_img_list().size() == 0 && model.getMerchant_video_list().size() == 0) {
            tabLayout.setVisibility(View.GONE);
            moreTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Actions that need an account send a logged-out user
        // to LoginActivity instead.
        switch (v.getId()) {

            case R.id.tv_shop_praise:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    praise();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_call:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Asks for confirmation with the number currently shown. On confirm, the
                    // call-state listener is registered and its callback set before ACTION_CALL
                    // starts, so the call's state changes reach it. A "cancel" mark detaches the
                    // listener; any other mark is sent to addCall as the time argument.
                    DialogUtils.showOptionDialog(getPageContext(), String.format(getString(R.string.sure_to_call),
                            callTextView.getText().toString()), new HHDialogListener() {

                        @Override
                        public void onClick(Dialog dialog, View view) {
                            initTelephonyManager();
                            phoneListener.callBack(new BaseCallBack() {

                                @Override
                                public void callBack(String mark) {
                                    if ("cancel".equals(mark)) {
                                        cancelTelephonyManager();
                                    } else {
                                        addCall(callTextView.getText().toString(), mark);
                                    }
                                }
                            });
                            Intent callIntent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + callTextView.getText().toString()));
                            // The call intent is started with FLAG_ACTIVITY_NEW_TASK.
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(callIntent);
                            // Remembers the dialed number so onSaveInstanceState can store it.
                            callNum = callTextView.getText().toString();
                            dialog.dismiss();
                        }
                    }, new HHDialogListener() {

                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_call_all:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Splits the model's full number list again. One entry goes straight to a
                    // confirm dialog, while several first show a picker and then confirm the
                    // chosen index.
                    final String[] calls = model.getContact_number().split("\\,");
                    if (calls.length <= 1) {
                        DialogUtils.showOptionDialog(getPageContext(), String.format(getString(R.string.sure_to_call), calls[0]),
                                new HHDialogListener() {

                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        initTelephonyManager();
                                        phoneListener.callBack(new BaseCallBack() {

                                            @Override
                                            public void callBack(String mark) {
                                                if ("cancel".equals(mark)) {
                                                    cancelTelephonyManager();
                                                } else {
                                                    addCall(calls[0], mark);
                                                }
                                            }
                                        });
                                        Intent callIntent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + calls[0]));
                                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(callIntent);

                                        callNum = callTextView.getText().toString();
                                        dialog.dismiss();
                                    }
                                }, new HHDialogListener() {

                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }, true);
                    } else {
                        // Lists every number; the picked posi indexes calls for the confirmation,
                        // the dial and the call log.
                        DialogUtils.showOperDialog(getPageContext(), calls, new ItemClickListener() {

                            @Override
                            public void onItemClick(final int posi) {
                                DialogUtils.showOptionDialog(getPageContext(),
                                        String.format(getString(R.string.sure_to_call), calls[posi]),
                                        new HHDialogListener() {

                                            @Override
                                            public void onClick(Dialog dialog, View view) {
                                                initTelephonyManager();
                                                phoneListener.callBack(new BaseCallBack() {

                                                    @Override
                                                    public void callBack(String mark) {
                                                        if ("cancel".equals(mark)) {
                                                            cancelTelephonyManager();
                                                        } else {
                                                            addCall(calls[posi], mark);
                                                        }
                                                    }
                                                });
                                                Intent callIntent = new Intent(Intent.ACTION_CALL,
                                                        Uri.parse("tel:" + calls[posi]));
                                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(callIntent);
                                                // Re-splits the model string on the same separator,
                                                // so the index selects the same number that was
                                                // dialed.
                                                callNum = model.getContact_number().split(",")[posi];
                                                dialog.dismiss();
                                            }
                                        }, new HHDialogListener() {

                                            @Override
                                            public void onClick(Dialog dialog, View view) {
                                                dialog.dismiss();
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
                break;
            case R.id.tv_shop_quan://百度地图
                // Builds a map URI from the shop's lat and lng. startActivity throws when no
                // installed app handles the scheme, and the catch turns that into an install
                // prompt toast.
                String qUri = "baidumap://map/geocoder?location=" + model.getLat() + "," + model.getLng();
                Log.i("cyb", "qUri==" + qUri);
                try {
                    Intent intentQ = new Intent();
                    intentQ.setData(Uri.parse(qUri));
                    startActivity(intentQ);
                } catch (Exception e) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.install_baidu);
                }
                break;
            case R.id.tv_shop_to_hear:
                String userla = UserInfoUtils.getUserInfo(getPageContext(), "la");
                String userlo = UserInfoUtils.getUserInfo(getPageContext(), "lo");
                Intent intentG = new Intent();
                // Tries the first navigation URI, then falls back to a second navigation scheme
                // that carries the address as poiname plus lat and lon. A toast appears only if
                // both launches throw.
                try {
                    String tUri = "baidumap://map/navi?location=" + model.getLat() + "," + model.getLng();
                    Log.i("cyb", "tUri==" + tUri);
                    intentG.setData(Uri.parse(tUri));
                    startActivity(intentG);
                } catch (Exception e) {
                    try {
                        String uri = "androidamap://navi?sourceApplication=" + getString(R.string.my_location) + "&poiname=" + model.getAddress_detail()
                                + "&lat=" + model.getLat() + "&lon=" + model.getLng() + "&dev=0&style=0";
                        intentG.setData(Uri.parse(uri));
                        startActivity(intentG);
                    } catch (Exception e1) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.install_baidu);
                    }
                }
                break;
            case R.id.rl_shop_detail_comment:
                Intent intentComment = new Intent();
                // The comment list screen is keyed by the shop owner's id.
                intentComment.putExtra("shopId", model.getUser_id());
                intentComment.setClass(getPageContext(), ShopCommentActivity.class);
                startActivity(intentComment);
                break;
            case R.id.tv_shop_more_img://查看更多图片
                // The tag is the int tab index set in setValueByModel and onPageSelected: 0 for
                // images, 1 for videos.
                int posi = (int) v.getTag();
                Intent intentImg = new Intent();
                intentImg.putExtra("shopId", model.getUser_id());
                intentImg.putExtra("posi", posi);
                intentImg.setClass(getPageContext(), ShopProduceActivity.class);
                startActivity(intentImg);
                break;
            case R.id.tv_shop_pay_right_now:
                // Opens an amount input dialog whose text goes to addmerchantorderinfo, and raises
                // the soft keyboard for it.
                DialogUtils.showEditDialog(getPageContext(), getString(R.string.pay_right_now),
                        getString(R.string.input_pay_amount), new CountClickListener() {

                            @Override
                            public void explain(String content) {
                                addmerchantorderinfo(content);
                            }
                        });
                CommonUtils.showSystemKeyBoard(getPageContext());
                break;
            case R.id.tv_shop_collect:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    collect();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_shop_add_friend:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Opens friend validation for the shop owner, with the "tong" flag set to
                    // true.
                    Intent intent = new Intent(getPageContext(), FriendValidation.class);
                    intent.putExtra("id", model.getUser_id());
                    intent.putExtra("tong", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_msg:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Opens a private chat with the shop owner, titled with the shop's nick name.
                    CommonUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, model.getUser_id(),
                            model.getNick_name());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.hh_tv_top_more:
                // Sharing is ignored while another request is pending. Setting share lets onResume
                // clear the progress dialog on return. The thumbnail is the bundled logo, and the
                // title, text and link come from the model.
                if (!loading) {
                    share = true;
                    HHShareModel shareModel = new HHShareModel();
                    shareModel.setTitle(model.getShare_title());
                    shareModel.setDescription(model.getShare_content());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);//默认分享图片
                    shareModel.setThumpBitmap(bitmap);
                    shareModel.setLinkUrl(model.getShare_url());
                    HashMap<Integer, HHShareItemInfo> shareMap = new HashMap<Integer, HHShareItemInfo>();
                    shareMap = CommonUtils.getShareItemInfo();
                    showShareWindow(shareModel, shareMap, null, false);

                }
                break;
            default:
                break;
        }

    }

    /**
     * Toggles the praise. Server codes 100 and 103 both post PRAISE: the handler treats 100 as
     * praised with the count up, and 103 as unpraised with the count down. Any other code posts an
     * error toast. The loading flag drops taps while a request is pending.
     */
    private void praise() {
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String userID = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                    String result = ShopDataManger.clickPraise("1", model.getUser_id(), userID);
                    int code = JsonParse.getResponceCode(result);
                    String msg = JsonParse.getParamInfo(result, "msg");
                    if (code == 100 || code == 103) {
                        HandlerUtils.sendHandlerMessage(getHandler(), PRAISE, code, msg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                    }
                }
            }).start();
        }
    }

    // 分享+1
    private void addShare() {
        // Records one share on the server after the share window reports state 0. Only code 100
        // posts SHARE, which adds one to the share count in the top bar.
        loading = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                String userID = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                String result = ShopDataManger.addShare("3", model.getUser_id(), userID);
                int code = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), SHARE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    // 拨打电话+1
    private void addCall(final String phoneNum, final String time) {
        // time is the mark passed by the phone listener's callback. Only code 100 posts CALL,
        // which raises the dial count. The listener is then detached from this worker thread, so
        // the next dial registers it again.
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userID = UserInfoUtils.getUserID(getPageContext());
                String result = ShopDataManger.addCall(phoneNum, model.getUser_id(), userID, time);
                int code = JsonParse.getResponceCode(result);
                String msg = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), CALL, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
                cancelTelephonyManager();
            }
        }).start();
    }

    //收藏
    private void collect() {
        // Toggles the collected state the same way as praise: 100 means collected with the count
        // up, 103 means removed with the count down, and other codes post an error.
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String userID = UserInfoUtils.getUserID(getPageContext());
                    String result = ShopDataManger.collect("3", model.getUser_id(), userID);
                    int code = JsonParse.getResponceCode(result);
                    String msg = JsonParse.getParamInfo(result, "msg");
                    if (code == 100 || code == 103) {
                        HandlerUtils.sendHandlerMessage(getHandler(), COLLECT, code, msg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                    }
                }
            }).start();
        }
    }

    private void addmerchantorderinfo(final String count) {
        // The progress dialog is shown first; processHandlerMsg dismisses it for whichever message
        // arrives next.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        if (!loading) {
            loading = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId = UserInfoUtils.getUserID(getPageContext());
                    String result = ShopDataManger.addmerchantorderinfo(model.getUser_id(), userId, count);
                    int code = JsonParse.getResponceCode(result);
                    String msg = JsonParse.getParamInfo(result, "msg");
                    if (code == 100) {
                        // The raw JSON goes out as obj because the PAY case parses order_sn and
                        // need_pay_fees from it.
                        Message smsg = new Message();
                        smsg.what = PAY;
                        smsg.arg1 = code;
                        smsg.obj = result;
                        sendHandlerMessage(smsg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                    }
                }
            }).start();
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs on the handler thread. Every message, errors included, clears loading and dismisses
        // any progress dialog before the what-specific update.
        loading = false;
        Log.i("zhang", "whattt-" + msg.what);
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_DATA:
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case 101:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, R.drawable.hh_loadding_no_data,
                                msg.obj.toString());
                        changeLoadState(HHLoadState.NODATA);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case PRAISE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // For example, a count of "5" becomes "6" with the highlighted icon on code 100,
                // and "4" with the plain icon on code 103.
                int praiseInt = TurnsUtils.getInt(model.getPraise_count(), 0);
                if (msg.arg1 == 100) {
                    model.setIs_praise("1");
                    praiseInt += 1;
                } else {
                    model.setIs_praise("0");
                    praiseInt -= 1;
                }
                model.setPraise_count("" + praiseInt);
                priseTextView.setText(model.getPraise_count());
                priseTextView.setCompoundDrawablesWithIntrinsicBounds(
                        "1".equals(model.getIs_praise()) ? R.drawable.shop_praise_click : R.drawable.shop_praise, 0, 0, 0);
                break;
            case COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Same arithmetic as praise: code 100 adds one and marks the shop collected, while
                // any other code here subtracts one.
                int collectInt = TurnsUtils.getInt(model.getCollect_count(), 0);
                if (msg.arg1 == 100) {
                    model.setIs_collect("1");
                    collectInt += 1;
                } else {
                    model.setIs_collect("0");
                    collectInt -= 1;
                }
                model.setCollect_count("" + collectInt);
                collectTextView.setText(model.getCollect_count());
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                        "1".equals(model.getIs_collect()) ? R.drawable.shop_b_collected : R.drawable.shop_b_collect, 0, 0);
                break;
            case SHARE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Adds one to the share count and shows it in the top bar button.
                int shareCout = TurnsUtils.getInt(model.getShare_count(), 0);
                shareCout = shareCout + 1;
                model.setShare_count("" + shareCout);
                HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
                        .getAvalibleManager();
                manager.getMoreTextView().setText(model.getShare_count());
                break;
            case CALL:
                // Adds one to the dial count after the server accepted the call log.
                int callCount = TurnsUtils.getInt(model.getDial_count(), 0);
                callCount = callCount + 1;
                model.setDial_count("" + callCount);
                allCallTextView.setText(String.format(getString(R.string.call_count), model.getDial_count()));
                break;
            case PAY:
                // Reads msg, result.order_sn and result.need_pay_fees from the order response.
                // PayActivity gets them in a Bundle under "bundle" with mark "1".
                String data = msg.obj.toString();
                String message = JsonParse.getParamInfo(data, "msg");
                String order_sn = JsonParse.getResult(data, "result", "order_sn");
                String money = JsonParse.getResult(data, "result", "need_pay_fees");
                HHTipUtils.getInstance().showToast(getPageContext(), message);
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_sn", order_sn);
                bundle.putString("money", money);
                bundle.putString("mark", "1");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // Error messages carry the server's msg text in obj, which is shown as a toast.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onShareFinishListener(int type, int state) {
        // Hides the progress dialog; only state 0 reports the share to the server through
        // addShare.
        HHTipUtils.getInstance().dismissProgressDialog();
        if (state == 0) {
            addShare();
        }

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the media pager to the tapped tab.
        int posi = tab.getPosition();
        tabViewPager.setCurrentItem(posi);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the more button in step with the visible tab. Images use img_count and videos use
        // video_count, and each shows the button only above 2. The last step then selects the
        // matching tab in the strip.
        moreTextView.setTag(position);
        if (position == 0) {
            moreTextView.setText(R.string.more_shop_img);
            if (TurnsUtils.getInt(model.getImg_count(), 0) > 2) {
                moreTextView.setVisibility(View.VISIBLE);
            } else {
                moreTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            moreTextView.setText(R.string.more_shop_vedio);
            if (TurnsUtils.getInt(model.getVideo_count(), 0) > 2) {
                moreTextView.setVisibility(View.VISIBLE);
            } else {
                moreTextView.setVisibility(View.INVISIBLE);
            }
        }
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 评论的举报
     */
    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * The comment this report button belongs to; its merchant_comment_id is sent with the
         * report.
         */
        private ShopCommentListModel claimModel;

        /**
         * Leaves claimModel null; the rows built in setValueByModel use the one-argument
         * constructor.
         */
        public OnSingleClickListener() {
        }

        public OnSingleClickListener(ShopCommentListModel commentModel) {
            claimModel = commentModel;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // A logged-in user goes to the report screen with report type "1" and the comment's
            // id; otherwise the user goes to login.
            if (UserInfoUtils.isLogin(getPageContext())) {
                intent.setClass(getPageContext(), JuBaoActivity.class);
                intent.putExtra("report_type", "1");
                intent.putExtra("key_id", claimModel.getMerchant_comment_id());
                startActivity(intent);
            } else {
                intent.setClass(getPageContext(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

}

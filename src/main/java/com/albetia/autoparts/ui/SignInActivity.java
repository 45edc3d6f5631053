/*
 * Daily sign-in screen: a header row shows avatar, nickname, login name, points and a sign-in
 * button, and below it is a paged list of point records. Network calls run on plain threads and
 * pass results to processHandlerMsg through the handler. getMySignInList stores the parsed model
 * and page in fields before posting GET_MY_SIGN_IN, and getSignInSuccess posts SIGN_IN_SUCCESS
 * with the awarded points. A page of exactly 30 records means more may follow, so the footer is
 * shown and an idle scroll to the last row loads the next page. After a sign-in the list reloads
 * from page 1 and RESULT_OK is set.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.albetia.autoparts.adapter.SignInAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.model.SignInListModel;
import com.albetia.autoparts.model.SignInModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到
 */
public class SignInActivity extends HHBaseDataActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Values for Message.what; HandlerUtils.ERROR_MESSAGE is the third kind handled.
     */
    private static final int GET_MY_SIGN_IN = 0, SIGN_IN_SUCCESS = 1;
    private ImageView headImgImageView;
    private TextView nameTextView, telTextView, pointsTextView, signInTextView;
    private ListView listview;
    private SignInAdapter adapter;
    private View mFooterView;
    View headView;
    /**
     * Page number sent to the server, starting at 1; page 1 replaces the list and later pages
     * append to it.
     */
    private int mPageIndex = 1; //索引值
    /**
     * Last data row on screen, counted without header and footer; set in onScroll and compared
     * with the adapter count in onScrollStateChanged.
     */
    private int mVisibleCount = 0;//可见条目
    /**
     * Size of the most recently fetched page; 30 means another page may exist.
     */
    private int mPageCount = 0;//数据条目
    /**
     * list holds all loaded records and backs the adapter; mTempList holds only the latest page
     * until it is merged.
     */
    private List<SignInListModel> list, mTempList;
    /**
     * Latest response, set on the worker thread; onClick reads it to decide whether a sign-in is
     * still allowed.
     */
    private SignInModel model;

    @Override
    public void onPageLoad() {
        getMySignInList();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.mall_single);
        // The cast assumes the top bar uses the default manager, whose "more" text view is
        // restyled below as the points-rules button.
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        HHDensityUtils.dip2px(getPageContext(), 10);
        manager.getMoreTextView().setText(R.string.mall_rule);
        manager.getMoreTextView().setTextSize(12);
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mall_rule, 0, 0);
        manager.getMoreTextView().setTextColor(Color.WHITE);
        manager.getMoreTextView().setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5));
        // Routed through onClick's hh_tv_top_more case, which opens the rules list.
        manager.getMoreTextView().setOnClickListener(this);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_sign_in, null);
        listview = getViewByID(view, R.id.lv_sign_in_list);
        headView = View.inflate(getPageContext(), R.layout.header_sign_in, null);
        headImgImageView = getViewByID(headView, R.id.img_sign_in_head_img);
        nameTextView = getViewByID(headView, R.id.tv_sign_in_nickname);
        telTextView = getViewByID(headView, R.id.tv_sign_in_login_name);
        pointsTextView = getViewByID(headView, R.id.tv_sign_in_points);
        signInTextView = getViewByID(headView, R.id.tv_sign_in_button);
        // The header is added as not selectable, so it scrolls with the list but cannot be tapped
        // as an item.
        listview.addHeaderView(headView, null, false);
        // The footer is inflated once and is added or removed according to page size in
        // processHandlerMsg.
        mFooterView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        signInTextView.setOnClickListener(SignInActivity.this);
        listview.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_in_button:
                // "0" marks not yet signed in today and "1" already signed in, matching the button
                // texts set in processHandlerMsg; while model is null, before the first load, a
                // tap does nothing.
                if (model != null && "0".equals(model.getIs_sign())) {
                    getSignInSuccess();
                    // 弹出框后刷新积分列表
                } else if (model != null && "1".equals(model.getIs_sign())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.sign_in_success);
                }
                break;
            case R.id.hh_tv_top_more:
                //积分规则
                Intent intent = new Intent(getPageContext(), MyPointsRuleListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getSignInSuccess() {
        // The user id is read on the UI thread before the worker thread starts.
        final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = LydDataManager.getSignIn(userId);
                int code = JsonParse.getResponceCode(result);
                String message = JsonParse.getParamInfo(result, "msg");
                // Code 100 counts as success; any other code is posted as an error message and
                // shown as a toast in the ERROR_MESSAGE branch.
                if (code == 100) {
                    String points = JsonParse.getResult(result, "result", "points");
                    Message msg = new Message();
                    msg.what = SIGN_IN_SUCCESS;
                    msg.arg1 = code;
                    msg.obj = points;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }).start();
    }

    private void getMySignInList() {
        final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = LydDataManager.getSignInList(userId, mPageIndex + "");
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.arg1 = code;
                msg.what = GET_MY_SIGN_IN;
                // model, mTempList and mPageCount are all assigned before the message is sent, so
                // the handler reads the values for this page.
                model = HHModelUtils.getModel("code", "result", SignInModel.class, result, true);
                // Cleared first so that, when parsing yields no model, the page counts as empty
                // (mPageCount 0).
                mTempList = null;
                if (model != null) {
                    mTempList = model.getUser_points_list();
                }
                mPageCount = mTempList == null ? 0 : mTempList.size();
                sendHandlerMessage(msg);
            }
        }).start();
    }

    //签到成功弹出框
    private void showSignSuccessDialog(String points) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog_new);
        View view = View.inflate(getPageContext(), R.layout.fragment_wjh_main_sign_success_dialog, null);
        dialog.setContentView(view);
        dialog.show();
        TextView getIntegralTextView = getViewByID(view, R.id.tv_fmssd_get_integral);
        // The points string is placed into the format resource and rendered as HTML, so the
        // resource can style the number.
        String getIntegral = String.format(getString(R.string.format_sign_get_integral), points);
        getIntegralTextView.setText(Html.fromHtml(getIntegral));
        // A tap anywhere on the dialog content closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message type, so any progress dialog closes whatever the result.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_MY_SIGN_IN:
                switch (msg.arg1) {
                    // -1 switches the page to the failed state; 100 fills the screen; any other
                    // code is handled as no data.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // The avatar loads only when a URL is present; it is center-cropped as a
                        // bitmap and shown as a circular drawable.
                        if (!TextUtils.isEmpty(model.getHead_image())) {
                            Glide.with(getPageContext())
                                    .load(model.getHead_image())
                                    .asBitmap().centerCrop()
                                    .into(new BitmapImageViewTarget(headImgImageView) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getPageContext().getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            headImgImageView.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        }
                        nameTextView.setText(model.getNick_name());
                        telTextView.setText(model.getLogin_name());
                        pointsTextView.setText(model.getUser_points());
                        if ("0".equals(model.getIs_sign())) {
                            signInTextView.setText(R.string.sign_in_button);
                        } else if ("1".equals(model.getIs_sign())) {
                            signInTextView.setText(R.string.sign_in_success);
                        }
                        // Example: page 1 returns 30 records, so the footer is added once (the
                        // count check prevents a duplicate) and a new adapter is set. Page 2
                        // returns 12, which are appended, and the check below removes the footer.
                        if (mPageIndex == 1) {
                            if (mPageCount == 30 && listview.getFooterViewsCount() == 0) {
                                listview.addFooterView(mFooterView);
                            }
                            list = new ArrayList<SignInListModel>();
                            list.addAll(mTempList);
                            adapter = new SignInAdapter(getPageContext(), list);
                            listview.setAdapter(adapter);
                        } else {
                            list.addAll(mTempList);
                            adapter.notifyDataSetChanged();
                        }
                        if (mPageCount < 30 && listview.getFooterViewsCount() > 0) {
                            listview.removeFooterView(mFooterView);
                        }
                        break;
                    default:
                        // On the first page a non-100 code shows the empty state; on later pages
                        // it only shows a "no more data" toast and leaves the loaded rows as they
                        // are.
                        if (mPageIndex == 1) {
                            changeLoadState(HHLoadState.NODATA);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_more_data);
                        }
                        break;
                }
                break;
            case SIGN_IN_SUCCESS:
                // msg.obj holds the points string taken from the sign-in response.
                showSignSuccessDialog(msg.obj.toString());
                // Resets to page 1 so the reload replaces the list and header with the updated
                // points and state.
                mPageIndex = 1;
                getMySignInList();
                // Lets the calling screen know a sign-in happened.
                setResult(RESULT_OK);
                signInTextView.setText(R.string.sign_in_success);
                break;
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    case -1:
                        // -1 shows the network error text; other codes show the message string
                        // sent with the error.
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

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the last page was full (30 rows), the last data row is on
        // screen and scrolling has stopped. Example: header at position 0, 30 rows at 1 to 30 and
        // the footer at 31; firstVisibleItem 20 and visibleItemCount 12 give 20+12-1-1 = 30, which
        // matches a count of 30.
        if (mPageCount == 30 && mVisibleCount == adapter.getCount() &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mPageIndex++;
            getMySignInList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible row minus footer and header rows, which is the number of data
        // rows shown up to the bottom of the screen.
        mVisibleCount = firstVisibleItem + visibleItemCount - listview.getFooterViewsCount() - listview.getHeaderViewsCount();
    }
}

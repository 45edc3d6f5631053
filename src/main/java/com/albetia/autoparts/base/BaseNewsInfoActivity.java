/*
 * Loads one news item on a worker thread and drives its detail page: a bottom bar for writing and
 * opening comments, and a top "more" menu for sharing, praising and collecting. Each network call
 * runs on its own thread and posts its result as a handler message tagged with one of the
 * constants below. processHandlerMsg then updates the shared model and calls one of the four
 * abstract hooks so a subclass can refresh its views. The loading flag blocks praise, collect and
 * menu actions while a request is pending, and any handled message clears it. initValues,
 * setMoreList and the click handlers all read model, so they rely on getData having filled it
 * first.
 */
package com.albetia.autoparts.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.fragment.CommentDialogFragment;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.model.NewsInfoModel;
import com.albetia.autoparts.model.PopupWindowListModel;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.NewsCommentListActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.popup.FilterTextViewAdapter;
import com.albetia.autoparts.utils.popup.OnItemChooseCilckListener;
import com.albetia.autoparts.utils.popup.ShowPopupWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseNewsInfoActivity extends HHShareActivity  implements View.OnClickListener, OnSendClickListener{
    /**
     * Message what codes, one for each kind of result; failures arrive as
     * HandlerUtils.ERROR_MESSAGE, so processHandlerMsg can tell all of them apart.
     */
    private final int GET_DATA = 1000;
    private final int ADD_COMMENT = 1001;
    private final int ADD_SHARE = 1002;
    private final int COLLECT = 1003;
    private final int PRISE = 1004;
    /**
     * Set to true when praise or collect starts a request, and set back to false at the top of
     * processHandlerMsg whenever any message is handled.
     */
    private boolean loading = false;

    /**
     * Written by the worker thread in getData and changed in place by processHandlerMsg after each
     * successful action.
     */
    private NewsInfoModel model;

    @Override
    public void onPageLoad() {
        // The page content is filled only once the GET_DATA message reports the result of this
        // fetch.
        getData();
    }


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.new_info);
        return false;
    }

    private void getData() {
        // The user id is read on the calling thread before the worker starts, so the worker only
        // makes the request and parses it.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newsId = getIntent().getStringExtra("id");
                String result = NewsDataManger.getNewsInfo(newsId, userId, "1","1");
                // The parsed model is stored straight away, but the page state is decided only
                // from the response code sent in arg1.
                model = HHModelUtils.getModel("code","result",NewsInfoModel.class,result,true);
                // This code travels in arg1 as well: -1 marks a network error, 100 success, and
                // any other value is shown as a no-data failure.
                int code = JsonParse.getResponceCode(result);
                Message msg = getNewHandlerMessage();
                msg.what = GET_DATA;
                msg.arg1 = code;
                sendHandlerMessage(msg);

            }
        }).start();
    }

    public NewsInfoModel getModel() {
        return model;
    }

    @Override
    public void initValues() {
        View bottomView = View.inflate(getPageContext(), R.layout.bottom_news_info, null);
        toCommentTextView = (TextView) getViewByID(bottomView, R.id.tv_news_to_comment);
        commentCountTextView = (TextView) getViewByID(bottomView, R.id.tv_news_comment_count);
        // Reads the comment count from model directly, so model must already be non-null when the
        // base class calls initValues.
        commentCountTextView.setText(model.getComment_count());
        getBaseBottomLayout().addView(bottomView);
        //顶部更多按钮
        HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        TextView gengText = topManager.getMoreTextView();
        gengText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_more, 0, 0, 0);
        // Converts 8dp to pixels for all four sides; at a density of 2.0 this gives 16px of
        // padding.
        int pad = HHDensityUtils.dip2px(getPageContext(), 8);
        gengText.setPadding(pad, pad, pad, pad);
        // The more button sends its clicks to this activity's onClick, where the hh_tv_top_more
        // case opens the menu.
        gengText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // share() sets this flag before the share window opens; on returning here the flag is
        // cleared and any progress dialog is dismissed, and this happens once per share.
        if (share) {
            share = false;
            HHTipUtils.getInstance().dismissProgressDialog();

        }
    }

    @Override
    public void initListeners() {
        // Both views send their clicks to onClick, where a user who is not logged in is sent to
        // the login screen first.
        toCommentTextView.setOnClickListener(this);
        commentCountTextView.setOnClickListener(this);

    }




    /**
     * Does not check or set loading, so more than one comment can be sent at the same time. Code
     * 100 posts ADD_COMMENT with the server msg in obj; any other code posts an error message.
     */
    private void addComment(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                String result = NewsDataManger.addComment("0"
                        , "0", userId, model.getNews_id(), content);
                int code = JsonParse.getResponceCode(result);
                String massge = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_COMMENT, code, massge);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, massge);
                }

            }
        }).start();


    }

    /**
     * Created on the first menu opening and reused after that.
     */
    private ShowPopupWindow popupWindow;

    /**
     * Menu rows built once by setMoreList; their labels are rewritten every time the menu opens.
     */
    private List<PopupWindowListModel> list;

    /**
     * 点赞
     */
    public void praise() {
        // Skips the call while another praise or collect request is pending; the flag is cleared
        // only when processHandlerMsg runs.
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                    String result = ShopDataManger.clickPraise("2", model.getNews_id(), userId);
                    int code = JsonParse.getResponceCode(result);
                    String massge = JsonParse.getParamInfo(result, "msg");
                    // Both codes post PRISE; processHandlerMsg reads 100 as praised and 103 as
                    // praise removed.
                    if (code == 100 || code == 103)//点赞成功直接刷新
                    {
                        HandlerUtils.sendHandlerMessage(getHandler(), PRISE, code, massge);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, massge);
                    }
                }
            }).start();
        }
    }

    private boolean share = false;

    /**
     * 分享
     */
    public void share() {
        // Marks a share as in progress so that onResume can dismiss the progress dialog after the
        // share window.
        share = true;
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(model.getShare_title());
        shareModel.setDescription(model.getShare_content());
        // With no thumbnail URL, the bundled logo bitmap is used as the share image; otherwise the
        // URL is passed on.
        if (TextUtils.isEmpty(model.getThumb_img())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
            shareModel.setThumpBitmap(bitmap);
        } else {
            shareModel.setImageUrl(model.getThumb_img());

        }
        shareModel.setLinkUrl(model.getShare_url());
        HashMap<Integer, HHShareItemInfo> map = CommonUtils.getShareItemInfo();
        // The outcome comes back through onShareFinishListener.
        showShareWindow(shareModel, map, null, false);
    }

    /**
     * 分享次数
     */
    private void addShare() {
        // Runs only after a share finishes with state 0, and records that share on the server.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                String result = ShopDataManger.addShare("4", model.getNews_id(), userId);
                int code = JsonParse.getResponceCode(result);
                String massge = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_SHARE, code, massge);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, massge);
                }

            }
        }).start();


    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    private TextView toCommentTextView;
    private TextView commentCountTextView;
    /**
     * Icon order matches the menu positions: 0 is share, 1 is praise and 2 is collect.
     */
    private int icons[] = {R.drawable.news_info_top_share, R.drawable.news_info_top_praise, R.drawable.news_info_top_collect};
    //设置点击列表数据
    private void setMoreList() {
        // The rows are built once from R.array.news_top with ids "0", "1" and so on. That array
        // must have at least three entries, because indexes 1 and 2 are relabelled below.
        if (list == null) {
            list = new ArrayList<PopupWindowListModel>();
            String talbes[] = getPageContext().getResources().getStringArray(R.array.news_top);
            for (int i = 0; i < talbes.length; i++) {
                PopupWindowListModel listModel = new PopupWindowListModel();
                listModel.setId("" + i);
                listModel.setName(talbes[i]);
                list.add(listModel);
            }
        }

        // Labels follow the current model state, so after a collect the menu offers cancel; for
        // example, is_collect "1" shows R.string.cancel on row 2.
        if ("1".equals(model.getIs_collect())) {
            list.get(2).setName(getString(R.string.cancel));
        } else {
            list.get(2).setName(getString(R.string.add_collect));
        }

        if ("1".equals(model.getIs_praise())) {
            list.get(1).setName(getString(R.string.cancel));
        } else {
            list.get(1).setName(getString(R.string.add_praise));
        }
    }

    public void collect() {
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                    String result = ShopDataManger.collect("4", model.getNews_id(), userId);
                    int code = JsonParse.getResponceCode(result);
                    String massge = JsonParse.getParamInfo(result, "msg");
                    if (code == 100 || code == 103)//收藏或取消收藏成功直接刷新
                    {
                        HandlerUtils.sendHandlerMessage(getHandler(), COLLECT, code, massge);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, massge);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        // Any click, whichever view it comes from, opens the login screen instead while the user
        // is logged out.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(getPageContext(), LoginActivity.class);
            startActivity(loginIntent);
        } else {
            switch (view.getId()) {
                case R.id.tv_news_to_comment://去评论
                    if (!loading) {
                        Bundle bundle = new Bundle();
                        bundle.putString("hint", getString(R.string.hint_comment));
                        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
                        commentDialogFragment.setSendClickListener(this);
                        // The dialog is a new instance each time, so this check passes unless
                        // newInstance hands back one that is already attached.
                        if (!commentDialogFragment.isAdded()) {
                            commentDialogFragment.show(getSupportFragmentManager(), "tag");
                        }
                    }
                    break;
                case R.id.tv_news_comment_count://查看评论
                    Intent intent = new Intent();
                    intent.setClass(getPageContext(), NewsCommentListActivity.class);
                    intent.putExtra("id", model.getNews_id());
                    // Opens the comment list for this news id with request code 123.
                    startActivityForResult(intent, 123);
                    break;
                case R.id.hh_tv_top_more:
                    if (!loading) {
                        if (popupWindow == null) {
                            popupWindow = new ShowPopupWindow(getPageContext());
                        }
                        setMoreList();

                        // pos is the row index, so it follows the icons order; share is checked
                        // against loading here, while praise and collect check loading themselves.
                        popupWindow.showListView(getPageContext(), list, new OnItemChooseCilckListener() {
                            @Override
                            public void OnItemCilckListener(int pos, String choosId, String maxValue, FilterTextViewAdapter t) {
                                switch (pos) {
                                    case 0:
                                        if (!loading) {
                                            share();
                                        }
                                        break;
                                    case 1:
                                        //点赞
                                        praise();

                                        break;
                                    case 2:
                                        //收藏
                                        collect();
                                        break;
                                }
                            }
                        }, icons);
                        // Shows the menu as a dropdown under the top bar with no offset.
                        popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
                    }
                    break;
            }
        }
    }

    @Override
    public void onSendClick(Bundle bundle) {
        // The comment text comes from the dialog bundle under the key "content".
        addComment(bundle.getString("content"));
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // Cleared first for every message, including errors and GET_DATA, so a failed praise or
        // collect unlocks the actions again.
        loading = false;
        switch (msg.what) {
            case GET_DATA:
                switch (msg.arg1) {
                    case -1:
                        //网络错误
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        // Codes other than -1 and 100 show the no-data image with the network
                        // error text before switching to the failed state.
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, getString(R.string.net_error));
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case ADD_COMMENT://增加评论
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Increments the count locally instead of fetching again; for example "7" becomes
                // "8", and the TextView is updated to match.
                int commentCount = TurnsUtils.getInt(model.getComment_count(), 0);
                commentCount += 1;
                model.setComment_count("" + commentCount);
                commentCountTextView.setText("" + commentCount);
                CommentDialogFragment.newInstance().dismiss();
                commentSu();
                break;

            case ADD_SHARE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Only the model count changes here; shareSu lets the subclass show it.
                int shareCount = TurnsUtils.getInt(model.getShare_count(), 0);
                shareCount += 1;
                model.setShare_count("" + shareCount);
                shareSu();
                break;
            case COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                int collectCount = TurnsUtils.getInt(model.getCollect_count(), 0);

                // 100 means the item is now collected; 103, the other code posted as COLLECT,
                // means the collect was removed. For example, collect_count "3" with 103 becomes
                // "2" and is_collect becomes "0".
                if (msg.arg1 == 100) {
                    model.setIs_collect("1");
                    collectCount++;
                } else {
                    model.setIs_collect("0");
                    collectCount--;
                }
                model.setCollect_count("" + collectCount);
                collectSu();
                break;
            case PRISE://点赞成功

                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                int count = TurnsUtils.getInt(model.getPraise_count(), 0);

                // Same rule as for collecting: praise_count "5" with 100 becomes "6" with
                // is_praise "1", and with 103 it becomes "4" with is_praise "0".
                if (msg.arg1 == 100) {
                    model.setIs_praise("1");
                    count++;
                } else {
                    model.setIs_praise("0");
                    count--;
                }
                model.setPraise_count("" + count);
                priceSu();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // obj holds the server msg text passed to sendHandlerErrorMsg.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
        }

    }

    @Override
    protected void onShareFinishListener(int type, int state) {
        HHTipUtils.getInstance().dismissProgressDialog();
        // Only state 0 leads to the share being recorded with addShare; the dialog is dismissed
        // for every state.
        if (state == 0) {
            addShare();
        }
    }

    /**
     * Each hook runs on the handler path after its count in model has been updated, so the
     * subclass can read the new values from getModel.
     */
    protected abstract void commentSu();

    protected abstract void shareSu();

    protected abstract void collectSu();

    protected abstract void priceSu();
}

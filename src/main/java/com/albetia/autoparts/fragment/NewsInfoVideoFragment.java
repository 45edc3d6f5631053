/*
 * Shows one news item: a header holding the title, the source and time line, view, praise, collect
 * and share counters, and a WebView with the article, above a paged list of comments.
 * getListDataInThread fetches each page on a worker thread, stores the parsed NewsInfoModel and
 * returns its comment list; addListViewHeader then fills the header from that model. Replying,
 * praising and deleting each run a network call on a new thread and post a message code that
 * processHandlerMsg turns into list updates, toasts or a first-page reload. A local broadcast
 * receiver keeps praise state in step with other screens or reloads the list, and a static field
 * exposes the current instance through getFragment.
 */
package com.albetia.autoparts.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.autoparts.adapter.NewsCommentAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.imp.CommentImp;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.model.NewsCommentModel;
import com.albetia.autoparts.model.NewsInfoModel;
import com.albetia.autoparts.model.NewsSecondComment;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.NewsInfoUrlActivity;
import com.albetia.autoparts.ui.NewsInfoVedioActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */
public class NewsInfoVideoFragment extends BaseListViewFragment<NewsCommentModel> implements View.OnClickListener, OnSendClickListener,
        AdapterViewClickListener {

    private TextView titleTextView;// 新闻标题
    /**
     * Shows the source address and publish time, formatted with R.string.news_from.
     */
    private TextView fromTextView;
    private TextView lookTextView;// 浏览次数
    private TextView praiseTextView;// 点赞次数
    private TextView collectTextView;// 收藏次数
    private TextView shareTextView;// 分享次数
    /**
     * Shows the article page at the model's content URL; it stays hidden until loading finishes.
     */
    private WebView webView;

    /**
     * Kept so the handler and the receiver can call notifyDataSetChanged after changing list items
     * in place.
     */
    private NewsCommentAdapter adapter;

    /**
     * Registration state for the "comment_chage" receiver, kept so onDestroy can unregister the
     * same receiver.
     */
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    private boolean comment = true;//为false时刷新第一页后跳到评论位置

    /**
     * Replaced on every successful page load; addListViewHeader reads its fields directly.
     */
    private NewsInfoModel model;

    /**
     * Set in loadActivityInfo and onResume, and cleared in onDestroy only while it still points to
     * the instance being destroyed.
     */
    private static NewsInfoVideoFragment fragment;

    public static NewsInfoVideoFragment getFragment() {
        return fragment;
    }

    /**
     * Sent with page, praise and delete requests, and compared with each comment's user id to
     * decide whether its owner may delete it.
     */
    private String userid;

    /**
     * Read from the host activity's "id" intent extra.
     */
    private String newsid;

    /**
     * Compared with a commenter's nick name to choose the reply hint.
     */
    private String nick;

    /**
     * These values must differ from ADD_COMMENT and from the other what codes handled in
     * processHandlerMsg.
     */
    private final int PRISE = 140;
    private final int DELETE = 142;

    /**
     * Blocks a second comment praise request while one is pending; processHandlerMsg clears it on
     * every message, not only PRISE.
     */
    private boolean loading = false;

    @Override
    protected void loadActivityInfo() {
        // Empties the inherited top layout.
        getBaseTopLayout().removeAllViews();

        newsid = getActivity().getIntent().getStringExtra("id");

        userid = UserInfoUtils.getUserId(getPageContext());
        nick = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");

        // Marks the header as still to be added; addListViewHeader sets it back to false.
        addHeader = true;
        // Keeps the latest instance in a static field.
        fragment = this;

        // Listening starts here and stops in onDestroy.
        registerLocalBroadcastReceiver();

    }

    //注册评论变化广播
    private void registerLocalBroadcastReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("comment_chage");

        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    //取消注册
    private void unRegisterLocalBroadcastReceiver() {
        // The null check makes unregistering harmless when registration never ran.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterLocalBroadcastReceiver();
        // onResume in a newer instance may already have replaced the static reference, so only
        // this instance's own reference is cleared.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the foreground makes this instance the one getFragment returns.
        fragment = this;
    }


    @Override
    protected void addListViewHeader() {
        // Clears the flag set in loadActivityInfo.
        addHeader = false;
        View view = View.inflate(getPageContext(), R.layout.include_news_comment, null);
        titleTextView = (TextView) getViewByID(view, R.id.tv_news_title);
        fromTextView = (TextView) getViewByID(view, R.id.tv_news_from);
        lookTextView = (TextView) getViewByID(view, R.id.tv_news_looks);
        praiseTextView = (TextView) getViewByID(view, R.id.tv_news_prise);
        collectTextView = (TextView) getViewByID(view, R.id.tv_news_collect);
        shareTextView = (TextView) getViewByID(view, R.id.tv_news_share);

        webView = (WebView) getViewByID(view, R.id.webview_news_info);
        // The header becomes the first row of the list, so list positions are offset by the header
        // count in onItemClick.
        getListView().addHeaderView(view);
        WebSettings setting = webView.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Needs model to be set by a successful getListDataInThread, since its fields are read
        // without a null check.
        titleTextView.setText(model.getNews_title());
        fromTextView.setText(String.format(getString(R.string.news_from), model.getSource_address(), model.getPublish_time()));
        lookTextView.setText(String.format(getString(R.string.news_look), model.getVisit_count()));
        // Only the value "1" shows the praised icon; any other value shows the unpraised one.
        if (model.getIs_praise().equals("1")) {
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan, 0, 0, 0);
        } else {
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan, 0, 0, 0);
        }
        praiseTextView.setText(model.getPraise_count());
        if (model.getIs_collect().equals("1")) {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collected, 0, 0, 0);
        } else {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_collect2, 0, 0, 0);
        }
        collectTextView.setText(model.getCollect_count());
        shareTextView.setText(model.getShare_count());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(model.getContent_url());

        // Hidden during loading so an empty or half-drawn page isn't shown.
        webView.setVisibility(View.INVISIBLE);//加载时先隐藏
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);//加载完毕后出现
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links followed inside the article load in this same WebView; returning true
                // tells the WebView the URL was handled here.
                webView.loadUrl(url);
                return true;
            }
        });

        praiseTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);

    }


    @Override
    protected List<NewsCommentModel> getListDataInThread(int pageIndex) {

        HHLog.i("xiao", "getListDataInThread==");

        // Each page request returns the whole news record, and its comment list holds only that
        // page.
        String result = NewsDataManger.getNewsInfo(newsid, userid, "" + pageIndex, "0");
        // code and message are inherited fields, so they carry this load's outcome to the base
        // class.
        code = JsonParse.getResponceCode(result);
        // message is parsed only when a response code could be read, that is, when the code is not
        // -1.
        if (code != -1) {
            message = JsonParse.getResult(result, "result", "msg");
        }
        List<NewsCommentModel> list = null;
        // Codes 100 and 101 both count as success; any other code returns null and leaves model
        // unchanged.
        if (code == 100 || code == 101) {

            model = HHModelUtils.getModel("code", "result",
                    NewsInfoModel.class, result, true);

            list = model.getNews_comment_list();
        }
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsCommentModel> pageDataList) {
        // This fragment is passed twice, once for each listener role the adapter takes.
        adapter = new NewsCommentAdapter(getPageContext(), pageDataList, this, this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }


    //设置收藏次数
    public void setCollectCount(String collectCount, String is_collect) {

        // Matches the header logic: "1" shows the collected icon, anything else the plain one.
        if (is_collect.equals("1")) {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collected, 0, 0, 0);
        } else {
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_collect2, 0, 0, 0);
        }
        collectTextView.setText(collectCount);
    }

    //设置点赞次数
    public void setPriceCount(String priseCount, String is_prise) {
        // "1" shows the praised icon, anything else the unpraised one.
        if (is_prise.equals("1")) {
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan, 0, 0, 0);
        } else {
            praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan, 0, 0, 0);
        }
        praiseTextView.setText(priseCount);
    }

    //设置分享次数
    public void setShareCount(String shareCount) {
        shareTextView.setText(shareCount);
    }

    //根据评论id获取位置
    private int getPosi(String id) {
        int p;
        // Linear scan over loaded comments that returns the first match; for ids [a, b, c], "b"
        // gives 1 and an unknown id gives -1.
        for (int i = 0; i < getPageDataList().size(); i++) {
            if (getPageDataList().get(i).getComment_id().equals(id)) {
                p = i;
                return p;
            }
        }
        return -1;
    }

    //刷新第一页，刷新后跳到评论位置
    public void setComment() {

        // Makes the next page-one GET_LIST_DATA message scroll to the comments.
        comment = false;
        // Forces the reload to start again from the first page.
        mPageIndex = 1;

        getListView().onManualRefresh();
    }

    @Override
    public void onClick(View v) {

        // A user who isn't logged in goes to the login screen and the click does nothing else.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            Intent intent = new Intent();
            intent.setClass(getPageContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.tv_news_prise:
                    // Any host that is not a NewsInfoVedioActivity is cast to NewsInfoUrlActivity,
                    // and each action is done by the host activity.
                    if (getActivity() instanceof NewsInfoVedioActivity) {
                        ((NewsInfoVedioActivity) getActivity()).praise();
                    } else {
                        ((NewsInfoUrlActivity) getActivity()).praise();
                    }
                    break;
                case R.id.tv_news_collect:
                    if (getActivity() instanceof NewsInfoVedioActivity) {
                        ((NewsInfoVedioActivity) getActivity()).collect();
                    } else {
                        ((NewsInfoUrlActivity) getActivity()).collect();
                    }
                    break;
                case R.id.tv_news_share:
                    if (getActivity() instanceof NewsInfoVedioActivity) {
                        ((NewsInfoVedioActivity) getActivity()).share();
                    } else {
                        ((NewsInfoUrlActivity) getActivity()).share();
                    }
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects header rows and positions past the last comment; with 2 header views and 5
        // comments, only positions 2 to 6 pass.
        if (position < getListView().getHeaderViewsCount() || position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            getListView().onRefreshComplete();
            return;
        }
        // Turns the list position into a data index; position 3 with 2 headers gives index 1.
        int posi = position - getListView().getHeaderViewsCount();

        //回复或删除
        if (userid.equals(getPageDataList().get(posi).getUser_id())) {
            showDeleteDialog(posi, null);
        } else {
            addComment(posi);
        }
    }

    //进入回复或删除
    public void showDeleteDialog(final int position, final Bundle bundle) {

        // Option order matters: index 0 is delete and index 1 is reply, as onItemClick below
        // checks.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.shan_chu));
        list.add(getString(R.string.ping_lun));
        DialogUtils.showOperDialog(getPageContext(), list, new ItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                if (posi == 0) {//删除
                    // A null bundle means a top-level comment at position; otherwise the bundle's
                    // "model" CommentImp names a second-level comment.
                    if (bundle == null) {
                        delete(getPageDataList().get(position).getComment_id());
                    } else {
                        CommentImp imp = (CommentImp) bundle.getSerializable("model");
                        delete(imp.getCommentId());
                    }
                } else {
                    if (bundle == null) {
                        addComment(position);
                    } else {
                        // Reuses the caller's bundle, so the reply keeps that comment's target and
                        // its "first" flag.
                        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
                        commentDialogFragment.setSendClickListener(NewsInfoVideoFragment.this);
                        if (!commentDialogFragment.isAdded()) {
                            commentDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                        }
                    }
                }
            }
        });
    }

    //添加回复
    private void addComment(int posi) {
        // The hint names the commenter being replied to, for example the huifu string, a colon and
        // the nick name.
        String hint = getString(R.string.huifu) + ":" + getPageDataList().get(posi).getUser_nick_name();
        // Replying to a comment under the user's own nick name shows the plain comment hint
        // instead.
        if (nick.equals(getPageDataList().get(posi).getUser_nick_name())) {
            hint = getString(R.string.hint_comment);
        }
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        bundle.putString("keyId", getPageDataList().get(posi).getComment_id());
        bundle.putInt("posi", posi);
        // true sends "0" as the reply target in addComment(Bundle) instead of reading a
        // CommentImp.
        bundle.putBoolean("first", true);//是否回复一级评论
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
        // The dialog's send action comes back through onSendClick.
        commentDialogFragment.setSendClickListener(this);
        if (!commentDialogFragment.isAdded()) {
            commentDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
        }
    }

    @Override
    public void onSendClick(Bundle bundle) {
        addComment(bundle);
    }

    @Override
    public void adapterViewClick(int position, View view) {
        // Only the praise count view is handled; clicks on other views are ignored.
        switch (view.getId()) {
            case R.id.tv_comment_praise_count:
                praise(position, ((TextView) view));
                break;
        }
    }

    //添加留言
    private void addComment(final Bundle bundle) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.publishing);

        new Thread(new Runnable() {
            @Override
            public void run() {

                String userId = UserInfoUtils.getUserID(getPageContext());
                // A missing "first" flag counts as false, so the bundle must then hold a "model"
                // CommentImp.
                boolean isFirst = bundle.getBoolean("first", false);
                // posi picks the comment that receives the reply locally and defaults to 0.
                int posi = bundle.getInt("posi", 0);
                String keyId = bundle.getString("keyId");
                String content = bundle.getString("content");
                String result;
                if (isFirst) {
                    // First-level replies pass "0" where second-level replies pass the replied
                    // user's id.
                    result = NewsDataManger.addComment("0", keyId, userId, newsid, content);
                } else {
                    CommentImp commentImp = (CommentImp) bundle.getSerializable("model");
                    result = NewsDataManger.addComment(commentImp.getUserId(), keyId, userId, newsid, content);
                }

                int code = JsonParse.getResponceCode(result);
                String message = JsonParse.getParamInfo(result, "msg");
                // Only code 100 counts as success here; other codes post an error toast.
                if (code == 100) {
                    NewsSecondComment model = HHModelUtils.getModel("code", "result", NewsSecondComment.class, result, true);
                    // The reply is added to the comment at posi, which defaults to 0 if the bundle
                    // has none. The adapter is refreshed only later, when ADD_COMMENT arrives.
                    getPageDataList().get(posi).getReply_comment_list().add(model);
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_COMMENT, code, message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }).start();
    }


    //评论点赞
    public void praise(final int posi, final TextView textview) {

        // Taps made while a request is pending are dropped, not queued.
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Uses the shop data manager's praise call with type "3", the clicked
                    // comment's id and the current user.
                    String result = ShopDataManger.clickPraise("3", getPageDataList().get(posi).getComment_id(), userid);
                    int code = JsonParse.getResponceCode(result);
                    String message = JsonParse.getParamInfo(result, "msg");
                    // Codes 100 and 103 are both passed on as PRISE; the handler treats 100 as
                    // praised and any other code as unpraised.
                    if (code == 100 || code == 103) {
                        Message msg = new Message();
                        msg.what = PRISE;
                        msg.arg1 = code;
                        msg.arg2 = posi;
                        msg.obj = message;
                        sendHandlerMessage(msg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                    }
                }
            }).start();

        }
    }

    //删除评论
    public void delete(final String comment_id) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Success reloads the first page through the DELETE case rather than removing the
                // item locally.
                String result = ShopDataManger.deletenewscommentinfo(comment_id, userid);
                int code = JsonParse.getResponceCode(result);
                String message = JsonParse.getParamInfo(result, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE, code, message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, message);
                }
            }
        }).start();
    }

    /**
     * Sent after a reply is added; its handler shows the reply result.
     */
    private final int ADD_COMMENT = 141;

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Any handler message ends the pending praise lock, errors included.
        loading = false;
        //刷新评论后显示，headview
        if (msg.what == GET_LIST_DATA && mPageIndex == 1 && !comment) {
            comment = true;
            getListView().setSelection(2);
        }

        switch (msg.what) {

            case HandlerUtils.ERROR_MESSAGE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            case PRISE:     //点赞
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                int posi = msg.arg2;
                int code = msg.arg1;
                // An unparsable count counts as 0; with "7", code 100 gives "8" and is_praise "1",
                // while code 103 gives "6" and "0".
                int count = TurnsUtils.getInt(getPageDataList().get(posi).getComment_praise_count(), 0);
                if (code == 100) {
                    getPageDataList().get(posi).setIs_praise("1");
                    getPageDataList().get(posi).setComment_praise_count("" + (++count));
                } else {
                    getPageDataList().get(posi).setIs_praise("0");
                    getPageDataList().get(posi).setComment_praise_count("" + (--count));
                }
                adapter.notifyDataSetChanged();
                break;
            case DELETE:     //删除
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());

                // Reloads from page one and then scrolls to the comments.
                setComment();
                break;
            case ADD_COMMENT:     //回复
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());

                // Shows the reply that the worker thread added to the comment's reply list.
                adapter.notifyDataSetChanged();
                CommentDialogFragment.newInstance().dismiss();
                break;
        }
    }

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing type reads as 0 and matches no case.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 1:
                        // The broadcast carries the new praise count, the praise state and the
                        // comment id.
                        String p = intent.getStringExtra("prise");
                        String s = intent.getStringExtra("state");
                        String id = intent.getStringExtra("id");
                        int posi = getPosi(id);    //获取点选的是第几个
                        // Comments not on a loaded page are ignored.
                        if (posi != -1) {
                            getPageDataList().get(posi).setIs_praise(s);
                            getPageDataList().get(posi).setComment_praise_count(p);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:            //更新列表
                        // Types 2 and 3 both reload the first page and scroll to the comments.
                        setComment();
                        break;
                    case 3:            //更新列表
                        setComment();
                        break;
                }

            }
        }
    }
}

/*
 * Shows a paged list of comments on one news item, whose id comes from the intent extra "id", and
 * lets the user reply, praise or delete. Pages load through NewsDataManger and are parsed into
 * NewsCommentModel rows. Tapping a row opens a delete-or-reply menu for the user's own comment, or
 * the reply dialog for anyone else's. Reply, praise and delete each run on a new thread and post a
 * Message to the base handler. processHandlerMsg then updates the rows on the UI thread and sends
 * a local "comment_chage" broadcast whose "type" extra is 1 for praise, 2 for reply and 3 for
 * delete.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.autoparts.adapter.NewsCommentAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.fragment.CommentDialogFragment;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.imp.CommentImp;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.model.NewsCommentModel;
import com.albetia.autoparts.model.NewsSecondComment;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯/广告的评论列表
 */
public class NewsCommentListActivity extends HHBaseRefreshListViewActivity<NewsCommentModel> implements OnSendClickListener,AdapterViewClickListener {
    /**
     * Set in loadActivityInfo and returned by getActivity, so it is null until a page of this
     * class has loaded; showDeleteDialog also uses it as the dialog's send listener.
     */
    private static NewsCommentListActivity activity;
    private NewsCommentAdapter adapter;
    /**
     * The stored nick name decides the reply hint in addComment, and userid decides row ownership
     * in onItemClick and is sent with delete.
     */
    private String nick;
    private String userid;
    /**
     * The values PRISE, ADD_COMMENT and DELETE are the Message.what codes that processHandlerMsg
     * switches on.
     */
    private final int PRISE = 1004;
    /**
     * Stops a second praise request while one is running; processHandlerMsg clears it on any
     * handler message, including errors.
     */
    private boolean loading=false;
    private final int ADD_COMMENT = 1001;
    private final int DELETE = 0x8e;
    public static NewsCommentListActivity getActivity(){
        return activity;
    }
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.comment);
        nick = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
        userid=UserInfoUtils.getUserId(getPageContext());
        activity = this;
    }
    @Override
    protected List<NewsCommentModel> getListDataInThread(int pageIndex) {
        // Reads the news id and user id for each page request, then parses the reply with
        // HHModelUtils using the "code" and "result" keys.
        String newsId = getIntent().getStringExtra("id");
        String userId= UserInfoUtils.getUserID(getPageContext());
        String json = NewsDataManger.getCommeltList(newsId,userId, pageIndex);
        List<NewsCommentModel> list = HHModelUtils.getModelList("code","result",NewsCommentModel.class, json, true);
        return list;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsCommentModel> list) {
        // The adapter is kept in a field so processHandlerMsg can redraw it after a praise or
        // reply; this activity is passed for both listener parameters.
        adapter = new NewsCommentAdapter(getPageContext(), list,this,this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so data rows run from headerCount to
        // headerCount+size-1. For example, with one header and 5 comments, positions 1 to 5 are
        // rows, while 0 and 6 only end the refresh.
        if(position<getPageListView().getHeaderViewsCount()||(position>(getPageDataList().size()-1+getPageListView().getHeaderViewsCount()))){
            //底下头部
            getPageListView().onRefreshComplete();
        }else {
            // Converts the list position to an index into getPageDataList.
            position = position - getPageListView().getHeaderViewsCount();
            // If the comment is the user's own, a menu with delete and reply is shown; any other
            // comment goes straight to the reply dialog.
            if(userid.equals(getPageDataList().get(position).getUser_id())){
                showDeleteDialog(position,null);
            }else {
                addComment(position);
            }
        }
    }
    /**
     * Menu index 0 deletes and index 1 replies. A null bundle means a top-level row at position. A
     * non-null bundle carries a CommentImp under "model" for a nested reply, and in that case
     * position is not read.
     */
    public void showDeleteDialog(final int position, final Bundle bundle){
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.shan_chu));
        list.add(getString(R.string.ping_lun));
        DialogUtils.showOperDialog(getPageContext(),list,new ItemClickListener() {
            @Override
            public void onItemClick(int posi) {
                if(posi==0){
                    if(bundle==null){
                        delete(getPageDataList().get(position).getComment_id());
                    }else {
                        // In the nested case the comment id comes from the serialized model, not
                        // from the row.
                        CommentImp imp = (CommentImp) bundle.getSerializable("model");
                        delete(imp.getCommentId());
                    }
                }else {
                    if(bundle==null){
                        addComment(position);
                    }else {
                        // Reopens the reply dialog with the caller's bundle unchanged, so its
                        // "first", "keyId" and "model" entries reach addComment(Bundle).
                        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
                        commentDialogFragment.setSendClickListener(NewsCommentListActivity.activity);
                        if (!commentDialogFragment.isAdded()) {
                            commentDialogFragment.show(getSupportFragmentManager(), "tag");
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds the dialog arguments for a reply to a top-level row. The hint is the reply label plus
     * ":" and the author's nick, or the plain comment hint when the author is the user. "first"
     * set to true marks a top-level reply, and "posi" is the row index.
     */
    private void addComment(int posi) {
        String hint = getString(R.string.huifu) + ":" + getPageDataList().get(posi).getUser_nick_name();
        if (nick.equals(getPageDataList().get(posi).getUser_nick_name())) {
            hint = getString(R.string.hint_comment);
        }
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        bundle.putString("keyId", getPageDataList().get(posi).getComment_id());
        bundle.putInt("posi",posi);
        bundle.putBoolean("first",true);
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
        commentDialogFragment.setSendClickListener(this);
        if (!commentDialogFragment.isAdded()) {
            commentDialogFragment.show(getSupportFragmentManager(), "tag");
        }
    }

    /**
     * The dialog hands back its bundle, which addComment(Bundle) reads for "content" along with
     * the keys set when the dialog was opened.
     */
    @Override
    public void onSendClick(Bundle bundle) {
        addComment(bundle);
    }
    /**
     * Shows the progress dialog on the calling thread and sends the reply off the UI thread. On
     * code 100 the parsed NewsSecondComment is appended to the reply list of row "posi", and
     * ADD_COMMENT then redraws the list. Any other code becomes an error message.
     */
    private void addComment(final Bundle bundle) {
        //发表评论,调用发表评论接口
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.publishing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserID(getPageContext());
                boolean isFirst=bundle.getBoolean("first",false);
                // A missing "posi" defaults to row 0, and a missing "first" counts as a nested
                // reply.
                int posi=bundle.getInt("posi",0);
                String keyId=bundle.getString("keyId");
                String content = bundle.getString("content");
                NewsSecondComment model;
                String newsId = getIntent().getStringExtra("id");
                String json;
                // A top-level reply sends "0" as the replied-to user id, while a nested reply
                // sends the user id from the CommentImp stored under "model".
                if(isFirst){
                    json=NewsDataManger.addComment("0",keyId,userId,newsId,content);
                }else {
                    CommentImp imp= (CommentImp) bundle.getSerializable("model");
                    json=NewsDataManger.addComment(imp.getUserId(),keyId,userId,newsId,content);
                }
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    model= HHModelUtils.getModel("code","result",NewsSecondComment.class,json,true);
                    getPageDataList().get(posi).getReply_comment_list().add(model);
                    HandlerUtils.sendHandlerMessage(getHandler(),ADD_COMMENT, code, msg);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),code,msg);
                }
            }
        }).start();
    }
    /**
     * Does nothing while loading is true. It sends praise type "3" for the row's comment id, and
     * only codes 100 and 103 reach the PRISE case; any other code is sent as an error.
     */
    public void praise(final int posi, final TextView textview){
        if(!loading) {
            loading=true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                    String json = ShopDataManger.clickPraise("3", getPageDataList().get(posi).getComment_id(), userId);
                    int code = JsonParse.getResponceCode(json);
                    String msg = JsonParse.getParamInfo(json, "msg");
                    if (code == 100 || code == 103) {
                        // arg1 carries the code, arg2 the row index and obj the server message,
                        // which the PRISE case reads back.
                        Message message = new Message();
                        message.what = PRISE;
                        message.arg1 = code;
                        message.arg2 = posi;
                        message.obj = msg;
                        sendHandlerMessage(message);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                    }
                }
            }).start();
        }
    }
    /**
     * Deletes by comment id on a new thread; on success DELETE reloads the list from page 1 rather
     * than removing the row locally.
     */
    public void delete(final String comment_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ShopDataManger.deletenewscommentinfo(comment_id,userid);
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }
    @Override
    public void adapterViewClick(int position, View v) {
        // Only taps on the praise count view are acted on; any other view id falls through.
        switch (v.getId()) {
            case R.id.tv_comment_praise_count:
                praise(position, (TextView) v);
                break;
        }
    }
    @Override
    public void processHandlerMsg(Message msg) {
        // loading is cleared before the switch, so any message, success or error, allows the next
        // praise.
        loading=false;
        super.processHandlerMsg(msg);
        // A single intent is built here, and each case adds its own extras before broadcasting it.
        Intent intent = new Intent("comment_chage");
        switch (msg.what) {
            case PRISE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                int posi = msg.arg2;
                int code = msg.arg1;
                // A missing or non-numeric count becomes 0. Code 100 marks the row praised and
                // adds 1, and 103 unmarks it and subtracts 1; for example, "5" becomes "6" on 100,
                // and "1" becomes "0" on 103.
                int count = TurnsUtils.getInt(getPageDataList().get(posi).getComment_praise_count(), 0);
                if (code == 100) {
                    getPageDataList().get(posi).setIs_praise("1");
                    count++;
                    intent.putExtra("state","1");
                } else {
                    getPageDataList().get(posi).setIs_praise("0");
                    intent.putExtra("state","0");
                    count--;
                }
                getPageDataList().get(posi).setComment_praise_count(count+"");
                adapter.notifyDataSetChanged();
                // The broadcast carries the new count as a string, the state "1" or "0", type 1
                // and the comment id.
                intent.putExtra("prise",count+"");
                Log.i("zhang", "prise--"+count);
                intent.putExtra("type",1);
                intent.putExtra("id",getPageDataList().get(posi).getComment_id());
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case DELETE:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Resetting to page 1 before the manual refresh reloads the list from the start.
                setPageIndex(1);
                getPageListView().onManualRefresh();
                intent.putExtra("type",3);
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case ADD_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The reply was already appended on the background thread, so this only redraws
                // the list.
                adapter.notifyDataSetChanged();
                CommentDialogFragment.newInstance().dismiss();
                intent.putExtra("type",2);
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // Error messages carry their text in obj, which is shown as a toast.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
        }

    }
}

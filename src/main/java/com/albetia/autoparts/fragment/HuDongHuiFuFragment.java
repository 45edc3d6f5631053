/*
 * Shows a paged list of reply records for the logged-in user and lets the user answer one of them
 * through a comment dialog. Tapping an item's reply control opens the dialog with the item index.
 * The dialog's send callback picks the target comment and user, then a background thread posts the
 * reply and reports the response code through the handler as PING_LUN. On success the reply is
 * appended to that item's comment list in memory instead of reloading the page. After a list load
 * with code 100, the first item's count is passed to the host activity.
 */
package com.albetia.autoparts.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.autoparts.adapter.HuDongHuiFuAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuDongHuiFuModel;
import com.albetia.autoparts.model.HuaTiPingLunErJiModel;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.ui.WoDeHuDongActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;

import java.util.List;

public class HuDongHuiFuFragment extends BaseListViewFragment<HuDongHuiFuModel> implements OnSendClickListener, PingLunAdapterClicklistener {

    private HuDongHuiFuAdapter adapter;
    private HHTipUtils tipUtils;
    /**
     * Index of the list item being answered, taken from the dialog bundle; shared by onSendClick,
     * the sending thread and the success branch.
     */
    private int posi = 0;
    private String content;
    private LoginModel loginModel;
    /**
     * Reply target, as comment id, user id and nick name, set in onSendClick and read again when
     * the send succeeds.
     */
    private String post_id, p_user_id, p_nick_name;
    /**
     * Handler id for the result of sending a reply. It is handled next to GET_LIST_DATA in
     * processHandlerMsg.
     */
    private final int PING_LUN = 115;

    @Override
    protected void loadActivityInfo() {
        //隐藏titleview
        getBaseTopLayout().removeAllViews();
        tipUtils = HHTipUtils.getInstance();
        // loginModel supplies the user id for every request and the nick name for comparisons, so
        // it must be set before the list loads or a reply is sent.
        loginModel = UserInfoUtils.getUserInfo(getPageContext());
    }

    @Override
    protected void addListViewHeader() {

    }

    @Override
    public void initValues() {
        super.initValues();
        //设置分割线
        getListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 10));
    }

    @Override
    protected List<HuDongHuiFuModel> getListDataInThread(int pageIndex) {
        String data = HuDongShuJuGuanLi.exchangereplylist(pageIndex + "", loginModel.getUser_id());
        // code and message are fields shared with the list base and read again in
        // processHandlerMsg; a code of -1 skips reading "msg".
        code = JsonParse.getResponceCode(data);
        if (code != -1) {
            message = JsonParse.getParamInfo(data, "msg");
        }
        // Codes 100 and 101 both yield a parsed list; any other code returns null.
        if (code == 100 || code == 101) {
            return HHModelUtils.getModelList("code", "result", HuDongHuiFuModel.class, data, true);
        } else {
            return null;
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<HuDongHuiFuModel> list) {
        adapter = new HuDongHuiFuAdapter(getPageContext(), list, this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.LIST_PAGE_SIZE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSendClick(Bundle bundle) {
        posi = bundle.getInt("posi");
        content = bundle.getString("content");
        // By default the reply targets the item's own comment and its author. A second-level model
        // in the bundle, such as a sub-reply by another user, overrides only the user id and nick
        // name, while post_id stays the item's comment id.
        post_id = getPageDataList().get(posi).getComment_id();
        p_user_id = getPageDataList().get(posi).getUser_id();
        p_nick_name = getPageDataList().get(posi).getComment_nick_name();
        HuaTiPingLunErJiModel pingLunErJiModel= (HuaTiPingLunErJiModel) bundle.getSerializable("model");
        if(pingLunErJiModel!=null){
            p_user_id = pingLunErJiModel.getUser_id();
            p_nick_name = pingLunErJiModel.getNick_name();
        }
        addtopiccommentinfo();
    }

    @Override
    public void onAdapterClick(int position, int type) {
        switch (type) {
            case 0:
                String hint = getString(R.string.huifu) + ":" + getPageDataList().get(position).getComment_nick_name();
                // Replying to one's own comment gives an empty hint; the check compares nick
                // names, not user ids.
                if (loginModel.getNick_name().equals(getPageDataList().get(position).getComment_nick_name())) {
                    hint = "";
                }
                Bundle bundle = new Bundle();
                bundle.putString("hint", hint);
                bundle.putString("keyId", getPageDataList().get(position).getTopic_id());
                bundle.putInt("posi", position);
                //评论或者回复
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
                commentDialogFragment.setSendClickListener(this);
                if (!commentDialogFragment.isAdded()) {
                    commentDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 评论发表
     */
    private void addtopiccommentinfo() {
        tipUtils.showProgressDialog(getPageContext(), R.string.hh_loading);
        // The request runs off the UI thread. Its result returns as PING_LUN with the response
        // code in arg1, and message is set here so the default branch can show it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = HuDongShuJuGuanLi.addtopiccommentinfo(getPageDataList().get(posi).getTopic_id(), loginModel.getUser_id(), content, post_id, p_user_id);
                int code = JsonParse.getResponceCode(data);
                if (code != -1) {
                    message = JsonParse.getParamInfo(data, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = PING_LUN;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The progress dialog is dismissed for every message, list loads included.
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case PING_LUN:
                switch (msg.arg1) {
                    // -1 shows the network error toast, and any code other than -1 and 100 shows
                    // the server message.
                    case -1:
                        tipUtils.showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        // Builds the new reply locally. If the target user is the current user,
                        // the parent nick is the user's own. Otherwise it is the nick name of the
                        // replied-to user.
                        HuaTiPingLunErJiModel erJiModel = new HuaTiPingLunErJiModel();
                        erJiModel.setUser_id(loginModel.getUser_id());
                        erJiModel.setContent(content);
                        erJiModel.setNick_name(loginModel.getNick_name());
                        if (loginModel.getUser_id().equals(p_user_id)) {
                            erJiModel.setP_nick_name(loginModel.getNick_name());
                        } else {
                            erJiModel.setP_nick_name(p_nick_name);
                        }

                        erJiModel.setP_user_id(p_user_id);
                        // Appending to the held item and notifying the adapter updates the row
                        // without a new request.
                        getPageDataList().get(posi).getComment_list().add(erJiModel);
                        adapter.notifyDataSetChanged();
                        CommentDialogFragment.newInstance().dismiss();
                        break;
                    default:
                        tipUtils.showToast(getPageContext(), message);
                        break;
                }
                break;
            case GET_LIST_DATA:
                // Requires the host to be WoDeHuDongActivity; the first item's count is passed
                // with index 1.
                if (code == 100) {
                    ((WoDeHuDongActivity) getActivity()).setCount(1, getPageDataList().get(0).getCount());
                }
                break;


        }
    }
}

/*
 * Shows one topic's detail page: a header built from the topic record and a paged list of its
 * comments, both loaded by a single request per page. getListDataInThread fills the shared model
 * field, and addListViewHeader and instanceAdapter read it, so both need a successful load first.
 * User actions (collect, praise, comment, reply, delete, share) each start a worker thread that
 * calls HuDongShuJuGuanLi, parses the response code and posts a Message. processHandlerMsg then
 * updates model, the header views or the comment list on the handler side. The fields posi,
 * content, post_id and p_user_id carry the target of the current action from the click to that
 * handler.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.HuaTiPingLunAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.fragment.CommentDialogFragment;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuaTiPingLunErJiModel;
import com.albetia.autoparts.model.HuaTiPingLunModel;
import com.albetia.autoparts.model.HuaTiXiangQingModel;
import com.albetia.autoparts.model.HuaTiZanModel;
import com.albetia.autoparts.model.LoginModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.MultiImageView;
import com.albetia.autoparts.view.PraiseTextView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the list page, as the send callback of CommentDialogFragment, as the click listener for
 * header views, and as the adapter's callback for praising or reporting a single comment.
 */
public class HuaTiXiangQingActivity extends BaseListViewActivity<HuaTiPingLunModel> implements OnSendClickListener, View.OnClickListener, PingLunAdapterClicklistener {

    private Context context;
    private HHTipUtils tipUtils;
    private LoginModel loginModel;
    /**
     * id is the topic id from the launching intent, used by every request; post_id, p_user_id and
     * content hold the comment being sent so the worker thread and the handler can read them.
     */
    private String id, post_id, p_user_id, content;
    private TextView mingText, neiText, shiText, leiText, dianText,
            shouText, zanText, textView, liuText, shareText;
    private CircleImageView touImage;
    /**
     * Replaced on every page load in getListDataInThread; the header, the adapter and all handler
     * branches read it, so it must be non-null before any of them run.
     */
    private HuaTiXiangQingModel model;
    private HuaTiPingLunAdapter adapter;
    /**
     * Width in pixels available to the header's images: the screen width minus 82dp, computed in
     * addListViewHeader.
     */
    private int width;
    private RelativeLayout relativeLayout;
    private MultiImageView multiImageView;
    private ImageView shiImage;
    private LinearLayout zanLayout;
    private PraiseTextView yiZanText;
    private View xianView;
    /**
     * Distinct Message.what values, one per kind of worker request, so processHandlerMsg can tell
     * the replies apart; msg.arg1 carries the response code.
     */
    private final int ADD_SHARE = 111, SHOU_CANG = 112, DIAN_ZAN = 113,
            SHAN_CHU = 114, PING_LUN = 115;
    /**
     * -1 means the current praise or comment action targets the topic itself; any other value is
     * an index into getPageDataList() naming the comment acted on.
     */
    private int posi = -1;
    /**
     * Written by the comment worker thread on a code-100 reply and read by the PING_LUN branch to
     * build the locally inserted comment; time starts empty.
     */
    private String comment_id, time = "";

    /**
     * Reads the signed-in user and the topic id passed as the "id" extra, and sets addHeader so
     * the header gets built.
     */
    @Override
    protected void loadActivityInfo() {
        context = getPageContext();
        tipUtils = HHTipUtils.getInstance();
        setPageTitle(R.string.xiang_xi_xin_xi);
        loginModel = UserInfoUtils.getUserInfo(context);
        id = getIntent().getStringExtra("id");
        addHeader = true;
    }

    /**
     * Set when the share window opens; on the next resume it is cleared and the progress dialog is
     * dismissed once.
     */
    private boolean share = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (share) {
            share = false;
            HHTipUtils.getInstance().dismissProgressDialog();
        }
    }

    /**
     * Builds the header from model, so it relies on getListDataInThread having stored a non-null
     * model; it clears the addHeader flag that loadActivityInfo set.
     */
    @Override
    protected void addListViewHeader() {
        addHeader = false;
        // For example, a 1080px screen at density 3 gives 1080 - 246 = 834px.
        width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 82);
        layout.setVisibility(View.VISIBLE);
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        shareText = manager.getMoreTextView();
        // The top bar's "more" view doubles as the share button and shows the share count.
        shareText.setText(model.getShare_count());
        shareText.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
        shareText.setTextSize(12);
        shareText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_share, 0, 0);
        manager.getMoreLayout().setOnClickListener(this);
        View view = View.inflate(context, R.layout.include_hua_ti_tou, null);
        touImage = (CircleImageView) HHViewHelper.getViewByID(view, R.id.civ_htxq_tou);
        dianText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_htxq_dian);
        mingText = (TextView) HHViewHelper.getViewByID(view,
                R.id.tv_htxq_ming);
        shiText = (TextView) HHViewHelper.getViewByID(view,
                R.id.tv_htxq_shi);
        leiText = (TextView) HHViewHelper.getViewByID(view,
                R.id.tv_htxq_biao_qian);
        neiText = (TextView) HHViewHelper.getViewByID(view,
                R.id.tv_htxq_nei);
        relativeLayout = (RelativeLayout) HHViewHelper.getViewByID(view,
                R.id.rl_htxq_shi);
        shiImage = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_htxq_shi);
        multiImageView = (MultiImageView) HHViewHelper.getViewByID(view, R.id.miv_htxq_tu);
        liuText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_htxq_liu);
        shouText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_htxq_shou_cang);
        zanText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_htxq_dian_zan);
        textView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_htxq_tou_su);
        xianView = HHViewHelper.getViewByID(view, R.id.view_htxq);
        zanLayout = (LinearLayout) HHViewHelper.getViewByID(view,
                R.id.ll_htxq_zan);
        yiZanText = (PraiseTextView) HHViewHelper.getViewByID(view,
                R.id.ptv_htxq_yi_zan);
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
                R.drawable.default_head, model.getHead_img(),
                touImage);
        // user_type "1" shows dianText; any other value hides it, and a null user_type would throw
        // here.
        if (model.getUser_type().equals("1")) {
            dianText.setVisibility(View.VISIBLE);
        } else {
            dianText.setVisibility(View.GONE);
        }
        mingText.setText(model.getNick_name());
        shiText.setText(model.getPublish_time());
        leiText.setText(model.getMerchant_type_name());
        neiText.setText(model.getTopic_content());
        // With no video URL the header shows the gallery images if there are any; with one it
        // shows the video frame and hides nothing else.
        if (TextUtils.isEmpty(model.getVideo_url())) {
            relativeLayout.setVisibility(View.GONE);
            if (model.getTopic_gallery_list().size() > 0) {
                multiImageView.setVisibility(View.VISIBLE);
                multiImageView.setList(model.getTopic_gallery_list(), width);
                multiImageView.setIsFour(false);
            } else {
                multiImageView.setVisibility(View.GONE);
            }
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            // Integer division keeps the frame near a 5:3 ratio: width 1000 gives 750 by 450, and
            // width 998 gives 249*3 = 747 by 49*9 = 441.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4 * 3, width / 20 * 9);
            params.topMargin = HHDensityUtils.dip2px(context, 10);
            relativeLayout.setLayoutParams(params);
            HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
                    R.drawable.default_img_53, model.getVideo_img(),
                    shiImage);
        }
        // Collected and praised states use "1" as the set flag; anything else shows the unset
        // icon.
        liuText.setText(model.getVisit_count() + getString(R.string.ci));
        shouText.setText(model.getCollect_count());
        if (model.getIs_collect().equals("1")) {
            shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collected, 0, 0, 0);
        } else {
            shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collect, 0, 0, 0);
        }

        zanText.setText(model.getPraise_count());
        if (model.getIs_praise().equals("1")) {
            zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan, 0, 0, 0);
        } else {
            zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan, 0, 0, 0);
        }
        // The same view deletes for the topic's author and reports for anyone else; onClick
        // repeats this user id check to choose the action.
        if (model.getUser_id().equals(loginModel.getUser_id())) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shan_chu_hong, 0, 0, 0);
            textView.setText(getString(R.string.shan_chu));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jubao, 0, 0, 0);
            textView.setText(getString(R.string.tou_su));
        }
        // The praise list row and its divider are shown only when the list is non-null and
        // non-empty; the praise handler toggles them as entries are added or removed.
        if (model.getTopic_praise_list() == null || model.getTopic_praise_list().size() == 0) {
            zanLayout.setVisibility(View.GONE);
            xianView.setVisibility(View.GONE);
        } else {
            xianView.setVisibility(View.VISIBLE);
            zanLayout.setVisibility(View.VISIBLE);
            yiZanText.init(model.getTopic_praise_list());
        }
        shouText.setOnClickListener(this);
        zanText.setOnClickListener(this);
        textView.setOnClickListener(this);
        getListView().addHeaderView(view);
        // An empty or null comment count is shown as "0".
        String count = model.getComment_count();
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        shuText.setText(count);
        pingText.setOnClickListener(this);
        touImage.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
    }

    /**
     * Each page request refetches the whole topic and replaces model; only the comment list is
     * returned as page data.
     */
    @Override
    protected List<HuaTiPingLunModel> getListDataInThread(int pageIndex) {
        List<HuaTiPingLunModel> list = null;
        String jsonString = HuDongShuJuGuanLi.topicinfo(pageIndex + "", loginModel.getUser_id(), id);
        // The message text is read whenever a code was parsed (not -1) so later toasts can show
        // it.
        model = HHModelUtils.getModel("code", "result", HuaTiXiangQingModel.class, jsonString, true);
        code = JsonParse.getResponceCode(jsonString);
        if (code != -1) {
            message = JsonParse.getParamInfo(jsonString, "msg");
        }
        // Code 100 returns the page's comments; any code other than 100 or 101 is rewritten to 110
        // when a model was parsed, and in every case except 100 the list stays null.
        if (code == 100) {
            list = model.getComment_list();
        } else if (code != 101 && model != null) {
            code = 110;
        }
        return list;
    }

    /**
     * The adapter is tied to the topic id from model, so it must be created after a successful
     * load.
     */
    @Override
    protected BaseAdapter instanceAdapter(List<HuaTiPingLunModel> list) {
        adapter = new HuaTiPingLunAdapter(context, list, model.getTopic_id());
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return ConstantParam.PAGE_SIZE;
    }

    /**
     * Opens the comment dialog as a reply to the tapped comment; taps on header rows or beyond the
     * data only end the refresh state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Valid positions run from the header count h to h + n - 1 for n loaded comments; with h =
        // 2 and n = 5, positions 2 through 6 map to indexes 0 through 4.
        if (position < (getListView().getHeaderViewsCount()) | position > getPageDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            getListView().onRefreshComplete();
        } else {
            String hint;
            // This local posi shadows the field; it travels through the bundle and comes back in
            // onSendClick, which sets the field.
            int posi = position - getListView().getHeaderViewsCount();
            hint = getString(R.string.huifu)
                    + ":"
                    + getPageDataList().get(posi).getNick_name();
            // When the tapped comment has the user's own nickname, the plain comment hint replaces
            // the reply hint.
            if (loginModel.getNick_name().equals(
                    getPageDataList().get(posi).getNick_name())) {
                hint = getString(R.string.hint_comment);
            }
            Bundle bundle = new Bundle();
            bundle.putString("hint", hint);
            bundle.putString("keyId", model.getTopic_id());
            // The dialog hands this index back, so the reply goes to the comment that was tapped.
            bundle.putInt("posi", posi);
            CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
            commentDialogFragment.setSendClickListener(this);
            if (!commentDialogFragment.isAdded()) {
                commentDialogFragment.show(getSupportFragmentManager(), "tag");
            }
        }
    }

    /**
     * Header and top-bar clicks; each case reads model, so they assume the topic has loaded.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.civ_htxq_tou:
                CommonUtils.startFriendInfoActivity(context, model.getNick_name(), model.getUser_id());
                break;
            // A new top-level comment: posi -1 makes onSendClick send post_id and p_user_id as
            // "0".
            case R.id.tv_ping_lun:
                posi = -1;
                Bundle bundle = new Bundle();
                bundle.putString("hint", getString(R.string.hint_comment));
                bundle.putString("keyId", model.getTopic_id());
                bundle.putInt("posi", posi);
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
                commentDialogFragment.setSendClickListener(this);
                if (!commentDialogFragment.isAdded()) {
                    commentDialogFragment.show(getSupportFragmentManager(), "tag");
                }
                break;
            case R.id.tv_htxq_shou_cang:
                addorcanceltopiccollectinfo();
                break;
            case R.id.tv_htxq_dian_zan:
                // posi -1 points the praise reply at the topic; type "0" marks a topic praise in
                // the request.
                posi = -1;
                addorcanceltopicpraiseinfo("0", model.getTopic_id());
                break;
            // Owners get a confirm-delete dialog; others open the report page with
            // topic_report_type "0" and the topic id, while a comment report uses "1".
            case R.id.tv_htxq_tou_su:
                posi = -1;
                if (model.getUser_id().equals(loginModel.getUser_id())) {
                    showDeleteDialog();
                } else {
                    intent.setClass(context, TouSuActivity.class);
                    intent.putExtra("topic_report_type", "0");
                    intent.putExtra("key_id", model.getTopic_id());
                    startActivity(intent);
                }
                break;

            case R.id.rl_htxq_shi:
                intent.setClass(context, VedioActivity.class);
                intent.putExtra("url", model.getVideo_url());
                intent.putExtra("title", getString(R.string.hua_ti_xiang_qing));
                intent.putExtra("img", model.getVideo_img());
                startActivity(intent);
                break;
            // Sets share so onResume can clear the progress dialog; the share card uses the
            // topic's share title, text and URL with the bundled logo as thumbnail.
            case R.id.hh_ll_top_more:
                share = true;
                HHShareModel shareModel = new HHShareModel();
                shareModel.setTitle(model.getShare_title());
                shareModel.setDescription(model.getShare_content());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                shareModel.setThumpBitmap(bitmap);
                shareModel.setLinkUrl(model.getShare_url());
                HashMap<Integer, HHShareItemInfo> map = new HashMap<>();
                map = CommonUtils.getShareItemInfo();
                showShareWindow(shareModel, map, null, false);
                break;
        }
    }

    /**
     * Only the confirm button starts deletetopicinfo; both buttons dismiss the dialog.
     */
    private void showDeleteDialog() {
        DialogUtils.showOptionDialog(context, getString(R.string.que_ding_shan_chu_hua_ti), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                deletetopicinfo();
                dialog.dismiss();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    /**
     * A share that ends with state 0 is reported to the server through addShare; other states only
     * dismiss the progress dialog.
     */
    @Override
    protected void onShareFinishListener(int type, int state) {
        tipUtils.dismissProgressDialog();
        if (state == 0) {
            addShare();
        }
    }

    /**
     * Called by the comment dialog with the text and the posi it was opened with; fills the fields
     * addtopiccommentinfo reads before starting it.
     */
    @Override
    public void onSendClick(Bundle bundle) {
        posi = bundle.getInt("posi");
        content = bundle.getString("content");
        // For a top-level comment post_id and p_user_id are "0"; for a reply post_id is the tapped
        // comment's id.
        if (posi == -1) {
            post_id = "0";
            p_user_id = "0";
            addtopiccommentinfo();
        } else {
            post_id = getPageDataList().get(posi).getComment_id();
            p_user_id = getPageDataList().get(posi).getUser_id();
            // When the dialog carries a reply record, p_user_id becomes that reply's author
            // instead of the comment's author, so the reply is addressed to them.
            HuaTiPingLunErJiModel pingLunErJiModel = (HuaTiPingLunErJiModel) bundle.getSerializable("model");
            if (pingLunErJiModel != null) {
                p_user_id = pingLunErJiModel.getUser_id();
            }
            addtopiccommentinfo();
        }
    }

    /**
     * Records one share of the topic; it shows no progress dialog, and processHandlerMsg only
     * updates the count on code 100.
     */
    private void addShare() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = HuDongShuJuGuanLi.addtopicshareinfo(id, loginModel.getUser_id());
                int code = JsonParse.getResponceCode(jsonString);
                if (code != -1) {
                    message = JsonParse.getParamInfo(jsonString, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = ADD_SHARE;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * One request toggles collection; the reply code (100 or 103) tells the handler which way it
     * went.
     */
    private void addorcanceltopiccollectinfo() {
        tipUtils.showProgressDialog(context, R.string.hh_loading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = HuDongShuJuGuanLi.addorcanceltopiccollectinfo(id, loginModel.getUser_id());
                int code = JsonParse.getResponceCode(jsonString);
                if (code != -1) {
                    message = JsonParse.getParamInfo(jsonString, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = SHOU_CANG;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * The id parameter shadows the topic id field, so the request uses whatever id is passed: the
     * topic id with type "0", or a comment id with type "1".
     */
    private void addorcanceltopicpraiseinfo(final String type, final String id) {
        tipUtils.showProgressDialog(context, R.string.hh_loading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = HuDongShuJuGuanLi.addorcanceltopicpraiseinfo(id, loginModel.getUser_id(), type);
                Log.i("zhang", "tiezidianzan=" + jsonString);
                int code = JsonParse.getResponceCode(jsonString);
                if (code != -1) {
                    message = JsonParse.getParamInfo(jsonString, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = DIAN_ZAN;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Deletes the topic named by the intent's id; on code 100 the handler closes the page.
     */
    private void deletetopicinfo() {
        tipUtils.showProgressDialog(context, R.string.hh_loading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = HuDongShuJuGuanLi.deletetopicinfo(id);
                int code = JsonParse.getResponceCode(jsonString);
                if (code != -1) {
                    message = JsonParse.getParamInfo(jsonString, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = SHAN_CHU;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * Sends content with post_id and p_user_id as set by onSendClick; these shared fields must not
     * change before the thread reads them.
     */
    private void addtopiccommentinfo() {
        tipUtils.showProgressDialog(context, R.string.hh_loading);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = HuDongShuJuGuanLi.addtopiccommentinfo(id,
                        loginModel.getUser_id(), content, post_id, p_user_id);
                int code = JsonParse.getResponceCode(jsonString);
                // Only a code-100 reply carries the new comment's id and add time, which the
                // handler copies into the local entry.
                if (code == 100) {
                    comment_id = JsonParse.getResult(jsonString, "result", "comment_id");
                    time = JsonParse.getResult(jsonString, "result", "add_time");
                }
                if (code != -1) {
                    message = JsonParse.getParamInfo(jsonString, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = PING_LUN;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * type 1 praises or un-praises the comment at position and records it in posi for the handler;
     * type 2 opens the report page for that comment; other types are ignored.
     */
    @Override
    public void onAdapterClick(int position, int type) {
        switch (type) {
            case 1:
                posi = position;
                addorcanceltopicpraiseinfo("1", getPageDataList().get(position).getComment_id());
                break;
            case 2:
                Intent intent = new Intent(context, TouSuActivity.class);
                intent.putExtra("topic_report_type", "1");
                intent.putExtra("key_id", getPageDataList().get(position).getComment_id());
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Runs for each worker's Message after the base handling; the progress dialog is dismissed
     * first for every message, including ADD_SHARE, which never showed one.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            // Only code 100 is handled: the count is parsed with 0 as the fallback and
            // incremented, so "12" becomes "13".
            case ADD_SHARE:
                switch (msg.arg1) {
                    case 100:
                        model.setShare_count("" + (TurnsUtils.getInt(model.getShare_count(), 0) + 1));
                        shareText.setText(model.getShare_count());
                        break;

                }
                break;
            // Code 100 marks the topic collected and adds one; 103 marks it uncollected and
            // subtracts one; -1 shows net_error and anything else shows the server message.
            case SHOU_CANG:
                switch (msg.arg1) {
                    case 100:
                        model.setCollect_count("" + (TurnsUtils.getInt(model.getCollect_count(), 0) + 1));
                        shouText.setText(model.getCollect_count());
                        shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collected, 0, 0, 0);
                        model.setIs_collect("1");
                        CommonUtils.sendLocalBroadcastReceiver(
                                getPageContext(), "topic_refresh", null);
                        break;
                    // Both outcomes send the "topic_refresh" local broadcast.
                    case 103:
                        model.setIs_collect("0");
                        model.setCollect_count("" + (TurnsUtils.getInt(model.getCollect_count(), 0) - 1));
                        shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collect, 0, 0, 0);
                        shouText.setText(model.getCollect_count());
                        CommonUtils.sendLocalBroadcastReceiver(
                                getPageContext(), "topic_refresh", null);
                        break;
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;

                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
            // Code 100 adds a praise and 103 removes one; posi decides whether the topic header or
            // a comment in the list is updated.
            case DIAN_ZAN:
                switch (msg.arg1) {
                    case 100:
                        // A new praise record with the user's nickname and id is appended; when
                        // the list was null it is created first, and when it was empty the row and
                        // divider are shown before the add.
                        if (posi == -1) {
                            model.setPraise_count("" + (TurnsUtils.getInt(model.getPraise_count(), 0) + 1));
                            zanText.setText(model.getPraise_count());
                            zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan, 0, 0, 0);
                            model.setIs_praise("1");
                            HuaTiZanModel zanModel = new HuaTiZanModel();
                            zanModel.setNick_name(UserInfoUtils.getUserInfo(context, "nick_name"));
                            zanModel.setUser_id(loginModel.getUser_id());
                            if (model.getTopic_praise_list() == null) {
                                model.setTopic_praise_list(new ArrayList<HuaTiZanModel>());
                            }
                            if (model.getTopic_praise_list().size() == 0) {
                                xianView.setVisibility(View.VISIBLE);
                                zanLayout.setVisibility(View.VISIBLE);
                                yiZanText.init(model.getTopic_praise_list());
                            }
                            model.getTopic_praise_list().add(zanModel);
                            yiZanText.init(model.getTopic_praise_list());
                        } else {
                            // This local model is the comment at posi, not the topic field; its
                            // count and flag change and the adapter redraws.
                            HuaTiPingLunModel model = getPageDataList().get(posi);
                            model.setPraise_count("" + (TurnsUtils.getInt(model.getPraise_count(), 0) + 1));
                            model.setIs_praise("1");
                            adapter.notifyDataSetChanged();
                        }
                        CommonUtils.sendLocalBroadcastReceiver(getPageContext(), "topic_refresh", null);
                        break;
                    // Un-praising the topic lowers its count and removes entries with the current
                    // user's id from the praise list.
                    case 103:
                        if (posi == -1) {
                            model.setIs_praise("0");
                            model.setPraise_count("" + (TurnsUtils.getInt(model.getPraise_count(), 0) - 1));
                            zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan, 0, 0, 0);
                            zanText.setText(model.getPraise_count());
                            // The loop removes by index while the list shrinks, the same pass that
                            // checks each remaining entry against the user's id.
                            for (int i = 0; i < model.getTopic_praise_list().size(); i++) {
                                if (model.getTopic_praise_list().get(i).getUser_id().equals(loginModel.getUser_id())) {
                                    model.getTopic_praise_list().remove(i);
                                }
                            }
                            // When no praises remain the row and divider are hidden, mirroring how
                            // addListViewHeader treats an empty list.
                            if (model.getTopic_praise_list().size() == 0) {
                                zanLayout.setVisibility(View.GONE);
                                xianView.setVisibility(View.GONE);
                            }
                            yiZanText.init(model.getTopic_praise_list());
                        } else {
                            HuaTiPingLunModel model = getPageDataList().get(posi);
                            model.setPraise_count("" + (TurnsUtils.getInt(model.getPraise_count(), 0) - 1));
                            model.setIs_praise("0");
                            adapter.notifyDataSetChanged();
                        }
                        CommonUtils.sendLocalBroadcastReceiver(getPageContext(), "topic_refresh", null);
                        break;
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
            // Code 100 returns result code 122 to the caller and closes the page; failures show a
            // toast and keep it open.
            case SHAN_CHU:
                switch (msg.arg1) {
                    case 100:
                        setResult(122);
                        finish();
                        break;
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
            // On code 100 the new comment or reply is inserted locally from the user's profile and
            // the saved content, comment_id and time instead of reloading the list.
            case PING_LUN:
                switch (msg.arg1) {
                    case 100:
                        // A top-level comment is appended after the loaded comments and the
                        // topic's comment count goes up by one.
                        if (posi == -1) {
                            HuaTiPingLunModel pingLunModel = new HuaTiPingLunModel();
                            pingLunModel.setUser_id(loginModel.getUser_id());
                            pingLunModel.setNick_name(loginModel.getNick_name());
                            pingLunModel.setAdd_time(time);
                            pingLunModel.setComment_id(comment_id);
                            pingLunModel.setHead_img(loginModel.getHead_image());
                            pingLunModel.setContent(content);
                            getPageDataList().add(pingLunModel);
                            CommentDialogFragment.newInstance().dismiss();
                            model.setComment_count("" + (TurnsUtils.getInt(model.getComment_count(), 0) + 1));
                            shuText.setText(model.getComment_count());
                        } else {
                            HuaTiPingLunErJiModel erJiModel = new HuaTiPingLunErJiModel();
                            erJiModel.setUser_id(loginModel.getUser_id());
                            erJiModel.setContent(content);
                            erJiModel.setComment_id(comment_id);
                            erJiModel.setNick_name(loginModel.getNick_name());
                            // The reply names its target as the user's own nickname when p_user_id
                            // is the current user, and otherwise as the author of the comment at
                            // posi.
                            if (loginModel.getUser_id().equals(p_user_id)) {
                                erJiModel.setP_nick_name(loginModel.getNick_name());
                            } else {
                                erJiModel.setP_nick_name(getPageDataList().get(posi).getNick_name());
                            }
                            erJiModel.setP_user_id(p_user_id);
                            getPageDataList().get(posi).getReply_list().add(erJiModel);
                            CommentDialogFragment.newInstance().dismiss();
                        }
                        // Both the comment and reply paths redraw the list and send the
                        // "topic_refresh" local broadcast.
                        adapter.notifyDataSetChanged();
                        CommonUtils.sendLocalBroadcastReceiver(getPageContext(), "topic_refresh", null);
                        break;
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;

            default:
                break;
        }
    }
}

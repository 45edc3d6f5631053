/*
 * Shows one shop review with its nested replies, and lets the review's author delete it or reply
 * to it, while any other user can report it. getData fetches the review on a worker thread into
 * the shared model field and posts GET_DATA with the response code; processHandlerMsg turns that
 * code into a load state. initValues and the click handlers all dereference model, so they depend
 * on that fetch having filled it. Replies arrive through onSendClick; addComment posts them,
 * appends the returned reply to model's reply list and posts ADD_COMMENT so the list is rebuilt. A
 * confirmed delete posts DEL, which hands the caller's posi extra back as the result and closes
 * the screen.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.fragment.CommentDialogFragment;
import com.albetia.autoparts.imp.CommentImp;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.model.ShopSecondCommentModel;
import com.albetia.autoparts.ui.rong.JuBaoActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.CommentItemView;
import com.albetia.autoparts.view.GlideCircleTransform;
import com.albetia.autoparts.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

/**
 * dsc:评论详情界面(楼中楼)
 */
public class ShopCommntDetailActiivty extends HHBaseDataActivity implements OnSendClickListener,View.OnClickListener{
    /**
     * Message codes matched in processHandlerMsg, next to GET_DATA and HandlerUtils.ERROR_MESSAGE.
     * Each code must stay distinct, or a reply, a delete and a load would be handled as one
     * another.
     */
    private final int ADD_COMMENT = 1001;
    private final int DEL = 1002;
    private final int GET_DATA = 1000;
    /**
     * The review on display. getData's worker thread assigns it, and addComment's worker thread
     * appends to its reply list. The UI thread reads it in initValues, onClick and
     * processHandlerMsg.
     */
    private ShopCommentListModel model;
    private ImageView userHeadImageView;
    private TextView userNameTextView;
    private RatingBar bar;
    private TextView contenTextView;
    private TextView timeTextView;
    private TextView reportTextView;
    private TextView commenTextView;
    private CommentItemView commentItemView;
    private MultiImageView mMultiImageView;
    /**
     * Set to true only in delComment, and cleared by every message that processHandlerMsg
     * receives. addComment checks it but leaves it as it is.
     */
    private boolean loading = false;

    @Override
    public void onPageLoad() {
        getData();

    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.shop_comment_detail);
        return false;
    }

    @Override
    public View initView() {
        // Inflates the review's list-row layout, so the detail screen shows the review with the
        // same views as a row.
        View view = View.inflate(getPageContext(), R.layout.item_shop_comment,null);
        userHeadImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_comment_user);
        bar = (RatingBar) HHViewHelper.getViewByID(view, R.id.rat_shop_comment);
        userNameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_comment_nick_name);
        contenTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_shop_comment_contnt);
        mMultiImageView = (MultiImageView) HHViewHelper.getViewByID(view,R.id.mtimg_topic_comment);
        timeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_shop_comment_time);
        reportTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_comment_jubao);
        commenTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_comment_huifu);
        commentItemView = (CommentItemView) HHViewHelper.getViewByID(view, R.id.ctv_shop_comment);
        return view;
    }

    @Override
    public void initValues() {

        // The avatar is cropped to a circle. The same default drawable shows while it loads and
        // when it fails.
        Glide.with(getPageContext()).load(model.getHead_img())
                .error(R.drawable.default_img_c)
                .placeholder(R.drawable.default_img_c)
                .transform(new GlideCircleTransform(getPageContext()))
                .into(userHeadImageView);
        userNameTextView.setText(model.getNick_name());
        timeTextView.setText(model.getAdd_time());
        bar.setRating(TurnsUtils.getFloat(model.getScore(), 1));
        contenTextView.setText(model.getContent());
        // The gallery is shown only when the review has images. The 20dp are taken from the screen
        // width, so a 1080px screen at density 3 gives 1080 - 60 = 1020px.
        if(model.getComment_gallery_list().size()>0){
            mMultiImageView.setVisibility(View.VISIBLE);
            int width = HHScreenUtils.getScreenWidth(getPageContext())
                    - HHDensityUtils.dip2px(getPageContext(), 20);
            mMultiImageView.setList(model.getComment_gallery_list(),width);
        }else{
            mMultiImageView.setVisibility(View.GONE);
        }

        // Hidden when there are no replies. Otherwise the reply view is set up with the review id,
        // the current user, this activity as send listener, the shop id and the list.
        // processHandlerMsg repeats the same block after a reply is added.
        if(model.getReply_list().size()==0){
            commentItemView.setVisibility(View.GONE);
        }else{
            commentItemView.setVisibility(View.VISIBLE);
            commentItemView.setKeyId(model.getMerchant_comment_id())
                    .setOnlyClickUserId(UserInfoUtils.getUserId(getPageContext()))
                    .setSendListener(this)
                    .setCommentShopUserId(getIntent().getStringExtra("shopId"))
                    .setList(model.getReply_list())
                    .init();
        }


        //是否可以删除回复-当前登录人是评论人
        if(canDelAndHuiFU()){
            // The tags route clicks in onClick: 1 deletes, 2 replies and 3 reports. In the else
            // branch only reportTextView gets a tag, because the reply button is hidden there.
            reportTextView.setText(R.string.del);
            reportTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_address_del,0,0,0);
            commenTextView.setVisibility(View.VISIBLE);
            reportTextView.setTag(1);
            commenTextView.setTag(2);
        }else{
            reportTextView.setText(R.string.jubao);
            reportTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jubao,0,0,0);
            reportTextView.setTag(3);
            commenTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
        reportTextView.setOnClickListener(this);
        commenTextView.setOnClickListener(this);
    }



    /**
     * 获取详情
     */
    private void getData() {
        // The request runs off the UI thread. Its result reaches the UI thread as the response
        // code in arg1, while the parsed review is left in model.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ShopDataManger.getCommentInfo(getIntent().getStringExtra("commentId"));
                int code = JsonParse.getResponceCode(json);
                // Parses the review from the same JSON whose code was read above.
                model=HHModelUtils.getModel("code", "result", ShopCommentListModel.class, json,true);
                Message msg = getNewHandlerMessage();
                msg.arg1 = code;
                msg.what = GET_DATA;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 添加回复
     */
    private void addComment(final Bundle bundle) {
        // The reply request runs on a worker thread. The bundle comes through onSendClick,
        // carrying keyId, content and, for a reply to a reply, a CommentImp under "model".
        if(!loading){
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String userId =  UserInfoUtils.getUserID(getPageContext());
                    String keyId = bundle.getString("keyId");
                    String content = bundle.getString("content");
                    String shopId = getIntent().getStringExtra("shopId");
                    //回复评论的模型
                    CommentImp commentImp = (CommentImp) bundle.getSerializable("model");
                    String json;
                    if(commentImp==null){
                        //回复人是空,回复评论
                        json = ShopDataManger.addComment("0",model.getUser_id(),keyId,content,userId,shopId,"0",null);
                    }else{
                        //回复人不为空,楼中楼回复
                        json = ShopDataManger.addComment("0",commentImp.getUserId(),keyId,content,userId,shopId,"0",null);
                    }
    
                    int code = JsonParse.getResponceCode(json);
                    String msg = JsonParse.getParamInfo(json, "msg");
                    // On code 100 the new reply is built from the response and filled in locally
                    // with content, author and parent. This lets the list show it without fetching
                    // the review again.
                    if (code == 100) {
                        ShopSecondCommentModel commentModel = HHModelUtils.getModel("code", "result", ShopSecondCommentModel.class, json,true);
                        commentModel.setContent(content);
                        //用户id
                        commentModel.setUser_id(UserInfoUtils.getUserID(getPageContext()));
                        Log.i("cyb","NICK_NAME=="+UserInfoUtils.getUserInfo(getPageContext(),"nick_name"));
                        //用户昵称
                        commentModel.setNick_name(UserInfoUtils.getUserInfo(getPageContext(),"nick_name"));
                        if(commentImp==null){
                            //如果是空,表示回复评论-最外层评论
                            commentModel.setP_user_id(model.getUser_id());
                            commentModel.setP_nick_name(model.getNick_name());
                        }else{
                            //不为空,就是回复楼中楼
                            commentModel.setP_user_id(commentImp.getUserId());
                            commentModel.setP_nick_name(commentImp.getUserName());
                        }
    
                        // Appended before the message is sent, so the ADD_COMMENT handler rebuilds
                        // from a list that already holds the new reply.
                        model.getReply_list().add(commentModel);
                        HandlerUtils.sendHandlerMessage(getHandler(),ADD_COMMENT,code,msg);
                    }else{
                        HandlerUtils.sendHandlerErrorMsg(getHandler(),code,msg);
                    }
                }
            }).start();
        }
    }
    
    /**
     * 删除评论
     */
    private void delComment(final int posi) {

        // The loading flag and the progress dialog stop a second delete from starting while one is
        // running. processHandlerMsg clears both when any answer arrives.
        if(!loading){
            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
            loading = true;
            
            new Thread(new Runnable() {
                @Override
                public void run() {
                   
                    // The delete is sent by the review's merchant_comment_id.
                    String json =  ShopDataManger.delComment(model.getMerchant_comment_id());
    
                    int code = JsonParse.getResponceCode(json);
                    String msg = JsonParse.getParamInfo(json, "msg");
                    if(code==100){
                        HandlerUtils.sendHandlerMessage(getHandler(),DEL,code,msg);
                    }else{
                        HandlerUtils.sendHandlerErrorMsg(getHandler(),code,msg);
                    }
                }
            }).start();
        }
    }

    /**
     * 当前登录人的id是评论人的id
     * @return
     */
    private boolean canDelAndHuiFU(){
        // Returns true only when the logged-in user's id equals the review author's id. The id
        // comparison starts from the user id, so a null model user id gives false.
        String shopId = getIntent().getStringExtra("shopId");
        String userId = UserInfoUtils.getUserID(getPageContext());
        return userId.equals(model.getUser_id());
    }


    @Override
    public void onSendClick(Bundle bundle) {
        addComment(bundle);
    }

    @Override
    public void onClick(View view) {
        // Unboxes the tag that initValues set, which is 1, 2 or 3.
        int tag = (int) view.getTag();
        switch (tag){
            //删除评论
            case 1:
                // Deletes only after the user confirms. Cancelling just closes the dialog.
                DialogUtils.showOptionDialog(getPageContext(), ShopCommntDetailActiivty.this.getString(R.string.sure_del), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View paramView) {
                        delComment(-1);
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View paramView) {
                        dialog.dismiss();
                    }
                }, true);
                break;
            //回复评论
            case 2:
                // The bundle has a hint and keyId but no "model" entry. addComment therefore finds
                // commentImp null and addresses the reply to the review's author.
                Bundle bundle = new Bundle();
                bundle.putString("hint",getString(R.string.hint_comment));
                bundle.putString("keyId",model.getMerchant_comment_id());
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
                commentDialogFragment.setSendClickListener(this);
                if (!commentDialogFragment.isAdded()) {
                    commentDialogFragment.show(getSupportFragmentManager(), "tag");
                }

                break;
            //举报评论
            case 3:
                // Opens the report screen with report_type "1" and the review id as key_id.
                Intent intent = new Intent();
                intent.setClass(getPageContext(),JuBaoActivity.class);
                intent.putExtra("report_type",1+"");
                intent.putExtra("key_id",model.getMerchant_comment_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, so a load, a reply, an error or a delete all end the loading
        // state and the progress dialog.
        loading = false;
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case GET_DATA:
                // -1 shows the failed state and 100 shows the review. Any other code shows the
                // empty state.
                switch (msg.arg1){
                    case -1:
                        //获取失败(网络异常)
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        //获取数据成功
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        //请求成功,没数据
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            //添加评论成功
            case ADD_COMMENT:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                CommentDialogFragment.newInstance().dismiss();
                //刷新
                if(model.getReply_list().size()==0){
                    commentItemView.setVisibility(View.GONE);
                }else{
                    commentItemView.setVisibility(View.VISIBLE);
                    commentItemView.setKeyId(model.getMerchant_comment_id())
                            .setOnlyClickUserId(UserInfoUtils.getUserId(getPageContext()))
                            .setSendListener(this)
                            .setCommentShopUserId(getIntent().getStringExtra("shopId"))
                            .setList(model.getReply_list())
                            .init();
                }

                break;
            case DEL:
                // Returns the posi extra the caller passed in, or 0 if there was none, with
                // RESULT_OK, then closes the screen.
                Intent intent = new Intent();
                intent.putExtra("posi",getIntent().getIntExtra("posi",0));
                setResult(RESULT_OK,intent);
                finish();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                break;
            default:
                break;
        }
    }
}

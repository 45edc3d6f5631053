/*
 * Loads one record by the "id" intent extra and the user id on a worker thread, then fills the
 * screen from it. The load, the collect toggle and the share record each run on their own thread
 * and post a message whose arg1 is the response code; processHandlerMsg handles them on the
 * handler thread. The collect state lives in model.is_collect and is mirrored in the top-bar text
 * cangText. On exit the screen returns result 122 when the item is not collected, so the caller
 * can drop it. initValues and setData read model, so they depend on the load having filled it
 * first.
 */
package com.albetia.autoparts.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.model.ZhaoPinXiangQingModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;
import com.huilian365.autoparts.R;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhaoPinXiangQingActivity extends HHShareActivity implements
        View.OnClickListener {
    private LinearLayout dianLayout, siLayout;
    private TextView mingText, qianText, zhiText, diText, nianText, xueText,
            riText, liuText, biaoText, gongText, dianText, hangText, zhiYeText,
            gongSiText, dianHuaText, cangText;
    private ImageView zhiYeImage;
    private HHTipUtils tipUtils;
    /**
     * Message what values that tell processHandlerMsg which worker posted the reply.
     */
    private final int GET_DATA = 111, SHOU_CANG = 112, ADD_SHARE = 113;
    private ZhaoPinXiangQingModel model;
    /**
     * message holds the latest "msg" text from the server. Worker threads write it, and
     * processHandlerMsg reads it for toasts and the failure view.
     */
    private String id, userid, message;
    /**
     * isHide is true while the description is collapsed to three lines. share is set when the
     * share window opens and cleared in onResume.
     */
    private boolean isHide = true,share =false;
    private Context context;

    @Override
    public void onPageLoad() {
        getData();
    }

    @Override
    public boolean initOnCreate() {
        context = getPageContext();
        tipUtils = HHTipUtils.getInstance();
        id = getIntent().getStringExtra("id");
        userid = UserInfoUtils.getUserId(context);
        setPageTitle(R.string.zhao_pin_xiang_qing);
        return false;
    }

    @Override
    public View initView() {
        View v = View.inflate(context, R.layout.activity_zhao_pin_xiang_qing, null);
        mingText = getViewByID(v, R.id.tv_zpxq_ming);
        qianText = getViewByID(v, R.id.tv_zpxq_qian);
        zhiText = getViewByID(v, R.id.tv_zpxq_zhi);
        diText = getViewByID(v, R.id.tv_zpxq_di);
        nianText = getViewByID(v, R.id.tv_zpxq_nian);
        xueText = getViewByID(v, R.id.tv_zpxq_xue);
        riText = getViewByID(v, R.id.tv_zpxq_ri_qi);
        liuText = getViewByID(v, R.id.tv_zpxq_liu_lan);
        biaoText = getViewByID(v, R.id.tv_zpxq_biao_qian);
        gongText = getViewByID(v, R.id.tv_zpxq_gong_si);
        dianText = getViewByID(v, R.id.tv_zpxq_dian);
        hangText = getViewByID(v, R.id.tv_zpxq_hang_ye);
        zhiYeText = getViewByID(v, R.id.tv_zpxq_zhi_jie);
        zhiYeImage = getViewByID(v, R.id.iv_zpxq_kai);
        gongSiText = getViewByID(v, R.id.tv_zpxq_gong_jie);
        dianHuaText = getViewByID(v, R.id.tv_zpxq_dian_hua);
        dianLayout = getViewByID(v, R.id.ll_zpxq_dian_hua);
        siLayout = getViewByID(v, R.id.ll_zpxq_si_xin);
        return v;
    }

    @Override
    public void initValues() {
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        manager.getBackTextView().setOnClickListener(this);
        cangText = manager.getMoreTextView();
        cangText.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
        cangText.setTextSize(12);
        int padding = HHDensityUtils.dip2px(context, 5);
        cangText.setPadding(padding, 0, padding, 0);
        //1 表示已收藏0 表示未收藏
        if (model.getIs_collect().equals("0")) {
            cangText.setText(getString(R.string.collect));
            cangText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.top_collect, 0, 0);
        } else {
            cangText.setText(getString(R.string.cancel));
            cangText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.top_collected, 0, 0);
        }
        cangText.setOnClickListener(this);
        // The share button is created in code with id 0, and onClick matches it as case 0, so no
        // other id handled there may be 0.
        TextView fenText = new TextView(context);
        fenText.setGravity(Gravity.CENTER);
        fenText.setId(0);
        fenText.setText(getString(R.string.share));
        fenText.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
        fenText.setTextSize(12);
        fenText.setPadding(padding, 0, padding, 0);
        fenText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.top_share, 0, 0);
        fenText.setOnClickListener(this);
        manager.getMoreLayout().addView(fenText);
        // Must run after model has been loaded, because every setter in setData reads it.
        setData();

    }

    @Override
    public void initListeners() {
        dianText.setOnClickListener(this);
        zhiYeImage.setOnClickListener(this);
        dianLayout.setOnClickListener(this);
        siLayout.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The user id is read again on every resume, so later requests use the user who is logged
        // in at that point.
        userid = UserInfoUtils.getUserId(context);
        if (share) {
            share = false;
            // Runs on the first resume after the share window opened, and closes any progress
            // dialog still showing.
            HHTipUtils.getInstance().dismissProgressDialog();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ZhaoPinShuJuGuanLi.positioninfo(id,userid);
                // model is assigned on this worker thread before the message is posted, so the
                // handler sees it once GET_DATA arrives.
                model = HHModelUtils.getModel("code", "result",
                        ZhaoPinXiangQingModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                // arg1 carries the raw response code: -1, 100, or another value with the server's
                // msg text.
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置控件数据
     */
    private void setData() {
        mingText.setText(model.getPosition_tiltle());
        qianText.setText(model.getSalary_name());
        zhiText.setText(getString(R.string.zhi_wei_lei_bie) + getString(R.string.kong_ge) + model.getPosition_class_name());
        diText.setText(model.getCity_name() + getString(R.string.kong_ge) + model.getDistrict_name());
        nianText.setText(model.getWork_experience_name());
        xueText.setText(model.getEducation_limit_name());
        riText.setText(getString(R.string.jie_zhi_ri_qi) + ":" + model.getEnd_time());
        liuText.setText(getString(R.string.liu_lan_liang) + model.getVisit_count());
        // Comma-separated labels are shown with bar separators, for example "a,b,c" becomes "a | b
        // | c".
        String name = model.getPosition_label_names().replace(",", " | ");
        biaoText.setText(getString(R.string.zhi_wei_fu_li) + name);
        gongText.setText(model.getCompany_name());
        hangText.setText(model.getCompany_type());

        String sex = "";
        // Sex codes "0", "1" and "2" map to male, female and no limit; any other value leaves the
        // text empty.
        switch (model.getSex()) {
            case "0":
                sex = getString(R.string.male);
                break;
            case "1":
                sex = getString(R.string.female);
                break;
            case "2":
                sex = getString(R.string.bu_xian);
                break;
        }
        String text = getString(R.string.gang_wei_zhi_ze) + model.getPosition_desc() + "\n" +
                getString(R.string.ren_zhi_yao_qiu) + model.getPosition_temptation() + "\n" +
                getString(R.string.qi_ta_xin_xi) + getString(R.string.nian_ling_yao_qiu) + model.getAge_limit() + "\n" +
                getString(R.string.xing_bie_yao_qiu) + sex + "\n" +
                getString(R.string.zhao_pin_ren_shu) + ":" + model.getNeed_num();
        zhiYeText.setText(text);
        // The line count is only known after layout, so the check is posted. With more than 3
        // lines the view is capped at three line heights, matching the collapsed state. For
        // example, 5 lines at 40px become 120px.
        zhiYeText.post(new Runnable() {
            @Override
            public void run() {
                if (zhiYeText.getLineCount() > 3) {
                    zhiYeText.setHeight(zhiYeText.getLineHeight() * 3);
                }
            }
        });
        gongSiText.setText(model.getCompany_desc());
        dianHuaText.setText(model.getContact_name());
    }

    @Override
    protected void onShareFinishListener(int type, int state) {
        tipUtils.dismissProgressDialog();
        // Only a state of 0 with a logged-in user records the share on the server.
        if (0 == state && UserInfoUtils.isLogin(context)) {
            addShare();
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    /**
     * 添加晒一晒
     */
    private void addShare() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = ZhaoPinShuJuGuanLi.addshareinfo(id,userid);
                int code = JsonParse.getResponceCode(json);
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                // processHandlerMsg has no ADD_SHARE case, so this reply only dismisses the
                // progress dialog.
                Message msg = getHandler().obtainMessage();
                msg.what = ADD_SHARE;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // model is null-checked because back may be pressed before the load finishes. Result
            // 122 tells ZhaoPinShouCangActivity to remove the row.
            if (model != null && "0".equals(model.getIs_collect())) {
                setResult(122);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // This empty Intent is reused by the cases that only set a target class. The dial case
        // replaces it.
        Intent startPurseActivity = new Intent();
        switch (v.getId()) {
            case 0:
                share = true;

                HHShareModel shareModel = new HHShareModel();
                shareModel.setTitle(model.getShare_title());
                shareModel.setDescription(model.getShare_content());
                Bitmap bit = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                shareModel.setThumpBitmap(bit);
                shareModel.setLinkUrl(model.getShare_url());
                HashMap<Integer, HHShareItemInfo> shareItemInfo = CommonUtils
                        .getShareItemInfo();
                showShareWindow(shareModel, shareItemInfo,
                        null, false);
                break;
            case R.id.ll_zpxq_dian_hua:
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
                // placing the call.
                startPurseActivity = new Intent(Intent.ACTION_DIAL, Uri.parse("tel" + ":" + model.getContact_tel()));
                startPurseActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startPurseActivity);
                break;
            case R.id.ll_zpxq_si_xin:
                // Private messages need a login; otherwise LoginActivity is opened and nothing
                // else happens.
                if (!UserInfoUtils.isLogin(context)) {
                    startPurseActivity.setClass(context, LoginActivity.class);
                    startActivity(startPurseActivity);
                    return;
                }
                // A chat starts only when the record has a non-empty user id.
                if (!TextUtils.isEmpty(model.getUser_id())) {
                    CommonUtils.startChat(getPageContext(), Conversation.ConversationType.PRIVATE, model.getUser_id(), model.getNick_name());
                }
                break;
            case R.id.hh_tv_top_back:
                // Top-bar back gives the same result as the back key, returning 122 while the item
                // is not collected.
                if (model.getIs_collect().equals("0")) {
                    setResult(122);
                }
                finish();
                break;
            case R.id.tv_zpxq_dian:
                startPurseActivity.setClass(context, ShopDetailActivity.class);
                startPurseActivity.putExtra("id", model.getUser_id());
                startActivity(startPurseActivity);
                break;
            // This is cangText, the collect toggle in the top bar, and it needs a login.
            case R.id.hh_tv_top_more:
                if (!UserInfoUtils.isLogin(context)) {
                    startPurseActivity.setClass(context, LoginActivity.class);
                    startActivity(startPurseActivity);
                    return;
                }
                addorcancelcollectinfo();
                break;
            case R.id.iv_zpxq_kai:
                // Expanding sets the height to the full line count, for example 7 lines at 40px
                // give 280px. Collapsing sets it back to three line heights. Both are posted so
                // they measure after layout.
                if (isHide) {
                    zhiYeImage.setImageResource(R.drawable.hong_shang);
                    isHide = false;
                    zhiYeText.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = zhiYeText.getLineCount();
                            zhiYeText.setHeight(zhiYeText.getLineHeight()
                                    * lineCount);
                        }
                    });
                } else {
                    zhiYeImage.setImageResource(R.drawable.hong_xia);
                    isHide = true;
                    zhiYeText.post(new Runnable() {
                        @Override
                        public void run() {
                            zhiYeText.setHeight(zhiYeText.getLineHeight() * 3);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收藏
     */
    private void addorcancelcollectinfo() {
        // The dialog shown here is closed in processHandlerMsg, which dismisses it for every
        // message.
        tipUtils.showProgressDialog(context, R.string.hh_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same request adds or cancels the collect. The reply code tells the new
                // state: 100 means collected and 103 means not collected.
                String json = ZhaoPinShuJuGuanLi.addorcancelcollectinfo(id,userid);
                int code = JsonParse.getResponceCode(json);
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = SHOU_CANG;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every reply kind, including GET_DATA and ADD_SHARE.
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case GET_DATA:
                switch (msg.arg1) {
                    // -1 shows the plain failed state and 100 marks success. Any other code shows
                    // the server's msg with the no-data image before failing.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        getLoadViewManager().setLoaddingViewInfo(
                                HHLoadState.FAILED,
                                R.drawable.hh_loadding_no_data, message);
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case SHOU_CANG:
                switch (msg.arg1) {
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    // Updating model here keeps the back-key result in step with the latest
                    // toggle. For example, a cancel returns 103, which sets "0", so leaving then
                    // returns 122.
                    case 100:
                        model.setIs_collect("1");
                        cangText.setText(getString(R.string.cancel));
                        cangText.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.top_collected, 0, 0);
                        break;
                    case 103:
                        model.setIs_collect("0");
                        cangText.setText(getString(R.string.collect));
                        cangText.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.top_collect, 0, 0);
                        break;
                    default:
                        // Codes other than -1, 100 and 103 show the server's msg text as a toast.
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
        }
    }
}

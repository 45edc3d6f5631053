/*
 * Hosts a form for publishing a recruitment post and collects everything in one
 * ZhaoPinXiangQingModel. Picker fields open other screens for a result, and free-text fields are
 * read only at submit time. On start, a background thread loads the selectable labels, and the
 * handler then inflates one toggle view per label into the flex layout. Each picker result and the
 * date popup write both the model and the matching text view, so submit checks can test the model
 * directly. Submitting runs the ordered checks in jianChaShuJu, then posts the model with the user
 * id on a worker thread; processHandlerMsg handles both network replies, telling them apart by
 * BIAO_QIAN or FA_BU.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZhaoPinShuJuGuanLi;
import com.albetia.autoparts.model.ZhaoPinHangYeModel;
import com.albetia.autoparts.model.ZhaoPinXiangQingModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.wheelview.TimePopupWindow;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布招聘界面
 */
public class FaBuZhaoPinActivity extends HHBaseActivity implements
        OnClickListener {
    /**
     * Set from getPageContext in initView and used for inflating views, showing toasts and
     * building intents.
     */
    private Context context;
    private HHTipUtils tipUtils;

    /**
     * The TextViews are picker rows that open choosers or the date popup; the EditTexts are
     * free-text inputs that are read only when submitting.
     */
    private TextView sshyText, zwlbText, gzdqText, yxdyText, jzrqText,
            gzjyText, xbText, xlText, faText;
    private EditText gsmcEdit, gsdzEdit, gslxEdit, qyjjEdit, zwmcEdit,
            zprsEdit, zwjjEdit, nlEdit, zwyhEdit, lxrEdit, lxdhEdit;
    private FlexboxLayout layout;
    /**
     * Labels from the server. This stays null until a load returns code 100. It is written on the
     * worker thread and read on the handler thread only after the BIAO_QIAN message, and
     * biaoQianIds treats null as no selection.
     */
    private List<ZhaoPinHangYeModel> labelList;
    /**
     * A reused buffer that getList clears and refills before each picker launch; the same list
     * instance is what gets put into the intent.
     */
    private ArrayList<ZhaoPinHangYeModel> list;
    /**
     * Collects the post as the user fills the form. Picker results and the end date are stored as
     * they arrive, text fields only during jianChaShuJu, and faBu sends the whole model.
     */
    private ZhaoPinXiangQingModel model;
    /**
     * Message what codes that tell the two background replies apart on the one handler; FA_BU
     * works out to 200.
     */
    private final int BIAO_QIAN = 199;
    private final int FA_BU = BIAO_QIAN + 1;

    /**
     * Inflates the form, caches every input view in a field and returns the inflated root; nothing
     * here reads data.
     */
    @Override
    public View initView() {
        context = getPageContext();
        tipUtils = HHTipUtils.getInstance();
        View view = View.inflate(context, R.layout.activity_fa_zhao_pin, null);
        sshyText = (TextView) getViewByID(view, R.id.tv_fbzp_sshy);
        gsmcEdit = (EditText) getViewByID(view, R.id.et_fbzp_gsmc);
        gsdzEdit = (EditText) getViewByID(view, R.id.et_fbzp_gsdz);
        gslxEdit = (EditText) getViewByID(view, R.id.et_fbzp_gslx);
        qyjjEdit = (EditText) getViewByID(view, R.id.et_fbzp_qyjj);
        zwlbText = (TextView) getViewByID(view, R.id.tv_fbzp_zwlb);
        zwmcEdit = (EditText) getViewByID(view, R.id.et_fbzp_zwmc);
        zprsEdit = (EditText) getViewByID(view, R.id.et_fbzp_zprs);
        gzdqText = (TextView) getViewByID(view, R.id.tv_fbzp_gzdq);
        yxdyText = (TextView) getViewByID(view, R.id.tv_fbzp_yxdy);
        jzrqText = (TextView) getViewByID(view, R.id.tv_fbzp_jzrq);
        zwjjEdit = (EditText) getViewByID(view, R.id.et_fbzp_zwjj);
        gzjyText = (TextView) getViewByID(view, R.id.tv_fbzp_gzjy);
        xbText = (TextView) getViewByID(view, R.id.tv_fbzp_xb);
        xlText = (TextView) getViewByID(view, R.id.tv_fbzp_xl);
        nlEdit = (EditText) getViewByID(view, R.id.et_fbzp_nl);
        zwyhEdit = (EditText) getViewByID(view, R.id.et_fbzp_zwyh);
        layout = (FlexboxLayout) getViewByID(view, R.id.fl_fbzp_zwbq);
        lxrEdit = (EditText) getViewByID(view, R.id.et_fbzp_lxr);
        lxdhEdit = (EditText) getViewByID(view, R.id.et_fbzp_lxdh);
        faText = (TextView) getViewByID(view, R.id.tv_fbzp_ljfb);
        return view;
    }

    @Override
    public void initValues() {
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        // The top bar's back text is routed to this activity's onClick, where hh_tv_top_back shows
        // the same exit dialog as the hardware back key.
        manager.getBackTextView().setOnClickListener(this);
        setPageTitle(R.string.fa_bu_zhao_pin);
        // A fresh model and picker buffer are created before getData, so the label request is
        // already in flight while the form is still empty.
        model = new ZhaoPinXiangQingModel();
        list = new ArrayList<ZhaoPinHangYeModel>();
        getData();
    }

    @Override
    public void initListeners() {
        // Only the picker rows and the submit text get listeners; the EditTexts are read directly
        // when submitting.
        sshyText.setOnClickListener(this);
        zwlbText.setOnClickListener(this);
        gzdqText.setOnClickListener(this);
        yxdyText.setOnClickListener(this);
        jzrqText.setOnClickListener(this);
        gzjyText.setOnClickListener(this);
        xbText.setOnClickListener(this);
        xlText.setOnClickListener(this);
        faText.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The label request runs off the main thread, and its result reaches the UI only through
        // sendHandlerMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ZhaoPinShuJuGuanLi.positionlabellist();
                int code = JsonParse.getResponceCode(json);
                // labelList is replaced only on code 100; on any other code it keeps its previous
                // value, which is null on the first load.
                if (code == 100) {
                    labelList = HHModelUtils.getModelList("code", "result",
                            ZhaoPinHangYeModel.class, json, true);
                }
                // arg1 carries the raw response code. obj gets the server's msg text unless the
                // code is -1, and processHandlerMsg never reads obj for -1.
                Message msg = getHandler().obtainMessage();
                msg.what = BIAO_QIAN;
                msg.arg1 = code;
                if (code != -1) {
                    msg.obj = JsonParse.getParamInfo(json, "msg");
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置标签
     */
    private void setBiaoQian() {
        // Appends one inflated item per label to layout, in list order. Each view's tag holds the
        // label's index, so the shared listener class can find its model. Views are only added
        // here, never removed, and layout must already be set by initView.
        for (int i = 0; i < labelList.size(); i++) {
            View view = View.inflate(context, R.layout.item_zhao_pin_biao_qian, null);
            TextView textView = (TextView) getViewByID(view, R.id.tv_fbzp_bq);
            textView.setText(labelList.get(i).getClass_name());
            OnSingleClickListener click = new OnSingleClickListener();
            textView.setTag(i);
            textView.setOnClickListener(click);
            layout.addView(view);
        }
    }

    /**
     * Toggles one label's selection. It reads the index from the tag set in setBiaoQian, flips
     * Is_Select between "1" and "", and restyles the clicked view to match.
     */
    private class OnSingleClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Integer index stored in setBiaoQian, so this cast depends on that
            // method having tagged every label view.
            int tag = (int) v.getTag();
            TextView textView = (TextView) v;
            Log.i("label_debug", "tag==" + labelList.get(tag).getIs_Select());
            // An Is_Select other than "1" means unselected: the click selects it and switches to the
            // filled style; otherwise it reverts to the outlined style and clears the flag.
            if (!"1".equals(labelList.get(tag).getIs_Select())) {
                labelList.get(tag).setIs_Select("1");
                textView.setBackgroundResource(R.drawable.shape_yuan_btn_bg);
                textView.setTextColor(ContextCompat.getColor(context,
                        com.albetia.hhbaseutils.R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.black_text));
                textView.setBackgroundResource(R.drawable.shape_yuan_jiao_hui_kuang_5);
                labelList.get(tag).setIs_Select("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so leaving by that key always goes through the exit
        // dialog; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first listener dismisses the dialog and finishes the activity, dropping all entered
     * data; the second listener only dismisses the dialog.
     */
    private void showExitDialog() {
        DialogUtils.showOptionDialog(context,
                getString(R.string.fang_qi_fa_bu), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
        // Each picker launches with its own request code, 111 or 113 to 118, which
        // onActivityResult maps back to one model field and one text view. The "type" extra and
        // any "list" of options go to the chooser screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_fbzp_sshy:
                intent.setClass(context, ZhaoPinHangYeActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("refresh", false);
                startActivityForResult(intent, 111);
                break;
            case R.id.tv_fbzp_zwlb:
                intent.setClass(context, ZhaoPinHangYeActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("refresh", false);
                startActivityForResult(intent, 113);
                break;
            case R.id.tv_fbzp_gzdq:
                // The area chooser starts at layerId 1 with pid "1" and returns province, city and
                // district ids and names under request code 114.
                intent.setClass(context, WjhChooseAreaActivity.class);
                intent.putExtra("layerId", 1);
                intent.putExtra("pid", "1");
                startActivityForResult(intent, 114);
                break;
            case R.id.tv_fbzp_yxdy:
                // Fixed option lists come from string arrays and are turned into models whose ids
                // are array positions, by getList with offset 0.
                String[] stringArray = getResources().getStringArray(R.array.zhao_pin_yxdy);
                intent.setClass(context, ZhaoPinHangYeActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("list", getList(stringArray, 0));
                intent.putExtra("refresh", false);
                startActivityForResult(intent, 115);
                break;
            case R.id.tv_fbzp_jzrq:
                showSelectTimeWindow();
                break;
            case R.id.tv_fbzp_gzjy:
                String[] stringArray1 = getResources().getStringArray(R.array.zhao_pin_gzjy);
                intent.setClass(context, ZhaoPinHangYeActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("list", getList(stringArray1, 0));
                intent.putExtra("refresh", false);
                startActivityForResult(intent, 116);
                break;
            case R.id.tv_fbzp_xb:
                String[] stringArray2 = getResources().getStringArray(R.array.zhao_pin_xb);
                intent.setClass(context, ZhaoPinHangYeActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("list", getList(stringArray2, 0));
                intent.putExtra("refresh", false);
                startActivityForResult(intent, 117);
                break;
            case R.id.tv_fbzp_xl:
                String[] stringArray3 = getResources().getStringArray(R.array.zhao_pin_xl);
                intent.setClass(context, ZhaoPinHangYeActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("list", getList(stringArray3, 0));
                intent.putExtra("refresh", false);
                startActivityForResult(intent, 118);
                break;
            case R.id.tv_fbzp_ljfb:
                // Submission is driven entirely by jianChaShuJu, which calls faBu only if every
                // check passes.
                jianChaShuJu();
                break;
            case R.id.hh_tv_top_back:
                showExitDialog();
                break;
        }
    }

    /**
     * Clears and refills the shared list with one model per string; each model's id is the offset
     * plus its position as text, and its name is the string. For example, strings {"a","b","c"}
     * with i=0 give ids "0","1","2", while i=1 would give "1","2","3". The return value is the
     * field itself, so a later call changes what an earlier caller holds.
     */
    private ArrayList<ZhaoPinHangYeModel> getList(String[] strings, int i) {
        if (list.size() > 0) {
            list.clear();
        }
        for (int j = 0; j < strings.length; j++) {
            ZhaoPinHangYeModel model = new ZhaoPinHangYeModel();
            model.setClass_id(i + j + "");
            model.setClass_name(strings[j]);
            list.add(model);
        }
        return list;
    }

    /**
     * 选择截止时间
     */
    private void showSelectTimeWindow() {
        // Shows a year-month-day wheel picker anchored to the bottom layout, starting at the
        // current date.
        TimePopupWindow window = new TimePopupWindow(
                getPageContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        window.setFocusable(true);
        // 设置时间的最大最小年
        window.setRange(2017, 2030);
        window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // 将选中的时间转换成需要的字符串
                String time = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
                // The selection is compared in milliseconds against the value CommonUtils gives
                // for tomorrow in yyyy-MM-dd. Any selection earlier than that value only shows the
                // error toast and leaves the model and text unchanged.
                Date date1 = CommonUtils.getTomorrowFormatDate("yyyy-MM-dd");
                long timeMillis = date1.getTime();
                long timeMillis1 = date.getTime();
                if (timeMillis > timeMillis1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
                } else {
                    // Only an accepted date updates end_time, which jianChaShuJu later requires.
                    model.setEnd_time(time);
                    jzrqText.setText(time);
                }
            }
        });
        window.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent skips all updates. resultCode is not checked, so any returned Intent
        // is applied.
        if (data != null) {
            switch (requestCode) {
                case 111:
                    model.setIndustry_id(data.getStringExtra("id"));
                    model.setIndustry_name(data.getStringExtra("name"));
                    sshyText.setText(model.getIndustry_name());
                    break;
                case 113:
                    model.setPosition_class_id(data.getStringExtra("id"));
                    model.setPosition_class_name(data.getStringExtra("name"));
                    zwlbText.setText(model.getPosition_class_name());
                    break;
                case 114:
                    String provinceName = data.getStringExtra("provinceName");
                    String cityName = data.getStringExtra("cityName");
                    String districtName = data.getStringExtra("districtName");
                    model.setProvince_id(data.getStringExtra("provinceId"));
                    model.setProvince_name(provinceName);
                    model.setCity_id(data.getStringExtra("cityId"));
                    model.setCity_name(cityName);
                    model.setDistrict_id(data.getStringExtra("districtId"));
                    model.setDistrict_name(districtName);
                    // The visible area is the three names joined with no separator; only city_id
                    // is checked at submit.
                    gzdqText.setText(provinceName + cityName + districtName);
                    break;
                case 115:
                    model.setSalary(data.getStringExtra("id"));
                    model.setSalary_name(data.getStringExtra("name"));
                    yxdyText.setText(model.getSalary_name());
                    break;
                case 116:
                    model.setWork_experience(data.getStringExtra("id"));
                    model.setWork_experience_name(data.getStringExtra("name"));
                    gzjyText.setText(model.getWork_experience_name());
                    break;
                case 117:
                    // For sex, the model stores only the id; the name lives only in xbText.
                    model.setSex(data.getStringExtra("id"));
                    xbText.setText(data.getStringExtra("name"));
                    break;
                case 118:
                    model.setEducation_limit(data.getStringExtra("id"));
                    model.setEducation_limit_name(data.getStringExtra("name"));
                    xlText.setText(model.getEducation_limit_name());
                    break;
            }
        }
    }

    /**
     * 检查数据
     */
    private void jianChaShuJu() {
        // Checks run in form order and stop at the first failure, showing that failure's toast.
        // Picker values are tested on the model, while text fields are trimmed, tested and then
        // copied in. Fields copied before a failing check stay in the model and are overwritten on
        // the next attempt.
        if (TextUtils.isEmpty(model.getIndustry_id())) {
            tipUtils.showToast(context, R.string.qxz_hang_ye);
            return;
        }
        String s = gsmcEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_gong_si_ming_cheng);
            return;
        }
        model.setCompany_name(s);
        s = gsdzEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_gong_si_di_zhi);
            return;
        }
        model.setAddrss_detail(s);
        s = gslxEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qxz_gong_si_lei_xing);
            return;
        }
        model.setCompany_type(s);
        s = qyjjEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_qi_ye_jian_jie);
            return;
        }
        model.setCompany_desc(s);
        if (TextUtils.isEmpty(model.getPosition_class_id())) {
            tipUtils.showToast(context, R.string.qxz_zhi_wei_lei_bie);
            return;
        }
        s = zwmcEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_zhi_wei_ming_cheng);
            return;
        }
        model.setPosition_tiltle(s);
        // Any count for which TurnsUtils.getInt with fallback 0 returns 0 is refused, including
        // "0". The trimmed text itself is stored, not the parsed number.
        s = zprsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_zhao_pin_ren_shu);
            return;
        } else if (TurnsUtils.getInt(s, 0) == 0) {
            tipUtils.showToast(context, R.string.qtx_zhao_pin_ren_shu);
            return;
        }
        model.setNeed_num(s);
        if (TextUtils.isEmpty(model.getCity_id())) {
            tipUtils.showToast(context, R.string.qxz_gong_zuo_di_qu);
            return;
        }
        // This check tests the salary name rather than the id; request 115 sets both together.
        if (TextUtils.isEmpty(model.getSalary_name())) {
            tipUtils.showToast(context, R.string.qxz_yue_xin_dai_yu);
            return;
        }
        if (TextUtils.isEmpty(model.getEnd_time())) {
            tipUtils.showToast(context, R.string.qxz_jie_zhi_ri_qi);
            return;
        }
        s = zwjjEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_zhi_wei_jian_jie);
            return;
        }
        model.setPosition_desc(s);
        if (TextUtils.isEmpty(model.getWork_experience())) {
            tipUtils.showToast(context, R.string.qxz_gong_zuo_jing_yan);
            return;
        }
        if (TextUtils.isEmpty(model.getSex())) {
            tipUtils.showToast(context, R.string.qxz_xing_bie_yao_qiu);
            return;
        }
        if (TextUtils.isEmpty(model.getEducation_limit())) {
            tipUtils.showToast(context, R.string.qxz_xue_li_yao_qiu);
            return;
        }
        s = nlEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_nian_ling_yao_qiu);
            return;
        }
        model.setAge_limit(s);
        s = zwyhEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_zhi_wei_you_huo);
            return;
        }
        model.setPosition_temptation(s);
        // At least one label must be selected, which requires the label list to have loaded with
        // code 100.
        s = biaoQianIds();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qxz_zhi_wei_biao_qian);
            return;
        }
        model.setPosition_label_ids(s);
        s = lxrEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_lian_xi_ren_xing_ming);
            return;
        }
        model.setContact_name(s);
        // The phone number must be exactly 11 characters after trimming; no digit check is made
        // here.
        s = lxdhEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            tipUtils.showToast(context, R.string.qtx_lian_xi_ren_dian_hua);
            return;
        } else if (s.length() != 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
            return;
        }
        model.setContact_tel(s);
        faBu();
    }

    /**
     * 获取标签ID
     */
    private String biaoQianIds() {
        // Joins the class ids of the selected labels, each followed by a comma: with labels "3"
        // and "7" selected, the result is "3,7,". It returns "" when labelList is null or nothing
        // is selected, and jianChaShuJu treats that as missing.
        String str = "";
        if (labelList == null) {
            return str;
        }
        for (ZhaoPinHangYeModel model : labelList) {
            if (model.getIs_Select().equals("1")) {
                str = str + model.getClass_id() + ",";
            }
        }
        return str;
    }

    /**
     * 发布信息
     */
    private void faBu() {
        // The progress dialog stays up until processHandlerMsg dismisses it when the FA_BU reply
        // arrives.
        tipUtils.showProgressDialog(context, R.string.hh_loading, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the filled model together with the current user id; the response code
                // decides how processHandlerMsg reacts.
                String json = ZhaoPinShuJuGuanLi.addpositioninfo(model, UserInfoUtils.getUserId(context));
                int code = JsonParse.getResponceCode(json);
                Message msg = getHandler().obtainMessage();
                msg.what = FA_BU;
                msg.arg1 = code;
                if (code != -1) {
                    msg.obj = JsonParse.getParamInfo(json, "msg");
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every reply dismisses the progress dialog first, including label replies when no dialog
        // is showing.
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case BIAO_QIAN:
                // Any label reply other than 100 starts getData again right away; only code 100
                // builds the label views.
                switch (msg.arg1) {
                    case -1:
                        getData();
                        break;
                    case 100:
                        setBiaoQian();
                        break;
                    default:
                        getData();
                        break;
                }
                break;
            case FA_BU:
                switch (msg.arg1) {
                    // -1 shows net_error and does not touch obj, which is left unset for that
                    // code.
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    // On success, the server's msg text is shown before the screen closes.
                    case 100:
                        tipUtils.showToast(context, msg.obj.toString());
                        // RESULT_OK tells the caller that a post was published.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // Other codes keep the form open and show the server's message, so the user
                    // can correct the entries and resubmit.
                    default:
                        tipUtils.showToast(context, msg.obj.toString());
                        break;
                }
                break;
        }
    }
}

/*
 * Sends a complaint about the item named by the "key_id" and "topic_report_type" extras that the
 * caller passes in. Tapping the submit text checks the typed reason, shows a progress dialog and
 * posts the request on a worker thread. The result code comes back in a Message with what set to
 * JU_BAO and arg1 set to the code, while the server's "msg" text is left in the message field.
 * processHandlerMsg then hides the dialog and shows either a network-error toast for -1 or the
 * server text. It closes the screen only on code 100.
 */
package com.albetia.autoparts.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 类名：投诉
 */
public class TouSuActivity extends HHBaseActivity {
    private EditText editText;
    private TextView textView;

    private String topic_report_type;
    private String key_id;
    /**
     * Written by the worker thread and read in processHandlerMsg. When the code is -1 it keeps its
     * earlier value, which may be null.
     */
    private String message;
    //举报
    private final int JU_BAO = 111;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_liao_ju_bao, null);
        editText = (EditText) getViewByID(view, R.id.et_ju_bao);
        textView = (TextView) getViewByID(view, R.id.tv_ju_bao);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.tou_su);
        topic_report_type = getIntent().getStringExtra("topic_report_type");
        key_id = getIntent().getStringExtra("key_id");
    }

    @Override
    public void initListeners() {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                juBao();
            }
        });
    }

    /**
     * 投诉接口
     */
    private void juBao() {
        // The reason is trimmed, so input of only spaces counts as empty and stops before any
        // request is made.
        final String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.qsr_tou_su_yuan_yin);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        // The user id is read on the main thread and captured as final for use by the worker.
        final String userid = UserInfoUtils.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HuDongShuJuGuanLi.addtopicreportinfo(key_id, userid, content, topic_report_type);
                // The handler treats -1 as a network failure, so "msg" is read only for other
                // codes.
                int code = JsonParse.getResponceCode(json);
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                Message handlerMsg = getHandler().obtainMessage();
                handlerMsg.what = JU_BAO;
                handlerMsg.arg1 = code;
                sendHandlerMessage(handlerMsg);
            }
        }).start();


    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed before the switch so the dialog goes away whatever the outcome.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case JU_BAO:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                        HHTipUtils.getInstance().showToast(getPageContext(), message);
                        finish();
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), message);
                        break;
                }
                break;
        }
    }
}

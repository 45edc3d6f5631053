/*
 * Ends the local session and leaves the user only one way forward. Setup strips the top bar,
 * cancels the app's notifications, wipes stored user data and logs out of RongIM. The confirm text
 * and the back key then both start LoginActivity on a fresh task and close this page.
 */
package com.albetia.autoparts.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;

/**
 * @description 设备重复登录
 */

public class OnlyOneLoginActivity extends HHBaseActivity implements View.OnClickListener {

    private boolean loggedOutFlag;
    private TextView textView, tipText;
    @Override
    public View initView() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_only_one_login, null);
        textView = HHViewHelper.getViewByID(inflate, R.id.tv_only_one_login_sure);
        tipText = HHViewHelper.getViewByID(inflate, R.id.tv_only_one_login_tip);
        return inflate;
    }

    @Override
    public void initValues() {
        // 把顶部显示的返回去掉
        getBaseTopLayout().removeAllViews();
        // 取消通知栏
        NotificationManager notificationManager = (NotificationManager) getPageContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only those with one id.
        notificationManager.cancelAll();

        // 清空数据
        UserInfoUtils.resetUserInfo(getPageContext());
        // 注销融云
        RongIM.getInstance().logout();
    }

    @Override
    public void initListeners() {
        textView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // 无论干啥，都只有去登录页重新登录了
        Intent intent = new Intent(getPageContext(), LoginActivity.class);
        // 登录 这页面清空页面栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK together with CLEAR_TASK empties the current task before LoginActivity starts,
        // so pressing back on the login page cannot reach any page of the ended session.
        startActivity(intent);
        finish();
    }

    /**
     * 返回键也跳转到登录页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is taken. A held key repeats with a count above zero, and
        // those events, like every other key, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 如果抓到返回键，就不自己处理，当作系统退出处理，所以有去登页面
            Intent intent = new Intent(getPageContext(), LoginActivity.class);
            // 清空页面栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // Returning true marks the key as handled, so the default back behaviour does not also
            // run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

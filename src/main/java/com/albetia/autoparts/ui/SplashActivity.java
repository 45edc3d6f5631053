/*
 * Launch screen: it shows the local splash image full screen for 3 seconds, then opens
 * MainActivity if the user is logged in and LoginActivity otherwise. initValues starts a
 * background fetch for the start image, marks "first_entry", creates the app's file directories,
 * and uploads an "error" extra through HHCrashHandler when one is present. The fetch saves the
 * returned image and timestamp under preference keys only when the response code is 100.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.albetia.autoparts.base.BaseSplashActivity;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.SystemDataManger;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.HHCrashHandler;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.huilian365.autoparts.R;

/**
 * 启动页
 */
public class SplashActivity extends BaseSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        // Window features must be requested before any content is added, so these calls run before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceBundle);
    }

    @Override
    public void initValues() {
        getSatrtImg();
        // Clears the top bar so the splash image has no title area.
        getBaseTopLayout().removeAllViews();
        super.initValues();
        UserInfoUtils.saveUserInfo(getPageContext(), "first_entry", "1");
        CommonUtils.creatFileDirs();

        // When the activity is started with an "error" extra, that text is uploaded as an app
        // error.
        String error = getIntent().getStringExtra("error");
        if (!TextUtils.isEmpty(error)) {
            HHCrashHandler.getInstance().uploadAppError(getPageContext(), error);
        }
    }

    @Override
    protected void onSplashImageFinish() {
        Intent intent = new Intent();
        if (UserInfoUtils.isLogin(getPageContext())) {
            intent.setClass(getPageContext(), MainActivity.class);
        } else {
            intent.setClass(getPageContext(), LoginActivity.class);
        }
        startActivity(intent);
        // Finishing here keeps Back from returning to the splash screen.
        finish();
    }

    @Override
    protected int getSplashImageID() {
        return R.drawable.start;
    }

    @Override
    protected boolean isUseLocalFile() {
        return true;
    }

    @Override
    protected int getSplashLastTime() {
        // 3 seconds, given in milliseconds.
        return 3 * 1000;
    }

    /**
     * 获取启动图片
     **/
    private void getSatrtImg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The saved timestamp goes with the request; the new image path and timestamp
                // replace the stored values only when the code is 100.
                String result = SystemDataManger.getStartImg(UserInfoUtils.getTimestamp(getPageContext()));
                int code = JsonParse.getResponceCode(result);
                String img = JsonParse.getResult(result, "result", "source_img");
                String timestamp = JsonParse.getResult(result, "result", "timestamp");
                if (code == 100) {
                    UserInfoUtils.saveUserInfo(getPageContext(), "preference_splash_drawable_local_path", img);
                    UserInfoUtils.saveUserInfo(getPageContext(), "timestamp", timestamp);
                }
            }
        }).start();
    }
}

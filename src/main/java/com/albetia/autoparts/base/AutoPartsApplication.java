/*
 * Application subclass that sets up shared app services at start. attachBaseContext installs
 * MultiDex before onCreate runs. onCreate then stores the instance in a static field, sets the
 * shared title-bar style, and starts the crash handler and map SDK. Next it stops early in any
 * process whose name is known and differs from the package name. It starts location and RongIM
 * only in the process whose name matches the package name. The message-type registration, the
 * extension-module swap and push setup run when the name matches or could not be found.
 */
package com.albetia.autoparts.base;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.albetia.autoparts.ui.SplashActivity;
import com.albetia.autoparts.ui.rong.AddFirendMessage;
import com.albetia.autoparts.ui.rong.SampleExtensionModule;
import com.albetia.autoparts.utils.HHCrashHandler;
import com.albetia.autoparts.utils.HHSystemUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.utils.getui.GetuiIntentService;
import com.albetia.autoparts.utils.getui.GetuiPushService;
import com.albetia.hhbaseutils.HHLocationUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHApplication;
import com.igexin.sdk.PushManager;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.List;
import java.util.Map;

public class AutoPartsApplication extends HHApplication {

    public static AutoPartsApplication application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes from secondary dex files loadable by
        // everything that onCreate touches.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so getMyApplicationContext returns null until onCreate
        // has run and returns this instance after that.
        application = this;
        // These are static fields shared by the UI library, so the style applies to every title
        // bar built afterwards.
        HHUiTopManager.mTopViewInfo.titleSize = 18;
        HHUiTopManager.mTopViewInfo.titleTextColor = ContextCompat.getColor(this, R.color.white);
        HHUiTopManager.mTopViewInfo.backLeftDrawable = com.huilian365.autoparts.R.drawable.base_back_w;
        HHUiTopManager.mTopViewInfo.topLineHeight = 1;
        HHCrashHandler.getInstance().init(this, true, SplashActivity.class);
        SDKInitializer.initialize(this);
        String processName = HHSystemUtils.getProcessName(this);
        // When the process name cannot be found, the main-process block is skipped and startup
        // continues with the steps below, without location or RongIM.init.
        if (processName != null) {
            // 获取包名
            String pkName = getPackageName();
            //如果当前进程名与包名不匹配，直接return
            if (!processName.equals(pkName)) {
                return;
            }
            registBD();
            RongIM.init(this);
        }

        // A failure to register the message type is logged and startup continues.
        try {
            RongIM.registerMessageType(AddFirendMessage.class);
        } catch (Exception e) {
            Log.e("AutoPartsApplication", "registerMessageType failed", e);
        }
        setMyExtensionModule();

        // The push service is initialized first, then the intent service that receives push events
        // is registered, both with the application context.
        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);

        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiIntentService.class);


    }

    @Override
    protected int getAppAcentColor() {
        return ContextCompat.getColor(this, R.color.main_base_color);
    }

    @Override
    protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
        return null;
    }

    public static Context getMyApplicationContext() {
        return application;
    }

    /**
     * Looks for the first DefaultExtensionModule in the RongIM extension list, unregisters it and
     * registers a SampleExtensionModule in its place. If the list is null or holds no default
     * module, nothing is registered, so the sample module is only ever added as a replacement.
     */
    public void setMyExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {

            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {

                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);

                RongExtensionManager.getInstance().registerExtensionModule(new SampleExtensionModule());

            }
        }
    }


    private void registBD() {

        // Only a result that getLocationResult accepts is saved. Latitude and longitude are stored
        // as strings under "la" and "lo", so 31.25 is saved as "31.25".
        HHLocationUtils.getInstance(getApplicationContext(), 500).requestLocation(new HHLocationUtils.LocationListener() {
            @Override
            public void onGetLocation(BDLocation bdLocation) {
                HHLog.i("xiao", "onGetLocation==");
                if (HHLocationUtils.getLocationResult(bdLocation)) {
                    double la = bdLocation.getLatitude();
                    double lo = bdLocation.getLongitude();

                    UserInfoUtils.saveUserInfo(getApplicationContext(), "la", la + "");
                    UserInfoUtils.saveUserInfo(getApplicationContext(), "lo", lo + "");

                }


            }
        });

    }

}

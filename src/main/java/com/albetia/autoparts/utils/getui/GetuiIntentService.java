/*
 * Receives Getui push callbacks. It stores the push client id and, for a logged-in user, reports
 * that id with the user id on a background thread. Each transmitted message is acknowledged, its
 * payload is parsed into a PushModel, and the result is posted as a system notification. The
 * screen opened by tapping the notification is chosen by getIntent from the login state and the
 * message type, and setAlarmParams adds vibration and sound before posting.
 */
package com.albetia.autoparts.utils.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.autoparts.data.MainDataManger;
import com.albetia.autoparts.ui.JiaoYiListActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.MallOrderDetailActivity;
import com.albetia.autoparts.ui.PersonalCenterMsgDetailActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.huilian365.autoparts.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetuiIntentService extends GTIntentService {
 
    /**
     * Log tag, the simple class name, passed to HHLog.
     */
    private static final String tag = GetuiIntentService.class.getSimpleName();

    /**   * 推送服务构造函数   
     */
    public GetuiIntentService() {}

    @Override   
    public void onReceiveServicePid(Context context, int pid) {
 
     }

    @Override   
    public void onReceiveClientId(Context context, String clientid) {
        Log.i("zhang", "clid--" + clientid);
        // The id is saved whether or not a user is logged in; only the server update below depends
        // on login.
        UserInfoUtils.saveUserInfo(context, "client_id", clientid);
        if (UserInfoUtils.isLogin(context)) {
            updateToken(context, clientid);
        }
    }

    @Override   
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        HHLog.i(tag, "onReceiveMessageData==");
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload != null) {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            // Parse failures are caught and only printed, so a malformed payload produces no
            // notification.
            try {
                PushModel pushModel = HHModelUtils.setModelValues(PushModel.class, data, false);
                if (pushModel != null) {
                    sendNotify(context, pushModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override   
    public void onReceiveOnlineState(Context context, boolean online) {
     }

    @Override   
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
     }

     

    /**   * 更新token 
     */
    private void updateToken(Context context, final String cid) {
        // The user id is read on the calling thread; only the updateDeviceState call runs on the
        // new thread.
        final String userid = UserInfoUtils.getUserId(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainDataManger.updateDeviceState(userid, cid);
            }
        }).start();
    }

    private void sendNotify(Context context, PushModel model) {
        // 1.获取系统通知服务对象
        NotificationManager m_notificationMgr = (NotificationManager)
                context.getSystemService(NOTIFICATION_SERVICE);
        // PendingIntents for the same activity share request code 0, so FLAG_UPDATE_CURRENT
        // overwrites the extras of an earlier one with the latest message's extras.
        int requestCode = 0;
        Intent intent = getIntent(context, model);
        // When getIntent returns null (a logged-in user with an empty or unmatched type), the
        // notification has no content intent and opens no screen when tapped.
        PendingIntent pi = intent == null ? null : PendingIntent.getActivity(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.logo))
                .setWhen(System.currentTimeMillis())
                .getNotification();
        notification.contentIntent = pi; // 点击后打开的界面
        notification = setAlarmParams(context, notification);

        // Id 1 is constant, so each new push replaces the notification currently shown instead of
        // adding another.
        m_notificationMgr.notify(1, notification);
    }

    /**   * 获取要转向的Intent 
     */
    private Intent getIntent(Context context, PushModel model) {
        // Login state wins over the message type: a logged-out user always gets LoginActivity.
        // Example: a logged-in user with type "1" and logid "88" gets MallOrderDetailActivity with
        // orderId "88", while type "5" or an empty type gives null.
        Intent intent = null;
        boolean isLogin = UserInfoUtils.isLogin(context);
        if (!isLogin) {       //未登录
            intent = new Intent(context, LoginActivity.class);
        } else {
            String messageType = model.getType();
            if (!TextUtils.isEmpty(messageType)) {
                // TurnsUtils.getInt is given 0 as its fallback value.
                int type = TurnsUtils.getInt(messageType, 0);
                switch (type) {
                    case 0:     //系统消息
                        intent = new Intent(context, PersonalCenterMsgDetailActivity.class);
                        intent.putExtra("system_id", model.getId());
                        break;
                    case 1:     //订单消息
                        intent = new Intent(context, MallOrderDetailActivity.class);
                        intent.putExtra("orderId", model.getLogid());
                        break;
                    // Types 2 and 3 both open the trade list with no extras.
                    case 2:
                    case 3:
                        intent = new Intent(context, JiaoYiListActivity.class);
                        break;
                }
            }
        }

        if (intent != null) {
            // Needed because the activity is started from a service context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    /**
     * Adds default vibration and sound by OR-ing the flags, keeping any default bits already set;
     * the same object is changed and returned.
     */
    private Notification setAlarmParams(Context context,Notification notification) {
        notification.defaults |= Notification.DEFAULT_VIBRATE ;
        notification.defaults |= Notification.DEFAULT_SOUND ;
        return notification;
    }
}

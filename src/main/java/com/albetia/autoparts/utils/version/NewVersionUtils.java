/*
 * Checks for a newer app build, asks the user through a dialog added to the window manager,
 * downloads the package and shows its progress in a notification. A subclass supplies
 * getNewVersionInfo, which runs on a background thread, and uploadFinish, which is called when a
 * download completes or fails. getNewVersion starts a worker thread whose result goes back to the
 * handler; the handler compares version codes and shows the dialog. Confirming calls
 * showNotification, which starts a second worker in getNewApk; that worker posts progress,
 * completion or failure messages to the same handler. The handler, the notification, the flag
 * field and VersionUtils' shared in-progress value are used across these threads.
 */
package com.albetia.autoparts.utils.version;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.huilian365.autoparts.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class NewVersionUtils {
    public static final String tag = NewVersionUtils.class.getName();
    /**
     * Message codes for the handler: the version-check result, download finished, a progress
     * update and a download failure.
     */
    public static final int GET_NEW_VERSION = 2000;
    public static final int APP_DOWNLOAD_COMPLETE = 2001;
    public static final int APP_DOWNLOAD_ING = 2002;
    public static final int APP_DOWNLOAD_FAILED = 2003;

    /**
     * One id serves both the progress notification and the one that replaces it on completion, so
     * each post overwrites the previous one.
     */
    public static final int NOTIFY_ID = 10000;

    private Context context;

    private String savePath;
    private NotificationManager manager;
    private Notification notification;
    /**
     * Set to true when the transfer starts and cleared by stopUpdate, which makes the download
     * loop exit after its current read.
     */
    private boolean flag = false;
    /**
     * When false the check runs silently: no progress dialog and no toasts for errors or for an
     * up-to-date app. The update dialog still appears.
     */
    private boolean isShow;
    private VersionModel versionModel;
    /**
     * View ids looked up by name and used in the notification's progress layout.
     */
    private int processTextID;
    private int processBarID;
    /**
     * Chooses, on completion, between launching the installer at once and posting a tap-to-install
     * notification.
     */
    private boolean installDirect = false;


    /**
     * Leaves context, manager and savePath unset, while the other methods use them.
     */
    protected NewVersionUtils() {
    }

    public NewVersionUtils(Context context, String savePath, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        processTextID = HHSystemUtils.getResourceID(context, "tv_progress", "id");
        processBarID = HHSystemUtils.getResourceID(context, "pb_version_count", "id");
        this.savePath = savePath;
    }

    /**
     * Created during construction with the Looper of the constructing thread, so the object must
     * be built on a thread that has one. All dialog and notification work from the worker threads
     * passes through here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GET_NEW_VERSION:
                    HHTipUtils.getInstance().dismissProgressDialog();
                    // A null result from getNewVersionInfo is treated as a network error.
                    if (null == msg.obj) {
                        if (isShow) {
                            int errorID = HHSystemUtils.getResourceID(context, "net_error", "string");
                            HHTipUtils.getInstance().showToast(context, errorID);
                        }
                    } else {
                        versionModel = (VersionModel) msg.obj;
                        String code = versionModel.getVersion_num();
                        if (TextUtils.isEmpty(code)) {
                            if (isShow) {
                                int versionNullID = HHSystemUtils.getResourceID(context, "version_null", "string");
                                HHTipUtils.getInstance().showToast(context, versionNullID);
                            }
                        } else {
                            int oldCode = HHAppUtils.getVerCode(context, null);
                            // version_num must be a decimal integer string, since Integer.valueOf
                            // throws NumberFormatException for anything else. If the installed
                            // code is 12, "13" shows the dialog and "12" reports the app as
                            // current.
                            int newCode = Integer.valueOf(versionModel.getVersion_num());
                            if (newCode > oldCode) {
                                getVersionUpdateDialog(versionModel);
                            } else {
                                if (isShow) {
                                    int newVersionID = HHSystemUtils.getResourceID(context, "new_last_version", "string");
                                    HHTipUtils.getInstance().showToast(context, newVersionID);
                                }
                            }
                        }
                    }
                    break;
                case APP_DOWNLOAD_COMPLETE:
                    // Clears the shared in-progress value first so a later update can start, then
                    // lets the subclass react.
                    VersionUtils.getInstence().setVariableValue(false);
                    uploadFinish(APP_DOWNLOAD_COMPLETE);
                    if (installDirect) {
                        // Opens the downloaded file directly with the package-archive MIME type
                        // and removes the progress notification.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + savePath), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        manager.cancel(NOTIFY_ID);
                    } else {
                        int downFinishID = HHSystemUtils.getResourceID(context, "down_finish", "string");
                        int clickID = HHSystemUtils.getResourceID(context, "click_install", "string");
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(processTextID, context.getString(downFinishID));
                        contentView.setProgressBar(processBarID, 100, 100, false);
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        notification.defaults = Notification.DEFAULT_SOUND
                                | Notification.DEFAULT_VIBRATE;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + savePath), "application/vnd.android.package-archive");
                        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        // Replaces the progress notification under the same NOTIFY_ID with one
                        // whose tap opens the installer for savePath.
                        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
                        builder.setContentTitle(context.getString(downFinishID));
                        builder.setContentText(context.getString(clickID));
                        builder.setSmallIcon(R.mipmap.logo);
                        builder.setContentIntent(pendingIntent);
                        notification = builder.getNotification();
                        manager.notify(NOTIFY_ID, notification);
                    }
                    break;
                case APP_DOWNLOAD_ING:
                    // Reuses the RemoteViews attached in showNotification, so this case needs that
                    // notification to exist. msg.obj holds the percentage.
                    RemoteViews contentViewing = notification.contentView;
                    contentViewing.setTextViewText(processTextID, getProgressString((Integer) msg.obj));
                    contentViewing.setProgressBar(processBarID, 100, (Integer) msg.obj, false);
                    manager.notify(NOTIFY_ID, notification);
                    break;
                case APP_DOWNLOAD_FAILED:
                    // Frees the in-progress value and removes the notification so that a new
                    // attempt can start.
                    VersionUtils.getInstence().setVariableValue(false);
                    uploadFinish(APP_DOWNLOAD_FAILED);
                    manager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };

    /**
     * The dialog is added straight to the WindowManager rather than through an Activity, so each
     * button must remove the view itself.
     */
    private void getVersionUpdateDialog(VersionModel model) {
        int viewID = HHSystemUtils.getResourceID(context, "dialog_version_update", "layout");
        int cancelID = HHSystemUtils.getResourceID(context, "tv_update_cancel", "id");
        int contentID = HHSystemUtils.getResourceID(context, "tv_update_content", "id");
        int sureID = HHSystemUtils.getResourceID(context, "tv_update_sure", "id");
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = View.inflate(context, viewID, null);
        final TextView cancelTextView = (TextView) view.findViewById(cancelID);
        final TextView sureTextView = (TextView) view.findViewById(sureID);
        TextView contentTextView = (TextView) view.findViewById(contentID);
        contentTextView.setText(model.getUpdate_content());
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                windowManager.removeView(view);
                if (installDirect) {
                }
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                windowManager.removeView(view);
                VersionUtils.getInstence().getVariableValue();
                // Only start a download if none is already running
                if (!VersionUtils.getInstence().getVariableValue()) {
                    // Marked as running before the download starts, so the check above stops a
                    // second download while this one runs.
                    VersionUtils.getInstence().setVariableValue(true);
                    showNotification();
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The width is the screen width less 40 dp, which leaves a side margin. The height is half
        // the screen, so a 1920-pixel screen gives 960 pixels.
        params.width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 40);
        params.height = HHScreenUtils.getScreenHeight(context) / 2;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        params.format = PixelFormat.RGBA_8888;
        windowManager.addView(view, params);
    }

    /**
     * Posts an ongoing notification that cannot be swiped away, showing 0 percent, then starts the
     * download. The progress and completion cases later edit this notification's contentView.
     */
    protected void showNotification() {
        int downID = HHSystemUtils.getResourceID(context, "downloading", "string");
        int removeViewID = HHSystemUtils.getResourceID(context, "dialog_version_notify", "layout");
        int imageID = HHSystemUtils.getResourceID(context, "img_app_icon", "id");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        applicationInfo.icon = R.mipmap.logo;
        notification = new Notification(applicationInfo.icon, context.getString(downID), System.currentTimeMillis());
        notification.flags = Notification.FLAG_NO_CLEAR
                | Notification.FLAG_ONGOING_EVENT;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), removeViewID);
        remoteViews.setTextViewText(processTextID, getProgressString(0));
        remoteViews.setProgressBar(processBarID, 100, 0, false);
        remoteViews.setImageViewResource(imageID, applicationInfo.icon);
        Intent intent = new Intent("xxx");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        manager.notify(NOTIFY_ID, notification);
        // Must follow the notify call, because the worker's progress messages expect the
        // notification to be set already.
        downLoadApk();
    }

    private void downLoadApk() {
        // With no download URL nothing is fetched: the in-progress value is cleared and the
        // notification is removed at once.
        if (TextUtils.isEmpty(versionModel.getItunes_url())) {
            VersionUtils.getInstence().setVariableValue(false);
            manager.cancel(NOTIFY_ID);
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    getNewApk();
                }
            }).start();
        }
    }

    private void getNewApk() {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            HHLog.i(tag, "getNewApk==" + versionModel.getItunes_url());
            flag = true;
            URL url = new URL(versionModel.getItunes_url());
            conn = (HttpURLConnection) url.openConnection();
            // Each read may wait at most 6 seconds for data. A timeout raises an exception and
            // ends in APP_DOWNLOAD_FAILED.
            conn.setReadTimeout(6000);
            conn.setRequestMethod("GET");
            // This is -1 when the server sends no length; progress then stays at 0 and no progress
            // messages are sent.
            int filecount = conn.getContentLength();
            inputStream = conn.getInputStream();
            File file = new File(savePath);
            outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            long down = 0;
            int pass = 0;
            while (((len = inputStream.read(buf)) != -1) && flag) {
                // pass is the percentage before this chunk and now the percentage after it. A
                // message goes out only when the value changed and is even, which limits updates
                // to about fifty. For a 102400-byte file read in 1024-byte chunks, the first chunk
                // gives now 1 and is skipped; the second gives 2 with pass 1 and is sent.
                pass = filecount > 0 ? (int) (down * 100 / filecount) : 0;
                down = down + len;
                int now = filecount > 0 ? (int) (down * 100 / filecount) : 0;
                if (now % 2 == 0 && pass != now) {
                    Message msg = handler.obtainMessage();
                    msg.what = APP_DOWNLOAD_ING;
                    msg.obj = now;
                    handler.sendMessage(msg);
                }
                outputStream.write(buf, 0, len);
            }
            // Completion is reported only if the download was not stopped and either the byte
            // count matches the announced length or no length was given. A stopped download only
            // frees the in-progress value.
            if (flag && (filecount < 0 || down == filecount)) {
                handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
            } else if (!flag) {
                VersionUtils.getInstence().setVariableValue(false);
            }
            inputStream.close();
            outputStream.close();
            conn.disconnect();
        } catch (Exception e) {
            handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the resource string's format with the percentage and appends a percent sign, so
     * progress 42 gives the formatted text followed by "%".
     */
    private String getProgressString(int progress) {
        int downCountID = HHSystemUtils.getResourceID(context, "version_down_count", "string");
        String now = String.format(context.getString(downCountID), progress);
        return now + "%";
    }

    /**
     * Shows a progress dialog only when isShow is set; the handler dismisses it when the result
     * arrives.
     */
    public void getNewVersion() {
        if (isShow) {
            int tipID = HHSystemUtils.getResourceID(context, "check_version_update", "string");
            HHTipUtils.getInstance().showProgressDialog(context, tipID);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = GET_NEW_VERSION;
                // Calls the subclass on this worker thread, so getNewVersionInfo may block on
                // network I/O. Its result, possibly null, travels in msg.obj.
                msg.obj = getNewVersionInfo();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Called on the handler's thread with either APP_DOWNLOAD_COMPLETE or APP_DOWNLOAD_FAILED.
     */
    public abstract void uploadFinish(int type);

    /**
     * Must be set before the download finishes to take effect, since the handler reads it only at
     * completion.
     */
    public void installDirect(boolean installDirect) {
        this.installDirect = installDirect;
    }

    public abstract VersionModel getNewVersionInfo();


    /**
     * Cancels every notification posted through this manager and signals the download loop to stop
     * after its current read.
     */
    public void stopUpdate() {
        manager.cancelAll();
        flag = false;
    }

}

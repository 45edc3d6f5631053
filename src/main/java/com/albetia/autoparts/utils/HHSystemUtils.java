/*
 * Static helpers that read device state. One queries MediaStore for videos on external storage and
 * returns, as a list of HHSystemVideoModel, only those whose file is found on disk. The other
 * matches the current process id against the running processes to find this process's name.
 * Neither method keeps any state between calls.
 */
package com.albetia.autoparts.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.albetia.autoparts.model.HHSystemVideoModel;
import com.albetia.hhbaseutils.HHFileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 提供系统信息的一些工具方法
 */
public class HHSystemUtils {

    /** 获取视频请求码 */
    public static final int GET_VIDEO = 1000;

    /**
     * 获取系统视频列表
     */
    public static List<HHSystemVideoModel> getSystemVideoList(Context context) {
        // The query reads five columns (name, duration, size, file path and album), has no
        // selection, and sorts rows by title. The list keeps that order.
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ALBUM}, null, null, MediaStore.Video.Media.TITLE);
        List<HHSystemVideoModel> videoList = new ArrayList<HHSystemVideoModel>();
        // When the cursor has no rows, the loop is skipped and an empty list is returned. The
        // cursor is closed on both paths.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Rows whose DATA path fails HHFileUtils.isFileExist are skipped, so the list can
                // be shorter than the cursor's row count.
                if (HHFileUtils.isFileExist(path)) {
                    HHSystemVideoModel hhSystemVideoModel = new HHSystemVideoModel();
                    hhSystemVideoModel.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                    hhSystemVideoModel.setDirName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM)));
                    hhSystemVideoModel.setPath(path);
                    hhSystemVideoModel.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                    hhSystemVideoModel.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                    videoList.add(hhSystemVideoModel);
                }
            }
        }
        cursor.close();
        return videoList;
    }

    /**
     * 根据提供的上下文获取当前app的进程名
     */
    public static String getProcessName(Context context) {
        // The method returns null when getRunningAppProcesses gives null, when no entry matches
        // this pid, or when an exception is thrown before a match is found.
        String processName = null;
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            if (l == null)
                return null;
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                // The match is on android.os.Process.myPid(). Entries with a null processName are
                // passed over, and the loop stops at the first match.
                if (info.pid == android.os.Process.myPid() && info.processName != null) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
}

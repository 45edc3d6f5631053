/*
 * One video found on the device. It holds the path, title, folder name, duration, size, an
 * optional thumbnail and a selection flag.
 */
package com.albetia.autoparts.model;

import android.graphics.Bitmap;

/**
 * 手机中的一个视频，由HHSystemUtils.getSystemVideoList从媒体库读出
 */
public class HHSystemVideoModel {
    private String path;
    private String title;
    private String dirName;
    /**
     * duration and size are longs; this class fixes no unit for either.
     */
    private long duration;
    private long size;
    /** 缩略图，可能为空 */
    private Bitmap image;
    /**
     * Starts false, and the class has no setter to change it.
     */
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Bitmap getImage() {
        return image;
    }

    public boolean isSelect() {
        return select;
    }
}

/*
 * Builds Messages from a Handler's pool and sends them. The error variants set what to
 * ERROR_MESSAGE (100) and arg1 to the given code, and obj carries either a String or a Bundle.
 */
package com.albetia.autoparts.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * handler发送的一些工具方法
 *
 */
public final class HandlerUtils {

    /** 提示错误信息 */
    public static final int ERROR_MESSAGE = 100;

    /**
     * 形成错误码为100的方法,需要包含错误信息
     */
    public static void sendHandlerErrorMsg(Handler handler, int code, String errorInfo) {
        sendHandlerMessage(handler, HandlerUtils.ERROR_MESSAGE, code, errorInfo);
    }

    /**
     * 构建并发送一条信息
     */
    public static void sendHandlerMessage(Handler handler, int message, int arg1, String obj) {
        // obtainMessage takes a pooled Message that is already targeted at this handler. The
        // message value becomes what, and the String goes in obj.
        Message msg = handler.obtainMessage();
        msg.what = message;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
    /**
     * 形成错误码为100的方法,需要包含错误信息
     */
    public static void sendHandlerErrorMsgWithBundle(Handler handler, int code, Bundle bundle) {
        // This repeats the error form but puts a Bundle in obj. A receiver handling what 100 must
        // therefore check the type of obj before casting it to String or Bundle.
        Message msg = handler.obtainMessage();
        msg.what = HandlerUtils.ERROR_MESSAGE;
        msg.arg1 = code;
        msg.obj = bundle;
        handler.sendMessage(msg);
    }
}

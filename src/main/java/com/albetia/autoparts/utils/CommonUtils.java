/*
 * Static helpers for an Android app. They cover appending timestamped text to a cache log file,
 * date, number and countdown formatting, and copying a URL's bytes to a file. They also open the
 * image browser, chat and friend info screens, load images with Glide, limit decimal input, show
 * the keyboard, make video thumbnails, build share buttons and create cache directories. The class
 * has no fields, so each method stands alone, except that startChat calls destroyChat first so any
 * open conversation with the same target is closed. Many methods catch their exceptions and only
 * print or ignore them, so a failure shows up as null or as nothing done.
 */
package com.albetia.autoparts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.albetia.autoparts.base.AutoPartsApplication;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.ui.ImageBrowerActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.rong.ConversationActivity;
import com.albetia.autoparts.ui.rong.FriendInfoActivity;
import com.albetia.autoparts.utils.glide.CropCircleTransformation;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHShareItemInfo;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用工具方法
 */
public class CommonUtils {

    //写入文件到本地

    public static void writeFile(String content, String name){
        // Each entry is the formatted time, a line holding a literal 0, the name line, then the
        // content written as is, with no newline added after it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timeline = formatter.format(curDate)+"\n";
        timeline = timeline+0+"\n";
        timeline = timeline+ name + "\n" + content;
        FileWriter fw = null;
        File file = new File(ConstantParam.BASE_CACHR_DIR + "rong.txt");
        // A failed create is only printed; the FileWriter below opens the same path anyway.
        if ( !file.exists() ){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        {
            try {
                // The second argument turns on append mode, so each call adds to the end of
                // rong.txt instead of replacing it.
                fw = new FileWriter(ConstantParam.BASE_CACHR_DIR + "rong.txt", true);
                fw.write(timeline);
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                // Closing in finally releases the file handle even when the write throws.
                if (fw != null)
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }
    }

    //获取明天的date
    public static Date getTomorrowFormatDate(String format) {

        // 格式化时间
        Calendar calendar = Calendar.getInstance();
        // Moves the current moment forward one calendar day, keeping the time of day.
        calendar.add(Calendar.DATE, 1);

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date morrow = null;

        try {
            // Formatting and then parsing drops every field the pattern lacks, so "yyyy-MM-dd"
            // gives tomorrow at 00:00 local time; if parsing fails, tomorrow at the current time
            // is returned.
            morrow = sdf.parse(sdf.format(calendar.getTime()));// 得到 明天的日期
        } catch (ParseException e) {
            e.printStackTrace();
            morrow = calendar.getTime();
        }

        return morrow;

    }

    //发送广播
    public static void sendLocalBroadcastReceiver(Context context, String action, Bundle bundle){
        Intent intent = new Intent(action);
        // Receivers must read the extras from the key "bundle"; with a null bundle the intent
        // carries only the action.
        if (bundle!= null)
            intent.putExtra("bundle",bundle);
        // A local broadcast reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //大图浏览
    public static void LookBigImg(Context context,List<? extends HHSmallBigImageImp> list, int position) {
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        // This is an unchecked cast, so the caller must pass an ArrayList or a ClassCastException
        // is thrown.
        ArrayList<? extends HHSmallBigImageImp> imagelist = (ArrayList) list;
        intent.putExtra("flag_default_image_id", R.drawable.default_img);
        intent.putExtra("flag_image_list", imagelist);
        intent.putExtra("flag_image_position", position);
        intent.putExtra("flag_image_length", imagelist.size());
        intent.putExtra("flag_load_image_not_wifi", true);
        // NEW_TASK lets a non-Activity context, such as the application, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //设置小数位数

    public static String setDecimalCount(double data, int n) {
        String s = "0.0";
        // The pattern gets n zeros after the point: n=3 gives "0.000", so 2.5 becomes "2.500"; any
        // n of 1 or less still gives one decimal.
        for (int i = 1; i < n; i++) {
            s += "0";
        }
        DecimalFormat df = new DecimalFormat(s);
        String str = df.format(data);
        return str;

    }

    //设置时分秒显示
    public static void setTime(int time, TextView hTv, TextView mTv, TextView sTv){
        // Input is in seconds: 3725 gives hours 1 and a remainder of 125, so minutes 2 and seconds
        // 5, shown as "01", "02", "05"; hours above 99 keep all their digits.
        String hStr ="" + time/3600;
        int second = time%3600;
        String mStr = "" + second/60;
        String sStr = "" + second%60;
        if (hStr.length() == 1){hStr = "0" +hStr;}
        if (mStr.length() == 1){mStr = "0" +mStr;}
        if (sStr.length() == 1){sStr = "0" +sStr;}
        hTv.setText(hStr);
        mTv.setText(mStr);
        sTv.setText(sStr);
    }
    /**
     * Copies the response body to savePath in 4 KB chunks until read reports end of stream; errors
     * are only printed, so a partial file can remain.
     */
    public static void writeNetImageToLocal(String urlPath, String savePath) {


        HttpURLConnection conn = null;
        DataInputStream in = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection)url.openConnection();
            in = new DataInputStream(conn.getInputStream());
            dos = new DataOutputStream(new FileOutputStream(savePath));
            byte[] buffer = new byte[4096];
            int count = 0;

            while((count = in.read(buffer)) > 0) {
                dos.write(buffer, 0, count);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close and the connection disconnect.
            try {
                if (dos != null) dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 退出会话
     */
    public static void destroyChat(String targetId) {

        // Only activities tracked by HHActivityUtils are checked.
        List<Activity> activityList = HHActivityUtils.getInstance().getAliveActivity();

        for (Activity ac : activityList) {

            if (ac instanceof ConversationActivity) {
                // The target of an open conversation is read from the "targetId" query parameter
                // of the URI it was started with.
                String mtargetId = ((ConversationActivity) ac).getIntent().getData().getQueryParameter("targetId");

                // Calling equals on targetId means the argument must not be null; every matching
                // screen is finished, not just the first.
                if (targetId.equals(mtargetId)) {

                    ((ConversationActivity) ac).finish();
                }
            }
        }
    }

    /**
     * 启动聊天
     */
    public static void startChat(Context context,Conversation.ConversationType conversationType, String id, String title) {

        // The stored "rong_error" value acts as the connection state: empty means connected, "000"
        // means still connecting, and any other value is an error code shown to the user.
        String error_code = UserInfoUtils.getUserInfo(context,"rong_error");

        if (TextUtils.isEmpty(error_code)) {

            // Finishing any screen already open for this id keeps two conversations with the same
            // target from stacking.
            destroyChat(id);
            // PRIVATE goes to startConversation; every other type is opened with startGroupChat.
            if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {

                RongIM.getInstance().startConversation(context, conversationType, id, title);
            }else{
                RongIM.getInstance().startGroupChat(context, id, title);
            }
        } else {
            String error;
            if (error_code.equals("000")) {
                error = context.getString(R.string.connecting_chat_server);
            } else {
                error = String.format(context.getString(R.string.failed_to_connect_to_the_chat_server) , error_code);
            }
            HHTipUtils.getInstance().showToast(context, error);
        }
    }

    public static  void startFriendInfoActivity(Context context, String type, String id){

        // A logged-out user is sent to the login screen instead, and the friend screen is not
        // opened afterwards.
        if (!UserInfoUtils.isLogin(context)){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, FriendInfoActivity.class);
            // The type argument is passed under the extra key "title".
            intent.putExtra("id", id);
            intent.putExtra("title", type);
            context.startActivity(intent);
        }
    }

    public static void setGildeImage(int defaulImage, String url, ImageView imageView){

        try {
            // The application context ties the load to no activity lifecycle; any exception is
            // ignored, leaving the view unchanged.
            Glide
                    .with(AutoPartsApplication.getMyApplicationContext())
                    .load(url)
                    .centerCrop()//居中裁剪
                    .error(defaulImage)//图片资源找不到的时候显示的图片
                    .placeholder(defaulImage)//正在加载显示的图标
                    .crossFade()//开启淡入动画
                    .into(imageView);
        }catch (Exception e){
        }

    }

    //返回一个bitmap图片
    public static Bitmap getBitMap(Context context, int defaulImage, String url){

        final Map<String, Bitmap> map = new HashMap<>();
        try {
            // get() blocks until the full-size bitmap is loaded, so callers should run this off
            // the main thread; any failure leaves the map empty and null is returned.
            map.put("bit", Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get());

        }catch (Exception e){
        }
        return map.get("bit");
    }


    public static void setGildeCircleImage(Context context, int defaulImage, String url, ImageView imageView){

        try {
            // The image is cropped into a circle, and defaulImage is shown while loading and on
            // error.
            Glide.with(context)
                    .load(url)
                    .error(defaulImage)//图片资源找不到的时候显示的图片
                    .placeholder(defaulImage)//正在加载显示的图标
                    .bitmapTransform(new CropCircleTransformation(AutoPartsApplication.getMyApplicationContext()))
                    .into(imageView);
        }catch (Exception e){
        }

    }

    /**
     * 限制输入的小数位数
     */
    public static void decimalNumber(EditText et, final int decimal_num){
        InputFilter lengthfilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 首位输入小数点时补0
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                String dValue = dest.toString();
                // Only text that already has digits after a point is limited; "12." splits into
                // one part, so typing after it is allowed.
                String[] splitArray = dValue.split("\\.");
                if(splitArray.length>1){
                    String dotValue = splitArray[1];
                    // Once the text after the dot has decimal_num digits, input typed after the
                    // dot is dropped; the integer part stays editable. "" rejects, null keeps.
                    if(dotValue.length() == decimal_num && dstart > dValue.indexOf(".")){
                        return "";
                    }
                }
                return null;
            }
        };

        // setFilters replaces every filter already on the EditText, such as a maximum length.
        et.setFilters(new InputFilter[]{lengthfilter});

    }

    public static String getLa(Context context){

        String la = UserInfoUtils.getUserInfo(context, "la");
        // A missing or empty stored value becomes "0", so callers always get a number string.
        if (TextUtils.isEmpty(la)){
            la = "0";
        }
        return la;

    }

    public static String getLo(Context context){

        String lo = UserInfoUtils.getUserInfo(context, "lo");
        // Same rule as getLa: an empty stored value becomes "0".
        if (TextUtils.isEmpty(lo)){
            lo = "0";
        }
        return lo;
    }

    /**
     * 自动弹出键盘
     */
    public static void showSystemKeyBoard(final Context context, EditText editText) {
        // Focus is requested first so the keyboard has a field to attach to.
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
        // The toggle runs on a Timer background thread after 500 ms, giving the focus change time
        // to take effect; each call creates a new Timer.
        new Timer().schedule(new TimerTask() {

            public void run() {
                HHSystemUtils.toogleKeyboard(context);
            }
        }, 500);
    }

    public static void showSystemKeyBoard(final Context context) {

        // Same 500 ms delayed toggle as the overload above, without changing focus.
        new Timer().schedule(new TimerTask() {

            public void run() {
                HHSystemUtils.toogleKeyboard(context);
            }
        }, 500);
    }

    /**
     * 制作Video缩略图
     */
    public static Bitmap createVideoThumbnail(Context context, String filePath, int width, int height) {
        Bitmap bitmap = null;
        // width and height are taken in dp and turned into pixels before scaling.
        width = HHDensityUtils.dip2px(context, width);
        height = HHDensityUtils.dip2px(context, height);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(filePath);
                    // A negative time lets the retriever pick a representative frame; any failure
                    // leaves bitmap null.
                    bitmap = retriever.getFrameAtTime(-1);
                } catch (Exception ex) {
                } finally {
                    // 释放资源
                    try {
                        // The retriever is released even when reading fails, and any error from
                        // release is ignored.
                        retriever.release();
                    } catch (Exception ex) {
                    }
                }

                if (bitmap != null) {
                    // The frame is scaled to exactly the requested size, so its aspect ratio is
                    // not kept.
                    return Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
            }
        }
        return null;
    }

    /**
     * 生成4个常用分享按钮的对象
     */
    public static HashMap<Integer, HHShareItemInfo> getShareItemInfo() {
        HashMap<Integer, HHShareItemInfo> map = new HashMap<Integer, HHShareItemInfo>();
        // Each item takes an icon, a title and two ints; the map key put below matches the fourth
        // int.
        HHShareItemInfo qzoneInfo = new HHShareItemInfo(com.albetia.hhbaseutils.R.drawable.hh_share_icon_qq,
                com.albetia.hhbaseutils.R.string.share_qq_qzone, 2, 2);
        HHShareItemInfo wxInfo = new HHShareItemInfo(com.albetia.hhbaseutils.R.drawable.hh_share_icon_weixin,
                R.string.share_wx, 1, 0);
        HHShareItemInfo frienCircleInfo = new HHShareItemInfo(com.albetia.hhbaseutils.R.drawable.hh_share_icon_wxfriend,
                R.string.share_wx_timeline, 0, 1);
        HHShareItemInfo sinaInfo = new HHShareItemInfo(com.albetia.hhbaseutils.R.drawable.hh_share_icon_xinlang,
                R.string.share_sina, 3, 3);
        // Keys 0 to 3 are WeChat, timeline, Qzone and Sina.
        map.put(1, frienCircleInfo);
        map.put(0, wxInfo);
        map.put(2, qzoneInfo);
        map.put(3, sinaInfo);
        return map;
    }

    /**
     * Creates the video, upload and image cache directories and any missing parents; the result of
     * mkdirs is not checked.
     */
    public static void creatFileDirs(){
        File MVcacheFile= new File(ConstantParam.VIDEO_CACHE_DIR);
        File picacheFile= new File(ConstantParam.UPLOAD_CACHE_DIR);
        File imageCache = new File(ConstantParam.IMAGE_SAVE_CACHE);

        if (!MVcacheFile.exists()){
            MVcacheFile.mkdirs();
        }
        if (!picacheFile.exists()){
            picacheFile.mkdirs();
        }
        if (!imageCache.exists()){
            imageCache.mkdirs();
        }
    }



}

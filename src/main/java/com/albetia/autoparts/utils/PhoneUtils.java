/*
 * Listens for phone state changes and measures how long an outgoing call lasts. Timing starts at
 * the OFFHOOK state and ends at the next IDLE state. The duration is turned into billable minutes
 * and passed as a string to the BaseCallBack set with callBack. While no callback is set, state
 * changes are ignored.
 */
package com.albetia.autoparts.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.albetia.autoparts.imp.BaseCallBack;
import com.albetia.hhbaseutils.HHLog;

/*
 * //继承 PhoneStateListener 监听器
 * 用于监听拨打的电话
 * */
public class PhoneUtils extends PhoneStateListener {
    private static PhoneUtils mInstance ;
    private long time=0;//拨打电话的时长
    private boolean isCalling;//是不是拨打电话
    private long startTime=0;  //拨打电话的时间 （开始时间）
    private BaseCallBack callBack;
    private int count=0;

    /**
     * The synchronized block makes concurrent first calls share a single instance.
     */
    public static PhoneUtils getInstance(){
        synchronized (PhoneUtils.class){//多线程
            if (mInstance==null){
                mInstance=new PhoneUtils();
            }
            return mInstance;
        }

    }
    /**
     * Replaces any earlier callback. The call state in isCalling and startTime is not reset.
     */
    public void callBack(BaseCallBack callBack){
        this.count = 0;
        this.callBack = callBack;
    }
    /*
     * 重写
     * 当电话状态有变化时的回调函数
     * */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        HHLog.i("xiao","onCallStateChanged=="+state+callBack);
        if (callBack != null){
            switch (state) {
                // Only the OFFHOOK to IDLE sequence produces a result. An IDLE without an earlier
                // OFFHOOK reports nothing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //拨打电话时，拿到通话开始时间
                    isCalling = true;
                    startTime = System.currentTimeMillis();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    count++;
                    if (isCalling){
                        //停止通话后，拿到通话结束的时间
                        isCalling = false;
                        time = System.currentTimeMillis()-startTime; //时长=结束时间-开始时间
                        if (callBack != null){
                            // Worked examples of the conversion: 19 seconds becomes 0, then 0 % 60
                            // == 0 gives 0 minutes. 20 seconds gives 0 + 1 = 1 minute. 75 seconds
                            // gives 1 + 1 = 2 minutes. 120 seconds gives exactly 2 minutes.
                            int call = (int) (time/1000);
                            if (call < 20){
                                call = 0;
                            }
                            // 不足20秒不计，其余按分钟向上取整
                            if (call % 60 == 0){
                                call = call / 60;

                            }else{
                                call = (call / 60) + 1;
                            }



                            callBack.callBack(call+"");
                        }
                    }
                    break;
            }
        }

    }
}

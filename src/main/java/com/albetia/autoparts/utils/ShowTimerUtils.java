/*
 * Runs the resend countdown on a verification-code button. While the countdown runs, the TextView
 * shows the remaining seconds and cannot be clicked. When it ends, the send-code text comes back
 * and the view is clickable again. If the view leaves its window first, the timer is cancelled.
 */
package com.albetia.autoparts.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.huilian365.autoparts.R;

public class ShowTimerUtils {

    private static ShowTimerUtils timerUtils;
    //验证码时间
    private static final int VERIFY_CODE_TIME = 360;

    public static ShowTimerUtils getInstence() {
        if (timerUtils == null) {
            timerUtils = new ShowTimerUtils();
        }
        return timerUtils;
    }

    /**
     * Uses the default length of 360 seconds.
     */
    public void showTimer(TextView view, Context context) {
        showTimer(view, VERIFY_CODE_TIME, context);
    }

    public void showTimer(final TextView view, int latterTime, final Context context) {
        // latterTime is in seconds and ticks come once per second. The multiplication is done in
        // int, so the value must stay within int milliseconds.
        final CountDownTimer timer = new CountDownTimer(latterTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setClickable(false);
                // Shows whole seconds left, rounded down. With 59,600 ms remaining, it shows 59.
                String show = String.format(context.getString(R.string.get_code_latter), Long.valueOf(millisUntilFinished / 1000));
                view.setText(show);
            }

            @Override
            public void onFinish() {
                view.setText(R.string.user_send_code);
                view.setClickable(true);
            }

        };
        // Detaching cancels the timer, so callbacks stop writing to a view that is gone. The
        // listener removes itself so it does not pile up on the view across repeated calls.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
                v.removeOnAttachStateChangeListener(this);
            }
        });
        timer.start();
    }
}

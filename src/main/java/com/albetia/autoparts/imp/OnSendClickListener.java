/*
 * Callback passing a Bundle of arguments when a send is triggered.
 */
package com.albetia.autoparts.imp;

import android.os.Bundle;

public interface OnSendClickListener {
    /**
     * 发送
     */
    void onSendClick(Bundle bundle);

}

/*
 * Login result callback: success carries a ParmInfo, failure a message string, cancel nothing.
 */
package com.albetia.autoparts.imp;

import com.albetia.autoparts.model.ParmInfo;

public interface LoginImg {

    void loginSuccess(ParmInfo id);

    void loginCancel();

    void loginFaild(String info);

}

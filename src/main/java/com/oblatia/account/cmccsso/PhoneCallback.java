/*
 * Receives the phone string CmccController.fetchPhone reads from its result.
 */
package com.oblatia.account.cmccsso;

//获取本机号码的回调结果
public interface PhoneCallback {
    void onPhone(String phone);
}

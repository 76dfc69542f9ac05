/*
 * Plain data holder for a status, a uid, a success flag and a message, all public and mutable. The
 * three constructors share those four fields; hashCode stays 0 unless the second one sets it, and
 * isShowToast stays true unless the third one sets it.
 */
package com.oblatia.framework.ui.webview;

public class MyhFollowEvent {
    public int status;
    public int uid;
    public boolean success;
    public String message;
    public int hashCode;
    public boolean isShowToast = true;

    public MyhFollowEvent(int status, int uid, boolean success, String message) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
    }

    public MyhFollowEvent(int status, int uid, boolean success, String message, int hashCode) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
        this.hashCode = hashCode;
    }

    public MyhFollowEvent(int status, int uid, boolean success, String message, boolean isShowToast) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
        this.isShowToast = isShowToast;
    }
}

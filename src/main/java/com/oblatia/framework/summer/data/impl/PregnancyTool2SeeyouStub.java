/*
 * Each method makes the same two moves: it asks the default ProtocolInterpreter for the BaseMethod
 * registered under one fixed key, then calls it with the method's own name, a fixed integer and
 * its arguments in declared order. Methods with results use invoke and cast the returned Object to
 * the declared type, while void methods use invokeNoResult. The class declares no fields, so it
 * keeps no state between calls. Primitive returns are unboxed from the wrapper the implementation
 * returns. When nothing is registered, reference results are null, numbers are 0 and booleans are
 * false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Routes each call of the interface to whatever implementation is registered under the name
 * "com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou". The lookup repeats on every
 * call, so an implementation registered later is picked up without rebuilding this object. If none
 * is found, each method logs an error and returns a neutral value instead of throwing.
 */
public class PregnancyTool2SeeyouStub extends BaseImpl implements com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub{

    @Override
    public Calendar getBabyBirthday() {
        // The lookup key names the implementing side, while the error text below names the
        // interface, so the two strings differ; search for both when tracing an unresolved call.
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            // invoke hands back an Object; a non-Calendar result fails here with
            // ClassCastException, while null passes straight through to the caller.
            return (Calendar)method.invoke("getBabyBirthday", -1716967447);
        }
        // Every class in this package logs under the tag "summer", so one logcat filter shows
        // every forward that found no implementation.
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    public void handleADJump(Context context, CRModel model, String url) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("handleADJump", 917459438, context,model,url);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns a Calendar the same way getBabyBirthday does; null comes back both when nothing is
     * registered and when the implementation returns null, so the result alone cannot tell the two
     * apart.
     */
    @Override
    public Calendar getYuChanQi() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Calendar)method.invoke("getYuChanQi", 985498812);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * Fire-and-forget: with no implementation the call only logs, so the caller gets no sign that
     * nothing happened.
     */
    @Override
    public void jumpToNicknameActivity(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToNicknameActivity", 1815655421, context);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * A null result means either no implementation or an implementation that returned null.
     */
    @Override
    public String getNickName() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (String)method.invoke("getNickName", -2147329532);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * The two longs are passed on unchanged and in order. Unboxing through (Boolean) means an
     * implementation result of null would throw NullPointerException here rather than yield false.
     */
    @Override
    public boolean isInMenstrualTime(long j, long j2) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Boolean)method.invoke("isInMenstrualTime", 2032472547, j,j2);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return false;
    }

    /**
     * The fallback 0 cannot be told apart from an implementation that really returns 0.
     */
    @Override
    public int getPeriodDuration() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Integer)method.invoke("getPeriodDuration", -1142119573);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * The String result is passed through as-is, or null when nothing is registered.
     */
    @Override
    public String getDatabaseAuthority() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (String)method.invoke("getDatabaseAuthority", -438429870);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * The cast to Long does no numeric conversion, so an Integer result from the implementation
     * would fail with ClassCastException rather than widen.
     */
    @Override
    public long getRealUserId() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Long)method.invoke("getRealUserId", 2063072634);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * Unboxed from Integer, with 0 when nothing is registered.
     */
    @Override
    public int getBabyMothAge() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Integer)method.invoke("getBabyMothAge", -233573731);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * The cast to List<MenstrualTimeDO> is unchecked: at runtime only the List type is verified. A
     * list holding other element types would fail later, at the point where an element is read as
     * MenstrualTimeDO.
     */
    @Override
    public List<MenstrualTimeDO> queryMenstrualTime(long userId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (List<MenstrualTimeDO>)method.invoke("queryMenstrualTime", -819722890, userId);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * Forwards context, str and i in that order; the call has no result and no way to report
     * failure.
     */
    @Override
    public void jumpToTopicWithFinishEvent(Context context, String str, int i) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToTopicWithFinishEvent", -2045651006, context,str,i);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * This class stores nothing, so the mode lives only in the implementation. For example,
     * setRoleMode(2) with nothing registered only logs, and a later getRoleMode returns 0.
     */
    @Override
    public void setRoleMode(int mode) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("setRoleMode", 5259654, mode);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Unboxed from Integer; 0 when no implementation is found.
     */
    @Override
    public int getRoleMode() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Integer)method.invoke("getRoleMode", 1811103919);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * Passes the context and the fromNotification flag unchanged.
     */
    @Override
    public void jumpToReminderActivity(Context context, boolean fromNotification) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToReminderActivity", 1751508613, context,fromNotification);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Same forwarding as jumpToReminderActivity, under its own name and integer.
     */
    @Override
    public void jumpToLogin(Context context, boolean fromNotification) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToLogin", 180176155, context,fromNotification);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns false when nothing is registered, so a missing implementation looks the same as a
     * user who is not logged in.
     */
    @Override
    public boolean isLogined() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Boolean)method.invoke("isLogined", -237433538);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return false;
    }

    /**
     * Integer result unboxed, with 0 as the fallback, as in getPeriodDuration.
     */
    @Override
    public int getPeriodCircle() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Integer)method.invoke("getPeriodCircle", 1116642407);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * The argument order here is context, type, path, and it must match the order the
     * implementation reads them in.
     */
    @Override
    public void jumpToFeadBack(Context context,int type, String path) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToFeadBack", 1717052341, context, type, path);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * getUserId, getRealUserId, getVirtualUserId and getMockUserId each resolve separately at the
     * implementation; this class does not relate them, and each returns 0 when nothing is
     * registered.
     */
    @Override
    public long getVirtualUserId() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Long)method.invoke("getVirtualUserId", -586530437);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * The only user-id getter that takes an argument; the context is forwarded to the
     * implementation.
     */
    @Override
    public long getMockUserId(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Long)method.invoke("getMockUserId", 1273946461, context);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * Takes an Activity rather than a Context and passes it on together with i and i2, in that
     * order.
     */
    @Override
    public void jumpToGlobalSearch(Activity activity, int i, int i2) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToGlobalSearch", 1834248481, activity,i,i2);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns a String, unlike the Calendar-returning date getters in this class; null when
     * unregistered.
     */
    @Override
    public String getUserBirthdayTime() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (String)method.invoke("getUserBirthdayTime", -16911925);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * Hands the HttpHelper to the implementation; any request it makes happens there, and nothing
     * comes back here.
     */
    @Override
    public void postCurrentUserInfo(HttpHelper httpHelper) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("postCurrentUserInfo", 488008110, httpHelper);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards the context and flag in the same way as jumpToReminderActivity.
     */
    @Override
    public void jumpToRecordMenstrualActivity(Context context, boolean fromNotification) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            method.invokeNoResult("jumpToRecordMenstrualActivity", 458057909, context, fromNotification);
        }else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * A Calendar cast as in getBabyBirthday; null when unregistered.
     */
    @Override
    public Calendar getLastPeriodStartFormatCalendar() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Calendar)method.invoke("getLastPeriodStartFormatCalendar", -1986779094);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * Long unboxing; 0 when nothing is found.
     */
    @Override
    public long getUserId() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Seeyou");
        if(method != null){
            return (Long)method.invoke("getUserId", 859984188);
        }
        Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * A constant with no lookup; it equals the last dot-separated segment of the key used in every
     * method above.
     */
    @Override
    public String getValue() {
        return "PregnancyTool2Seeyou";
    }
}

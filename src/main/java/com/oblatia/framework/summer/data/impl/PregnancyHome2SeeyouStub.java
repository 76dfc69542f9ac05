/*
 * Forwards every call on a pregnancy-home proxy interface to a BaseMethod looked up by a fixed
 * class-name string. Methods with results use invoke, and void methods use invokeNoResult. Each
 * call passes the method name as a string, an integer constant specific to that method, and then
 * the method's own parameters in declaration order. Results come back as Object and are cast to
 * the declared return type. The class has no fields and caches nothing, so calls can come in any
 * order and each one performs its own lookup.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.search.GlobalSearchResultAdapter;
import com.oblatia.pregnancy.data.BabyPhotoModel;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

/**
* 通过 ProtocolInterpreter 查找 PregnancyHome2Seeyou 的实现并转发调用；
* 找不到实现时打印错误并返回默认值
*/
public class PregnancyHome2SeeyouStub extends BaseImpl implements com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub {
    /**
     * Returns the Calendar from the implementation, or null on a lookup miss. A result of any
     * other type fails the cast with ClassCastException rather than being converted.
     */
    @Override
    public Calendar getYuChanQi() {
        // The lookup key is a plain string, so a typo here compiles but simply yields a miss at
        // runtime. Nothing is cached, so each call asks ProtocolInterpreter.getDefault() again.
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        // obj is read only on the found branch; the miss branch returns its own literal, so this
        // initial null never reaches the caller.
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getYuChanQi", 985498812);
            return (Calendar)obj;
        }else{
            // The log text names the proxy interface, not the lookup key string used above, so
            // search logs for that interface name under tag summer.
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * url goes through unchecked, whether null or empty. The method returns nothing, so the caller
     * cannot tell whether the implementation was reached, apart from the log entry on a miss.
     */
    @Override
    public void setBabyImageUrl(String url) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("setBabyImageUrl", -1325845123,url);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * On a miss this returns false, which the caller cannot tell apart from a real false answer.
     */
    @Override
    public boolean isSigned() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("isSigned", -228433690);
            // The Boolean result is unboxed here, so the implementation must return a non-null
            // Boolean. A null throws NullPointerException rather than falling back to false.
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * The String is passed straight through. A null from this method may mean either a lookup miss
     * or a null result from the implementation.
     */
    @Override
    public String getNickName() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getNickName", -2147329532);
            return (String)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Unboxes an Integer result. 0 comes only from the miss branch, yet a real 0 from the
     * implementation looks identical to the caller.
     */
    @Override
    public int getPeriodDuration() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getPeriodDuration", -1142119573);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * status is forwarded as the only argument after the constant, with no range check here.
     */
    @Override
    public void updateHomeTabSatus(int status) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("updateHomeTabSatus", -1574235742,status);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Sends only the name and constant. This class enforces no order between initManager and
     * destoryManager, and calling either without the other is accepted here.
     */
    @Override
    public void initManager() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("initManager", -2139656067);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * The getter and setUserLucyValue are separate dispatches with their own name strings. Nothing
     * is stored here between them, so what this returns depends wholly on the implementation.
     */
    @Override
    public int getUserLuckyValue() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getUserLuckyValue", 159787658);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * A cast to Integer does no numeric conversion, so a Long or Short result from the
     * implementation throws ClassCastException instead of being narrowed.
     */
    @Override
    public int getHomeSignAnim() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getHomeSignAnim", -1460893213);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Returns the implementation's String unchanged, or null when the lookup misses.
     */
    @Override
    public String getBabySn() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getBabySn", 299324615);
            return (String)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * context is handed over as is. A null context is not rejected here and reaches the
     * implementation.
     */
    @Override
    public void jumpToMsgActivity(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToMsgActivity", -368089954,context);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Unboxed Integer; 0 on a miss. Nothing in this class reserves 0, so it may coincide with a
     * real value.
     */
    @Override
    public int getBabyGender() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getBabyGender", -465820883);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Valid Android resource IDs are never 0, so a caller can recognise the miss case by testing
     * the result for 0 before inflating.
     */
    @Override
    public int getHeadLayoutId() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getHeadLayoutId", 1892337243);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * One-argument form. jumpToRecordMenstrualActivity further down takes isBaby and dispatches
     * under a different name and constant, so the two are not interchangeable here.
     */
    @Override
    public void jumpToRecordMenstrual(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToRecordMenstrual", -359387390,context);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Boolean result unboxed, so a null from the implementation throws NullPointerException. false
     * on a miss.
     */
    @Override
    public boolean hasTopicFeeds() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("hasTopicFeeds", -168334112);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Separate dispatch from getHomeTabKey below. Each has its own name string and constant, and
     * this class does not relate their values.
     */
    @Override
    public String getCurrentTabKey() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getCurrentTabKey", 1136093613);
            return (String)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Returns the implementation's Boolean unboxed. On a miss it returns false, so a caller
     * relying on true to consume an event will not consume it.
     */
    @Override
    public boolean topicFeedsBack() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("topicFeedsBack", -1044992851);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Takes an Activity rather than a Context, and forwards it as the single argument.
     */
    @Override
    public void loadToolsBar(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("loadToolsBar", -574663903,activity);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Declared void and sent through invokeNoResult, so nothing from this call is returned to the
     * caller.
     */
    @Override
    public void getPeriodData() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("getPeriodData", 86100225);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards context first and isBaby second. The order must match what the implementation
     * reads, because both are passed positionally.
     */
    @Override
    public void jumpToLogin(Context context,  boolean isBaby) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToLogin", 180176155,context, isBaby);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * context is the only forwarded argument; nothing is returned.
     */
    @Override
    public void jumpToQuickActivity(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToQuickActivity", 199496010,context);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Has no local link to setBabyImageUrl. A value set there comes back here only if the
     * implementation keeps it.
     */
    @Override
    public String getBabyImageUrl() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getBabyImageUrl", 649013120);
            return (String)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Takes a long while getYuChanQi returns a Calendar. No conversion happens in this class; the
     * value is forwarded as received.
     */
    @Override
    public void setYuChanQi(long yuChanQi) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("setYuChanQi", 149457880,yuChanQi);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards six arguments in parameter order: context, tool, title, extra, extra_long and risk.
     * Three are Strings, so swapping them here would compile and silently mis-route the values.
     */
    @Override
    public void jumpToTool(Context context, String tool, String title, SerializableMap extra, long extra_long, String risk) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToTool", 393867082,context, tool, title, extra, extra_long, risk);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * The double cast needs a Long. For example, an Integer 5 from the implementation throws
     * ClassCastException instead of widening to 5L. On a miss the int literal 0 widens to 0L.
     */
    @Override
    public long getMockUserId(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getMockUserId", 1273946461, context);
            return (long)(Long)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * The HttpHelper is passed through untouched, and nothing is returned.
     */
    @Override
    public void postCurrentUserInfo(HttpHelper httpHelper) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("postCurrentUserInfo", 488008110,httpHelper);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * The Activity is the single forwarded argument. The Integer result is unboxed, and a miss
     * yields 0.
     */
    @Override
    public int getHomeBottomTabHeight(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getHomeBottomTabHeight", 641413123,activity);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * context is the only argument; the call returns nothing and logs on a miss.
     */
    @Override
    public void jumpToChangeMother(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToChangeMother", -2117414029,context);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns the Calendar as given or null on a miss. The same Calendar class is cast here as in
     * getYuChanQi and getBabyBirthday.
     */
    @Override
    public Calendar getLastPeriodStartFormatCalendar() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getLastPeriodStartFormatCalendar", -1986779094);
            return (Calendar)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * null on a miss, so callers reading fields from the returned Calendar must check for null
     * first.
     */
    @Override
    public Calendar getBabyBirthday() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getBabyBirthday", -1716967447);
            return (Calendar)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Forwards context, the CRModel and click_url in that order, without checking any of them for
     * null.
     */
    @Override
    public void handleADJump(Context context, CRModel model, String click_url) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("handleADJump", 917459438,context, model, click_url);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Paired in meaning with getShowHotSales below, but the two are independent dispatches and
     * this class enforces no order between them.
     */
    @Override
    public String getHotSalesTitle() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getHotSalesTitle", 1289920803);
            return (String)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * The TextView is only handed over; this class neither reads nor modifies it.
     */
    @Override
    public void setSearchGiveWords(TextView tv_tab_search) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("setSearchGiveWords", 891553383,tv_tab_search);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Forwards context alone and returns nothing.
     */
    @Override
    public void jumpToNicknameActivity(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToNicknameActivity", 1815655421,context);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * startTime and endTime are forwarded without checking that start is not after end. The
     * explicit unboxing below behaves the same as the implicit unboxing in the other boolean
     * methods.
     */
    @Override
    public boolean isInMenstrualTime(long startTime, long endTime) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("isInMenstrualTime", 2032472547, startTime, endTime);
            return (boolean)(Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Takes no arguments, so only the name and constant are sent.
     */
    @Override
    public void handleHomePagePullRefresh() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("handleHomePagePullRefresh", -1788158816);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns false on a miss, which the caller cannot tell apart from a real false.
     */
    @Override
    public boolean showHomeMedia() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("showHomeMedia", 1459818440);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Forwards value unchanged; no bounds are applied here.
     */
    @Override
    public void setUserLucyValue(int value) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("setUserLucyValue", 289344240,value);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns nothing despite its name. The adapter is the only forwarded argument, and anything
     * done with it happens outside this method.
     */
    @Override
    public void getMsgCount(GlobalSearchResultAdapter mAdapter) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("getMsgCount", 102034372,mAdapter);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * The cast to List<MenstrualTimeDO> is unchecked. Because of erasure, a list holding other
     * element types passes here and fails only when an element is read as MenstrualTimeDO.
     */
    @Override
    public List<MenstrualTimeDO> queryMenstrualTime(long days) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("queryMenstrualTime", -819722890, days);
            return (List<MenstrualTimeDO>)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Forwards context, topic_id and entry_id in order. The String and int types keep these from
     * being swapped silently.
     */
    @Override
    public void jumpToTopicWithFinishEvent(Context context, String topic_id, int entry_id) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToTopicWithFinishEvent", -2045651006,context, topic_id, entry_id);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * The parameter i is forwarded as is. Together with getRoleMode it forms a set/get pair with
     * no local storage.
     */
    @Override
    public void setRoleMode(int i) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("setRoleMode", 5259654,i);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * subPath follows context, and nothing is returned.
     */
    @Override
    public void jumpToTab(Context context, String subPath) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToTab", -2134972826,context, subPath);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Same Long unboxing rule as getMockUserId: the result must be a non-null Long, otherwise a
     * ClassCastException or NullPointerException follows.
     */
    @Override
    public long getUserIdReal() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getUserIdReal", 992354554);
            return (long)(Long)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * 0 on a miss. Nothing here reserves 0, so it may coincide with a real mode returned by the
     * implementation.
     */
    @Override
    public int getRoleMode() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getRoleMode", 1811103919);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Forwards five arguments in order: uid, babyId, limit, editRecord, skip. limit, editRecord
     * and skip are all ints, so reordering them compiles yet sends each value to the wrong place.
     * The list cast is unchecked, as in queryMenstrualTime.
     */
    @Override
    public List<BabyPhotoModel> getBabyLocalPhotos(long uid, long babyId, int limit, int editRecord, int skip) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getBabyLocalPhotos", -769765823, uid, babyId, limit, editRecord, skip);
            return (List<BabyPhotoModel>)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * context then isBaby, the same order as jumpToLogin; nothing is returned.
     */
    @Override
    public void jumpToReminderActivity(Context context, boolean isBaby) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToReminderActivity", 1751508613,context, isBaby);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Takes an Activity, not a Context, as its single forwarded argument.
     */
    @Override
    public void jumpToSign(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToSign", -161866055,activity);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * The parameter named model is an int, not a CRModel. It is forwarded between activity and
     * listener in that order.
     */
    @Override
    public void changeMode(Activity activity, int model, View.OnClickListener listener) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("changeMode", -1472946095,activity, model, listener);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Unboxed Integer; 0 on a miss, which a caller using it as a count reads as empty.
     */
    @Override
    public int getBabyPhotoSize() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getBabyPhotoSize", -1325330073);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Returns false on a miss, so a caller cannot tell a missing implementation from a logged-out
     * state.
     */
    @Override
    public boolean isLogined() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("isLogined", -237433538);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Integer result unboxed; a miss yields 0, the same default as getPeriodDuration.
     */
    @Override
    public int getPeriodCircle() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getPeriodCircle", 1116642407);
            return (Integer)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Forwards context and view in order without inspecting either.
     */
    @Override
    public void setHeadView(Context context, View view) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("setHeadView", 2017719721,context, view);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Independent of getCurrentTabKey above; null on a miss.
     */
    @Override
    public String getHomeTabKey() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getHomeTabKey", 609482815);
            return (String)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return null;
    }

    /**
     * Forwards context, entry_id and entry_name in order; returns nothing.
     */
    @Override
    public void jumpToFeedback(Context context, int entry_id, String entry_name) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToFeedback", 1706547929,context, entry_id, entry_name);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns false on a miss, so the caller behaves as if night mode were off.
     */
    @Override
    public boolean isNightMode() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("isNightMode", -1751021615);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Requires a non-null Long result, as the other long-returning user-id methods do; 0 on a
     * miss.
     */
    @Override
    public long getVirtualUserId() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getVirtualUserId", -586530437);
            return (long)(Long)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * Boolean result unboxed; a miss returns false.
     */
    @Override
    public boolean hasHomeTopicModule() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("hasHomeTopicModule", -892329950);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * Two-argument variant forwarding context and isBaby, under its own name and constant distinct
     * from jumpToRecordMenstrual.
     */
    @Override
    public void jumpToRecordMenstrualActivity(Context context, boolean isBaby) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("jumpToRecordMenstrualActivity", 458057909,context, isBaby);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * No arguments. Like initManager, it is sent even if initManager was never called, since this
     * class tracks no state.
     */
    @Override
    public void destoryManager() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        if (method != null) {
            method.invokeNoResult("destoryManager", -511446023);
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
    }

    /**
     * Unboxed Boolean; false on a miss, so a caller gating on it behaves as if the feature were
     * off.
     */
    @Override
    public boolean getShowHotSales() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getShowHotSales", 472510802);
            return (Boolean)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return false;
    }

    /**
     * One of four long-returning user-id methods, along with getUserIdReal, getVirtualUserId and
     * getMockUserId. Each is a separate dispatch, and this class does not relate their values.
     */
    @Override
     public long getUserId() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyHome2Seeyou");
        Object obj = null;
        if (method != null) {
            obj  = method.invoke("getUserId", 859984188);
            return (long)(Long)obj;
        }else{
            Log.e("summer","not found com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub implements !!!!!!!!!!");
        }
        return 0;
    }

    /**
     * The only method that does not dispatch. It returns a constant equal to the last segment of
     * the lookup key string used throughout, so keep the two in step if either changes.
     */
    @Override
     public String getValue(){
         return "PregnancyHome2Seeyou";
     }
}

/*
 * Bridges the pregnancy tool's proxy interface to an implementation found at runtime, so calling
 * code depends only on the interface while the real behaviour sits behind a ProtocolInterpreter
 * registration. Every method follows one pattern: fetch the BaseMethod for a fixed key, pass it
 * the method's own name, a fixed int and the caller's arguments in declared order, then cast
 * whatever comes back to the declared return type. invoke is used where a value is expected and
 * invokeNoResult for void methods. No fields are held, so the object keeps no state between calls
 * and its methods need no particular call order.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.sdk.common.http.HttpHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Each interface method forwards to whatever implementation ProtocolInterpreter has registered
 * under the key "com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou". The lookup runs
 * on every call and is never cached, so an implementation registered after this object exists is
 * still found. When none is registered, the call logs an error and returns null, false, 0 or 0L,
 * or does nothing for void methods. Callers therefore cannot tell a missing implementation from a
 * genuine empty answer.
 */
public class YbbPregnancyTool2SeeyouStub extends BaseImpl implements com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub {

	/**
	 * Returns whatever Calendar the implementation hands back; a null result passes the cast and
	 * reaches the caller unchanged, while a result of any other type throws ClassCastException
	 * instead of falling through to null.
	 */
	@Override
	public Calendar getBabyBirthday() {
		// The key string must match exactly the one the implementation is registered under; any
		// difference in spelling sends every call into the error branch.
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The name argument is the same as this method's own name, and the int is a fixed
            // value that differs for each method in this class; both are passed on unchanged.
            return (Calendar)method_.invoke("getBabyBirthday", -1716967447 );
        } else {
            // The message names the proxy interface rather than the lookup key, so search the log
            // for the tag summer and this text when tracing a missing registration.
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return null ;
	}
	@Override
	public void handleADJump(Context context,CRModel cRModel,String url) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Arguments are passed in the order the method declares them: context, then cRModel,
            // then url. No null checks happen here, so null values reach the implementation as
            // given.
            method_.invokeNoResult("handleADJump", 917459438 ,context,cRModel,url);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public Calendar getYuChanQi() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // As with getBabyBirthday, a null result from the implementation reaches the caller,
            // which is the same value the missing-implementation branch returns.
            return (Calendar)method_.invoke("getYuChanQi", 985498812 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return null ;
	}
	@Override
	public void jumpToNicknameActivity(Context context) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The call returns once invokeNoResult returns; nothing here tells the caller whether
            // the implementation actually acted.
            method_.invokeNoResult("jumpToNicknameActivity", 1815655421 ,context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public String getNickName() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // A null nickname from the implementation and a missing implementation both give the
            // caller null.
            return (String)method_.invoke("getNickName", -2147329532 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return null ;
	}
	@Override
	public boolean isInMenstrualTime(long startTime,long endTime) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The cast unboxes the result, so the implementation must return a non-null Boolean; a
            // null result throws NullPointerException here instead of yielding the fallback false.
            // startTime and endTime pass through with no check that startTime comes before
            // endTime.
            return (Boolean)method_.invoke("isInMenstrualTime", 2032472547 ,startTime,endTime);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return false ;
	}
	@Override
	public int getPeriodDuration() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Same unboxing rule as isInMenstrualTime: a null result throws NullPointerException,
            // and a Long or other numeric type throws ClassCastException even when its value would
            // fit in an int.
            return (Integer)method_.invoke("getPeriodDuration", -1142119573 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return 0 ;
	}
	@Override
	public List<MenstrualTimeDO> queryMenstrualTime(long userId) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The cast to List<MenstrualTimeDO> is unchecked: at runtime only the List type is
            // verified, so an element of another type throws ClassCastException later, when the
            // caller reads it.
            return (List<MenstrualTimeDO>)method_.invoke("queryMenstrualTime", -819722890 ,userId);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		// The fallback is null, not an empty list, so callers that iterate the result must check
		// for null first.
		return null ;
	}
	@Override
	public void jumpToTopicWithFinishEvent(Context context,String topicIds,int topic_id) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // topicIds is a String and topic_id an int; both follow the context unchanged, in that
            // order.
            method_.invokeNoResult("jumpToTopicWithFinishEvent", -2045651006 ,context,topicIds,topic_id);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public void enterGlobalSearch(Activity activity,String suggest_word,int target_type,int os_appid,View v) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The View v goes last as the fifth argument; enterGlobalSearchForKeyWord passes the
            // same first four arguments in the same order, without it.
            method_.invokeNoResult("enterGlobalSearch", 1973064206 ,activity,suggest_word,target_type,os_appid,v);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public void setRoleMode(int roleId) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Nothing is stored locally, so a later getRoleMode reflects roleId only if the
            // registered implementation keeps it; without one, this call is dropped and
            // getRoleMode returns 0.
            method_.invokeNoResult("setRoleMode", 5259654 ,roleId);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public int getRoleMode() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The implementation must return a non-null Integer, for the same unboxing reason as
            // getPeriodDuration.
            return (Integer)method_.invoke("getRoleMode", 1811103919 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return 0 ;
	}
	@Override
	public void jumpToReminderActivity(Context context,boolean setTab) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // setTab is boxed and passed through as given; its effect is decided entirely by the
            // implementation.
            method_.invokeNoResult("jumpToReminderActivity", 1751508613 ,context,setTab);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public void jumpToLogin(Context context,boolean fromCenterToRegistration) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // fromCenterToRegistration is passed through unchanged after the context.
            method_.invokeNoResult("jumpToLogin", 180176155 ,context,fromCenterToRegistration);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public boolean isLogined() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Without an implementation this reports false, so a logged-in user appears logged out
            // whenever the registration is absent. A null Boolean result throws
            // NullPointerException during unboxing.
            return (Boolean)method_.invoke("isLogined", -237433538 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return false ;
	}
	@Override
	public int getPeriodCircle() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Same unboxing rule as getPeriodDuration: a null or non-Integer result throws rather
            // than returning 0.
            return (Integer)method_.invoke("getPeriodCircle", 1116642407 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return 0 ;
	}
	@Override
	public void jumpToFeadBack(Context context,int productId,String frame1) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // productId and frame1 follow the context in declared order and are not checked here.
            method_.invokeNoResult("jumpToFeadBack", 1717052341 ,context,productId,frame1);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public long getVirtualUserId() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The implementation must return a Long; an Integer result fails the cast with
            // ClassCastException, since a boxed Integer is never widened to Long.
            return (Long)method_.invoke("getVirtualUserId", -586530437 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return 0L ;
	}
	@Override
	public long getMockUserId(Context context) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The context is the only argument; as with getVirtualUserId, the result must be a
            // non-null Long.
            return (Long)method_.invoke("getMockUserId", 1273946461 ,context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return 0L ;
	}
	
	@Override
	public String getUserBirthdayTime() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The birthday comes back as a String in whatever format the implementation chooses;
            // nothing here parses or checks it.
            return (String)method_.invoke("getUserBirthdayTime", -16911925 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return null ;
	}
	@Override
	public void postCurrentUserInfo(HttpHelper httpHelper) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The HttpHelper is handed over as is; any request it makes happens inside the
            // implementation, and its outcome is not reported back to the caller.
            method_.invokeNoResult("postCurrentUserInfo", 488008110 ,httpHelper);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public void jumpToRecordMenstrualActivity(Context context,boolean setTab) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Arguments match jumpToReminderActivity: a context followed by the setTab flag,
            // passed in that order.
            method_.invokeNoResult("jumpToRecordMenstrualActivity", 458057909 ,context,setTab);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public void enterGlobalSearchForKeyWord(Activity activity,String suggest_word,int target_type,int os_appid) {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // Like enterGlobalSearch, but with no View argument; the four arguments keep the same
            // order.
            method_.invokeNoResult("enterGlobalSearchForKeyWord", -585173469 ,activity,suggest_word,target_type,os_appid);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
	}
	@Override
	public Calendar getLastPeriodStartFormatCalendar() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // As with the other Calendar getters, null from the implementation and the
            // missing-implementation fallback look the same to the caller.
            return (Calendar)method_.invoke("getLastPeriodStartFormatCalendar", -1986779094 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return null ;
	}
	@Override
	public long getUserId() {
		BaseMethod method_ = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.YbbPregnancyTool2Seeyou");
        if (method_ != null) {

            // The fallback below is the int literal 0, which widens to 0L, so getUserId,
            // getVirtualUserId and getMockUserId all fall back to the same value.
            return (Long)method_.invoke("getUserId", 859984188 );
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2SeeyouStub implements !!!!!!!!!!");
        }
		return 0;
	}
	/**
	 * Returns the last segment of the lookup key used by the other methods, not a value fetched
	 * from the implementation, so it works even when nothing is registered.
	 */
	@Override
	public String getValue() {
		return "YbbPregnancyTool2Seeyou";
	}
}

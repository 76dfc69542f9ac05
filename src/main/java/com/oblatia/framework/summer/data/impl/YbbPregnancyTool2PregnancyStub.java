/*
 * Relays calls made through the YbbPregnancyTool2PregnancyStub proxy interface to whatever
 * implementation the ProtocolInterpreter singleton holds under the PregnancyTool2Pregnancy method
 * name. Each overriding method looks that implementation up again on every call. For methods with
 * a result it calls invoke with a method name, a fixed int key and the arguments, then casts the
 * returned Object; void methods call invokeNoResult the same way. When the lookup yields null, the
 * method logs an error under tag summer and returns a neutral default: null for objects, 0 or 0L
 * for numbers, false for booleans, nothing for void. The class has no fields, so its calls need no
 * particular order.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Forwards each call to the PregnancyTool2Pregnancy implementation registered with the
 * protocol interpreter, identified by method name and a numeric method key.
 */
public class YbbPregnancyTool2PregnancyStub extends BaseImpl
        implements com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub {

    /**
     * Every forwarding method below follows this pattern. The string given to getImplMethod must
     * match the name the implementation was registered under, and the name and int key given to
     * invoke must match what that implementation expects. All three are plain literals, so the
     * compiler checks none of them against the implementation.
     */
    @Override
    public java.util.Calendar getBabyBirthday() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // invoke returns Object, so the Calendar cast is checked only at run time. A result of
            // another type throws ClassCastException here, while a null result passes through
            // unchanged.
            return (java.util.Calendar) baseMethod.invoke("getBabyBirthday", -1716967447);
        } else {
            // Reached when nothing is registered under the looked-up name. Logging instead of
            // throwing lets the caller continue with the default below.
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        // Callers get the same null whether the implementation is missing or returned null itself,
        // so they cannot tell the two cases apart.
        return null;
    }

    @Override
    public void handleADJump(android.content.Context context, com.quavolix.crsdk.model.CRModel cRModel, java.lang.String string) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Arguments follow the key in this method's parameter order (context, cRModel,
            // string). They are passed positionally, so reordering them here would hand the
            // implementation mismatched values.
            baseMethod.invokeNoResult("handleADJump", 917459438, context, cRModel, string);
        } else {
            // With no implementation the call does nothing beyond this log line, and the caller
            // gets no return value or exception to notice it.
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public java.util.Calendar getYuChanQi() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Same lookup and Calendar cast as getBabyBirthday, with its own key. Returns null
            // when nothing is registered.
            return (java.util.Calendar) baseMethod.invoke("getYuChanQi", 985498812);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public int getAlbumId() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // For a primitive return, the Object is cast to Integer and auto-unboxed. If the
            // implementation returns null, this line throws NullPointerException, whereas the
            // object-returning methods pass null through.
            return (Integer) baseMethod.invoke("getAlbumId", 116450228);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        // 0 is the fallback, so an album id of 0 looks the same as a missing implementation.
        return 0;
    }

    @Override
    public void jumpToNicknameActivity(android.content.Context context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Only the context is relayed. The stub performs no navigation itself; any screen
            // change happens inside the implementation.
            baseMethod.invokeNoResult("jumpToNicknameActivity", 1815655421, context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public java.lang.String getNickName() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The String cast passes null through, so the result is null both when the
            // implementation returns null and when none is registered.
            return (java.lang.String) baseMethod.invoke("getNickName", -2147329532);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public int getPeriodDuration() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unboxed like getAlbumId, so a null result throws, and a missing implementation
            // yields 0.
            return (Integer) baseMethod.invoke("getPeriodDuration", -1142119573);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public boolean isInMenstrualTime(long l) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The long l is handed on unchanged after the key. The Boolean result is unboxed, and
            // with no implementation the method returns false, which looks the same as a negative
            // answer.
            return (Boolean) baseMethod.invoke("isInMenstrualTime", -2112191267, l);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void enterModeIamPregnantActivity(android.content.Context context, int i) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // context and i follow the key in the same order as this method's parameters.
            baseMethod.invokeNoResult("enterModeIamPregnantActivity", 954209448, context, i);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isRelativeVer() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A null Boolean from the implementation throws on unboxing. An unregistered
            // implementation gives false.
            return (Boolean) baseMethod.invoke("isRelativeVer", -165384787);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean getCommentNotificationSet() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Uses a different name and key from getCommentNotificationStatus, so the two boolean
            // queries reach the implementation as separate calls. This getter pairs with
            // setCommentNotificationSet further down.
            return (Boolean) baseMethod.invoke("getCommentNotificationSet", -116955634);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public java.util.List<android.content.ContentValues> getBabyAlbums() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The cast to List<ContentValues> is unchecked. Only the List type is checked at run
            // time, so an element of another type fails later, where the caller reads it, not
            // here.
            return (java.util.List<android.content.ContentValues>) baseMethod.invoke("getBabyAlbums", -631472048);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public int getBabyMothAge() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unboxed Integer result with a 0 fallback.
            return (Integer) baseMethod.invoke("getBabyMothAge", -233573731);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public boolean getCommentNotificationStatus() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Separate from getCommentNotificationSet above. Returns false both for a false answer
            // and when nothing is registered.
            return (Boolean) baseMethod.invoke("getCommentNotificationStatus", -993413434);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void jumpToMainActivityTabCalendar(android.content.Context context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Relays only the context to the implementation.
            baseMethod.invokeNoResult("jumpToMainActivityTabCalendar", 1292486745, context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public java.util.List<com.oblatia.pregnancy.data.MenstrualTimeDO> queryMenstrualTime(long l) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unchecked generic cast, like getBabyAlbums. With no implementation this returns
            // null, not an empty list, so code that iterates the result must check for null first.
            return (java.util.List<com.oblatia.pregnancy.data.MenstrualTimeDO>) baseMethod.invoke("queryMenstrualTime", -819722890, l);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public java.lang.String getCommentNotificationTitle() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A null title can mean either a null from the implementation or a missing
            // implementation.
            return (java.lang.String) baseMethod.invoke("getCommentNotificationTitle", -724168444);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void jumpToTopicWithFinishEvent(android.content.Context context, java.lang.String str, int i) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Here str comes before i, matching this method's parameters. jumpToFeadBack below
            // takes its int and String the other way round.
            baseMethod.invokeNoResult("jumpToTopicWithFinishEvent", -2045651006, context, str, i);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void setRoleMode(int i) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The stub keeps no copy of the mode. Any stored value lives in the implementation, so
            // with none registered the value given here is lost.
            baseMethod.invokeNoResult("setRoleMode", 5259654, i);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public int getRoleMode() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Reads the mode back from the implementation. For example, with nothing registered,
            // setRoleMode(2) followed by getRoleMode() returns 0.
            return (Integer) baseMethod.invoke("getRoleMode", 1811103919);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public int getNightModeUser() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unboxed Integer with a 0 fallback, like the other int getters.
            return (Integer) baseMethod.invoke("getNightModeUser", -1789920112);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public void jumpToReminderActivity(android.content.Context context, boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // context and the flag z are relayed in parameter order.
            baseMethod.invokeNoResult("jumpToReminderActivity", 1751508613, context, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void jumpToLogin(android.content.Context context, boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Relays context and z. No login happens in the stub.
            baseMethod.invokeNoResult("jumpToLogin", 180176155, context, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isLogined() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Returns false when unregistered, so callers treat a missing implementation the same
            // as a logged-out user.
            return (Boolean) baseMethod.invoke("isLogined", -237433538);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public int getPeriodCircle() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unboxed Integer result with a 0 fallback.
            return (Integer) baseMethod.invoke("getPeriodCircle", 1116642407);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public void jumpToFeadBack(android.content.Context context, int i, java.lang.String str) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Here the int i comes before the String str. Positional order must match the
            // implementation, as for jumpToTopicWithFinishEvent.
            baseMethod.invokeNoResult("jumpToFeadBack", 1717052341, context, i, str);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public long getVirtualUserId() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The result is cast to Long, not Integer. Java does not widen between boxed types, so
            // an Integer result throws ClassCastException here even though the value would fit in
            // a long.
            return (Long) baseMethod.invoke("getVirtualUserId", -586530437);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        // 0L is the fallback for both long id getters and for getUserId.
        return 0L;
    }

    @Override
    public long getMockUserId(android.content.Context context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unlike getVirtualUserId, this passes a context along with the key.
            return (Long) baseMethod.invoke("getMockUserId", 1273946461, context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0L;
    }

    @Override
    public java.lang.String getUserBirthdayTime() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Returns a String, unlike the Calendar getters above. A missing implementation gives
            // null.
            return (java.lang.String) baseMethod.invoke("getUserBirthdayTime", -16911925);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void postCurrentUserInfo(com.oblatia.sdk.common.http.HttpHelper httpHelper) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The HttpHelper is handed over as is. The stub sends no request of its own.
            baseMethod.invokeNoResult("postCurrentUserInfo", 488008110, httpHelper);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void jumpToRecordMenstrualActivity(android.content.Context context, boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // context and z are relayed in parameter order.
            baseMethod.invokeNoResult("jumpToRecordMenstrualActivity", 458057909, context, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void setCommentNotificationSet(boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Pairs with getCommentNotificationSet. With no implementation the value is dropped
            // and the getter keeps returning false.
            baseMethod.invokeNoResult("setCommentNotificationSet", -408812642, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
    }

    @Override
    public java.util.Calendar getLastPeriodStartFormatCalendar() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Same Calendar cast and null fallback as getBabyBirthday.
            return (java.util.Calendar) baseMethod.invoke("getLastPeriodStartFormatCalendar", -1986779094);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public long getUserId() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A null Long result throws on unboxing. An unregistered implementation gives 0L.
            return (Long) baseMethod.invoke("getUserId", 859984188);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0L;
    }

    /**
     * The only member that does not consult the interpreter. Its constant equals the last segment
     * of the class name every lookup in this class passes to getImplMethod.
     */
    @Override
    public java.lang.String getValue() {
        return "PregnancyTool2Pregnancy";
    }

}

/*
 * Forwards each call of the pregnancy plugin's PregnancyTool2PregnancyStub interface to an
 * implementation found at run time through the default ProtocolInterpreter. Each forwarding method
 * looks up the BaseMethod registered under the class name
 * com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy and hands it the method's own
 * name, a fixed integer and the caller's arguments in declared order. Methods with a result cast
 * the reply to their declared type, and void methods use invokeNoResult. When nothing is
 * registered, a method logs an error under the tag summer and returns a neutral default (null,
 * false or 0) instead of throwing. No state is kept, so the lookup is repeated on each forwarding
 * call.
 */
package com.oblatia.framework.summer.data.impl;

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
 * Holds no fields; apart from getValue at the end, each member follows the same lookup, forward
 * and fall back shape, so a new interface method is added by copying one of them with its own name
 * string and integer.
 */
public class PregnancyTool2PregnancyStub extends BaseImpl implements com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub {

    @Override
    public Calendar getBabyBirthday() {
        // Looked up anew on each call and never cached here, so an implementation registered after
        // this object was created is still found; a null result means nothing is registered under
        // that class name.
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The integer is passed to invoke unchanged next to the name string, and each method
            // in this class sends a different value, so a copied method needs its own.
            return (Calendar) baseMethod.invoke("getBabyBirthday", -1716967447);
        } else {
            // This branch only logs; control falls through to the return below, so callers get
            // null rather than an exception and must handle a missing birthday.
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;

    }

    @Override
    public void handleADJump(Context context, CRModel cRModel, String str) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The three arguments are passed by position only, in the order context, cRModel, str;
            // nothing labels them, so reordering the parameters here changes what the
            // implementation receives.
            baseMethod.invokeNoResult("handleADJump", 917459438, context, cRModel, str);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public Calendar getYuChanQi() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The cast to Calendar throws ClassCastException if the implementation replies with
            // another type; a null reply passes through the cast as null.
            return (Calendar) baseMethod.invoke("getYuChanQi", 985498812);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void jumpToNicknameActivity(Context context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Void forwarding: with no implementation the jump silently does not happen beyond the
            // log line.
            baseMethod.invokeNoResult("jumpToNicknameActivity", 1815655421, context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public String getNickName() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A null reply from the implementation and a missing implementation both surface to
            // the caller as null, so the two cases look the same from outside.
            return (String) baseMethod.invoke("getNickName", -2147329532);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;

    }

    @Override
    public boolean isInMenstrualTime(long j, long j2) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Casting the reply to boolean unboxes it, so a null reply from invoke throws
            // NullPointerException here, unlike the missing-implementation case, which returns
            // false.
            return (boolean) baseMethod.invoke("isInMenstrualTime", 2032472547, j, j2);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public int getPeriodDuration() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unboxing cast as above; the fallback of 0 below is returned only when no
            // implementation is registered.
            return (int) baseMethod.invoke("getPeriodDuration", -1142119573);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public boolean isInMenstrualTime(long j) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // This one-argument overload sends the same name string as the two-argument one above,
            // so only the integer and the argument count differ between the two calls.
            return (boolean) baseMethod.invoke("isInMenstrualTime", -2112191267, j);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean isRelativeVer() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Returns false both when the implementation says false and when none is registered.
            return (boolean) baseMethod.invoke("isRelativeVer", -165384787);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;

    }

    @Override
    public int getBabyMothAge() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Forwarded under the name string getBabyMothAge exactly as written; the string must
            // match what the implementation side expects, not a corrected spelling.
            return (int) baseMethod.invoke("getBabyMothAge", -233573731);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public List<MenstrualTimeDO> queryMenstrualTime(long j) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The cast to List<MenstrualTimeDO> is unchecked, so the element type is not verified
            // here; a wrong element type only fails later, when an element is read as
            // MenstrualTimeDO.
            return (List<MenstrualTimeDO>) baseMethod.invoke("queryMenstrualTime", -819722890, j);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        // Falls back to null, not an empty list, so callers iterating the result need a null
        // check.
        return null;
    }

    @Override
    public void jumpToTopicWithFinishEvent(Context context, String str, int i) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Arguments go in the order context, str, i, matching the parameter list.
            baseMethod.invokeNoResult("jumpToTopicWithFinishEvent", -2045651006, context, str, i);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public void setRoleMode(int i) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Nothing is stored locally; the mode lives only in the implementation, so with no
            // implementation the set is lost and getRoleMode below returns 0.
            baseMethod.invokeNoResult("setRoleMode", 5259654, i);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public int getRoleMode() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A caller cannot tell a missing implementation from a real role mode of 0 by the
            // returned value alone.
            return (int) baseMethod.invoke("getRoleMode", 1811103919);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public void jumpToReminderActivity(Context context, boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Forwarded with context and the boolean flag in that order.
            baseMethod.invokeNoResult("jumpToReminderActivity", 1751508613, context, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public void jumpToLogin(Context context, boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Like the other jump methods, nothing is started here when the lookup fails, only an
            // error is logged.
            baseMethod.invokeNoResult("jumpToLogin", 180176155, context, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public boolean isLogined() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A missing implementation reads as not logged in, since the fallback is false.
            return (boolean) baseMethod.invoke("isLogined", -237433538);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return false;

    }

    @Override
    public int getPeriodCircle() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Unboxed to int; fallback 0 when no implementation is registered.
            return (int) baseMethod.invoke("getPeriodCircle", 1116642407);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public void jumpToFeadBack(Context context, int i, String str) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Name string jumpToFeadBack is sent as spelled; arguments go in the order context, i,
            // str.
            baseMethod.invokeNoResult("jumpToFeadBack", 1717052341, context, i, str);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public long getVirtualUserId() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The cast to long unboxes the reply, so a null reply throws NullPointerException,
            // while a missing implementation yields 0.
            return (long) baseMethod.invoke("getVirtualUserId", -586530437);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public long getMockUserId(Context context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Context is the only argument forwarded; fallback is 0 like the other id getters.
            return (long) baseMethod.invoke("getMockUserId", 1273946461, context);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;
    }

    @Override
    public String getUserBirthdayTime() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Returned as the implementation's String unchanged, or null when none is registered.
            return (String) baseMethod.invoke("getUserBirthdayTime", -16911925);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void postCurrentUserInfo(HttpHelper httpHelper) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // The HttpHelper instance is handed over as is; this class does not touch it before or
            // after the call.
            baseMethod.invokeNoResult("postCurrentUserInfo", 488008110, httpHelper);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public void jumpToRecordMenstrualActivity(Context context, boolean z) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Forwarded with context and flag in that order; void, so the caller gets no sign
            // whether the implementation was found.
            baseMethod.invokeNoResult("jumpToRecordMenstrualActivity", 458057909, context, z);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }

    }

    @Override
    public Calendar getLastPeriodStartFormatCalendar() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // Same Calendar cast and null fallback as getBabyBirthday and getYuChanQi.
            return (Calendar) baseMethod.invoke("getLastPeriodStartFormatCalendar", -1986779094);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public long getUserId() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PregnancyTool2Pregnancy");
        if (baseMethod != null) {
            // A user id of 0 is the fallback, so callers cannot tell it apart from an
            // implementation that itself reports 0.
            return (long) baseMethod.invoke("getUserId", 859984188);
        } else {
            Log.e("summer", "not found com.oblatia.pregnancy.plugin.proxy.PregnancyTool2PregnancyStub implements !!!!!!!!!!");
        }
        return 0;

    }

    /**
     * Does no lookup, so it works even when nothing is registered; the string it returns equals
     * the final segment of the class name used in each lookup above.
     */
    @Override
    public String getValue() {
        return "PregnancyTool2Pregnancy";
    }
}

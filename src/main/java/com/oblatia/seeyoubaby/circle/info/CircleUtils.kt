/*
 * Shared helpers for the baby circle screens. They find a relation's index in a list, give gender
 * display text and null-safe list sizes, and open the online editor for an editable record. Both
 * editor openers copy the same record fields into an OnlineEditorTransferObject and route it
 * through UiInterpreter under "online_object". The soft-keyboard helpers get their
 * InputMethodManager from inputMethod. That method builds an AspectJ join point for a
 * Context.getSystemService call and passes it, wrapped in the caller's closure, to AspectjUtil's
 * location advice.
 */
package com.oblatia.seeyoubaby.circle.info

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.oblatia.app.aspectj.AspectjUtil
import com.oblatia.dilutions.UiInterpreter
import com.oblatia.framework.app.QuavolixFramework
import com.oblatia.seeyoubaby.circle.R
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord
import com.oblatia.seeyoubaby.circle.bean.BabyRelationItem
import com.oblatia.seeyoubaby.circle.bean.OnlineEditorTransferObject
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.reflect.Factory

object CircleUtils {

    /**
     * Returns the index of the first item whose relation equals relationId. A null list or no
     * match also yields 0, the same value as a match at the first position; e.g. relations [3, 5,
     * 5] with id 5 give 1, and with id 9 give 0.
     */
    @JvmStatic
    fun findRelationIndex(relationId: Int, list: List<BabyRelationItem>?): Int {
        if (list == null) return 0
        for (i in list.indices) {
            if (list[i].relation == relationId) {
                return i
            }
        }
        return 0
    }

    /**
     * 根据性别获取 中文性别
     */
    @JvmStatic
    fun genderText(gender: Int?): String {
        // Code 1 maps to male and 2 to female; null or any other code gives the not-filled string
        // resource, read through the framework context.
        return if (gender == 1) {
            "男"
        } else if (gender == 2) {
            "女"
        } else {
            QuavolixFramework.getContext().getString(R.string.bbj_not_filled)
        }
    }

    @JvmStatic
    fun <T> sizeOf(lis: List<T>?): Int {
        // A null list counts as size 0.
        return lis?.size ?: 0
    }

    /**
     * Does nothing for a null record or one whose isCan_edit is false. Otherwise it copies the
     * record into a transfer object and opens the editor route.
     */
    @JvmStatic
    fun openEditorByRecord(defaultRecord: BabyCircleHomeRecord?) {
        val record = defaultRecord ?: return
        if (!record.isCan_edit) return
        val transferObject = OnlineEditorTransferObject()
        transferObject.baby_id = record.circle_baby_id
        transferObject.record_id = record.record_id
        transferObject.record_date = record.record_date
        transferObject.content = record.content
        transferObject.mark = record.isMark
        transferObject.look_limit = record.look_limit
        transferObject.pictures = record.record_detail
        transferObject.type = record.type
        transferObject.comment_limit = record.comment_limit
        // The record travels under "online_object". Only this opener also sets "auto_scroll" to
        // true.
        val map: MutableMap<String, Any> = HashMap()
        map["online_object"] = transferObject
        map["auto_scroll"] = true
        UiInterpreter.getInstance().open("oblatia", "/circle/online/editor", map)
    }

    fun showSoftInput(context: Context, view: View) {
        // This toggles the keyboard rather than showing it for a given view, so calling it while
        // the keyboard is already up can hide it.
        inputMethod(context) { TextResolveClosureA(it) }.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun hideSoftInput(context: Context, view: View) {
        // Hides whichever keyboard is attached to the view's window token; flag 0 adds no extra
        // hide conditions.
        inputMethod(context) { TextResolveClosureB(it) }.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Uses the same null and isCan_edit guards and the same field copying as openEditorByRecord,
     * and also carries tags and geo. No "auto_scroll" entry is put in the map.
     */
    @JvmStatic
    fun openEditorWithTagsAndGeo(defaultRecord: BabyCircleHomeRecord?) {
        val record = defaultRecord ?: return
        if (!record.isCan_edit) return
        val transferObject = OnlineEditorTransferObject()
        transferObject.baby_id = record.circle_baby_id
        transferObject.record_id = record.record_id
        transferObject.record_date = record.record_date
        transferObject.content = record.content
        transferObject.mark = record.isMark
        transferObject.look_limit = record.look_limit
        transferObject.pictures = record.record_detail
        transferObject.type = record.type
        transferObject.comment_limit = record.comment_limit

        // 添加标签和地址数据
        transferObject.tags = record.tags
        transferObject.geo = record.geo
        UiInterpreter
                .getInstance()
                .open(
                        "oblatia",
                        "/circle/online/editor",
                        HashMap<String, Any>().apply {
                            put("online_object", transferObject)
                        },
                )
    }

    fun isInputActive(context: Context): Boolean {
        // Returns InputMethodManager.isActive from the manager obtained through the aspect path.
        return inputMethod(context) { TextResolveClosureC(it) }.isActive
    }

    /** The input method service, looked up through AspectjUtil's getSystemService advice by the call's closure. */
    private fun inputMethod(context: Context, closure: (Array<Any?>) -> AroundClosure): InputMethodManager {
        // Every call builds a fresh Factory and a static join point that describes a call to
        // Context.getSystemService(String) returning Object.
        val factory = Factory("CircleUtils.kt", CircleUtils::class.java)
        val call = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context",
                "java.lang.String", "arg0", "", "java.lang.Object"), 0)
        // The runtime join point binds this object as the caller, context as the target and
        // INPUT_METHOD_SERVICE as the argument.
        val joinPoint = Factory.makeJP(call, this, context, Context.INPUT_METHOD_SERVICE)
        // The state array holds this object, the context, the service name and the join point, in
        // that order. The caller's closure wraps this array before the advice runs.
        val state = arrayOf<Any?>(this, context, Context.INPUT_METHOD_SERVICE, joinPoint)
        // The advice result is cast to InputMethodManager, so any other result type throws here.
        return AspectjUtil.aspectOf().location(closure(state).linkClosureAndJoinPoint(4112)) as InputMethodManager
    }

    /**
     * Returns context.getSystemService(name). Its parameters follow the same order as the state
     * array built in inputMethod.
     */
    @JvmStatic
    fun getInputMethodForShow(utils: CircleUtils, context: Context, name: String, joinPoint: JoinPoint): Any? =
            context.getSystemService(name)

    /**
     * Performs the same lookup as getInputMethodForShow; its name pairs it with hiding.
     */
    @JvmStatic
    fun getInputMethodForHide(utils: CircleUtils, context: Context, name: String, joinPoint: JoinPoint): Any? =
            context.getSystemService(name)

    /**
     * Performs the same lookup as getInputMethodForShow; its name pairs it with the isActive
     * check.
     */
    @JvmStatic
    fun getInputMethodForCheck(utils: CircleUtils, context: Context, name: String, joinPoint: JoinPoint): Any? =
            context.getSystemService(name)
}

/*
 * Carries the state of one tracked view while its exposure is measured. It holds soft references
 * to the view and to its host activity or fragment, the visibility ratio and offsets that
 * ViewScreenUtil reads, timing fields, and report flags. tagView marks the view with viewKey so
 * ViewScreenUtil.isViewTagged can later confirm the view still belongs to this entry. copy
 * produces a shallow duplicate.
 */
package com.quavolix.wukong.analytics.entity;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavolix.wukong.R;
import com.quavolix.wukong.analytics.callback.ExposureCallback;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuavolixBiEntity {
    public long beginTime=0;
    public long endTime=0;
    /**
     * Minimum visible-area ratio. ViewScreenUtil.checkVisible skips the whole check, and never
     * calls back, when this is negative.
     */
    public float percent=0f;
    public ExposureCallback listener;
    public String  defaultPageName;
    public boolean clearable;//可清除属性
    public int position;
    public String viewKey;//唯一键值
    public String hashCode;
    public Map<String,Object> dataMap;
    public QuavolixBiType type;
    public boolean visible;
    public boolean pending;//是否在等待状态
    public Map<String,Object> extraMap;
    public SoftReference<View> viewRef;
    public SoftReference<Activity> activityRef;
    public SoftReference<Fragment> fragmentRef;
    public String eventName;//统计信息
    public int leftPadding;
    public int rightPadding;
    public int topPadding;
    /**
     * Subtracted from the cached screen height in ViewScreenUtil to get the lowest row that still
     * counts as on screen.
     */
    public int bottomOffset;//底部偏移量
    public  boolean once=false;//是否只进入一次
    /**
     * When set, ViewScreenUtil passes the ratio test regardless of area, but then requires the
     * view to straddle the vertical middle of the screen.
     */
    public boolean alwaysCheck;//是否需要一直检查
    public boolean reported;//是否已经上报过
    /**
     * When set, ViewScreenUtil.checkVisible also requires the host fragment's root view to be
     * shown before reporting success.
     */
    public  boolean needActivityShown;//是否校验Fragment视图的显示状态
    public boolean ignored=false;
    /**
     * A copy made by copy() receives this same AtomicBoolean, so the copy and its source share one
     * report flag.
     */
    public AtomicBoolean reportedFlag=new AtomicBoolean(false);
    public Rect visibleRect;
    public boolean paused = false;
    /**
     * viewRef must be non-null. If the soft reference has been cleared, nothing is tagged.
     */
    public void tagView() {
        View view = viewRef.get();
        if (null != view) {
            view.setTag(R.id.bi_viewkey, viewKey);
        }

    }

    @Override
    public String toString() {
        return "QuavolixBiEntity{" +
                "hashcode='" + hashCode + '\'' +
                ", viewKey='" + viewKey + '\'' +
                ", type=" + type +
                ", view=" + viewRef +
                ", eventname='"+eventName+'\''+
                ", position="+position+
                ", datamap=" + dataMap+
                ", isVisiable=" + visible +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", precent=" + percent +
                ", listener=" + listener +
                ", defaultPageName='" + defaultPageName + '\'' +
                ", ableClean=" + clearable +
                '}';
    }

    /**
     * Shallow copy: maps, callbacks, soft references and reportedFlag are shared with the source.
     * visibleRect is not copied, so the copy starts with a null rect.
     */
    public QuavolixBiEntity copy(){
        QuavolixBiEntity result = new QuavolixBiEntity();
        result.alwaysCheck=this.alwaysCheck;
        result.ignored=this.ignored;
        result.clearable = this.clearable;
        result.beginTime=this.beginTime;
        result.activityRef=this.activityRef;
        result.dataMap=this.dataMap;
        result.defaultPageName=this.defaultPageName;
        result.endTime=this.endTime;
        result.eventName=this.eventName;
        result.paused=this.paused;
        result.pending=this.pending;
        result.extraMap=this.extraMap;
        result.fragmentRef=this.fragmentRef;
        result.hashCode=this.hashCode;
        result.reported=this.reported;
        result.reportedFlag=this.reportedFlag;
        result.once=this.once;
        result.visible=this.visible;
        result.listener=this.listener;
        result.bottomOffset=this.bottomOffset;
        result.leftPadding=this.leftPadding;
        result.rightPadding=this.rightPadding;
        result.topPadding=this.topPadding;
        result.position=this.position;
        result.percent=this.percent;
        result.type=this.type;
        result.viewRef=this.viewRef;
        result.viewKey=this.viewKey;
        return result;
    }
}

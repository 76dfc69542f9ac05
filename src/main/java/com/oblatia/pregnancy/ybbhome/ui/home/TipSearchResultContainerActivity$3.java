/*
 * Item click listener for the tip list, run through an AspectJ around advice like the loading-view
 * listener. onItemClick boxes position and row id with Conversions, builds a join point and a
 * TipSearchResultItemClickClosure3 holding this listener, the arguments and the join point, and
 * passes it to AspectJFixAspect.aroundAdapterViewOnItemClickListener. handleItemClick does the
 * work. It drops clicks on rows the ad adapter inserted and maps the row to its index in tipList.
 * It then opens the tip detail screen over the whole list, marks the tip read and reports click
 * statistics.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

class TipSearchResultContainerActivity$3 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPointStatic = null;
    final TipSearchResultContainerActivity activity;

    TipSearchResultContainerActivity$3(TipSearchResultContainerActivity activity) {
        this.activity = activity;
    }

    /**
     * position starts as the row index in the ad-wrapping adapter; after getOrigPos it indexes
     * tipList, which all later steps rely on.
     */
    static final void handleItemClick(TipSearchResultContainerActivity$3 ajc$this, AdapterView<?> adapterView, View view, int position, long rowid, JoinPoint joinPoint) {
        // Rows that are not original data are inserted ads; tapping them here does nothing, since
        // the ad adapter handles its own clicks.
        if (ajc$this.activity.adAdapter != null && !ajc$this.activity.adAdapter.isOrigData(position)) {
            return;
        }
        if(ajc$this.activity.adAdapter!=null){
            position = ajc$this.activity.adAdapter.getOrigPos(position);
        }
        // The detail screen receives every loaded tip, not just the clicked one, with the clicked
        // index carried as the tag string; e.g. the fourth tip gives tag "3".
        SerializableList list = new SerializableList();
        List tipsDetailDOs = new ArrayList();
        for (KnowledgeTipDO knowledgeTipDO : ajc$this.activity.tipList) {
            TipsDetailDO tipsDetailDO = new TipsDetailDO();
            tipsDetailDO.setUrl(knowledgeTipDO.getUrl());
            tipsDetailDO.setId(knowledgeTipDO.getId());
            tipsDetailDO.setTitle(knowledgeTipDO.getTitle());
            tipsDetailDO.setSummary(knowledgeTipDO.getIntroduction());
            tipsDetailDO.setImage(knowledgeTipDO.getThumbnails());
            tipsDetailDOs.add(tipsDetailDO);
        }
        list.setList(tipsDetailDOs);
        list.setTag(position + "");
        // The source label defaults to the pre-pregnancy string and is replaced when the
        // controller reports baby mode, or else gestation mode; baby mode is checked first and
        // wins if both hold.
        String source = ajc$this.activity.getString(R.string.knowledges_beiyun);
        if (ajc$this.activity.knowledgeTipController.isBabyMode())
            source = ajc$this.activity.getString(R.string.knowledges_yuer);
        else if (ajc$this.activity.knowledgeTipController.isGestationMode())
            source = ajc$this.activity.getString(R.string.knowledges_yunqi);
        YbbPregnancyToolDock.toolConfig.startTipsDetails(ajc$this.activity, list, source, null);
        // The read mark is stored in tipAdapter, but the refresh goes through adAdapter because
        // that wrapper is what the ListView displays.
        ajc$this.activity.tipAdapter.markAsRead(position);
        ajc$this.activity.adAdapter.notifyDataSetChanged();
        EventTracker.trackEvent(ajc$this.activity, "");
        // Code 2 is sent for a click; the exposure callback in the activity sends code 1 for the
        // same tip being shown.
        HomeRecentAttationStaticDO exposureDO = new HomeRecentAttationStaticDO();
        exposureDO.code = 2;
        exposureDO.func = 2;
        exposureDO.key_id = ajc$this.activity.title;
        exposureDO.tips_id = String.valueOf(ajc$this.activity.tipList.get(position).getId());
        ajc$this.activity.knowledgeTipController.reportRecentAttentionExposure(ajc$this.activity, exposureDO);
        // The tips report is only sent when the search was opened with a non-empty "from" extra;
        // action 2 marks a click, with floor set to the tipList index.
        if (!TextUtils.isEmpty(ajc$this.activity.fromSource)) {
            HomeTipsStaticDO tipsStaticDO = new HomeTipsStaticDO();
            tipsStaticDO.from = ajc$this.activity.fromSource;
            tipsStaticDO.action = 2;
            tipsStaticDO.floor = position;
            tipsStaticDO.tips_id = String.valueOf(((KnowledgeTipDO) ajc$this.activity.tipList.get(position)).getId());
            ajc$this.activity.knowledgeTipController.reportTipsExposure(ajc$this.activity, tipsStaticDO);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowid) {
        try {
            // Primitive arguments are boxed through Conversions because join point arguments must
            // be objects.
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(rowid)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The closure's state order is listener, adapterView, view, boxed position, boxed row
            // id, join point.
            ProceedingJoinPoint event = new TipSearchResultItemClickClosure3(new Object[]{this, adapterView, view, Conversions.intObject(position), Conversions.longObject(rowid), joinPoint}).linkClosureAndJoinPoint(69648);
            aspect.aroundAdapterViewOnItemClickListener(event);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {

        ajc$preClinit();
    }

    /**
     * Runs on class load so joinPointStatic is set before the first onItemClick.
     */
    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("TipSearchResultContainerActivity.java", TipSearchResultContainerActivity$3.class);
        joinPointStatic = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 146);
    }

}

/*
 * Item click listener for the recommended-reading list on the food detail screen. It keeps the
 * same tip list that fillView gives the list adapter, so a click position maps straight to an
 * entry. onItemClick boxes its primitive arguments, builds a JoinPoint and passes a
 * DetailItemClickClosure to AspectJFixAspect.aroundAdapterViewOnItemClickListener. onItemClickBody
 * then turns the clicked CanEatDetailTipDO into a TipsDetailDO, opens the tips detail screen and
 * sends a tracking event.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.CanEatDetailTipDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

class CanEatDetailActivity$4 implements AdapterView.OnItemClickListener {
    final CanEatDetailActivity activity;
    /**
     * Raw List whose elements are cast to CanEatDetailTipDO on click, so it must hold only that
     * type.
     */
    final List tipList;

    CanEatDetailActivity$4(CanEatDetailActivity canEatDetailActivity, List list) {
        this.activity = canEatDetailActivity;
        this.tipList = list;
    }

    static final void onItemClickBody(CanEatDetailActivity$4 listener,AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint){
        // position is used directly as the index into tipList, which lines up with the adapter
        // built from the same list.
        CanEatDetailTipDO tip = (CanEatDetailTipDO) listener.tipList.get(position);
        TipsDetailDO tipDetail= new TipsDetailDO(tip.getId(), tip.getTitle(), tip.getUrl(), tip.getIcon(), tip.getIntroduction());
        List list = new ArrayList<TipsDetailDO>();
        list.add(tipDetail);
        // The detail screen receives a serializable list that holds only the clicked tip, so
        // clicking the third tip gives a one-item list containing that tip.
        SerializableList serList = new SerializableList<TipsDetailDO>(list);
        // The fixed label string and a null last argument are passed as they stand.
        PregnancyToolDock.instance.startTipsDetailsActivity(listener.activity,serList,"能不能吃推荐阅读",null);
        EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CanEatDetailActivity.java", CanEatDetailActivity$4.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 322);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        try {
            // Conversions boxes position and id so they fit the JoinPoint's Object argument array,
            // and the same boxed values go to the closure.
            JoinPoint itemClickJoinPoint = Factory.makeJP(joinPoint,this,this,new Object[]{parent,view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new DetailItemClickClosure(new Object[]{this,parent,view, Conversions.intObject(position), Conversions.longObject(id),itemClickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        initJoinPoint();
    }

    private static JoinPoint.StaticPart joinPoint;

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

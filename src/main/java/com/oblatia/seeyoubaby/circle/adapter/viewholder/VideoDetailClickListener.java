/*
 * Row click listener for a video record. onClick wraps the listener, view and join point in a
 * VideoDetailClosure and passes it to AspectJFixAspect.aroundOnClick. The closure calls
 * handleClick, which tracks the event and may open the record detail page. The holder and record
 * are fixed at construction for the bind that created this listener.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class VideoDetailClickListener implements View.OnClickListener {

    final  BabyCircleVideoHolder holder;
    final  BabyCircleHomeRecord record;

    VideoDetailClickListener(BabyCircleVideoHolder holder, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.record = record;
    }


    /**
     * Tracking comes first on every click; navigation needs both an enabled config manager and a
     * holder that is not saving. This checks the holder's isSaving flag, while
     * NormalDetailClickListener checks the record's isSaving instead.
     */
    static final void handleClick(VideoDetailClickListener videoDetailClickListener, View view, JoinPoint joinPoint) {
        videoDetailClickListener.holder.trackEvent("bbj_bfsp",2);
        if (ConfigManager.getInstance(videoDetailClickListener.holder.context).isEnabled()) {
            if (!videoDetailClickListener.holder.isSaving) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("baby_id",videoDetailClickListener.record.circle_baby_id);
                params.put("record_id", videoDetailClickListener.record.record_id);
                // The baby_name key carries the holder's sourcePage value.
                params.put("baby_name", videoDetailClickListener.holder.sourcePage);
                UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/record/detail", params);
            }
        }

    }

    /**
     * Set by the static block before any onClick call.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleVideoHolder.java", VideoDetailClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleVideoHolder$2", "android.view.View", "v", "", "void"), 135);

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = v;
            objArr[2] = joinPoint2;
            // Nothing opens unless aroundOnClick runs this closure; the array order is what
            // VideoDetailClosure unpacks.
            aspectJFixAspect.aroundOnClick(new VideoDetailClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

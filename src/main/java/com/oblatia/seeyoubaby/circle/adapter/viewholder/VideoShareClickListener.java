/*
 * Click listener for the video container that opens the full-screen video viewer with share data.
 * onClick passes a VideoShareClosure holding the listener, view and join point to
 * AspectJFixAspect.aroundOnClick, and the closure calls handleClick. handleClick copies fields
 * from the bound record and the holder into a CircleVideoShareEntity. It then hands that entity,
 * with the holder's video path and the record's crop times, to the image picker service.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.info.ServiceManager;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VideoShareClickListener implements View.OnClickListener {

    final BabyCircleVideoHolder holder;
    final  BabyCircleHomeRecord record;

    VideoShareClickListener(BabyCircleVideoHolder holder, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.record = record;
    }

    static final void handleClick(VideoShareClickListener videoShareClickListener, View view, JoinPoint joinPoint) {
        // Request code default; stays 0 when the holder has no context.
        int i =0;
        // A holder with no video path ignores the click entirely and sends no tracking events.
        if (videoShareClickListener.holder.videoPath == null) {

        } else {
            videoShareClickListener.holder.trackEvent("bbj_bfsp", 2);
            StatisticsUtil.recordEvent(AppContext.getContext(),"bbjl_ckxsp");
            // While saving, both tracking events have already been sent, then a toast is shown and
            // nothing opens.
            if (videoShareClickListener.holder.isSaving) {
                ToastUtils.showToast(AppContext.getContext(), R.string.bbj_record_saving_try_later);
                return;
            }
            // Age, guid, cover, content, edit and share flags, and ids come from the record; the
            // name, adapter position and request code come from the holder.
            CircleVideoShareEntity entity = new CircleVideoShareEntity();
            entity.babyage = videoShareClickListener.record.babyAgeStr;
            entity.babyname = videoShareClickListener.holder.sourcePage;
            entity.guid = videoShareClickListener.record.guid;
            entity.videoPic = videoShareClickListener.record.getVideoCover();
            entity.recordContent=videoShareClickListener.record.getContent();
            entity.isCanEdit = videoShareClickListener.record.can_edit;
            entity.isCanShare=videoShareClickListener.record.can_share;
            // Read at click time rather than bind time, so it reflects any moves since binding;
            // RecyclerView returns NO_POSITION (-1) when the holder has no current position.
            entity.position=videoShareClickListener.holder.getAdapterPosition();
            entity.recordId=videoShareClickListener.record.record_id;
            entity.babyId=videoShareClickListener.record.circle_baby_id;
            entity.isVideo = videoShareClickListener.record.isVideo();
            if(videoShareClickListener.holder.context!=null){
                // The request code is the context's hashCode, which can be any int, negative
                // values included.
                i=videoShareClickListener.holder.context.hashCode();
            }
            entity.requestCode=i;
            if (videoShareClickListener.holder.isSaving) {
                entity.noShareMessage = view.getContext().getString(R.string.bbj_record_saving_try_later);
            }
            // The cast requires context to be an Activity, or it throws ClassCastException.
            ServiceManager.getInstance().getImagePickerService().showFullVideo((Activity) videoShareClickListener.holder.context,
                videoShareClickListener.holder.containerView, videoShareClickListener.holder.videoPath, "1", entity, videoShareClickListener.record.isSaving(),
                videoShareClickListener.record.getCropStartTime(), videoShareClickListener.record.getCropEndTime());
        }

    }

    /**
     * Filled by the static block before any instance exists.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleVideoHolder.java",VideoShareClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleVideoHolder$1", "android.view.View", "v", "", "void"), 88);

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
            // The share view only opens if aroundOnClick runs this closure; the array order is
            // what VideoShareClosure unpacks.
            aspectJFixAspect.aroundOnClick(new VideoShareClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Shows a single looping video page for a week-change media item and reports its play statistics.
 * newInstance packs the item into the arguments, and the base class reads it back, builds the
 * player, then calls setupListeners. setupListeners hooks taps on the parent layout and the player
 * events: onPrepared records the total length, onStart records the start position, and onPause or
 * onComplete queue a statistics event built from those values. A tap goes through onClick, which
 * hands a closure with the fragment, view and join point to the aspect, and onClickBody finishes
 * the host activity when the parent layout was tapped.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse;

import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BabyWeekChangeVideoBrowseFragment extends BaseVideoBrowseFragment implements View.OnClickListener {

    /**
     * Describes onClick for Factory.makeJP; the static initializer fills it at class load, so it
     * is set before any click can arrive.
     */
    private static JoinPoint.StaticPart ajc$staticPart = null;

    /**
     * 播放状态，暂停或播放完成后为2
     */
    private int playStatus = 0;

    /**
     * 开始播放时已播放的时长，单位ms
     */
    private long startPosition = 0;

    /**
     * 视频的总时长 单位ms
     */
    private long totalDuration = 0;

    static {
        // Runs once when the class loads, before any instance exists to receive a click.
        ajc$initJoinPointStaticParts();
    }

    /**
     * Stores the item in the fragment arguments under KEY_DATA, where the base class's
     * onCreateView reads it back, so the item is also there when the system re-creates the
     * fragment.
     */
    public static BabyWeekChangeVideoBrowseFragment newInstance(BabyWeekChangeVideoDo item) {
        BabyWeekChangeVideoBrowseFragment fragment = new BabyWeekChangeVideoBrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        videoView.setVideoSize("");
        videoView.setVideoTime("00:10");
    }

    @Override
    public void setupListeners() {
        videoParentLayout.setOnClickListener(this);
        videoView.addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean b) {

            }

            @Override
            public void onPrepared(BaseVideoView baseVideoView) {
                // Total length in ms, read once the player is prepared; reportPlayStatistic sends
                // it in seconds.
                totalDuration = videoView.getQuavolixPlayer().getTotalDuration();
            }

            @Override
            public void onProgress(BaseVideoView baseVideoView, long current, long duration) {

            }

            @Override
            public void onStart(BaseVideoView baseVideoView) {
                // Position already played when playback starts; for example 4000 ms is sent as
                // mStarDuration 4.
                startPosition = videoView.getPlayedTime();
                EventTracker.trackEvent(getActivity(), "");
            }

            @Override
            public void onSeek(BaseVideoView baseVideoView, long toPos) {

            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int percentage) {

            }

            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                // End type 1 reports the full length as the end position.
                reportPlayStatistic(1, totalDuration);
                playStatus = 2;
            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {
                playStatus = 2;
                // Reports a mid-play pause only when the played time is above 0 and differs from
                // the total, so a pause at position 0 or at exactly the total length sends
                // nothing.
                if (videoView.getPlayedTime() != totalDuration && videoView.getPlayedTime() > 0) {
                    reportPlayStatistic(2, videoView.getPlayedTime());
                }
            }

            @Override
            public void onError(BaseVideoView baseVideoView, int what) {

            }
        });
    }

    /**
     * 上报视频播放统计事件
     *
     * @param end_type     结束类型：1-播放完成，2-播放中途暂停
     * @param end_duration 停止时播放到的时长，单位ms
     */
    private void reportPlayStatistic(final int end_type, final long end_duration) {
        // end_type and end_duration are fixed as final arguments, but totalDuration, playStatus,
        // startPosition and mediaItem are read inside run, when the task executes, not when it is
        // queued. Every ms value is integer-divided, so 10999 ms is sent as 10.
        TaskManager.getInstance().execute("stopVideoPlayStatistic",
                new HttpTaskBase() {
                    @Override
                    public void run() {
                        HashMap<String, Object> eventParams = new HashMap<>();
                        eventParams.put("Source_type", 1);
                        // The cast holds for items created through newInstance, which only accepts
                        // a BabyWeekChangeVideoDo.
                        eventParams.put("pregnancy_week", ((BabyWeekChangeVideoDo) mediaItem).getPregnancyWeek());
                        eventParams.put("broacast_week", ((BabyWeekChangeVideoDo) mediaItem).getBroacastWeek());
                        eventParams.put("duration", totalDuration / 1000);
                        eventParams.put("end_type", end_type);
                        eventParams.put("end_duration", end_duration / 1000);
                        eventParams.put("mStarType", playStatus);
                        eventParams.put("mStarDuration", startPosition / 1000);
                        GaController.getInstance(ToolInjector.getContext()).sendEvent("", eventParams);
                    }
                });
    }

    /******************************************* AspectJ **********************************************/
    static final void onClickBody(BabyWeekChangeVideoBrowseFragment fragment, View v, JoinPoint joinPoint) {
        // setupListeners registers this fragment as click listener only on the parent layout, and
        // this check limits the exit to that view.
        if (v.getId() == R.id.rl_video_parant) {
            fragment.getActivity().finish();
        }
    }

    /**
     * 点击事件先交给切面处理，再由 onClickBody 执行
     */
    @Override
    public void onClick(View v) {
        try {
            // The state order of fragment, view and join point must match the indices that
            // BabyWeekRootClickClosure.run reads. onClickBody runs only if the aspect invokes the
            // closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new BabyWeekRootClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, is rethrown unchanged rather
            // than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static void ajc$initJoinPointStaticParts() {
        Factory factory = new Factory("BabyWeekChangeVideoBrowseFragment.java",
                BabyWeekChangeVideoBrowseFragment.class);
        // Static description of the public onClick(View) returning void, paired with the join
        // point built in onClick.
        ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BabyWeekChangeVideoBrowseFragment", "android.view.View",
                "", "", "void"), 127);
    }
}

/*
 * Shows one parenting class: a video sized to the screen width, a title, HTML content and a
 * punch-in label whose state depends on the class day. onCreate starts the request through
 * MotherClassController, and bindDetail receives the result, stores it and fills the text views.
 * The video is bound only once both the detail and the measured width exist. A pre-draw listener
 * captures the width, then applyVideoSize sets a 16:9 size and calls bindVideo; bindDetail calls
 * bindVideo itself if the size came first. When the intent's type flag is set, a VideoPlayTracker
 * is created and every video callback is forwarded to it; otherwise that field stays null.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.oblatia.common.apm.device.NetworkUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.pregnancy.data.MotherClassDetailPageDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.MotherClassController;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.VideoPlayTracker;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class ClassDetailActivity extends PregnancyActivity {

    private LoadingView loadingView;
    MotherClassController detailController;
    private CustomWebView webView;
    private MotherClassDetailPageDO motherClassDetail;
    /**
     * Width and 16:9 height captured on the first pre-draw; onNormalScreen reuses them to restore
     * the inline size after full screen.
     */
    int videoWidth;
    int videoHeight;
    private MotherClassVideoView videoView;
    private TextView titleView;
    private boolean isSimpleType;
    /**
     * Created only in the simple type and only after a detail has loaded, so every use below
     * checks it for null.
     */
    private VideoPlayTracker videoController;
    TextView punchInView;
    /**
     * Set once by applyVideoSize; bindDetail reads it to decide whether the video can be bound
     * right away or must wait for the size.
     */
    private boolean sizeApplied;

    /**
     * Only whether any type argument was passed matters: enter(ctx, 5) stores false, and
     * enter(ctx, 5, 0) stores true whatever the value. The new-task flag lets a context that is
     * not an activity start this screen.
     */
    public static void enter(Context context, int id, int... type) {
        Intent intent = new Intent(context, ClassDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra("type", type.length > 0);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setOnlySwipeOnEdge(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother_class_detail);
        initViews();
        // The request is started before layout; the pre-draw listener registered in initViews
        // delivers the size on its own schedule.
        loadData();
        getParentView().setBackgroundResource(R.color.transparent);
    }


    private void initViews() {
        // The same flag blanks the title here and hides the divider and punch-in label below.
        isSimpleType=getIntent().getBooleanExtra("type",false);
        titleBarCommon.setTitle(isSimpleType ?"":"亲子小课堂");
        videoView = (MotherClassVideoView) findViewById(R.id.video);
        titleView = (TextView) findViewById(R.id.title);
        webView = (CustomWebView) findViewById(R.id.webview);
        punchInView = (TextView) findViewById(R.id.tv_daka);
        loadingView = (LoadingView) findViewById(R.id.loading);
        // Removed again in applyVideoSize, so the width is captured from the first drawn layout
        // only.
        videoView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        detailController = new MotherClassController();
        // loadData runs right after initViews and, with no network, replaces this listener with a
        // ReloadClickListener; both call loadData.
        if (!NetworkUtil.hasNetworkConnection(AppContext.getContext())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            loadingView.setOnClickListener(new RetryClickListener(this));
        }
        if(isSimpleType){
            findViewById(R.id.id_line).setVisibility(View.GONE);
            punchInView.setVisibility(View.GONE);
        }
    }


    final void loadData() {
        if (NetworkUtil.hasNetworkConnection(AppContext.getContext())) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            int id = getIntent().getIntExtra("id", 0);
            // With a missing or non-positive id no request is sent, and the loading state set
            // above stays on screen.
            if (id > 0) {
                detailController.loadMotherClassDetail(id, new MotherClassController.ResultCallback<MotherClassDetailPageDO>() {
                    @Override
                    public void onSuccess(MotherClassDetailPageDO mcdpdo) {
                        // A successful call with a null body is treated as empty data, not as a
                        // failure.
                        if (mcdpdo != null) {
                            bindDetail(mcdpdo);
                            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
                        } else {
                            loadingView.setStatus(LoadingView.STATUS_NODATA);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The error text is not shown; failure ends in the same no-data state as a
                        // null result.
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    }
                });
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            loadingView.setOnClickListener(new ReloadClickListener(this));
        }
    }


    private void bindDetail(MotherClassDetailPageDO detail) {
        this.motherClassDetail = detail;
        // The tracker is built before bindVideo so that a WiFi autoplay inside it can already
        // start tracking.
        if(isSimpleType) {
            initVideoController();
        }
        // If the size is not known yet, applyVideoSize calls bindVideo later, and it will find
        // motherClassDetail set.
        if (sizeApplied)
            bindVideo();
        titleView.setText(detail.getTitle());
        // The content is HTML text rather than a URL, so it is loaded with a null base URL.
        webView.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
        // A day counts as done if either the server says so or the locally stored set of finished
        // days holds the day as a string.
        if (!detail.isIs_finish() && !UserHomePrefs.getInstance().getMotherClassFinishedDays().contains(""+detail.getParenting_day())) {
            // Punch-in is offered only for days up to the current parenting day; later days show
            // when they open.
            if (detail.getParenting_day() <= HomeFragmentManager.getCurrentParentingDay()) {
                punchInView.setText("打卡");
                punchInView.setEnabled(true);
                punchInView.setOnClickListener(new PunchInClickListener(this, detail));
            } else {
                Calendar calendar = ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).getBabyBirthday();
                // Calendar field 6 is DAY_OF_YEAR, so day 1 maps to the birthday itself and day 30
                // to the birthday plus 29 days.
                calendar.add(6, detail.getParenting_day() - 1);
                // Field 1 is YEAR: the year is left out of the date when it matches the current
                // year.
                String format = DateFormat.format(Calendar.getInstance().get(1) == calendar.get(1) ? "M月d日" : "yyyy年M月d日", calendar).toString();
                punchInView.setText(format + "可打卡");
                punchInView.setEnabled(false);
            }
        } else {
            punchInView.setText("已打卡");
            punchInView.setEnabled(false);
        }
    }


    /**
     * Entering full screen needs nothing here; leaving it restores the stored inline size.
     */
    private VideoOperateLayout.OnFullScreenListener fullScreenListener = new VideoOperateLayout.OnFullScreenListener() {
        @Override
        public void onFullScreen() {
        }

        @Override
        public void onNormalScreen() {
            videoView.getLayoutParams().width = videoWidth;
            videoView.getLayoutParams().height = videoHeight;
        }
    };

    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            videoWidth = videoView.getWidth();
            // Integer math rounds down: a width of 1080 gives 1080 * 9 / 16 = 607.
            videoHeight = (int) (videoWidth * 9 / 16);
            // The resize is posted rather than applied inside the pre-draw callback, so layout
            // params change outside the current draw pass.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    applyVideoSize();
                }
            });
            // Returning false cancels this frame's draw; the posted resize relayouts the view
            // before it is shown.
            return false;
        }
    };

    private void applyVideoSize() {
        // The listener may fire more than once before the posted task runs, so removal and the
        // flag below make the resize happen once.
        videoView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (sizeApplied)
            return;
        sizeApplied = true;
        videoView.getLayoutParams().width = videoWidth;
        videoView.getLayoutParams().height = videoHeight;
        bindVideo();
    }

    private void bindVideo() {
        videoView.setShowTitleNotFull(false);
        videoView.getPlayArea().setBackgroundColor(SkinManager.getInstance().getColor(R.color.black));
        // The styling above applies even without data; the rest needs the detail, which is still
        // null when the size arrives before the response.
        if (motherClassDetail == null)
            return;
        videoView.setVideoPic(motherClassDetail.getVideo_cover());
        videoView.setPlaySource(motherClassDetail.getVideo_url());
        // Without a size string the mobile-network size label is cleared so no old text remains.
        if (!StringUtils.isEmpty(motherClassDetail.getVideo_size()))
            videoView.setVideoSize(motherClassDetail.getVideo_size());
        else {
            TextView mTextView = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network_size_tv);
            if (mTextView != null) {
                mTextView.setText("");
            }
        }

        // Zero or negative length clears the duration label instead of showing a duration.
        if (motherClassDetail.getVideo_length() > 0) {
            videoView.getMobileNetworkLayout().setTimeText(formatDuration(motherClassDetail.getVideo_length()));
        } else {
            videoView.getMobileNetworkLayout().setTimeText("");
        }
        videoView.getOperateLayout().setOnFullScreenListener(fullScreenListener);
        // Playback starts on its own only on WiFi; on other networks the user starts it.
        if (NetworkUtil.isWifiConnected(this)) {
            videoView.seekPlay(0L);
            if(videoController!=null)
                videoController.startTracking();
        }
        // Reached only once both the data and the layout size are in, so a load adds one
        // listener.
        videoView.addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onProgress(BaseVideoView videoView, long progress, long total) {
                if(videoController!=null)
                    videoController.getVideoListener().onProgress(videoView,progress,total);
            }

            @Override
            public void onPrepared(BaseVideoView videoView) {
                if(videoController!=null)
                    videoController.getVideoListener().onPrepared(videoView);
            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean isBuffering) {
                if(videoController!=null)
                    videoController.getVideoListener().onLoad(videoView,isBuffering);
            }

            @Override
            public void onStart(BaseVideoView videoView) {
                if(videoController!=null)
                    videoController.getVideoListener().onStart(videoView);
            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                // On WiFi the video restarts when it ends and the tracker's progress goes back to
                // zero, so the class loops.
                if (NetworkUtil.hasNetworkConnection(AppContext.getContext())) {
                    if (NetworkUtil.isWifiConnected(AppContext.getContext())) {
                        ClassDetailActivity.this.videoView.playVideo();
                        if(videoController!=null)
                            videoController.resetProgress(0L);
                    }
                }
                if(videoController!=null)
                    videoController.getVideoListener().onComplete(videoView);
            }

            @Override
            public void onSeek(BaseVideoView videoView, long position) {
                if(videoController!=null)
                    videoController.getVideoListener().onSeek(videoView,position);
            }

            @Override
            public void onError(BaseVideoView videoView, int errorType) {
                // An error on a non-WiFi connection shows the mobile-network layout in place of
                // the failed playback.
                if (NetworkUtil.hasNetworkConnection(AppContext.getContext())) {
                    if (!NetworkUtil.isWifiConnected(AppContext.getContext())) {
                        ClassDetailActivity.this.videoView.showMoblieNetLayout();
                    }
                }
                if(videoController!=null)
                    videoController.getVideoListener().onError(videoView,errorType);
            }

            @Override
            public void onPause(BaseVideoView videoView) {
                if(videoController!=null)
                    videoController.getVideoListener().onPause(videoView);
            }

            @Override
            public void onBuffering(BaseVideoView videoView, int progress) {
                if(videoController!=null)
                    videoController.getVideoListener().onBuffering(videoView,progress);
            }
        });
    }


    /**
     * Takes seconds and shows hours only when there are any: 3725 gives 01:02:05 and 125 gives
     * 02:05.
     */
    private String formatDuration(long duration) {
        long hours = duration / 3600;
        long minutes = (duration - hours * 60 * 60) / 60;
        long seconds = duration % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    private void initVideoController() {
        // Called from bindDetail after the field is set, so this check only matters if the order
        // changes.
        if (motherClassDetail == null)
            return;
        // The callback reads motherClassDetail on each call, so it reports whatever detail the
        // activity holds at that moment.
        videoController = new VideoPlayTracker(videoView, isSimpleType, new VideoPlayTracker.TrackerCallback() {
            @Override
            public String getPageId() {
                return String.valueOf(motherClassDetail.getId());
            }

            @Override
            public String getVideoIdValue() {
                return String.valueOf(motherClassDetail.getVideo_id());
            }

            @Override
            public String getVideoTypeValue() {
                return String.valueOf(motherClassDetail.getVideo_type());
            }

            @Override
            public void onTrackingStart() {

            }

            @Override
            public void onTrackingStop() {

            }
        });
        videoController.init();
    }


}

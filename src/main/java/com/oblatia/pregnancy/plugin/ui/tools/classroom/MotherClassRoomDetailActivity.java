/*
 * Shows one mother-classroom lesson full screen and lets the user like and collect it. onCreate
 * reads the lesson id, binds views, wires listeners and calls refreshData, which asks the
 * controller for details. The answer comes back through onEventMainThread, which stores the lesson
 * info and series list, puts a video or image fragment into the content frame and fills the bottom
 * bar. classRoomInfo is null until the first event, and the praise and collect listeners then
 * change it in place and report each change to the controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.plugin.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.widget.CollectButton;
import com.oblatia.pregnancy.plugin.widget.PraiseButton;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class MotherClassRoomDetailActivity extends PregnancyActivity {
    @Inject MotherClassRoomDetailController controller;
    /**
     * Replaced in adjustHeaderHeight by controller.getRequester() and cleared once the collect
     * dialog has shown, so that dialog appears at most once per activity.
     */
    boolean shouldShowCollectDialog = true;
    public static final String EXTRAL_ID = "";

    /**
     * readIdExtra writes this only while it is 0 or when forced, so a nonzero value already
     * present at creation is kept.
     */
    @ActivityExtra(value = "id")
    long classRoomId;

    PraiseButton praiseButton;
    CollectButton collectButton;
    TextView likeNumText;
    LinearLayout contentContainer;
    FrameLayout contentFrameLayout;
    ImageView leftIcon;
    RelativeLayout shadowLayout;
    RelativeLayout loadContentContainer;
    RelativeLayout loadHeadContainer;
    LoadingView loadingView;


    /**
     * Null until onEventMainThread delivers a result, and a null event sets it back to null; the
     * praise and collect listeners read it without a check.
     */
    MotherClassRoomInfoDO classRoomInfo = null;
    List<MotherClassRoomSeriesDO> seriesList = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives a new intent, so the id is read unconditionally and the
        // screen is reloaded for that lesson.
        readIdExtra(intent, true);
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flags and the no-title feature are set before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        this.mNoSetStatusColor = true;
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mother_class_room_detail);
        // The id must be known before refreshData, and the views must be bound before setListeners
        // and adjustHeaderHeight use them.
        readIdExtra(this.getIntent(), false);
        this.setupTitleBar();
        this.bindViews();
        this.setListeners();
        this.adjustHeaderHeight();
        this.refreshData();
    }

    private void readIdExtra(Intent intent, boolean force) {
        // A first launch with classRoomId 0 takes the extra, and onNewIntent forces the read so a
        // later lesson replaces a nonzero id; a missing extra yields 0.
        if (classRoomId == 0 || force) {
            classRoomId = intent.getLongExtra(EXTRAL_ID, 0);
        }
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(-1);
    }

    private void bindViews() {
        praiseButton = (PraiseButton) findViewById(R.id.praiseButton);
        collectButton = (CollectButton) findViewById(R.id.btnCollect);
        likeNumText = (TextView) findViewById(R.id.tvLikeNum);
        contentContainer = (LinearLayout) findViewById(R.id.llContainer);
        contentFrameLayout = (FrameLayout) findViewById(R.id.contentFrameLayout);
        leftIcon = (ImageView) findViewById(R.id.ivLeft);
        shadowLayout = (RelativeLayout) findViewById(R.id.rlShadow);
        loadContentContainer = (RelativeLayout) findViewById(R.id.loadContentContain);
        loadHeadContainer = (RelativeLayout) findViewById(R.id.loadHeadContain);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    private void setListeners() {
        // The returned boolean goes back to PraiseButton. It is true after the lesson is marked
        // liked, like_total is raised by one and the controller is told, and false with a toast
        // when offline.
        praiseButton.setOnPraiseListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraise(boolean isLike) {
                EventTracker.onEvent(MotherClassRoomDetailActivity.this, "");
                // 点赞
                if (NetworkUtils.isNetworkAvailable(MotherClassRoomDetailActivity.this)) {
                    classRoomInfo.setLike_res(true);
                    classRoomInfo.setLike_total(classRoomInfo.getLike_total() + 1);
                    controller.giveGood(classRoomInfo.getId());
                    return true;
                } else {
                    ToastUtils.showToast(MotherClassRoomDetailActivity.this, R.string.again_look);
                    return false;
                }
            }
        });
        collectButton.setOnCollectInterceptor(new CollectButton.CollectInterceptor() {
            @Override
            public boolean onBeforeToggle(boolean isCollected) {
                // The return value decides the toggle. When offline or not logged in, nothing
                // changes and a toast is shown; in the login case the user is also sent to the
                // login screen.
                if (NetworkUtils.isNetworkAvailable(MotherClassRoomDetailActivity.this)) {
                    if (!controller.isLogined()) {
                        ToastUtils.showToast(MotherClassRoomDetailActivity.this, R.string.mother_class_room_need_login);
                        controller.jumpToLogin(MotherClassRoomDetailActivity.this, false);
                        return false;
                    }
                    // Example: with favorite_res false and favorite_total 5, favorite becomes true
                    // and the total 6, the label shows formatCount(6), toggleFavorite gets (1,
                    // id), and the one-time dialog may open.
                    boolean favorite = !classRoomInfo.getFavorite_res();
                    if (favorite) {
                        classRoomInfo.setFavorite_total(classRoomInfo.getFavorite_total() + 1);
                        EventTracker.onEvent(MotherClassRoomDetailActivity.this, "");
                    } else {
                        classRoomInfo.setFavorite_total(classRoomInfo.getFavorite_total() - 1);
                    }
                    // The text beside the collect button shows the favorite total, not the like
                    // total.
                    likeNumText.setText(controller.formatCount(classRoomInfo.getFavorite_total()));
                    classRoomInfo.setFavorite_res(favorite);
                    controller.toggleFavorite(favorite ? 1 : 0, classRoomInfo.getId());
                    showCollectDialog(favorite);
                    return true;
                } else {
                    ToastUtils.showToast(MotherClassRoomDetailActivity.this, R.string.again_look);
                    return false;
                }
            }
        });
        leftIcon.setOnClickListener(new MotherClassRoomDetailActivity$3(this));
        loadingView.setOnClickListener(new MotherClassRoomDetailActivity$4(this));
    }

    private void adjustHeaderHeight() {
        // 调整header高度占屏幕百分比
        ViewGroup.LayoutParams headerParams = loadHeadContainer.getLayoutParams();
        // The header height is 360/640 of the screen width; on a 1080-pixel screen that is 1080 *
        // 360 / 640 = 607, with integer division dropping the .5.
        headerParams.height = DensityUtil.getScreenWidth(context) * 360 / 640;
        loadHeadContainer.setLayoutParams(headerParams);
        shouldShowCollectDialog = controller.getRequester();
    }

    /**
     * Called from onCreate, onNewIntent and the loading view's click. When online it shows the
     * loading overlays and requests details for classRoomId. When offline it hides the header
     * placeholder and shows the no-network status. In both cases the content stays hidden until a
     * result arrives.
     */
    final void refreshData() {
        contentContainer.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadHeadContainer.setVisibility(View.VISIBLE);
            loadContentContainer.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            controller.requestDetail(classRoomId);
        } else {
            loadHeadContainer.setVisibility(View.GONE);
            loadContentContainer.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
        // Clearing the frame in both branches drops the previous lesson's views before the next
        // lesson is attached.
        contentFrameLayout.removeAllViews();
    }

    private void bindLessonFragment() {
        PregnancyFragment fragment;
        // Type 1 gives a video fragment without the shadow, type 2 a video fragment with the
        // shadow, and any other value the image fragment with the shadow.
        if (classRoomInfo.getType() == 1) {
            shadowLayout.setVisibility(View.GONE);
            fragment = new MotherLessonDetailVideoFragment();
        } else if (classRoomInfo.getType() == 2) {
            shadowLayout.setVisibility(View.VISIBLE);
            fragment = new MotherLessonDetailVideoFragment();
        } else {
            shadowLayout.setVisibility(View.VISIBLE);
            fragment = new MotherLessonDetailImageFragment();
        }
        attachFragment(classRoomInfo, seriesList, fragment);
        // The overlays are hidden 500 ms later rather than at once, because the fragment
        // transaction is committed asynchronously and its content is not yet shown when
        // attachFragment returns.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHeadContainer.setVisibility(View.GONE);
                loadContentContainer.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            }
        }, 500);

    }

    /**
     * Callers must make sure classRoomInfo is non-null before this copies its counts and states
     * into the bottom bar.
     */
    public void initBottomView() {
        praiseButton.setPraiseCount(classRoomInfo.getLike_total());
        praiseButton.setPraised(classRoomInfo.getLike_res());
        collectButton.setCollected(classRoomInfo.getFavorite_res());
        likeNumText.setText(controller.formatCount(classRoomInfo.getFavorite_total()));
    }

    /**
     * A null fragment is ignored. seriesList is cast to Serializable, so a non-null list that does
     * not implement that interface throws ClassCastException.
     */
    private void attachFragment(MotherClassRoomInfoDO lessonInfoDO, List<MotherClassRoomSeriesDO> seriesList, Fragment f) {
        if (f == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", lessonInfoDO);
        bundle.putSerializable("seriesList", (Serializable) seriesList);
        f.setArguments(bundle);

        // replace removes the fragment already in the content frame, so only one lesson fragment
        // is attached at a time.
        fragmentManager.beginTransaction().replace(R.id.contentFrameLayout, f).commit();
    }

    public void showCollectDialog(boolean isCollected) {
        // Nothing is shown when uncollecting or once the dialog has already appeared.
        if (!shouldShowCollectDialog || !isCollected) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, "查看如何收藏", getString(R.string.mother_class_room_collect_dialog));
        dialog.setButtonOkText("");
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancle() {
            }
        });
        // Both dialog callbacks do nothing. After the single-button dialog shows, the flag is
        // cleared and the controller's enableVideoPlay is called.
        dialog.showOneButton();
        shouldShowCollectDialog = false;
        controller.enableVideoPlay();
    }

    /**
     * With info present, it shows the content, attaches the fragment and fills the bottom bar.
     * With null info, it hides the header placeholder and shows the no-data status, while
     * loadContentContainer stays visible.
     */
    public void onEventMainThread(MotherClassRoomDetailController.MotherClassRoomDetailEvent event) {
        this.classRoomInfo = event.info;
        this.seriesList = event.seriesList;
        if (null != classRoomInfo) {
            contentContainer.setVisibility(View.VISIBLE);
            bindLessonFragment();
            initBottomView();
        } else {
            loadHeadContainer.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }
}

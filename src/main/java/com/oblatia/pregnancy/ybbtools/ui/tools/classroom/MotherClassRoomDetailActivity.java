/*
 * Shows one mother-classroom item. It reads the item id from the launching intent, asks the
 * injected controller to load the item, and draws the result when a ClassroomHolder reaches
 * onEventMainThread. While the item loads, a header placeholder and a LoadingView cover the page.
 * Once data arrives, a video or image fragment is swapped into the content frame, and the bottom
 * bar shows the praise count, favourite state and counts. Praise and favourite taps first check
 * the network and login, then update the cached classRoomInfo at once and send the change through
 * the controller.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.base.PregnancyToolsBaseFragment;
import com.oblatia.pregnancy.ybbtools.controller.classroom.MotherClassRoomDetailController;
import com.oblatia.pregnancy.ybbtools.event.ClassroomHolder;
import com.oblatia.pregnancy.ybbtools.utils.ActivityUtils;
import com.oblatia.pregnancy.plugin.widget.CollectButton;
import com.oblatia.pregnancy.plugin.widget.PraiseButton;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

/**
 * 母亲课堂内容页
 *
 */
public class MotherClassRoomDetailActivity extends PregnancyToolBaseActivity {
    /**
     * Intent extra key that readIdFromIntent reads the item id from; a missing extra yields 0.
     */
    public static final String EXTRAL_ID = "";

    //底部工具栏
    PraiseButton praiseButton;
    CollectButton collectButton;
    TextView likeNumView;

    //内容
    LinearLayout contentContainer;
    FrameLayout contentFrame;
    ImageView backImage;
    RelativeLayout shadowLayout;

    RelativeLayout loadHeadContainer;
    LoadingView loadingView;
    RelativeLayout loadContentContainer;

    @Inject
    MotherClassRoomDetailController controller;

    @ActivityExtra("id")
    long classRoomId = 0;

    /**
     * Stays null until the first ClassroomHolder arrives, and is replaced on each one. The praise
     * and collect handlers and initBottomView read it directly, so they depend on a loaded item.
     */
    MotherClassRoomInfoDO classRoomInfo = null;
    List<MotherClassRoomSeriesDO> seriesList = null;

    /**
     * Starts true but is overwritten in initHeaderAndState from controller.isFirstCollect().
     * showCollectDialog sets it to false after the first hint is shown, so the hint appears at
     * most once per activity.
     */
    boolean collectDialogEnabled = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing true forces an overwrite, so a reused activity switches to the new id rather
        // than keeping the old one.
        readIdFromIntent(intent, true);
        loadContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, R.color.trans_color);
        setContentView(R.layout.ybb_mother_class_room_detail);
        ActivityUtils.setTransparentStatusBar(this);
        // All later steps need the views, so setContentView must come before bindViews. bindViews
        // must come before setupListeners and initHeaderAndState. loadContent runs last because it
        // needs both the views and classRoomId.
        readIdFromIntent(getIntent(), false);
        setupTitleBar();
        bindViews();
        setupListeners();
        initHeaderAndState();
        loadContent();
    }

    private void readIdFromIntent(Intent intent, boolean isNewIntent) {
        // On first creation the id is taken only if it is still 0, so a value already set in the
        // field is kept. Example: classRoomId 0 with extra 42 gives 42.
        if (classRoomId == 0 || isNewIntent) {
            classRoomId = intent.getLongExtra(EXTRAL_ID, 0);
        }
    }

    private void setupTitleBar() {
        titleBarCommon.setCustomTitleBar(-1);
    }

    private void bindViews() {
        praiseButton = (PraiseButton) findViewById(R.id.praiseButton);
        collectButton = (CollectButton) findViewById(R.id.btnCollect);
        likeNumView = (TextView) findViewById(R.id.tvLikeNum);
        contentContainer = (LinearLayout) findViewById(R.id.llContainer);
        contentFrame = (FrameLayout) findViewById(R.id.contentFrameLayout);
        backImage = (ImageView) findViewById(R.id.ivLeft);
        shadowLayout = (RelativeLayout) findViewById(R.id.rlShadow);
        loadContentContainer = (RelativeLayout) findViewById(R.id.loadContentContain);
        loadHeadContainer = (RelativeLayout) findViewById(R.id.loadHeadContain);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸模式
            //沉浸模式下，需要给控件顶部增加marginTop为状态栏高度
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backImage.getLayoutParams();
            params.topMargin = DensityUtil.getStatusBarHeight(this);
            backImage.setLayoutParams(params);
        }
    }

    private void setupListeners() {
        praiseButton.setOnPraiseListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraise(boolean willPraise) {
                EventTracker.trackEvent(MotherClassRoomDetailActivity.this, "");
                if (!NetworkUtils.isNetworkAvailable(MotherClassRoomDetailActivity.this)) {
                    ToastUtils.showToast(MotherClassRoomDetailActivity.this, R.string
                            .again_look);
                    return false;
                }
                classRoomInfo.setLike_res(true);
                classRoomInfo.setLike_total(classRoomInfo.getLike_total() + 1);
                controller.giveGood(classRoomInfo.getId());
                return true;
            }
        });

        collectButton.setOnCollectInterceptor(new CollectButton.CollectInterceptor() {
            @Override
            public boolean onBeforeToggle(boolean isCollect) {
                if (!NetworkUtils.isNetworkAvailable(MotherClassRoomDetailActivity.this)) {
                    ToastUtils.showToast(MotherClassRoomDetailActivity.this, R.string
                            .again_look);
                    return false;
                }
                // The login check comes after the network check, so with no network the user sees
                // the network toast and is never sent to login.
                if (!controller.isLogined()) {
                    ToastUtils.showToast(MotherClassRoomDetailActivity.this, R.string.mother_class_room_need_login);
                    controller.jumpToLogin(MotherClassRoomDetailActivity.this, false);
                    return false;
                }
                // The new state is the inverse of the cached flag, not the isCollect argument.
                // Example: favourite_res false with a total of 9 becomes true with a total of 10,
                // and the label shows the formatted 10.
                boolean willCollect = !classRoomInfo.getFavorite_res();
                if (willCollect) {
                    classRoomInfo.setFavorite_total(classRoomInfo.getFavorite_total() + 1);
                    EventTracker.trackEvent(MotherClassRoomDetailActivity.this, "");
                } else {
                    classRoomInfo.setFavorite_total(classRoomInfo.getFavorite_total() - 1);
                }
                likeNumView.setText(controller.formatCount(classRoomInfo.getFavorite_total()));
                classRoomInfo.setFavorite_res(willCollect);
                // the state before the tap, as setFavorite reads it (0: not yet a favourite)
                controller.setFavorite(willCollect ? 0 : 1, classRoomInfo.getId());
                showCollectDialog(willCollect);
                return true;
            }
        });
        backImage.setOnClickListener(new MotherClassRoomDetailActivity$3(this));
        loadingView.setOnClickListener(new MotherClassRoomDetailActivity$4(this));
    }


    /**
     * 初始化头和状态
     */
    private void initHeaderAndState() {
        ViewGroup.LayoutParams vl = loadHeadContainer.getLayoutParams();
        // The header is kept at a 640:360 ratio of the screen width, using integer division.
        // Example: a width of 1080 gives 1080*360/640 = 607.
        vl.height = DensityUtil.getScreenWidth(context) * 360 / 640;
        loadHeadContainer.setLayoutParams(vl);
        collectDialogEnabled = controller.isFirstCollect();
    }

    /**
     * 加载内容
     */
    final void loadContent() {
        // The old content is hidden and the frame is emptied on every call, so a retry or new
        // intent never shows the previous item's fragment during loading.
        contentContainer.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadHeadContainer.setVisibility(View.VISIBLE);
            loadContentContainer.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // This only starts the request; the page is drawn later in onEventMainThread.
            controller.loadDetail(classRoomId);
        } else {
            // 没有网络
            loadHeadContainer.setVisibility(View.GONE);
            loadContentContainer.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
        contentFrame.removeAllViews();
    }


    /**
     * 显示内容
     */
    private void showContentFragment() {
        PregnancyToolsBaseFragment fragment = null;
        // Types 1 and 2 both get the video fragment and differ only in whether the shadow overlay
        // is shown. Any other type value gets the image fragment.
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
        // The loading overlay is hidden 500 ms after the fragment transaction is committed, not
        // straight away.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHeadContainer.setVisibility(View.GONE);
                loadContentContainer.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            }
        }, 500);
    }

    public void initBottomView() {
        praiseButton.setPraiseCount(classRoomInfo.getLike_total());
        praiseButton.setPraised(classRoomInfo.getLike_res());
        collectButton.setCollected(classRoomInfo.getFavorite_res());
        likeNumView.setText(controller.formatCount(classRoomInfo.getFavorite_total()));
    }

    /**
     * 绑定fragment
     */
    private void attachFragment(MotherClassRoomInfoDO classRoomInfo, List<MotherClassRoomSeriesDO> seriesList, Fragment fragment) {
        // With a null fragment the method returns before building the arguments, so nothing is
        // replaced.
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle data = new Bundle();
        data.putSerializable("data", classRoomInfo);
        // The cast makes the list's actual runtime class part of the contract: a list that is not
        // Serializable throws ClassCastException here.
        data.putSerializable("seriesList", (Serializable) seriesList);
        fragment.setArguments(data);
        // replace swaps out any fragment already in the frame, so each loaded item leaves only one
        // fragment there.
        fragmentManager.beginTransaction().replace(R.id.contentFrameLayout, fragment).commit();
    }


    public void showCollectDialog(boolean isCollect) {
        // The hint appears only when an item becomes a favourite, never on removal, and only while
        // the once-only flag is set.
        if (collectDialogEnabled && isCollect) {
            //首次收藏, 弹出提示
            ConfirmDialog dialog = new ConfirmDialog(this, "\u67e5\u770b\u5982\u4f55\u6536\u85cf", getString(R.string
                    .mother_class_room_collect_dialog));
            dialog.setButtonOkText("");
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onCancle() {

                }

                @Override
                public void onOk() {

                }
            });
            dialog.showOneButton();
            // Both the local flag and the controller are updated, so the hint is not shown again
            // after the first favourite.
            collectDialogEnabled = false;
            controller.setFirstCollectDone();
        }
    }

    public void onEventMainThread(ClassroomHolder holder) {
        classRoomInfo = holder.info;
        seriesList = holder.series;
        // A null info is treated as a failed load: the header is hidden and the loading view
        // switches to its no-data state. loadContentContainer stays visible so the loading view
        // can still take retry taps.
        if (classRoomInfo != null) {
            contentContainer.setVisibility(View.VISIBLE);
            showContentFragment();
            initBottomView();
        } else {
            // 内容加载失败
            loadHeadContainer.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }
}

/*
 * Shows ovulation test-paper photos one page per menstrual cycle, with a title bar for moving
 * between cycles and a button to shoot a new paper. onCreate binds views, wires listeners and
 * calls loadData, which shows a spinner and asks the injected controller to fetch. The rest
 * arrives through the onEventMainThread handlers. A MenstrualListEvent rebuilds the cycle list and
 * titles and asks the controller to publish pages, and an OvulateResultEvent of type 1 builds the
 * adapter and shows the pager. The static currentPager is shared with the arrow listeners and kept
 * in step by page selection.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.event.MenstrualTimeEvent;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.NoScrollViewPager;
import com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.inject.Inject;

public class OvulatePaperActivity extends PregnancyActivity {
    /**
     * Header modes passed to changeHeadState; only NORMAL shows the camera button and allows
     * swiping.
     */
    public static final int DELETE_STATE_NORMAL = 0;
    public static final int DELETE_STATE_SELECTED = 1;
    public static final int DELETE_STATE_NO_SELECTED = 2;
    /**
     * Static so the arrow listener classes can read and change it; being static, it also outlives
     * a single activity instance.
     */
    public static int currentPager = 0;
    /**
     * Starts at -1 so the first changeHeadState(DELETE_STATE_NORMAL) call is not skipped by its
     * equality check.
     */
    public int pagerState = -1;
    public boolean isHaveShowedGuide;
    public boolean isNeedShowGuide;
    public NoScrollViewPager mViewPager;
    LoadingView loadingView;
    ImageView previousButton;
    ImageView nextButton;
    Button takePictureButton;
    TextView titleView;
    ImageView backButton;
    ImageView helpButton;
    View dateLayout;
    OvulatePaperPagerAdapter adapter;
    /**
     * titles and menstrualTimes share indexes with the pager positions, and pagerDataMap keys each
     * cycle's papers by String.valueOf of its start time.
     */
    List<String> titles = new ArrayList<String>();
    Map<String, List<OvulatePaperDO>> pagerDataMap = new HashMap<String, List<OvulatePaperDO>>();
    List<MenstrualTimeDO> menstrualTimes = new ArrayList<MenstrualTimeDO>();
    int biPosition;
    boolean biRecorded;
    private FrameLayout rootLayout;
    private View guideView;
    private LoaderImageView defaultGuideImage;
    /**
     * targetIndex stays -1 when the launching intent's time extra chose no start page.
     */
    private long targetTime;
    private int targetIndex = -1;


    @Inject
    public OvulatePagerController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager);
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeTrackingEnabled(1);
        }
        // Order matters: changeHeadState in initDateTitleBar uses views found in initViews, and
        // initListeners uses the arrows found in initDateTitleBar.
        initViews();
        initDateTitleBar();
        initListeners();
        loadData();
    }

    private void initViews() {
        mViewPager = (NoScrollViewPager) this.findViewById(R.id.vp_content);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        takePictureButton = (Button) this.findViewById(R.id.takePictureButton);
        rootLayout = (FrameLayout) this.findViewById(R.id.id_root);
    }

    private void initDateTitleBar() {
        titleBarCommon.setCustomTitleBar(R.layout.ovulate_paper_head);
        dateLayout = titleBarCommon.findViewById(R.id.rlDate);
        previousButton = (ImageView) titleBarCommon.findViewById(R.id.previousButton);
        nextButton = (ImageView) titleBarCommon.findViewById(R.id.nextButton);
        titleView = (TextView) titleBarCommon.findViewById(R.id.topTitle);
        backButton = (ImageView) findViewById(R.id.baselayout_iv_left);
        backButton.setOnClickListener(new OvulatePaperActivity$1(this));
        helpButton = (ImageView) findViewById(R.id.help);
        helpButton.setOnClickListener(new OvulatePaperActivity$2(this));
        // The title only responds to taps in debug mode.
        if (CommonConfig.isDebugMode()) {
            titleView.setOnClickListener(new OvulatePaperActivity$3(this));
        }
        changeHeadState(DELETE_STATE_NORMAL);
    }

    public void changeHeadState(int state) {
        // Repeating the current state does nothing, so callers may call this freely.
        if (state == pagerState) {
            return;
        }
        pagerState = state;
        if (pagerState == DELETE_STATE_NORMAL) {
            takePictureButton.setVisibility(View.VISIBLE);
            mViewPager.setSwipeLocked(false);
        } else if (pagerState == DELETE_STATE_SELECTED) {
            mViewPager.setSwipeLocked(true);
            takePictureButton.setVisibility(View.GONE);
        } else {
            // Any state other than NORMAL or SELECTED, including NO_SELECTED, gets the same locked
            // header without the camera button.
            takePictureButton.setVisibility(View.GONE);
            mViewPager.setSwipeLocked(true);
        }
        updateHelpVisibility(pagerState);
    }

    private void updateHelpVisibility(int state) {
        // Help is shown only in the host app and only in the normal state; every other case hides
        // it.
        if (CommonConfig.isHostApp()) {
            if (state == DELETE_STATE_NORMAL) {
                helpButton.setVisibility(View.VISIBLE);
            } else {
                helpButton.setVisibility(View.GONE);
            }
        } else {
            helpButton.setVisibility(View.GONE);
        }
    }

    /**
     * Picks dimmed or active arrow images from the page index and the adapter count. With count 1,
     * both are dimmed. With count 3, page 0 has the left dimmed and the right active, page 1 has
     * both active, and page 2 has the left active and the right dimmed. adapter must already be
     * set.
     */
    public void changeButtonState(int currentPager) {
        int count = adapter.getCount();
        if (currentPager == 0 && count == 1) {
            previousButton.setImageResource(R.drawable.apk_pssz_left2);
            nextButton.setImageResource(R.drawable.apk_pssz_right2);
        } else if (currentPager == 0 && count != 1) {
            previousButton.setImageResource(R.drawable.apk_pssz_left2);
            nextButton.setImageResource(R.drawable.paper_icon_right);
        } else if (currentPager < count - 1) {
            previousButton.setImageResource(R.drawable.paper_icon_left);
            nextButton.setImageResource(R.drawable.paper_icon_right);
        } else {
            previousButton.setImageResource(R.drawable.paper_icon_left);
            nextButton.setImageResource(R.drawable.apk_pssz_right2);
        }
    }

    private void initListeners() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updatePageTitle(position);
                // Looks up the selected cycle's papers by its start time; an empty or missing list
                // gets the light background, otherwise the dark one.
                List<OvulatePaperDO> list = pagerDataMap.get(String.valueOf(menstrualTimes.get(position).getStartTime()));
                if (list == null || list.isEmpty()) {
                    setRootLayoutColor(R.color.white_an);
                } else {
                    setRootLayoutColor(R.color.black_f);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        previousButton.setOnClickListener(new OvulatePaperActivity$5(this));
        nextButton.setOnClickListener(new OvulatePaperActivity$6(this));
        takePictureButton.setOnClickListener(new OvulatePaperActivity$7(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The settings prompt is only built on Android 6.0 and later, where runtime permissions
        // apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int length = permissions.length;
            StringBuilder builder = new StringBuilder();
            String deniedNames = "";
            for (int i = 0; i < length; i++) {
                if ("android.permission.CAMERA".equals(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !deniedNames.contains("")) {
                        if (TextUtils.isEmpty(deniedNames)) {
                            deniedNames = "";
                        } else {
                            deniedNames = "";
                        }
                        builder.append(deniedNames);
                    }
                } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i])
                        || "android.permission.READ_EXTERNAL_STORAGE".equals(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !deniedNames.contains("")) {
                        if (TextUtils.isEmpty(deniedNames)) {
                            deniedNames = "";
                        } else {
                            deniedNames = "";
                        }
                        builder.append(deniedNames);
                    }
                }
            }
            String warningAppName = getResources().getString(R.string.app_name) + "";
            String requestFunction = "";
            String needPermissionDes = builder.toString();
            // No dialog is shown when nothing was collected into the builder.
            if (TextUtils.isEmpty(needPermissionDes)) {
                return;
            }
            String msg = warningAppName + needPermissionDes + requestFunction;
            ConfirmDialog dialog = new ConfirmDialog(this, msg, "\u65b9\u4fbf\u60a8\u6b63\u5e38\u4f7f\u7528\u76f8\u5173\u529f\u80fd");
            // The dialog can only be closed through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonOkText("");
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // OK opens this app's system details page, where the permissions can be
                    // granted by hand.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
        }
    }

    private void loadData() {
        if (CommonConfig.isHostApp()) {
            // Defaults to 4 when the launching intent has no biposition extra; the value is only
            // read in the host app and is later passed to recordBi.
            biPosition = getIntent().getIntExtra("biposition", 4);
        }
        // The pager stays hidden behind the loading view until onDataLoaded runs.
        mViewPager.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.getRequester();
    }

    /**
     * Picks the page to open from the intent's time extra; without the extra or the data,
     * targetIndex keeps its earlier value.
     */
    private void findTargetIndex(List<MenstrualTimeDO> data) {
        Intent intent = getIntent();
        if (!intent.hasExtra("time") || data == null)
            return;
        targetTime = intent.getExtras().getLong("time");
        // A time of 0 selects the last cycle in the list.
        if (targetTime == 0l) {
            targetIndex = data.size() - 1;
        } else {
            targetIndex = data.size() - 1;
            // the page before the first period that starts after the requested time
            for (int i = 0; i < data.size(); i++) {
                // For example, with start times 100, 200 and 300 and a target of 250, index 2 is
                // the first later one, so targetIndex is 1. A target of 50 gives -1, clamped to 0,
                // and a target of 400 finds none and keeps 2.
                if (data.get(i).getStartTime() > targetTime) {
                    targetIndex = i - 1;
                    if (targetIndex <= 0) {
                        targetIndex = 0;
                    }
                    break;
                }
            }
        }
    }

    public void onEventMainThread(OvulatePagerController.MenstrualListEvent event) {
        // An empty or null list is ignored, and the previous cycles stay in place.
        if (event.menstrualTimes == null || event.menstrualTimes.size() == 0) {
            return;
        }
        menstrualTimes.clear();
        titles.clear();
        menstrualTimes.addAll(event.menstrualTimes);
        int listSize = menstrualTimes.size();
        for (int i = 0; i < listSize; i++) {
            // Each title joins the two formatted ends of cycle i's range.
            String[] dates = controller.formatCycleRange(menstrualTimes, i);
            String title = StringUtils.buildString(new Object[]{dates[0], "", dates[1]});
            titles.add(title);
        }
        // Stale papers are dropped and the adapter is told before the controller republishes
        // pages.
        pagerDataMap.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        findTargetIndex(menstrualTimes);
        int index = targetIndex;
        // With no target, the last cycle is opened.
        if (index == -1) {
            index = menstrualTimes.size() - 1;
        }
        controller.publishOvulatePagers(menstrualTimes, index);
        // Shares the first cycle's start time through the static OvulatePagerUtil.cacheTime.
        long startTime = menstrualTimes.get(0).getStartTime();
        OvulatePagerUtil.cacheTime = startTime;
    }

    public void onEventMainThread(MenstrualTimeEvent event) {
        // Kind 0 changes are ignored; any other kind reloads from scratch.
        if (event.kind != 0) {
            loadData();
        }
    }

    public void showGuide(boolean isShow) {
        // The guide views are only looked up in showGuideImage, so they may still be null here.
        if (guideView != null) {
            guideView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (defaultGuideImage != null) {
            defaultGuideImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setRootLayoutColor(int color_id) {
        rootLayout.setBackgroundColor(SkinManager.getInstance().getColor(color_id));
    }

    private void showGuideImage() {
        guideView = findViewById(R.id.id_show_guide);
        defaultGuideImage = (LoaderImageView) findViewById(R.id.id_default_img);
        ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayResource(this, defaultGuideImage, R.drawable.ovulate_tip_img, options, null);
        showGuide(true);
    }

    public void onEventMainThread(final OvulatePagerController.OvulateResultEvent event) {
        // Dispatches on event type: 4 refreshes pages, 1 delivers loaded data, 0 updates existing
        // pages and 2 reports a shot; other types are ignored.
        if (event.type == 4) {
            controller.refreshOvulatePagers(this);
        } else if (event.type == 1) {
            onDataLoaded(event);
        } else if (event.type == 0) {
            LogUtil.e("OvulateDebug", "==== 收到了更新提示 ====");
            controller.updateOvulatePagers(event.pagers);
        } else if (event.type == 2) {
            onShootResult(event);
        }
    }

    private void onDataLoaded(final OvulatePagerController.OvulateResultEvent event) {
        mViewPager.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        pagerDataMap.clear();
        int listSize = 0;
        for (Iterator<Entry<String, List<OvulatePaperDO>>> it = event.pagersByDate.entrySet().iterator(); it.hasNext();
                ) {
            Entry<String, List<OvulatePaperDO>> entry = it.next();
            if (pagerDataMap.containsKey(entry.getKey())) {
                pagerDataMap.get(entry.getKey()).addAll(entry.getValue());
            } else {
                pagerDataMap.put(entry.getKey(), entry.getValue());
            }
            // listSize totals the papers across all cycles and decides whether the guide is
            // needed.
            listSize = listSize + entry.getValue().size();
        }
        isHaveShowedGuide = PregnancyToolsPrefs.getInstance().isOvulateGuideShown();
        // The guide appears only when there are no papers and it has not been marked shown before.
        isNeedShowGuide = (listSize == 0) && !isHaveShowedGuide;
        if (isNeedShowGuide) {
            showGuideImage();
        }

        // A new adapter is built on every load over the shared map and cycle list.
        adapter = new OvulatePaperPagerAdapter(this, pagerDataMap, menstrualTimes, controller);
        mViewPager.setAdapter(adapter);

        currentPager = event.selectedIndex;
        // Page 0 is titled directly because asking a freshly set pager for the page it already
        // shows reports no selection, so onPageSelected would not update the title.
        if (currentPager == 0) {
            updatePageTitle(currentPager);
        } else {
            mViewPager.setCurrentItem(currentPager);
        }
        dateLayout.setVisibility(View.VISIBLE);
    }

    private void onShootResult(OvulatePagerController.OvulateResultEvent event) {
        // The first shot result marks the guide as shown in preferences and hides it, so it does
        // not come back.
        if (!isHaveShowedGuide) {
            PregnancyToolsPrefs.getInstance().setOvulateGuideShown();
            showGuide(false);
            isHaveShowedGuide = true;
            isNeedShowGuide = false;
        }
        int index = -1;
        try {
            // The event's text carries the target page index; when it cannot be parsed, index
            // stays -1.
            index = Integer.valueOf(event.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new paper is inserted into the adapter and its page selected; anything else
        // republishes every cycle through the controller.
        if (event.isNewPager && event.pager != null) {
            adapter.updatePaper(event.pager, index);
            mViewPager.setCurrentItem(index);
        } else {
            pagerDataMap.clear();
            controller.publishOvulatePagers(menstrualTimes, index);
        }
        // The statistics below only run in the host app.
        if (!CommonConfig.isHostApp())
            return;

        if (event.pager != null) {
            // recordBi runs once per activity instance, while the statistical report runs for
            // every shot that carries a paper.
            if (!biRecorded) {
                biRecorded = true;
                ToolToCalendarStub stub = ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class);
                stub.recordBi(AppContext.getContext(), stub.getBiRrecordItemIDPaper(), biPosition, stub
                        .getBiRecordActionUse());
            }
            OblatiaStatisticalManager.reportEvent(
                    DateUtils2.formatDate(event.pager.getShootTime()),
                    "排卵试纸小工具",
                    "1",
                    "");
        }

    }

    private void updatePageTitle(int currentPager) {
        // Updates the static index as well, keeping the arrow listeners in step with swipes; the
        // bounds check skips the title when titles is shorter.
        OvulatePaperActivity.currentPager = currentPager;
        if (OvulatePaperActivity.currentPager < titles.size()) {
            titleView.setText(titles.get(OvulatePaperActivity.currentPager));
        }
        changeButtonState(OvulatePaperActivity.currentPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity the controller was given.
        controller.setActivity(null);
        // If OvulatePagerUtil still holds papers, the calendar stub is asked to show its reminder
        // popup; the papers are cleared either way.
        if (!OvulatePagerUtil.getInstance().isPapersEmpty()) {
            LogUtil.e("", "==== 有添加数据需要弹炮 ====");
            ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).showOvulatePagerReminderPop();
        }
        OvulatePagerUtil.getInstance().clearPapers();
    }
}

/*
 * Shows pregnancy tasks one per page in a ViewPager, opening on the task whose id came in the
 * intent. onCreate styles the title bar, reads the task id and list from the intent, finds the
 * views, attaches the listeners and calls loadTasks. currentIndex is the shared state:
 * locateTaskIndex and onPageSelected write it, and the prev, next and finish listeners read it. An
 * empty or missing list shows a no-data or no-network status on the loading view, and tapping that
 * view runs loadTasks again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.PregnancyTaskDO;
import com.oblatia.pregnancy.plugin.controller.PregnancyTaskController;
import com.oblatia.pregnancy.plugin.ui.tools.FinishTaskDialog;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 孕期任务页面
 */
public class PregnancyTaskActivity extends PregnancyActivity {

    /**
     * A long id. If it is absent or 0, locateTaskIndex keeps the starting page.
     */
    public static final String EXTRA_TASK_ID = "taskId";

    /**
     * Read as a Serializable and cast to ArrayList without checking element types.
     */
    public static final String EXTRA_TASK_LIST = "taskList";// 任务列表

    ViewPager viewPager;
    Button okButton;
    LoadingView loadingView;
    @Inject
    PregnancyTaskController controller;
    LinearLayout mainLayout;
    View leftView, rightView;

    PregnancyTaskAdapter adapter;

    long taskId;
    ArrayList<PregnancyTaskDO> taskList = null;
    /**
     * Always the position of the selected page once the pager has an adapter.
     */
    int currentIndex = 0;

    /**
     * Set when loadTasks jumps to a page other than 0, so the onPageSelected that jump fires logs
     * no event. That callback then clears the flag.
     */
    private boolean skipStatistics = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pregancy_task);
        titleBarCommon.setTitle("");
        titleBarCommon.getTitleView().setTextColor(getResources().getColor(R.color.white_a));
        // The status bar and the title bar both use this skin color.
        int statusBgColor = SkinManager.getInstance().getColor(R.color.red_b);
        StatusBarManager.getInstance().setStatusBarColor(this, statusBgColor, statusBgColor);
        titleBarCommon.getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.nav_btn_back));
        titleBarCommon.getTitleBar().setBackgroundColor(statusBgColor);
        titleBarCommon.getRightButton().setVisibility(View.GONE);

        // readIntent must come before loadTasks, which reads taskList and taskId. initViews must
        // come before bindListeners, which attaches listeners to the views it finds.
        readIntent(getIntent());
        initViews();
        bindListeners();
        loadTasks();
    }

    private void readIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_TASK_ID)) {
            taskId = intent.getLongExtra(EXTRA_TASK_ID, 0);
        }
        if (intent.hasExtra(EXTRA_TASK_LIST)) {
            taskList = (ArrayList) intent.getSerializableExtra(EXTRA_TASK_LIST);
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        okButton = (Button) findViewById(R.id.btnOk);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        leftView = findViewById(R.id.vLeft);
        rightView = findViewById(R.id.vRight);


        // A 15dp gap is converted to pixels. The offscreen limit keeps up to 3 pages on each side
        // attached.
        viewPager.setPageMargin(DensityUtil.dp2px(this, 15.0F));
        viewPager.setOffscreenPageLimit(3);
    }

    private void bindListeners() {
        // Each listener keeps this activity and reads currentIndex, viewPager or adapter when
        // clicked.
        leftView.setOnClickListener(new PregnancyTaskActivity$1(this));
        rightView.setOnClickListener(new PregnancyTaskActivity$2(this));
        okButton.setOnClickListener(new PregnancyTaskActivity$3(this));
        loadingView.setOnClickListener(new PregnancyTaskActivity$4(this));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                // taskList is non-null and non-empty here, because the pager only gets an adapter
                // when loadTasks finds tasks.
                changeBtnState(taskList.get(currentIndex).getIs_finish());
                if (skipStatistics) {
                    skipStatistics = false;
                } else {
                    EventTracker.onEvent(PregnancyTaskActivity.this, "");
                }
            }
        });
    }

    /**
     * 任务完成
     */
    final void finishCurrentTask() {
        // Sets the flag on the task object held in taskList, so the controller receives the list
        // with that task already finished, along with its id.
        PregnancyTaskDO ptdo = taskList.get(currentIndex);
        ptdo.setIs_finish(1);
        controller.postTaskStateAndNotify(taskList, ptdo.getId());
        // State 1 disables the OK button for this page.
        changeBtnState(ptdo.getIs_finish());
        new FinishTaskDialog(PregnancyTaskActivity.this, new FinishTaskDialog.FinishListener() {

            @Override
            public void onFinish() {
            }
        });
        EventTracker.onEvent(this, "");
    }

    /**
     * 加载数据
     */
    final void loadTasks() {
        // 加载中
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // The main layout stays hidden until tasks are bound; on the empty path it remains hidden.
        mainLayout.setVisibility(View.GONE);

        if (taskList != null && taskList.size() > 0) {
            // The index must be fixed before the button state and the starting page are set from
            // it.
            locateTaskIndex();
            changeBtnState(taskList.get(currentIndex).getIs_finish());
            // The adapter inflates one view per task at once.
            adapter = new PregnancyTaskAdapter(this, taskList);
            viewPager.setAdapter(adapter);
            if (currentIndex != 0) {
                skipStatistics = true;
            }
            // Jumping from page 0 to a later page fires onPageSelected, which clears
            // skipStatistics. For index 0 there is no change, so the flag is not set.
            viewPager.setCurrentItem(currentIndex);
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            // 有网络时显示无数据，否则显示无网络
            if (NetworkUtils.isNetworkConnected(PregnancyTaskActivity.this)) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
    }

    /**
     * 确定当前任务是第几条
     */
    private void locateTaskIndex() {
        // With 0 meaning no requested task, currentIndex keeps its value, which is 0 on the first
        // load.
        if (taskId == 0) {
            return;
        }
        // The loop has no break, so with duplicate ids the last match wins. With no match,
        // currentIndex is unchanged.
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getId() == taskId) {
                currentIndex = i;
            }
        }
    }

    /**
     * 1 means finished: the button shows the finished text and is disabled. Any other value shows
     * the unfinished text and enables it.
     */
    public void changeBtnState(int state) {
        if (state == 1) {
            okButton.setText(R.string.pregnancy_task_btn_finish);
            okButton.setEnabled(false);
        } else {
            okButton.setText(R.string.pregnancy_task_btn_unfinish);
            okButton.setEnabled(true);
        }
    }

}

/*
 * Shows one ovulation test strip, lets the user adjust its LH degree and shooting time, and saves
 * it. onCreate reads the strip from the intent, cuts its time to the minute and shows its image. A
 * new strip is uploaded and its remote URL is sent for LH analysis on a background task; an
 * existing strip with no degree is analysed from its remote URL. Saving branches through
 * confirmation dialogs on time conflicts and cycle changes, then writes through the manager, the
 * OvulatePagerUtil cache and the calendar stub, posts an OvulateResultEvent and finishes. The
 * paper, conflictPaper, cover and position fields carry state between these dialog callbacks.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.LoadingProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelData;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelValueListener;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.event.AdvertDisplayEvent;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.plugin.widget.OvulateResultView;
import com.oblatia.pregnancy.plugin.widget.OvulateResultWheelDialog;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.ui.WovenClick;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

/**
 * 排卵试纸结果页面
 */
public class OvulatePagerResultActivity extends PregnancyActivity implements View.OnClickListener {

    /**
     * 当前的试纸记录
     */
    private OvulatePaperDO paper;

    /**
     * 临时试纸实体
     */
    private OvulatePaperDO tempPaper = new OvulatePaperDO();

    /**
     * 控件
     */
    private TextView testTimeView;//结果时间
    private OvulateResultView resultView;//滑动选择LH结果
    private TextView noResultView;//没有结果的提示标签
    private LoaderImageView resultImageView;//试纸图片

    /**
     * Created on first use by showProgressDialog and shared by the upload step and the analysis
     * step.
     */
    private LoadingProgressDialog progressDialog;
    /**
     * Limits the slider scroll in onResume to the first resume, so returning to the page does not
     * reset a degree the user has dragged.
     */
    private boolean firstResume = true;

    /**
     * On save this is compared with the text of testTimeView; any difference means the user picked
     * a new time in the wheel dialog.
     */
    private String displayedTime;//初始显示的时间
    private String position;//在试纸哪个位置标记
    /**
     * Captured before setupResultPage raises the degree to at least 3, so a strip stored with
     * degree 0 counts as changed on save even if the slider is untouched.
     */
    private int originalDegree;//原始的Degree值

    /**
     * Starts from the isCover extra, but onClickBody resets it to false and recomputes it from the
     * database lookup on every save.
     */
    private boolean cover;//保存的记录是否发生了覆盖
    private boolean isNew;//是否是新增的记录
    private boolean isFromShoot;//是否是从拍照过来的
    @Inject
    public OvulatePagerController controller;//当前的逻辑控制器
    private DecimalFormat decimalFormat;

    /**
     * Used to display and to read back the time shown in testTimeView.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Same pattern with a fixed locale; this is the format used to parse the shown time back into
     * a Date when saving.
     */
    private SimpleDateFormat dateTimeFormatCN = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Record already stored at the same minute for this user; set by the lookups in onClickBody
     * and checkOverwrite.
     */
    private OvulatePaperDO conflictPaper;//冲突的那条记录

    /**
     * Packs the strip and its flags into the intent under the keys that readIntentExtras reads
     * back; the strip travels as a Serializable extra.
     */
    public static void newInstance(Activity activity, OvulatePaperDO paper, boolean isCover, String position, boolean isNew, boolean isFromShoot) {
        Intent intent = new Intent(activity, OvulatePagerResultActivity.class);
        intent.putExtra("isCover", isCover);
        intent.putExtra("position", position);
        intent.putExtra("isNew", isNew);
        intent.putExtra("ovulate", paper);
        intent.putExtra("isFromShoot", isFromShoot);
        activity.startActivity(intent);
    }

    /**
     * Created lazily with pattern "##0.00", which rounds the LH value to two decimals, e.g. 1.236
     * becomes "1.24".
     */
    public DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("##0.00");
        }
        return decimalFormat;
    }

    /**
     * Called on the UI thread, from setupResultPage and uploadLocalImage, before the upload or
     * analysis begins.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = (LoadingProgressDialog) ProgressDialogFactory.create(this);
        }
        progressDialog.show();
    }

    /**
     * Posts to the UI thread because analyzeRemoteImage calls this from its worker task; after
     * closing the dialog it also refreshes the no-result label, since lh has just been set.
     */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                updateNoResultVisibility();
            }
        });
    }

    /**
     * 确定没有结果是否显示
     */
    private void updateNoResultVisibility() {
        // lh keeps the raw analysis value, which is -1 when analysis fails, so any result below 3
        // shows the no-result label; e.g. lh -1 shows it and lh 5 hides it.
        if (paper.getLh() < 3) {
            noResultView.setVisibility(View.VISIBLE);

            // pv统计
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", noResultView.getText().toString());
            // Tracks a page view carrying the label text each time the label is made visible.
            QuavolixBiAgent.trackEvent(noResultView, QuavolixBiConfig.builder()
                    .activity(this)
                    .pageName("record_ovulate_result_0")
                    .extraData(map)
                    .listener(null)
                    .build());
        } else {
            noResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before setupResultPage, because the setup writes into testTimeView
        // and resultImageView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_paper_result);
        initViews();
        setupResultPage();
        EventTracker.trackEvent(getApplicationContext(), "");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeTrackingEnabled(1);
        }
        titleBarCommon.setTitle("");
        resultView = (OvulateResultView) findViewById(R.id.id_result_view);
        // Dragging the slider writes the chosen column straight into paper's degree; on save, a
        // difference from originalDegree triggers the save path.
        resultView.setOnPositionChangedListener(new OvulateResultView.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int result) {
                // 手动选择结果
                LogUtil.e("OvulateResult", "==== 最后选择的结果是 === " + result);
                if (paper != null) {
                    paper.setDegree(result);
                }
                EventTracker.trackEvent(getApplicationContext(), "");
            }
        });
        testTimeView = (TextView) findViewById(R.id.tv_test_time);
        noResultView = (TextView) findViewById(R.id.id_no_result_tv);
        resultImageView = (LoaderImageView) findViewById(R.id.img_result);
        findViewById(R.id.id_selected_layout).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * 读取传入的参数
     */
    private void readIntentExtras() {
        // paper is null if the caller put no strip into the intent.
        paper = (OvulatePaperDO) getIntent().getSerializableExtra("ovulate");
        cover = getIntent().getBooleanExtra("isCover", false);
        isNew = getIntent().getBooleanExtra("isNew", false);
        isFromShoot = getIntent().getBooleanExtra("isFromShoot", false);
        position = getIntent().getStringExtra("position");
        LogUtil.e("OvulateResult", "=== isCover = " + cover);
        LogUtil.e("OvulateResult", "=== isNew = " + isNew);
    }

    /**
     * Reads the extras, clamps the degree, shows the image and time, then starts an upload or
     * analysis if one is needed.
     */
    private void setupResultPage() {
        readIntentExtras();
        boolean needRequest = false;
        if (paper != null) {
            // A degree of zero or less means the strip has no result yet; the flag is acted on
            // only for existing strips, since new ones are always analysed after upload.
            if (paper.getDegree() <= 0) {
                needRequest = true;
            }
            // For example, a stored degree of 0 leaves originalDegree at 0, and 3 is shown on the
            // slider.
            originalDegree = paper.getDegree();
            if (paper.getDegree() < 3) {
                paper.setDegree(3);
            }
            // 去除秒和毫秒
            truncateSeconds();
            // tempPaper keeps this truncated time as the time the strip had when the page opened;
            // later edits change only paper.
            tempPaper.setShootTime(paper.getShootTime());
            // A new strip shows its local file and an existing one its remote URL, falling back to
            // the local path when no remote URL is stored.
            String displayImagePath = isNew ? paper.getLocalImageUrl() : paper.getRemoteIamgeUrl();
            if (TextUtils.isEmpty(displayImagePath)) {
                displayImagePath = paper.getLocalImageUrl();
            }
            // 显示试纸
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.FIT_XY;
            // Paths with this prefix are not fetched; a bundled drawable chosen from the remote
            // URL by OvulatePagerRecycleAdapter is shown instead.
            if (displayImagePath.startsWith("http://images.example/local")) {
                int drawableId = OvulatePagerRecycleAdapter.getResultDrawable(paper.getRemoteIamgeUrl());
                ImageLoader.getInstance().displayResource(this, resultImageView, drawableId, options, null);
            } else {
                ImageLoader.getInstance().display(this, resultImageView, displayImagePath, options, null);
            }
            // 显示拍摄时间
            displayedTime = dateTimeFormat.format(new Date(paper.getShootTime()));
            testTimeView.setText(displayedTime);
        }
        // A new strip goes to upload only when the network is up; offline, it is marked ready at
        // its current degree and the user is told to pick the result by hand.
        if (isNew) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                uploadLocalImage();
            } else {
                markResultReady();
                updateNoResultVisibility();
                ToastUtils.showToast(this, "网络连接异常，可手动选择结果");
            }
        } else {
            if (needRequest) {
                // Existing strips are re-analysed only when their remote URL is non-empty and
                // lacks the local prefix; otherwise the page shows the stored degree.
                if (!TextUtils.isEmpty(paper.getRemoteIamgeUrl()) && !paper.getRemoteIamgeUrl().startsWith("http://images.example/local")) {
                    showProgressDialog();
                    analyzeRemoteImage(paper.getRemoteIamgeUrl());
                }
            }
        }
    }

    /**
     * 去除时间的秒
     */
    private void truncateSeconds() {
        // Zeroes the seconds and milliseconds, e.g. 10:15:42.500 becomes 10:15:00.000, keeping the
        // stored time in step with the minute-precision text the picker produces and save parses.
        if (paper != null) {
            long shootTime = paper.getShootTime();
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTimeInMillis(shootTime);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            paper.setShootTime(calendar.getTimeInMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored degree, at least 3 after setup, is scrolled into view 100 ms later through
        // the view's message queue.
        if (firstResume && paper != null) {
            firstResume = false;
            int result = paper.getDegree();
            showResultDelayed(result, 100);
        }
    }

    /**
     * 延迟显示结果
     */
    private void showResultDelayed(final int result, int delayed) {
        // 延迟显示结果
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resultView.scrollToColumn(result);
            }
        }, delayed);
    }

    /**
     * 获取提示信息
     *
     * @param shootTime 拍摄时间
     * @return [2] 为期数
     */
    private String[] getTimeParts(long shootTime) {
        // Delegates to the controller; callers use entries 0 and 1 in dialog text and compare
        // entry 2 as the cycle position.
        return controller.getCycleInfo(shootTime);
    }

    /**
     * 确定直接覆盖
     */
    private void confirmReplaceExisting() {
        //获取提示信息
        String[] cycleInfo = getTimeParts(paper.getShootTime());
        // The cycle of the strip's time replaces position, so the posted event names that cycle.
        position = cycleInfo[2];
        String desc = StringUtils.concat("您要添加的试纸已经存在于“", cycleInfo[0], "", cycleInfo[1], "");
        ConfirmDialog dialog = new ConfirmDialog(OvulatePagerResultActivity.this, "", desc);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // The existing record takes over this strip's image URLs, is flagged for upload
                // with state 3 and is written to the database, the cache and the calendar stub;
                // its degree was already copied over in onClickBody.
                try {
                    if (conflictPaper != null) {
                        conflictPaper.setIsUpload(false);
                        conflictPaper.setNeedUploadState(3);
                        conflictPaper.setRemoteIamgeUrl(paper.getRemoteIamgeUrl());
                        conflictPaper.setLocalImageUrl(paper.getLocalImageUrl());
                        controller.ovulatePagerManager.get().updatePaperFields(conflictPaper);
                        OvulatePagerUtil.getInstance().updatePaper(conflictPaper);
                        OvulatePagerUtil.getInstance().applyPaperChange(1, conflictPaper);
                        ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setChangePaperTime(conflictPaper.getShootTime());
                    }
                    // postPaperEvent sends the updated existing record here, because isNew and
                    // cover are both true; any exception in these steps is caught so finish still
                    // runs.
                    postPaperEvent();
                } catch (Exception e) {
                }
                finish();
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }

    /**
     * 检查添加的记录是否属于当前期
     */
    private void checkDateConflict() {
        //获取提示信息
        String[] cycleInfo = getTimeParts(paper.getShootTime());
        position = cycleInfo[2];
        // A strip in the cycle recorded in OvulatePaperActivity.currentPager is saved at once; a
        // strip in another cycle needs the user to confirm, and cancel saves nothing.
        if (position.equals(String.valueOf(OvulatePaperActivity.currentPager))) {
            saveAndExit();
        } else {
            String desc = StringUtils.concat("您添加的试纸属于“", cycleInfo[0], "", cycleInfo[1], "");
            ConfirmDialog dialog = new ConfirmDialog(OvulatePagerResultActivity.this, "", desc);
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    saveAndExit();
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.show();
        }
    }

    /**
     * 保存和退出
     */
    private void saveAndExit() {
        // Inserts the new strip, adds it to the cache, then reports the change with tempPaper,
        // which still holds the time the page opened with rather than any edited time.
        controller.ovulatePagerManager.get().savePaper(paper);
        OvulatePagerUtil.getInstance().addPaper(paper);
        OvulatePagerUtil.getInstance().applyPaperChange(1, tempPaper);
        postPaperEvent();
        ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setChangePaperTime(paper.getShootTime());
        finish();
    }

    /**
     * 确定时间已经被更改
     */
    private void confirmTimeChange() {
        // The first lookup uses the originally shown time and the second uses paper's time, which
        // onClickBody may already have updated; position becomes the cycle of paper's time.
        try {
            String[] newCycleInfo = getTimeParts(dateTimeFormatCN.parse(displayedTime).getTime());
            String[] oldCycleInfo = getTimeParts(paper.getShootTime());
            position = oldCycleInfo[2];
            // Both times in the same cycle go straight to the overwrite check; otherwise the
            // dialog names the cycle of paper's time and needs confirmation first.
            if (newCycleInfo[2].equals(position)) {
                checkOverwrite();
            } else {
                String desc = StringUtils.concat("您更改了该时间后试纸将被移动到“", oldCycleInfo[0], "", oldCycleInfo[1], "");
                ConfirmDialog dialog = new ConfirmDialog(this, "", desc);
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        checkOverwrite();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                dialog.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否发生了覆盖
     */
    private void checkOverwrite() {
        // Looks for another record only when the time text was edited; for a degree-only edit
        // cover stays false from the reset in onClickBody, so the strip is saved directly.
        if (!displayedTime.equals(testTimeView.getText().toString())) {
            conflictPaper = controller.ovulatePagerManager.get().getPaperAt(paper.getShootTime(), controller.getUserId());
            cover = conflictPaper != null;
        }
        if (cover) {
            String desc = StringUtils.concat("修改后的时间已经有试纸，您确定要覆盖？");
            ConfirmDialog dialog = new ConfirmDialog(OvulatePagerResultActivity.this, "", desc);
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onOk() {
                    // The record at the target time is taken out first, then the current strip is
                    // saved at that time.
                    moveConflictPaper();
                    saveCurrentPaper();
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        } else {
            saveCurrentPaper();
        }
    }

    /**
     * 移除冲突的那条记录
     */
    private void moveConflictPaper() {
        // The conflicting record is not deleted here: it is flagged with upload state 2, written
        // back, dropped from the cache and reported as change 2.
        if (conflictPaper != null) {
            conflictPaper.setIsUpload(false);
            conflictPaper.setNeedUploadState(2);
            controller.ovulatePagerManager.get().updatePaperFields(conflictPaper);
            OvulatePagerUtil.getInstance().removePaper(conflictPaper);
            OvulatePagerUtil.getInstance().applyPaperChange(2, tempPaper);
        }
    }

    /**
     * 保存当前的paper
     */
    private void saveCurrentPaper() {
        // Flags the strip for upload with state 1 and writes it to the database and cache.
        paper.setIsUpload(false);
        paper.setNeedUploadState(1);
        controller.ovulatePagerManager.get().updatePaperFields(paper);
        OvulatePagerUtil.getInstance().updatePaper(paper);
        // tempPaper now holds the page-open time as shoot time and the new time as temp time, so
        // change 3 carries both the old and the new time.
        tempPaper.setTempTime(paper.getShootTime());
        OvulatePagerUtil.getInstance().applyPaperChange(3, tempPaper);
        ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setChangePaperTime(paper.getShootTime());
        postPaperEvent();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Click handling is passed to WovenClick with a closure factory; handleClick forwards to
        // onClickBody, which holds the actual logic.
        WovenClick.run(this, v, ResultActivityClosure::new);
    }

    static void handleClick(OvulatePagerResultActivity activity, View v, JoinPoint joinPoint) {
        activity.onClickBody(v);
    }

    private void onClickBody(View v) {
        int i = v.getId();
        if (i == R.id.id_selected_layout) {
            showTimePicker();
            // 选择时间统计
            EventTracker.trackEvent(getApplicationContext(), "");
        } else if (i == R.id.btn_save) {
            try {
                // Reset on every save so the branch below depends only on the fresh lookup, not on
                // the isCover extra or an earlier tap.
                cover = false;
                if (isNew) {
                    // For a new strip, an edited time in the text view replaces the shoot time
                    // before the duplicate lookup.
                    if (!displayedTime.equals(testTimeView.getText().toString())) {
                        Date date = parseDisplayedTime();
                        paper.setShootTime(date.getTime());
                    }
                    // A record at the same minute for this user means the new strip would replace
                    // it.
                    conflictPaper = controller.ovulatePagerManager.get().getPaperAt(paper.getShootTime(), controller.getUserId());
                    cover = conflictPaper != null;
                    LogUtil.e("OvulateResult", "==== 是否是同一个时间 ==== " + cover);
                    if (cover) {
                        if (conflictPaper != null && paper != null) {
                            // Copies the chosen degree so the replaced record keeps the user's
                            // result.
                            conflictPaper.setDegree(paper.getDegree());
                        }
                        // 直接提示存在
                        confirmReplaceExisting();
                    } else {
                        // 已经拍照过来的检测日期
                        checkDateConflict();
                    }
                } else {
                    // An existing strip enters the save path only if its time or degree changed;
                    // e.g. time unchanged and degree 5 kept as 5 just closes the page.
                    boolean timechanged = false;
                    if (!displayedTime.equals(testTimeView.getText().toString())) {
                        timechanged = true;
                        Date date = parseDisplayedTime();
                        paper.setShootTime(date.getTime());
                        LogUtil.e("", "==== 时间发生了改变需要改变数据库 === " + dateTimeFormat.format(date));
                    }
                    if (timechanged || originalDegree != paper.getDegree()) {
                        confirmTimeChange();
                        LogUtil.e("OvulateResult", "==== 当前的LH或者时间发生改变了 ====");
                    } else {
                        finish();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 保存统计
            EventLogger.getInstance().recordEvent(getApplicationContext(), "", -323, isNew ? "" : "");
        }
    }

    /**
     * 解析时间
     */
    private Date parseDisplayedTime() throws ParseException {
        // Reads the text with the fixed-locale format, the same pattern that displayed it.
        String displayedTimestr = testTimeView.getText().toString();
        return dateTimeFormatCN.parse(displayedTimestr);
    }

    /**
     * 发出更改事件
     */
    private void postPaperEvent() {
        // For a new strip that replaced an existing record, the event carries that record; in
        // every other case it carries paper.
        OvulatePaperDO resultPaper;
        if (isNew && cover && (conflictPaper != null)) {
            resultPaper = conflictPaper;
        } else {
            resultPaper = paper;
        }
        // The event is built with type 2 and the current position, and its selected flag is true
        // only for new strips.
        OvulatePagerController.OvulateResultEvent event = new OvulatePagerController.OvulateResultEvent(2, resultPaper, false, position);
        event.selected = isNew;
        EventBus.getDefault().post(event);
    }

    /**
     * 标记结果已经准备完成，并且弹出教程提示
     */
    private void markResultReady() {
        // Only new strips get upload state 0; existing strips keep their flags.
        if (isNew) {
            paper.setIsUpload(false);
            paper.setNeedUploadState(0);
        }
        // The AdvertDisplayEvent is posted only when the preferences report this is not the first
        // strip recorded.
        if (!PregnancyToolsPrefs.getInstance().isFirstRecordPaper()) {
            EventBus.getDefault().post(new AdvertDisplayEvent(1));
        }
    }

    /**
     * 上传当前的试纸
     */
    private void uploadLocalImage() {
        // Exits early without a strip; otherwise shows the progress dialog before starting the
        // upload.
        if (paper == null) {
            return;
        }
        String bitmapPath = paper.getLocalImageUrl();
        long shootTime = paper.getShootTime();
        showProgressDialog();
        uploadPicture(bitmapPath, shootTime);
    }

    /**
     * 上传图片失败
     */
    private void onUploadFailed() {
        // 失败时设置为默认结果
        paper.setDegree(3);
        // The default degree of 3 is kept, and dismissing the dialog also refreshes the no-result
        // label from the unchanged lh.
        markResultReady();
        dismissProgressDialog();
    }

    private void uploadPicture(String imageUrl, final long shootTime) {
        List<UnUploadPicModel> unUploadPicModels = new ArrayList<UnUploadPicModel>();
        UnUploadPicModel unUploadPicModel = new UnUploadPicModel();
        Random random = new Random(1000);
        long userId = UserManager.getInstance().getUserId(AppContext.getContext());
        LogUtil.e("OvulateResult", "==== UserId = " + userId);
        // The file name joins "bitmap_", the current millis, the shoot time, the user id, a number
        // below 1000 and ".jpg", with no separators.
        final String uploadFileName = StringUtils.concat("bitmap_", System.currentTimeMillis(), shootTime, userId, random.nextInt(1000), ".jpg");
        unUploadPicModel.setStrFileName(uploadFileName);
        unUploadPicModel.setStrFilePathName(imageUrl);
        unUploadPicModels.add(unUploadPicModel);

        // 上传图片
        UploadParams params = UploadParams.newBuilder().setForceUpload(true).setShowProgress(true).setUploaderType(ImageupLoaderType.QINIU.value()).build();
        ImageUploader.getInstance().uploadFiles(unUploadPicModels, params, new SimpleUploadCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("OvulateResult", "==== 图片上传成功的s = " + s);
                // The remote URL is built from the fixed prefix and the uploaded file name; the
                // success argument is only logged.
                String resultImageUrl = StringUtils.concat("http://images.example/", uploadFileName);
                analyzeRemoteImage(resultImageUrl);
                if (isNew) {
                    EventLogger.getInstance().recordEvent(getApplicationContext(), "", -323, isFromShoot ? "" : "");
                }
            }

            @Override
            public void onFailure(String s, String s1, String s2) {
                onUploadFailed();
            }

            @Override
            public void onProgress(String s, int i) {

            }
        });
    }

    private void analyzeRemoteImage(final String imageUrl) {
        // Runs on a TaskManager worker; requestLhValue blocks on the network, and the UI work
        // after it goes through runOnUiThread and View.postDelayed.
        TaskManager.getInstance().execute("analyze_ovulate", new HttpTaskBase() {
            @Override
            public void run() {
                LogUtil.e("OvulateResult", "===== resultImageUrl  : " + imageUrl);
                int result = requestLhValue(getHttpHelper(), imageUrl);
                // lh keeps the raw value and degree gets the value raised to at least 3; e.g. a
                // failed analysis gives lh -1, degree 3 and the no-result label.
                paper.setLh(result);
                if (result < 3) {
                    result = 3;
                }
                paper.setRemoteIamgeUrl(imageUrl);
                paper.setDegree(result);
                markResultReady();
                dismissProgressDialog();
                showResultDelayed(result, 100);
            }
        });
    }

    /**
     * Unwraps the response JSON, then its "data" string as JSON, then its "number" field; returns
     * -1 on an unsuccessful or non-zero response, an empty or "[]" body, empty data, a "-1" number
     * or any exception.
     */
    private int requestLhValue(HttpHelper httpHelper, String resultImageUrl) {
        int result = -1;
        try {
            HttpResult httpResult = controller.ovulatePagerManager.get().requestLhAnalysis(httpHelper, resultImageUrl);
            LogUtil.e("OvulateResult", "=== httpResult === " + httpResult.getResult().toString());
            if (httpResult != null && httpResult.isSuccess() && httpResult.getCode() == 0) {
                String jsonString = httpResult.getResult().toString();
                if (TextUtils.isEmpty(jsonString) || jsonString.startsWith("[]")) {
                    return -1;
                }
                JSONObject jsonObject = new JSONObject(jsonString);
                String data = jsonObject.optString("data");
                if (TextUtils.isEmpty(data)) {
                    return -1;
                }
                JSONObject jsonObject2 = new JSONObject(data);
                String resultLH = jsonObject2.optString("number");

                if ("-1".equals(resultLH)) {
                    return -1;
                }
                double lhValue = Double.parseDouble(resultLH);
                // A number such as "-1.0" also leaves the result at -1; any other value is rounded
                // to two decimals and mapped to a degree, e.g. "1.236" becomes 1.24f before
                // OvulatePagerUtil.toDegree.
                if (lhValue != -1.0) {
                    resultLH = getDecimalFormat().format(lhValue);
                    LogUtil.e("OvulateResult", "=== resultLH === " + resultLH);
                    float resultFloat = Float.parseFloat(resultLH);
                    result = OvulatePagerUtil.toDegree(resultFloat);
                    LogUtil.e("OvulateResult", result + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker() {
        // Builds date, hour and minute wheels that end at the current time: dates run from the day
        // of OvulatePagerUtil.cacheTime through today, and a strip dated today is offered only
        // hours up to the current hour.
        final ThreeWheelData wheelData;
        try {
            wheelData = new ThreeWheelData();
            wheelData.setCyclic(false);
            wheelData.setLinkage(true);
            wheelData.setRoundMode(true);
            Calendar currentTime = Calendar.getInstance();
            final int lastHour = currentTime.get(Calendar.HOUR_OF_DAY);
            final int lastMinute = currentTime.get(Calendar.MINUTE);
            final String lastSdate = dateFormat.format(currentTime.getTime());
            Calendar lastTime = (Calendar) currentTime.clone();
            String timeStr = testTimeView.getText().toString();
            // The shown time is parsed with the display format, which fixes the wheels' starting
            // selection.
            Date date = dateTimeFormat.parse(timeStr);
            lastTime.setTime(date);

            String sdate = dateFormat.format(lastTime.getTime());

            boolean today = false;
            if (OvulatePagerUtil.daysBetween(lastTime, currentTime) == 0) {
                today = true;
            }

            int hour = lastTime.get(Calendar.HOUR_OF_DAY);
            int minute = lastTime.get(Calendar.MINUTE);
            Calendar startDate = (Calendar) Calendar.getInstance().clone();
            // The same Date object is reused as scratch space; lastTime has already taken its
            // value from it.
            date.setTime(OvulatePagerUtil.cacheTime);
            startDate.setTime(date);
            // daysBetween plus one makes both ends inclusive, e.g. a cacheTime three days before
            // today gives four dates.
            String[] dates = new String[OvulatePagerUtil.daysBetween(startDate, currentTime) + 1];
            int dateIndex = 0;
            for (int i = 0; i < dates.length; i++) {
                date.setTime(startDate.getTimeInMillis());
                dates[i] = dateFormat.format(date);
                startDate.add(Calendar.DAY_OF_MONTH, 1);
                // dateIndex points at the strip's day and stays 0 if that day lies outside the
                // range.
                if (sdate.equals(dates[i])) {
                    dateIndex = i;
                }
            }
            wheelData.setLeftData(dates);
            wheelData.setLeftIndex(dateIndex);

            String[] hours;
            if (today) {
                hours = new String[lastHour + 1];
            } else {
                hours = new String[24];
            }
            for (int i = 0; i < hours.length; i++) {
                hours[i] = StringUtils.concat(i, "");
            }
            wheelData.setCenterData(hours);
            // Hour labels are "0" up to the last hour, so an index equals the hour value and the
            // strip's hour can be used directly.
            wheelData.setCenterIndex(hour);

            String[] minutes;
            // With the strip at today's current hour, minutes stop at the current minute, e.g. at
            // 14:05 they run from 00 to 05.
            if (today && hour == lastHour) {
                minutes = new String[lastMinute + 1];
            } else {
                minutes = new String[60];
            }
            for (int i = 0; i < minutes.length; i++) {
                // Minutes 0 to 9 are zero-padded, so 7 shows as "07" and 10 as "10".
                if (i > 9) {
                    minutes[i] = StringUtils.concat(i, "");
                } else {
                    minutes[i] = StringUtils.concat("0", i, "");
                }

            }

            wheelData.setRightData(minutes);
            wheelData.setRightIndex(minute);

            wheelData.setTitle("");
            OvulateResultWheelDialog dialog = new OvulateResultWheelDialog(this, wheelData);
            dialog.setOkListener(new WheelActionListener() {
                @Override
                public void onAction(Integer... params) {
                    int dateIndex = params[0];
                    int hourIndex = params[1];
                    int minuteIndex = params[2];
                    String hourStr = wheelData.getCenterItems()[hourIndex];
                    String minuteStr = wheelData.getRightItems()[minuteIndex];
                    // Hours are padded here to match the display pattern, e.g. hour index 8 with
                    // minute "05" gives "08:05" after the date, so the text can be compared with
                    // displayedTime.
                    String result = wheelData.getLeftItems()[dateIndex] + " " + (hourIndex > 9 ? hourStr : "0" + hourStr) + ":" + minuteStr;
                    LogUtil.e("OvulateResult", "=== result = " + result);
                    // The text view changes only when the picked time differs from the originally
                    // shown time.
                    if (!result.equals(displayedTime)) {
                        testTimeView.setText(result);
                    }
                }
            });
            // As the wheels move, the hour and minute lists are rebuilt: on today's date hours
            // stop at the current hour, and minutes stop at the current minute when that hour is
            // picked; other dates get 24 hours and 60 minutes.
            wheelData.setValueListener(new ThreeWheelValueListener() {
                @Override
                public void onValueChanged(String sdate, String shour, String sminute) {
                    int tempHourIndex = -1;
                    // Finds the new index of the selected hour and minute by label; a label
                    // missing from the current list leaves -1, which configureWheel turns into 0.
                    for (int i = 0; i < wheelData.getCenterItems().length; i++) {
                        if (wheelData.getCenterItems()[i].equals(shour)) {
                            tempHourIndex = i;
                            break;
                        }
                    }
                    int tempMinuteIndex = -1;
                    for (int i = 0; i < wheelData.getRightItems().length; i++) {
                        if (wheelData.getRightItems()[i].equals(sminute)) {
                            tempMinuteIndex = i;
                            break;
                        }
                    }
                    if (sdate.equals(lastSdate)) {
                        int tempMinute;
                        // Comparing an index with an hour works because each hour label's index
                        // equals its value.
                        if (tempHourIndex == lastHour) {
                            tempMinute = lastMinute + 1;
                        } else {
                            tempMinute = 60;
                        }
                        LogUtil.e("OvulateResult", "===== 同一天 && 同一小时 ===== lastMinute = " + lastMinute + "   realMinute = " + tempMinute + "  lastHour = " + lastHour);
                        configureWheel(wheelData, lastHour + 1, tempMinute, tempHourIndex, tempMinuteIndex);
                    } else {
                        configureWheel(wheelData, 24, 60, tempHourIndex, tempMinuteIndex);
                    }
                }
            });
            dialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新设置滚轮
     */
    private void configureWheel(ThreeWheelData wheelData, int hourCount, int minuteCount, int tempHourIndex, int tempMinuteIndex) {
        // A missing selection (-1) falls back to the first item, e.g. minute "30" when only 00 to
        // 05 remain selects 00.
        int realHourIndex = tempHourIndex;
        int realMinuteIndex = tempMinuteIndex;
        if (realHourIndex < 0) {
            realHourIndex = 0;
        }
        if (realMinuteIndex < 0) {
            realMinuteIndex = 0;
        }
        // The hour labels are rebuilt unpadded and the minute labels zero-padded, matching
        // showTimePicker, so the label lookups in the value listener keep working.
        String[] tempHours = new String[hourCount];
        for (int i = 0; i < tempHours.length; i++) {
            tempHours[i] = StringUtils.concat(i, "");
        }
        wheelData.setCenterData(tempHours);
        wheelData.setCenterIndex(realHourIndex);

        String[] tempMinutes = new String[minuteCount];
        for (int i = 0; i < tempMinutes.length; i++) {
            if (i > 9) {
                tempMinutes[i] = StringUtils.concat(i, "");
            } else {
                tempMinutes[i] = StringUtils.concat("0", i, "");
            }
        }
        wheelData.setRightData(tempMinutes);
        wheelData.setRightIndex(realMinuteIndex);
    }
}

/*
 * Handles the ovulation-strip feature: it saves cropped strip photos, groups strips into menstrual
 * cycles, labels each strip against the one before it, and keeps the local store in step with the
 * server. Work is handed to submitLocalTask and submitNetworkTask, and results reach pages as
 * EventBus events rather than return values. All data access goes through the lazily injected
 * OvulatePagerManager, and saveCroppedBitmap also needs the Activity given to setActivity. A sync
 * uploads pending photos first and records each remote URL. It then sends the strip records and,
 * when a callback is asked for, replaces local strips with the server's list.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePagerRemoteDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.data.OvulatePaperReminder;
import com.oblatia.pregnancy.event.OvulatePaperEvent;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.OvulatePagerManager;
import com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper.OvulatePagerResultActivity;
import com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

/**
 * 排卵试纸
 */
public class OvulatePagerController extends PregnancyToolBaseController
{

    /**
     * 当截取完试纸图涸入保存时，保存完数据后所要显示的结果页所属的Activity
     */
    private Activity activity;
    /**
     * Resolved on the first get(), so the manager is only built when a method first touches strip
     * data.
     */
    @Inject
    public Lazy<OvulatePagerManager> ovulatePagerManager;

    /**
     * 设置Activity,当截取完成涸时要用
     *
     * @param activity
     */
    public void setActivity(Activity activity)
    {
        // Held for saveCroppedBitmap, which opens the result page on this Activity's UI thread, so
        // it must be set before a crop is saved.
        this.activity = activity;
    }

    /**
     * Called by the injection adapter's get(), which then fills ovulatePagerManager.
     */
    @Inject
    public OvulatePagerController()
    {

    }

    /**
     * 在本地线程中保存迁移过来的排卵试纸
     *
     * @param papers 从旧数据库加载的排卵试纸
     */
    public void migratePeriodData(final List<OvulatePaperDO> papers)
    {
        // Null or empty input returns before any task is queued, so nothing is written.
        if (papers == null || papers.size() == 0)
        {
            return;
        }
        submitLocalTask("migrate-period-data", new Runnable()
        {
            @Override
            public void run()
            {
                ovulatePagerManager.get().saveOrUpdateAll(papers);

            }
        });

    }

    /**
     * 获取经期数据
     */
    public void getRequester()
    {
        // Builds the cycle list for the page and posts it as a MenstrualListEvent. The event is
        // posted even when getMenstrualRecords returns null, and then it carries null.
        submitNetworkTask("queryMentrualTime", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                List<MenstrualTimeDO> list = getMenstrualRecords();
                if (list != null)
                {
                    if (list.size() > 1)
                    {
                        // publishOvulatePagers and the prepend below rely on this ascending order:
                        // list.get(0) must be the earliest period.
                        Collections.sort(list, new Comparator() // 经期List按开始时间升序
                        {
                            public int compare(Object o1, Object o2)
                            {
                                MenstrualTimeDO mtdo1 = (MenstrualTimeDO) o1;
                                MenstrualTimeDO mtdo2 = (MenstrualTimeDO) o2;
                                return compareByStartTime(mtdo1, mtdo2);
                            }

                            public int compareByStartTime(MenstrualTimeDO mtdo1, MenstrualTimeDO mtdo2)
                            {
                                if (mtdo1.getStartTime() > mtdo2.getStartTime())
                                {
                                    return 1;
                                }
                                else if (mtdo1.getStartTime() < mtdo2.getStartTime())
                                {
                                    return -1;
                                }
                                else
                                {
                                    return 0;
                                }
                            }

                        });
                    }
                    List<OvulatePaperDO> paperDoList = ovulatePagerManager.get().getPapersToUpload(getUserId());
                    if (paperDoList != null && paperDoList.size() > 0)
                    {
                        // Sorted by OvulatePaperDO's own ordering, and index 0 is then taken as
                        // the earliest shot.
                        Collections.sort(paperDoList);
                        // The earliest paper is compared against the earliest period start, so
                        // a paper shot before any recorded period, or with none recorded, gets a
                        // cycle of its own.
                        if (list.isEmpty() || paperDoList.get(0).getShootTime() < list.get(0).getStartTime())
                        {
                            // 最早试纸时间<最早经期开始时间
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(paperDoList.get(0).getShootTime());
                            // Clearing the time of day makes the synthetic period start at
                            // midnight of the strip's day, so a strip shot at 14:30 gives a start
                            // of 00:00 on that day.
                            DateUtils2.clearTimeOfDay(calendar);

                            // 以最早试纸当天作为一次经期的开始
                            MenstrualTimeDO mtd = new MenstrualTimeDO();
                            mtd.setStartTime(calendar.getTimeInMillis());
                            // Inserted at index 0 so the ascending order still holds.
                            list.add(0, mtd);
                        }
                    }
                }
                EventBus.getDefault().post(new MenstrualListEvent(list));
            }
        });
    }

    /**
     * 刷新试纸
     *
     * @param mContext
     */
    public void refreshOvulatePagers(Context mContext)
    {
        // Without a network it skips syncing and posts a TYPE_ERROR event at once.
        if (NetworkUtils.isNetworkAvailable(mContext))
        {
            sync2localAndService(true);
        }
        else
        {
            EventBus.getDefault().post(new OvulateResultEvent(OvulateResultEvent.TYPE_ERROR));
        }
    }

    /**
     * 发布试纸
     *
     * @param menstrualTimes
     * @param selectedByUser
     */
    public void publishOvulatePagers(final List<MenstrualTimeDO> menstrualTimes, final int selectedByUser)
    {
        // Buckets this user's strips into the cycles in menstrualTimes and posts them as a
        // TYPE_LOADED event. Each bucket's key is the cycle's start time in milliseconds, as a
        // string. menstrualTimes must be in ascending start order, the order getRequester posts.
        submitNetworkTask("getOvulatePager", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                List<OvulatePaperDO> pagerDoList = null;
                // In the host app, any sentinel strip that shares its shoot time with a
                // non-sentinel strip is deleted before the strips are read.
                if (CommonConfig.isHostApp())
                {
                    pagerDoList = removeDuplicatePagers();
                }
                else
                {
                    // 其他获取本地排卵试纸数据
                    pagerDoList = ovulatePagerManager.get().getPapersToUpload(getUserId());
                }
                Map<String, List<OvulatePaperDO>> resultMap = new HashMap<String, List<OvulatePaperDO>>();
                // 将本地排卵试纸按开始时间分类
                if (menstrualTimes != null)
                {
                    int size = menstrualTimes.size();
                    int end = size - 1;
                    // selectedIndex starts at the last cycle and ends as the index of the latest
                    // cycle that received a strip.
                    int selectedIndex = end;
                    for (int i = 0; i < size; i++)
                    {
                        MenstrualTimeDO curMtdo = menstrualTimes.get(i);
                        String key = String.valueOf(curMtdo.getStartTime());
                        // With no strips the loop stops at once, leaving resultMap empty and
                        // selectedIndex at the last cycle.
                        if (pagerDoList == null)
                        {
                            break;
                        }
                        // A strip shot before the first cycle's start matches no bucket and is
                        // left out of the event.
                        for (OvulatePaperDO paperDo : pagerDoList)
                        {
                            if (i < end)
                            {
                                // A strip belongs to cycle i when start(i) <= shootTime <
                                // start(i+1). With starts 100 and 200, a strip at 150 goes under
                                // key "100", and a strip at 200 goes to the next cycle.
                                if (curMtdo.getStartTime() > paperDo.getShootTime() || paperDo.getShootTime() >= menstrualTimes.get(i + 1).getStartTime())
                                {
                                    // 开始时间<=试纸时间<结束时间
                                    continue;
                                }

                                if (resultMap.get(key) == null)
                                {
                                    resultMap.put(key, new ArrayList<OvulatePaperDO>());
                                }
                                resultMap.get(key).add(paperDo);
                            }
                            else
                            {
                                // The last cycle has no end: any strip at or after its start lands
                                // there, so with a last start of 200 a strip at 900 goes under
                                // "200".
                                if (curMtdo.getStartTime() > paperDo.getShootTime())
                                {
                                    // 最后一次月经的开始时间>时间
                                    continue;
                                }
                                if (resultMap.get(key) == null)
                                {
                                    resultMap.put(key, new ArrayList<OvulatePaperDO>());
                                }
                                resultMap.get(key).add(paperDo);
                            }
                            // This line is reached only after the strip was added, so it records
                            // the highest cycle index holding a strip.
                            selectedIndex = i;
                        }
                    }
                    // -1 means the user made no choice, so the computed cycle is used. An empty
                    // menstrualTimes with -1 gives index -1.
                    int index = (selectedByUser == -1) ? selectedIndex : selectedByUser;
                    EventBus.getDefault().post(new OvulateResultEvent(OvulateResultEvent.TYPE_LOADED, resultMap, index));
                }
            }
        });
    }

    /**
     * Labels each strip by comparing it with the strip before it in list order, writing result,
     * resultLeft, tempResult and resultType into the objects in place. Each of the three
     * transition kinds is labelled only at its first occurrence. With isHttpExecute set, strips of
     * degree 10 get tempResult 5 when no low-to-strong or strong-to-sub-strong change was marked.
     */
    public static void markResults(final List<OvulatePaperDO> paperDos, boolean isHttpExecute)
    {
        if (paperDos == null || paperDos.isEmpty())
        {
            return;
        }
        boolean lowStrongMark = true; // 弱阳转强阳只标记一个
        boolean strongMinstrongMark = true; // 强阳转次强阳只标记一个
        // hasMark is set only by the two transitions that also set resultType 1, and it decides
        // whether the degree-10 fallback at the end runs.
        boolean hasMark = false;
        boolean first4LowStrong = true;
        List<Integer> degreeTenPosList = null;
        int size = paperDos.size();

        for (int i = 0; i < size; i++)
        {
            // Degree-10 positions are collected during the same pass so the fallback can revisit
            // them.
            if (isHttpExecute && paperDos.get(i).getDegree() == 10)
            {
                if (degreeTenPosList == null)
                {
                    degreeTenPosList = new ArrayList<Integer>();
                }
                degreeTenPosList.add(i);
            }
            // result is cleared for every strip, but tempResult is written only in the branches
            // below. A strip whose reminder matches no branch keeps its earlier tempResult and has
            // an empty result.
            paperDos.get(i).setResult("");
            if (i == 0)
            {
                // The first strip has no predecessor and always gets tempResult 1.
                paperDos.get(i).setTempResult(1);
            }
            else
            {
                OvulatePaperDO preDo = paperDos.get(i - 1);
                OvulatePaperDO curDo = paperDos.get(i);

                // buildReminder classifies the change from preDo to curDo. The branches below are
                // separate ifs, each keyed on reminder.type and its own one-time flag.
                OvulatePaperReminder reminder = OvulatePagerUtil.buildReminder(curDo, preDo);

                // Type 0 is copied at every occurrence, unlike the three kinds below.
                if (reminder.type == 0)
                {
                    curDo.setResultLeft(reminder.resultLeft);
                    curDo.setResult(reminder.result);
                    curDo.setTempResult(1);
                }

                // Only the first low-to-strong change in the list is labelled, with tempResult 3;
                // a later one keeps an empty result.
                if (reminder.type == OvulatePaperReminder.ReminderType.TYPE_LOW_STRONG && lowStrongMark)
                {
                    // 阴转阳
                    curDo.setResultLeft(reminder.resultLeft);
                    curDo.setResult(reminder.result);
                    curDo.setTempResult(3);
                    curDo.setResultType(1);
                    lowStrongMark = false;
                    hasMark = true;
                }
                // The same one-time rule applies to strong-to-sub-strong, labelled with tempResult
                // 2.
                if (reminder.type == OvulatePaperReminder.ReminderType.TYPE_STRONG_MINSTRONG && strongMinstrongMark)
                {
                    curDo.setResultLeft(reminder.resultLeft);
                    curDo.setResult(reminder.result);
                    curDo.setTempResult(2);
                    curDo.setResultType(1);
                    strongMinstrongMark = false;
                    hasMark = true;
                }
                // TYPE_STRONG_LOW_4 is labelled once with tempResult 1 and does not set hasMark.
                if (reminder.type == OvulatePaperReminder.ReminderType.TYPE_STRONG_LOW_4 && first4LowStrong)
                {
                    curDo.setResultLeft(reminder.resultLeft);
                    curDo.setResult(reminder.result);
                    curDo.setTempResult(1);
                    first4LowStrong = false;
                }
            }
        }
        // Fallback: when nothing was marked, every collected degree-10 strip gets tempResult 5.
        // For example, if buildReminder marks no change for degrees 5, 10, 10, positions 1 and 2
        // get tempResult 5.
        if (isHttpExecute && !hasMark && degreeTenPosList != null && !degreeTenPosList.isEmpty())
        {
            for (Integer index : degreeTenPosList)
            {
                if (index < 0 || index >= paperDos.size())
                {
                    continue;
                }
                paperDos.get(index).setTempResult(5);
            }
        }

    }

    /**
     * 计算出每条数据的结论.
     *
     * @param paperDos 结果写入paperDos的相关字段中
     */
    public static void calculateResults(final List<OvulatePaperDO> paperDos)
    {
        // Runs the same labelling without the degree-10 fallback.
        markResults(paperDos, false);

    }


    /**
     * 根据试纸拍摄时间判断是否为同一天
     *
     * @param isameDatePaperDO
     * @param samepPaperDO
     */
    public static boolean isSameDay(OvulatePaperDO isameDatePaperDO, OvulatePaperDO samepPaperDO)
    {
        // The result is true only when OvulatePagerUtil.daysBetween returns 0 for the two shoot
        // times, each set on a default-time-zone Calendar.
        long l1 = isameDatePaperDO.getShootTime();
        long l2 = samepPaperDO.getShootTime();

        Calendar c1 = (Calendar) Calendar.getInstance().clone();
        c1.setTimeInMillis(l1);

        Calendar c2 = (Calendar) Calendar.getInstance().clone();
        c2.setTimeInMillis(l2);
        int dayOffset = OvulatePagerUtil.daysBetween(c1, c2);
        return dayOffset == 0;
    }

    /**
     * Called only in the host app. It deletes each sentinel strip whose shoot time equals that of
     * some non-sentinel strip, keeping the non-sentinel copy, then re-reads the strips to upload.
     * If either query returns null, nothing is deleted.
     */
    private List<OvulatePaperDO> removeDuplicatePagers()
    {
        List<OvulatePaperDO> pagerList = ovulatePagerManager.get().getSentinelPapers(getUserId());
        List<OvulatePaperDO> pagerList2 = ovulatePagerManager.get().getNonSentinelPapers(getUserId());
        if (pagerList == null || pagerList2 == null)
        {
            return ovulatePagerManager.get().getPapersToUpload(getUserId());
        }
        List<OvulatePaperDO> duplicatePagerList = new ArrayList<OvulatePaperDO>();
        for (OvulatePaperDO sentinelPaper : pagerList)
        {
            for (OvulatePaperDO paper : pagerList2)
            {
                // Shoot times must match to the millisecond, so strips a minute apart are both
                // kept. The break adds each sentinel strip at most once.
                if (sentinelPaper.getShootTime() == paper.getShootTime())
                {
                    duplicatePagerList.add(sentinelPaper);
                    break;
                }
            }
        }
        if (duplicatePagerList.size() > 0)
        {
            ovulatePagerManager.get().deletePapers(duplicatePagerList);
        }
        return ovulatePagerManager.get().getPapersToUpload(getUserId());
    }

    /**
     * 同步数据
     *
     * @param isCallBack
     */
    private synchronized void sync2localAndService(boolean isCallBack)
    {
        final List<OvulatePaperDO> list = ovulatePagerManager.get().getUnuploadedPapers(getUserId());
        if (list == null || list.size() == 0)
        {
            // 无数据要上传
            if (isCallBack)
            {
                // Nothing to upload: with a callback requested, the server list is still fetched
                // and stored and an event posted; without one the method just returns.
                submitLocalTask("thread_requestOvulatePager_empty", new HttpTaskBase()
                {
                    @Override
                    public void run()
                    {
                        refreshAndNotify(getHttpHelper());
                    }
                });
            }
            return;
        }

        final List<UnUploadPicModel> upLoadPicList = new ArrayList<UnUploadPicModel>();
        // The random suffix, 0 to 999, separates names that share the same millisecond, shoot time
        // and user.
        final Random random = new Random(); // 优化图片名称
        // 获取用户id
        long userId = UserManager.getInstance().getUserId(AppContext.getContext());
        LogUtil.e("dev_maple", "==== UserId = " + userId);

        for (OvulatePaperDO pagerDO : list)
        {
            if (!pagerDO.getIsUpload() && (pagerDO.getNeedUploadState() == 0 || pagerDO.getNeedUploadState() == 3) && !TextUtils.isEmpty(pagerDO.getLocalImageUrl())) // 未上传到服务器&&(新增或者网络操作状态是新增或者修改状态)&&本地存在应该有的图片
            {
                // A strip in state 3 always re-uploads its photo, and a strip in state 0 only does
                // when it has no remote URL yet. A state-0 strip that already has a remote URL is
                // sent as a record without a new photo.
                if (pagerDO.getNeedUploadState() != 0 || (pagerDO.getNeedUploadState() == 0 && TextUtils.isEmpty(pagerDO.getRemoteIamgeUrl())))
                {
                    // 本地存在需要上传的图片
                    final UnUploadPicModel upPic = new UnUploadPicModel();
                    // 文件名：当前时间+拍摄时间+用户id+随机数
                    String newFileName = StringUtils.concat("bitmap_", System.currentTimeMillis(), pagerDO.getShootTime(), userId, random.nextInt(1000), ".jpg");
                    upPic.setStrFileName(newFileName);
                    upPic.setStrFilePathName(pagerDO.getLocalImageUrl()); // 设置图片文件地址
                    // The bare file name is stored as qiniuUrl, and onImageUploaded later puts the
                    // image host prefix in front of it to form the remote URL.
                    pagerDO.setQiniuUrl(newFileName);
                    upLoadPicList.add(upPic);
                }

            }
        }

        // When any photo needs uploading, the records are sent only from the upload callbacks;
        // otherwise they go straight to uploadPapers.
        if (upLoadPicList.size() > 0) // 有图片上传
        {
            LogUtil.e("dev_maple", "==== 需要上传图片到七牛服务器 ====");
            // The callbacks use the sizes of these two lists to tell when the last upload has
            // reported.
            final List<String> successPathList = new ArrayList<String>(); // 上传成功的队列
            final List<String> failPathList = new ArrayList<String>(); // 上传失败图片本地地址
            // 调用七牛地址
            UploadParams uploadParams = UploadParams.newBuilder().setForceUpload(true).setShowProgress(true).setUploaderType(ImageupLoaderType.QINIU.value()).build();
            // Forced upload with progress shown, through the uploader type
            // ImageupLoaderType.QINIU.
            ImageUploader.getInstance().uploadFiles(upLoadPicList, uploadParams, new SimpleUploadCallback()
            {
                @Override
                public void onProgress(String path, int percent)
                {
                }

                @Override
                public void onSuccess(String localImagePath)
                {
                    //有图像地址更新
                    LogUtil.e("dev_maple", "=== 图片上传成功 = " + localImagePath);
                    successPathList.add(localImagePath);
                    // Passes the success count, the total and the failure count so onImageUploaded
                    // can tell whether every photo succeeded.
                    OvulatePagerController.this.onImageUploaded(localImagePath, successPathList.size(), upLoadPicList.size(), failPathList.size(), list, isCallBack);
                }

                @Override
                public void onFail(String localImagePath, String errorCode, String message)
                {
                    LogUtil.e("dev_maple", "==== 图片上传失败了 ==== ");
                    failPathList.add(localImagePath);
                    // When the last outstanding upload is a failure and a callback was requested,
                    // no records are sent and the server list is fetched instead. For example,
                    // with 3 photos, 2 successes followed by 1 failure reach 3 here.
                    if (isCallBack && failPathList.size() + successPathList.size() == upLoadPicList.size())
                    {
                        // 用户手动刷新
                        OvulatePagerController.this.refreshAfterUpload();
                    }
                }
            });
        }
        else
        {
            // 直接上传结果信息
            LogUtil.e("dev_maple", "==== 无需上传图片  直接同步即可 ====");
            // No photos to upload, so the records go out from the local queue.
            submitLocalTask("thread_requestOvulatePager_noImage", new HttpTaskBase()
            {
                @Override
                public void run()
                {
                    uploadPapers(getHttpHelper(), list, isCallBack);
                }
            });
        }
    }

    /**
     * Runs on the local queue after each successful photo. It writes the remote URL into the
     * matching strip, then sends all records once currentCount equals size, the number of photos
     * queued. If the count falls short and some photos have failed, a callback request only
     * refreshes from the server. If it falls short with no failures yet, nothing more happens
     * until the next callback.
     */
    private void onImageUploaded(String localImagePath, int currentCount, int size, int count2, final List<OvulatePaperDO> papers, final boolean isCallBack)
    {

        submitLocalTask("thread_imageUploadAsyncLocal", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                for (OvulatePaperDO ovulatePaperDO : papers)
                {
                    // Strips are matched by local path, so only the first strip with this path is
                    // updated.
                    if (localImagePath.equals(ovulatePaperDO.getLocalImageUrl()))
                    {
                        // The remote URL is the fixed image host prefix followed by the file name
                        // chosen in sync2localAndService.
                        String realImagePath = StringUtils.concat(new Object[]{"http://sc.images.example/", ovulatePaperDO.getQiniuUrl()});
                        ovulatePaperDO.setRemoteIamgeUrl(realImagePath);
                        LogUtil.e("dev_maple", "=== realImagePath = " + realImagePath);
                        // Persisted at once, so the URL is kept even when the record upload below
                        // is not reached.
                        ovulatePagerManager.get().updateRemoteUrl(ovulatePaperDO);
                        break;
                    }
                }
                //  需要判断 所有的图片都上传成功
                if (currentCount == size)
                {
                    // 所有的图片上传成功 上传试纸结果信息到服务器
                    LogUtil.e("dev_maple", "==== 图片全部上传成功 可以开始同步数据 ====");
                    // Reached only when every queued photo has succeeded: with 3 photos, the third
                    // success gives currentCount 3 == size 3.
                    uploadPapers(getHttpHelper(), papers, isCallBack);
                }
                else if (count2 > 0)
                {
                    // 手动刷新部分图片没有上传成功
                    if (isCallBack)
                    {
                        refreshAndNotify(getHttpHelper());
                    }
                }
            }
        });
    }

    /**
     * Sends the strip records through uploadChanges, skipping any whose remote URL starts with the
     * local-image prefix. tempDOs is the caller's list, so those entries are removed from that
     * list too.
     */
    private void uploadPapers(HttpHelper httpHelper, List<OvulatePaperDO> paperDOs, boolean isCallBack)
    {
        //  本地存在的图像域名始终为http://sc.images.example/local
        List<OvulatePaperDO> tempDOs = paperDOs;
        Iterator<OvulatePaperDO> it = tempDOs.iterator();
        while (it.hasNext())
        {
            OvulatePaperDO curPaperDO = it.next();
            if (!TextUtils.isEmpty(curPaperDO.getRemoteIamgeUrl()) && curPaperDO.getRemoteIamgeUrl().startsWith("http://sc.images.example/local"))
            {
                it.remove();
                LogUtil.e("dev_maple", "----- 不拿去上传 直接过滤 -----");
            }
        }
        LogUtil.e("dev_maple", "=== 可上传Size = " + tempDOs.size());
        HttpResult result = ovulatePagerManager.get().uploadChanges(httpHelper, tempDOs);

        // Without a callback, a successful upload is announced as OvulatePaperEvent(3). With a
        // callback, refreshAndNotify posts instead, whatever the upload result.
        if (result != null && result.isSuccess() && !isCallBack)
        {
            EventBus.getDefault().post(new OvulatePaperEvent(3));
        }

        if (isCallBack)
        {
            refreshAndNotify(httpHelper);
        }
    }

    private void refreshAfterUpload()
    {
        // Runs the server refresh on the network queue; it is used when the last photo upload
        // fails.
        submitNetworkTask("thread_requestAfterUploadImages", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                refreshAndNotify(getHttpHelper());
            }
        });
    }

    private void refreshAndNotify(HttpHelper httpHelper)
    {
        // Replaces local strips with the server's list, then posts a TYPE_ERROR event whether or
        // not the fetch succeeded.
        syncRemotePapers(httpHelper);
        EventBus.getDefault().post(new OvulateResultEvent(OvulateResultEvent.TYPE_ERROR));
    }

    private void syncRemotePapers(HttpHelper httpHelper)
    {
        // A failed result, a null body or the literal "false" returns before anything local is
        // touched.
        HttpResult result = ovulatePagerManager.get().fetchRemotePapers(httpHelper);
        if (!result.isSuccess() || result.getResult() == null || "false".equals(result.getResult()))
        {
            return;
        }
        List<OvulatePagerRemoteDO> list_ovulatePaper = JSONArray.parseArray((String) result.getResult(), OvulatePagerRemoteDO.class);
        if (list_ovulatePaper == null)
        {
            return;
        }
        List<OvulatePaperDO> localList = new ArrayList<OvulatePaperDO>();
        long curUserId = getUserId();
        Calendar mCalendar = (Calendar) Calendar.getInstance().clone();
        for (OvulatePagerRemoteDO remotePaper : list_ovulatePaper)
        {
            OvulatePaperDO localPaper = new OvulatePaperDO();
            localPaper.setRemoteIamgeUrl(remotePaper.getImg());
            // Label "2" is stored as degree -1; any other label is parsed as the integer degree.
            if (remotePaper.getLabel().equals("2"))
            {
                localPaper.setDegree(-1);
            }
            else
            {
                localPaper.setDegree(Integer.valueOf(remotePaper.getLabel()));
            }
            localPaper.setId(Integer.valueOf(remotePaper.getId()));
            // The server time is in seconds and is truncated to the whole minute: 90 becomes 90000
            // ms and then 60000 ms.
            mCalendar.setTimeInMillis(Long.valueOf(remotePaper.getTime()) * 1000L);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            localPaper.setShootTime(mCalendar.getTimeInMillis());
            localPaper.setUserId(curUserId);
            // Marked as uploaded, so the filter in sync2localAndService skips these strips.
            localPaper.setIsUpload(true);
            localList.add(localPaper);
        }

        // Local strips are deleted only when the server returned at least one; an empty array
        // leaves them in place.
        if (localList.size() > 0)
        {
            // Outside the host app all of the user's strips are deleted; in it, sentinel strips
            // are kept.
            if (!CommonConfig.isHostApp())
            {
                ovulatePagerManager.get().deleteByUser(curUserId);
            }
            else
            {
                // 存在哨兵用户 不删除哨兵用户数据
                ovulatePagerManager.get().deleteNonSentinelByUser(curUserId);
            }

            ovulatePagerManager.get().saveAll(localList);
        }

    }

    /**
     * mode selects the pattern: 0 is date and time with seconds, 1 is date only, 2 is time to the
     * minute, and 3 is a colon-separated date with seconds. Any other mode falls back to mode 0. A
     * failed parse or a null time prints the trace and returns null. Parsing uses the default
     * locale and time zone.
     */
    public Calendar parseDate(String time, int mode)
    {
        Date date = null;
        try
        {
            SimpleDateFormat format = null;
            switch (mode)
            {
                case 0:
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
                case 1:
                    format = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                case 2:
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    break;
                case 3:
                    format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    break;
                default:
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
            }
            date = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取周期区间
     *
     * @param shootTime
     * @return [0]起始时间，[1]结束时间，[2]位置
     */
    public String[] getCycleInfo(final long shootTime)
    {
        List<MenstrualTimeDO> menstrualTimes = getMenstrualRecords();

        if (menstrualTimes != null)
        {
            Collections.sort(menstrualTimes, new Comparator<MenstrualTimeDO>()
            {
                public int compare(MenstrualTimeDO mtdo1, MenstrualTimeDO mtdo2)
                {
                    return compareByStartTime(mtdo1, mtdo2);
                }

                public int compareByStartTime(MenstrualTimeDO mtdo1, MenstrualTimeDO mtdo2)
                {
                    if (mtdo1.getStartTime() > mtdo2.getStartTime())
                    {
                        return 1;
                    }
                    else if (mtdo1.getStartTime() < mtdo2.getStartTime())
                    {
                        return -1;
                    }
                    else
                    {
                        return 0;
                    }
                }
            });
            List<OvulatePaperDO> paperDoList = ovulatePagerManager.get().getPapersToUpload(getUserId());
            if (paperDoList != null && paperDoList.size() > 0)
            {
                Collections.sort(paperDoList);
                // Same synthetic first cycle as in getRequester: the earliest strip's day starts a
                // cycle when it comes before every period.
                if (menstrualTimes.isEmpty() || paperDoList.get(0).getShootTime() < menstrualTimes.get(0).getStartTime())
                {
                    // 最早试纸时间<最早经期开始时间
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(paperDoList.get(0).getShootTime());
                    DateUtils2.clearTimeOfDay(calendar);

                    // 以最早试纸当天作为一次经期的开始
                    MenstrualTimeDO mtd = new MenstrualTimeDO();
                    mtd.setStartTime(calendar.getTimeInMillis());
                    menstrualTimes.add(0, mtd);
                }
            }
            if (menstrualTimes.isEmpty())
            {
                // No period and no paper yet: this paper's day starts the first cycle, as the
                // earliest paper's day does above.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(shootTime);
                DateUtils2.clearTimeOfDay(calendar);
                MenstrualTimeDO mtd = new MenstrualTimeDO();
                mtd.setStartTime(calendar.getTimeInMillis());
                menstrualTimes.add(mtd);
            }
            int index = 0;
            // Searches back from the latest cycle for the first start at or before shootTime. With
            // starts 100 and 200, shootTime 250 gives index 1 and 150 gives 0, and 50 also gives 0
            // because index keeps its default.
            for (int i = menstrualTimes.size() - 1; i >= 0; i--)
            {
                MenstrualTimeDO curMtdo = menstrualTimes.get(i);
                if (curMtdo.getStartTime() <= shootTime)
                {
                    // 关联开始时间不晚于试纸拍摄时间的最近一次月经记录，找不到时关联最早月经记录
                    index = i;
                    break;
                }
            }

            // The list is never empty here, so index is in range for formatCycleRange.
            String[] cycleArray = formatCycleRange(menstrualTimes, index);
            return new String[]{cycleArray[0], cycleArray[1], String.valueOf(index)};
        }
        return null;
    }

    /**
     * 格式化周期区间
     *
     * @param menstrualTimes 月经记录
     * @param index          选择经历记录在轴的位置
     * @return 格式化后的时间区间
     */
    public String[] formatCycleRange(List<MenstrualTimeDO> menstrualTimes, int index)
    {
        // 获取对应的月经时间显示
        SimpleDateFormat dfShow = new SimpleDateFormat("M月d日");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(menstrualTimes.get(index).getStartTime());
        String beginTime = dfShow.format(calendar.getTime());
        String endTime = null;
        if (index == menstrualTimes.size() - 1)
        {
            // 经期记录最后一个 当前周期=经期周期
            calendar.add(Calendar.DATE, getPeriodCycle() - 1);
            Calendar today = Calendar.getInstance();
            if (today.getTimeInMillis() < calendar.getTimeInMillis())
            {
                // 当前日期< 经历周期结束日期 结束时间=经历周期结束时间
                endTime = dfShow.format(calendar.getTime());
            }
            else
            {
                // 显示今天
                endTime = "今天";
            }
        }
        else
        {
            // 经期记录不是最后一个，结束时间=下次月经时间前一天
            calendar.setTimeInMillis(menstrualTimes.get(index + 1).getStartTime());
            // The cycle ends the day before the next start: starts on day 0 and day 30 give an end
            // on day 29.
            calendar.add(Calendar.DATE, -1);
            endTime = dfShow.format(calendar.getTime());
        }
        return new String[]{beginTime, endTime};
    }

    /**
     * 保存试纸操作
     */
    public void saveCroppedBitmap(final Bitmap bitmap, final long recordTime, final boolean isNewPaper, final boolean isEdit, final String pagerContent)
    {
        // Writes the cropped photo to app storage, then opens the result page with a new strip
        // that holds the file path, and posts ImageSavedEvent(true, path). No strip record is
        // stored here. A failed write posts ImageSavedEvent(false, null) and opens nothing.
        submitLocalTask("save-Cropped-Bitmap", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                // 获取外部存在路径
                String savePath = PregnancyToolApp.getContext().getExternalFilesDir(null).getAbsolutePath() + "/image/pailuan/";
                // 生成名字
                String fileName = StringUtils.concat(new Object[]{"/ovulate_crop_", System.currentTimeMillis()});
                final File bitmapFile = writeBitmapFile(savePath, fileName, bitmap);
                if (bitmapFile == null)
                {
                    EventBus.getDefault().post(new ImageSavedEvent(false, null));
                    return;
                }
                final OvulatePaperDO paperDO = new OvulatePaperDO();
                paperDO.setShootTime(recordTime);
                paperDO.setUserId(getUserId());
                paperDO.setLocalImageUrl(bitmapFile.getAbsolutePath()); // 设置图片路径
                // The page is started through runOnUiThread because this task runs on the local
                // queue.
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        OvulatePagerResultActivity.newInstance(activity, paperDO, isNewPaper, pagerContent, true, isEdit);
                    }
                });

                // The event is reported as success once the file has been written.
                EventBus.getDefault().post(new ImageSavedEvent(true, bitmapFile.getAbsolutePath()));

            }
        });
    }

    /**
     * 将bitmap以JPEG格式保存到本地文件
     *
     * @param bitmap 拍摄的bitmap
     */
    public File writeBitmapFile(String filePath, String fileName, Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        LogUtil.log("保存本地缓存文件路径：" + filePath + "/" + fileName);
        File mediaFile = new File(filePath, fileName);
        if (!mediaFile.exists())
        {
            mediaFile.getParentFile().mkdirs();
        }
        try
        {
            // createNewFile returns false, without failing, when the file already exists, and
            // FileOutputStream truncates the file either way.
            mediaFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos); // 50%
            fos.close();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            return null;
        }
        return mediaFile;
    }

    /**
     * 在网络线程中更新排卵试纸
     *
     * @param paperDos 需要更新的排卵试纸
     */
    public void updateOvulatePagers(final List<OvulatePaperDO> paperDos)
    {
        // The list is handed to the task as it is, so the task reads whatever the list holds when
        // it runs.
        submitNetworkTask("updataOvulate", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                ovulatePagerManager.get().updateAllPaperFields(paperDos);
            }
        });
    }

    /**
     * 在网络线程中推送排卵试纸
     *
     * @param papers
     */
    public void pushOvulatePagers(final List<OvulatePaperDO> papers)
    {
        // Uses the same task name as updateOvulatePagers but calls updateAllWithRemoteUrl.
        submitNetworkTask("updataOvulate", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                ovulatePagerManager.get().updateAllWithRemoteUrl(papers);
            }
        });
    }

    /**
     * 推送单个排卵试纸
     *
     * @param paper
     */
    public void pushOvulatePager(final OvulatePaperDO paper)
    {

        // Wraps the single strip in a new list so it goes through the same network task.
        List<OvulatePaperDO> list = new ArrayList<OvulatePaperDO>();
        list.add(paper);
        pushOvulatePagers(list);
    }

    /**
     * 判断当前时间有无添加试纸
     *
     * @param currentTime 当前时间
     * @return true为当前时间有排卵试纸，false无排卵试纸
     */
    public boolean hasOvulatePager(long currentTime)
    {
        return ovulatePagerManager.get().hasPaperAt(currentTime, getUserId());
    }

    /**
     * 删除排卵试纸
     *
     * @param ovulatePaperDO
     */
    public void removeOvulatePager(OvulatePaperDO ovulatePaperDO)
    {
        // Deletes on the caller's thread with no server-side marking, unlike deleteOvulatePagers.
        ovulatePagerManager.get().deletePaper(ovulatePaperDO);
    }

    /**
     * 标记需要删除的排卵试纸，未上传过的直接在本地删除
     *
     * @param paperDos 需要删除的排卵试纸
     */
    public void deleteOvulatePagers(final List<OvulatePaperDO> paperDos)
    {
        // Strips with id 0 or 999 are deleted locally at once, each announced with
        // OvulatePaperEvent(2, shootTime). The others are marked not uploaded with needUploadState
        // 2 and saved. The strips deleted locally are also removed from the caller's list.
        submitNetworkTask("deleteOvulatePager", new HttpTaskBase()
        {
            @Override
            public void run()
            {
                if (paperDos == null || paperDos.size() == 0)
                    return;
                List<OvulatePaperDO> localPaperList = new ArrayList<OvulatePaperDO>();
                for (OvulatePaperDO paper : paperDos)
                {
                    // Both 0 and 999 are treated as having no remote id.
                    if (paper.getId() == 0 || paper.getId() == 999)
                    {
                        // 没有远程id 不需要上传，直接本地删除并通知
                        localPaperList.add(paper);
                        EventBus.getDefault().post(new OvulatePaperEvent(2, paper.getShootTime()));
                    }
                    else
                    {
                        paper.setIsUpload(false);
                        paper.setNeedUploadState(2);
                    }
                }

                if (localPaperList.size() > 0)
                {
                    paperDos.removeAll(localPaperList);
                    ovulatePagerManager.get().deletePapers(localPaperList);
                }
                if (paperDos.size() > 0)
                {
                    ovulatePagerManager.get().updateAllPaperFields(paperDos);
                }
            }
        });
    }


    /**
     * 有网络时同步数据
     *
     * @param context
     */
    public void syncIfConnected(Context context)
    {
        if (NetworkUtils.isNetworkAvailable(context))
        {
            // Without a callback, a successful record upload is announced with
            // OvulatePaperEvent(3) instead of a server refresh.
            sync2localAndService(false);
        }
    }

    /**
     * The title's click (debug builds only): syncs the strips with the server now, as
     * sync2localAndService does with isCallBack.
     */
    public void onTitleClick(Activity activity, boolean isCallBack)
    {
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            sync2localAndService(isCallBack);
        }
    }

    /**
     * 判断此时间有无试纸
     *
     * @param time
     * @return
     */
    public boolean hasOvulatePagerAt(long time)
    {
        List<OvulatePaperDO> list = ovulatePagerManager.get().getPapersByShootTime(getUserId(), time);
        // A null list from the manager counts as no strip.
        return list == null ? false : list.size() > 0;
    }

    /**
     * [startTime,endTime)
     *
     * @param startTime
     * @param endTime
     */
    public String getOvulateDescription(long startTime, long endTime)
    {
        // Returns the manager's JSON for the user's strips in that range as it is.
        return ovulatePagerManager.get().getPapersJson(getUserId(), startTime, endTime);
    }

    // 以下是与页面交互的EventBus监听传入的参数

    public static class PlaceholderEvent
    {

    }

    /**
     * 经期记录的EventBus事件
     */
    public class MenstrualListEvent
    {
        public List<MenstrualTimeDO> menstrualTimes;

        public MenstrualListEvent(List<MenstrualTimeDO> menstrualTimes)
        {
            this.menstrualTimes = menstrualTimes;
        }
    }

    /**
     * Tells the shoot page to close (the strip's photo has been taken and handed on).
     */
    public static class FinishShootEvent
    {
    }

    /**
     * 图片保存成功的EventBus事件
     */
    public class ImageSavedEvent
    {
        public String filePath;
        public boolean success;

        public ImageSavedEvent(boolean success, String filePath)
        {
            this.success = success;
            this.filePath = filePath;
        }
    }

    /**
     * 排卵试纸结果的EventBus事件
     */
    public static class OvulateResultEvent
    {
        public static final int TYPE_INIT = 0;
        public static final int TYPE_LOADED = 1;
        public static final int TYPE_UPLOADING = 2;
        public static final int TYPE_SYNCED = 3;
        public static final int TYPE_ERROR = 4;

        public int type = TYPE_LOADED;
        public Map<String, List<OvulatePaperDO>> pagersByDate;
        public int selectedIndex;
        public List<OvulatePaperDO> pagers;
        public boolean selected;
        public OvulatePaperDO pager;
        public boolean isNewPager;
        public String text;

        public OvulateResultEvent(int type)
        {
            this.type = type;
        }

        public OvulateResultEvent(int type, OvulatePaperDO pager, boolean isNew, String text)
        {
            this.pager = pager;
            this.type = type;
            this.isNewPager = isNew;
            this.text = text;
        }

        public OvulateResultEvent(int type, List<OvulatePaperDO> pagers)
        {
            this.pagers = pagers;
            this.type = type;
        }

        /**
         * This is the form publishOvulatePagers posts: keys are cycle start times in milliseconds
         * as strings, and selectedIndex is a position in the cycle list.
         */
        public OvulateResultEvent(int type, Map<String, List<OvulatePaperDO>> pagersByDate, int selectedIndex)
        {
            this.pagersByDate = pagersByDate;
            this.selectedIndex = selectedIndex;
            this.type = type;
        }

    }
}

package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.event.AnimCREvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.FileUtil;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.record.RecordInsertCRView;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.sdk.common.download.callback.DownloadCallback;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecordCRManager extends BaseManager {
    private final static String TAG = "RecordCRManager";
    /**
     * Stays null until initData runs; while it is null, overShowCount applies no cap.
     */
    private CRConfigModel crConfigModel;

    /**
     * Time of the last SHOW report from uploadShowDkdIcon, used for its 800 ms throttle.
     */
    private long iconShowTime;
    /**
     * Preference key for the stored version string that newVersion compares with the zip URL.
     */
    private final static String KEY_RECORD_VERSION = "record_ding_kun_dan";
    //是否显示丁坤蛋
    private boolean dkdShow = false;
    //顶坤蛋是否在记录页
    private boolean isDkdAdPage;
    //当前页面是丁坤蛋
    private boolean isCurDkdAdPage;
    /**
     * Caches animate_show_limit so that dkdShowLimit can still apply it after the DING_KUN_DAN
     * model is gone while dkdShow is true.
     */
    int lastShotLimit = 0;
    /**
     * The tab position tabChangeEvent last handled while the pregnancy tool was not shown; the
     * animation is re-shown only when switching to tab 1 from a different tab.
     */
    private int lastPostion;

    private boolean isAdClose;

    /**
     * Set when the animation starts and cleared by closeAd or when the show limit is reached;
     * tabChangeEvent posts code 2 only while it is non-null.
     */
    private CRModel mLastShowAdCRModel;

    private boolean isShowPregrnancyTool;

    /**
     * Record time that started the animation; removals are posted only when the record being
     * changed falls on the same day.
     */
    private long animShowWhatDay;

    private int currentTabPosition;

    public RecordCRManager(Context context) {
        super(context);
    }

    @Override
    public void initData(HashMap<Integer, List<CRModel>> data) {
        super.initData(data);
        sortLoveAd(data, RecordCRType.PERIOD_COME_Y);
        sortLoveAd(data, RecordCRType.PERIOD_COME_N);
        sortLoveAd(data, RecordCRType.PERIOD_GO_Y);
        sortLoveAd(data, RecordCRType.PERIOD_GO_N);
        sortLoveAd(data, RecordCRType.LOVE_Y);
        sortLoveAd(data, RecordCRType.LOVE_N);
        sortLoveAd(data, RecordCRType.PERIOD_FLOW);
        sortLoveAd(data, RecordCRType.ALGOMENORRHEA);
        // Sorting this slot decides which model getDkdAdData returns, since it always takes
        // element 0.
        sortLoveAd(data, RecordCRType.DING_KUN_DAN);

        preLoadAdImage(RecordCRType.PERIOD_COME_Y);
        preLoadAdImage(RecordCRType.PERIOD_COME_N);
        preLoadAdImage(RecordCRType.PERIOD_GO_Y);
        preLoadAdImage(RecordCRType.PERIOD_GO_N);
        preLoadAdImage(RecordCRType.LOVE_Y);
        preLoadAdImage(RecordCRType.LOVE_N);

        // Read after super.initData so that overShowCount sees the config that goes with this
        // data.
        crConfigModel = CRController.getInstance().getCRCacheManager().getADConfig();

        CRModel crModel = getDkdAdData();
        // The zip is fetched only for a DING_KUN_DAN model that has animates; without it,
        // animateZipPath is never set and showInsertAd never starts the animation.
        if(crModel != null && crModel.animates != null) {
            dlZip(crModel.animates.animate_zip_url, crModel);
        }
    }

    /**
     * 预加载广告图片
     */
    private void preLoadAdImage(RecordCRType recordCRType) {
        // Requests the first image of every model in the slot with animated FIT_XY options. The
        // listener does nothing, so the results are whatever ImageLoader keeps. The PERIOD_FLOW,
        // ALGOMENORRHEA and DING_KUN_DAN slots are not passed in by initData.
        if(null != mAdDataMap && mAdDataMap.size() > 0) {
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            List<CRModel> list = mAdDataMap.get(recordCRType.getPostionID());
            if(null != list && list.size() > 0) {
                for(CRModel model : list) {
                    List<String> images = model.getImages();
                    if(null != images && images.size() > 0) {
                        String url = images.get(0);
                        ImageLoader.getInstance().loadImage(mContext.getApplicationContext(), url, options, new ImageLoadListener() {
                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extras) {

                            }

                            @Override
                            public void onFail(String url, Object... extras) {

                            }

                            @Override
                            public void onProgress(int current, int total) {

                            }

                            @Override
                            public void onExtend(Object... extras) {

                            }
                        });
                    }
                }
            }
        }
    }

    public void showInsertAd(Activity activity, RecordCRType recordCRType, RecordLoveType recordLoveType, long time, int index, OnInsertCRListener callBack) {
        // A negative index takes the deletion path; only ALGOMENORRHEA reacts, and only when the
        // record is on the same day as the animation.
        if(index < 0) {
            //删除丁坤蛋
            if (recordCRType ==  RecordCRType.ALGOMENORRHEA) {
                if(DateUtils2.isSameDay(animShowWhatDay, time)){
                    dkdShow = false;
                    EventBus.getDefault().post(new AnimCREvent(3, null));
                }
            }
            return;
        }
        // These two types always stop the animation before their dialog is considered.
        if(recordCRType == RecordCRType.PERIOD_GO_Y || recordCRType == RecordCRType.PERIOD_COME_N) {
            dkdShow = false;
            EventBus.getDefault().post(new AnimCREvent(3, null));
        }
        // For ALGOMENORRHEA, the animation starts only if all of these hold: a DING_KUN_DAN model
        // exists, showDkd's interval has passed, the zip path is set, and the index bit is in
        // record_degree. Whether or not it starts, insertAd still runs.
        if (recordCRType ==  RecordCRType.ALGOMENORRHEA) {
            CRModel crModel = getDkdAdData();
            if (crModel != null && showDkd(RecordCRType.DING_KUN_DAN)) {
                if (crModel.animate_config != null && !TextUtils.isEmpty(crModel.animate_config.animateZipPath)) {
                    if(dkdDegreeHit(index, crModel)) {
                        animShowWhatDay = time;
                        dkdShow = true;
                        isAdClose = false;
                        mLastShowAdCRModel = getDkdAdData();
                        // The interval in showDkd is measured from this moment, and the show count
                        // is reset to 1 so that dkdShowLimit starts over.
                        setAnimateLastTime(RecordCRType.DING_KUN_DAN, System.currentTimeMillis());
                        clearShowLimit(RecordCRType.DING_KUN_DAN);
                        EventBus.getDefault().post(new AnimCREvent(0, crModel));
                    }else {
                        if(DateUtils2.isSameDay(animShowWhatDay, time)) {
                            dkdShow = false;
                            EventBus.getDefault().post(new AnimCREvent(3, null));
                        }
                    }
                }else {
                    // With no zip path, code 3 is posted for a same-day record, but dkdShow is
                    // left unchanged.
                    if(dkdShow) {
                        if (DateUtils2.isSameDay(animShowWhatDay, time)) {
                            EventBus.getDefault().post(new AnimCREvent(3, null));
                        }
                    }
                }
            }
            insertAd(activity, recordCRType, recordLoveType, index, callBack);
        }else {
            insertAd(activity, recordCRType, recordLoveType, index, callBack);
        }

    }

    /**
     * Sorts the slot's list in place in the passed map, putting larger planid first; planids 7 and
     * 3 end up as 7, 3. A missing or empty slot is left alone.
     */
    private void sortLoveAd(HashMap<Integer, List<CRModel>> data, RecordCRType recordCRType) {
        if(null == data || data.size() == 0 || recordCRType == null) return;
        if(data.get(recordCRType.getPostionID()) == null || data.get(recordCRType.getPostionID()).size() == 0) return;
        Collections.sort(data.get(recordCRType.getPostionID()), new Comparator<CRModel>() {
            @Override
            public int compare(CRModel o1, CRModel o2) {
                return o1.planid == o2.planid ? 0 :
                        ((o1.planid.compareTo(o2.planid) > 0) ? -1 : 1);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // isDkdAdPage is set only by the delayed check from onPause, so an exposure is reported
        // here only after that check has run. It is cleared at the end so that each resume uses it
        // at most once.
        isCurDkdAdPage = true;
        if(isDkdAdPage && dkdShow && (currentTabPosition == 1 || isShowPregrnancyTool)) {
            uploadShowDkdIcon();
        }
        isDkdAdPage = false;
    }

    private void uploadShowDkdIcon() {
        CRModel crModel = getDkdAdData();
        if(crModel != null) {
            // Reports SHOW at most once per 800 ms. dkdShowLimit either adds one to the show count
            // or, once the limit is passed, stops the animation with code 3.
            if(System.currentTimeMillis() - iconShowTime > 800){
                //上传曝光
                CRController.getInstance().postStatics(crModel, ACTION.SHOW);
                iconShowTime = System.currentTimeMillis();
                if(dkdShowLimit()){
                    dkdShow = false;//关闭播放
                    EventBus.getDefault().post(new AnimCREvent(3, null));
                }
            }
        }
    }
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        isDkdAdPage = false;
        isCurDkdAdPage = false;
        // new Handler() runs the check on this thread's Looper one second later. isDkdAdPage
        // becomes true only if some activity is still running and powerOn returns true.
        if(dkdShow && (currentTabPosition == 1 || isShowPregrnancyTool)) {
            //通过1s检测是否退出应用
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //检测是否退出程序
                    boolean isOutApp = TextUtils.isEmpty(CRSytemUtil.getRunningActivityName(AppContext.getContext()));
                    if (!isOutApp && CRSytemUtil.powerOn()) {
                        isDkdAdPage = true;
                    }
                }
            }, 1000);
        }else {
            isDkdAdPage = false;
        }
    }

    private void insertAd(Activity activity, RecordCRType recordCRType, RecordLoveType recordLoveType, int index, OnInsertCRListener callBack) {
        // Eligibility is checked before overShowCount because overShowCount counts a show each
        // time it passes; checking the other way round would count dialogs that never appear.
        if(!isShowInsertAd(recordCRType, recordLoveType, index)) return;
        if(overShowCount(recordCRType)) return;
        int type = recordCRType.getPostionID();
        List<CRModel> list = mAdDataMap.get(recordCRType.getPostionID());
        if(null == list || list.size() == 0) return;
        int size = list.size();
        int k = -1;
        // For LOVE_Y, the scan picks the first model whose dialog_action converts to the given
        // love type, and it stops at the first model already marked shown.
        if(recordCRType == RecordCRType.LOVE_Y) {
            for (int j = 0; j < size; j++) {
                if(!list.get(j).showAd) {
                    List<RecordLoveType> loveTypeList = analysisLoveType(list.get(j).dialog_action);
                    for(RecordLoveType loveType : loveTypeList) {
                        if(loveType == recordLoveType) {
                            k = j;
                            break;
                        }
                    }
                    if(k >= 0) {
                        break;
                    }else{
                        continue;
                    }

                }else {
                    break;
                }
            }
            if(k < 0) return;
        }else if(recordCRType == RecordCRType.PERIOD_FLOW || recordCRType == RecordCRType.ALGOMENORRHEA) {
            if(index < 0) return;
            for (int j = 0; j < size; j++) {
                CRModel model = list.get(j);
                if((1 << index & model.record_degree) > 0 && !model.showAd) {
                    k = j;
                    break;
                }else {
                    continue;
                }
            }
            if(k < 0) return;
        }
        // Other types simply take the first model of the sorted list.
        int i = k < 0 ? 0 : k;
        CRModel crModel = list.get(i);
        if(null == crModel) {
            return;
        }else {
            showInsertAdView(activity, crModel, callBack);
            // The model is marked shown and then taken out of its slot list, so it is shown at
            // most once per loaded data set.
            crModel.showAd = true;
            if(recordCRType != RecordCRType.LOVE_Y || recordCRType != RecordCRType.PERIOD_FLOW || recordCRType != RecordCRType.ALGOMENORRHEA) {
                list.remove(i);
            }
        }
        // An emptied slot is removed from the map, so isShowInsertAd returns false for it from
        // then on.
        if(list.isEmpty()) {
            mAdDataMap.remove(type);
        }
    }
    /**
     * Strings that RecordLoveType.convert maps to null are dropped, so an unknown action never
     * matches.
     */
    private List<RecordLoveType> analysisLoveType(List<String> loveType) {
        List<RecordLoveType> list = new ArrayList<>();
        if(loveType != null) {
            for(String type : loveType) {
                RecordLoveType recordLoveType = RecordLoveType.convert(type);
                if(recordLoveType != null) {
                    list.add(recordLoveType);
                }
            }
        }
        return list;
    }

    private void showInsertAdView(Activity activity, CRModel crModel, OnInsertCRListener callBack) {
        new RecordInsertCRView.Builder(activity)
                .initData(crModel)
                .registerListener(callBack)
                .show();
    }

    private boolean isShowInsertAd(RecordCRType recordCRType, RecordLoveType recordLoveType, int index) {
        if(recordCRType == null) return false;
        if(null == mAdDataMap) return false;

        // ALGOMENORRHEA, too, checks its own slot, the same slot insertAd later picks from.
        List<CRModel> crModels = mAdDataMap.get(recordCRType.getPostionID());

        // mAdDataMap and the slot are non-null here, which insertAd relies on when it reads the
        // list without checking.
        if(crModels == null || crModels.isEmpty()) return false;

        if(recordCRType == RecordCRType.PERIOD ||
                recordCRType == RecordCRType.PERIOD_COME_Y ||
                recordCRType == RecordCRType.PERIOD_COME_N ||
                recordCRType == RecordCRType.PERIOD_GO_Y ||
                recordCRType == RecordCRType.PERIOD_GO_N ||
                recordCRType == RecordCRType.LOVE_N) {
            return true;
        }else if(recordCRType == RecordCRType.LOVE_Y) {
            // recordLoveType must be non-null for LOVE_Y, because its getType() is looked up in
            // each model's dialog_action.
            boolean isHit = false;
            for(CRModel crModel : crModels) {
                if(crModel.dialog_action != null && crModel.dialog_action.size() > 0) {
                    if(crModel.dialog_action.contains(recordLoveType.getType())) {
                        isHit = true;
                        break;
                    }
                }
            }
            return isHit;
        }else if (recordCRType == RecordCRType.PERIOD_FLOW) {
            boolean isHit = false;
            for(CRModel crModel : crModels) {
                // The index must be between 0 and 31 for the bit test to mean the intended degree;
                // showInsertAd returns early for negative values.
                if((1 << index & crModel.record_degree) > 0 && !crModel.showAd) {
                    isHit = true;
                    break;
                }else {
                    continue;
                }
            }

            return isHit;
        }else if (recordCRType ==  RecordCRType.ALGOMENORRHEA) {
            boolean isHit = false;
            for (CRModel crModel : crModels) {
                if ((1 << index & crModel.record_degree) > 0 && !crModel.showAd) {
                    isHit = true;
                    break;
                } else {
                    continue;
                }
            }

            return isHit;
        }
        // Any other type, including DING_KUN_DAN, never gets a dialog.
        return false;
    }

    /**
     * The limit comes from getRecordFred, keyed by the position ID as a string; a missing key or 0
     * means no cap and nothing is counted. With a limit of 3, the first three same-day calls each
     * add one and return false, and the fourth returns true.
     */
    private boolean overShowCount(RecordCRType recordCRType) {
        if(recordCRType == null) return false;
        if(crConfigModel == null) return false;
        int showCount = getShowCount(recordCRType);
        int showLimit = 0;
        if(crConfigModel.getRecordFred() != null && crConfigModel.getRecordFred().containsKey("" + recordCRType.getPostionID())) {
            showLimit = crConfigModel.getRecordFred().get("" + recordCRType.getPostionID());
        }
        //获取上次展示的日期
        long lastTime = getLastShowTime(recordCRType);
        Calendar lastCal = (Calendar) Calendar.getInstance().clone();
        lastCal.setTimeInMillis(lastTime);
        //间隔已经大于一天，重置展示次数
        if(!DateUtils2.isSameDay(lastCal, Calendar.getInstance())) {
            clearShowCount(recordCRType);
        }
        if(showLimit == 0) return false;
        if(DateUtils2.isSameDay(lastCal, Calendar.getInstance()) && showCount >= showLimit) return true;
        // Adds one to the count and stamps the time, which the next call's same-day test reads.
        setShowCount(recordCRType);
        return false;
    }

    /**
     * 丁坤蛋是否展示的时间限制
     */
    private boolean showDkd(RecordCRType recordCRType) {
        if(recordCRType == null) return false;
        if(null == mAdDataMap) return false;
        int timeInterval = getAnimateInterval();
        long lastTime = getAnimateLastTime(recordCRType);
        if(timeInterval == 0 || lastTime == 0) return true;
        //获取上次展示的日期

        Calendar lastCal = (Calendar) Calendar.getInstance().clone();
        lastCal.setTimeInMillis(lastTime);
        //不是同一天，直接展示
        if(!DateUtils2.isSameDay(lastCal, Calendar.getInstance())) {
            return true;
        }
        Date date = new Date();
        date.setTime(lastTime);
        Date curDate = new Date();
        curDate.setTime(System.currentTimeMillis());
        return timeInterval < (curDate.getTime()-date.getTime()) / 1000;
    }

    /**
     * This is the same bit test as in insertAd; the index must be between 0 and 31.
     */
    public boolean dkdDegreeHit(int index, CRModel crModel){
        return (1 << index & crModel.record_degree) > 0;
    }

    public void dlZip(String path, final CRModel model){
        String recordZipDir = VideoDownManager.getRecordZipDir(AppContext.getContext());
        File f_record_dir = new File(recordZipDir);
        //当zip包不存在的时候只做版本兼容
        File[] files = f_record_dir.listFiles();
        // An empty or missing zip directory clears the stored version, so newVersion returns true
        // and the zip is fetched again.
        if(files == null || files.length == 0){
            setRecordVersion("");
        }

        // If the version is unchanged, the directory is taken as ready and its path is set on the
        // model, which showInsertAd checks for. When the version differs, the old files are
        // deleted and a download starts; its callbacks set no path.
        if(!newVersion(path)){
            if(model.animate_config != null) {
                model.animate_config.setAnimateZipPath(recordZipDir);
            }
        } else{
            if(f_record_dir.exists() && f_record_dir.listFiles().length>0){
                File[] listFiles = f_record_dir.listFiles();
                for (File f : listFiles){
                    f.delete();
                }
            }
            FileUtil.dlFile(path, recordZipDir, new DownloadCallback() {


                @Override
                public void onStart(String downUrl, String saveDirectory) {
                    super.onStart(downUrl, saveDirectory);

                }


                @Override
                public void onFinish(File file) {
                    super.onFinish(file);
                    if(file == null) return;
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                }
            });
        }
    }

    public int getAnimateInterval(){
        CRModel dkdAdData = getDkdAdData();
        if(dkdAdData != null && dkdAdData.animate_config!= null ) {
            // The value is truncated to int; 0 tells showDkd there is no interval.
            return (int) (dkdAdData.animate_config.animate_interval);
        }
        return 0;
    }

    /**
     * Clearing dkdShow makes tabChangeEvent and dkdIconStatusChange do nothing until the animation
     * starts again.
     */
    public void closeAd(){
        isAdClose = true;
        dkdShow = false;
        mLastShowAdCRModel = null;
    }

    public void tabChangeEvent(int position, boolean isShowPregrnancyTool){
        //tab切换
        currentTabPosition = position;
        // The position and the tool flag are stored even while no animation is showing, because
        // onResume and onPause read them.
        this.isShowPregrnancyTool = isShowPregrnancyTool;
        if(!dkdShow) {
            return;
        }
        if(!isShowPregrnancyTool){
            if(position == 1){
                // dkdShowLimit adds one to the count when it passes, so each real switch to tab 1
                // uses up one show. Going from tab 1 to tab 1 again does nothing.
                if(lastPostion != position){//与上一次记录页面的展示必须不在同一页
                    if(!dkdShowLimit()){
                        if(mLastShowAdCRModel != null){
                            //通知展示丁坤蛋
                            CRController.getInstance().postStatics(mLastShowAdCRModel, ACTION.SHOW);
                            EventBus.getDefault().post(new AnimCREvent(2, null));
                        }else{
                            EventBus.getDefault().post(new AnimCREvent(3, null));
                        }
                    }else {
                        //移除丁坤蛋
                        EventBus.getDefault().post(new AnimCREvent(3, null));
                    }
                }
            }else {
                //移除丁坤蛋
                EventBus.getDefault().post(new AnimCREvent(3, null));
            }
            // Updated only while the pregnancy tool is hidden, so tab changes made while the tool
            // is shown do not count as leaving tab 1.
            lastPostion = position;
        }
    }

    public CRModel getDkdAdData() {
        if(null != mAdDataMap) {
            List<CRModel> list = mAdDataMap.get(RecordCRType.DING_KUN_DAN.getPostionID());
            if(null != list && list.size() > 0) {
                // Returns the largest-planid model after initData's sort, or null when the slot is
                // missing or empty.
                return  list.get(0);
            }
        }
        return null;
    }

    /**
     * The count starts at 1. With animate_show_limit 2, counts 1 and 2 pass and go up by one, and
     * count 3 gives true and clears mLastShowAdCRModel. With no model and no animation, it returns
     * true.
     */
    public boolean dkdShowLimit(){ //丁坤蛋展示限制
        int showCount = getAnimateShowLimit(RecordCRType.DING_KUN_DAN);
        CRModel model = getDkdAdData();
        if(model != null && model.animate_config != null) {
            lastShotLimit = model.animate_config.animate_show_limit;
        }
        if(model != null && model.animate_config != null){
            if (this.showLimit((int) (model.animate_config.animate_show_limit), showCount)) {
                mLastShowAdCRModel = null;
                return true;
            }
            setAnimateShowCount(RecordCRType.DING_KUN_DAN);
        }else if(dkdShow){
            if (this.showLimit(lastShotLimit ,showCount)) {
                mLastShowAdCRModel = null;
                return true;
            }
            setAnimateShowCount(RecordCRType.DING_KUN_DAN);
        } else{
            return  true;
        }
        return false;
    }

    /**
     * @param visible true:图标展示  false:图标隐藏（隐藏就是展开）
     */
    public void dkdIconStatusChange(CRModel model, boolean visible){
        if(dkdShow && model != null){
            if(visible){
                // A hide (expand) first checks the limit, which may stop the animation with code
                // 3. CLICK is reported either way.
                if(isCurDkdAdPage) { //(1)在记录页展示：能上报曝光（记录页）;  (2)在其他页面从后台切换到前台：不能上报曝光
                    uploadShowDkdIcon();
                }
            }else{
                if(dkdShowLimit()){
                   dkdShow = false;
                   EventBus.getDefault().post(new AnimCREvent(3, model));
                }
                //如果是点击隐藏图标
                CRController.getInstance().postStatics(model, ACTION.CLICK);
            }
        }
    }

    /**
     * 获取广告最近一次show时间
     */
    public long getAnimateLastTime(RecordCRType recordCRType) {
        // A default of 0 means the animation was never shown, and showDkd treats that as allowed.
        return (long)SPUtil.getUserParam("animate_interval_time_value_"+recordCRType.getPostionID(), 0L);
    }

    /**
     * 设置当前时间
     */
    public void setAnimateLastTime(RecordCRType recordCRType, long lastTime) {
        SPUtil.setUserParam("animate_interval_time_value_"+recordCRType.getPostionID(), lastTime);
    }

    /**
     * 检测是否有版本更新
     */
    public boolean newVersion(String path){
        // An empty stored version counts as new. Otherwise the stored version is compared with
        // path, ignoring case.
        String version =  (String) SPUtil.getUserParam(KEY_RECORD_VERSION, "");
        if(TextUtils.isEmpty(version)){
            return  true;
        }else{
            return !version.equalsIgnoreCase(path);
        }
    }

    /**
     * 获取当前插页广告展示次数
     */
    private int getShowCount(RecordCRType recordCRType) {
        int count = 0;
        // Dialog counts and times use the SPUtil calls that take mContext, while the animation
        // values use the ones without it.
        count = (int)SPUtil.getUserParam(mContext, "record_insert_ad_"+recordCRType.getPostionID(), 0);
        return count;
    }

    /**
     * 每展示一次次数加1
     */
    private void setShowCount(RecordCRType recordCRType) {
        int count = getShowCount(recordCRType);
        SPUtil.setUserParam(mContext, "record_insert_ad_"+recordCRType.getPostionID(), count + 1);
        setShowLastTime(recordCRType, System.currentTimeMillis());
    }

    /**
     * 清除次数
     */
    private void clearShowCount(RecordCRType recordCRType) {
        SPUtil.setUserParam(mContext, "record_insert_ad_"+recordCRType.getPostionID(), 0);
    }

    /**
     * 获取广告最近一次show时间
     */
    public long getLastShowTime(RecordCRType recordCRType) {
        return (long)SPUtil.getUserParam(mContext, "record_insert_show_time_value_"+recordCRType.getPostionID(), 0L);
    }

    /**
     * 设置当前时间
     */
    public void setShowLastTime(RecordCRType recordCRType, long lastTime) {
        SPUtil.setUserParam(mContext, "record_insert_show_time_value_"+recordCRType.getPostionID(), lastTime);
    }

    public void setRecordVersion(String version){
        SPUtil.setUserParam(KEY_RECORD_VERSION, version);
    }

    /**
     * 每展示一次次数加1
     */
    public void setAnimateShowCount(RecordCRType recordCRType) {
        int count = getAnimateShowLimit(recordCRType);
        count = count + 1;
        SPUtil.setUserParam("animate_show_limit_"+recordCRType.getPostionID(), count);
    }

    /**
     * 清除展示限制次数
     */
    public void clearShowLimit(RecordCRType recordCRType) {
        // Resets to 1, not 0, which matches the default in getAnimateShowLimit.
        SPUtil.setUserParam("animate_show_limit_"+recordCRType.getPostionID(), 1);
    }

    /**
     * 获取记录页动画当前显示次数
     */
    public int getAnimateShowLimit(RecordCRType recordCRType) {
        return (int)SPUtil.getUserParam("animate_show_limit_"+recordCRType.getPostionID(), 1);
    }

    private boolean showLimit(int liveAdShowLimit, int lastAdShowTime) {
        // True only when the count is strictly greater than the limit; a limit of 2 with a count
        // of 2 still passes.
        return liveAdShowLimit < lastAdShowTime;
    }

}

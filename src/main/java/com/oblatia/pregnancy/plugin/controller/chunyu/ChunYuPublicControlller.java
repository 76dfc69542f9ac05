/*
 * Serves the ChunYu ask flow: hospital types from the server, a hospital choice cached in
 * PregnancyToolsPrefs, labels for the user's age and pregnancy stage, and submitting a check-ask
 * with optional images. Network work runs on tasks from PregnancyToolBaseController through the
 * lazily built ChunYuPublicManager. Each result is posted on EventBus as an inner event whose
 * payload is null when the request fails. The private askReady flag is touched only by its two
 * accessors and starts false for each new controller.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import android.text.TextUtils;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskResultDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPublicManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class ChunYuPublicControlller extends ChunYuBaseController {

    @Inject
    Lazy<ChunYuPublicManager> publicManager;

    /** Whether the user's ChunYu login went this visit, so that an ask goes straight to its check. */
    private boolean askReady;

    /**
     * Stays false until clearAskState is called on this same instance.
     */
    public boolean isSubmitReady() {
        return askReady;
    }

    /** The ChunYu login went: the ask waits on it no more. */
    public void clearAskState() {
        askReady = true;
    }

    public ChunYuPublicControlller() {
    }

    /**
     * 缓存值
     */
    public void cacheValue(String value) {
        // This overwrites the same preference that getRequester reads back.
        PregnancyToolsPrefs.getInstance().setChoiceHospital(value);
    }

    /**
     * 获取缓存值
     *
     * @return String
     */
    public String getRequester() {
        return PregnancyToolsPrefs.getInstance().getChoiceHospital();
    }

    /**
     * 获取提交提问文本
     */
    public String getWomanAgeLabel() {
        // Falls back to the plain label when no birthday is stored or the difference comes out as
        // zero years.
        String ageLabel = "(女)";
        String birthdayTime = getBirthdayTime();
        if (!TextUtils.isEmpty(birthdayTime)) {
            Calendar cal = Calendar.getInstance();
            // Index 0 is the year count, as getAgeText also reads it; for example, 29 years gives
            // "(女，29岁)".
            int[] ageArray = PregnancyCycleUtil.getDateDifference(cal, DateUtils2.parseDate(birthdayTime));
            if (ageArray[0] != 0) {
                ageLabel = StringUtils.concat("(女，", ageArray[0], "岁)");
            }
        }
        return ageLabel;
    }

    /**
     * 获取孕育阶段问题，带后缀空格
     */
    public String getPregnancyProgressLabel() {
        String preg = "";
        int mode = getRoleMode();
        // Mode 3 labels by age from the birthday and mode 1 by gestation week; any other mode
        // yields an empty string.
        if (mode == 3) {
            preg = getAgeText();
            if (!TextUtils.isEmpty(preg)) {
                // Empty age text gets no trailing spaces, so the label stays empty.
                preg = StringUtils.concat(preg + "  ");
            }
        } else if (mode == 1) {
            int[] duration = PregnancyCycleUtil.getGestationWeekInfo(getDueDate());
            // A whole week drops the day part: 12 weeks 0 days gives "孕12周  ", while 12 weeks 3
            // days gives "孕12周3天  ".
            if (duration[1] == 0) {
                preg = StringUtils.concat("孕", duration[0], "周  ");
            } else {
                preg = StringUtils.concat("孕", duration[0], "周", duration[1], "天  ");
            }
        }
        return preg;
    }

    private String getAgeText() {
        int[] ageArray = PregnancyCycleUtil.getDateDifference(Calendar.getInstance(), getBirthdayCalendar());
        // Zero parts are skipped, so 1 year 0 months 5 days gives "1岁5天", and all zeros give an
        // empty string.
        StringBuilder sb = new StringBuilder("");
        if (ageArray[0] > 0) {
            sb.append(ageArray[0]).append("岁");
        }
        if (ageArray[1] > 0) {
            sb.append(ageArray[1]).append("月");
        }
        if (ageArray[2] > 0) {
            sb.append(ageArray[2]).append("天");
        }
        return sb.toString();
    }

    /**
     * 提交预问诊，有图片时先上传图片
     */
    public void submitCheckAsk(final String hospitalTypeId, final String problem, final List<String> imageUrls) {
        submitNetworkTask("postCheckAsk", new HttpTaskBase() {
            @Override
            public void run() {
                ChunYuCheckAskDO chunyuModel = new ChunYuCheckAskDO();
                chunyuModel.setHospital_type_id(hospitalTypeId);
                chunyuModel.setProblem(StringUtils.concat(problem, "  ", getWomanAgeLabel()));
                // A null or empty list skips image handling entirely; otherwise the local paths
                // are swapped for upload names before the request is sent.
                if (imageUrls != null && imageUrls.size() > 0) {
                    chunyuModel.setProblem_image(imageUrls);
                    uploadProblemImages(chunyuModel);
                }
                // This runs on the same background task after uploadFiles has been called, so the
                // request carries the rewritten image names.
                handleCheckAskResult(getHttpHelper(), chunyuModel);
            }
        });
    }

    /**
     * 处理预问诊结果
     */
    private void handleCheckAskResult(HttpHelper helper, ChunYuCheckAskDO chunyuModel) {
        HttpResult httpResult = publicManager.get().checkAsk(helper, chunyuModel);
        ChunYuCheckAskResultDO result = null;
        if (httpResult != null && httpResult.isSuccess()) {
            result = (ChunYuCheckAskResultDO) httpResult.getResult();
        }
        // A failed request posts an event whose checkAskResult is null.
        EventBus.getDefault().post(new CheckAskResultEvent(result));
    }

    /**
     * 上传图片
     */
    private void uploadProblemImages(ChunYuCheckAskDO chunyuModel) {
        List<UnUploadPicModel> fileNames = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // Each local path becomes an upload entry keyed by its file name, and the model gets a URL
        // built from that same name, in matching order.
        for (String path : chunyuModel.getProblem_image()) {
            UnUploadPicModel picModel = new UnUploadPicModel();
            File file = new File(path);
            picModel.strFileName = file.getName();
            picModel.strFilePathName = path;
            urls.add(StringUtils.concat("http://img.upload.example/", file.getName()));
            fileNames.add(picModel);
        }
        // Two files with the same name in different folders map to the same URL.
        chunyuModel.setProblem_image(urls);
        UploadParams params = UploadParams.newBuilder().setForceUpload(true).setShowProgress(true).setRetryCount(ImageupLoaderType.QINIU.value()).build();
        ImageUploader.getInstance().uploadFiles(fileNames, params, null);
    }

    /**
     * 查询医院类型
     */
    public void loadHospitalTypes() {
        submitNetworkTask("ConversationGetData", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = publicManager.get().getHospitalTypes(getHttpHelper());
                ChunYuHospitalTypeDO hospitalType = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    hospitalType = (ChunYuHospitalTypeDO) httpResult.getResult();
                }
                // hospitalType is null when the request fails or has no success flag.
                EventBus.getDefault().post(new HospitalTypeEvent(hospitalType));
            }
        });
    }

    public class HospitalTypeEvent {
        public ChunYuHospitalTypeDO hospitalType;

        public HospitalTypeEvent(ChunYuHospitalTypeDO hospitalType) {
            this.hospitalType = hospitalType;
        }
    }

    public class CheckAskResultEvent {
        public ChunYuCheckAskResultDO checkAskResult;

        public CheckAskResultEvent(ChunYuCheckAskResultDO checkAskResult) {
            this.checkAskResult = checkAskResult;
        }
    }
}

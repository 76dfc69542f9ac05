/*
 * Fetches one package detail record over HTTP and hands local pictures to the shared image
 * uploader. getPackageDetail builds a query map, picks the V2 or the plain endpoint by a global
 * flag, and parses the reply through the inherited requestWithinParseJson. uploadPics hands a
 * non-empty list to the uploader singleton with fixed settings.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.middleware.utils.GlobalFlags;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.utils.HttpResultUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 备孕孕育详情数据类
 */
public class ExpectantPackageDetailManager extends ToolBaseManager {
    /**
     * Empty on purpose: the inherited members are filled by Dagger's members injection after this
     * constructor runs.
     */
    @Inject
    public ExpectantPackageDetailManager() {
    }

    /**
     * Numeric ids are sent as decimal strings, so a packageId of 42 goes out as "42"; from is
     * placed in the map as given, even when null.
     */
    public HttpResult<ExpectantPackageDetailDO> getPackageDetail(HttpHelper httpHelper, int packageId, int packageUserId, String from) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", String.valueOf(packageId));
        params.put("package_user_id", String.valueOf(packageUserId));
        params.put("from", from);
        HttpResult<ExpectantPackageDetailDO> result = null;
        try {
            // The V2 endpoint wraps the detail in a ResultV2DO that has to be unwrapped
            if (GlobalFlags.enabled) {
                HttpResult<ResultV2DO> result2 = requestWithinParseJson(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_DETAIL_V2.getUrl(), PregnancyToolAPI
                        .EXPECTANT_PACKAGE_DETAIL_V2.getMethod(), new HttpParams(params), ResultV2DO.class);
                // Both branches yield an HttpResult of the detail type, so callers see no
                // difference between the two endpoints.
                result = HttpResultUtils.unwrapObject(result2, ExpectantPackageDetailDO.class);
            } else {
                result = requestWithinParseJson(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_DETAIL.getUrl(), PregnancyToolAPI
                        .EXPECTANT_PACKAGE_DETAIL.getMethod(), new HttpParams(params), ExpectantPackageDetailDO.class);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, is printed and turned into a null result
            // rather than rethrown, so callers must check for null.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * A null or empty list returns at once without touching the uploader.
     */
    public void uploadPics(Context context, List<UnUploadPicModel> picModels) {
        if (picModels != null && picModels.size() > 0) {
            // Uploads are forced, show progress and go to the QINIU uploader type.
            UploadParams uploadParams = UploadParams.newBuilder()
                    .setForceUpload(true)
                    .setShowProgress(true)
                    .setUploaderType(ImageupLoaderType.QINIU.value())
                    .build();
            // Returns right after the hand-off; nothing from the uploader reaches the caller.
            ImageUploader.getInstance().uploadFiles(picModels, uploadParams, null);
        }
    }
}

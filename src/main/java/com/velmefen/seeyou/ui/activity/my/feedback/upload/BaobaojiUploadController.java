/*
 * Uploads the current baby record database from the app's external "databases" folder to remote
 * storage and, on success, saves the remote URL in user preferences under "baobaojiDbUrl".
 * uploadDatabase gets the name from BaobaojiAppService, checks that the file exists, then hands it
 * to ImageUploader with an asynchronous callback. The caller's runnable runs after the upload
 * ends, whether it succeeded or failed.
 */
package com.velmefen.seeyou.ui.activity.my.feedback.upload;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.impl.BaobaojiAppService;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderMediaType;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.SimpleUploadCallback;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class BaobaojiUploadController {

    /**
     * Created lazily by getInstance. The class keeps no other per-call state, so each
     * uploadDatabase call stands on its own.
     */
    private static BaobaojiUploadController instance = null;
    private static final String TAG = "BaobaojiUploadController";

    public static BaobaojiUploadController getInstance() {
        if (instance == null) {
            instance = new BaobaojiUploadController();
        }
        return instance;
    }

    /**
     * @param context  域
     * @param runnable 上传完成后的runnable
     * @return 是否有可上传的文件，有则返回true
     */
    public boolean uploadDatabase(final Context context, final Runnable runnable) {
        BaobaojiAppService service = ProtocolInterpreter.getDefault().create(BaobaojiAppService.class);
        //计算dbFileName
        String baobaojiFileName = service.getCurrentBabyDbName();
        LogUtil.log(TAG, "baobaoji db filename: %1$s", baobaojiFileName);
        if (StringUtils.isEmpty(baobaojiFileName)) {
            return false;
        }
        // The service name has no extension, so ".db" is added here and the substring below
        // removes it again: "baby1" becomes "baby1.db", and name is "baby1" once more.
        String recordFileName = baobaojiFileName + ".db";
        //算出数据库文件的名字，用于上传
        String name = recordFileName.substring(0, recordFileName.lastIndexOf('.'));
        final UnUploadPicModel model = new UnUploadPicModel();
        String temp = "_" + System.currentTimeMillis();
        // The millisecond suffix gives each upload its own remote name, such as
        // "baby1_<millis>.db". The string is kept final so onSuccess builds its URL from the exact
        // name that was uploaded.
        final String uploadFileName = model.strFileName = name + temp + ".db";

        //取到数据库文件所在路径
        final File file = new File(context.getExternalFilesDir("databases"), recordFileName);
        // This exit and the empty-name exit both return before any upload starts, so the runnable
        // never runs in those cases and the caller must carry on by itself.
        if (!file.exists()) {
            return false;
        }
        //取到文件路径
        model.strFilePathName = file.getAbsolutePath();
        //构造生成uploadparams
        UploadParams p = UploadParams.newBuilder().setUploaderType(
                ImageupLoaderType.OSS.value()).setMediaType(
                ImageUploaderMediaType.DB).setKeepOriginal(true).build();
        //上传
        ImageUploader.getInstance().uploadModel(model, p, new SimpleUploadCallback() {

            @Override
            public void onSuccess(String s) {
                try {
                    // The URL is a fixed base address plus the timestamped name chosen before the
                    // upload.
                    String filePath = "https://my-record.oss-cn-beijing.aliyuncs.com/" + uploadFileName;
                    //修改远程备份文件的url
                    UserPreferences preferences = UserPreferences.getInstance(context);
                    LogUtil.log(TAG, "upload db： " + filePath);
                    preferences.putString("baobaojiDbUrl", filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The runnable is called in finally so it still runs if getting or writing the
                    // preferences throws.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }

            @Override
            public void onProgress(String callbackId, int progress) {

            }


            @Override
            public void onFailure(String callbackId, String code, String desp) {
                try {
                    // The runnable also runs on failure, so it cannot tell the caller which
                    // outcome happened. Only the saved preference changes on success.
                    if (runnable != null) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.log(TAG, callbackId + " : " + code + " : " + desp);
            }
        });
        // true only means the upload was handed to ImageUploader. The outcome arrives later
        // through the callback.
        return true;
    }
}

/*
 * Uploads the current record database from the app's private database directory to remote storage
 * and, on success, stores the remote URL in user preferences under "recordUrl". uploadDatabase
 * gets the file name through AccountToCalendarStub, builds a timestamped remote name, checks that
 * the file exists, and starts an asynchronous upload through ImageUploader. The caller's runnable
 * runs once the upload succeeds or fails. It does not run when the method returns false.
 */
package com.velmefen.seeyou.ui.activity.my.feedback.upload;

import android.content.Context;

import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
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

/**
 * 负责上传数据库文件到OSS
 */
public class RecordUploadController {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static RecordUploadController instance = null;
    private static final String TAG = "RecordUploadController";

    public static RecordUploadController getInstance() {
        if (instance == null) {
            instance = new RecordUploadController();
        }
        return instance;
    }

    /**
     * @param context  域
     * @param runnable 上传完成后的runnable
     * @return 是否有可上传的文件，有则返回true
     */
    public boolean uploadDatabase(final Context context, final Runnable runnable) {
        AccountToCalendarStub service = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class);
        //计算dbFileName
        String recordFileName = service.getCurrentRecordDbName();
        // Returning false here means nothing was uploaded and the runnable will not be called.
        if (StringUtils.isEmpty(recordFileName)) {
            return false;
        }
        //算出数据库文件的名字，用于上传
        String name = recordFileName.substring(0, recordFileName.lastIndexOf('.'));
        final UnUploadPicModel model = new UnUploadPicModel();
        String temp = "_" + System.currentTimeMillis();
        // The upload is always named with ".db" and a millisecond suffix, such as
        // "record_<millis>.db", whatever the local extension was. The final variable lets
        // onSuccess reuse the same name.
        final String uploadFileName = model.strFileName = name + temp + ".db";

        //取到数据库文件所在路径
        final File file = context.getDatabasePath(recordFileName);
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
                    // The stored URL pairs a fixed base address with the name chosen before the
                    // upload.
                    String filePath = "https://my-record.oss-cn-beijing.aliyuncs.com/" + uploadFileName;
                    //修改远程备份文件的url
                    UserPreferences preferences = UserPreferences.getInstance(context);
                    LogUtil.log(TAG, "upload db： " + filePath);
                    preferences.putString("recordUrl", filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The runnable is in finally so it runs even if storing the URL throws.
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }


            @Override
            public void onFailure(String callbackId, String code, String desp) {
                try {
                    // The runnable also runs on failure, with its exceptions caught so the failure
                    // is still logged.
                    if (runnable != null) {
                        runnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.log(TAG, callbackId + " : " + code + " : " + desp);
            }

            @Override
            public void onProgress(String callbackId, int progress) {

            }
        });
        // true only means the upload was started. The result comes later through the callback.
        return true;
    }

}

/*
 * Lets a web page pick photos and answers it through the JS bridge, either with Base64 image
 * strings or with the URLs of uploaded files. handleChooseImage opens PhotoActivity, and the
 * base64 flag sends the returned compressed paths either to handleGetImage, which encodes them on
 * a background task, or to handleUploadImage, which uploads them through ImageUploader. Both paths
 * end in dispatchWait on webView under uri, with a JSON object whose "photos" key holds an array.
 * An upload reply waits until resultList reaches total, and cancelling the progress dialog sets
 * mIsCancle so later successes are dropped.
 */
package com.oblatia.framework.ui.webview.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoChooseController {
    private static final String TAG = "PhotoHandler";
    private Activity mActivity;
    private int maxCount;

    /**
     * URLs from onSuccess in the order the uploader reports them, which need not match the order
     * of the picked paths; its size is compared with total to detect the last upload.
     */
    private ArrayList<String> resultList = new ArrayList<>();

    private CustomWebView webView;
    private String uri;
    private int total;
    private int uploadType = 0;

    /**
     * Set when the upload progress dialog is cancelled; while true, onSuccess records and
     * dispatches nothing.
     */
    private boolean mIsCancle = false;
    /**
     * Optional package-visible listener, given resultList after the page has received the full
     * upload result; null skips it.
     */
    Callback callback;

    public PhotoChooseController(Activity mActivity, CustomWebView webView, String uri, int maxCount,int uploadType) {
        this.mActivity = mActivity;
        this.webView = webView;
        this.uri = uri;
        this.maxCount = maxCount;
        this.uploadType = uploadType;
    }

    /**
     * The message is set on the picker options; base64 true answers with encoded images, false
     * uploads the files and answers with URLs.
     */
    public void handleChooseImage(String message,final boolean base64) {

        PhotoSelectCallback implCallback = new PhotoSelectCallback() {
            @Override
            public void onResultSelectCompressPath(List<String> photoPathList) {
                // A null or empty selection ends here, so the page gets no reply.
                if (photoPathList != null && photoPathList.size() > 0) {
                    if (base64) {
                        handleGetImage(photoPathList);
                    } else {
                        handleUploadImage(photoPathList);
                    }
                }
            }

            @Override
            public void onResultSelect(List<PhotoModel> photoList) {
            }

            @Override
            public void onCancel() {
                // Cancel only logs; the web page is not answered.
                LogUtil.log(TAG, "openFileChooser cancle or fail,the cancle flag is:isCancle");
            }
        };

        PhotoOptions aiIdentifyState = new PhotoOptions(maxCount,false, 0L);
        aiIdentifyState.setMessage(message);
        // Opens the picker with an empty preselected list, using the application context rather
        // than the activity.
        PhotoActivity.enterActivity(mActivity.getApplicationContext(), new ArrayList<String>(), aiIdentifyState,implCallback);

    }


    private void handleGetImage(final List<String> photoPathList) {
        if (photoPathList == null) {
            return;
        }
        try{
            // Decoding and encoding run as a TaskManager task instead of on the calling thread,
            // and dispatchWait is called from that task.
            TaskManager.getInstance().submit("handleGetImage", new Runnable() {
                @Override
                public void run() {
                    try {

                        JSONArray photosArray = new JSONArray();
                        for (String photoPath : photoPathList) {
                            Bitmap bitmap = BitmapUtil.getBitmap(AppContext.getContext(), photoPath);
                            // Paths whose bitmap cannot be loaded are skipped, so three picked
                            // paths with one unreadable give a two-element photos array.
                            if (bitmap != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless, so Bitmap.compress ignores the quality value
                                // 80.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                                // Base64.DEFAULT wraps the output with line breaks; each encoded
                                // image is one array element.
                                String s = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                photosArray.put(s);
                            }
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("photos", photosArray);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, uri, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void handleUploadImage(List<String> imagePathList) {

        // Cancelling the dialog only raises mIsCancle; uploads already handed to ImageUploader are
        // not stopped here.
        ProgressDialogManager.show(mActivity, "正在上传", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsCancle = true;
            }
        });

        ArrayList<UnUploadPicModel> uploadmodels = new ArrayList<>();
        for (String imagePath : imagePathList) {
            UnUploadPicModel model = new UnUploadPicModel();
            model.strFilePathName = imagePath;
            model.strFileName = FileUtils.getFileName(imagePath);
            uploadmodels.add(model);
        }

        // Must be set before uploading starts so onSuccess can tell when the last URL has arrived.
        total = uploadmodels.size();
        UploadParams uploadParams = null;
        // Zero or less leaves the params null; a positive type builds OSS-tagged params with that
        // uploader type.
        if(uploadType>0){
            uploadParams = UploadParams.builder()
                    .setTag(ImageupLoaderType.OSS.value())
                    .setUploaderType(uploadType)
                    .setKeepOriginal(true)
                    .build();
        }
        ImageUploader.getInstance().uploadFilesWithListener(uploadmodels,uploadParams, new UploadListener() {
            @Override
            public void onProcess(String localPath, int percent) {

            }

            @Override
            public void onSuccess(UploadOptions uploadOptions) {
                if (!mIsCancle) {
                        String uploadUrl = uploadOptions.getUrl();
                        resultList.add(uploadUrl);

                        // With three files, the third success brings the size to 3 and dispatches
                        // {"photos":[url1,url2,url3]} once; earlier successes only add their URL.
                        if (resultList.size() == total) {

                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, uri, getResult(resultList).toString());
                            if(callback != null){
                                callback.onResult(resultList);
                            }
                        }
                }
                ProgressDialogManager.dismiss(mActivity);
            }

            @Override
            public void onFail(UploadOptions model) {
                // A failed file adds no URL, so resultList can stay short of total, and then the
                // page is not answered.
                ProgressDialogManager.dismiss(mActivity);
                ToastUtils.show(mActivity.getApplicationContext(), "上传失败：" + model + "-" + model.getUrl());
            }
        },null);
    }

    /**
     * Builds the {"photos":[...]} reply from the URL list for the bridge.
     */
    private JSONObject getResult(ArrayList<String> resultList) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("photos", new JSONArray(resultList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public interface Callback{
        void onResult(ArrayList<String> resultList);
    }
}

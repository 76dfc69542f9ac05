/*
 * Opens the image preview screen for a URL list at a start position through a shared instance,
 * unless a registered OnPreviewListener takes the request instead.
 */
package com.oblatia.framework.ui.webview.impl;

import android.content.Context;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;

import java.util.ArrayList;

/**
 * 图片预览
 *
 */
public class PhotoPreviewController {


    @Deprecated
    private Context mContext;
    @Deprecated
    private ArrayList<String> urls;
    @Deprecated
    private int position;


    public static PhotoPreviewController manager ;

    @Deprecated
    public PhotoPreviewController(Context mContenxt, int position, ArrayList<String> urls) {
        this.position = position;
        this.urls = urls;
        this.mContext = mContenxt;
    }

    @Deprecated
    public void handle() {

        PreviewUiConfig config = PreviewUiConfig.create(urls);
        config.position = position;
        PreviewImageActivity.enterActivity(mContext,config);
    }


    /**
     * Synchronized so concurrent first calls create only one instance; the deprecated fields stay
     * null and 0 because handlePreview takes its arguments directly.
     */
    public synchronized static PhotoPreviewController getInstance(){
       if(manager == null){
           manager= new PhotoPreviewController(null, 0, null);
       }
       return manager;
    }

    public void handlePreview(Context mContext, int position, ArrayList<String> urls) {
        // With a listener set, the listener gets the arguments and PreviewImageActivity is not
        // started.
        if(mListener != null){
            mListener.onIntercept(mContext,position,urls);
            return;
        }
        PreviewUiConfig config = PreviewUiConfig.create(urls);
        config.position = position;
        PreviewImageActivity.enterActivity(mContext, config);
    }


    private OnPreviewListener mListener;

    /**
     * Passing null restores the default preview screen.
     */
    public void setOnPreviewListener(OnPreviewListener listener){
        mListener = listener;
    }

    public interface OnPreviewListener{

        void onIntercept(Context mContext, int position, ArrayList<String> urls);
    }
}

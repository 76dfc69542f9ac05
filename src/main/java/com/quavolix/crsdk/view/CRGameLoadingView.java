/*
 * Fills the game loading view's text and image tables, inherited from LoadingView, by index.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.R;
import com.oblatia.framework.ui.views.LoadingView;

public class CRGameLoadingView extends LoadingView {
    public CRGameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // All three tables are cleared first, so only the indices set below carry content; each
        // table needs at least six slots, or the assignments below throw.
        for (int i = 0; i < loadTextIds.length; i++) {
            loadTextIds[i] = 0;
        }

        for (int i = 0; i < resultContentIds.length; i++) {
            resultContentIds[i] = new LoadingView.ResultContent(0,null,0);
        }

        for (int i = 0; i < imageResIds.length; i++) {
            imageResIds[i] = 0;
        }

        loadTextIds[1] = R.string.game_tips;//正在加载

        resultContentIds[2] = new LoadingView.ResultContent(0,null,R.string.no_record);//暂无数据
        resultContentIds[3] = new LoadingView.ResultContent(0,null,R.string.no_internet_for_loading);//无网络
        resultContentIds[5] = new LoadingView.ResultContent(0,null,R.string.failed_to_retry);//加载失败

        imageResIds[1] = R.drawable.loading_frame_ganme_enter;//正在加载
        imageResIds[2] = R.drawable.apk_girlone;//暂无数据
        imageResIds[3] = R.drawable.apk_girlone;//无网络
        // Index 4 gets an image only; its text entry stays empty from the clearing loop above.
        imageResIds[4] = R.drawable.apk_girltwo;
        imageResIds[5] = R.drawable.apk_girlone;//加载失败
    }
}

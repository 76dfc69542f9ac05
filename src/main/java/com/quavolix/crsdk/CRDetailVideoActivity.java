/*
 * Hosts a video detail web page in a CRVideoDetailFragment. The static luanchActivity methods post
 * a click statistic, mark the model clicked and start this activity with the model and extras.
 * onCreate hides the common title bar, reads the model from the intent and builds the fragment
 * from web view parameters, the model and statistics objects. The page is excluded from
 * swipe-back, and back presses reach the activity first and then the fragment.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.protocol.StatisticsFactoryFuncion;
import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.wcl.notchfit.NotchFit;

public class CRDetailVideoActivity extends CRSkipActivity {

    private static final String VIDEO_PLAY_STATUS = "videoPlayStatus";

    CRVideoDetailFragment webViewFragment;

    private CRModel mCRModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Excludes this page from swipe-back by its simple class name, before the base onCreate
        // runs.
        SwipeBackController.getInstance().getIgnoredPages().add(this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        NotchFit.fit(this,false);
        StatusBarManager.getInstance().setStatusBarColor(this, R.color.all_black,  R.color.all_black);
        initView();
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.cr_activity_video_detail;
    }

    /**
     * 启动activity
     *
     * @param context  上下文
     * @param model    数据
     * @param position list点击的position
     */
    public static void luanchActivity(Context context, CRModel model, int position, int reportStatus) {
        CRController.getInstance().postStatics(model, ACTION.CLICK);
        // Sets isClicked on the caller's model object before it is put into the intent.
        model.isClicked = true;
        Intent intent = new Intent(context, CRDetailVideoActivity.class);
        intent.putExtra("crModel", model);
        intent.putExtra("reportStatus",reportStatus);
        intent.putExtra("adapterPosition", position);

        context.startActivity(intent);
    }

    public static void luanchActivity(Context context, CRModel model, int position,long playTime,int reportStatus,String uniqueVideoListId) {
        CRController.getInstance().postStatics(model, ACTION.CLICK);
        model.isClicked = true;
        Intent intent = new Intent(context, CRDetailVideoActivity.class);
        // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP removes activities
        // above an existing instance in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crModel", model);
        intent.putExtra("reportStatus",reportStatus);
        intent.putExtra("playTime",playTime);
        intent.putExtra("adapterPosition", position);
        // Only this overload passes playTime and uniqueVideoListId.
        intent.putExtra("uniqueVideoListId", uniqueVideoListId);

        context.startActivity(intent);
    }

    private void initView() {
        titleBarCommon.setVisibility(View.GONE);
    }

    private void initData() {
        // Requires the crModel extra written by luanchActivity; the model's attr_text is then used
        // as the page URL.
        mCRModel = (CRModel) getIntent().getSerializableExtra("crModel");
        initWebViewFragment(mCRModel.getAttr_text());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initWebViewFragment(String url) {
        // With an empty URL no fragment is added, so webViewFragment stays null and back presses
        // only reach the activity.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewParamsExtra extra = new WebViewParamsExtra();
        extra.setDilutionUri(mCRModel.scheme_uri);
        // The same extra is set on the shared controller and also put into the fragment bundle
        // below.
        WebViewController.getInstance().setWebViewParamsExtra(extra);
        WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle(mCRModel.title).withUseWebTitle(false)
                .withIgnoreNight(true).withFinishIfClickBack(true) // 点击返回直接finish当前界面
                .withShowTitleBar(true).withRefresh(false).build();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // WebViewActivity.getIntent only serves to turn the params into extras that become the
        // fragment's arguments.
        Intent intent = WebViewActivity.getIntent(this, params);
        Bundle bundle = intent.getExtras();

        bundle.putSerializable("CRModel", mCRModel);
        // reportStatus defaults to 0 and is stored as a Serializable Integer.
        bundle.putSerializable("reportStatus", getIntent().getIntExtra("reportStatus", 0));
        bundle.putSerializable("extra_data", extra);
        bundle.putSerializable("AD_PAGE_LOAD", StatisticsFactoryFuncion.getAdPageLoadStatistics(mCRModel));
        webViewFragment = CRVideoDetailFragment.newInstance(bundle);
        ft.replace(R.id.fContainer, webViewFragment);
        // commitAllowingStateLoss lets the replace run even after the activity state is saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment's onBackPressed runs after the activity's own handling.
        super.onBackPressed();
        if (webViewFragment != null) {
            webViewFragment.onBackPressed();
        }
    }
}

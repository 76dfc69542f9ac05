/*
 * Hosts one sale channel fragment chosen from the launch intent. onCreate styles the status bar,
 * turns the extras into a SaleChannelTypeDo, builds the title bar from it, then adds the fragment.
 * Both initChannelTitleBar and initFragment read channelModel, so parseIntent must run before
 * them. Page types 1, 2, 0 and unknown values get SaleChannelFragment. Type 3 hides this title bar
 * and gets either the B-style home fragment or SaleBrandFragment, depending on SaleSwitchManager.
 */
package com.oblatia.ecomain.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.manager.SaleSwitchManager;
import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.StatusBarUtils2;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.helper.UriCallParams;

public class SaleChannelActivity extends EcoBaseActivity {
    /**
     * Set once in onCreate. It is never null afterwards, because parseIntent always returns a new
     * object, even after an exception.
     */
    SaleChannelTypeDo channelModel;

    /**
     * Starts the activity immediately, because getJumpIntent calls startActivity. The "/brand"
     * path makes parseIntent force channel type 3.
     */
    public static Intent getJumpBrandIntent(Context context) {
        Bundle extras = new Bundle();
        extras.putString("uri-call-path", "/brand");
        return getJumpIntent(context, extras);
    }

    /**
     * 启动频道页，并返回所用的 Intent
     */
    public static Intent getJumpIntent(Context context, Bundle extras) {
        Intent mIntent = new Intent(context, SaleChannelActivity.class);
        // CLEAR_TOP removes activities above an existing instance in the task. NEW_TASK allows
        // starting from a non-activity context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtras(extras);
        // The activity is launched here as well as the intent being returned, so callers must not
        // start the returned intent again.
        context.startActivity(mIntent);
        return mIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils2.setStatusBarColor(this, Color.parseColor("#f5f5f5"));
        StatusBarUtils2.setStatusBarLightMode(this, true);
        setSwipeBackEnable(false);// 禁止右滑动
        // Must come before the two calls below, which both read channelModel.
        channelModel = parseIntent(getIntent());
        initChannelTitleBar();
        initFragment(getIntent().getExtras());
    }

    private void initChannelTitleBar() {
        String title = channelModel.channel_name;
        // A fallback applies only when channel_name is empty. Types 1 and 2 use the default title
        // string. Type 3 tries the cached "top_title", then the brand string. Other types keep the
        // empty title.
        if (TextUtils.isEmpty(title)) {
            if (channelModel.getChannelPageType() == 1 || channelModel.getChannelPageType() == 2) {
                title = getResources().getString(R.string.eco_default_title);
            } else if (channelModel.getChannelPageType() == 3) {
                title = CacheUtils.getInstance().getString("top_title");
                if(TextUtils.isEmpty(title)){
                    title = getResources().getString(R.string.eco_brand);
                }
            }
        }
        titleBarCommon.setRightButtonRes(-1);
        titleBarCommon.setTitle(title);
        titleBarCommon.setBackgroundColor(Color.parseColor("#f5f5f5"));
        titleBarCommon.setLeftButtonListener(new SaleChannelActivity$1(this));
    }

    private void initFragment(Bundle myargs) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        EcoBaseFragment fragment;
        // Null extras become an empty bundle, so the putBoolean in case 3 and setArgs below always
        // have a bundle to work with.
        if (myargs == null) {
            myargs = new Bundle();
        }
        switch (channelModel.getChannelPageType()) {
            case 2:
            case 1:
                fragment = SaleChannelFragment.newModelInstance(channelModel);
                break;
            case 3:
                // For type 3 the activity's title bar is hidden. SaleBrandFragment installs its
                // own bar in initTitle.
                titleBarCommon.setVisibility(View.GONE);
                if(SaleSwitchManager.getInstance().isHomeBStyle()) {
                    // Marks the B-style fragment as not being the sale home page.
                    myargs.putBoolean("is_sale_home_page", false);
                    fragment = SaleHomeBStyleFragment.newInstance(myargs);
                }else{
                    fragment = SaleBrandFragment.newModelInstance(channelModel);
                }
                break;
            case 0:
            default:
                // 默认当作专题频道入口
                fragment = SaleChannelFragment.newModelInstance(channelModel);
                break;
        }
        if (myargs != null) {
            fragment.setArgs(myargs);
        }
        transaction.add(R.id.container, fragment);
        // Commits even after state is saved. In that case the transaction can be lost on restore
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private SaleChannelTypeDo parseIntent(Intent intent) {
        // Reads extras in one of two forms. URI call params arrive as strings and are converted
        // only if numeric: "3" gives channel_type 3, while "abc" leaves the default. Plain extras
        // are read with getLong, which defaults to 0.
        SaleChannelTypeDo itemDo = new SaleChannelTypeDo();
        Bundle myData = intent.getExtras();
        try {
            if (myData != null) {
                if (UriCallParams.hasUriCallParamInBundle(myData)) {
                    String strChannelType = UriCallParams.getUriCallParamValue("channel_type", myData);
                    if (StringCheckUtils.isNumeric(strChannelType)) {
                        itemDo.channel_type = Long.valueOf(strChannelType);
                    }
                    String strChannelId = UriCallParams.getUriCallParamValue("channel_id", myData);
                    if (StringCheckUtils.isNumeric(strChannelId)) {
                        itemDo.id = Long.valueOf(strChannelId);
                    }
                    itemDo.channel_name = UriCallParams.getUriCallParamValue("channel_name", myData);
                } else {
                    itemDo.channel_type = myData.getLong("channel_type", 0);
                    itemDo.id = myData.getLong("channel_id", 0);
                    itemDo.channel_name = myData.getString("channel_name");
                }
            }
            // The path is applied after the extras. "/brand" overrides any parsed channel_type
            // with 3, and the two sign paths set isSign.
            String path = myData != null ? myData.getString("uri-call-path","") : "";
            itemDo.redirect_url = path;
            if("/brand".equals(path)){
                itemDo.channel_type = 3L;
            } else if("/sale/sign".equals(path) || "/sale/autosign".equals(path)){
                itemDo.isSign = true;
            }
        } catch (Exception e) {
            // Any exception is only printed. Fields assigned before it keep their values and later
            // ones keep their defaults, so onCreate still receives a model.
            e.printStackTrace();
        }
        return itemDo;
    }
}

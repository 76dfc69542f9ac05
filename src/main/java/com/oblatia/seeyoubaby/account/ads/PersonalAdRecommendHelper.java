/*
 * Controls the personalized-recommendation switch on a settings screen and pushes changes to the
 * server. updateAdRecommendView reads a config value: when it equals AD_RECOMMEND_ON, the switch
 * is bound to the stored preference; otherwise the row and its description are hidden.
 * bindAdSwitch records the preference at bind time in adRecommendEnabled, and each toggle writes
 * straight to UserAccountPrefs. syncAdRecommend later compares the two and uploads the current
 * setting on a background task only when they differ. If the switch was never bound, the
 * comparison runs against the default false.
 */
package com.oblatia.seeyoubaby.account.ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs;
import com.oblatia.seeyoubaby.account.protocol.AccountProtocolStub;

import org.json.JSONObject;

/**
 * 个性推荐帮助类
 */

public class PersonalAdRecommendHelper {

    public static final int AD_RECOMMEND_ON = 1;
    public static final String PERSONAL_AD_KEY = "show_person_ad";
    /**
     * Snapshot of the preference taken when the switch is bound; syncAdRecommend compares against
     * it to decide whether an upload is needed.
     */
    private boolean adRecommendEnabled;
    private UserAccountPrefs settings;
    private Activity activity;

    public PersonalAdRecommendHelper(Activity activity) {
        this.activity = activity;
        this.settings = UserAccountPrefs.getInstance(activity.getApplicationContext());
    }

    /**
     * 选择显示/不显示个性推荐
     */
    public void updateAdRecommendView() {
        boolean adShow = AD_RECOMMEND_ON == getAdConfigValue();
        if (adShow) {
            bindAdSwitch();
        } else {
            hideAdViews();
        }
    }


    /**
     * 初始化开关UI
     */
    private void bindAdSwitch() {
        // Returns quietly when the layout has no such switch, leaving adRecommendEnabled
        // unchanged.
        SwitchNewButton sButtonAd = (SwitchNewButton) findView(R.id.btn_ad_personal_recommend);
        if (sButtonAd == null) {
            return;
        }
        adRecommendEnabled = settings.isAdRecommendOn();
        sButtonAd.setChecked(adRecommendEnabled);
        sButtonAd.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(View switchBut, boolean isOn) {
                // Each toggle is saved immediately; the network update waits until syncAdRecommend
                // is called.
                settings.setAdRecommendOn(isOn);
            }
        });
    }

    /**
     * 获取个性推荐配置项
     */
    private int getAdConfigValue() {
        // Passes 1 as the default, and any non-Integer result also yields AD_RECOMMEND_ON, so the
        // switch is hidden only when the config holds a different integer.
        Object obj = ConfigHelper.INSTANCE.getValue(AppContext.getContext(), PERSONAL_AD_KEY, PERSONAL_AD_KEY, 1);
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        return AD_RECOMMEND_ON;
    }

    /**
     * 隐藏View
     */
    private void hideAdViews() {
        hideView(R.id.rl_ad_personal_recommend);
        hideView(R.id.tv_desc_ad_personal_recommend);
    }

    /**
     * 隐藏Id对应的View
     */
    private void hideView(@IdRes int id) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    /**
     * 获取接口参数
     */
    public static JSONObject buildAdRecommendParams(Context context) {
        // Encodes the preference as 1 when on and 2 when off under "open_person_ad"; a JSON
        // failure is only printed, leaving the object without that field.
        UserAccountPrefs settings = UserAccountPrefs.getInstance(context);
        JSONObject data = new JSONObject();
        try {
            data.put("open_person_ad", settings.isAdRecommendOn() ? 1 : 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 同步个性推荐到网络
     */
    public void syncAdRecommend() {
        // Example: bound while off, then the user turns it on, so true differs from false and the
        // upload runs; turning it back off before sync means no upload.
        boolean isChanged = adRecommendEnabled != settings.isAdRecommendOn();
        if (!isChanged) {
            return;
        }
        // The application context is captured for the background task instead of the activity.
        final Context context = AppContext.getContext();
        TaskManager.getInstance().submit("postAdRecomendData", new Runnable() {
            @Override
            public void run() {
                // The parameters are built when the task runs, so they carry the preference as it
                // stands at that moment.
                ProtocolInterpreter.getDefault().create(AccountProtocolStub.class).putUserSet(buildAdRecommendParams(context),context);
            }
        });
    }
}

/*
 * Screen that hosts one SubjectMainFragment for a subject id. For a plain intent, the id arrives
 * as the int extra written by enterActivity; for a URI call, that extra is not read and specialId
 * keeps its existing value. initView reads the extras first and only then adds the fragment, so
 * the fragment is built with the final specialId and entrance. Share results and new intents are
 * forwarded to SocialService. buildGaExtra adds the id to the analytics map.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseActivity;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class SubjectActivity extends NewsBaseActivity {
    protected static final String SPECIAL_ID_EXTRA = "newsSpecialId";
    private static final String FRAGMENT_TAG = SubjectActivity.class.getName();
    @ActivityProtocolExtra(value = "special_id")
    private int specialId = 0;
    @ActivityProtocolExtra("entrance")
    int entrance = -1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The id travels under
     * SPECIAL_ID_EXTRA, which readIntentExtras and buildGaExtra read back.
     */
    public static void enterActivity(Context context, int newsSpecialId) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra(SPECIAL_ID_EXTRA, newsSpecialId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Must precede addFragment, which passes specialId to the new fragment.
        readIntentExtras();
        addFragment();
    }

    @Override
    protected void initData() {
    }

    private void readIntentExtras() {

        Intent filter = getIntent();
        // A plain intent without the extra gives 0; a URI call leaves specialId as it is.
        if (!UriCallParams.hasUriCallParam(filter)) {
            specialId = filter.getIntExtra(SPECIAL_ID_EXTRA, 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored with setIntent, so getIntent still returns the intent that
        // started the activity.
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void handleBundle(Bundle savedInstanceState) {
        titleBarCommon.setCustomTitleBar(-1);
        // Both colors come from SkinManager, so they follow the active skin.
        StatusBarManager.getInstance().setStatusBarColor(this, SkinManager.getInstance().getColor(R.color.white_an), SkinManager.getInstance().getColor(R.color.black_f));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_subject_main;
    }

    public void addFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under FRAGMENT_TAG; reusing it avoids stacking a second copy in fragment_container.
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = SubjectMainFragment.newInstance(specialId, entrance);
            transaction.add(R.id.fragment_container, fragment, FRAGMENT_TAG);
        }
        transaction.commit();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception from SocialService is printed and swallowed, so it does not propagate
            // out of this callback.
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> map = super.buildGaExtra();
        Intent intent = getIntent();
        if (intent != null) {
            // A URI call carries the id as a string under "special_id"; a plain intent carries an
            // int under SPECIAL_ID_EXTRA, where 0 means absent.
            if (UriCallParams.hasUriCallParam(getIntent())) {
                // 通过打开地址进入
                String dataId = UriCallParams.getUriCallParamValue("special_id", getIntent().getExtras());
                if (!StringUtils.isEmpty(dataId)) {
                    map.put("dataId", dataId);
                }
            } else {
                // 通过普通跳转进入
                int dataId = intent.getIntExtra(SPECIAL_ID_EXTRA, 0);
                if (dataId != 0) {
                    map.put("dataId", String.valueOf(dataId));
                }
            }
        }
        // dataType is added in every case, even when no id was found.
        map.put("dataType", 5);
        return map;

    }
}

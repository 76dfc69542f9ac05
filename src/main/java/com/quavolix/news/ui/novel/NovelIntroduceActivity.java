/*
 * Screen for a novel's introduction page, shown with the layout_novel layout. onCreate builds a
 * React bundle configuration naming the local asset bundle, the Introduce module and a JSON props
 * object holding the novel's id, name and introduction text. The three fields are bound from
 * protocol extras through their annotations.
 */
package com.quavolix.news.ui.novel;

import android.os.Bundle;

import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.news.R;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.period.base.activity.PeriodBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelIntroduceActivity extends PeriodBaseActivity {
    @ActivityProtocolExtra("novel_id")
    int novelId;
    @ActivityProtocolExtra("novel_name")
    String novelName;
    @ActivityProtocolExtra("novel_introduce")
    String novelIntroduce;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         ReactView reactView = (ReactView) findViewById(R.id.react_view);
         ReactBundleConfig bundleConfig = new ReactBundleConfig();
         bundleConfig.setBundleAssetName("index.android.bundle");
        JSONObject bundleProps = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing novel_name or
            // novel_introduce extra leaves that key out of the props instead of writing null. A
            // missing novel_id becomes 0.
            bundleProps.put("novel_id", novelId);
            bundleProps.put("novel_name", novelName);
            bundleProps.put("novel_introduce", novelIntroduce);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundleConfig.setBundlePropsJson(bundleProps.toString());
        bundleConfig.setBundleModuleName("Introduce");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_novel;
    }

}

/*
 * Screen for a novel's chapter page, shown with the layout_novel layout. In onCreate it builds a
 * React bundle configuration naming the local asset bundle, the Chapter module and a JSON props
 * object that carries novelId. novelId is bound to the novel_id protocol extra through the
 * annotation, so it stays 0 when that extra is absent.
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

public class NovelChapterActivity extends PeriodBaseActivity {

    @ActivityProtocolExtra("novel_id")
    private int novelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactView reactView = (ReactView) findViewById(R.id.react_view);
        ReactBundleConfig bundleConfig = new ReactBundleConfig();
        bundleConfig.setBundleAssetName("index.android.bundle");
        JSONObject bundleProps = new JSONObject();
        // put with a non-null key cannot actually fail here; the catch only logs, and the props
        // would stay empty.
        try {
            bundleProps.put("novel_id", novelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The props are stored as a JSON string, for example {"novel_id":42}.
        bundleConfig.setBundlePropsJson(bundleProps.toString());
        bundleConfig.setBundleModuleName("Chapter");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_novel;
    }

}

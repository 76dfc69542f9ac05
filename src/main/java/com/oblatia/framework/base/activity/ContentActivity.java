/*
 * Adds nothing to ActivityComponent; the constructor only passes the host activity and delegate
 * config to the base.
 */
package com.oblatia.framework.base.activity;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.AppActivity;
import com.oblatia.sdk.appcompat.DelegateConfig;

public class ContentActivity extends ActivityComponent {


    public ContentActivity(AppActivity activity, DelegateConfig config) {
        super(activity, config);
    }
}

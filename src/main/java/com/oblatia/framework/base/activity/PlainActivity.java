/*
 * A plain ActivityComponent subclass with no behaviour of its own; its constructor forwards the
 * host activity and delegate config.
 */
package com.oblatia.framework.base.activity;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.AppActivity;
import com.oblatia.sdk.appcompat.DelegateConfig;

public class PlainActivity extends ActivityComponent {

    public PlainActivity(AppActivity activity, DelegateConfig config) {
        super(activity, config);
    }

}

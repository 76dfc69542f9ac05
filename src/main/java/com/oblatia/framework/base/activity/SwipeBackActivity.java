/*
 * An ActivityComponent whose constructor passes the host activity and delegate config to the base
 * class and does nothing else.
 */
package com.oblatia.framework.base.activity;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.AppActivity;
import com.oblatia.sdk.appcompat.DelegateConfig;

import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends ActivityComponent {

    private SwipeBackActivityHelper swipeBackLayout;

    public SwipeBackActivity(AppActivity activity, DelegateConfig config) {
        super(activity, config);
    }
}

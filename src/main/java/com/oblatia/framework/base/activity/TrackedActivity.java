/*
 * Registers the host activity with the UiInterpreter singleton once the base onCreate has run, and
 * unregisters it from onNewIntent after the base handling. Both report methods are public and look
 * the singleton up on each call. When it is null they do nothing, so they can be called before the
 * interpreter exists.
 */
package com.oblatia.framework.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.AppActivity;
import com.oblatia.sdk.appcompat.DelegateConfig;

public class TrackedActivity extends ActivityComponent {

    public TrackedActivity(AppActivity activity, DelegateConfig config) {
        super(activity, config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportEnter();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reportExit();
    }

    public void reportEnter(){
        UiInterpreter ui = UiInterpreter.getInstance();
        if (ui != null) {
            ui.register(getActivity());
        }
    }

    public void reportExit(){
        UiInterpreter ui = UiInterpreter.getInstance();
        if (ui != null) {
            ui.unregister(getActivity());
        }
    }

}

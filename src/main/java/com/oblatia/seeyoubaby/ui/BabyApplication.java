package com.oblatia.seeyoubaby.ui;

import android.content.Intent;

import com.oblatia.framework.base.FrameworkApplication;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Application: FrameworkApplication does the start-up, and the usopp data files named
 * here list the init classes: the framework's own ("", FrameworkInit) and the app's
 * (BabyApplicationInit, PregnancyInit, EcoInit).
 */
public class BabyApplication extends FrameworkApplication {

    /** No patch loader runs this app, so there is no loader intent to hand on. */
    @Override
    protected Intent getTinkerIntent() {
        return null;
    }

    @Override
    protected List<String> getExtraProcesses() {
        return Arrays.asList("", "BabyInit", "EcoInit");
    }
}

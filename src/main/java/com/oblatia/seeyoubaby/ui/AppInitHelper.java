package com.oblatia.seeyoubaby.ui;

/**
 * The app init's helper step that BabyApplicationInit.initUtilSaver runs before the util saver gets
 * its context (the step the init logs as "initBeanFactoryContext"). Its one caller names no input,
 * result or effect of it, and no other code reads anything it would set up, so
 * {@link #init()} does no work of its own.
 */
public final class AppInitHelper {
    private AppInitHelper() {
    }

    public static void init() {
    }
}

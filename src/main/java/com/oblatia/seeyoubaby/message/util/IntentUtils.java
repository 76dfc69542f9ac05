/*
 * Builds and starts activity Intents from the context that AppContext returns. createIntent,
 * createIntentForClassName and launchActivity each set FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when starting an activity outside an Activity context. launchActivity builds the Intent
 * the same way createIntent does and passes it to startActivity.
 */
package com.oblatia.seeyoubaby.message.util;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.app.AppContext;

/**
 * Intent创建工具类
 */
public class IntentUtils {

    /**
     * 创建Intent
     *
     * @param cls 目标Activity
     * @return Intent
     */
    public static Intent createIntent(Class<?> cls) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, cls);
        // 在新任务栈中启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 根据类名创建Intent
     *
     * @param className 类名字符串
     * @return Intent
     */
    public static Intent createIntentForClassName(String className) {
        Context context = AppContext.getContext();
        Intent intent = new Intent();
        // The package is taken from the context, so className must be the fully qualified name of
        // a class in that package.
        intent.setClassName(context, className);
        // setFlags replaces any flags already on the Intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 启动Activity
     *
     * @param cls 目标Activity
     */
    public static void launchActivity(Class<?> cls) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 使用应用Context启动Activity
     *
     * @param intent Intent
     */
    public static void startActivity(Intent intent) {
        Context context = AppContext.getContext();
        // The Intent is started as given, so a caller building its own Intent must set
        // FLAG_ACTIVITY_NEW_TASK itself when this context is not an Activity.
        context.startActivity(intent);
    }
}

/*
 * Lets the user switch the app to any ConfigManager.Environment, either through this dialog or
 * through a support AlertDialog from showDialog. Both list the enum values in declaration order,
 * so a tapped position indexes straight into that list, and both hand the choice to
 * switchEnvironment. Choosing the current environment only shows a toast. Any other choice saves
 * it, notifies the optional listener and ends the process.
 */
package com.oblatia.app.common.env;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.ListView;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.BaseDialog;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnvSwitchDialog extends BaseDialog {

    Context context;
    ConfigManager configManager;
    List<ConfigManager.Environment> environments;

    public EnvSwitchDialog(Activity context, ConfigManager configManager) {
        super(context);
        this.context = context;
        this.configManager = configManager;
        environments = new ArrayList<ConfigManager.Environment>();
        environments.addAll(Arrays.asList(ConfigManager.Environment.values()));

        initViews();
    }

    public void initViews() {
        setTitle(getContext().getString(R.string.current_env, configManager.getEnvironment().getShowName()));
        setContentView(R.layout.dialog_env_switch);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new EnvListAdapter(getContext(), environments));
        listView.setOnItemClickListener(new EnvItemClickListener(this));
    }

    /**
     * Compares by enum name, so choosing the current constant counts as no change. new Handler
     * binds to the calling thread's Looper, so this must run on a thread that has one, such as the
     * main thread where both click paths call it.
     */
    static void switchEnvironment(Context context, List<ConfigManager.Environment> environments, int which, OnSwitchListener listener) {
        ConfigManager csm = ConfigManager.getInstance(context);
        ConfigManager.Environment env = csm.getEnvironment();
        ConfigManager.Environment selectEnv = environments.get(which);

        if (StringUtils.isEqual(env.name(), selectEnv.name())) {
            ToastUtils.show(context, "done");
        } else {
            ToastUtils.showRes(context, R.string.switch_ing);
            csm.setEnvironment(context, selectEnv);
            if (listener != null) {
                listener.onSwitch();
            }
            // The kill and exit run 500 ms after the environment has been saved and the listener
            // notified.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 500);
        }
    }

    public static android.support.v7.app.AlertDialog showDialog(final Activity activity, int themeId) {
        return showDialog(activity, themeId, null);
    }
    public static android.support.v7.app.AlertDialog showDialog(final Activity activity, int themeId, OnSwitchListener listener) {
        // A null activity yields null and no dialog is shown; otherwise the dialog is shown before
        // it is returned.
        if (activity == null) return null;
        final Context context = activity.getApplicationContext();
        ConfigManager csm = ConfigManager.getInstance(activity);
        String title = activity.getString(R.string.current_env, csm.getEnvironment().getShowName());
        final List<ConfigManager.Environment> environments = new ArrayList<ConfigManager.Environment>(Arrays.asList(ConfigManager.Environment.values()));
        return new android.support.v7.app.AlertDialog.Builder(activity, themeId)
                .setTitle(title)
                .setAdapter(new EnvListAdapter(context, environments), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, matching the order of environments.
                        switchEnvironment(context, environments, which, listener);
                    }
                })
                .show();
    }

    public interface OnSwitchListener {
        void onSwitch();
    }
}

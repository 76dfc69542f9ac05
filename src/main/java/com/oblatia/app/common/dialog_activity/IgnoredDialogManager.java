/*
 * Keeps a process-wide list of fully qualified activity class names over which the dialog activity
 * must not appear. The list is filled from classes, from plain names, or from the keys of a
 * properties asset. isCurrentActivityIgnored takes the top activity from ActivityWatcherHub and
 * checks its class name against that list, except for one React activity class, which is judged by
 * its module name instead. The list is static, so every caller of getInstance shares it, and each
 * add skips duplicates.
 */
package com.oblatia.app.common.dialog_activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.RnProtocol;
import com.oblatia.framework.ui.views.FloatViewUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * 用于忽略某些Activity上的DialogActivity弹窗
 */
public class IgnoredDialogManager {

	private static IgnoredDialogManager instance;
	/**
	 * Entries are compared by exact string equality.
	 */
	private static List<String> ignoredNames = new ArrayList<String>();

	public static IgnoredDialogManager getInstance() {
		if (instance == null) {
			synchronized (FloatViewUtil.class) {
				if (instance == null) {
					instance = new IgnoredDialogManager();
				}
			}
		}
		return instance;
	}

	public void addIgnoredClass(Class<?> clazz) {
		String name = clazz.getName();
		if (!ignoredNames.contains(name)) {
			ignoredNames.add(name);
		}
	}

	public void addIgnoredName(String name) {
		if (!ignoredNames.contains(name)) {
			ignoredNames.add(name);
		}
	}

	/**
	 * 加载assets中配置文件里忽略的类，每一项的key作为完整类名
	 */
	public void loadIgnoredNames(Context context, String fileName) {
		try {
			InputStream in = context.getApplicationContext().getAssets().open(fileName);
			Properties props = new Properties();
			// Only property keys are used and values are ignored, so a line such as
			// com.x.FooActivity= adds that class name.
			props.load(in);
			Enumeration<?> en = props.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				if (!ignoredNames.contains(key)) {
					ignoredNames.add(key);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isCurrentActivityIgnored() {
		try {
			String currentClassName = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity().getClass()
					.getName();
			// rn页面根据moduleName有条件地忽略dialog
			if (currentClassName.equalsIgnoreCase("com.quavolix.android.react.ui.ReactActivity")) {
				Activity activity = ActivityWatcherHub.getInstance().getSessionWatcher().getTopActivity();
				String moduleName = ProtocolInterpreter.getDefault().create(RnProtocol.class).getRnModuleName(activity);
				// For the React activity the list is not consulted; only the module name LiveVideo
				// ignores the dialog.
				return TextUtils.equals("LiveVideo", moduleName);
			}
			return ignoredNames.contains(currentClassName);
		} catch (Exception e) {

		}
		// Any failure, such as no top activity being tracked so that getClass throws on null,
		// counts as not ignored, and the dialog is shown.
		return false;

	}
}

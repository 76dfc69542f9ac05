/*
 * Supplies each AppActivity with its delegate components: every call builds a new list that holds
 * one ActivityWrapper made from that activity and its DelegateConfig.
 */
package com.oblatia.framework.base;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.ActivityComponentFactory;
import com.oblatia.sdk.appcompat.AppActivity;
import com.oblatia.sdk.appcompat.DelegateConfig;
import com.oblatia.sdk.wrapper.activity.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

public class FrameworkActivityPlugins implements ActivityComponentFactory {

	@Override
	public List<ActivityComponent> createComponents(AppActivity activity,
			DelegateConfig delegateConfig) {
		List<ActivityComponent> components = new ArrayList<ActivityComponent>();

		components.add(new ActivityWrapper(activity, delegateConfig));

		return components;
	}

}

/*
 * Supplies the React views and instance managers that ReactActivityLifecycle iterates over and
 * clears on destroy.
 */
package com.quavolix.android.react.host;

import com.facebook.react.ReactInstanceManager;
import com.quavolix.android.react.view.ReactView;

import java.util.List;

public interface ReactHost {
	List<ReactView> getReactViews();

	List<ReactInstanceManager> getReactInstanceManagers();

	boolean hasInstance();
}

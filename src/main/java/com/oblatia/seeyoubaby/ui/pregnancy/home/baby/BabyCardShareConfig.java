/*
 * Exposes one static check: the DoorConfig status stored under the disableBabyCardShare key, read
 * with the app-wide context.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.baby;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;

public class BabyCardShareConfig
{
	public static boolean isBabyCardShareDisabled()
	{
		return DoorConfig.getStatus(AppContext.getContext(), "disableBabyCardShare");
	}
}

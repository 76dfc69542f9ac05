/*
 * Builds a new mutable map on each call from three short initializer names to the fully qualified
 * class names registered under them, so callers may alter their copy freely.
 */
package com.oblatia.usopp.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Usopp 初始化类注册表（名称 -> 类名）
 */
public class UsoppDataFileEcoInit {

	public static Map<String, String> getUsoppData() {
		Map<String, String> m = new HashMap<>();
		m.put("BabyInit", "com.oblatia.seeyoubaby.ui.BabyApplicationInit");
		m.put("EcoInit", "com.oblatia.seeyoubaby.ui.EcoInit");
		m.put("PregnancyInit", "com.oblatia.seeyoubaby.ui.PregnancyInit");
		return m;
	}
}

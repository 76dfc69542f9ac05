package com.oblatia.usopp.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Usopp registry of the framework itself, under the empty name its init carries (@Usopp("")).
 */
public class UsoppDataFile {

    public static Map<String, String> getUsoppData() {
        Map<String, String> m = new HashMap<>();
        m.put("", "com.oblatia.framework.ui.init.FrameworkInit");
        return m;
    }
}

/*
 * Maps each @Usopp name in SymbolProviderTest to its nested class's binary name, in the
 * Outer$Inner form that Class.forName needs for nested classes.
 */
package com.oblatia.usopp.data;

import java.util.HashMap;
import java.util.Map;

/** Usopp registry used by SymbolProviderTest. */
public class UsoppDataFileStartTest {
    public static Map<String, String> getUsoppData() {
        Map<String, String> m = new HashMap<>();
        m.put("ModuleInit", "com.oblatia.usopp.SymbolProviderTest$ModuleInit");
        m.put("AppInit", "com.oblatia.usopp.SymbolProviderTest$AppInit");
        m.put("FwInit", "com.oblatia.usopp.SymbolProviderTest$FwInit");
        return m;
    }
}

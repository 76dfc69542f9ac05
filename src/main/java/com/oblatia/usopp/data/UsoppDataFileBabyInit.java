/*
 * Maps four short init keys to fully qualified class names, as plain strings; nothing here loads
 * or checks those classes.
 */
package com.oblatia.usopp.data;

import java.util.HashMap;
import java.util.Map;

public class UsoppDataFileBabyInit {
    /**
     * Each call builds a new map, so a caller's changes never reach later calls.
     */
    public static Map<String,String> getUsoppData(){
        Map<String, String> UsoppBabyBean = new HashMap<>();
        UsoppBabyBean.put("BabyInit","com.oblatia.seeyoubaby.ui.BabyApplicationInit");
        UsoppBabyBean.put("PregnancyInit","com.oblatia.seeyoubaby.ui.PregnancyInit");
        UsoppBabyBean.put("EcoInit","com.oblatia.seeyoubaby.ui.EcoInit");
        UsoppBabyBean.put("AccountInit","com.velmefen.seeyou.account.app.AccountInit");
        return UsoppBabyBean;
    }
}

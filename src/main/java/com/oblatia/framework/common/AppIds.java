/*
 * Maps the running app's package name to a numeric app id. getAppId reads the package once into a
 * static cache and compares it with the CommonConfig package constants. A match returns its id
 * string parsed as an int: com.velmefen.baby gives "5", so 5. A package not in the list, such as
 * CommonConfig.PACKAGE_JIE, is answered instead by the IFramework implementation from
 * ProtocolInterpreter.
 */
package com.oblatia.framework.common;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.IFramework;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.StringUtils;

public class AppIds
{
    /**
     * Ids are kept as strings and parsed with StringUtils.toInt when returned.
     */
    public static final String APP_ID_SEEYOU = "1";
    public static final String APP_ID_YUNQI = "2";
    public static final String APP_ID_OBLATIA_YUNQI = "8";
    public static final String APP_ID_BABY = "5";
    public static final String APP_ID_YOUZIJIE = "7";
    public static final String APP_ID_FANHUAN = "19";
    public static final String APP_ID_SHEEP = "23";
    public static final String APP_ID_FANCASH = "24";
    public static final String APP_ID_SEEYOUBABY = "25";
    public static final String APP_ID_MENSTRUAL = "17";
    public static final String APP_ID_YANJIUYUAN = "26";




    /**
     * Package name read on the first call that has a context; an empty value is read again on the
     * next call.
     */
    private static String currentPackage;


    public static int getAppId()
    {
        // Without an application context nothing can be looked up, so 0 is returned and the cache
        // stays unset.
        if (AppContext.getContext() == null) {
            return 0;
        }
        if (StringUtils.isEmpty(currentPackage)) {
            currentPackage = AppVersionUtil.getPackageInfo2(AppContext.getContext()).packageName;
        }
        if (currentPackage.equals(CommonConfig.PACKAGE_SEEYOU)) {
            return StringUtils.toInt(APP_ID_SEEYOU);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_YUNQI)) {
            return StringUtils.toInt(APP_ID_YUNQI);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_OBLATIA_YUNQI)) {
            return StringUtils.toInt(APP_ID_OBLATIA_YUNQI);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_YOUZIJIE)) {
            return StringUtils.toInt(APP_ID_YOUZIJIE);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_BABY)) {
            return StringUtils.toInt(APP_ID_BABY);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_FANHUAN)) {
            return StringUtils.toInt(APP_ID_FANHUAN);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_SHEEP)) {
            return StringUtils.toInt(APP_ID_SHEEP);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_FANCASH)) {
            return StringUtils.toInt(APP_ID_FANCASH);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_SEEYOUBABY)) {
            return StringUtils.toInt(APP_ID_SEEYOUBABY);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_MENSTRUAL)) {
            return StringUtils.toInt(APP_ID_MENSTRUAL);
        } else if (currentPackage.equals(CommonConfig.PACKAGE_YANJIUYUAN)) {
            return StringUtils.toInt(APP_ID_YANJIUYUAN);
        }
        // Fallback for packages outside the list; any failure in this lookup is printed and ends
        // in 0.
        try {
            return ProtocolInterpreter.getDefault().create(IFramework.class).getAppId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}

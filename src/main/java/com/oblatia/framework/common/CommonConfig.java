package com.oblatia.framework.common;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * Identifies the host app by its package name, which is looked up once and then cached.
 */
public class CommonConfig {

    public static final String PACKAGE_SEEYOU = "com.velmefen.seeyou";
    public static final String PACKAGE_YUNQI = "com.velmefen.yunqi";
    public static final String PACKAGE_OBLATIA_YUNQI = "com.oblatia.yunqi";
    public static final String PACKAGE_YOUZIJIE = "com.oblatia.youzijie";
    public static final String PACKAGE_BABY = "com.velmefen.baby";
    public static final String PACKAGE_JIE = "com.oblatia.jie";
    public static final String PACKAGE_FANHUAN = "com.fanhuan";
    public static final String PACKAGE_SHEEP = "com.oblatia.sheep";
    public static final String PACKAGE_FANCASH = "com.lgfz.fancash";
    public static final String PACKAGE_SEEYOUBABY = "com.oblatia.seeyoubaby";
    public static final String PACKAGE_MENSTRUAL = "com.menstrual.menstrualcycle";
    public static final String PACKAGE_YANJIUYUAN = "com.oblatia.yanjiuyuan";

    /**
     * Filled lazily by loadPackageName and kept for the rest of the process. Empty counts as not
     * loaded.
     */
    private static String currentPackage;

    /**
     * True only for packages covered by the listed checks. PACKAGE_JIE, PACKAGE_FANCASH and
     * PACKAGE_SEEYOUBABY are not checked here, so those packages give false.
     */
    /** Whether the user is in the parenting mode (mode 3). */
    public static boolean isParentingMode() {
        return FrameworkProxy.getInstance().getMode() == 3;
    }

    public static boolean isAnyKnownApp() {
        return isSeeyou() || isYunqi() || isOblatiaYunqi() || isBaby() || isYouzijie() || isFanhuan() || isSheep() || isBaby() || isMenstrual() || isYanjiuyuan();

    }

    /**
     * Every isX check returns false when there is no context, before currentPackage is touched.
     * Otherwise it compares the cached name exactly.
     */
    public static boolean isSheep() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_SHEEP)) {
            return true;
        }
        return false;
    }

    public static boolean isFanhuan() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_FANHUAN)) {
            return true;
        }
        return false;
    }

    public static boolean isSeeyou() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_SEEYOU)) {
            return true;
        }
        return false;
    }

    public static boolean isYunqi() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_YUNQI)) {
            return true;
        }
        return false;
    }

    public static boolean isOblatiaYunqi() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_OBLATIA_YUNQI)) {
            return true;
        }
        return false;
    }

    public static boolean isYouzijie() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_YOUZIJIE)) {
            return true;
        }
        return false;
    }

    public static boolean isBaby() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_BABY)) {
            return true;
        }
        return false;
    }

    public static boolean isJie() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_JIE)) {
            return true;
        }
        return false;
    }

    public static boolean isSeeyouBaby() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_SEEYOUBABY)) {
            return true;
        }
        return false;
    }

    public static boolean isMenstrual() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_MENSTRUAL)) {
            return true;
        }
        return false;
    }

    public static boolean isYanjiuyuan() {
        if (AppContext.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (currentPackage.equals(PACKAGE_YANJIUYUAN)) {
            return true;
        }
        return false;
    }


    /**
     * Loads only while the cache is empty. The isX callers check for a context first, but
     * getPackageName does not.
     */
    private static void loadPackageName() {
        if (StringUtils.isEmpty(currentPackage)) {
            currentPackage = AppVersionUtil.getPackageInfo2(AppContext.getContext()).packageName;
        }
    }

    /**
     * Only this entry point is synchronized. The isX methods may load concurrently, and each such
     * load writes the same package name.
     */
    public synchronized static String getPackageName() {
        loadPackageName();
        return currentPackage;
    }



    /**
     * Titles in a larger size when the user has chosen large text in the system settings.
     */
    public static boolean isLargeTitleText() {
        return AppContext.getContext() != null
                && AppContext.getContext().getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isSeeyouApp() {
        return isSeeyou();
    }

    /** This app: its main tab screen is HomeActivity. */
    public static boolean isHomeActivityApp() {
        return isSeeyouBaby();
    }

    /** The other known apps, whose main tab screen is MainActivity. */
    public static boolean isMainActivityApp() {
        return isAnyKnownApp() && !isSeeyou();
    }

    public static boolean isOtherMainActivityApp() {
        return isJie();
    }

    public static boolean isTestEnvironment() {
        return environment() == ConfigManager.Environment.TEST;
    }

    public static boolean isPreProductEnvironment() {
        return environment() == ConfigManager.Environment.PRE_PRODUCT;
    }

    public static boolean isDevEnvironment() {
        return environment() == ConfigManager.Environment.DEV;
    }

    public static boolean isReleaseEnvironment() {
        return environment() == ConfigManager.Environment.PRODUCT;
    }

    /** A debug build (ConfigManager's debug switch). */
    public static boolean isDebugMode() {
        return AppContext.getContext() != null && ConfigManager.getInstance(AppContext.getContext()).isDebug();
    }

    /** Debug builds pointed at the dev servers. */
    public static boolean isDevMode() {
        return isDevEnvironment();
    }

    /** The test accounts' fixed user stands in for the user only on the dev servers of a debug build. */
    public static boolean useMockUser() {
        return isDevEnvironment() && AppContext.getContext() != null
                && ConfigManager.getInstance(AppContext.getContext()).isDebug();
    }

    /** This app hosts the pregnancy tools: the plugin's screens run inside it. */
    public static boolean isHostApp() {
        return isSeeyouBaby();
    }

    /** The B-scan detail shows the user's own values and the advice on them. */
    public static boolean isInputHidden() {
        return false;
    }

    /** Not the domestic edition: the ovulation strips show their help and reminder buttons. */
    public static boolean isDomesticVersion() {
        return false;
    }

    /** This app shows the tips line of its dialogs. */
    public static boolean shouldHideTips() {
        return false;
    }

    /** A tablet: the smallest screen side is at least 600dp. */
    public static boolean isPad() {
        return AppContext.getContext() != null
                && AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The production servers (SafeController checks the signature only there). */
    public static boolean isOnlineEnv() {
        return isReleaseEnvironment();
    }

    public static boolean isStableEnvironment() {
        return environment() == ConfigManager.Environment.GRAY;
    }

    private static ConfigManager.Environment environment() {
        return AppContext.getContext() == null ? null : ConfigManager.getInstance(AppContext.getContext()).getEnvironment();
    }

    /** The main app (com.velmefen.seeyou). */
    public static boolean isMainApp() {
        return isSeeyou();
    }

    /** The pregnancy apps. */
    public static boolean isPregnancyApp() {
        return isYunqi() || isOblatiaYunqi();
    }

    /**
     * Whether pregnancy screens reload only for the pregnancy identity: in the main app, where the
     * user switches between identities.
     */
    public static boolean isIdentifyCheckOn() {
        return isMainApp();
    }

    /** Whether this app is the one of app id 1 (AppIds.APP_ID_SEEYOU). */
    public static boolean isAppIdOne() {
        return AppIds.getAppId() == StringUtils.toInt(AppIds.APP_ID_SEEYOU);
    }

    /** The union login guide shows this app's own icon (its package's drawable "icon"); the main app shows icon_quavolix. */
    public static boolean isUseAppIcon() {
        return !isMainApp();
    }

    /** None of the packages listed above is a lite flavour. */
    public static boolean isLiteApp() {
        return false;
    }

    /** None of the packages listed above is an overseas flavour. */
    public static boolean isOverseasApp() {
        return false;
    }

    /** None of the packages listed above is a partner flavour. */
    public static boolean isPartnerApp() {
        return false;
    }

    /** None of the packages listed above is a tool flavour. */
    public static boolean isToolApp() {
        return false;
    }

    /** None of the packages listed above is a global flavour. */
    public static boolean isGlobalApp() {
        return false;
    }

    /** The app that hosts the pregnancy tools schedules the antenatal check's local reminder. */
    public static boolean isRemindEnabled() {
        return isHostApp();
    }

    /** None of the packages listed above is a co-operation flavour. */
    public static boolean isCoopApp() {
        return false;
    }

    /** None of the packages listed above is a joint flavour. */
    public static boolean isJointApp() {
        return false;
    }

    /** None of the packages listed above is a reader flavour. */
    public static boolean isReaderApp() {
        return false;
    }

    /** None of the packages listed above is a mall flavour. */
    public static boolean isMallApp() {
        return false;
    }

    /** None of the packages listed above is a news flavour. */
    public static boolean isNewsApp() {
        return false;
    }

    /** This build, the app of package com.oblatia.seeyoubaby, whose file provider and actions carry that name. */
    public static boolean isOblatiaBuild() {
        return isSeeyouBaby();
    }

    /** The baby app's own options (the date picker's centred labels, the baby list's first baby): on in this app. */
    public static boolean isEnabled() {
        return isSeeyouBaby();
    }

    /** This app asks a third-party login to bind a phone when the server says so. */
    public static boolean isBindPhoneDisabled() {
        return false;
    }

    /** An account answer whose "mode" is 1 is decrypted. */
    public static boolean isDecryptDisabled() {
        return false;
    }

    /** The account safety page shows the log-out-account and profile login entries. */
    public static boolean showsAccountEntries() {
        return true;
    }

    /** No login page stands in this app's configuration: the login's behaviour event is posted. */
    public static boolean isInLoginPage() {
        return false;
    }

    /** On login, server profile values fill the local blanks (they overwrite them only on register). */
    public static boolean isServerProfilePreferred() {
        return false;
    }

    /** This app shows the message module's notification-permission guide dialogs. */
    public static boolean isPermissionDialogEnabled() {
        return isSeeyouBaby();
    }

    /** This app's mother pages offer asking an expert (the ask button and the ask bar). */
    public static boolean isAskEnabled() {
        return isSeeyouBaby();
    }

    /** None of the packages listed above masks the follow list's texts. */
    public static boolean isMaskEnabled() {
        return false;
    }

    /** The follow request sends its body as json, not as the bare user id. */
    public static boolean usePlainTextBody() {
        return false;
    }

    /**
     * Whether the recording SDK is the newer build whose camera capturer keeps its Camera in field "d";
     * the LiteAV 9.1 in the build keeps it in "c".
     */
    public static boolean isNewSdk() {
        return false;
    }

    /** The record header's pregnancy switch (a baby not yet born, shown by its due date): on in this app. */
    public static boolean isPregnancyEnabled() {
        return isSeeyouBaby();
    }

    /** No flavour of this app is a restricted one (the AI-picked photos are saved as records). */
    public static boolean isRestrictedMode() {
        return false;
    }

    /** The record module starts after login: its store is the signed-in user's database. */
    public static boolean shouldInitBeforeLogin() {
        return false;
    }

    /** The record rows send their statistics events: on in this app. */
    public static boolean isStatisticsEnabled() {
        return isSeeyouBaby();
    }

    /** The record module is this app's own tab, not a host app's plug-in: AI-picked photos go to the tab. */
    public static boolean isCircleMode() {
        return isSeeyouBaby();
    }

    /** The add-baby picker also takes a due date, except in the host app, whose title asks for the birthday only. */
    public static boolean getPickerOption() {
        return !isHostApp();
    }

    /** The record module's relatives page offers the poke (its own record tab, as isCircleMode): on in this app. */
    public static boolean isManager() {
        return isSeeyouBaby();
    }
}

/*
 * Holds string codes for modules and events plus numeric category ids, and turns raw codes, ids
 * and URL paths into checks or lookups. Module codes are three digits, each module id is its
 * module code followed by "000000", and most event codes are six digits. The prefix checks compare
 * only the first three characters of a code against a fixed prefix. getCategoryCode maps a numeric
 * category id to one of the nine-digit module ids, and getTypeAlias maps five numeric ids to short
 * aliases. Both lookups return an empty string for no match, and no method keeps any state.
 */
package com.oblatia.app.common.util;

import android.net.Uri;

import com.oblatia.sdk.core.StringUtils;

/**
 * Every member except getTypeAlias is static, so that method is the only one that needs an
 * instance.
 */
public class CategoryCodes {
    public static final String MODULE_001 = "001";
    /**
     * getCategoryCode returns these nine-digit *_ID values, not the bare three-digit module codes,
     * so callers comparing its result must use the ID form.
     */
    public static final String MODULE_001_ID = "001000000";
    public static final String EVENT_001_001001 = "001001";
    public static final String EVENT_001_002000 = "002000";
    public static final String EVENT_001_005000 = "005000";
    public static final String EVENT_001_003001 = "003001";
    public static final String EVENT_001_005002 = "005002";
    public static final String EVENT_001_005001 = "005001";
    public static final String EVENT_001_020001 = "020001";
    public static final String EVENT_001_004000 = "004000";
    public static final String EVENT_001_015000 = "015000";
    /**
     * Has the same value as EVENT_001_005000, so the two names are interchangeable in string
     * comparisons.
     */
    public static final String EVENT_001_005000_SECOND = "005000";
    public static final String EVENT_001_006000 = "006000";
    public static final String EVENT_001_007000 = "007000";
    public static final String EVENT_001_001000 = "001000";
    /**
     * Nine digits long like a module id, unlike the six-digit event codes around it.
     */
    public static final String EVENT_001_017000000 = "017000000";
    public static final String EVENT_001_017001 = "017001";

    public static final String MODULE_020 = "020";
    public static final String EVENT_020_001000 = "001000";

    public static final String MODULE_016 = "016";
    public static final String EVENT_016_001000 = "001000";

    /**
     * Channel codes share their digits with module codes of the same number, for example
     * CHANNEL_017 equals MODULE_017, so a string comparison cannot tell them apart.
     */
    public static final String CHANNEL_017 = "017";
    public static final String CHANNEL_018 = "018";
    public static final String CHANNEL_019 = "019";
    public static final String CHANNEL_014 = "014";
    public static final String EVENT_014_001000 = "001000";

    public static final String MODULE_002 = "002";
    public static final String MODULE_002_ID = "002000000";
    public static final String EVENT_002_001000 = "001000";
    public static final String EVENT_002_002000 = "002000";
    public static final String EVENT_002_003000 = "003000";
    public static final String EVENT_002_004000 = "004000";
    public static final String EVENT_002_005000 = "005000";
    public static final String EVENT_002_006000 = "006000";
    public static final String EVENT_002_007000 = "007000";
    public static final String EVENT_002_008000 = "008000";
    public static final String EVENT_002_009000 = "009000";
    public static final String EVENT_002_010000 = "010000";
    public static final String EVENT_002_011000 = "011000";
    public static final String EVENT_002_012000 = "012000";
    public static final String EVENT_002_013000 = "013000";
    public static final String EVENT_002_014000 = "014000";
    public static final String EVENT_002_015000 = "015000";
    public static final String EVENT_002_016000 = "016000";
    public static final String EVENT_002_017000 = "017000";
    public static final String EVENT_002_018000 = "018000";
    public static final String EVENT_002_019000 = "019000";

    public static final String MODULE_003 = "003";
    public static final String MODULE_003_ID = "003000000";
    public static final String EVENT_003_001000 = "001000";
    public static final String EVENT_003_002000 = "002000";
    public static final String EVENT_003_003000 = "003000";
    public static final String EVENT_003_006001 = "006001";

    public static final String MODULE_004 = "004";
    public static final String MODULE_004_ID = "004000000";
    public static final String EVENT_004_001000 = "001000";

    public static final String MODULE_005 = "005";
    public static final String MODULE_005_ID = "005000000";
    public static final String EVENT_005_001000 = "001000";

    public static final String MODULE_006 = "006";
    public static final String MODULE_006_ID = "006000000";
    public static final String EVENT_006_001000 = "001000";

    public static final String MODULE_007_ID = "007000000";
    public static final String MODULE_008_ID = "008000000";
    public static final String MODULE_009_ID = "009000000";
    public static final String MODULE_010_ID = "010000000";
    public static final String MODULE_011_ID = "011000000";
    public static final String MODULE_012_ID = "012000000";
    public static final String MODULE_013_ID = "013000000";

    public static final String MODULE_009 = "009";
    public static final String EVENT_009_001000 = "001000";

    public static final String MODULE_015 = "015";
    public static final String MODULE_015_ID = "015000000";
    public static final String EVENT_015_001000 = "001000";
    public static final String EVENT_015_002000 = "002000";
    public static final String EVENT_015_003000 = "003000";
    public static final String EVENT_015_004000 = "004000";
    public static final String EVENT_015_005001 = "005001";
    public static final String EVENT_015_006000 = "006000";
    public static final String EVENT_015_007000 = "007000";
    public static final String EVENT_015_008000 = "008000";
    public static final String EVENT_015_009000 = "009000";
    public static final String EVENT_015_010000 = "010000";

    public static final String MODULE_022 = "022";
    public static final String MODULE_022_ID = "022000000";
    public static final String EVENT_022_001000 = "001000";
    /**
     * Same value as MODULE_022.
     */
    public static final String MODULE_022_SECOND = "022";
    public static final String EVENT_022_002000 = "002000";

    public static final String MODULE_017 = "017";
    public static final String MODULE_017_ID = "017000000";
    public static final String EVENT_017_002000 = "002000";
    public static final String EVENT_017_003000 = "003000";
    public static final String EVENT_017_001000 = "001000";
    public static final String EVENT_017_004000 = "004000";

    /**
     * Same value as MODULE_003_ID, so either name matches the string getCategoryCode returns for
     * ids 63, 73, 3029, 10001 and 10007.
     */
    public static final String MODULE_003_ID_SECOND = "003000000";

    /**
     * These ints are case labels in getCategoryCode and keys in getTypeAlias, so changing one
     * changes both lookups. As case labels, each must stay distinct from every other label in that
     * switch or the class will not compile.
     */
    public static final int CATEGORY_ID_20001 = 20001;
    public static final int CATEGORY_ID_10007 = 10007;
    public static final int CATEGORY_ID_10008 = 10008;
    public static final int CATEGORY_ID_20002 = 20002;
    public static final int CATEGORY_ID_20003 = 20003;

    /**
     * Short aliases that callers can reach only through getTypeAlias.
     */
    private final static String CODE_CA_Category_Id = "ca";
    private final static String CODE_A_Category_Id = "a";
    private final static String CODE_BA_Category_Id = "bA";
    private final static String CODE_ID_Category_Id = "iD";
    private final static String CODE_SU_Category_Id = "su";

    /**
     * isTopicInfoUrl compares these paths for exact equality, so a trailing slash or any extra
     * segment does not match.
     */
    private static final String TOPIC_INFO_PATH = "/topic_info";
    private static final String TOPIC_INFO_API_PATH = "/api/topic_info";

    /**
     * Returns true only when the first three characters are "001", for example "001005" gives true
     * and "002000" gives false. Input that StringUtils.isNull flags gives false. Any other code
     * must have at least three characters, because substring(0, 3) throws on shorter input.
     */
    public static boolean isModule001Code(String code) {
        if (StringUtils.isNull(code)) {
            return false;
        }
        return code.substring(0, 3).equalsIgnoreCase("001000".substring(0, 3));
    }

    /**
     * Runs the same "001" prefix test as isModule001Code, so the two methods agree on every input.
     */
    public static boolean isModule001Event(String code) {
        if (StringUtils.isNull(code)) {
            return false;
        }
        return code.substring(0, 3).equalsIgnoreCase("001000".substring(0, 3));
    }

    /**
     * Prefix test against "005", for example "005002" gives true. The same three-character minimum
     * applies.
     */
    public static boolean isModule005Code(String code) {
        if (StringUtils.isNull(code)) {
            return false;
        }
        return code.substring(0, 3).equalsIgnoreCase("005000".substring(0, 3));
    }

    /**
     * Accepts the prefixes "001" through "009". The "005001" literal contributes "005" like the
     * others. For example "003001" has prefix "003" and gives true, while "010000" has prefix
     * "010" and gives false.
     */
    public static boolean isModule001To009Code(String code) {
        if (StringUtils.isNull(code)) {
            return false;
        }
        String prefix = code.substring(0, 3);
        return prefix.equalsIgnoreCase("001000".substring(0, 3)) || prefix.equalsIgnoreCase("002000".substring(0, 3))
                || prefix.equalsIgnoreCase("003000".substring(0, 3)) || prefix.equalsIgnoreCase("004000".substring(0, 3))
                || prefix.equalsIgnoreCase("005001".substring(0, 3)) || prefix.equalsIgnoreCase("006000".substring(0, 3))
                || prefix.equalsIgnoreCase("007000".substring(0, 3)) || prefix.equalsIgnoreCase("008000".substring(0, 3))
                || prefix.equalsIgnoreCase("009000".substring(0, 3));
    }

    /**
     * Only the path that Uri.parse extracts is compared, so scheme, host and query string do not
     * matter. A URL whose path is /api/topic_info followed by a query string gives true.
     */
    public static boolean isTopicInfoUrl(String url) {
        String path = Uri.parse(url).getPath();
        return !StringUtils.isNull(path) && (path.equals(TOPIC_INFO_PATH) || path.equals(TOPIC_INFO_API_PATH));
    }

    /**
     * Each group of case labels maps several raw ids to one module id. For example 20005 gives
     * MODULE_002_ID "002000000" and 10017 gives "017000000". Cases 71 and 72 return the same value
     * as 62. Any id not listed, including 0 and negative values, returns "".
     */
    public static String getCategoryCode(int categoryId) {
        switch (categoryId) {
            case 4:
            case 3003:
            case 3004:
            case 10018:
            case 10019:
                return MODULE_012_ID;
            case 62:
            case 3028:
            case 20005:
                return MODULE_002_ID;
            case 63:
            case 3029:
                return MODULE_003_ID;
            case 64:
            case 67:
            case 3017:
                return MODULE_017_ID;
            case 65:
            case 77:
            case 3030:
            case CATEGORY_ID_10008:
                return MODULE_007_ID;
            case 71: {
                return MODULE_002_ID;
            }
            case 72: {
                return MODULE_002_ID;
            }
            case 73:
            case 10001:
            case CATEGORY_ID_10007:
                return MODULE_003_ID;
            case 74:
            case 3031:
            case CATEGORY_ID_20001:
                return MODULE_004_ID;
            case 75:
            case 3032:
            case CATEGORY_ID_20002:
                return MODULE_005_ID;
            case 78:
            case 3033:
            case CATEGORY_ID_20003:
                return MODULE_013_ID;
            case 10002:
            case 10003:
                return MODULE_015_ID;
            case 10017:
                return MODULE_017_ID;
            case 20006:
                return MODULE_022_ID;
            default:
                return "";
        }
    }

    /**
     * Maps five ids to aliases, for example 20002 gives "ca" and 10007 gives "bA". Any other value
     * returns "".
     */
    public String getTypeAlias(int type) {
        if (type == CATEGORY_ID_20002) {
            return CODE_CA_Category_Id;
        } else if (type == CATEGORY_ID_20001) {
            return CODE_A_Category_Id;
        } else if (type == CATEGORY_ID_10007) {
            return CODE_BA_Category_Id;
        } else if (type == CATEGORY_ID_10008) {
            return CODE_ID_Category_Id;
        } else if (type == CATEGORY_ID_20003) {
            return CODE_SU_Category_Id;
        }
        return "";
    }

}

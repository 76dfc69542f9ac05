/*
 * The constants run upward by one in declaration order, from 1001 through 1059, all 59 of them
 * with no gaps, so a constant appended at the end takes 1060 to keep every value distinct.
 */
package com.oblatia.period.base.model;

/**
 * Message and reply type codes shared by the message center, its push handlers and the server.
 * Their values are chosen distinct, counted up in the order declared
 * here from 1001, clear of the type numbers the message code writes out (24 to 29, 201, 202, 304,
 * 305, 504, 505, 10000). The message types come first; the app treats a type from
 * TYPE_DYNAMIC_START up as a dynamic one.
 */
public class PeriodConstants {
    /**
     * The first value; inserting a constant in the middle would shift every value after it, and
     * the shifted values would no longer match ones already stored or sent.
     */
    public static final int TYPE_COMMUNITY = 1001;
    public static final int TYPE_TOPIC = 1002;
    public static final int TYPE_TOPIC_REPLY = 1003;
    public static final int TYPE_VOTE_REPLY = 1004;
    public static final int TYPE_NEWS_REPLY = 1005;
    public static final int TYPE_COMMENT_REPLY = 1006;
    public static final int TYPE_SUB_REPLY = 1007;
    public static final int TYPE_COMMUNITY_COMMENT = 1008;
    public static final int TYPE_COMMUNITY_NOTICE = 1009;
    public static final int TYPE_COMMUNITY_REPLY = 1010;
    public static final int TYPE_PRAISE = 1011;
    public static final int TYPE_EXPEND = 1012;
    public static final int TYPE_MY_FOLLOW_TOPIC = 1013;
    public static final int TYPE_NEW_FRIEND = 1014;
    public static final int TYPE_RELATE_TO_ME = 1015;
    public static final int TYPE_DYNAMIC_FOLLOW = 1016;
    public static final int TYPE_SUBSCRIBE = 1017;
    public static final int TYPE_OFFICIAL = 1018;
    public static final int TYPE_SYSTEM_NOTICE = 1019;
    public static final int TYPE_REMIND = 1020;
    public static final int TYPE_TIPS = 1021;
    public static final int TYPE_ACTIVITY = 1022;
    public static final int TYPE_SERVICE = 1023;
    public static final int TYPE_NEWS = 1024;
    public static final int TYPE_SHOP = 1025;
    public static final int TYPE_TOOL = 1026;
    public static final int TYPE_PARENTING_KNOWLEDGE = 1027;
    public static final int TYPE_PREGNANCY_KNOWLEDGE = 1028;
    public static final int TYPE_BABY_DYNAMIC = 1029;
    public static final int TYPE_BABY_RECORD = 1030;
    public static final int TYPE_PERIOD = 1031;
    public static final int TYPE_YOUMA = 1032;
    public static final int TYPE_XIAOYOUZI = 1033;
    public static final int TYPE_YOUZIJIE = 1034;
    public static final int TYPE_YOUZI = 1035;
    public static final int TYPE_QUAVOLIX = 1036;
    /**
     * The six TYPE_FULI constants run 1037 to 1042 in order, so one differs from the first by its
     * number minus one.
     */
    public static final int TYPE_FULI_1 = 1037;
    public static final int TYPE_FULI_2 = 1038;
    public static final int TYPE_FULI_3 = 1039;
    public static final int TYPE_FULI_4 = 1040;
    public static final int TYPE_FULI_5 = 1041;
    public static final int TYPE_FULI_6 = 1042;
    /**
     * MAIN and SUB sit next to each other at 1043 and 1044.
     */
    public static final int TYPE_RED_DOT_MAIN = 1043;
    public static final int TYPE_RED_DOT_SUB = 1044;
    public static final int TYPE_PUSH_MESSAGE = 1045;
    /**
     * Under a type >= TYPE_DYNAMIC_START check, every constant declared below it (1047 to 1059)
     * also passes.
     */
    public static final int TYPE_DYNAMIC_START = 1046;
    /**
     * A single value rather than the lower end of a range: the message types declared above it are
     * all smaller.
     */
    public static final int MESSAGE_TYPE_BASE = 1047;
    public static final int MESSAGE_TYPE_YOUMA = 1048;
    public static final int PUSH_MESSAGE_TYPE = 1049;
    public static final int NOTICE_TYPE = 1050;
    public static final int YOUZIJIE_TYPE = 1051;
    public static final int MSG_TYPE_REPLY_TOPIC = 1052;
    public static final int MSG_TYPE_REPLY_COMMENT = 1053;
    public static final int TYPE_REPLY_ONE = 1054;
    public static final int TYPE_REPLY_TWO = 1055;
    public static final int REPLY_TYPE_TOPIC = 1056;
    public static final int REPLY_TYPE_REVIEW = 1057;
    public static final int UNTRACKED_TOPIC_TYPE = 1058;
    /**
     * The highest value so far.
     */
    public static final int TYPE_FIXED_NOTIFY_ID = 1059;
}

/*
 * Declares the string identifiers of the standalone feature modules, with each trailing comment
 * naming the feature. All values are compile-time constants, so Java copies them into every class
 * that uses them at compile time. Changing a value therefore means rebuilding those classes as
 * well, or they keep the old string.
 */
package com.oblatia.pregnancy.plugin.app;

/**
 * 独立模块唯一标识
 */
public class FeatureKeys {

    public static final String OVULATION = "ovulation"; // 排卵计算
    public static final String WEIGHT_CALC = "weight-calc"; // 孕期体重
    public static final String BABY_MOVEMENT = "baby-movement"; // 胎动计数
    public static final String BABY_CALC = "baby-calc"; // 预产期计算器
    public static final String BLOOD = "blood"; // 凝血3项
    public static final String CALORIE = "calorie"; // 孕期饮食
    public static final String EATABLE_INDEX = "eatable-index"; // 可吃不可吃
    public static final String HCG = "hcg"; // HCG检测
    public static final String HEIGHT = "height"; // 孕期身高
    public static final String TAIMENG_INDEX = "taimeng-index"; // 胎盟中心

    public static final String DOWNSCREEN = "downscreen"; // 唐氏筛查、风险评估
    public static final String PROGESTERONE = "progesterone"; // 孕酮
    public static final String BABY_UPGROWTH = "baby-upgrowth"; // 每日宝宝
    public static final String BSCAN_INDEX = "bscan-index"; // B超分析&彩超分析
    public static final String BABY_FOOD = "baby-food"; // 辅食添加
    public static final String BABY_GROWTH = "baby-growth"; // 身高&体重同期&身高预测

    public static final String YBB_LIVE = "ybb-live"; // 直播
}

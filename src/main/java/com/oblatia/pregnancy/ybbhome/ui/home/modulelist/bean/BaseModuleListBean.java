/*
 * Root of the home list's module beans. It holds a view type fixed at construction and declares
 * the module type constants, while each subclass supplies its own item type.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean;

/**
 * 首页首页的展示都需要一个模块，每个模块都有必须的信息类型
 */
public abstract class BaseModuleListBean {


    /**
     * 产检
     */
    public static final int TYPE_ANTENATAL_CARE = 43;

    /**
     * 推荐
     */
    public static final int TYPE_SUGGESTION = 46;

    /**
     * 可不可以吃
     */
    public static final int TYPE_CAN_EAT = 47;

    /**
     * 底部查看更过
     */
    public static final int TYPE_BOTTOM_SEE_MORE = 48;

    /**
     * 产检时间
     */
    public static final int TYPE_PRENATAL_CHECK = 49;

    public static final int TYPE_PREGNANCY_TOOL = 50;

    /**
     * 首页bannser
     */
    public static final int TYPE_HOME_BANNER = 51;

    public static final int TYPE_HEADER = 54;

    public static final int TYPE_FOOTER = 54;


    private int viewType; // 视图类型

    protected BaseModuleListBean(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Each concrete bean supplies this value, separately from the view type given to the
     * constructor.
     */
    public abstract int getItemType();

    /**
     * Accepts 0 through 42 inclusive, so 42 passes while 43 or -1 fails.
     */
    public static boolean isValidType(int type) {
        return type >= 0 && type <= 42;
    }

}

package com.oblatia.pregnancy.ybbhome.ui.home.container;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseHomePageFragment;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * The pregnancy home: a top bar (the lucky bag's icon and value) over the home page of the user's
 * mode (1 pregnant, 2 trying to conceive, 3 mother), which it creates by class name with the page's
 * day range, the day shown and today's day. The page reports its list's scroll here
 * (BaseHomePageFragment.HeaderScrollCallback). The classic and immersive containers differ in their
 * layout, colours, status bar and page classes.
 */
public abstract class BaseHomeFragmentContainer extends PregnancyHomeBaseFragment
        implements BaseHomePageFragment.HeaderScrollCallback {
    /** Days of a pregnancy's pages; past the due date up to 14 more. */
    private static final int PREGNANCY_DAYS = 280;
    private static final int MAX_OVERDUE_DAYS = 14;
    /** Days of the mother's pages: three years from the birthday, or the baby's age if longer. */
    private static final int MOTHER_DAYS = 1097;

    /** The mode whose page the home shows (0 before one shows). */
    public static int selectedTab;
    /** The page name (class simple name) of the home container shown. */
    private static String shownPageName;

    @Inject
    protected HomeFragmentController homeFragmentController;
    protected View topBar;
    protected ImageView luckyIcon;
    protected TextView tvLuckyBagValue;

    /** Whether a page shown under this name is the home (a FragmentVisibleEvent's page name). */
    public static boolean isHomeTabSelected(String pageName) {
        return pageName != null && pageName.equals(shownPageName);
    }

    @Override
    protected int getLayout() {
        return R.layout.ybb_fragment_home_container_layout;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setTitleBarLayout(-1);
        topBar = view.findViewById(R.id.home_top_bar);
        luckyIcon = (ImageView) view.findViewById(R.id.iv_lucky);
        tvLuckyBagValue = (TextView) view.findViewById(R.id.tv_lucky_bag_value);
        onBindView(view);
        applyAutoSize(tvLuckyBagValue);
        shownPageName = getClass().getSimpleName();
        showModePage(false);
    }

    /** The views are found; the container may set them up. */
    protected void onBindView(View view) {
    }

    /** Shows the home page of the user's mode (again, when the mode changed). */
    protected void showModePage(boolean modeChanged) {
        int mode = homeFragmentController.getRoleMode();
        selectedTab = mode;
        int today = homeFragmentController.getRoleModeIndex(mode);
        Bundle args = new Bundle();
        args.putBoolean("hasModeChanged", modeChanged);
        args.putInt("range", getDayRange(mode));
        args.putInt("position", Math.max(today, 0));
        args.putInt("current_pos", Math.max(today, 0));
        String name = mode == 1 ? getHuaiYunFragmentName()
                : mode == 3 ? getMotherFragmentName() : getBeiYunFragmentName();
        Fragment page = Fragment.instantiate(getActivity(), name, args);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.home_page_container, page)
                .commitAllowingStateLoss();
        updateStatusBar(true, true);
        updateLuckyIcon(false);
        updateLuckyBagValue(homeFragmentController.getUserLuckyValue());
    }

    /** The mode's number of day pages. */
    private int getDayRange(int mode) {
        Calendar today = Calendar.getInstance();
        if (mode == 1) {
            int overdue = DateUtils2.daysBetween(homeFragmentController.getYuChanQi(), today);
            return PREGNANCY_DAYS + Math.max(0, Math.min(overdue, MAX_OVERDUE_DAYS));
        } else if (mode == 3) {
            int age = DateUtils2.daysBetween(homeFragmentController.getBabyBirthday(), today) + 1;
            return Math.max(MOTHER_DAYS, age);
        }
        return 1;
    }

    protected String getHuaiYunFragmentName() {
        return "com.oblatia.pregnancy.ybbhome.ui.home.HomePageHuaiYunFragment";
    }

    protected String getMotherFragmentName() {
        return "com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherFragment";
    }

    protected String getBeiYunFragmentName() {
        return "com.oblatia.pregnancy.ybbhome.ui.home.classic.HomePageBeiYunFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatusBar(false, !isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateStatusBar(false, !hidden);
    }

    @Override
    public void onHeaderScrolled(int scrollY) {
        onScrollOffsetChanged(scrollY);
    }

    /** The page's head moved past (3) or back to (1) its news title; the bar follows the scroll alone. */
    @Override
    public void onHeaderSlide(int sourceType, float offset) {
    }

    /** The page's head is scrolled to offsetY (negative: upward). */
    protected void onScrollOffsetChanged(int offsetY) {
    }

    /** A pager of the container moved; the classic container has none. */
    protected void onPageScrolled(int position, float offset) {
    }

    /** The skin changed: the bar takes its colours again. */
    protected void refreshColors() {
    }

    protected void updateLuckyIcon(boolean isHighRandom) {
    }

    protected void updateLuckyBagValue(int luckyBagValue) {
        if (tvLuckyBagValue != null) {
            tvLuckyBagValue.setText(String.valueOf(luckyBagValue));
        }
    }

    /** The lucky bag's value text may size itself to the bar. */
    protected void applyAutoSize(View luckyBagValueView) {
    }

    /** Whether the page draws under the status bar. */
    protected boolean isStatusBarImmersive() {
        return true;
    }

    /** The home shows (isVisible) or hides; isReset: its page was made anew. */
    protected abstract void updateStatusBar(boolean isReset, boolean isVisible);
}

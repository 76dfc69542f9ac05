package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.HomeSortDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.home.AssistantController;
import com.oblatia.pregnancy.plugin.controller.home.BabyGrowthController;
import com.oblatia.pregnancy.plugin.controller.home.BaseHomeController;
import com.oblatia.pregnancy.plugin.controller.home.CardListController;
import com.oblatia.pregnancy.plugin.controller.home.MamaCourseController;
import com.oblatia.pregnancy.plugin.controller.home.MyBabyController;
import com.oblatia.pregnancy.plugin.controller.home.PlaceholderController;
import com.oblatia.pregnancy.plugin.controller.home.HeadMotherWenAnController;
import com.oblatia.pregnancy.plugin.controller.home.QaController;
import com.oblatia.pregnancy.plugin.controller.home.SuggestionController;
import com.oblatia.pregnancy.plugin.controller.home.TodayParentingController;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The plugin home's controller base: the home data of a day read module by module (in the order
 * of the server's "sort"), and the page state that the home fragment keeps (the mode's pager
 * position, whether the home must refresh, whether hot sales show).
 */
public abstract class HomeFragmentBaseController extends BaseController {

    private boolean showHotSales;
    private boolean homeDirty;
    private int tabRoleMode = -1;

    abstract boolean isFirstLoad();

    public abstract void setPendingPosition(int position);

    public abstract HomeFragmentManager getHomeFragmentManager();

    public abstract void loadHomeData(android.content.Context context, int roleMode, HomeDataRequestParam param, int position,
                                      boolean forceOnline);

    /** A module's title row. */
    public static HomeModuleTitleDO createModuleTitle(String name, int row, int titleFlag) {
        HomeModuleTitleDO title = new HomeModuleTitleDO();
        title.setName(name);
        title.setIs_row(row);
        title.setIs_title(titleFlag);
        return title;
    }

    public static void addModuleTitle(List<IHomeData> dataItems, String name, int row, int titleFlag) {
        dataItems.add(createModuleTitle(name, row, titleFlag));
    }

    /** The module's reader: each reads its own key of the day's data. */
    private static BaseHomeController createModule(String module, HomeDataRequestParam param, JSONObject object,
                                                   List<List<? extends IHomeData>> rows, List<IHomeData> items,
                                                   String name, int row) {
        if ("suggestion".equals(module)) {
            return SuggestionController.create(param, object, rows, items, name, row, 1);
        } else if ("today_parenting".equals(module)) {
            return TodayParentingController.create(param, object, rows, items, name, row, 1);
        } else if ("baby_growth".equals(module)) {
            return BabyGrowthController.create(param, object, rows, items, name, row, 1);
        } else if ("mama_course".equals(module)) {
            return MamaCourseController.create(param, object, rows, items, name, row, 1);
        } else if ("my_baby".equals(module)) {
            return MyBabyController.create(param, object, rows, items, name, row, 1);
        } else if ("qa".equals(module)) {
            return QaController.create(param, object, rows, items, name, row, 1);
        } else if ("task".equals(module)) {
            // The pregnant page's cards show their title when the flag is 0.
            return CardListController.create(param, object, rows, items, name, row, 0, module, 18, HomeDataTaskDO.class);
        } else if ("tools_evote".equals(module)) {
            return CardListController.create(param, object, rows, items, name, row, 0, module, 10, VoteDO.class);
        } else if ("quick".equals(module)) {
            return AssistantController.create(param, object, rows, items, name, row, 0);
        }
        return PlaceholderController.create(param, object, rows, items, name, row, 1);
    }

    /** The day's modules in the order of the sort list, each read by its module's reader. */
    public HomeFragmentController.HomeRefreshEvent parseHomeData(HomeDataRequestParam param, JSONObject object, int position,
                                                                 boolean online, List<HomeSortDO> homeSortDOList) throws Exception {
        List<List<? extends IHomeData>> rows = new ArrayList<>();
        List<IHomeData> items = new ArrayList<>();
        HomeDataHeadMotherWenAnDO word = null;
        int roleMode = getRoleMode();
        for (int i = 0; i < homeSortDOList.size(); i++) {
            HomeSortDO sort = homeSortDOList.get(i);
            if (sort == null || sort.getModule() == null) {
                continue;
            }
            if ("parenting_word".equals(sort.getModule())) {
                // The mother page's header words of the day, carried by the event.
                HeadMotherWenAnController header = HeadMotherWenAnController.create(param, object, rows, items, sort.getTitle(), i, 1);
                header.process(null, roleMode, true);
                word = header.wenAnData;
            } else if ("care".equals(sort.getModule())) {
                // The antenatal check card is the user's own, from the tool's care records.
                addAntenatalCard(rows, items, param.getPosition(), sort.getTitle(), i, 0);
            } else {
                createModule(sort.getModule(), param, object, rows, items, sort.getTitle(), i).process(roleMode);
            }
        }
        return new HomeFragmentController.HomeRefreshEvent(rows, items, param, word, null, position);
    }

    abstract void addAntenatalCard(List<List<? extends IHomeData>> rows, List<IHomeData> dataList, int dayGap, String title, int row, int position);

    public abstract AntenatalCareUserDataDO getAntenatalCareData(long dayGap);

    public abstract VaccineUserDO getVaccineData(long dayGap);

    public abstract String formatCareDate(AntenatalCareHomeDO careHomeDO, Calendar yuChanQi);

    public abstract boolean isShowHotSales();

    /** The home's hot sales switch as the host gives it; the controller reads it from the host again. */
    public void setShowHotSales(boolean showHotSales) {
        this.showHotSales = showHotSales;
    }

    /** Today's page of the mode: its request (the day of the pregnancy or of the baby's life) is loaded. */
    public void loadHomeData() {
        int roleMode = getRoleMode();
        HomeDataRequestParam param = new HomeDataRequestParam();
        int day;
        if (roleMode == 3) {
            day = Math.max(DateUtils2.daysBetween(getBabyBirthday(), Calendar.getInstance()), 0);
            param.setInfo("parenting_info=" + (day + 1));
        } else {
            day = Math.max(280 - DateUtils2.daysBetween(Calendar.getInstance(), getYuChanQi()) - 1, 0);
            param.setInfo("pregnancy_info=" + (day + 1));
        }
        param.setPosition(day);
        loadHomeData(PregnancyHomeApp.getContext(), roleMode, param, day, false);
    }

    /** Takes the mode's data afresh: a mode other than the one the tabs were made for marks the home dirty. */
    public void refreshRoleData() {
        updateTabs();
    }

    public void updateTabs() {
        int roleMode = getRoleMode();
        if (tabRoleMode != -1 && tabRoleMode != roleMode) {
            homeDirty = true;
        }
        tabRoleMode = roleMode;
    }

    /** How many goods of the hospital bag the user still has to prepare. */
    public int getPaCount() {
        return getToToolStub().getUnreadyExpctantPackageNum(getUserId());
    }

    public boolean isNeedRefresh() {
        return homeDirty;
    }

    public void setHomeDirty(boolean homeDirty) {
        this.homeDirty = homeDirty;
    }

    public void setPagerPosition(int position, int roleMode) {
        setPendingPosition(position);
    }
}

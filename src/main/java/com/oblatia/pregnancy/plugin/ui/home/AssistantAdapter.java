/*
 * Backs the home screen's assistant list. It takes the assistant items from the first module
 * passed in, sorts them by tool sort value, and binds each one to a row whose visible area and
 * texts depend on the item's type. Callers supply pregnancy days and baby age through the setters,
 * and those values shape the can-eat stage, the B-scan week and the baby age texts at bind time.
 * Each bind attaches a new click listener that calls back into reportToolClick and openToolDetails
 * here. Two event handlers keep the expectant-package count current, working with that row's bind
 * through refreshPending.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.AssistantBabyFoodDO;
import com.oblatia.pregnancy.data.AssistantBabyGrowUpDO;
import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantExPackageDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.event.NoticeEvent;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssistantAdapter extends HomeModuleBaseAdapter {

    /**
     * Baby age as years, months and days. getBabyAgeArray replaces a null or short array with
     * zeros before any read.
     */
    private int[] babyAge;
    /**
     * Maps each month upper bound to its stage label. It is built once by getGrowUpStage, and its
     * iteration order must stay ascending.
     */
    private Map<Integer, String> growUpStages;
    /**
     * Package-private so BScanClickListener can read the value current at click time.
     */
    int weeks;// 由天数换算的周数
    /**
     * Set together with weeks by setGestationDays. bindCanEat adds one to it and compares the
     * result with the role-3 thresholds.
     */
    private int gestationDays;

    // 小助手数据列表
    private List<IAssistantData> assistantDatas;

    /**
     * The expectant-package item, stored when its row is first bound. Until then it stays null,
     * and both event handlers do nothing.
     */
    AssistantExPackageDO exPackage;
    /**
     * Bounds are set once in initDrawables, and the same instances are shared by every row.
     */
    private Drawable suitableIcon;
    private Drawable forbidIcon;
    private Drawable carefulIcon;
    /**
     * One set of image options shared by all row icons.
     */
    ImageOptions imageConfig;

    /**
     * Source tag passed on every openToolDetails call.
     */
    private final String pageSource="home";

    /**
     * The same controller passed to the base constructor. It is used for the role mode and for
     * click reporting.
     */
    HomeFragmentController controller;
    /**
     * Set by the count event just before notifyDataSetChanged, so the next bind of the package row
     * skips one count reload.
     */
    private boolean refreshPending = false;

    /**
     * moduleDatas must hold an AssistantModuleDO at index 0. Only that module's assistant list is
     * shown, and the returned list is sorted in place by tool sort value.
     */
    public AssistantAdapter(Context context, List moduleDatas, HomeFragmentController fragmentController) {
        super(context, moduleDatas, fragmentController);
        register();
        this.controller = fragmentController;
        initDrawables();
        AssistantModuleDO moduleDO = (AssistantModuleDO) moduleDatas.get(0);
        assistantDatas = moduleDO.getAssistantDatas();
        sortData(assistantDatas);
    }

    private void initDrawables() {
        Resources res = context.getResources();
        suitableIcon = res.getDrawable(R.drawable.home_icon_suitable);
        forbidIcon = res.getDrawable(R.drawable.home_icon_forbid);
        carefulIcon = res.getDrawable(R.drawable.home_icon_careful);

        // setCompoundDrawables draws with the drawable's own bounds, so without these calls the
        // notice icons would have zero size.
        suitableIcon.setBounds(0, 0, suitableIcon.getMinimumWidth(), suitableIcon.getMinimumHeight());
        forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
        carefulIcon.setBounds(0, 0, carefulIcon.getMinimumWidth(), carefulIcon.getMinimumHeight());

        imageConfig = new ImageOptions();
        // Placeholder, default and error all use the same color, so a missing or failed icon shows
        // a plain block.
        imageConfig.placeholderResId = R.color.black_f;
        imageConfig.defaultRes = R.color.black_f;
        imageConfig.errorResId = R.color.black_f;

        // Requests a 50dp square, converted to pixels for this device.
        imageConfig.width = imageConfig.height = DensityUtil.dip2px(context, 50.0F);
    }

    public void setGestationDays(int days) {
        this.gestationDays = days;
        // Integer division on the one-based day count: days 13 gives 14 / 7 = 2 weeks, while days
        // 12 gives 1.
        this.weeks = (days + 1) / 7;
    }

    public void setBabyAge(int[] babyAge) {
        this.babyAge = babyAge;
    }

    @Override
    protected void bindItem(View holderView, IHomeData homeData, int position) {

    }

    @Override
    public int getCount() {
        return assistantDatas == null ? 0 : assistantDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return assistantDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: a fresh row is inflated with the skin-aware inflater and its holder is
        // stored as the tag. Recycled rows reuse that tag.
        if (convertView == null) {

            convertView = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.cp_home_lv_item_assistant, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IAssistantData data = assistantDatas.get(position);

        // The icon is reloaded on every bind, because a recycled row still shows the previous
        // item's image.
        ImageLoader.getInstance().loadImageFromPainter(context, holder.icon, data.getAssDataIcon(), imageConfig, null);

        // Calls the private overload, which fills the texts and the click listener by item type.
        bindItem(holder, data, convertView);

        // Only the last row hides its divider. The else branch restores the divider on recycled
        // rows.
        if(position == assistantDatas.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void bindCanEat(TextView title, TextView showState, CanEatListDO canEatListDO) {
        // Any null argument leaves the row untouched.
        if (canEatListDO == null || showState == null || title == null) return;
        String stageStr = "";
        int notice = 0;

        // Mode 2 leaves the notice at 0, so the badge is hidden. An unknown mode also leaves the
        // stage text empty.
        int mode = controller.getRoleMode();
        if (mode == 1) {
            stageStr = "怀孕";
            notice = canEatListDO.getPregnant_notice();
        } else if (mode == 2) {
            stageStr = "准备怀孕";
        } else if (mode == 3) {
            // One-based day count: gestationDays 41 gives 42 and stays in the first stage, 42
            // gives 43 and moves to the second, and 179 gives 180 and reaches the last.
            int days = gestationDays + 1;
            if (days <= 42) {
                stageStr = "产妇";
                notice = canEatListDO.getPuerpera_notice();
            } else if (days < 180) {
                stageStr = "哺乳";
                notice = canEatListDO.getLactation_notice();
            } else {
                stageStr = "宝宝";
                notice = canEatListDO.getBaby_notice();
            }
        }
        title.setText(context.getString(R.string.assistant_content_caneat, stageStr, canEatListDO.getTitle()));
        showPregnantNotice(notice, showState);
    }

    public void bindCanDo(TextView title, TextView showState, IAssistantData assis) {
        CanDoListDO canDoListDO = (CanDoListDO) assis;
        // Uses the baby mapping, where codes 2 and 3 are swapped relative to showPregnantNotice.
        int notice = canDoListDO.getAct_notice();
        title.setText(canDoListDO.getTitle_long());
        showBabyNotice(notice, showState);
    }

    /**
     * Maps 1 to suitable, 2 to forbid and 3 to careful. Any other value, including 0, hides the
     * view. Visibility is set both ways because rows are recycled.
     */
    public void showPregnantNotice(int r, TextView v) {
        Drawable Icon = null;
        String text = "";
        if (r == 1) {
            Icon = suitableIcon;
            text = context.getString(R.string.shiyi);
        } else if (r == 2) {
            Icon = forbidIcon;
            text = context.getString(R.string.forbit);
        } else if (r == 3) {
            Icon = carefulIcon;
            text = context.getString(R.string.careful);
        }
        if (Icon != null) {
            v.setCompoundDrawables(Icon, null, null, null);
            v.setText(text);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showPregnantNotice, except that 3 means forbid and 2 means careful.
     */
    public void showBabyNotice(int r, TextView v) {
        Drawable Icon = null;
        String text = "";
        if (r == 1) {
            Icon = suitableIcon;
            text = context.getString(R.string.shiyi);
        } else if (r == 3) {
            Icon = forbidIcon;
            text = context.getString(R.string.forbit);
        } else if (r == 2) {
            Icon = carefulIcon;
            text = context.getString(R.string.careful);
        }
        if (Icon != null) {
            v.setCompoundDrawables(Icon, null, null, null);
            v.setText(text);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Each case sets the content and container visibility explicitly, so a row recycled from
     * another type shows the right area. The listener is created on every bind and keeps the title
     * built here. Any type without its own case must be an AssistantCustomDO, or the cast fails.
     */
    private void bindItem(ViewHolder holder, IAssistantData data, View convertView) {
        String title = "";
        String content = "";
        View.OnClickListener listener = null;

        switch (data.getAssDataType()) {

            case 2: {
                title = context.getString(R.string.can_eat);

                final CanEatListDO canEatListDO = (CanEatListDO) data;
                bindCanEat(holder.secondContent, holder.showState, canEatListDO);
                holder.content.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                listener = new CanEatClickListener(this, canEatListDO,title);
                break;
            }
            case 3: {
                final CanDoListDO canDoListDO = (CanDoListDO) data;
                title = context.getString(R.string.can_do);
                bindCanDo(holder.secondContent, holder.showState, data);
                holder.content.setVisibility(View.GONE);
                holder.container.setVisibility(View.VISIBLE);
                listener = new CanDoClickListener(this, canDoListDO,title);
                break;
            }
            case 4: {
                // The week count is read now, but the listener reads weeks again when clicked.
                title = context.getString(R.string.assistant_title_bsacn, weeks);
                final BScanDO bScanDO = (BScanDO) data;
                bindBScan(holder.secondContent, holder.showState, data);
                holder.container.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                listener = new BScanClickListener(this, bScanDO,title);
                break;
            }
            case 5: {
                // Stored so the event handlers and ExPackageClickListener can reach this item.
                exPackage = (AssistantExPackageDO) data;
                title = context.getString(R.string.assistant_title_ex_package);
                // Zero outstanding items shows the tips text instead of a count.
                if (exPackage.getUnPrepareCount() == 0)
                    content = context.getString(R.string.assistant_ex_package_tips);
                else {
                    // 当前模块是显示除了有几个产品没有准备好
                    content = context.getString(R.string.assistant_content_ex_package, exPackage.getUnPrepareCount());
                }
                holder.content.setText(content);
                listener = new ExPackageClickListener(this, title);

                // Every ordinary bind asks the controller to reload the count. A bind that follows
                // the count event consumes the flag instead and reloads nothing.
                if (!refreshPending) fragmentController.loadAssistantExPaCount();
                else {
                    // 数量刚由事件更新，本次不再刷新
                    refreshPending = false;
                }
                holder.content.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);

                break;
            }
            case 6: {
                final AssistantBabyFoodDO babyFoodDO = (AssistantBabyFoodDO) data;
                title = context.getString(R.string.assistant_title_baby_food);
                // Age is given in total months, or in days while the baby is under one month.
                content = context.getString(R.string.assistant_content_baby_food, getBabyAgeText_placeholder(), babyFoodDO.getFood_title());
                holder.content.setText(content);
                listener = new BabyFoodClickListener(this, babyFoodDO,title);
                holder.content.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
            }
            case 7: {
                final AssistantBabyGrowUpDO growUpDO = (AssistantBabyGrowUpDO) data;
                // The stage label comes from total months, while the content uses the full age
                // text.
                title = context.getString(R.string.assistant_title_grow_up, getGrowUpStage());
                String babyName = fragmentController.getBabyName();
                // A blank name falls back to a generic label.
                if (StringUtils.isBlank(babyName)) {
                    babyName = "宝宝";
                }
                content = context.getString(R.string.assistant_content_grow_up, getBabyAgeText(), babyName);
                holder.content.setText(content);
                listener = new BabyGrowUpClickListener(this, growUpDO,title);
                holder.content.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
            }
            default:
                final AssistantCustomDO customDO = (AssistantCustomDO) data;
                title = customDO.getTool_name();
                content = customDO.getTool_desc();
                holder.content.setText(content);
                listener = new CustomClickListener(this, customDO,title);
                holder.content.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                break;
        }
        // Set after the switch so every type overwrites the recycled row's title.
        holder.title.setText(title);
        // Replaces any listener left over from the row's previous item.
        convertView.setOnClickListener(listener);
    }

    /**
     * Example: [1, 2, 5] gives 14 months and the months text, while [0, 0, 20] gives the days text
     * with 20.
     */
    private String getBabyAgeText_placeholder() {
        int[] array = getBabyAgeArray();
        int totalMonths = array[0] * 12 + array[1];
        if (totalMonths > 0) {
            return StringUtils.concat(totalMonths, "月");
        }
        return StringUtils.concat(array[2], "天");
    }

    /**
     * Shared click reporting: two tracker events carrying the tool name, a tool jump count of 1
     * for the key, and a mark that the assistant module was shown.
     */
    void reportToolClick(String toolKey, String toolName) {
        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("home-xzl").addMode(context).addAttribute("toolName", toolName));
        EventTracker.trackWithBuilder(context, new EventTracker.UmEventBuilder("gjxq").addMode(context).addAttribute("from", "首页").addAttribute("toolName", toolName));
        controller.getToToolStub().postToolJumpStatistics(toolKey, 1);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_ASSISTANT);
    }

    /**
     * Returns the first label whose key is at least the total months. LinkedHashMap keeps
     * insertion order, which is ascending here. Example: 14 months passes 1 through 12 and stops
     * at 18. Totals above 255 reach the final return, which gives the same label as the last
     * entry.
     */
    private String getGrowUpStage() {
        if (growUpStages == null) {
            growUpStages = new LinkedHashMap<>();
            growUpStages.put(1, "0-1月");
            growUpStages.put(3, "2-3月");
            growUpStages.put(6, "4-6月");
            growUpStages.put(9, "7-9月");
            growUpStages.put(12, "10-12月");
            growUpStages.put(18, "13-18月");
            growUpStages.put(24, "19-24月");
            growUpStages.put(30, "25-30月");
            growUpStages.put(36, "31-36月");
            growUpStages.put(72, "4-6岁");
            growUpStages.put(255, "6岁以上");
        }
        Iterator<Map.Entry<Integer, String>> iterator = growUpStages.entrySet().iterator();
        int total = getTotalMonths();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            if (total <= entry.getKey()) {
                return entry.getValue();
            }
        }
        return "6岁以上";
    }

    void openToolDetails(String url, String toolName, String tool_alias) {
        fragmentController.getToToolStub().jumpToToolDetails(context, url, toolName, tool_alias, null, pageSource, "首页");
    }

    /**
     * Example: item A with English name B gives A（B）. A blank English name adds nothing.
     */
    private String buildBScanTitle(BScanDO bScanDO) {
        StringBuilder title = new StringBuilder();
        title.append(bScanDO.getItem());
        if (!StringUtils.isBlank(bScanDO.getEn_item())) {
            title.append("（").append(bScanDO.getEn_item()).append("）");
        }
        return title.toString();
    }

    public void bindBScan(TextView title, TextView showState, IAssistantData data) {
        BScanDO bscan = (BScanDO) data;
        title.setText(buildBScanTitle(bscan));
        // Clears any notice icon that a recycled can-eat or can-do row left on this view.
        showState.setCompoundDrawables(null, null, null, null);
        showState.setText(buildBScanReference(bscan));
        showState.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("boxing")
    private String buildBScanReference(BScanDO bScanDO) {
        StringBuilder reference = new StringBuilder();
        // Six leading spaces come first. Example: value 10-20 with unit mm gives the spaces, then
        // the about prefix, then 10-20mm.
        reference.append("      ");
        // 参考值是范围（含“-”）时前面加“约”
        if (bScanDO.getReference_value().contains("-")) {
            reference.append("约");
        }
        reference.append(bScanDO.getReference_value());
        if (!StringUtils.isBlank(bScanDO.getUnit())) {
            reference.append(bScanDO.getUnit());
        }
        return reference.toString();
    }

    /**
     * Replaces the field itself, so later reads see the same zeroed array.
     */
    private int[] getBabyAgeArray() {// 年, 月, 天
        if (babyAge == null || babyAge.length < 3) {
            babyAge = new int[3];
        }
        return babyAge;
    }

    private int getTotalMonths() {
        // Years times 12 plus months, with days ignored, so [0, 0, 29] counts as 0.
        return getBabyAgeArray()[0] * 12 + getBabyAgeArray()[1];
    }

    /**
     * Joins only the nonzero parts: [1, 0, 3] gives the years text then the days text, with no
     * months text. All zeros give an empty string.
     */
    private String getBabyAgeText() {
        // 年, 月, 天
        String age = "";
        int[] array = getBabyAgeArray();
        if (array[0] > 0) {
            age += StringUtils.concat(array[0], "岁");
        }
        if (array[1] > 0) {
            age += StringUtils.concat(array[1], "个月");
        }
        if (array[2] > 0) {
            age += StringUtils.concat(array[2], "天");
        }
        return age;
    }

    private void sortData(List<IAssistantData> datas) {
        // Ascending by tool sort. Collections.sort is stable, so equal values keep their incoming
        // order.
        Collections.sort(datas, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareTools((IAssistantData) lhs, (IAssistantData) rhs);
            }

            @SuppressWarnings("boxing")
            public int compareTools(IAssistantData lhs, IAssistantData rhs) {
                Integer leftVal = Integer.valueOf(lhs.getToolSort());
                Integer rightVal = Integer.valueOf(rhs.getToolSort());
                return leftVal.compareTo(rightVal);
            }
        });
    }

    /**
     * A notice reloads the package count, but only after the package row has been bound at least
     * once.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (exPackage != null) {
            fragmentController.loadAssistantExPaCount();
        }
    }

    /**
     * Writes the new count into the stored item and rebinds. refreshPending stops that rebind from
     * reloading the count again.
     */
    public void onEventMainThread(HomeFragmentController.AssistantExPaCountEvent event){
        if (exPackage != null) {
            // 重新计算更新产品个数，刷新UI
            exPackage.setUnPrepareCount(event.count);
            refreshPending = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Rows use either content alone, or the container with secondContent and showState, depending
     * on the item type.
     */
    class ViewHolder {
        public LoaderImageView icon;
        public TextView title;
        public TextView content;
        public TextView showState;
        public TextView secondContent;
        public LinearLayout container;
        public View divider;

        public ViewHolder(View view) {
            icon = (LoaderImageView) view.findViewById(R.id.livAssistantIcon);
            title = (TextView) view.findViewById(R.id.tvAssistantTitle);
            content = (TextView) view.findViewById(R.id.tvAssistantContent);
            showState = (TextView) view.findViewById(R.id.tvShowState);
            secondContent = (TextView) view.findViewById(R.id.tvSecondContent);
            container = (LinearLayout) view.findViewById(R.id.llContainer);
            divider = view.findViewById(R.id.divider);
        }
    }

}

/*
 * Builds and restyles the category tab headers of a special-goods page: a multi-row grid of tabs
 * inside a popup, a horizontally scrolling tab strip, and a sticky TabLayout header. updateTabs
 * must run first, because it stores the tag models, the tab and row counts, and the color and icon
 * strings that every builder and selection updater reads. It creates the popup only when the tags
 * need more than one row of four. Each tab TextView carries a TabTagUIModel under
 * SpecialTabCategoryMainFragment.KEY. Clicks go to one PopTabItemClick listener, with status 3
 * from the popup grid and 1 from other tabs. The selection updaters restyle tabs by position: the
 * chosen tab gets the active font color and icon, and the others get the normal font color.
 */
package com.oblatia.ecomain.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.utils.ColorParseUtils;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.model.TabTagUIModel;
import com.oblatia.ecomain.ui.special.SpecialTabCategoryMainFragment;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SpecialTabHeaderManager {

    private final static String TAG = "SpecialTabHeaderManager";
    /**
     * Source of resources, inflation and fallback colors for every builder and styling helper.
     */
    private Context context;
    /**
     * Row container inside the popup, bound in initPopup, so it stays null until some updateTabs
     * call has seen more than four tags; callers pass it back to updateTabSelection.
     */
    public LinearLayout tabTagsContainer;
    private RelativeLayout topArrowLayout;
    private LinearLayout downArrowLayout;
    private ImageView arrowImage;
    /**
     * Read once in the constructor; tab widths and the scroll-centering target are computed from
     * it.
     */
    private int screenWidth = 0;

    /**
     * Tag models indexed by tab position; every builder looks up the model for a tab here, so
     * builders expect updateTabs to have stored a non-empty list first.
     */
    private List<SpecialTabModel.TabTagModel> tabTags;
    private LayoutInflater inflater;
    /**
     * Pixel value of the dp_value_42 dimension, used as the upward shift when the popup is shown
     * as a dropdown.
     */
    private int arrowOffset;
    /**
     * Created once by initPopup and reused by later updateTabs calls, which only rebind and
     * restyle its content.
     */
    PopupWindow popupWindow;

    /**
     * Size of the latest tabTags list; updateTabSelection and updateScrollSelection use it as the
     * expected number of tab views.
     */
    private int tabCount;
    /**
     * Rows of four needed for tabCount; it decides whether the popup exists, the sticky tab mode
     * and the tab padding.
     */
    private int rowCount;
    /**
     * Grid width: the popup rows hold this many tabs, and the value 4 also makes createTabViews
     * attach the popup click listener.
     */
    private static final int TABS_PER_ROW = 4;
    /**
     * Above this many tags the horizontal strip switches to wrap-content tabs and shows its expand
     * arrow.
     */
    private static final int TABS_PER_PAGE = 4;

    /**
     * Color and icon strings from the model; an empty string means the built-in resource color or
     * drawable is used instead.
     */
    private String bgColor = "";
    private String fontColor = "";
    private String activeFontColor = "";
    private String iconUrl = "";

    public SpecialTabHeaderManager(Context context) {
        this.context = context;
        inflater = ViewUtils.getLayoutInflater(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        // Resolved to pixels once; showPopup negates it as the vertical offset.
        arrowOffset = context.getResources().getDimensionPixelOffset(R.dimen.dp_value_42);
        tabTags = new ArrayList<>();
    }

    /**
     * 更新 tabs（并创建视图）
     */
    public void updateTabs(SpecialGoodsModel specialGoodsModel, List<SpecialTabModel.TabTagModel> tabTags) {
        // Null or empty input returns early and keeps all previous state, including colors and any
        // popup already built.
        if (specialGoodsModel == null || tabTags == null || tabTags.size() <= 0) {
            return;
        }
        this.tabTags = tabTags;
        tabCount = tabTags.size();
        // Ceiling division by four, e.g. 9 tags give 2 + 1 = 3 rows, while 8 tags give exactly 2.
        rowCount = (tabCount / TABS_PER_ROW) + (tabCount % TABS_PER_ROW == 0 ? 0 : 1);

        // Colors are normalized before storing; iconUrl is stored as given and only tested for
        // emptiness later.
        bgColor = StringUtils.normalize(specialGoodsModel.brand_area_tab_bg_color);
        fontColor = StringUtils.normalize(specialGoodsModel.brand_area_tab_font_color);
        activeFontColor = StringUtils.normalize(specialGoodsModel.brand_area_tab_font_active_color);
        iconUrl = specialGoodsModel.brand_area_tab_icon_url;

        // The popup is built only for more than four tags; initPopup must run before
        // createPopupTabs, because it binds tabTagsContainer, which createPopupTabs fills.
        if (rowCount > 1) {
            initPopup();
            createPopupTabs(tabTags);
        }
    }

    private void initPopup() {
        // On repeat calls the existing content view is reused, so the same child views are looked
        // up again and restyled instead of inflating a new layout.
        View contentView = popupWindow != null ? popupWindow.getContentView()
                : inflater.inflate(R.layout.special_tab_tags_pop, null);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        if (popupWindow == null) popupWindow = new PopupWindow(contentView, -1, -2);
        popupWindow.setAnimationStyle(R.style.TabPopAnimTranslate);
        tabTagsContainer = contentView
                .findViewById(R.id.layout_expand_tab_tags_container);
        topArrowLayout = contentView.findViewById(R.id.pop_top_arrow_layout);
        downArrowLayout = contentView.findViewById(R.id.pop_expand_tab_down_arrow);
        arrowImage = contentView.findViewById(R.id.pop_arrow_img);
        View viewBg = contentView.findViewById(R.id.view_bg_expanding);
        // Alpha 215 of 255 keeps the backdrop behind the grid mostly opaque.
        viewBg.getBackground().setAlpha(215);

        // Touchable, outside-touchable and a transparent background drawable together let a touch
        // outside the popup dismiss it.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // This needs the arrow views bound above and uses the color fields that updateTabs set
        // just before.
        applyHeaderColors();
        // Both the bottom arrow bar and the dimmed backdrop close the popup.
        downArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Safe to call at any time; it does nothing before a popup exists.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void togglePopup(View anchor) {
        // Stays a no-op while no updateTabs call has seen more than four tags, because the popup
        // is never created then.
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            showPopup(anchor);
        } else {
            popupWindow.dismiss();
        }
    }

    private void showPopup(View anchor) {
        if (null == anchor) {
            return;
        }

        // On API 24 the popup is placed at the anchor's absolute screen position, so its top-left
        // corner meets the anchor's top-left corner; other versions show it below the anchor,
        // pulled up by arrowOffset.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] position = new int[2];
            anchor.getLocationOnScreen(position);
            int y = position[1];
            int x = position[0];

            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        } else {
            popupWindow.showAsDropDown(anchor, 0, -arrowOffset);
        }
    }


    private void createPopupTabs(List<SpecialTabModel.TabTagModel> tagModelList) {
        List<String> categoryTagList = new ArrayList<>();
        for (SpecialTabModel.TabTagModel tagModel : tagModelList) {
            if (tagModel == null) {
                categoryTagList.add("分类");
                continue;
            }

            // Null entries and empty names fall back to "分类", so this list stays aligned with
            // tabTags by position.
            String tagName = !TextUtils.isEmpty(tagModel.name) ? tagModel.name : "分类";
            categoryTagList.add(tagName);
        }
        // Passing TABS_PER_ROW (4) as the type makes every grid tab use popTabClickListener.
        createTabViews(tabTagsContainer, categoryTagList, TABS_PER_ROW);
    }

    /**
     * 应用头部颜色
     */
    private void applyHeaderColors() {
        // The same fallback white is used for the top and bottom arrow bars, and the arrow icon is
        // tinted with the font color or with black_at.
        if (!StringUtils.isEmpty(bgColor)) {
            topArrowLayout.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
            downArrowLayout.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
        } else {
            ViewUtils.setBackground(topArrowLayout, R.drawable.apk_all_white);
            ViewUtils.setBackground(downArrowLayout, R.drawable.apk_all_white);
        }
        if (!StringUtils.isEmpty(fontColor)) {
            arrowImage.setColorFilter(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
        } else {
            arrowImage.setColorFilter(context.getResources().getColor(R.color.black_at));
        }
    }

    /**
     * 动态创建分类标签(分类入口)
     *
     * @param container 容器视图
     * @param tags      标签数组
     * @param type      为 4 时使用弹窗标签点击监听
     */
    public void createTabViews(@NonNull ViewGroup container, List<String> tags, int type) {
        // An empty list returns before removeAllViews, so the container keeps whatever it showed
        // before.
        if (tags == null || tags.size() <= 0) {
            return;
        }
        container.removeAllViews();
        // For example, with screenWidth 1080, six tags give 1080 / 4 = 270 px per tab, and three
        // tags give 1080 / 3 = 360 px, so a short list fills one row.
        int tagWidth = tags.size() > TABS_PER_ROW ? (screenWidth / TABS_PER_ROW) : (screenWidth / tags.size());

        // 应用弹出窗口背景颜色
        if (!StringUtils.isEmpty(bgColor)) {
            container.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
        } else {
            ViewUtils.setBackground(container, R.drawable.apk_all_white);
        }

        // indexFlag counts tags across all rows from 0, while row and col are 1-based and are used
        // for the default selection and the log.
        int indexFlag = 0, row = 0, col = 0;
        LinearLayout linearLayout = null;
        for (String tag : tags) {
            // A new horizontal row starts at every fourth tag, e.g. index 4 opens row 2 and resets
            // col to 0.
            if (indexFlag % TABS_PER_ROW == 0) {
                linearLayout = new LinearLayout(context);
                row ++;
                col = 0;
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                int height = (int) context.getResources().getDimension(R.dimen.special_tab_line_height);
                container.addView(linearLayout,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                height));
            }
            col ++;
            LogUtils.log(TAG, "createTabViews, row :" + row + ", col :" + col);
            View convertView = inflater.inflate(R.layout.tv_special_tab_category_tag, null);
            TextView tvTab = convertView.findViewById(R.id.tv_special_tab_tag);
            ImageView tabImage = convertView.findViewById(R.id.special_tabs_img);
            applyIconBackground(tabImage);
            tvTab.setText(tag);
            tvTab.setTag(SpecialTabCategoryMainFragment.KEY, new TabTagUIModel(indexFlag,
                    tabTags.get(indexFlag >= tabCount ? tabCount - 1 : indexFlag)));
            // Type 4 (the popup grid) dismisses the popup before notifying; any other type only
            // notifies.
            if (type == 4) {
                tvTab.setOnClickListener(popTabClickListener);
            } else {
                tvTab.setOnClickListener(tabClickListener);
            }
            if (!StringUtils.isEmpty(fontColor)) {
                tvTab.setTextColor(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
            } else {
                ViewUtils.setTextColor(context, tvTab, R.color.black_at);
            }

            linearLayout.addView(convertView,
                    new LinearLayout.LayoutParams(tagWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // Set the first tab as the default selected
            if (row == 1 && col == 1) {
                // Only the very first grid tab starts selected; updateTabSelection later moves the
                // selected state, color and image visibility by position.
                tvTab.setSelected(true);
                applyTextColor(tvTab, true);
                tabImage.setVisibility(View.VISIBLE);
            }
            indexFlag++;
        }
    }

    /**
     * 横向分类标准入口
     *
     * @param container 容器视图
     * @param tags      标签数组
     */
    public void createHorizontalTabs(@NonNull View tabRootView, @NonNull ViewGroup container, List<String> tags, int type) {
        // An empty list returns before any view lookup, leaving the arrow and padding as they
        // were.
        if (tags == null || tags.size() <= 0) {
            return;
        }

        HorizontalScrollView horizontalScrollView = tabRootView.findViewById(R.id.horizontal_scrollview);
        View arrowLayout = tabRootView.findViewById(R.id.layout_expand_tab_down_arrow);
        ImageView imageDownArrow = tabRootView.findViewById(R.id.image_down_arrow);
        int tagWidth;
        if (tags.size() > TABS_PER_PAGE) {
            tagWidth = (int) ((double) screenWidth / (TABS_PER_PAGE + 0.5));
            // With more than four tags the expand arrow appears and the scroll view gets a 38dp
            // right padding.
            arrowLayout.setVisibility(View.VISIBLE);
            horizontalScrollView.setPadding(0, 0, DisplayUtils.dipToPx(context, 38), 0);

            if (!StringUtils.isEmpty(fontColor)) {
                imageDownArrow.setColorFilter(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
            } else {
                imageDownArrow.setColorFilter(context.getResources().getColor(R.color.black_at));
            }
        } else {
            // Four or fewer tags share the screen equally, e.g. 1080 / 3 = 360 px each; the arrow
            // is hidden and the padding is cleared.
            tagWidth = screenWidth / tags.size();
            arrowLayout.setVisibility(View.GONE);
            horizontalScrollView.setPadding(0, 0, 0, 0);
        }

        // 应用背景颜色
        if (!StringUtils.isEmpty(bgColor)) {
            container.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
            arrowLayout.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
        } else {
            ViewUtils.setBackground(container, R.drawable.apk_all_white);
            ViewUtils.setBackground(arrowLayout, R.drawable.apk_all_white);
        }

        // All tabs go into one horizontal row, the container's first child, which is where
        // updateScrollSelection looks for them.
        container.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) context.getResources().getDimension(R.dimen.special_sticky_top_tab_height);
        container.addView(linearLayout,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        int indexFlag = 0;
        for (String tag : tags) {
            View convertView = inflater.inflate(R.layout.tv_special_tab_category_tag, null);
            TextView tvTab = convertView.findViewById(R.id.tv_special_tab_tag);
            ImageView tabImage = convertView.findViewById(R.id.special_tabs_img);

            if (!StringUtils.isEmpty(fontColor)) {
                tvTab.setTextColor(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
            } else {
                ViewUtils.setTextColor(context, tvTab, R.color.black_at);
            }

            tvTab.setText(tag);
            tvTab.setTag(SpecialTabCategoryMainFragment.KEY, new TabTagUIModel(indexFlag,
                    tabTags.get(indexFlag >= tabTags.size() ? tabTags.size() - 1 : indexFlag)));
            // Strip tabs always report status 1 to the listener.
            tvTab.setOnClickListener(tabClickListener);
            LinearLayout.LayoutParams layoutParams;
            // Scrolling strips size each tab to its text with 13dp margins on both sides, while
            // short strips use the fixed equal width computed above.
            if (tags.size() > TABS_PER_PAGE) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                int leftRightMargin = DisplayUtils.dipToPx(context, 13);
                layoutParams.setMargins(leftRightMargin, 0, leftRightMargin, 0);
            } else {
                layoutParams = new LinearLayout.LayoutParams(tagWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            linearLayout.addView(convertView, layoutParams);
            // Set the first tab as the default selected
            if (indexFlag == 0) {
                tvTab.setSelected(true);
                // The first tab gets the selected icon (the loaded iconUrl or the fallback
                // drawable) as well as the active color.
                applyTextIcon(tvTab, true);
                applyTextColor(tvTab, true);
            }

            indexFlag++;
        }
    }

    /**
     * 创建顶部粘性分类标签
     *
     * @param container 容器视图
     * @param tagViews  标签数组
     */
    public void createStickyTopTabs(LinearLayout rootView, TabLayout container, LinearLayout arrowLayout, List<String> tagViews) {
        // Null or empty input leaves the existing tabs in place.
        if (container == null || tagViews == null || tagViews.size() <= 0) {
            return;
        }
        container.removeAllTabs();
        // Mode, padding and colors are set before any tab is added, so the tabs are created with
        // this styling in place.
        applyStickyStyle(rootView, container, arrowLayout);
        LogUtils.log(TAG, "createStickyTopTabViews");
        int indexFlag = 0;
        for (String tag : tagViews) {
            // A null name becomes empty text, so the tab count still matches positions in tabTags.
            if (tag == null) {
                tag = "";
            }
            TabLayout.Tab tab = container.newTab();
            View convertView = inflater.inflate(R.layout.special_tab_category_sticky_top_tab, null);
            TextView tvTab = convertView.findViewById(R.id.tv_sticky_top_tab_tag);
            tvTab.setText(tag);
            if (!StringUtils.isEmpty(fontColor)) {
                tvTab.setTextColor(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
            } else {
                ViewUtils.setTextColor(context, tvTab, R.color.black_at);
            }
            tvTab.setTag(SpecialTabCategoryMainFragment.KEY, new TabTagUIModel(indexFlag,
                    tabTags.get(indexFlag >= tabTags.size() ? tabTags.size() - 1 : indexFlag)));

            tab.setCustomView(convertView);
            // Tabs are added unselected; selectFirstTab or updateStickyTabSelection applies the
            // selected look afterwards.
            container.addTab(tab, false);
            indexFlag++;
        }
        LogUtils.log(TAG, "createStickyTopTabViews done");
    }

    private void applyStickyStyle(LinearLayout rootView, TabLayout headerIndicator, LinearLayout arrowLayout) {
        if (headerIndicator == null || context == null || rootView == null || arrowLayout == null) {
            return;
        }

        ImageView arrowDown = arrowLayout.findViewById(R.id.ic_arrow_down);

        // One row of tags fits on screen, so the tabs are fixed and unpadded; more rows make the
        // header scrollable with right padding.
        if (rowCount <= 1) {
            rootView.setPadding(0, 0, 0, 0);
            headerIndicator.setTabMode(TabLayout.MODE_FIXED);
        } else {
            rootView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.padding_right_sticky_top), 0);
            headerIndicator.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        resetTabPadding(headerIndicator);

        // 应用顶部粘性分类背景颜色
        if (!StringUtils.isEmpty(bgColor)) {
            rootView.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
            arrowLayout.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
            headerIndicator.setBackgroundColor(ColorParseUtils.parseColor(bgColor, context.getResources().getColor(R.color.white_an)));
        } else {
            ViewUtils.setBackground(arrowLayout, R.drawable.apk_all_white);
            ViewUtils.setBackground(rootView, R.drawable.apk_all_white);
            ViewUtils.setBackground(headerIndicator, R.drawable.apk_all_white);
        }

        // The arrow icon is optional in the given layout, and a missing one is skipped.
        if (arrowDown != null) {
            if (!StringUtils.isEmpty(fontColor)) {
                arrowDown.setColorFilter(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
            } else {
                arrowDown.setColorFilter(context.getResources().getColor(R.color.black_at));
            }
        }
    }

    /**
     * 重置tab间柜距离
     */
    private void resetTabPadding(TabLayout headerIndicator) {
        if (headerIndicator == null || context == null) {
            return;
        }

        // The -1dp is converted to a small negative pixel value for single-row headers; multi-row
        // headers use 8dp on each side.
        int padding = DisplayUtils.dipToPx(context, -1);

        if (rowCount > 1) {
            padding = DisplayUtils.dipToPx(context, 8);
        }

        // Private padding fields are written by reflection; getDeclaredField only searches the
        // exact runtime class, so a TabLayout subclass throws NoSuchFieldException, which is
        // logged, and the padding is left unchanged.
        try {
            Field paddingStartField = headerIndicator.getClass().getDeclaredField("mTabPaddingStart");
            Field paddingEndField = headerIndicator.getClass().getDeclaredField("mTabPaddingEnd");

            if (paddingStartField != null) {
                paddingStartField.setAccessible(true);
                paddingStartField.setInt(headerIndicator, padding);
            }
            if (paddingEndField != null) {
                paddingEndField.setAccessible(true);
                paddingEndField.setInt(headerIndicator, padding);
            }
            LogUtils.log(TAG, "resetTabLayoutTabPadding, tab padding values: " + padding);
        } catch (Exception e) {
            LogUtils.log(TAG, "resetTabLayoutTabPadding, set tab padding exception");
            e.printStackTrace();
        }
    }

    /**
     * Selecting the tab alone does not restyle the custom views, so position 0 is then given the
     * active icon and color explicitly.
     */
    public void selectFirstTab(TabLayout container) {
        if (container == null) {
            return;
        }
        TabLayout.Tab firstTab = container.getTabAt(0);
        if (firstTab != null) {
            firstTab.select();
        }

        updateStickyTabSelection(container, 0);
    }

    /**
     * 应用文本图标
     */
    private void applyTextIcon(TextView textView, boolean isSelected) {
        if (textView == null) {
            return;
        }
        // The selected state draws the left compound icon, from iconUrl or the fallback drawable;
        // the unselected state clears all four compound drawables.
        if (isSelected) {
            if (StringUtils.isEmpty(iconUrl)) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_tabs_location_img, 0, 0, 0);
            } else {
                ShopIconUtils.loadCompoundIcon(context, textView, iconUrl);
            }
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 应用标签图标背景
     */
    private void applyIconBackground(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Grid tabs show the icon as the ImageView background; its visibility is controlled
        // separately by the grid selection code.
        if (StringUtils.isEmpty(iconUrl)) {
            imageView.setBackgroundResource(R.drawable.special_tabs_location_img);
        } else {
            ShopIconUtils.loadImageIcon(context, imageView, iconUrl);
        }
    }

    /**
     * 应用文本颜色
     */
    private void applyTextColor(TextView textView, boolean isSelected) {
        if (textView == null || context == null) {
            return;
        }
        // The selected state uses activeFontColor with eco_red_b as the fallback; the unselected
        // state uses fontColor with black_at, the same default the builders apply.
        if (isSelected) {
            if (!StringUtils.isEmpty(activeFontColor)) {
                textView.setTextColor(ColorParseUtils.parseColor(activeFontColor, context.getResources().getColor(R.color.eco_red_b)));
            } else {
                ViewUtils.setTextColor(context, textView, R.color.eco_red_b);
            }
        } else {
            if (!StringUtils.isEmpty(fontColor)) {
                textView.setTextColor(ColorParseUtils.parseColor(fontColor, context.getResources().getColor(R.color.black_at)));
            } else {
                ViewUtils.setTextColor(context, textView, R.color.black_at);
            }
        }
    }

    /**
     * Update the selected state of the sticky top tab
     */
    public void updateStickyTabSelection(TabLayout container, int currentPosition) {
        if (container == null || container.getTabCount() <= 0) {
            return;
        }
        for (int i = 0; i < container.getTabCount(); i++) {
            TabLayout.Tab tab = container.getTabAt(i);
            // Tabs without a custom view are skipped; a custom view that lacks the text view
            // reaches the helpers as null, and they ignore it.
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView tvTabTag = tab.getCustomView().findViewById(R.id.tv_sticky_top_tab_tag);
            if (i == currentPosition) {
                applyTextIcon(tvTabTag, true);
                applyTextColor(tvTabTag, true);
            } else {
                applyTextIcon(tvTabTag, false);
                applyTextColor(tvTabTag, false);
            }
        }
    }

    /**
     * update the selected state of the popup tabs
     */
    public void updateTabSelection(LinearLayout tabContainer, int currentPosition) {
        if (tabContainer == null || tabContainer.getChildCount() <= 0) {
            return;
        }

        // The position is converted into grid coordinates, e.g. position 6 is row 6 / 4 = 1 and
        // column 6 % 4 = 2, both 0-based.
        int currentRow = currentPosition / TABS_PER_ROW;
        int currentTags = currentPosition % TABS_PER_ROW;
        int totalRows = rowCount;
        int tabCounts = tabCount;
        // With 10 tags, the last row holds 10 % 4 = 2 tabs, so only two children of that row are
        // visited; when the count divides evenly every row holds four.
        int tabLastRow = tabCounts % TABS_PER_ROW;
        boolean isLastTabLastRow = (tabCounts % TABS_PER_ROW != 0);
        // Rows come from rowCount, so the container is expected to have been built from the same
        // tag list as the latest updateTabs call.
        for (int row = 0; row < totalRows; row++) {
            if (!(tabContainer.getChildAt(row) instanceof ViewGroup)) {
                continue;
            }
            ViewGroup row_view = (ViewGroup) tabContainer.getChildAt(row);
            int tagsNum = TABS_PER_ROW;
            if (isLastTabLastRow && row == totalRows - 1) {
                tagsNum = tabLastRow;
            }
            for (int tagIndex = 0; tagIndex < tagsNum; tagIndex++) {
                View tabView = row_view.getChildAt(tagIndex);
                TextView tvTab = tabView.findViewById(R.id.tv_special_tab_tag);
                ImageView tabImage = tabView.findViewById(R.id.special_tabs_img);
                if (row == currentRow && tagIndex == currentTags) {
                    if (tvTab != null) {
                        tvTab.setSelected(true);
                        applyTextColor(tvTab, true);
                    }
                    if (tabImage != null) {
                        tabImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tvTab != null) {
                        tvTab.setSelected(false);
                        applyTextColor(tvTab, false);
                    }
                    if (tabImage != null) {
                        tabImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * update the selected state of the horizontal tabs
     */
    public void updateScrollSelection(HorizontalScrollView scrollView, ViewGroup container, int currentPosition) {
        if (container == null) {
            return;
        }
        // Only the first two children are checked; the horizontal builder creates a single row, so
        // the second lookup finds no ViewGroup and is skipped.
        int total = 2;
        for (int row = 0; row < total; row++) {
            if (!(container.getChildAt(row) instanceof ViewGroup)) {
                continue;
            }
            ViewGroup rowView = (ViewGroup) container.getChildAt(row);
            // Every tab is visited, on the expectation that the row holds one view per tag model.
            int tagNum = tabCount;
            for (int tag = 0; tag < tagNum; tag++) {
                View tabView = rowView.getChildAt(tag);
                TextView tvTab = tabView.findViewById(R.id.tv_special_tab_tag);
                ImageView tabImage = tabView.findViewById(R.id.special_tabs_img);
                if (tag == currentPosition) {
                    if (tvTab != null) {
                        tvTab.setSelected(true);
                        applyTextColor(tvTab, true);
                        applyTextIcon(tvTab, true);
                        // Only the selected tab triggers a scroll, which brings it toward the
                        // screen center.
                        scrollToCenter(tabView, scrollView);
                    }
                } else {
                    if (tvTab != null) {
                        tvTab.setSelected(false);
                        applyTextIcon(tvTab, false);
                        applyTextColor(tvTab, false);
                    }
                }
            }
        }
    }

    /**
     * screen scroll to center
     */
    private void scrollToCenter(View view, HorizontalScrollView tabHorizontalView) {
        if (view == null || tabHorizontalView == null) {
            return;
        }
        int scrollX = tabHorizontalView.getScrollX();
        // The target centers the tab on screen, e.g. left 600, width 200 and screen 1080 give 600
        // + 100 - 540 = 160; HorizontalScrollView clamps targets outside its range, such as
        // negatives for the first tabs.
        int v = view.getLeft() + view.getWidth() / 2 - screenWidth / 2;
        if (scrollX != v) {
            tabHorizontalView.scrollTo(v, 0);
        }
    }

    /**
     * Popup tab click: dismisses the popup before notifying the listener
     */
    private View.OnClickListener popTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            if (popTabItemClickListener != null) {
                // Status 3 marks a click from the popup grid; the view passed along carries its
                // TabTagUIModel under SpecialTabCategoryMainFragment.KEY.
                popTabItemClickListener.onTabItemClick(v, 3);
            }
        }
    };

    /**
     * Listen to the clicked category label
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popTabItemClickListener != null) {
                // Status 1 covers the strip tabs and grid tabs built with any type other than 4.
                popTabItemClickListener.onTabItemClick(v, 1);
            }
        }
    };

    /**
     * A single receiver for all tab clicks; while it is null, clicks are ignored, apart from the
     * popup still being dismissed.
     */
    PopTabItemClick popTabItemClickListener;

    public void setPopTabItemClickListener(PopTabItemClick popTabItemClickListener) {
        this.popTabItemClickListener = popTabItemClickListener;
    }

    /**
     * Receives the clicked tab view and its status: 3 for the popup grid, 1 for all other tabs.
     */
    public interface PopTabItemClick {
        void onTabItemClick(View view, int status);
    }
}

/*
 * Renders a bottom menu bar from a JSON array: a hairline divider on top, then a horizontal row of
 * equal-width item cells separated by thin vertical lines. loadMenuData parses each object's name,
 * redirect_uri and optional items array into MenuItem2 entries, rebuilds the row and shows the
 * bar. A tap on a cell goes through AspectJFixAspect's around advice to handleItemClick. If the
 * entry's uri is blank, it opens a popup of sub-items above the cell; otherwise it passes the name
 * and uri to the OnItemClickListener2. Popups are built once per cell view and cached in
 * popupWindows, and SubMenuItemClickListener dismisses them and reports the chosen sub-item.
 */
package com.oblatia.message.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.message.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 底部菜单栏View
 */

public class BottomMenuLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Filled by the static initializer before any instance exists; onClick passes it to
     * Factory.makeJP on every tap.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private ArrayList<MenuItem2> menuItems;
    private LinearLayout itemContainer;
    /**
     * Keyed by the tapped cell view's hashCode, so a second tap on the same cell reuses the popup
     * it built before. SubMenuItemClickListener walks this map to dismiss whichever popup is
     * showing.
     */
    HashMap<Integer, PopupWindow> popupWindows;
    /**
     * Computed while instance fields initialize, after the View constructor has set the context
     * that dpToPx reads; at density 2 this is 30 px.
     */
    private int arrowSize = dpToPx(15); // 菜单小箭头尺寸
    /**
     * Left null until setOnItemClickListener; while null, taps on cells with a uri and taps on
     * sub-items report nothing.
     */
    OnItemClickListener2 itemClickListener;

    static {
        initJoinPoints();
    }

    // 切面使用的 onClick 连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("BottomMenuLayout.java", BottomMenuLayout.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.view.BottomMenuLayout", "android.view.View", "v", "", "void"),
                172);
    }

    public BottomMenuLayout(Context context) {
        this(context, null);
    }

    public BottomMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor calls initView, because the two shorter ones chain here while the
        // four-argument one calls super directly.
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The divider is added first and the item container second, so the divider always sits at the
     * top of the vertical layout.
     */
    private void initView() {
        setOrientation(VERTICAL);
        initDividerAndContainer();
        menuItems = new ArrayList<>();
        popupWindows = new HashMap<>();
    }

    private void initDividerAndContainer() {
        // divider
        View divider = new View(getContext());
        // dpToPx truncates, so 0.5dp becomes 1 px at density 2 and also 1 px at density 3 (1.5 cut
        // to 1).
        addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(0.5f));
        divider.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_e));
        // item container
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(HORIZONTAL);
        addView(itemContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 加载菜单数据 json
     */
    public void loadMenuData(String menuData) {
        try {
            // Clears the data only; the views already in itemContainer are removed once the new
            // items are parsed, so a second load replaces the old items.
            menuItems.clear();
            // Malformed text throws here and is caught below. In that case menuItems stays
            // cleared, the old cells stay in place with their own tags, and visibility is
            // unchanged.
            JSONArray menuDataArray = new JSONArray(menuData);
            int len = menuDataArray.length();
            for (int i = 0; i < len; i++) {
                MenuItem2 itemEntity = new MenuItem2();
                // getJSONObject throws if an element is not an object, which abandons the whole
                // load rather than skipping that element.
                JSONObject object = menuDataArray.getJSONObject(i);
                // optString gives an empty string for a missing key, so an entry without
                // redirect_uri has a blank uri and opens its sub-menu when tapped.
                String name = object.optString("name");
                String redirectUri = object.optString("redirect_uri");
                // A list is created even when there is no items array, so buildMenuItems can call
                // isEmpty on it without a null check.
                ArrayList<MenuItem2> subItems = new ArrayList<>();
                JSONArray subItemsArray = object.optJSONArray("items");
                if (subItemsArray != null) {
                    int subLen = subItemsArray.length();
                    for (int j = 0; j < subLen; j++) {
                        MenuItem2 subItemEntity = new MenuItem2();
                        JSONObject subObject = subItemsArray.getJSONObject(j);
                        String subName = subObject.optString("name");
                        String subRedirectUri = subObject.optString("redirect_uri");
                        subItemEntity.setName(subName);
                        subItemEntity.setRedirectUri(subRedirectUri);
                        subItems.add(subItemEntity);
                    }
                }
                itemEntity.setName(name);
                itemEntity.setRedirectUri(redirectUri);
                itemEntity.setSubItems(subItems);
                menuItems.add(itemEntity);
            }
            itemContainer.removeAllViews();
            buildMenuItems();
            setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * For three entries the container ends up with five children: cell, line, cell, line, cell.
     * Each cell holds a menu icon and a one-line label.
     */
    private void buildMenuItems() {
        int len = menuItems.size();
        TextView tv;
        ImageView iv;
        LinearLayout itemContent;
        for (int i = 0; i < len; i++) {
            // item
            itemContent = new LinearLayout(getContext());
            itemContent.setOrientation(HORIZONTAL);
            SkinManager.getInstance().setDrawable(itemContent, R.drawable.apk_all_white_selector);
            // Width 0 with weight 1 splits whatever width the separator lines leave equally among
            // the cells.
            itemContainer.addView(itemContent, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            itemContent.setGravity(Gravity.CENTER);
            // icon
            iv = new ImageView(getContext());
            iv.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.message_ico_menu));
            iv.setPadding(0, 0, dpToPx(5), 0);
            itemContent.addView(iv, LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // text
            tv = new TextView(getContext());
            tv.setTextSize(17f);
            tv.setGravity(Gravity.CENTER);
            tv.setLines(1);
            SkinManager.getInstance().setTextColor( tv,R.color.black_a);
            itemContent.addView(tv, LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 加分割线
            if (len > 1 && i < len - 1) {
                View dd = new View(getContext());
                dd.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_e));
                itemContainer.addView(dd, new LayoutParams(dpToPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            MenuItem2 itemEntity = menuItems.get(i);
            // The icon is shown only for entries that have sub-items; it does not decide what a
            // tap does, which handleItemClick bases on the uri.
            if (!itemEntity.getSubItems().isEmpty()) {
                iv.setVisibility(VISIBLE);
            } else {
                iv.setVisibility(GONE);
            }
            tv.setText(itemEntity.getName());
            // handleItemClick casts this tag back to MenuItem2 to learn what was tapped.
            itemContent.setTag(itemEntity);
            itemContent.setOnClickListener(this);
        }
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }


    /**
     * One instance serves every sub-item view in every popup; it keeps a reference to this layout
     * so it can reach popupWindows and itemClickListener.
     */
    private View.OnClickListener itemClickHandler = new SubMenuItemClickListener(this);

    /**
     * Runs when MenuClickClosure.run is called by the aspect. trim makes an all-space uri count as
     * blank. A blank uri with no sub-items still opens a popup that holds only the arrow, at the
     * 105dp minimum width. Any exception is printed and swallowed.
     */
    static final void handleItemClick(BottomMenuLayout layout, View v, JoinPoint joinPoint) {
        try {
            MenuItem2 item = (MenuItem2) v.getTag();
            String redirectUri = item.getRedirectUri();
            if (TextUtils.isEmpty(redirectUri.trim())) { // 需要显示子菜单
                ArrayList<MenuItem2> subItems = item.getSubItems();
                layout.showSubMenu(v, subItems);
            } else { // 直接处理跳转
                if (layout.itemClickListener != null) {
                    layout.itemClickListener.onItemClick(item.getName(), redirectUri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether and when handleItemClick runs is left to AspectJFixAspect.aroundOnClick, which
     * receives a closure carrying this layout, the view and the join point.
     */
    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理，切面再执行 handleItemClick
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new MenuClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow lets a checked Throwable from the advice leave onClick unchanged, even
            // though onClick declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The popup is centred horizontally on the cell, and its bottom edge is placed at the cell's
     * top. Example: a cell at x = 360 that is 360 px wide and a popup 300 px wide give x = 360 +
     * (360 - 300) / 2 = 390; y is the cell's top minus the popup's height.
     */
    private void showSubMenu(View view, ArrayList<MenuItem2> subItems) {
        PopupWindow popupWindow = null;
        if (popupWindows.containsKey(view.hashCode())) {
            popupWindow = popupWindows.get(view.hashCode());
        } else {
            // 加载数据&样式调整
            LinearLayout subContainer = createSubMenuLayout(view, subItems);
            popupWindow = createPopupWindow(getContext(), subContainer);
            popupWindows.put(view.hashCode(), popupWindow);
            // measure(0, 0) is an unspecified measure, so the measured size read just below is the
            // content's natural size. A cached popup reuses the size measured when it was created.
            subContainer.measure(0, 0);
        }
        // 显示
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int popHeight = popupWindow.getContentView().getMeasuredHeight();
        int popWidth = popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START,
                location[0] + (view.getMeasuredWidth() - popWidth) / 2,
                location[1] - popHeight);
    }

    /**
     * 调整弹出气层尺寸
     *
     * @param subContainer 子菜单容器
     */
    private void resizeSubMenu(LinearLayout subContainer) {
        subContainer.measure(0, 0);
        int childCount = subContainer.getChildCount();
        int popWidth = subContainer.getMeasuredWidth();
        if (popWidth < dpToPx(105)) {
            popWidth = dpToPx(105);
        } else if (popWidth > getScreenWidth()) {
            popWidth = getScreenWidth();
        }
        // 调整宽度
        ViewGroup.LayoutParams containerLp = subContainer.getLayoutParams();
        containerLp.width = popWidth;
        subContainer.setLayoutParams(containerLp);
        for (int i = 0; i < childCount; i++) {
            View child = subContainer.getChildAt(i);
            try {
                // Sub-item views carry a MenuItem2 tag and lines carry "line", so both pass this
                // test. It is called before addArrow, so the arrow is not yet a child on the first
                // call.
                if (!child.getTag().equals("triangle")) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                    lp.width = popWidth;
                    child.setLayoutParams(lp);
                    if (child.getTag().equals("line")) {
                        lp.height = dpToPx(0.5f);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建popupWindow子菜单layout,包含item以及三角
     *
     * @param subItems 子菜单集合
     */
    private LinearLayout createSubMenuLayout(View view, ArrayList<MenuItem2> subItems) {
        LinearLayout subContainer = new LinearLayout(getContext());
        subContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subContainer.setOrientation(VERTICAL);
        // 写入子菜单
        TextView subItemTv;
        int subCount = subItems.size();
        for (int j = 0; j < subCount; j++) {
            subItemTv = new TextView(getContext());
            subItemTv.setPadding(dpToPx(10), 0, dpToPx(10), 0);
            subItemTv.setTextSize(16f);
            subItemTv.setLines(1);
            subItemTv.setGravity(Gravity.CENTER);
            SkinManager.getInstance().setTextColor( subItemTv,R.color.black_a);
            if (j == 0 && j == subCount - 1) {
                SkinManager.getInstance().setDrawable(subItemTv, R.drawable.bottom_menu_item_all_selector);
            } else if (j == 0 && j < subCount - 1) {
                SkinManager.getInstance().setDrawable( subItemTv ,R.drawable.bottom_menu_item_up_selector);
            } else if (j > 0 && j == subCount - 1) {
                SkinManager.getInstance().setDrawable(subItemTv , R.drawable.bottom_menu_item_down_selector);
            } else {
                SkinManager.getInstance().setDrawable(subItemTv , R.drawable.apk_all_white_selector);
            }
            // Rows have a fixed height of 44dp and wrap their width until resizeSubMenu widens
            // them.
            subContainer.addView(subItemTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(44)));
            // 加线分割
            if (j != subCount - 1) {
                View subLine = new View(getContext());
                subLine.setTag("line");
                subLine.setBackgroundColor(SkinManager.getInstance().getColor(R.color.black_e));
                subContainer.addView(subLine, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(0.5f)));
            }
            // item数据
            MenuItem2 item = subItems.get(j);
            subItemTv.setText(item.getName());
            subItemTv.setTag(item);
            subItemTv.setOnClickListener(itemClickHandler);
        }

        resizeSubMenu(subContainer); // 调整尺寸

        addArrow(view, subContainer); // 添加三角

        return subContainer;
    }

    /**
     * 添加三角
     */
    private void addArrow(View view, LinearLayout subContainer) {
        subContainer.measure(0, 0);
        int popWidth = subContainer.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int clickLeft = location[0] + (view.getMeasuredWidth() - popWidth) / 2;
        if (clickLeft < 0) {
            clickLeft = 0;
        }
        int leftMargin;
        if (location[0] >= clickLeft) {
            leftMargin = location[0] - clickLeft + view.getMeasuredWidth() / 2 - arrowSize / 2;
        } else {
            leftMargin = subContainer.getMeasuredWidth() / 2 - arrowSize / 2;
        }
        View triangle = new View(getContext());
        triangle.setTag("triangle");
        SkinManager.getInstance().setDrawable( triangle ,R.drawable.triangle_down_shape);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(arrowSize, arrowSize);
        llp.leftMargin = leftMargin;
        subContainer.addView(triangle, llp);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 底部菜单项
     */
    static class MenuItem2 {
        private String name; // 名称
        private String redirectUri; // 传给外部处理的跳转 uri
        private ArrayList<MenuItem2> subItems; // 子菜单

        private MenuItem2() {

        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        public ArrayList<MenuItem2> getSubItems() {
            return subItems;
        }

        public void setSubItems(ArrayList<MenuItem2> subItems) {
            this.subItems = subItems;
        }

    }

    /**
     * Focusable and outside-touchable, with an empty BitmapDrawable as the background. The popup
     * wraps the measured content on both axes.
     */
    private PopupWindow createPopupWindow(Context context, View contentView) {
        PopupWindow popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setContentView(contentView);
        return popup;
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the display name and the raw redirect_uri string of either a top-level cell or a
     * sub-item.
     */
    public interface OnItemClickListener2 {
        void onItemClick(String itemName, String redirectUri);
    }
}

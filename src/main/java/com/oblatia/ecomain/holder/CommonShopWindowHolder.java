/*
 * Sizes and fills a shop-window row in a recycled list. layoutByStyle builds the row's child
 * layout and records a column count. bindItem then derives an item width and height from the
 * screen width and the first picture's size, and hands them to layoutWindow. layoutWindow walks
 * the view tree recursively through layoutGroup, sizing each ShopWindowChildView and giving it the
 * next activity from the model. One itemIndex counter, reset at the start of bindItem, is shared
 * across the recursion to pick activities in order.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowActivityModel;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.view.ShopWindowChildView;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.adapter.ShopWindowAdapter;
import com.oblatia.ecomain.view.DynamicLinearLayout;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 店铺橱窗holder
 */
public class CommonShopWindowHolder extends BaseViewHolder {

    private static final int TYPE_WINDOW = 1;
    private static final int TYPE_GRID= 2;

    private DynamicLinearLayout dynamicLayout;
    /**
     * Countdown manager handed to every child through the timer field of its item data.
     */
    private CountDownManager dataManager;
    /**
     * windowId and extraInfo are set by setWindowInfo and copied into each child's data as
     * startTime and channel, so setWindowInfo must run before bindItem or children receive 0 and
     * null.
     */
    private long windowId;
    private String extraInfo;
    /**
     * 列数
     */
    private int columnCount;

    /**
     * 当前处理的窗口的具体项
     */
    private int itemIndex;

    public CommonShopWindowHolder(View itemView, CountDownManager dataManager) {
        super(itemView);
        this.dataManager = dataManager;
    }

    @Override
    protected void initView(View itemView) {
        this.dynamicLayout = (DynamicLinearLayout) itemView.findViewById(R.id.shop_root);
    }

    public void setWindowInfo(long windowId,String extraInfo) {
        this.windowId = windowId;
        this.extraInfo = extraInfo;
    }

    /**
     * Returns early without touching any view when the model has no activities, the first activity
     * is null, or its picture URL yields no width/height pair. Style 1 uses the full width: a
     * 750x300 picture on a 1080 screen gives height 1080*300/750 = 432. Styles 4, 6 and 7 take a
     * quarter, third or fifth of the screen as width and scale the height by the picture's ratio.
     * The width finally passed on is the screen width divided by columnCount, so layoutByStyle
     * must have set columnCount first or nothing is laid out.
     */
    public void bindItem(ShopWindowAdapter adapter,final int position,boolean isTop, int spaceType) {
        //计算item尺寸
        itemIndex = 0;//重置索引
        ShopWindowModel model = (ShopWindowModel)adapter.getItem(position);
        List<ShopWindowActivityModel> windows = model.activity_list;
        if (windows == null || windows.size() == 0) {
            return;
        }
        ShopWindowActivityModel activity = windows.get(0);
        if (activity == null) {
            return;
        }
        int[] imageSize = ImageSizeParser.parseSize(activity.picture_url);
        if (imageSize == null || imageSize.length != 2) {
            return;
        }
        //屏幕宽度固定，通过比例调整
        float screenWidth = DisplayUtils.getScreenWidth(getContext());

        float itemWidth = 0;
        float itemHeight = 0;

        // Only the window type gets a picture-based height; any other model type falls through
        // with height 0.
        if (model.type == TYPE_WINDOW) {
            switch (model.style) {
                case 1:
                    itemHeight = screenWidth * imageSize[1] / imageSize[0];
                    break;
                // Styles 2, 3 and 5 split the screen between the first two pictures by their
                // widths. With widths 400 and 600 on a 1000 screen, the first item is
                // 1000*400/1000 = 400 wide and layoutGroup gives the remainder to the others.
                // These styles lay out here and return. With fewer than two activities, or an
                // unparseable second size, width and height stay 0.
                case 2:
                    if (windows.size() > 1) {
                        ShopWindowActivityModel activity1 = windows.get(1);
                        if (activity1 != null) {
                            int[] imageSize1 = ImageSizeParser.parseSize(activity1.picture_url);
                            if (imageSize1 != null && imageSize1.length == 2) {
                                itemWidth = screenWidth * imageSize[0] / (imageSize[0] + imageSize1[0]);
                            }
                        }
                        itemHeight = itemWidth * imageSize[1] / imageSize[0];
                    }
                    layoutWindow(model, itemWidth, itemHeight, position, isTop, spaceType);
                    return;
                case 3:
                case 5:
                    if (windows.size() > 1) {
                        ShopWindowActivityModel activity1 = windows.get(1);
                        if (activity1 != null) {
                            int[] imageSize1 = ImageSizeParser.parseSize(activity1.picture_url);
                            if (imageSize1 != null && imageSize1.length == 2) {
                                itemWidth = screenWidth * imageSize[0] / (imageSize[0] + imageSize1[0]);
                            }
                        }
                        itemHeight = itemWidth * imageSize[1] / imageSize[0];
                    }
                    layoutWindow(model, itemWidth, itemHeight, position, isTop, spaceType);
                    return;
                case 4:
                    itemWidth = screenWidth / 4;
                    itemHeight = itemWidth * imageSize[1] / imageSize[0];
                    break;
                case 6:
                    itemWidth = screenWidth / 3;
                    itemHeight = itemWidth * imageSize[1] / imageSize[0];
                    break;
                case 7:
                    itemWidth = screenWidth / 5;
                    itemHeight = itemWidth * imageSize[1] / imageSize[0];
                    break;
                default:
                    break;
            }
        } else {
            itemHeight = 0;
        }

        //其余样式按列数均分屏幕宽度
        if (columnCount > 0) {
            // Integer division of the screen width: with columnCount 4 on a 1080 screen this gives
            // 270, matching style 4's own width, while the height from the switch is kept.
            layoutWindow(model, DisplayUtils.getScreenWidth(getContext()) / columnCount, itemHeight, position, isTop, spaceType);
        }
    }

    /**
     * Builds one item object carrying position, highlight flag and spacing; the same instance is
     * mutated and passed to every child in turn. requestLayout afterwards makes the changed child
     * params take effect.
     */
    private void layoutWindow(ShopWindowModel model, float itemWidth, float itemHeight, int position,boolean isTop, int spaceType) {
        List<ShopWindowActivityModel> modelLs = model.activity_list;
        if (modelLs == null || modelLs.size() == 0) {
            return;
        }
        ShopWindowChildView.ShopWindowChildItem data = new ShopWindowChildView.ShopWindowChildItem();
        data.position = position;
        data.highlighted = isTop;
        data.spacing = spaceType;

        layoutGroup(model.style, dynamicLayout,model, itemWidth, itemHeight, data);
        dynamicLayout.requestLayout();
    }

    /**
     * Binds activities without resizing anything. It descends into any child that is not a
     * ShopWindowChildView by casting it to ViewGroup, so every such child must be a ViewGroup.
     * Unlike layoutGroup, it sets neither channel nor image size.
     */
    private void fillChildren(ViewGroup group, ShopWindowModel windowModel, ShopWindowChildView.ShopWindowChildItem data) {

        LinkedList<ShopWindowActivityModel> modelLs = windowModel.activity_list;

        int count = group.getChildCount();
        for (int index = 0;index < count;index++) {
            View childView = group.getChildAt(index);
            if (!(childView instanceof ShopWindowChildView)) {
                ViewGroup parent = (ViewGroup) childView;
                fillChildren(parent, windowModel, data);
            } else {
                if (itemIndex < modelLs.size()) {
                    ShopWindowActivityModel activity = modelLs.get(itemIndex);
                    ShopWindowChildView child = (ShopWindowChildView)childView;

                    data.startTime = windowId;
                    data.timer = dataManager;
                    data.label = windowModel.id;
                    child.handleData(data, activity, index);
                }
            }

            // itemIndex advances once per child, nested groups included, so a nested group takes
            // up one activity slot besides the slots of its own children.
            itemIndex ++;
        }
    }

    /**
     * Every ShopWindowChildView met here must carry LinearLayout params. A horizontal sub-group
     * gets half the width. A vertical one gets the remaining screen width and half the height.
     * Example for style 3: screen 1000, itemWidth 400, height 300 gives a vertical sub-group's
     * children 600 wide and 150 tall.
     */
    private void layoutGroup(int type, ViewGroup group,ShopWindowModel windowModel,
                             float itemWidth, float itemHeight, ShopWindowChildView.ShopWindowChildItem data) {

        int count = group.getChildCount();
        LinkedList<ShopWindowActivityModel> modelLs = windowModel.activity_list;
        for (int index = 0;index < count;index++) {
            View childView = group.getChildAt(index);
            if (childView instanceof ShopWindowChildView) {

                ShopWindowChildView child = (ShopWindowChildView)childView;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                //类型2中非首个子项的宽度为屏幕宽度减去itemWidth
                if (type == 2 && index != 0) {
                    lp.width = (int) (DisplayUtils.getScreenWidth(getContext()) - itemWidth);
                } else {
                    lp.width = (int) itemWidth;
                }
                lp.height = (int) itemHeight;
                child.setLayoutParams(lp);

                // The applied size is recorded in the item data for the child. Children beyond the
                // end of the activity list are still resized but not bound.
                data.imageWidth = lp.width;
                data.imageHeight = lp.height;
                if (itemIndex < modelLs.size()) {
                    ShopWindowActivityModel activity = modelLs.get(itemIndex);
                    data.startTime = windowId;
                    data.channel = extraInfo;
                    data.timer = dataManager;
                    data.label = windowModel.id;
                    child.handleData(data, activity, index);
                }

            } else if (childView instanceof DynamicLinearLayout) {

                DynamicLinearLayout subGroup = (DynamicLinearLayout) childView;
                if (subGroup.getOrientation() == LinearLayout.HORIZONTAL) {
                    layoutGroup(type, subGroup, windowModel, itemWidth / 2, itemHeight, data);
                } else {
                    // The remaining width is truncated to int before the recursion.
                    layoutGroup(type, subGroup, windowModel, (int) (DisplayUtils.getScreenWidth(getContext()) - itemWidth), itemHeight / 2, data);
                }
            }
            // Same shared counter as in fillChildren; it is not reset between nested calls.
            itemIndex ++;
        }
    }

    /**
     * 通过布局类型
     * @param type
     */
    public void layoutByStyle(int type) {
        // Style to column count: 1→1, 2→2, 4→4, 6→3, 7→5, each laid out in one line with that
        // count. Styles 1, 2 and 4 pass their own number, which equals the count. Styles 3 and 5
        // use the irregular layout with count 2. Any other value changes nothing and keeps the
        // previous count.
        switch (type) {
            case 1:
                columnCount = 1;
                dynamicLayout.layoutOneLine(type);
                break;
            case 6:
                columnCount = 3;
                dynamicLayout.layoutOneLine(3);
                break;
            case 4:
                columnCount = 4;
                dynamicLayout.layoutOneLine(type);
                break;
            case 2:
                columnCount = 2;
                dynamicLayout.layoutOneLine(type);
                break;
            case 7:
                columnCount = 5;
                dynamicLayout.layoutOneLine(5);
                break;
            case 3:
                columnCount = 2;
                dynamicLayout.layoutIrregular(type);
                break;
            case 5:
                columnCount = 2;
                dynamicLayout.layoutIrregular(type);
                break;
        }
    }

}

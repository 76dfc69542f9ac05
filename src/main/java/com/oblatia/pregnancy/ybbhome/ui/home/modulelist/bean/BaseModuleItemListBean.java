/*
 * Adds per-row state to a module bean: a list position, a selected flag and image load options.
 * The can-eat row hides its divider when selected. The suggestion row passes the position to its
 * click handler, and both rows size their icons from the options.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean;

import com.oblatia.sdk.common.image.ImageLoadOptions;

/**
 * 带位置、选中状态与图片加载参数的模块数据
 */
public abstract class BaseModuleItemListBean extends BaseModuleListBean {

    private int position; // 位置
    private boolean selected;
    /**
     * Both icon loaders read this object's width without a null check, so it must be set before
     * binding.
     */
    private ImageLoadOptions imageOptions;

    public BaseModuleItemListBean(int viewType) {
        super(viewType);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ImageLoadOptions getImageOptions() {
        return imageOptions;
    }

    public void setImageOptions(ImageLoadOptions imageOptions) {
        this.imageOptions = imageOptions;
    }
}

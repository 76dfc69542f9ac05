/*
 * Base for one home-page module, driven by bindData through a fixed sequence of steps: store the
 * holder and derived fields, apply title visibility, run the title hooks, run the data hooks, then
 * the ready callbacks. Subclasses fill in the steps by overriding them. State derived from the
 * first item (position, weeks, ages, title and row flags) is kept in fields that later steps and
 * click listeners read. The module also keeps its own EventBus registration and receives the
 * page's ad configuration through setAdConfig.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.BaseModuleViewHolder;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public abstract class BaseHomeModule<T extends IHomeData, VH extends BaseModuleViewHolder> {

    protected int position = 0;
    /**
     * Derived in bindHeader as (position + 1) / 7; for example, position 13 gives 2.
     */
    protected int weeks;
    protected int[] ages;
    /**
     * Guards EventBus registration so register and unregister can be called repeatedly.
     */
    private boolean registered;
    protected List<T> items;
    public boolean titleHidden;
    protected boolean singleRow;
    private String name;
    protected VH viewHolder;
    private int dataType;
    private boolean refreshPending = false;
    protected CRRequestConfig crConfig;

    protected HomeFragmentController controller;
    protected Context context;

    public BaseHomeModule(Context context, HomeFragmentController controller) {
        this.controller = controller;
        this.context = context;
    }

    public String getName() {
        return name;
    }


    public void bindData(VH holder, int toolNum, List<T> itemList) {
        // Requires a non-empty list: the first item sets the data type, title and row flags, so an
        // empty list throws before anything is bound.
        IHomeData itemHomeData = itemList.get(0);
        dataType = itemHomeData.getDataType();
        int is_row = itemHomeData.getIs_row();
        titleHidden = itemHomeData.getIs_title() == 0;
        singleRow = is_row == 0;
        // Must run first: it sets viewHolder, position, weeks and name, which every later step
        // reads.
        bindHeader(holder, itemList, itemHomeData);
        toggleHolder();
        // Reads the flag toggleHolder just stored on the holder, so the title view follows
        // titleHidden unless a subclass overrides toggleHolder.
        setTitleVisibility();
        bindView(name, titleHidden, itemList, toolNum);
        bindAdapter(itemList);
        onDataReady();
        onViewReady();
    }


    protected void toggleHolder() {
        viewHolder.setTitleHidden(titleHidden);
    }

    public void bindHeader(VH holder, List<T> items, IHomeData data) {
        this.viewHolder = holder;
        this.viewHolder.itemView.setId(data.getDataType());
        this.viewHolder.reset();
        if (items != null && items.size() > 0) {
            // Skipped for a null or empty list, which leaves position, weeks and ages from the
            // previous bind.
            position = items.get(0).getPosition();
            weeks = (position + 1) / 7;
            ages = items.get(0).getAge();
        }


        name = data.getName();
        this.items = items;
    }


    private void setTitleVisibility() {
        boolean hidden = viewHolder.isTitleHidden();
        viewHolder.moduleNameView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }


    public abstract int getModuleType();

    public abstract VH createViewHolder(ViewGroup parent, boolean isVirtual, int position);

    /**
     * The modules are written against the hook names of several versions of this base: the title
     * step runs bindHeader, showTitle and onBindTitle (whichever the module overrides; onBindTitle
     * takes whether the title shows), then initListeners.
     */
    public void bindView(String name, boolean titleHidden, List<T> itemList, int toolNum) {
        bindHeader(name, titleHidden, itemList, toolNum);
        showTitle(name, titleHidden, itemList, toolNum);
        // Only this hook gets the inverted flag (true when the title shows), and it gets the
        // module's position in place of toolNum.
        onBindTitle(name, !titleHidden, itemList, position);
        initListeners();
    }

    /** The data step runs renderData and onBindData, whichever the module overrides. */
    public void bindAdapter(List<T> itemList) {
        renderData(itemList);
        onBindData(itemList);
    }

    public void bindHeader(String name, boolean titleHidden, List<T> itemList, int toolNum) {
    }

    public void showTitle(String name, boolean titleHidden, List<T> itemList, int toolNum) {
    }

    public void onBindTitle(String name, boolean showTitle, List<T> itemList, int position) {
    }

    public void initListeners() {
    }

    public void renderData(List<T> itemList) {
    }

    public void onBindData(List<T> itemList) {
    }

    public void onDataReady() {
    }

    public void onViewReady() {
    }

    public void onUnbind() {
    }

    /** Runs when the page lets the module go (unregister). */
    public void onRelease() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void unregister() {
        // onRelease runs on every call, even when the module was never registered.
        onRelease();
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void register() {
        // The flag keeps a second register call from reaching EventBus again.
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }


    public void setAdConfig(CRRequestConfig requestConfig, HashMap<CR_ID, List<CRModel>> adModel, boolean success) {
        // Kept for later use by the module; success is forwarded unchanged as the hook's third
        // argument.
        crConfig = requestConfig;
        onCrDataLoaded(requestConfig, adModel, success);
    }

    /** The ads of the page are in; isRefresh is true on a bind, false when the page shows again. */
    public void onCrDataLoaded(CRRequestConfig config, HashMap<CR_ID, List<CRModel>> adModel, boolean isRefresh) {
    }


    public void resetRefresh() {
        refreshPending = false;
    }
}

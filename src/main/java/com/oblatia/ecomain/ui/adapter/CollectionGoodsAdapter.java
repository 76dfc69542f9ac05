/*
 * Adapts a mixed list of ChannelViewItemModel rows to a RecyclerView: item_type 1 and 2 become
 * header rows, 4 becomes double-column goods, and every other type becomes a swipe row with a left
 * check column. The adapter keeps its own items list beside the base adapter's list and edits both
 * on removal, while selection lives in each model's isSelected flag. setViewMode and setEditState
 * feed holder creation and binding, so they affect rows created or bound afterwards. Taps, long
 * presses and check changes lead either to navigation and tracking or to the INotifyDataChanged
 * listener, which receives delete requests and selection and footer changes.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.LeftCheckScrollerView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.holder.ChannelCollectionGoodsHolder;
import com.oblatia.ecomain.holder.ChannelCollectionHeaderHolder;
import com.oblatia.ecomain.holder.ChannelRecommendDoubleHolder;
import com.oblatia.ecomain.holder.CollectionDoubleHolder;
import com.oblatia.ecomain.holder.CommonListDoubleHolder;
import com.oblatia.ecomain.holder.NewRecommendDetailHolder;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.ui.collect.onSwipeListener;
import com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity;
import com.oblatia.ecomain.view.DeleteBaseItemDialog;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CollectionGoodsAdapter extends BaseRecyclerAdapter {
    private static final String TAG = CollectionGoodsAdapter.class.getSimpleName();
    /**
     * The value 102 picks the common_list_single layout and CollectListSingleHolder for swipe
     * rows. It is read in buildViewHolder and getRightView, so existing holders keep the layout
     * they were created with.
     */
    public int viewMode;
    /**
     * The value 1002 picks CommonListDoubleHolder for type 4 rows; any other value gives
     * CollectionDoubleHolder.
     */
    public int listType;
    /**
     * Adapter-side copy of the rows, filled by setItems. The base adapter holds a separate list
     * reached through getItem and getItems, so removals must edit both lists to keep positions
     * aligned.
     */
    List<ChannelViewItemModel> items;
    /**
     * Index of the first item_type 4 row, or 0 when there is none. It is subtracted from positions
     * to number double-column rows from the start of their block.
     */
    int doubleStartIndex;
    private Context context;
    private LayoutInflater inflater;
    /**
     * While true, taps and long presses on swipe rows toggle the check box instead of opening the
     * item or the delete dialog.
     */
    private boolean editing;
    private ChannelViewBinder controller;
    private INotifyDataChanged changeListener;
    private Map<String, Object> statParams;
    /**
     * Created on the first long press and reused until dismissDialog clears it.
     */
    private DeleteBaseItemDialog deleteDialog;
    private boolean autoExpand;//为true时，绑定时按编辑状态展开或收起左滑视图

    public CollectionGoodsAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = ViewUtils.getLayoutInflater(context);
        items = new ArrayList<>();
        controller = new ChannelViewBinder(context);
        // Sized for the two keys that trackEvent puts: tbid and position.
        statParams = new HashMap<>(2);
    }

    /**
     * Every holder made by buildViewHolder is a BaseViewHolder, and this cast relies on that.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Picks the holder from the view type that getItemViewType took from item_type. Types 1 and 2
     * share one header layout. Type 3 and any unlisted type, such as 5, build the same swipe row,
     * and type 4 builds a double-column cell chosen by listType. Example: item_type 5 with
     * viewMode 102 falls to the last branch and yields a CollectListSingleHolder.
     */
    public BaseViewHolder buildViewHolder(final ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        //header item
        if (viewType == 1 || viewType == 2) {
            View view = inflater.inflate(R.layout.layout_item_header_collection_goods, parent, false);
            viewHolder = new ChannelCollectionHeaderHolder(view);
        } else if (viewType == 3) {
            //左侧勾选框，右侧商品内容的左滑视图
            LeftCheckScrollerView swipeLayout = new LeftCheckScrollerView(context.getApplicationContext()) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.layout_collect_check_item, parent, false);
                }

                @Override
                public View getRightView() {
                    // viewMode is read each time getRightView runs, so the layout follows the mode
                    // current at that moment.
                    if (viewMode == 102) {
                        return inflater.inflate(R.layout.common_list_single, parent, false);
                    } else {
                        return inflater.inflate(R.layout.layout_item_collection_goods, parent, false);
                    }
                }

                @Override
                public int getLeftWidth() {
                    // The check column width comes from dp_value_50, and the content width is the
                    // full screen width.
                    return (int) context.getResources().getDimension(R.dimen.dp_value_50);
                }

                @Override
                public int getRightWidth() {
                    return DisplayUtils.getScreenWidth(context.getApplicationContext());
                }
            };

            if (viewMode == 102) {
                viewHolder = new CollectListSingleHolder(swipeLayout);
            } else {
                viewHolder = new ChannelCollectionGoodsHolder(swipeLayout);
            }
        } else if (viewType == 4) {//双列商品

            if (listType == 1002) {
                View view = inflater.inflate(R.layout.common_list_double, parent, false);
                viewHolder = new CommonListDoubleHolder(view);
            } else {
                View view = inflater.inflate(R.layout.layout_channel_double_item, parent, false);
                viewHolder = new CollectionDoubleHolder(view);
            }

        } else {
            //左侧勾选框，右侧商品内容的左滑视图
            LeftCheckScrollerView swipeLayout = new LeftCheckScrollerView(context.getApplicationContext()) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.layout_collect_check_item, parent, false);
                }

                @Override
                public View getRightView() {
                    if (viewMode == 102) {
                        return inflater.inflate(R.layout.common_list_single, parent, false);
                    } else {
                        return inflater.inflate(R.layout.layout_item_collection_goods, parent, false);
                    }
                }

                @Override
                public int getLeftWidth() {
                    return (int) context.getResources().getDimension(R.dimen.dp_value_50);
                }

                @Override
                public int getRightWidth() {
                    return DisplayUtils.getScreenWidth(context.getApplicationContext());
                }
            };

            if (viewMode == 102) {
                viewHolder = new CollectListSingleHolder(swipeLayout);
            } else {
                viewHolder = new ChannelCollectionGoodsHolder(swipeLayout);
            }
        }
        viewHolder.setContext(getContext());
        LogUtils.log(TAG, "onCreateViewHolder, view type: " + viewType);
        return viewHolder;
    }

    /**
     * A null argument is ignored and leaves the current rows in place. The list is copied into
     * items and doubleStartIndex is recomputed before super.setItems, so both lists and the index
     * describe the same rows once the base adapter takes the data.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            doubleStartIndex = findDoubleStartIndex();
            super.setItems(items);
        }
    }

    /**
     * Returns the index of the first non-null model with item_type 4, counting null entries;
     * returns 0 when none exists. Example: types [1, 3, 3, 4, 4] give 3, and [1, 3] give 0, the
     * same result as a list that starts with a type 4 row.
     */
    private int findDoubleStartIndex() {
        int result = 0;
        if (this.items != null) {
            int index = 0;
            for (ChannelViewItemModel model : this.items) {
                if (model != null) {
                    if (model.item_type == 4) {
                        result = index;
                        break;
                    }
                }
                index++;
            }
        }
        return result;
    }

    /**
     * Maps a position to its model's item_type. An empty list or a null model yields 3, and a
     * position outside the list is read as position 0, so for types [2, 4] position 5 returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            return 3;
        }
        if (position < 0 || position >= items.size()) {
            position = 0;
        }
        return items.get(position) != null ? items.get(position).item_type : 3;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Dispatches on holder class. Detail holders get their state from buildDetailData, then
     * type-specific setup, then bindView. A CollectionDoubleHolder receives position -
     * doubleStartIndex, so position 5 with an index of 3 gives 2. Swipe holders get their expanded
     * state and a fresh swipe listener. Every bound position, whatever the holder, is then
     * reported to onItemExposed.
     */
    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof NewRecommendDetailHolder) {
            NewRecommendDetailHolder recommendDetailHolder = (NewRecommendDetailHolder) holder;
            final NewRecommendDetailHolder.DetailData detailData = buildDetailData(position);
            recommendDetailHolder.bindData(detailData);

            if (holder instanceof CollectionDoubleHolder) {
                ((CollectionDoubleHolder) holder).setPosition(position - doubleStartIndex);
            } else if (holder instanceof ChannelCollectionGoodsHolder) {

                LeftCheckScrollerView swipeView = (LeftCheckScrollerView) holder.itemView;
                expandOrCollapse(swipeView);

                bindGoodsHolder(holder);
            }

            // Runs after bindData and after the branch-specific setup above.
            recommendDetailHolder.bindView(position);
        } else if (holder instanceof CommonListDoubleHolder) {
            bindDoubleHolder(holder, position);
        } else if (holder instanceof CollectListSingleHolder) {
            LeftCheckScrollerView swipeView = (LeftCheckScrollerView) holder.itemView;
            expandOrCollapse(swipeView);

            bindSingleHolder(holder, position);
        }

        onItemExposed(position);
        LogUtils.log(TAG, "onBindViewHolder, pos : " + position);
    }

    /**
     * 绑定双列列表项
     */
    private void bindDoubleHolder(BaseViewHolder holder, int position) {
        // Reads the model through the base adapter's getItem rather than from items. Rows with no
        // model or no item keep their previous content and click listener.
        ChannelViewItemModel model = (ChannelViewItemModel) getItem(position);
        if (model != null && model.item != null) {
            final ChannelBrandItemDo item = model.item;
            controller.setTitle(((CommonListDoubleHolder) holder).title, item.name);
            controller.setPicture(((CommonListDoubleHolder) holder).mainPic, item.picture);
            controller.setTags(((CommonListDoubleHolder) holder).tags, item.two_style_promotion_tag_arr);
            controller.setDoublePrice(((CommonListDoubleHolder) holder).price, item.vip_price, item.vip_price_writing);
            controller.setDoubleOriginalPrice(((CommonListDoubleHolder) holder).originalPrice, item.original_price);
            controller.setSaleCount(((CommonListDoubleHolder) holder).saleCount, item.purchase_btn);

            // View type 2 is not 1, so a tap on this cell also tracks a recommendgoods event.
            setItemClick(((CommonListDoubleHolder) holder).rootLayout, position, 2);
        }
    }

    /**
     * Each call installs a new listener that captures this bind's position and view type. Passing
     * viewType 1 opens the link without tracking.
     */
    public void setItemClick(View layout, final int position, final int viewType) {
        layout.setOnClickListener(new CollectionGoodsAdapter$3(this, position, viewType));
    }

    /**
     * 设置视图样式
     */
    public void setViewMode(int mode, int listType) {
        // Only stores the values; rows already created keep their holder type until new ones are
        // built.
        viewMode = mode;
        this.listType = listType;
    }

    /**
     * The click callbacks are reassigned on every call, so the one shared dialog acts on the
     * latest long-pressed position.
     */
    private void showDeleteDialog(Context context, final int position) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteBaseItemDialog(context);
            deleteDialog.show();
        }
        deleteDialog.show();
        LogUtils.log(TAG, "点击长按位置：" + position);

        //点击删除按钮的时候，从数据里去除对应的数据
        deleteDialog.setOnDialogClickListener(new DeleteBaseItemDialog.onDialogClickListener() {
            @Override
            public void onDelete() {
                deleteItem(position);
            }

            @Override
            public void onFindSimilar() {
                openItemUrl(position);
            }
        });
    }

    /**
     * Opens the item's redirect_url through openRedirect; nothing happens when items is null or
     * empty.
     */
    private void openItemUrl(int position) {
        if (items != null && items.size() > 0) {
            //打开跳转链接
            openRedirect(position, items.get(position).item.redirect_url);
        }
    }

    /**
     * Changes neither list. With network it only reports the item and position to onItemDelete,
     * and the actual removal goes through removeItem or removeItems. Without network a toast is
     * shown and the listener is not called.
     */
    private void deleteItem(int position) {
        LogUtils.log(TAG, "删除位置：" + position);
        if (NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            if (items != null && items.size() > 0) {
                //回调数据改变的方法
                ChannelBrandItemDo itemDo = items.get(position).item;
                if (changeListener != null) {
                    changeListener.onItemDelete(itemDo, position);
                }
            }
        } else {
            ToastUtils.showToast(context, context.getResources().getString(R.string.network_error_no_network));
        }
    }

    /**
     * Even positions get dp_value_7 on the left and dp_value_3 on the right; odd positions get
     * dp_value_2 on the left and dp_value_7 on the right. Both outer edges therefore match, and
     * the inner gap is dp_value_3 plus dp_value_2. Position 4 is treated as a left cell and 5 as a
     * right cell.
     */
    private void applyMargins(ViewGroup layout, int position) {
        //按奇偶位置设置左右间距
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int left = (int) context.getResources().getDimension(R.dimen.dp_value_7);
        layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp_value_5);
        if (position % 2 == 0) {
            layoutParams.leftMargin = left;
            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_value_3);
        } else {
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_value_2);
            layoutParams.rightMargin = left;
        }
        layout.setLayoutParams(layoutParams);
    }

    /**
     * The model is bound only when items is non-empty, but the swipe listener is set on every
     * bind. The listener callbacks receive their own position argument, which shadows the one
     * passed here.
     */
    private void bindSingleHolder(final BaseViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final ChannelViewItemModel model = items.get(position);
            ((CollectListSingleHolder) holder).bindData(controller, model, position);
        }

        ((CollectListSingleHolder) holder).setSwipeListener(new onSwipeListener() {
            // Stores the check on the model first so that isAllSelected sees it. It then sends
            // onSelectionChanged with the all-selected result and false, followed by
            // onDataChanged.
            @Override
            public void onCheckChanged(boolean isShow, int position) {
                LogUtils.log(TAG, "点击选中:" + isShow + "位置：" + position);
                if (items != null) {
                    ChannelViewItemModel itemModel = items.get(position);
                    if (itemModel != null) {
                        //当点击选中后，先改变数据源里的选中状态
                        itemModel.isSelected = isShow;
                        //判断全选状态
                        if (isAllSelected()) {
                            if (changeListener != null) {
                                changeListener.onSelectionChanged(true, false);
                            }
                        } else {
                            if (changeListener != null) {
                                changeListener.onSelectionChanged(false, false);
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onDataChanged();
                        }

                    }
                }
            }

            // While editing, a tap toggles the check through the holder. Otherwise active items
            // track goods with a 1-based position, and inactive ones track invalidgoods, where
            // trackEvent drops the index and the item id.
            @Override
            public void onItemClick(int position) {
                if (editing) {
                    ((CollectListSingleHolder) holder).toggleCheck();
                } else {
                    ChannelViewItemModel model = items.get(position);
                    if (model != null && model.item != null) {
                        ChannelBrandItemDo itemDo = model.item;

                        if (itemDo.iSactive()) {
                            trackEvent(true, position + 1, itemDo.item_id, "goods");
                        } else {
                            trackEvent(false, position - 1 + 1, itemDo.item_id, "invalidgoods");
                        }

                        UrlRouter.open(getContext(), itemDo.redirect_url);
                    }
                }
            }

            // A long press toggles the check while editing; otherwise it opens the delete dialog
            // for this position.
            @Override
            public void onItemLongClick(int position) {
                if (editing) {
                    ((CollectListSingleHolder) holder).toggleCheck();
                } else {
                    showDeleteDialog(getContext(), position);
                }
            }
        });

    }

    /**
     * Handles clicks the same way as bindSingleHolder, but for ChannelCollectionGoodsHolder. Its
     * row data is already set by bindData from buildDetailData, so only the listener is installed
     * here.
     */
    private void bindGoodsHolder(final BaseViewHolder holder) {
        ((ChannelCollectionGoodsHolder) holder).setSwipeListener(new onSwipeListener() {
            @Override
            public void onCheckChanged(boolean isShow, int position) {
                LogUtils.log(TAG, "点击选中:" + isShow + "位置：" + position);
                if (items != null) {
                    ChannelViewItemModel itemModel = items.get(position);
                    if (itemModel != null) {
                        //当点击选中后，先改变数据源里的选中状态
                        itemModel.isSelected = isShow;
                        //判断全选状态
                        if (isAllSelected()) {
                            if (changeListener != null) {
                                changeListener.onSelectionChanged(true, false);
                            }
                        } else {
                            if (changeListener != null) {
                                changeListener.onSelectionChanged(false, false);
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onDataChanged();
                        }

                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                if (editing) {
                    ((ChannelCollectionGoodsHolder) holder).toggleChecked();
                } else {
                    ChannelViewItemModel model = items.get(position);
                    if (model != null && model.item != null) {
                        ChannelBrandItemDo itemDo = model.item;

                        if (itemDo.iSactive()) {
                            trackEvent(true, position + 1, itemDo.item_id, "goods");
                        } else {
                            trackEvent(false, position - 1 + 1, itemDo.item_id, "invalidgoods");
                        }

                        UrlRouter.open(getContext(), itemDo.redirect_url);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                if (editing) {
                    ((ChannelCollectionGoodsHolder) holder).toggleChecked();
                } else {
                    showDeleteDialog(getContext(), position);
                }
            }
        });
    }

    /**
     * Builds the state object for NewRecommendDetailHolder subclasses from the view type. Headers
     * get the title, or "" when it is empty, and offLineState set to the type itself, 1 or 2.
     * Goods types 3 and 5 get the item and its isSelected flag, so recycled rows show the stored
     * check. Type 4 gets the item. An empty list or any other type returns a plain DetailData.
     */
    private NewRecommendDetailHolder.DetailData buildDetailData(int position) {
        NewRecommendDetailHolder.DetailData state = new NewRecommendDetailHolder.DetailData();

        if (items != null && items.size() > 0) {
            //设置ViewHolder的数据状态
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 1:
                case 2:
                    state = new ChannelCollectionHeaderHolder.HeaderState();
                    ChannelCollectionHeaderHolder.HeaderState headerState = (ChannelCollectionHeaderHolder.HeaderState) state;
                    //设置header数据
                    headerState.label = orEmpty(items.get(position).title);
                    headerState.offLineState = viewType;
                    break;
                case 3:
                case 5:
                    state = new ChannelCollectionGoodsHolder.GoodsState();
                    ChannelCollectionGoodsHolder.GoodsState goodsState = (ChannelCollectionGoodsHolder.GoodsState) state;
                    goodsState.brandItem = items.get(position).item;
                    goodsState.checked = items.get(position).isSelected;

                    break;
                case 4:
                    state = new ChannelRecommendDoubleHolder.RecommendDoubleItemHolder();
                    ((ChannelRecommendDoubleHolder.RecommendDoubleItemHolder) state).item = items.get(position).item;
                    break;
            }
        }
        return state;
    }

    private String orEmpty(String title) {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setChangeListener(INotifyDataChanged l) {
        changeListener = l;
    }

    /**
     * 如果没有可选中的商品，则删除所有的特殊显示的item
     */
    private void removeHeaderItems() {
        //如果有可选中的商品，则返回true
        if (!hasCheckableGoods()) {
            // Runs only when no type 5 row remains, and then deletes every item_type 1 row from
            // items and, through removeData, from the base list. It walks backwards so each
            // removal leaves the unvisited lower indices in place: types [1, 3, 1, 3] remove index
            // 2, then index 0. Type 2 headers stay.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).item_type == 1) {
                    items.remove(i);
                    removeData(i);
                }
            }
        }
    }

    /**
     * Clearing the field makes the next long press create a new dialog.
     */
    public void dismissDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * An empty url does nothing. Detail links open EcoNewRecommendDetailActivity with the model's
     * item_id, or with the link's item_id query parameter when the model has none; if neither is
     * present, nothing opens. Other links go to UrlRouter with the application context.
     */
    private void openRedirect(int position, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("/changing/item/detail")) {
            //详情链接用item_id打开推荐详情页
            String item_id = items.get(position).item.item_id;

            if (StringUtils.isEmpty(item_id)) {//从链接里解析item_id
                Map map = UrlUtils.getParamsMap(url);
                if (map.containsKey("item_id")) {
                    String val = (String) map.get("item_id");

                    if (!StringUtils.isEmpty(val)) {
                        EcoNewRecommendDetailActivity.enterActivity(context, val, context.getResources().getString(R.string.recommend_header_title));
                    }
                }
            } else {
                EcoNewRecommendDetailActivity.enterActivity(context, item_id, context.getResources().getString(R.string.recommend_header_title));
            }
        } else {
            UrlRouter.open(context.getApplicationContext(), url);
        }
    }

    /**
     * Records exposure only for rows that have an item. Types 3 and 5 are recorded under item with
     * item_id, and type 4 under recommend_detail with the numeric id, each keyed by the position
     * as a string. Other types, and a missing recorder, record nothing beyond the base call.
     */
    @Override
    public void onItemExposed(int position) {
        super.onItemExposed(position);
        ChannelViewItemModel entity = (ChannelViewItemModel) getItem(position);
        if (entity.item == null) {
            return;
        }
        ExposureRecordDo exposureRecord = null;
        if (entity.item_type == 3 || entity.item_type == 5) {//single goods
            exposureRecord = ExposureRecordDo.get("item", position + "");
            exposureRecord.item_id = entity.item.item_id;
        } else if (entity.item_type == 4) {//double goods
            exposureRecord = ExposureRecordDo.get("recommend_detail", position + "");
            exposureRecord.item_id = entity.item.id + "";
        }

        if (getExposureRecorder() != null && exposureRecord != null) {
            getExposureRecorder().exposureRecord(position, exposureRecord);
        }

    }

    /**
     * Only stores the flags; rows already on screen pick them up on their next bind.
     */
    public void setEditState(boolean edit, boolean expand) {
        editing = edit;
        autoExpand = expand;
    }

    /**
     * Does nothing unless autoExpand is set. The posted runnable reads editing when it runs, not
     * when it is posted, and then opens or closes the row.
     */
    private void expandOrCollapse(final LeftCheckScrollerView swipeView) {
        if (autoExpand) {
            swipeView.post(new Runnable() {
                @Override
                public void run() {
                    if (editing) {
                        swipeView.doExpandImmediately();
                    } else {
                        swipeView.doCloseImmediately();
                    }
                }
            });
        }
    }

    /**
     * Changes only item_type 3 and 5 models and sends no notification, so the caller must refresh
     * the view.
     */
    public void selectAll(boolean checked) {
        if (items != null) {
            for (ChannelViewItemModel model : items) {
                if (model != null && (model.item_type == 5 || model.item_type == 3)) {
                    if (checked) {
                        if (!model.isSelected) {
                            model.isSelected = true;
                        }
                    } else {
                        if (model.isSelected) {
                            model.isSelected = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when no checkable model is unselected. That includes a null or empty list and a
     * list with no type 3 or 5 rows.
     */
    private boolean isAllSelected() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel model : items) {
                if (model != null && (model.item_type == 5 || model.item_type == 3)) {
                    if (!model.isSelected) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean hasSelected() {
        if (items != null) {
            for (ChannelViewItemModel model : items) {
                if (model != null && (model.item_type == 5 || model.item_type == 3)) {
                    if (model.isSelected) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<ChannelViewItemModel> getSelectedItems() {
        // Holds the same model objects in list order, ready to pass to removeItems.
        List<ChannelViewItemModel> selectedItems = new ArrayList<>();
        if (items != null) {
            for (ChannelViewItemModel model : items) {
                if (model != null && (model.item_type == 5 || model.item_type == 3)) {
                    if (model.isSelected) {
                        selectedItems.add(model);
                    }
                }
            }
        }
        return selectedItems;
    }

    /**
     * Removes rows by equality from both lists, then refreshes, strips type 1 headers when no type
     * 5 row remains, and updates the footer. When doubleStartIndex is positive it drops by the
     * full count, wherever the removed rows were: 6 minus 2 selected gives 4. An empty or null
     * selection still refreshes and runs the header and footer steps.
     */
    public void removeItems(List<ChannelViewItemModel> selectedItems) {
        LinkedList<ChannelViewItemModel> suggestions = getItems();
        if (selectedItems != null && selectedItems.size() > 0) {
            //删除正常的list
            if (items != null && items.size() > 0) {
                items.removeAll(selectedItems);
            }

            //基类的数据列表里也删除
            if (suggestions != null && suggestions.size() > 0) {
                suggestions.removeAll(selectedItems);
            }

            if (doubleStartIndex > 0) {
                doubleStartIndex = doubleStartIndex - selectedItems.size();
            }
        }

        notifyDataSetChanged();
        //如果没有可选中的商品，则删除所有的特殊显示的item
        removeHeaderItems();
        updateFooterState();
    }

    /**
     * Removes one position from both lists; nothing happens on an empty list. Any exception, such
     * as an index outside the list, is printed and skips the later steps. When doubleStartIndex is
     * positive it drops by one, for example from 5 to 4.
     */
    public void removeItem(int position) {
        if (items != null && items.size() > 0) {
            try {
                //删除正常的list
                items.remove(position);

                if (doubleStartIndex > 0) {
                    doubleStartIndex = doubleStartIndex - 1;
                }

                removeData(position);

                notifyDataSetChanged();

                //如果没有可选中的商品，则删除所有的特殊显示的item
                removeHeaderItems();

                updateFooterState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据剩余的商品通知状态变化
     */
    private void updateFooterState() {
        // With neither type 3 nor type 5 rows left, sends onFooterChanged(true, false), plus
        // onSelectionChanged(false, true) while editing. With no type 3 rows but some type 5 rows,
        // sends onFooterChanged(true, true). While any type 3 row remains, nothing is sent.
        if (noSingleGoods() && noCheckableGoods()) {//单品是空的，可选商品也是空的了
            if (changeListener != null) {
                changeListener.onFooterChanged(true, false);

                if (editing) {
                    changeListener.onSelectionChanged(false, true);
                }
            }
        } else if (noSingleGoods() && hasCheckableGoods()) {//单品是空的，可选商品不是空的了
            if (changeListener != null) {
                changeListener.onFooterChanged(true, true);
            }
        }
    }

    public boolean hasGoods() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel model : items) {
                if (model != null
                        && (model.item_type == 3
                        || model.item_type == 5)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for a null or empty list.
     */
    private boolean noSingleGoods() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel model : items) {
                if (model != null && model.item_type == 3) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasCheckableGoods() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel model : items) {
                if (model != null && model.item_type == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns the negation of hasCheckableGoods.
     */
    private boolean noCheckableGoods() {
        if (items != null && items.size() > 0) {
            for (ChannelViewItemModel model : items) {
                if (model != null && model.item_type == 5) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * statParams is one shared map. With sendGoodsId false, the index is ignored and tbid and
     * position are removed before the event is sent.
     */
    final void trackEvent(boolean sendGoodsId, int index, String tbId, String type) {
        if (sendGoodsId) {
            statParams.put("tbid", tbId);
            statParams.put("position", index);
        } else {
            statParams.remove("tbid");
            statParams.remove("position");
        }
        NodeEventStatistics.track(type, statParams);
    }

    /**
     * Receives onItemDelete from the delete dialog, onSelectionChanged and onDataChanged from
     * check changes, and onFooterChanged plus onSelectionChanged from updateFooterState. The
     * second onSelectionChanged argument is true only on that footer path.
     */
    public interface INotifyDataChanged {
        void onItemDelete(ChannelBrandItemDo itemDo, int position);

        void onFooterChanged(boolean show, boolean visible);

        void onSelectionChanged(boolean all_selected, boolean partSelected);

        void onDataChanged();
    }

}

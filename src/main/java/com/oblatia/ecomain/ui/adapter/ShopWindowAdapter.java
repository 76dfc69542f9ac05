package com.oblatia.ecomain.ui.adapter;

import android.content.Context;

import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.oblatia.ecobase.manager.CountDownManager;
import com.oblatia.ecobase.model.ShopWindowModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.holder.CommonShopWindowHolder;
import com.oblatia.ecomain.holder.ScrollShopWindowHolder;

import java.util.List;

/**
 * The shop windows of a channel's header, one row each: a window or a grid (CommonShopWindowHolder),
 * or a row that scrolls sideways (ScrollShopWindowHolder, type 3). Every row knows its channel, is
 * highlighted or not as the page asks, and is spaced by the page's space type; the countdowns of
 * all rows run on the page's one clock.
 */
public class ShopWindowAdapter extends BaseRecyclerAdapter {

    private SwipeToLoadLayout swipeToLoadLayout;

    private static final int TYPE_SCROLL = 3;

    private final CountDownManager countDownManager;
    private final boolean highlighted;
    private final int spaceType;
    private long channelId;
    private String channelName;

    public ShopWindowAdapter(Context context, List<ShopWindowModel> models, CountDownManager countDownManager,
                             boolean highlighted, int spaceType) {
        super(context, models);
        this.countDownManager = countDownManager;
        this.highlighted = highlighted;
        this.spaceType = spaceType;
    }

    /** The page's pull-to-refresh layout, which the shop windows' rows sit in. */
    public void setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        this.swipeToLoadLayout = swipeToLoadLayout;
    }

    public void setChannelInfo(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /** Shows these windows in place of the adapter's. */
    public void updateData(List<ShopWindowModel> models) {
        setItems(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ShopWindowModel model = (ShopWindowModel) getItem(position);
        return model != null && model.type == TYPE_SCROLL ? TYPE_SCROLL : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SCROLL) {
            ScrollShopWindowHolder holder = new ScrollShopWindowHolder(ViewUtils.getLayoutInflater(getContext())
                    .inflate(R.layout.item_shop_window_scroll, parent, false), countDownManager, parent);
            holder.setContext(getContext());
            return holder;
        }
        CommonShopWindowHolder holder = new CommonShopWindowHolder(ViewUtils.getLayoutInflater(getContext())
                .inflate(R.layout.item_shop_window_common, parent, false), countDownManager);
        holder.setContext(getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScrollShopWindowHolder) {
            ((ScrollShopWindowHolder) holder).setWindowInfo(channelId, channelName);
            ((ScrollShopWindowHolder) holder).bindWindow(this, position, highlighted, spaceType);
        } else {
            ((CommonShopWindowHolder) holder).setWindowInfo(channelId, channelName);
            ((CommonShopWindowHolder) holder).bindItem(this, position, highlighted, spaceType);
        }
    }
}

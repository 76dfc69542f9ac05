/*
 * Handles taps on a cart row's delete button. onClick passes the click to AspectJFixAspect as an
 * OnItemClickClosure, which holds this listener, the view and a join point built from the static
 * part that the class initializer sets once. handleDelete works on the adapter's shared list. It
 * drops fast repeats and taps made during a refresh, removes the row and hands the shop header to
 * the next row when needed. It then asks the presenter to drop the item and inserts an empty-state
 * header once no goods rows remain.
 */
package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.model.EconomyCartItemDo;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener {
    /**
     * The holder is kept instead of a bound index, so handleDelete reads the row's position at tap
     * time, after earlier removals have shifted it.
     */
    final EconomyCartAdapter adapter;
    final BaseViewHolder holder;
    final EconomyCartItemDo item;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs once when the class loads, so joinPoint is set before any onClick reads it.
        initJoinPoints();
    }

    DeleteClickListener(EconomyCartAdapter adapter, BaseViewHolder holder, EconomyCartItemDo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    // Builds the AspectJ static join point describing onClick
    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("EconomyCartAdapter.java", DeleteClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.eco.tae.ui.adapter.EconomyCartAdapter$2", "android.view.View", "v", "", "void"), 255);
    }


    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new OnItemClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static final void handleDelete(DeleteClickListener clickListener, View v, JoinPoint joinPoint) {
        // Uses its own tag id, not the item_click_tag that the row and recommend listeners pass.
        if(ViewUtils.isFastClick(v,R.id.item_click_delete_tag))
            return;
        if (clickListener.adapter.swipeToLoadLayout != null && clickListener.adapter.swipeToLoadLayout.isRefreshing()) {
            clickListener.adapter.closeOpenMenu();
            return;
        }
        int position = clickListener.holder.getLayoutPosition();
        int count = clickListener.adapter.getData().size();
        boolean releaseShopInfoUpNextItem = false;
        // If the removed row carried the shop header, isn't last and isn't its shop's only row, the next row takes over its
        // showShop and showBottomRound. Example: with A (header), B, C and A deleted, B moves to
        // A's index and is rebound with the header.
        if (position < (count - 1)) {
            boolean upNextItemReleaseShopInfo = false;
            // The position check keeps get(position + 1) in range, because the last row has no
            // next row and so hands nothing on.
            EconomyCartItemDo upNextItem = clickListener.adapter.getData().get(position + 1);
            if (clickListener.item.showShop && !clickListener.item.showBottomRound) {
                upNextItemReleaseShopInfo = true;
            }
            if (upNextItemReleaseShopInfo) {
                upNextItem.showShop = clickListener.item.showShop;
                upNextItem.showBottomRound = clickListener.item.showBottomRound;
                releaseShopInfoUpNextItem = true;
            }
        }
        clickListener.adapter.getData().remove(position);
        clickListener.adapter.notifyItemRemoved(position);
        if (releaseShopInfoUpNextItem) {
            // Runs after the removal, so position now names the row that moved up and took the
            // header, and that row rebinds with its new flags.
            clickListener.adapter.notifyItemChanged(position);
        }
        clickListener.adapter.cartPresenter.removeCartItem(clickListener.item.num_iid);
        if (clickListener.adapter.getData() != null) {
            int length = clickListener.adapter.getData().size();
            boolean isEmpty = true;// 删除数据后，判断是否还有其他数据类型
            for (int i = 0; i < length; i++) {
                EconomyCartItemDo item = clickListener.adapter.getData().get(i);
                if (item.itemViewType == EconomyCartAdapter.TYPE_ITEM || item.itemViewType == EconomyCartAdapter.TYPE_SINGLE_ITEM) {
                    isEmpty = false;
                    break;
                }
            }
            // The placeholder goes in only when a refreshListener is set. Example: if only
            // recommend rows remain, none is TYPE_ITEM or TYPE_SINGLE_ITEM, so a no-data header is
            // added at index 0 and then onEmpty runs.
            if (isEmpty && clickListener.adapter.refreshListener != null) {
                EconomyCartItemDo noDateItem = new EconomyCartItemDo();
                noDateItem.itemViewType = EconomyCartAdapter.TYPE_NODATA_HEADER;
                clickListener.adapter.addData(0, noDateItem);
                clickListener.adapter.refreshListener.onEmpty();
            }
        }
        NodeEventStatistics.onEvent("delete");
    }

}

/*
 * Shows the education card module as a horizontal recycler of cards taken from the first data
 * item. The constructor calls register and loads a tool picked by role mode. bindHeader titles the
 * module from the first item's name or a role-based fallback, and bindAdapter fills one reused
 * adapter. initListeners wires see-more to an EducationCardClickListener, and HomeEducationEvent
 * types 1 and 2 only redraw the existing adapter.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.pregnancy.data.HomeDataMusicEduCardDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeEducationEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.recommend.ItemEducationRecyclerAdapter;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseRecyclerViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.RecyclerModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class EducationCardHomeModule extends BaseRecyclerViewHomeModule<HomeDataMusicEduCardDO> {
    private ItemEducationRecyclerAdapter educationAdapter;
    /**
     * Gives every item but the first a 2dp left gap and gives the last item a 12dp right gap. For
     * example, with three items the offsets are left 0, then left 2dp, then left 2dp plus right
     * 12dp. A single item gets left 0 and right 12dp.
     */
    private RecyclerView.ItemDecoration itemSpacingDecoration = new RecyclerView.ItemDecoration() {
        // Pixel sizes are computed once per module instance from the tool context's density.
        final int endSpacing = DensityUtil.dip2px(ToolInjector.getContext(), 12.0F);
        final int itemSpacing = DensityUtil.dip2px(ToolInjector.getContext(), 2.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = itemSpacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = endSpacing;
            }
        }
    };

    public EducationCardHomeModule(Context context, HomeFragmentController controller) {
        super(context, controller);
        this.register();

        // The constructor passes 1 as the last argument; the see-more click path passes 2.
        if (controller.getRoleMode() == 3) {
            YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ZAOJIAO.getToolId(), 1, 1);

        } else {
            YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.TAIJIAO.getToolId(), 1, 1);

        }
    }

    @Override
    public void bindRecyclerHolder(RecyclerModuleViewHolder holder, List<HomeDataMusicEduCardDO> list, IHomeData iHomeData) {
        super.bindRecyclerHolder(holder, list, iHomeData);
    }

    @Override
    public void bindHeader(String key, boolean isRefresh, List<HomeDataMusicEduCardDO> list, int size) {
        String title;
        // Requires a non-empty list, since get(0) is read before any size check. A non-empty name
        // on that first item takes priority over the fallback titles.
        if (!TextUtils.isEmpty(list.get(0).getName())) {
            title = list.get(0).getName();
        } else {
            // Role mode 1 gets the story title; any other mode gets the education title.
            title = controller.getRoleMode() == 1 ?
                    context.getString(R.string.home_title_story) : context.getString(R.string.home_title_edu);
        }
        ((RecyclerModuleViewHolder) viewHolder).setTitle(key, title, isRefresh);
    }

    @Override
    public void bindAdapter(List<HomeDataMusicEduCardDO> list) {
        ((RecyclerModuleViewHolder) viewHolder).setLayoutManager(context, 0);
        ((RecyclerModuleViewHolder) viewHolder).showRecyclerView();
        ((RecyclerModuleViewHolder) viewHolder).setHeaderVisible(true);
        // An empty list skips this block and leaves the recycler's current adapter in place.
        if (list.size() > 0) {
            HomeDataMusicEduCardDO musicEduCardDOList = list.get(0);
            // The adapter is kept on the module and built once from the first item's card models.
            // Later binds only replace its items before it is set on the recycler again.
            if (educationAdapter == null){
                educationAdapter = new ItemEducationRecyclerAdapter(musicEduCardDOList.getCardsModels(), 0, "", ((RecyclerModuleViewHolder) viewHolder).isEnabled());
            }else {
                educationAdapter.setItems(musicEduCardDOList.getCardsModels());
            }
            ((RecyclerModuleViewHolder) viewHolder).recyclerView.setAdapter(educationAdapter);
        }
    }

    @Override
    public void initListeners() {
        final EducationCardHomeModule module = this;
        ((RecyclerModuleViewHolder) viewHolder).setSeeMoreListener(new EducationCardClickListener(module));
    }

    @Override
    public void onRelease() {
    }

    @Override
    public int getModuleType() {
        return 39;
    }

    public void refreshAdapter(){
        if (educationAdapter != null)
        educationAdapter.notifyDataSetChanged();
    }

    /**
     * Types 1 and 2 redraw through refreshAdapter, which does nothing until bindAdapter has built
     * the adapter; other types are ignored.
     */
    public void onEventMainThread(HomeEducationEvent event) {
        switch (event.type) {
            case 1:
            case 2:
                refreshAdapter();
                break;
            default:
                break;
        }
    }
}

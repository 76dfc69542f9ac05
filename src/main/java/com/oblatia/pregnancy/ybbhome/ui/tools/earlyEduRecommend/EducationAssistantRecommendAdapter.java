/*
 * Binds the rows of the early education recommend list: each view type gets its layout in the
 * constructor and its binder in bindItem. Most binders fill a nested RecyclerView or ViewPager,
 * building its adapter the first time that view is bound and afterwards only swapping in new data
 * (the recent pager only when flagged). Scene, category and ranking taps go to this adapter's
 * onClick, which tells them apart by view id and reads scene data from view tags. Content cards
 * attach their own listeners, and the package's listener classes receive this adapter as owner,
 * some using getAdapterContext to start screens. The needsRefresh flag set by markForRefresh is
 * read and cleared by the recent-play binder.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendCartoonModel;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendCategoryModel;
import com.oblatia.pregnancy.data.EarlyEduItemRecommendModel;
import com.oblatia.pregnancy.data.EarlyEduItemSceneModel;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.data.EarlyEduRecommendContentModel;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.data.MediaHomeModuleYbbDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationRankListActivity;
import com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EarlyEduMediaPlayerActivity;
import com.oblatia.pregnancy.ybbhome.widget.ChildViewpager;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationAssistantRecommendAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {
    /**
     * Horizontal gap between pages of the recent-play pager, 30dp converted to pixels once in the
     * constructor.
     */
    private int pageMargin;
    /**
     * Mode passed in at construction; it is used only to name the mode in the category and ranking
     * tap events.
     */
    private int mode;
    /**
     * Set by markForRefresh and cleared by bindRecentModule; while true, an existing recent pager
     * adapter is given the module's new list.
     */
    private boolean needsRefresh;
    /**
     * Filled lazily from PlayerSwitches by bindCategory, so it stays unfilled until a category row
     * is bound.
     */
    private ABTestPostBean abTestBean;

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a row slot rather than its data; inserting or moving
        // rows changes which data an id refers to.
        return position;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every data item must implement MultiItemEntity, or this cast throws ClassCastException.
        bindItem(helper, (MultiItemEntity) item);
    }

    public EducationAssistantRecommendAdapter(List data, int mode) {
        super(data);
        this.mode = mode;
        abTestBean = new ABTestPostBean();
        pageMargin = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 30.0f);
        // Each type registered here has a matching case in bindItem, and bindItem has no case for
        // any other type.
        addItemType(1, R.layout.ybb_item_edu_recommend_recent);
        addItemType(3, R.layout.ybb_item_edu_recommend_scene);
        addItemType(6, R.layout.ybb_item_edu_recommend_recommend);
        addItemType(2, R.layout.ybb_item_edu_category_ranking_list);
        addItemType(4, R.layout.ybb_item_edu_recommend_category);
        addItemType(5, R.layout.ybb_item_edu_recommend_cartoon_character);
        // Types 8, 9 and 10 share one layout, which is why their three binders look up the same
        // view ids.
        addItemType(8, R.layout.ybb_item_edu_recommend_content);
        addItemType(9, R.layout.ybb_item_edu_recommend_content);
        addItemType(10, R.layout.ybb_item_edu_recommend_content);
    }

    public void markForRefresh() {
        // The flag is set before notifyDataSetChanged so that the rebind pass which follows sees
        // it when the recent module is bound.
        needsRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * 供同包的点击监听获取上下文
     */
    Context getAdapterContext() {
        // mContext comes from the base adapter; listeners in this package use it to start screens.
        return mContext;
    }

    public void bindItem(BaseViewHolder helper, MultiItemEntity model) {
        // The view type chooses the cast, so each item's type must match its class; for example, a
        // type 5 item must be an EarlyEduItemRecommendCartoonModel.
        switch (helper.getItemViewType()) {
            case 1:
                bindRecentModule(helper, (MediaHomeModuleYbbDO) model);
                break;
            case 3:
                bindScene(helper, (EarlyEduItemSceneModel) model);
                break;
            case 6:
                bindRecommend(helper, (EarlyEduItemRecommendModel) model);
                break;
            case 2:
                // Both buttons go to onClick, which tells them apart by view id; this row has no
                // data of its own to bind.
                helper.setOnClickListener(R.id.text_category, this);
                helper.setOnClickListener(R.id.text_ranking_list, this);
                break;
            case 4:
                bindCategory(helper, (EarlyEduItemRecommendCategoryModel) model);
                break;
            case 5:
                bindCartoon(helper, (EarlyEduItemRecommendCartoonModel) model);
                break;
            case 8://推荐内容卡片
                bindRecommendContent(helper, (EarlyEduRecommendContentModel) model);
                break;
            case 9://卡通卡片
                bindContentGrid(helper, (EarlyEduRecommendContentModel) model);
                break;
            case 10://绘本卡片
                bindPictureBook(helper, (EarlyEduRecommendContentModel) model);
                break;
            default:
        }
    }

    private void bindCartoon(BaseViewHolder helper, final EarlyEduItemRecommendCartoonModel model) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_cartoon);
        // The nested adapter and its click listener are made once per RecyclerView, and later
        // binds only replace the list. The listener therefore keeps the model from the first bind
        // and indexes that model's list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(PregnancyHomeApp.getContext(), LinearLayoutManager.HORIZONTAL, false));
            EduRecommendCartoonAdapter cartoonAdapter = new EduRecommendCartoonAdapter(model.getCartoon());
            recyclerView.setAdapter(cartoonAdapter);
            cartoonAdapter.setOnItemClickListener(new CartoonItemClickListener(this, model));
        } else {
            ((EduRecommendCartoonAdapter) recyclerView.getAdapter()).replaceData(model.getCartoon());
        }
    }

    private void bindCategory(BaseViewHolder helper, final EarlyEduItemRecommendCategoryModel model) {
        // An action of 0 is taken as not yet filled, so the fill is repeated on each category bind
        // until it leaves a non-zero action.
        if (abTestBean.action == 0) {
            PlayerSwitches.fillAbTestBean(abTestBean, PlayerSwitches.EXPERIMENT_KEY);
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_recommend_category);
        if (recyclerView.getAdapter() == null) {
            // Four columns of categories; the adapter is built once and then only fed new data.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            EduRecommendCategoryAdapter adapter = new EduRecommendCategoryAdapter(model.getCategory());
            recyclerView.setAdapter(adapter);
        } else {
            ((EduRecommendCategoryAdapter) recyclerView.getAdapter()).replaceData(model.getCategory());
        }
    }

    private void bindRecentModule(BaseViewHolder helper, final MediaHomeModuleYbbDO module) {
        ChildViewpager recentViewPager = helper.getView(R.id.viewpager_recent);
        // On the first bind the pager gets two offscreen pages and the page margin. On later binds
        // its items are replaced only while needsRefresh is set; otherwise it keeps its old list.
        if (recentViewPager.getAdapter() == null) {
            recentViewPager.setOffscreenPageLimit(2);
            recentViewPager.setPageMargin(pageMargin);
            recentViewPager.setAdapter(new EduRecommendRecentPagerAdapter(mContext, module.getList()));
        } else if (needsRefresh) {
            ((EduRecommendRecentPagerAdapter) recentViewPager.getAdapter()).setItems(module.getList());
        }
        // Cleared on every recent bind, including the first, so one markForRefresh updates at most
        // one existing recent pager.
        needsRefresh = false;
        // A list shorter than EduRecommendRecentPagerAdapter.pageSize gives a 75dp pager,
        // otherwise 155dp, converted to pixels.
        recentViewPager.setPagerHeight(DensityUtil.dip2px(ToolInjector.getContext(), module.getList().size() < EduRecommendRecentPagerAdapter.pageSize ? 75.0f : 155.0f));
        // text_more shows only past six items: 6 gives INVISIBLE, which still keeps its space in
        // the layout, and 7 gives VISIBLE.
        helper.getView(R.id.text_more).setVisibility(module.getList().size() <= 6 ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindScene(BaseViewHolder helper, final EarlyEduItemSceneModel model) {
        List<EarlyEduRecommend.SceneBean> dataList = model.getScene();
        final int size = dataList.size();
        // Only the first three scenes are shown and any extra ones are ignored. With fewer than
        // three, the unused text views keep whatever they showed before.
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                helper.setText(R.id.text_scene_first_item, dataList.get(i).getTitle());
                // The tag carries the scene bean to onClick, which reads its redirect URL from it.
                helper.setTag(R.id.text_scene_first_item, dataList.get(i));
                helper.setOnClickListener(R.id.text_scene_first_item, this);
            } else if (i == 1) {
                helper.setText(R.id.text_scene_second_item, dataList.get(i).getTitle());
                helper.setTag(R.id.text_scene_second_item, dataList.get(i));
                helper.setOnClickListener(R.id.text_scene_second_item, this);
            } else if (i == 2) {
                helper.setText(R.id.text_scene_third_item, dataList.get(i).getTitle());
                helper.setTag(R.id.text_scene_third_item, dataList.get(i));
                helper.setOnClickListener(R.id.text_scene_third_item, this);
            }
        }
    }

    private void bindRecommend(BaseViewHolder helper, final EarlyEduItemRecommendModel model) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_recommend);
        if (recyclerView.getAdapter() == null) {
            // Three-column grid of recommended items, built once and then refreshed with
            // replaceData.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            EduRecommendSubItemAdapter adapter = new EduRecommendSubItemAdapter(mContext, model.getRecommend());
            recyclerView.setAdapter(adapter);
        } else {
            ((EduRecommendSubItemAdapter) recyclerView.getAdapter()).replaceData(model.getRecommend());
        }
    }

    /**
     * 绑定推荐内容卡片
     */
    private void bindRecommendContent(BaseViewHolder helper, final EarlyEduRecommendContentModel model) {
        helper.setText(R.id.text_title, model.getName());
        // view_margin_16 is hidden for all three card types that share this layout.
        helper.setGone(R.id.view_margin_16, false);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_recommend_content);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            EducationAlbumAdapter adapter = new EducationAlbumAdapter(mContext, model.getAlbum_list());
            recyclerView.setAdapter(adapter);
            // Attached only when the nested adapter is created, so it reads the album list of the
            // model bound at that time.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only cover taps act, and the event is recorded first. Type 1 then loads the
                    // music tool and type 2 the story tool, each opening the player with the album
                    // id; any other type only records the event.
                    if (view.getId() == R.id.image_cover) {
                        EduAlbumLisDO.EduAlbumListItemDO bean = model.getAlbum_list().get(position);
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("", model.getName()));
                        int type = bean.getType();
                        switch (type) {
                            case 1:
                                YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.Music.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), bean.getId(), type, bean.getIs_xima(), 3, "");
                                break;
                            case 2:
                                YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.Story.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                                MusicPlayerActivity.enterActivity(PregnancyHomeApp.getContext(), bean.getId(), type, bean.getIs_xima(), 3, "");
                                break;
                        }
                    }
                }
            });
        } else {
            ((EducationAlbumAdapter) recyclerView.getAdapter()).replaceData(model.getAlbum_list());
        }
        // Unlike the cartoon and picture book cards, visibility and the more listener are set on
        // every bind, so they always follow the model bound last.
        helper.getView(R.id.text_more).setVisibility(TextUtils.isEmpty(model.getMore_url()) ? View.INVISIBLE : View.VISIBLE);
        helper.setOnClickListener(R.id.text_more, new RecommendMoreClickListener(this, model));
    }

    /**
     * 绑定卡通卡片
     */
    private void bindContentGrid(BaseViewHolder helper, final EarlyEduRecommendContentModel model) {
        helper.setText(R.id.text_title, model.getName());
        helper.setGone(R.id.view_margin_16, false);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_recommend_content);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            EducationCartoonAdapter adapter = new EducationCartoonAdapter(mContext, model.getAlbum_list());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.cartoon_pic) {
                        // These two checks stop the tap when the list is empty or the position is
                        // past its end, as with a list of 3 and position 3.
                        if (TextFormatUtil.isEmptyList(model.getAlbum_list())) {
                            return;
                        }
                        if (model.getAlbum_list().size() <= position) {
                            return;
                        }
                        EduAlbumLisDO.EduAlbumListItemDO bean = model.getAlbum_list().get(position);
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("", model.getName()));
                        EarlyEduMediaPlayerActivity.enterActivity(mContext, String.valueOf(bean.getId()));
                        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CARTOON.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                        EventTracker.onEvent(PregnancyHomeApp.getContext(), "");
                    }
                }
            });
            // Visibility and the more listener are set only when the nested adapter is created; a
            // later bind of another model leaves them as they were.
            helper.getView(R.id.text_more).setVisibility(TextUtils.isEmpty(model.getMore_url()) ? View.INVISIBLE : View.VISIBLE);
            helper.setOnClickListener(R.id.text_more, new CartoonMoreClickListener(this, model));
        } else {
            ((EducationCartoonAdapter) recyclerView.getAdapter()).replaceData(model.getAlbum_list());
        }
    }

    /**
     * 绑定绘本卡片
     */
    private void bindPictureBook(BaseViewHolder helper, final EarlyEduRecommendContentModel model) {
        helper.setText(R.id.text_title, model.getName());
        helper.setGone(R.id.view_margin_16, false);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_recommend_content);
        // Three-column picture book grid whose tap listener reads the list of the model bound at
        // creation.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            EduAssistPictureBookAdapter adapter = new EduAssistPictureBookAdapter(mContext, model.getAlbum_list());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.picture_book_pic) {
                        if (TextFormatUtil.isEmptyList(model.getAlbum_list())) {
                            return;
                        }
                        if (model.getAlbum_list().size() <= position) {
                            return;
                        }
                        EduAlbumLisDO.EduAlbumListItemDO bean = model.getAlbum_list().get(position);
                        // The picture book tool is loaded on every valid tap, before the redirect
                        // URL is checked.
                        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.PICTURE_BOOK.getToolId(), YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
                        // Only a non-empty redirect URL records the event and opens the route;
                        // otherwise the tap does nothing more.
                        if (!TextUtils.isEmpty(bean.getRedirect_url())) {
                            Map<String, String> params = new HashMap<>();
                            params.put("source", "");
                            EventTracker.trackEventMap(mContext, "", params);
                            com.oblatia.dilutions.DilutionsRouter.getInstance().open(bean.getRedirect_url());
                        }
                    }
                }
            });
            helper.getView(R.id.text_more).setVisibility(TextUtils.isEmpty(model.getMore_url()) ? View.INVISIBLE : View.VISIBLE);
            helper.setOnClickListener(R.id.text_more, new PictureBookMoreClickListener(this, model));
        } else {
            ((EduAssistPictureBookAdapter) recyclerView.getAdapter()).replaceData(model.getAlbum_list());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the three scene views set in bindScene, then the category and
        // ranking buttons set for type 2 rows.
        int id = v.getId();
        if (id == R.id.text_scene_first_item || id == R.id.text_scene_second_item || id == R.id.text_scene_third_item) {
            // The tag is the SceneBean that bindScene stored on this view.
            EarlyEduRecommend.SceneBean bean = (EarlyEduRecommend.SceneBean) v.getTag();
            EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
            ToolJumpHandler.openUrl(bean.getRedirect_url());
        } else if (id == R.id.text_category) {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("mode", TextFormatUtil.getModeName(mode)));
            // The category screen starts from the ToolInjector context, while the ranking screen
            // below uses mContext.
            EducationCategoryActivity.enterActivity(ToolInjector.getContext());
        } else if (id == R.id.text_ranking_list) {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("mode", TextFormatUtil.getModeName(mode)));
            EducationRankListActivity.enterActivity(mContext);
        }
    }
}

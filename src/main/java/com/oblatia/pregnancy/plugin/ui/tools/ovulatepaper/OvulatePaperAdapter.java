/*
 * Backs a ViewPager with one page per menstrual cycle in menstrualTimes, and looks up each cycle's
 * test-paper records in dataMap by the cycle's start time as a string. instantiateItem builds
 * either an empty-state page with notice and help buttons or a RecyclerView list. Each list page's
 * adapter is kept in adapters by position until destroyItem drops it, so notifyItemChanged and
 * updatePaper can reach the live page. All list pages share one view pool and post the same scroll
 * event object. Records are changed in place in dataMap and saved through the activity's
 * controller.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 排卵试纸ViewPager控制器
 *
 */
public class OvulatePaperAdapter extends PagerAdapter {

    /**
     * Package-visible because the two button listeners read activity and controller through their
     * adapter field.
     */
    OvulatePaperActivity activity;

    OvulatePagerController controller;

    private Map<String, List<OvulatePaperDO>> dataMap;
    private List<MenstrualTimeDO> menstrualTimes;

    /**
     * Shared by every page's RecyclerView, so item views scrolled off one cycle can be reused on
     * another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Maps a page position to its live list adapter; empty-state pages never get an entry.
     */
    private SparseArray<OvulatePagerRecycleAdapter> adapters = new SparseArray<>();
    /**
     * A single instance, posted on every scroll of any page.
     */
    private OvulatePagerController.ScrollEvent pagerEvent = new OvulatePagerController.ScrollEvent(3);

    public OvulatePaperAdapter(OvulatePaperActivity activity, Map<String, List<OvulatePaperDO>> dataMap, List<MenstrualTimeDO> menstrualTimes, OvulatePagerController controller) {
        this.activity = activity;
        this.dataMap = dataMap;
        this.controller = controller;
        this.menstrualTimes = menstrualTimes;
    }

    /**
     * Does nothing when the page at position is empty-state or already destroyed, since no adapter
     * is held for it.
     */
    public void notifyItemChanged(int position) {
        final OvulatePagerRecycleAdapter adapter = adapters.get(position);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 更新本地数据并通知刷新
     */
    public void updatePaper(OvulatePaperDO op, int position) {
        // Matches records by shoot time across every cycle list. The break leaves only the inner
        // loop, so at most one record per list is updated. A shoot time found in several lists is
        // updated, saved and refreshed in each of them, and every refresh targets the caller's
        // position, not the list where the match was found.
        Set<Map.Entry<String, List<OvulatePaperDO>>> entries = dataMap.entrySet();
        Iterator<Map.Entry<String, List<OvulatePaperDO>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            List<OvulatePaperDO> value = iterator.next().getValue();
            for (OvulatePaperDO iop : value) {
                if (iop.getShootTime() == op.getShootTime()) {
                    iop.setLocalImageUrl(op.getLocalImageUrl());
                    iop.setNeedUploadState(0x03);
                    iop.setDegree(op.getDegree());
                    // Marks the record as not yet uploaded; the remote URL is copied over only in
                    // simplified mode.
                    iop.setIsUpload(false);
                    if (AppVersionUtils.isSimplifiedMode()) {
                        iop.setRemoteIamgeUrl(op.getRemoteIamgeUrl());
                    }
                    activity.controller.saveOvulatePaper(iop);
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null menstrualTimes gives zero pages rather than an exception.
        return menstrualTimes == null ? 0 : menstrualTimes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.ovulate_pager_item, null);
        View header = layout.findViewById(R.id.id_header);
        TextView no = (TextView) layout.findViewById(R.id.no_data_layout);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        // Keys are the cycle start time turned into a string; for example, a start time of 1500
        // looks up "1500". dataMap must be keyed the same way.
        List<OvulatePaperDO> list = dataMap.get(menstrualTimes.get(position).getStartTime() + "");
        if (list == null || list.size() == 0) { //该页面没有组装出数据,或者数据为0
            // isNeedShowGuide picks the first-use wording over the empty-cycle wording.
            if (activity.isNeedShowGuide) {
                no.setText("排卵试纸可以帮助您监测排卵情况\n开始记录吧");
            } else {
                no.setText("当前周期还没有排卵试纸记录哦\n左右滑动切换周期看看~");
            }

            no.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            header.setVisibility(View.GONE);

            TextView note = (TextView) layout.findViewById(R.id.btn_notice);
            note.setOnClickListener(new OvulatePaperAdapter$1(this));
            TextView help = (TextView) layout.findViewById(R.id.btn_help);
            help.setOnClickListener(new OvulatePaperAdapter$2(this));
            // In simplified mode both buttons are hidden, though their listeners are still
            // attached.
            if (AppVersionUtils.isSimplifiedMode()) {
                help.setVisibility(View.GONE);
                note.setVisibility(View.GONE);
            } else {
                help.setVisibility(View.VISIBLE);
                note.setVisibility(View.VISIBLE);
            }
        } else {
            no.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            // Sorts the list stored in dataMap in place, so the shared data keeps this order too.
            Collections.sort(list);
            OvulatePagerController.preparePaperList(list);
            OvulatePagerRecycleAdapter adapter = new OvulatePagerRecycleAdapter(activity, list);
            // Runs after the header is made visible, so adjustTitlePadding's visibility check
            // passes and only isNewStyle decides the layout.
            adjustTitlePadding(header, adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fires on every scroll step, not only on state changes, and posts the same
                    // event object each time.
                    EventBus.getDefault().post(pagerEvent);
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Replaces any adapter still held for this position.
            adapters.put(position, adapter);
        }
        container.addView(layout);
        return layout;
    }

    private int measureWidth(View view) {
        int targetW = 0;
        if (view != null) {
            targetW = view.getWidth();
            // A freshly inflated view has no layout yet and reports width 0, so it is measured
            // unconstrained to get its natural width. A null view gives 0.
            if (targetW == 0) {
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(w, h);
                targetW = view.getMeasuredWidth();
            }
        }
        return targetW;
    }

    private void adjustTitlePadding(View header, OvulatePagerRecycleAdapter adapter) {
        if (header == null || adapter == null) return;
        View checkResult = header.findViewById(R.id.ovulate_pager_item_tv_title_result);
        ViewGroup.LayoutParams p = checkResult.getLayoutParams();
        // The new style gets a 20 dp right margin and no right padding; otherwise the view gets 40
        // dp right padding and no margin. Both changes apply only when the title's layout params
        // are RelativeLayout ones.
        if (header.getVisibility() == View.VISIBLE && adapter.isNewStyle()) {
            if (p instanceof RelativeLayout.LayoutParams) {
                checkResult.setPadding(checkResult.getLeft(), checkResult.getTop(), 0, checkResult.getBottom());
                ((RelativeLayout.LayoutParams) p).rightMargin = DisplayUtils.dip2px(FrameworkHelper.getContext(), 20);
                checkResult.setLayoutParams(p);
            }
        } else {
            if (p instanceof RelativeLayout.LayoutParams) {
                checkResult.setPadding(checkResult.getLeft(), checkResult.getTop(), DisplayUtils.dip2px(FrameworkHelper.getContext(), 40), checkResult.getBottom());
                ((RelativeLayout.LayoutParams) p).rightMargin = DisplayUtils.dip2px(FrameworkHelper.getContext(), 0);
                checkResult.setLayoutParams(p);
            }
        }
        // The measured width is passed on even when the layout params were left unchanged.
        adapter.setTextWidth(measureWidth(checkResult));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the adapter makes later notifyItemChanged calls for this position do nothing.
        adapters.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged makes the pager destroy and rebuild
        // all pages.
        return POSITION_NONE;
    }
}

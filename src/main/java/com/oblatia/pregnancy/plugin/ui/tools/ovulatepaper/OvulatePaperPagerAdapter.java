/*
 * Supplies ViewPager pages, one per menstrual period in menstrualTimes. Each page looks up that
 * period's papers in paperGroups; with none it shows a prompt plus help and notice buttons,
 * otherwise a RecyclerView whose OvulatePagerRecycleAdapter is kept in pageAdapters by position
 * until the page is destroyed. updatePaper edits the shared paper objects in place and uses
 * refreshPage to redraw a kept page. All pages share one RecycledViewPool and post the same scroll
 * event to EventBus.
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

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OvulatePaperPagerAdapter extends PagerAdapter {
    OvulatePaperActivity activity;
    /**
     * Keyed by a period's start time as a string; the lists inside are sorted in place and edited
     * by this adapter.
     */
    private Map<String,List<OvulatePaperDO>> paperGroups;
    private List<MenstrualTimeDO> menstrualTimes;
    /**
     * Shared by every page's RecyclerView, so item views can be reused across pages.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    OvulatePagerController controller;
    /**
     * Only pages that have papers get an entry; destroyItem removes it.
     */
    private SparseArray<OvulatePagerRecycleAdapter> pageAdapters = new SparseArray();
    /**
     * A single event object posted on every scroll of any page.
     */
    private OvulatePagerController.OvulateResultEvent scrollEvent = new OvulatePagerController.OvulateResultEvent(3);

    public OvulatePaperPagerAdapter(OvulatePaperActivity activity, Map<String, List<OvulatePaperDO>> paperGroups, List<MenstrualTimeDO> menstrualTimes, OvulatePagerController controller) {
        this.activity = activity;
        this.paperGroups = paperGroups;
        this.controller = controller;
        this.menstrualTimes = menstrualTimes;
    }

    /**
     * 刷新某个page
     */
    public void refreshPage(int position){
        // Pages that are empty or not currently instantiated have no adapter, so the call does
        // nothing for them.
        OvulatePagerRecycleAdapter adapter = pageAdapters.get(position);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新试纸
     */
    public void updatePaper(OvulatePaperDO ovulatePaper,int pageId){
        // Matches papers by shoot time and copies image path, degree and upload fields onto the
        // stored object rather than replacing it.
        Iterator<Map.Entry<String, List<OvulatePaperDO>>> it = paperGroups
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<OvulatePaperDO>> entry = it.next();
            List<OvulatePaperDO> papers = entry.getValue();
            for(OvulatePaperDO paper:papers){
                if(paper.getShootTime()==ovulatePaper.getShootTime()){
                    paper.setLocalImageUrl(ovulatePaper.getLocalImageUrl());
                    paper.setNeedUploadState(3);
                    paper.setDegree(ovulatePaper.getDegree());
                    paper.setIsUpload(false);//状态改为未上传
                    if(CommonConfig.isDomesticVersion()){//更新远程图片地址
                        paper.setRemoteIamgeUrl(ovulatePaper.getRemoteIamgeUrl());
                    }
                    // The page redrawn is the caller's pageId, whichever group held the match.
                    activity.controller.pushOvulatePager(paper);
                    refreshPage(pageId);
                    // This break leaves only the inner loop; the remaining groups are still
                    // scanned, and any match there is updated and pushed too.
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // No periods means no pages, including when the list is null.
        return menstrualTimes==null?0:menstrualTimes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key.
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged makes ViewPager destroy and
        // re-create all pages, rebuilding them from current data.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView=SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.ovulate_pager_item,null);
        View titleLayout=rootView.findViewById(R.id.id_header);
        TextView noDataLayout = (TextView)rootView.findViewById(R.id.no_data_layout);
        RecyclerView recyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
        // Key example: a period whose start time is 42 is looked up under "42"; a missing key is
        // treated like an empty list.
        List<OvulatePaperDO> papers= paperGroups.get(String.valueOf(menstrualTimes.get(position).getStartTime()));
        if(papers==null||papers.size()==0){
            // With the guide flag set, an introductory prompt to start recording; otherwise a note
            // that this period has no records and that swiping shows other periods.
            if(activity.isNeedShowGuide){
            	noDataLayout.setText("排卵试纸可以帮助您监测排卵情况\n开始记录吧");
            }else{
                noDataLayout.setText("当前周期还没有排卵试纸记录哦\n左右滑动切换周期看看~");
            }
        	noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            TextView btn_notice= (TextView)rootView.findViewById(R.id.btn_notice);
            btn_notice.setOnClickListener(new OvulatePaperPagerAdapter$1(this));
        
            TextView btn_help= (TextView)rootView.findViewById(R.id.btn_help);
            btn_help.setOnClickListener(new OvulatePaperPagerAdapter$2(this));
            // Domestic builds hide both buttons; others show them.
            if(CommonConfig.isDomesticVersion()){
        		btn_help.setVisibility(View.GONE);
                btn_notice.setVisibility(View.GONE);
        	}else{
        		btn_help.setVisibility(View.VISIBLE);
                btn_notice.setVisibility(View.VISIBLE);
        	}
            
        }else{
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            // Sorts the list held in paperGroups itself, so the order persists for later calls;
            // calculateResults then runs on the sorted list.
            Collections.sort(papers);
            OvulatePagerController.calculateResults(papers);
            OvulatePagerRecycleAdapter pageAdapter=new OvulatePagerRecycleAdapter(activity, papers);
            // Sets the adapter's item width before it is attached.
            adjustTitlePadding(titleLayout,pageAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    EventBus.getDefault().post(scrollEvent);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(pageAdapter);
            recyclerView.setRecycledViewPool(viewPool);
            pageAdapters.put(position, pageAdapter);
        }
        container.addView(rootView);
        return rootView;
    }

    /**
     * 测量宽度
     */
    private int measureWidth(View view){
        // Returns 0 for null; a view not yet laid out reports width 0, so it is measured
        // unconstrained to get its natural width instead.
        int width = 0;
        if(view != null) {
            width = view.getWidth();
            if(width == 0) {
                // 未测量得出大小
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = view.getMeasuredWidth();
            }
        }
        return width;
    }


    /**
     * 调整title参数
     */
    private void adjustTitlePadding(View titleLayout, OvulatePagerRecycleAdapter pageAdapter){
        // New-style adapters drop the title's right padding for a 20dp right margin; otherwise it
        // gets 40dp right padding and no margin, and only RelativeLayout params are changed.
        if(titleLayout!=null) {

            if (pageAdapter != null) {
                View ovulateResultTitle = titleLayout.findViewById(R.id.ovulate_pager_item_tv_title_result);
                ViewGroup.LayoutParams params = ovulateResultTitle.getLayoutParams();
                if (titleLayout.getVisibility() == View.VISIBLE && pageAdapter.isNewStyle()) {
                    if (params instanceof RelativeLayout.LayoutParams) {
                        ovulateResultTitle.setPadding(ovulateResultTitle.getLeft(), ovulateResultTitle.getTop(), 0, ovulateResultTitle.getBottom());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        layoutParams.rightMargin = DensityUtil.dip2px(AppContext.getContext(), 20.0F);
                        ovulateResultTitle.setLayoutParams(layoutParams);
                    }
                } else {
                    if (params instanceof RelativeLayout.LayoutParams) {
                        ovulateResultTitle.setPadding(ovulateResultTitle.getLeft(), ovulateResultTitle.getTop(), DensityUtil.dip2px(AppContext.getContext(), 40.0F), ovulateResultTitle.getBottom());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        layoutParams.rightMargin = DensityUtil.dip2px(AppContext.getContext(), 0.0F);
                        ovulateResultTitle.setLayoutParams(layoutParams);
                    }
                }
                // Measured after the padding change; the title was just inflated, so measureWidth
                // falls back to measure and includes the new padding.
                pageAdapter.setItemWidth(measureWidth(ovulateResultTitle));
            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the adapter keeps refreshPage from touching a page that is no longer shown.
        pageAdapters.remove(position);
    }

}

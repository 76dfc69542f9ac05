/*
 * Builds the early-education assistant screen. onCreate reads the role mode, sets up a
 * RecyclerView whose header holds the banner pager and search box, and requests the recommendation
 * list tagged with BUS_SOURCE. The list arrives as an EarlyEduBannerEvent, which fills the banner
 * and the adapter. Each later onResume asks for the recent-play record, which arrives as a
 * MediaModuleEvent and patches the adapter's first row. Events carrying another source are
 * skipped.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.data.MediaHomeModuleYbbDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;
import com.oblatia.pregnancy.ybbhome.event.EarlyEduBannerEvent;
import com.oblatia.pregnancy.ybbhome.event.MediaModuleEvent;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch.EarlyEduSearchActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The early-education assistant ("/ybb/tools/eduAssistant", and the home's education card): the
 * search box and the banner over the recommendation page of the user's mode (recently played, the category and rank
 * entries, scenes, categories, cartoons, recommended albums and the content cards), as the
 * controller reads it from the server; coming back to it refreshes the recently played block.
 */
public class EducationAssistantActivity extends PregnancyHomeBaseActivity {
    /**
     * This tag goes with each controller request and comes back in the events, so answers meant
     * for other screens can be told apart.
     */
    private static final String BUS_SOURCE = "EducationAssistantActivity";

    @Inject
    EducationAssistantController controller;

    private LoadingView loadingView;
    private ViewPager bannerPager;
    private EducationAssistantRecommendAdapter adapter;
    /**
     * Read once in onCreate; both the adapter and every list request use this value.
     */
    private int mode;
    /**
     * False until the first onResume. That way the recent-play refresh runs only on returns to the
     * screen, not alongside onCreate's own request.
     */
    private boolean resumed;

    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, EducationAssistantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_activity_education_assistant);
        titleBarCommon.setTitle(getString(R.string.edu_assistant_title));
        mode = controller.getRoleMode();
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The listener retries only while the retry status shows, so taps during loading do
        // nothing.
        loadingView.setOnClickListener(new RetryRequestListener());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; setNewData fills it when the list arrives. The header scrolls with the
        // list.
        adapter = new EducationAssistantRecommendAdapter(new ArrayList<MultiItemEntity>(), mode);
        View header = getLayoutInflater().inflate(R.layout.ybb_layout_edu_recommend_banner, recyclerView, false);
        bannerPager = (ViewPager) header.findViewById(R.id.viewpager_banner);
        header.findViewById(R.id.text_search).setOnClickListener(new SearchClickListener());
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.fetchRecommendList(mode, BUS_SOURCE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            controller.playRecentRecord(BUS_SOURCE);
        }
        resumed = true;
    }

    public void onEventMainThread(EarlyEduBannerEvent event) {
        if (!BUS_SOURCE.equals(event.getSource())) {
            return;
        }
        // A null item list is the failed-load case: the retry status is shown and the banner and
        // list are left as they were.
        if (event.getItems() == null) {
            loadingView.setStatus(LoadingView.STATUS_RETRY);
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        // The pager is hidden when there is no banner data, whether the banner object or the list
        // inside it is null.
        List<EarlyEduRecommend.BannerBean> banners = event.getBanner() == null ? null : event.getBanner().getBanner();
        if (banners == null) {
            bannerPager.setVisibility(View.GONE);
        } else {
            bannerPager.setVisibility(View.VISIBLE);
            // The pager adapter gets its own copy of the banner list.
            bannerPager.setAdapter(new EarlyEduBannerPagerAdapter(this, new ArrayList<>(banners), controller));
        }
        adapter.setNewData(event.getItems());
    }

    /** The recently played block: in place of the one shown, or first when there was none. */
    public void onEventMainThread(MediaModuleEvent event) {
        // The controller hands the asking page's source on as the event's title.
        if (!BUS_SOURCE.equals(event.getTitle()) || adapter.getData().isEmpty()) {
            // An empty adapter means the main list has not arrived yet, so the update is dropped
            // rather than building a list that holds only this row.
            return;
        }
        List<MultiItemEntity> items = adapter.getData();
        MediaHomeModuleYbbDO module = event.getModule();
        // Type 1 at index 0 is how a recently played block that is already shown is recognised.
        boolean shown = items.get(0).getItemType() == 1;
        // An empty record removes the shown block, or does nothing when none is shown.
        if (module.getList().isEmpty()) {
            if (shown) {
                adapter.remove(0);
            }
            return;
        }
        // Setting type 1 lets the check above find this block on the next event.
        module.setType(1);
        if (shown) {
            items.set(0, module);
        } else {
            items.add(0, module);
        }
        // The set or add above went through the list that getData returned, not through adapter
        // methods such as remove, so the adapter is told afterwards with markForRefresh.
        adapter.markForRefresh();
    }

    /** The search box over the banner opens the assistant's search. */
    private class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The search box is part of the list header, so its click is set on the inflated
            // header, not on the activity's layout.
            EarlyEduSearchActivity.enterActivity(EducationAssistantActivity.this);
        }
    }

    private class RetryRequestListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (loadingView.getStatus() == LoadingView.STATUS_RETRY) {
                requestData();
            }
        }
    }
}

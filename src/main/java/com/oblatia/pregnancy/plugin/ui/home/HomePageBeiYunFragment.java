/*
 * Builds a home page header with an icon, a percentage label, a wave animation and a tips line, on
 * top of a feeds list supplied by the base fragment. Cycle settings read from the controller drive
 * two things. The tips text is chosen once, when the header views are set up. The percentage and
 * the wave scale are recomputed on every refresh event. Refreshes go through the controller's
 * loadHomeData call before being passed to the base implementation, and each time the home page is
 * shown the wave restarts and the background and bottom indicator are updated.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.middleware.utils.PregnancyCycleUtil;
import com.oblatia.pregnancy.middleware.utils.StatusModel;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.widget.WaveAnimation;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class HomePageBeiYunFragment extends BaseHomePageFragment {
    private LoaderImageView beiyunIconView;
    private TextView percentView;
    private WaveAnimation waveAnimation;

    /**
     * Copies the hasModeChanged flag from the fragment arguments into besideAdPending;
     * getArguments() is dereferenced directly, so the fragment must be created with arguments.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        besideAdPending = bundle.getBoolean("hasModeChanged");
    }

    /**
     * Built lazily by initAKeyTop and then reused for the fragment's lifetime.
     */
    HashMap<String, View> animViews;

    @Override
    @Cost
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Cost
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    @Cost
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Cost
    protected void initView(View inflate) {
        // Arguments are read first so besideAdPending is already set when the base initView runs.
        initArguments();
        super.initView(inflate);
    }

    @Override
    int getContentOffset() {
        return 2;
    }


    @Override
    void initAdView() {

    }

    @Override
    @Cost
    View createHeaderView() {
        return SkinManager2.getInstance(hostActivity).getLayoutInflater().inflate(R.layout.cp_home_lv_beiyun_header, null);
    }


    /**
     * Restarts the wave once its view has been found, then refreshes the page background and
     * bottom indicator; called both while the header is being set up and each time the home page
     * is shown.
     */
    private void initRecyclerView() {
        if(waveAnimation!=null){
            waveAnimation.reloadBitmaps();
            waveAnimation.startWave();
        }
        updateBackground();
        updateBottomIndicator();
    }

    @Override
    @Cost
    public void onHomeShown() {
        super.onHomeShown();
        initRecyclerView();
    }

    @Override
    @Cost
    void setupSubViews(View headerView) {
        beiyunIconView = (LoaderImageView) headerView.findViewById(R.id.iv_beiyun_icon);
        percentView = (TextView) headerView.findViewById(R.id.tv_percent);
        // The wave is looked up on the headerView field rather than on the parameter, so that
        // field must already hold the inflated header.
        waveAnimation = (WaveAnimation)this.headerView.findViewById(R.id.wave_animation);
        initRecyclerView();

        TextView getTipsBar = (TextView) headerView.findViewById(R.id.tv_baby_tips);
        // Both calls use today's date with the same cycle length, period duration and last period
        // start, so the description and the status refer to the same day.
        String dateStr = PregnancyCycleUtil.getInstance().getDescriptionForDay(Calendar.getInstance(),mHomeFragmentController.getPeriodCircle(),mHomeFragmentController.getPeriodDuration(),mHomeFragmentController.getLastPeriodStartFormatCalendar());
        StatusModel statusModel = PregnancyCycleUtil.getInstance().getStatusAndIndex(Calendar.getInstance(),mHomeFragmentController.getPeriodCircle(),mHomeFragmentController.getPeriodDuration(),mHomeFragmentController.getLastPeriodStartFormatCalendar());
        int status = statusModel.status;
        int index= statusModel.index;
        // Starts empty so that a status outside 1 to 4 leaves the tip blank.
        String[] beiyunArray = {};
        // Each status from 1 to 4 selects its own string array, and index then picks one entry;
        // for example, status 2 with index 3 gives the fourth entry of beiyunwenan_jhrzq.
        switch (status) {
            case 1:
                beiyunArray = hostActivity.getResources().getStringArray(R.array.beiyunwenan_tlasq);
                break;
            case 2:
                beiyunArray = hostActivity.getResources().getStringArray(R.array.beiyunwenan_jhrzq);
                break;
            case 3:
                beiyunArray = hostActivity.getResources().getStringArray(R.array.beiyunwenan_plfxq);
                break;
            case 4:
                beiyunArray = hostActivity.getResources().getStringArray(R.array.beiyunwenan_jfshq);
                break;
        }
        // An index outside the array, such as 5 for a five-entry array or any negative value,
        // yields an empty tip instead of throwing.
        String tip = (beiyunArray==null || index<0 || index>=beiyunArray.length)?"":beiyunArray[index];
        getTipsBar.setText(StringUtils.concat(dateStr , "", tip));
    }


    @Cost
    @Override
    protected void recordRefreshTime(boolean isPTRRefresh) {
        // No refresh is done until both the list and the header exist.
        if (null == headerRecyclerView || null == headerView) {
            return;
        }
        // When checkDateChanged reports true, nothing is loaded here and the base
        // recordRefreshTime is not called either.
        if (checkDateChanged()) {
            return;
        }
        headerRecyclerView.reset();
        requestParam.setTag(-1);
        requestParam.setInfo(mHomeFragmentController.getHomeInfo());
        requestParam.setPosition(tabPosition);
        mHomeFragmentController.loadHomeData(getActivity(), 2, requestParam, 3, isPTRRefresh);
        super.recordRefreshTime(isPTRRefresh);
    }

    @Override
    void handleRefreshEvent(HomeFragmentController.HomeRefreshEvent event) {
        // Posted to a Handler on the calling thread's looper, so the views are updated after the
        // current event handling finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Despite its name, now holds the last period start; the rate itself is computed
                // for today's date.
                Calendar now = mHomeFragmentController.getLastPeriodStartFormatCalendar();
                int pregnancyRate = PregnancyCycleUtil.getInstance().getPregnancyRate(Calendar.getInstance(), mHomeFragmentController.getPeriodCircle(), mHomeFragmentController.getPeriodDuration(), now);
                percentView.setText(StringUtils.concat(pregnancyRate, "%"));
                // The scale grows with the rate: 25% gives 100 + 20 = 120, and 33% gives 126.4,
                // which is truncated to 126.
                waveAnimation.setScale( (int) (100 + 0.8 * pregnancyRate));
                waveAnimation.startWave();
            }
        });
    }

    // Views of the page header used by the entry animation, keyed by name
    HashMap<String, View> initAKeyTop() {
        // The map is built only once, so if the icon view is still null at the first call, that
        // null stays in the map.
        if (animViews == null) {
            animViews = new HashMap<String, View>();
            animViews.put("anim_view", beiyunIconView);
        }
        return animViews;
    }

    @Override
    void onDataRefreshed() {
        // The feeds controller is reloaded only when the adapter has a delegate.
        if (feedsAdapter.getDelegate() != null) {
            feedsAdapter.getDelegate().getController().reload();
        }
    }

    @Override
    protected HomeRecyclerViewAdapter createHomeDataProvider() {
        List dataList = mHomeFragmentController.getHomeDataManager().getHomeDataList(false, tabPosition);
        HomeRecyclerViewAdapter adapter = new HomeRecyclerViewAdapter(getActivity(), dataList,mHomeFragmentController);
        return adapter;
    }

    @Override
    protected void onPositionChanged(int pos) {

    }

    @Override
    protected HomeModuleRecyclerViewAdapter createModuleAdapter() {
        // The module adapter starts with no data list.
        return new HomeModuleRecyclerViewAdapter(getActivity(), null);
    }

    @Override
    protected String getTitleForPosition(int position) {
        return "";
    }

    @Override
    protected void onHidden() {
    }

    @Override
    protected void onShown() {
    }
}

/*
 * Drives a home page header that shows a rate as percent text and as wave height, or shows a
 * no-data layout when hasPeriod is false. createHeaderAdapter inflates the header and
 * onHeaderViewCreated binds its views, so the view fields stay null until then.
 * onHeaderViewCreated also registers extendOperationListener, which onDestroyView removes. A rate
 * reaches onScrollStateTick from onHeaderEvent, from CalendarEvent type 1001, or from dispatcher
 * operation -1239 via onHeaderEvent. onPageShown and onPageHidden start and stop the bubble and
 * wave animations, and refreshAfterPull requests home data and re-arms the rate receiver.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.classic;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.event.CalendarEvent;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.proxy.calendar.YbbCalendarToPregnancyHome;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseHomePageFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder;
import com.oblatia.pregnancy.ybbhome.widget.WaveAnimation;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomePageBeiYunFragment extends BaseHomePageFragment {
    /**
     * Taken lazily from beiyunIcon's background on the first onPageShown, then reused for later
     * starts and stops.
     */
    private AnimationDrawable bubbleAnimation;
    private TextView percentText;
    private WaveAnimation waveAnimation;
    private ImageView beiyunIcon;
    private View noDataLayout;
    private View percentLayout;
    private View waveLayout;
    /**
     * Registered in onHeaderViewCreated and removed in onDestroyView, so it reacts only while the
     * header views are bound.
     */
    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int operation, Object data) {
            // Only this operation code is handled. onHeaderEvent ignores its event argument, so
            // passing null is acceptable here.
            if (operation == -1239) {
                ProtocolInterpreter.getDefault().create(YbbCalendarToPregnancyHome.class).initLoveRateEventReceive();
                HomePageBeiYunFragment.this.onHeaderEvent((HomeDataLoadEvent) null);
            }
        }
    };

    private void registerObserver() {
        // Reads the hasModeChanged argument into isHidden. getArguments must return a bundle, so
        // the fragment has to be created with arguments.
        this.isHidden = this.getArguments().getBoolean("hasModeChanged");
    }

    private void unregisterObserver() {
    }

    @Override
    protected void initView(View view) {
        // Runs before super.initView, so isHidden already holds the argument value during the base
        // initialization.
        this.registerObserver();
        super.initView(view);
    }

    @Override
    protected void onDataRefreshed() {
    }

    @Override
    protected void onHeaderEvent(HomeDataLoadEvent event) {
        // Comes from the proxy's cached value or a reload. Only a positive rate updates the
        // display; zero or a negative value leaves the previous percent and wave unchanged.
        int rate = ProtocolInterpreter.getDefault().create(YbbCalendarToPregnancyHome.class).getLoveRateCatchOrReload();
        if (rate > 0) {
            this.onScrollStateTick(rate);
        }

        // With no period data only the no-data layout is shown. Otherwise the percent and wave
        // layouts are shown instead.
        if (ProtocolInterpreter.getDefault().create(YbbCalendarToPregnancyHome.class).hasPeriod()) {
            // These layouts are bound in onHeaderViewCreated, so this method must not run before
            // the header exists.
            this.noDataLayout.setVisibility(View.GONE);
            this.percentLayout.setVisibility(View.VISIBLE);
            this.waveLayout.setVisibility(View.VISIBLE);
        } else {
            this.noDataLayout.setVisibility(View.VISIBLE);
            this.percentLayout.setVisibility(View.GONE);
            this.waveLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder createHeaderAdapter() {
        // Inflated through the skin manager's inflater with no parent; its views are bound
        // afterwards in onHeaderViewCreated.
        View v = SkinManager2.getInstance(this.activity).getLayoutInflater().inflate(R.layout.ybb_cp_home_lv_beiyun_header_classic, (ViewGroup) null);
        return new PlaceholderViewHolder(v);
    }

    private void loadWalletPositions() {
        // Null until onHeaderViewCreated binds the wave view, so a page refresh before that does
        // nothing here.
        if (this.waveAnimation != null) {
            this.waveAnimation.reloadBitmaps();
        }

    }

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        this.loadWalletPositions();
    }

    @Override
    protected void onHeaderViewCreated(View view) {
        this.beiyunIcon = (ImageView) view.findViewById(R.id.iv_beiyun_icon);
        // The bubble drawable is set as background here so that onPageShown can later fetch it and
        // cast it to AnimationDrawable.
        this.beiyunIcon.setBackgroundResource(R.drawable.home_beiyun_bubble);
        this.percentText = (TextView) view.findViewById(R.id.tv_percent);
        this.waveAnimation = (WaveAnimation) this.headerView.findViewById(R.id.wave_animation);
        TextView tvDate = (TextView) this.headerView.findViewById(R.id.tvDate);
        tvDate.setText(DateUtils2.formatByStyle(Calendar.getInstance(), 4));
        this.loadWalletPositions();
        final TextView mBabyTips = (TextView) view.findViewById(R.id.tv_baby_tips);
        // Set once here and set again by onScrollStateTick whenever a new rate arrives.
        mBabyTips.setText(this.mHomeFragmentController.getBabyTips(this.activity));
        final View shadowBg = view.findViewById(R.id.shadow_bg);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // Stretch the shadow to the header's height once it is laid out
                shadowBg.getLayoutParams().height = view.getHeight();
                // Removing itself makes the height copy happen once; without it every later layout
                // pass would reassign the height.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        this.noDataLayout = this.headerView.findViewById(R.id.no_data_layout);
        this.percentLayout = this.headerView.findViewById(R.id.percent_layout);
        this.waveLayout = this.headerView.findViewById(R.id.wave_layout);
        // Paired with the removal in onDestroyView.
        ExtendOperationDispatcher.getInstance().addListener(this.extendOperationListener);
    }

    @Override
    protected void refreshAfterPull(boolean isPullRefreshed) {
        // The request info must be set before setRequestParam, which keeps the same param object.
        this.requestParam.setInfo(this.mHomeFragmentController.getRequestInfo());
        this.mHomeFragmentController.setRequestParam(this.requestParam);
        this.mHomeFragmentController.requestHomeData(this.getActivity(), 2, this.requestParam, 3, isPullRefreshed);
        // Re-arms the rate receiver after each data request, the same step that operation -1239
        // performs.
        ProtocolInterpreter.getDefault().create(YbbCalendarToPregnancyHome.class).initLoveRateEventReceive();
        super.refreshAfterPull(isPullRefreshed);
    }

    private void onScrollStateTick(int rate) {
        // Both views are bound in onHeaderViewCreated; a rate that arrives earlier is dropped, not
        // queued.
        if (this.percentText != null && this.waveAnimation != null) {
            this.percentText.setText(StringUtils.concat(Integer.valueOf(rate), "%"));
            // Amplitude grows linearly with the rate. Rate 50 gives 50*0.8+100 = 140, and rate 100
            // gives 180.
            this.waveAnimation.setAmplitudeFactor((int) (rate * 0.8D + 100.0D));
            if (this.headerView != null) {
                // The tips view is looked up again from the header, and a missing view is skipped.
                TextView tv = (TextView) this.headerView.findViewById(R.id.tv_baby_tips);
                if (tv != null) {
                    tv.setText(this.mHomeFragmentController.getBabyTips(this.activity));
                }
            }
        }

    }

    @Override
    protected void onAdsLoaded(HashMap<Integer, List<CRModel>> ads) {
        super.onAdsLoaded(ads);
    }

    @Override
    protected void onPageShown() {
        // The first show fetches the animation from beiyunIcon's background. If the header is not
        // bound yet, nothing starts and a later show tries again.
        if (this.bubbleAnimation == null) {
            if (this.beiyunIcon != null) {
                this.bubbleAnimation = (AnimationDrawable) this.beiyunIcon.getBackground();
                this.bubbleAnimation.start();
            }
        } else {
            this.bubbleAnimation.start();
        }

        if (this.waveAnimation != null) {
            this.waveAnimation.startWave();
        }

        this.unregisterObserver();
    }

    @Override
    protected void onPageHidden() {
        // Only a running bubble animation is stopped; the wave is stopped whenever it is bound.
        if (this.bubbleAnimation != null && this.bubbleAnimation.isRunning()) {
            this.bubbleAnimation.stop();
        }

        if (this.waveAnimation != null) {
            this.waveAnimation.stopWave();
        }

        this.getTabData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void getTabData() {
    }

    @Override
    public void jumpToDays(int days) {
    }

    @Override
    public void onDestroyView() {
        // Removed before the base teardown so that operation -1239 no longer reaches this fragment
        // once its view is gone.
        ExtendOperationDispatcher.getInstance().removeListener(this.extendOperationListener);
        super.onDestroyView();
    }

    public void onEventMainThread(CalendarEvent event) {
        // Type 1001 carries the rate as an Integer in event.data; type 1011 forces a pull-style
        // refresh.
        if (event.type == 1001) {
            this.onScrollStateTick(((Integer) event.data).intValue());
        }

        if (event.type == 1011) {
            this.refreshAfterPull(true);
        }

    }
}

/*
 * Mother-mode immersive home page: a horizontal tab strip of day positions, a ViewPager of per-day
 * headers and an album cover fragment above them, all kept on one currentPosition. Position n maps
 * to the baby birthday plus n days through toRealPosition, which also feeds the date label and the
 * home-data request. Tab touches, tab clicks, pager swipes and the today button each change the
 * position and then move the other views to match. tabScrolling records whether the tab strip
 * started the change, so the pager listener does not echo it back. Pull-down offsets zoom the
 * album, and BoolFlagEvent from the album fragment switches header colors between light and dark.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.bean.FragmentVisibleEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.event.BoolFlagEvent;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseHomePageFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.OnTabClickListener;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.PlaceholderViewHolder;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.BaseImmersiveHomePageFragment;
import com.oblatia.pregnancy.ybbhome.ui.home.immersive.ImmersiveCircleRVAdapter;
import com.oblatia.pregnancy.ybbhome.widget.im.HRecyclerView;
import com.oblatia.pregnancy.ybbhome.widget.pullListview.RefreshHeader;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ImmersiveHomePageMotherFragment extends BaseImmersiveHomePageFragment {

    /**
     * Handed to the pager adapter; this class never reads or writes it itself.
     */
    private Map<String, String[]> albumDataMap = new HashMap<>();

    private ViewPager viewPager;

    private TextView dateText;

    private ImmersivePagerAdapter albumAdapter;

    private ImmersiveHomePageMotherAlbumFrag albumFragment;

    private View albumContainer;
    /**
     * Album height in pixels (375 dp), passed to the album fragment as album_size.
     */
    private int albumHeight;
    /**
     * Pull offset in pixels (200 dp) at which the album reaches ZOOM_RATIO of extra scale.
     */
    private int maxScrollDistance;
    private ImmersiveCircleRVAdapter tabAdapter;
    private View gradientCover;
    /**
     * Extra scale added at maxScrollDistance: 0.5 gives 1.5x at a 200 dp pull.
     */
    private static final float ZOOM_RATIO = 0.5f;

    /**
     * Reads the page arguments. getArguments must not be null and range must be non-zero, because
     * the modulo below throws ArithmeticException on zero. position is wrapped into range; for
     * example, 300 with a range of 280 becomes 20.
     */
    private void registerObserver() {
        Bundle arguments = getArguments();
        this.isHidden = arguments.getBoolean("hasModeChanged", false);
        this.periodCount = arguments.getInt("range", 0);
        this.currentPosition = arguments.getInt("position", 0);
        this.pendingPosition = arguments.getInt("current_pos", 0);
        this.currentPosition = this.currentPosition % this.periodCount;
        maxScrollDistance = DensityUtil.dp2px(getContext(), 200);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Set when the user touches the tab strip. It is cleared when a page is selected from the
     * strip, by any programmatic strip scroll, or when a pager drag starts.
     */
    private boolean tabScrolling = false;

    @Override
    @Cost
    protected void initView(View view) {
        // The arguments and requestTag are set before super.initView, so their values are in place
        // while it runs.
        registerObserver();
        // Subtracts twice homefragment_next_prev_width from the screen width and splits the rest
        // in three; for example, (1080 - 2 * 90) / 3 = 300 px.
        this.requestTag =
                (DensityUtil.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.homefragment_next_prev_width) * 2) / 3;
        super.initView(view);
        if (headerView != null && headerView.findViewById(R.id.bottom_indicator) != null) {
            headerView.findViewById(R.id.bottom_indicator).setBackgroundColor(getResources().getColor(R.color.trans_color));
        }

        refreshController.setOffsetListener(new RefreshHeader.HeaderOffsetListener() {
            @Override
            public void onOffsetChanged(int offset) {
                // Applies only while the list is at the top. With a maxScrollDistance of 600 px, a
                // 300 px pull gives 1 + 300 * 0.5 / 600 = 1.25, and negative offsets are clamped
                // to 1.
                if (atTop) {
                    if (albumContainer != null) {
                        float scale = Math.max(1f, 1 + offset * ZOOM_RATIO / maxScrollDistance);
                        albumContainer.setScaleX(scale);
                        albumContainer.setScaleY(scale);
                    }
                    if (gradientCover != null) {
                        // The gradient follows the pull downward by the same offset.
                        gradientCover.setTranslationY(offset);
                    }
                }
            }
        });
    }

    @Override
    protected boolean isSpecialPosition(int position) {
        // Always records the position, but returns false while the pager is not created yet.
        currentPosition = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPosition, false);
            return true;
        }
        return false;
    }

    @Override
    protected PlaceholderViewHolder createHeaderAdapter() {
        return new PlaceholderViewHolder(
                SkinManager2.getInstance(activity).getInflater().inflate(R.layout.ybb_cp_home_lv_mother_header_v3_immersive,
                        null)) {
            @Override
            public void reset() {
            }
        };
    }

    @Override
    protected void onHeaderContainerReady(@Nullable ViewGroup header_container) {
        super.onHeaderContainerReady(header_container);
        if (header_container == null) {
            return;
        }
        Context context = header_container.getContext();
        View albumInflate =
                SkinManager2.getInstance(PregnancyHomeApp.getAppContext()).getInflater().inflate(R.layout.ybb_cp_home_mother_album_container,
                        header_container);
        albumContainer = albumInflate.findViewById(R.id.flImmersiveHomeMotherAlbumContainer);
        // Computed before toOrigPosition, which passes it to the album fragment.
        albumHeight = DensityUtil.dp2px(context, 375f);

        // 放大起始点在顶部
        albumContainer.setPivotY(0);
        // A horizontal pivot at the screen centre keeps the zoom symmetric to the left and right.
        albumContainer.setPivotX(DensityUtil.getScreenWidth(context) / 2f);
        toOrigPosition(R.id.flImmersiveHomeMotherAlbumContainer);
        // Inflated after the album, so the gradient is added as a later child of the same
        // container.
        View gradientInflate =
                SkinManager2.getInstance(PregnancyHomeApp.getAppContext()).getInflater().inflate(R.layout.ybb_cp_home_mother_album_gradient_cover,
                        header_container);
        gradientCover = gradientInflate.findViewById(R.id.albumGradientCover);
    }

    @Override
    public void refreshData() {
        // Issues this page's home-data request, without statistics, before the base refresh.
        this.refreshAfterPull(false);
        super.refreshData();
    }


    @Override
    protected void onHeaderViewCreated(View header) {
        dateText = (TextView) headerView.findViewById(R.id.tvDate);
        emptyView = headerView.findViewById(R.id.to_today_period);
        hRecyclerView = (HRecyclerView) header.findViewById(R.id.crv_tab);
        hRecyclerView.setHasFixedSize(true);
        hRecyclerView.setScaleFactor(0.125F);
        hRecyclerView.setOnPageChangeListener(new HRecyclerView.OnTabTouchListener() {
            @Override
            public void onPageSelected(int newPosition) {
                // Acts only when the user touched the strip and the position really changed;
                // tabScrolling is reset before the page is selected.
                if (currentPosition != newPosition && tabScrolling) {
                    EventTracker.trackEvent(PregnancyHomeApp.getAppContext(), "");
                    tabScrolling = false;
                    selectPageIfChanged(newPosition, false);
                }
            }

            @Override
            public void onTouch(MotionEvent event) {
                super.onTouch(event);
                // Marks the next page change as coming from the strip itself.
                tabScrolling = true;
            }
        });
        tabAdapter = new ImmersiveCircleRVAdapter(getActivity(), periodCount, mHomeFragmentController, new OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position) {
                // Clicking the current tab does nothing. Otherwise the strip scrolls there at once
                // and the page is selected.
                if (currentPosition == position) {
                    return;
                }
                currentPosition = position;
                scrollHRecyclerTo(currentPosition, 0);

                selectPageIfChanged(position, false);
            }
        });
        hRecyclerView.setAdapter(tabAdapter);
        scrollHRecyclerTo(currentPosition, 1000L);
        // Builds the per-day pager inside the header.
        scrollToNewsTag(header);
        emptyView.setOnClickListener(new TodayClickListener());
    }


    private void scrollToNewsTag(View header_container_layout) {
        viewPager = (ViewPager) header_container_layout.findViewById(R.id.vp_mother_album);
        // The pager starts at currentPosition without animation and keeps one page alive on each
        // side.
        albumAdapter = new ImmersivePagerAdapter(getChildFragmentManager(), mHomeFragmentController, albumDataMap, periodCount);
        viewPager.setAdapter(albumAdapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private boolean shouldRestore = false;
            // The last page handled here. It starts at 0, so selecting page 0 first schedules no
            // message.
            int lastPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page selections made while the tab strip drives the change are left to the
                // strip's own listener.
                if (tabScrolling) {
                    return;
                }

                // A changed page schedules a handler message for it with 500 ms and updates the
                // date text; the strip is re-centred in every case.
                if (lastPage != position) {
                    lastPage = position;
                    sendHandlerMessage(lastPage, 500L);
                    onScrollStateTick(lastPage);
                }
                scrollHRecyclerTo(position, 0L);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Starting a drag cancels any pending message but remembers whether one was
                // waiting. Once the pager is idle, that message is sent again for lastPage, so a
                // swipe that ends on the same page still gets its load.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    tabScrolling = false;
                    shouldRestore = weakHandler != null && weakHandler.pending;
                    cancelHandlerMessages();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (shouldRestore) {
                        sendHandlerMessage(lastPage, 500L);
                        shouldRestore = false;
                    }
                }
            }
        });
    }

    private void toOrigPosition(int header_container_layout_id) {
        // Creates the cover fragment with album_size set to albumHeight, so its root takes that
        // height instead of half the screen.
        albumFragment = new ImmersiveHomePageMotherAlbumFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("album_size", albumHeight);
        albumFragment.setArguments(bundle);

        setScrollStateCallback(new BaseHomePageFragment.ScrollStateCallback() {
            @Override
            public void onScrollUpdate() {
                // Forwards scroll updates to the album fragment's onPageDestroy hook, which is
                // empty.
                albumFragment.onPageDestroy();
            }

            @Override
            public void onScrollStateChangedTo(int state) {

            }

        });
        FragmentTransaction registerFrament = getChildFragmentManager().beginTransaction();
        registerFrament.replace(header_container_layout_id, albumFragment);
        // commitAllowingStateLoss lets the commit go through without throwing even after the host
        // state is saved.
        registerFrament.commitAllowingStateLoss();
    }

    @Override
    protected void onItemAnimated(int index) {
        selectPage(index, false);
    }

    @Override
    public void scrollHRecyclerTo(int position, long failureDelay) {
        // Clears tabScrolling before every programmatic strip scroll, so the next pager selection
        // is handled as a normal change.
        tabScrolling = false;
        super.scrollHRecyclerTo(position, failureDelay);
    }


    private void unregisterObserver() {
    }


    @Override
    protected void onPageHidden() {
    }

    @Override
    protected void onDataRefreshed() {
    }

    @Override
    protected void onPageShown() {
    }


    @Override
    protected boolean isSuggestEnabled() {
        return true;
    }

    @Override
    protected boolean isWalletEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and pause to the album fragment's page hooks; the null checks cover the
        // time before the header container is ready.
        if (albumFragment != null) {
            albumFragment.onPageShow();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (albumFragment != null) {
            albumFragment.onPageHide();
        }

    }

    @Cost
    @Override
    protected void refreshAfterPull(boolean isStat) {
        // Stops QAAudioPlayerManager playback before the page reloads.
        if (QAAudioPlayerManager.getInstance().isPlaying()) {
            QAAudioPlayerManager.getInstance().stop();
        }
        // requestParam must reflect currentPosition before it is handed to the controller.
        loadWalletPositions();
        mHomeFragmentController.setRequestParam(requestParam);
        mHomeFragmentController.requestHomeData(getActivity(), 3,
                requestParam, 5, isStat);
        super.refreshAfterPull(isStat);
    }

    private void loadWalletPositions() {
        Calendar calendar = toRealPosition(currentPosition);
        // The second argument is true when the current position equals pendingPosition, the
        // position that the today button jumps to.
        ModelDataForMotherInfoRequest motherRequest = mHomeFragmentController.getMotherInfoRequest(calendar, currentPosition == pendingPosition);
        requestParam.setAge(motherRequest.age);
        requestParam.setInfo(motherRequest.info);
        requestParam.setPosition(currentPosition);
    }

    @Cost
    @Override
    protected void onHeaderEvent(HomeDataLoadEvent event) {
        if (albumAdapter != null) {
            // The pager is first synced to currentPosition, and the adapter then receives that
            // day's date in epoch seconds.
            viewPager.setCurrentItem(currentPosition, false);
            albumAdapter.notifyHeaderUpdate(event, toRealPosition(currentPosition).getTimeInMillis() / 1000, currentPosition);
        }
        if (albumFragment != null) {
            // Reloads the cover so it matches the latest stored choice.
            albumFragment.refresh();
        }
        onScrollStateTick(currentPosition);
    }

    public void onScrollStateTick(int position) {
        if (dateText != null) {
            Calendar calendar = toRealPosition(position);
            // Calendar months are 0-based and DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Sunday
            // in March gives month 3 and index 0 of day_of_week.
            dateText.setText(activity.getString(R.string.month_day_week_format,
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    activity.getResources().getStringArray(R.array.day_of_week)[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        }
    }


    @Override
    public void onEventMainThread(FragmentVisibleEvent holder) {
        super.onEventMainThread(holder);
        if (albumFragment != null) {
            albumFragment.onVisibilityChanged(needsRefreshOnResume);
        }
        // After a visibility change, the strip is centred on currentPosition again.
        scrollHRecyclerTo(currentPosition, 500L);
    }

    public void onEventMainThread(BoolFlagEvent event) {
        // The flag is true when the album fragment loaded a cover, which gives light text, a 0.4
        // alpha date background and a visible gradient. False gives dark text, 0.3 alpha and a
        // hidden gradient.
        boolean show = event.flag;
        if (dateText != null) {
            dateText.setTextColor(SkinManager.getInstance().getColor(show ? R.color.white_an : R.color.black_at));
        }
        if (tabAdapter != null) {
            tabAdapter.setTextColor(SkinManager.getInstance().getColor(show ? R.color.white_an : R.color.black));
            RecyclerView.Adapter adapter = hRecyclerView.getAdapter();
            // The payload limits the rebind of every tab item to its text color.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), ImmersiveCircleRVAdapter.TEXT_COLOR_PAYLOAD);
        }
        View bgView = headerView.findViewById(R.id.vSelectedDateBackground);
        if (bgView != null) {
            bgView.setAlpha(show ? 0.4f : 0.3f);
        }
        if (gradientCover != null) {
            gradientCover.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    // 点击跳到今天监听类
    private class TodayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            EventTracker.trackWithBuilder(getActivity(), new EventTracker.UmEventBuilder("").addMode(getActivity()));
            currentPosition = pendingPosition;
            scrollHRecyclerTo(currentPosition, 0L);
            selectPageIfChanged(currentPosition, false);
        }
    }


    /**
     * Position 0 is the birthday itself and each step adds one day, so position 10 is ten days
     * after it. The Calendar from getBabyBirthday is changed in place and returned.
     */
    public Calendar toRealPosition(int position) {
        Calendar babyBirthday = mHomeFragmentController.getBabyBirthday();
        babyBirthday.add(Calendar.DAY_OF_YEAR, position);
        return babyBirthday;
    }

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        // unregisterObserver has an empty body, so nothing is added beyond the base refresh.
        unregisterObserver();
    }


    @Override
    public void jumpToDays(int day) {
        // Moves only the pager. Its page listener then updates the date and the strip unless
        // tabScrolling is set.
        viewPager.setCurrentItem(day, false);
    }
}

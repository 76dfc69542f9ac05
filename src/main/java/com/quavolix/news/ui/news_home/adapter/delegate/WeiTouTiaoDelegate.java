/*
 * Binds the rows of item type 18 in the news home list. convert wraps the row view in a new
 * WeiTouTiaoViewHolder, lets FollowNormalDelegate bind the shared content, adds exposure tracking
 * and then wires the listeners. Item, close and follow taps go through this package's listener
 * classes, which call back into onItemClick, onCloseClick or event tracking. A praise tap changes
 * the TalkModel counters in place before the request goes out. The exposure report is posted to a
 * Handler created along with the delegate, so the delegate has to be built on a thread that has a
 * Looper.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.app.Activity;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsPraiseHelper;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.protocol.NewsCallMkiiCommunityStub;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.BlockUtils;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

public class WeiTouTiaoDelegate extends FollowNormalDelegate {
    /**
     * Tag for every log line this delegate writes.
     */
    private static final String TAG = "NewsHomeWeiTouTiaoDelegate";

    /**
     * Adds the layout that serves as the exposure-tracking target to the views found by
     * FollowNormalViewHolder.
     */
    class WeiTouTiaoViewHolder extends FollowNormalViewHolder {

        LinearLayout weiTouTiaoLayout;


        public WeiTouTiaoViewHolder(View itemView) {
            super(itemView);
            // Runs after super(itemView), so the parent's views are found first and this one is
            // added afterwards.
            findWeiTouTiaoViews(itemView);
        }

        public void findWeiTouTiaoViews(View itemView) {
            weiTouTiaoLayout = itemView.findViewById(R.id.ll_weitoutiao);

        }

    }

    /**
     * Created on the constructing thread, and the 50 ms exposure reports in bindContent run there.
     */
    private Handler handler = new Handler();

    public WeiTouTiaoDelegate(NewsListBaseAdapter newsListBaseAdapter) {
        super(newsListBaseAdapter);
    }

    @Override
    public int getLayoutRes() {
        // Tablets get a separate layout variant; the tablet check is made again at each bind to
        // resize the praise text.
        if (DeviceUtil.isTablet(getContext())) {
            return R.layout.layout_period_home_item_wei_tou_tiao_b;
        }
        return R.layout.layout_period_home_item_wei_tou_tiao;
    }


    @Override
    public void convert(BaseViewHolder holder, final TalkModel model) {
        // A new holder is built on every bind, so its views are looked up each time and the
        // listeners below capture this fresh object.
        final WeiTouTiaoViewHolder viewHolder = new WeiTouTiaoViewHolder(holder.itemView);
        int position = holder.getLayoutPosition();
        super.bindContent(viewHolder, model, position);
        // The parent's content binding runs first, then this class's exposure tracking, and the
        // listeners are attached last.
        bindContent(viewHolder, model, position);
        bindClickListeners(viewHolder, model, position);
    }


    /** A tap on the row opens its item, as the adapter opens a row of this type. */
    void onItemClick(WeiTouTiaoViewHolder holder, TalkModel model, int position) {
        if (listAdapter != null) {
            // the adapter takes its row's own holder; this one is built anew at each bind
            android.support.v7.widget.RecyclerView list = listAdapter.getRecyclerView();
            // When getRecyclerView returns null, or the row view's parent is not that list, the
            // fresh holder is passed on; otherwise the list's own holder for the same item view is
            // looked up and cast to BaseViewHolder.
            listAdapter.handleItemAction(list == null || holder.itemView.getParent() != list ? holder
                    : (BaseViewHolder) list.getChildViewHolder(holder.itemView), model, position, getItemType());
        }
    }

    /**
     * The close icon is handled by the inherited onChildClick, in the same way as other child
     * views.
     */
    void onCloseClick(View closeView, TalkModel model, int position) {
        onChildClick(closeView, model, position);
    }

    private void bindClickListeners(final WeiTouTiaoViewHolder holder, final TalkModel model, final int position) {
        // Tab name, source and scene type are read once at bind time and stored in the item
        // listener.
        final String tabName = getTabName();
        final String source = getSource();
        final int sceneType = getSceneType();

        // One listener is shared by the seven views below; handleClick tells them apart by view
        // id.
        WeiTouTiaoItemClickListener itemClickListener = new WeiTouTiaoItemClickListener(this, model, holder, position, tabName, source, sceneType);
        holder.blockNameText.setOnClickListener(itemClickListener);
        holder.timeText.setOnClickListener(itemClickListener);
        holder.imageContainer.setOnClickListener(itemClickListener);
        holder.commentCountLayout.setOnClickListener(itemClickListener);
        holder.shareCountLayout.setOnClickListener(itemClickListener);
        holder.videoImageView.setOnClickListener(itemClickListener);
        holder.multiImageView.setOnClickListener(itemClickListener);

        // On tablets the praise count text is set to 11sp at each bind.
        if (DeviceUtil.isTablet(getContext())) {
            holder.praiseButton.getCountText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        holder.praiseButton.setListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraiseRequest(boolean isPraise) {
                // A tap is refused by returning false, before the model is touched, when there is
                // no network connection or BlockUtils reports the activity as blocked.
                boolean isNetWorkEnable = NetworkUtils.isNetworkConnected(FrameworkApplication.getApplication());
                if (!isNetWorkEnable) {
                    return false;
                }
                if (BlockUtils.isActivityBlocked(getActivity())) {
                    return false;
                }
                // The model changes first, so that sendMkiiPraise below reads the new is_praise.
                model.is_praise = isPraise ? 1 : 0;
                if (isPraise) {
                    model.praise_num += 1;
                } else {
                    // The count never drops below zero: unpraising at 5 gives 4, and unpraising at
                    // 0 stays at 0.
                    model.praise_num = model.praise_num > 0 ? model.praise_num - 1 : 0;
                }
                // mkii内容处理
                if (model.community_type == 2) {
                    // Items with community_type 2 go through the Mkii protocol stub, and all other
                    // items go through NewsPraiseHelper.
                    sendMkiiPraise(model);
                } else {
                    NewsPraiseHelper.getInstance().praiseNewsWithCallback(model.id, isPraise, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // The result is unboxed with a cast, so the helper has to pass an
                            // Integer; 0 counts as success and records the events.
                            int res = (int) result;
                            if (res == 0) {
                                EventLogger.getInstance().recordEvent(AppContext.getContext(), "", EventLogger.CODE_EVENT, null);
                                EventLogger.getInstance().recordEvent(AppContext.getContext(), "", EventLogger.CODE_EVENT, null);
                            } else {
                                // A non-zero result resets only the button: it is unpraised and
                                // its count drops by one, clamped at 0, while model.is_praise and
                                // model.praise_num keep the values set above.
                                if (holder.praiseButton != null) {
                                    holder.praiseButton.cancelAnimations();
                                    int praiseCount = holder.praiseButton.getPraiseCount();
                                    holder.praiseButton.setPraised(false);
                                    if (praiseCount > 0) {
                                        holder.praiseButton.setPraiseCount(--praiseCount);
                                    } else {
                                        holder.praiseButton.setPraiseCount(0);
                                    }
                                }
                            }
                        }
                    });
                }
                // True is returned as soon as the request is sent, before its result comes back.
                return true;
            }
        });
        holder.followButton.setOnFollowListener(new MyhFollowButton.OnFollowListener() {

            @Override
            public void onFollowStatusChanged(MyhFollowButton followButton, int originStatus) {
                // A change in follow status re-renders the button through the inherited
                // bindFollowStatus; the click work itself is done by the WeiTouTiaoFollowListener
                // set next.
                boolean followed = NewsFollowStatus.isFollowed(originStatus);
                bindFollowStatus(followed, holder.followButton);
            }

            @Override
            public void onFollowClicked(MyhFollowButton followButton) {
            }
        });
        holder.followButton.setFollowClickListener(new WeiTouTiaoFollowListener(this, holder));
        holder.closeImageView.setOnClickListener(new WeiTouTiaoCloseListener(this, holder, model, position));
    }

    /**
     * Sets up exposure tracking for the row. It returns without tracking when there is no fragment
     * or no fragment activity, and any exception raised while setting up is caught and printed, so
     * a bind never fails because of it.
     */
    public void bindContent(WeiTouTiaoViewHolder holder, TalkModel model, int position) {
        try {
            if (getFragment() == null) {
                return;
            }
            final Activity fragmentActivity = getFragment().getActivity();
            if (fragmentActivity == null) {
                return;
            }
            // The page name joins recommend type and id, so recomm_type 3 with id 1024 gives
            // "3_1024".
            String eventKey = model.recomm_type + "";
            eventKey += "_" + model.id;
            // Tracks the exposure of weiTouTiaoLayout with repeat-and-time exposure, a one-based
            // topOffset where position 0 becomes 1, and extra data parsed from bi_uri, or from
            // redirect_url when bi_uri is empty or null.
            QuavolixBiAgent.trackEvent(
                    holder.weiTouTiaoLayout,
                    QuavolixBiConfig.builder()
                            .fragment(getFragment())
                            .exposureType(QuavolixBiType.TYPE_EXPOSURE_REPEAT_AND_TIME)
                            .pageName(eventKey)
                            .finishFlag(true)
                            .topOffset(position + 1)
                            .extraData(BiUtil.parseParams(StringUtil.isEmptyOrNull(model.bi_uri) ? model.redirect_url : model.bi_uri))
                            .listener(new ExposureCallback() {
                                @Override
                                public boolean shouldSkipExposure(String eventName, QuavolixBiEntity quavolixBiEntity) {
                                    // No exposure is ever skipped.
                                    return false;
                                }

                                @Override
                                public void onExposed(boolean isBlock, String eventName, final QuavolixBiEntity quavolixBiEntity) {
                                    LogUtil.info(TAG, "onExposureCompelete");
                                    // The report waits 50 ms on the handler before it checks the
                                    // page state.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Activity topActivity = ActivityWatcherHub.getInstance().getSessionWatcher().getCurrentActivity();
                                            // 根据当前页面状态确定上报的曝光类型
                                            int adapterType;
                                            // The first match wins: the app in the foreground
                                            // gives 3; otherwise 2 when the fragment's activity is
                                            // not the top activity, or is the top activity but the
                                            // fragment view is not shown; otherwise 1 when the
                                            // fragment is visible; otherwise 4.
                                            boolean isForeground = ActivityWatcherHub.getInstance().getForegroundWatcher().isForeground();
                                            if (isForeground) {
                                                adapterType = 3;
                                            } else if (fragmentActivity != null && fragmentActivity != topActivity || (fragmentActivity == topActivity && getFragment() != null && getFragment().getView() != null && !getFragment().getView().isShown())) {
                                                adapterType = 2;
                                            } else if (getFragment() != null && getFragment().isVisible()) {
                                                adapterType = 1;
                                            } else {
                                                adapterType = 4;
                                            }
                                            LogUtil.info(TAG, "onExposureCompelete post type:" + adapterType);
                                            // The position is reported one-based here as well, and
                                            // the tab name is read again when the report runs.
                                            NewsHomeController.getInstance().statisticsWeiToutiaoExposure(getTabName(), model, position + 1, adapterType, quavolixBiEntity);
                                        }
                                    }, 50);
                                }
                            })
                            .build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemEvent(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemType() {
        return 18;
    }

    /**
     * A null model is ignored. A missing publisher is sent as id 0, the praise flag is taken from
     * model.is_praise, and the callback only logs.
     */
    protected void sendMkiiPraise(TalkModel model) {
        if (model == null) {
            return;
        }
        LogUtil.debug(TAG, "handleMkiiCommunityPraise call");
        ProtocolInterpreter.getDefault().create(NewsCallMkiiCommunityStub.class).handlePraiseSendEvent(
                model.id,
                model.forum_id,
                model.publisher != null ? model.publisher.id : 0,
                model.is_praise != 0,
                new Callback() {
                    @Override
                    public Object call(Object... args) {
                        LogUtil.debug(TAG, "callback call");
                        return null;
                    }
                });
    }

}

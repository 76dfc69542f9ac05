/*
 * Drives a news-feed card that shows hobby tags in a flexbox, lets the user toggle them, and
 * submits, refreshes or closes the card through HobbyTalkController and EventBus. A holder calls
 * bindData or bindDataFromHolder, which look up the views once and fill the tag adapter from the
 * TalkModel. Tag taps update selectedTags and the add button, and button clicks pass through
 * WovenClick into the static handleClick. EventBus replies are matched by this helper's hashCode
 * or by feed index and source, and they update the shared TalkModel in place. The constructor
 * registers with EventBus and ExtendOperationDispatcher, so release must be called to undo both.
 */
package com.quavolix.news.ui.news_home.hobby;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.controler.HobbyTalkController;
import com.quavolix.news.ui.news_home.item.FlagEntry;
import com.quavolix.news.ui.news_home.item.IndexEntry;
import com.quavolix.news.ui.news_home.item.SizePair;
import com.quavolix.news.ui.news_home.item.TalkEntry;
import com.quavolix.news.ui.news_home.item.TextIndexEntry;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.view.flexbox.QuavoLixFlexboxLayout;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;

public class NewsHobbyTagCardHelper implements View.OnClickListener, QuavoLixFlexboxLayout.OnItemClickListener2, ExtendOperationListener {
    private static final String TAG = "NewsHobbyTagCradHelper";
    View rootView;
    Context context;
    TextView tipView;
    View closeView;
    TextView addButton;
    TextView addKeyWordView;
    TextView hobbyContentView;
    int position;
    int feedsIndex;
    HobbyTagAdapter adapter;
    QuavoLixFlexboxLayout flexboxLayout;
    private TalkModel talkModel;
    private String source;
    private List<? extends com.chad.library.adapter.base.entity.MultiItemEntity> talkList;
    /**
     * Holds the tags the user has checked. Selections survive tag refreshes and are cleared only
     * by FlagEntry events.
     */
    private HashSet<HobbyTagModel> selectedTags = new HashSet<HobbyTagModel>();
    /**
     * Set after an IndexEntry submits the selection, so that path sends it at most once until a
     * FlagEntry with selected resets it.
     */
    private boolean hasReported = false;
    /**
     * Fixed for each instance: generateKey appends the counter to it, and release cancels requests
     * under it.
     */
    final String cacheKey = TAG + this.hashCode();
    /**
     * Counts down from 0, so generated keys end in 0, -1, -2 and so on.
     */
    AtomicInteger counter = new AtomicInteger(0);

    public NewsHobbyTagCardHelper() {
        EventBus.getDefault().register(this);
        // The flag is static, so only the first helper built in the process tracks this event.
        if (!statisticsSent) {
            statisticsSent = true;
            EventTracker.trackEvent(AppContext.getContext(), "");
        }
        ExtendOperationDispatcher.getInstance().addListener(this);
    }


    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(AppContext.getContext());
    }

    @Override
    public void onItemClick(ViewGroup parent, View item, int position) {
        //网络不可用时进行提示
        if (!isNetworkAvailable()) {
            ToastUtils.show(AppContext.getContext(), "咦，网络不见了，请检查网络设置");
            return;
        }
        // The view's own selected state decides the toggle. The model and the view are then
        // flipped together so they stay in step.
        boolean selected = item.isSelected();
        HobbyTagModel model = adapter.getModel(position);
        if (selected) {
            selectedTags.remove(model);
        } else {
            selectedTags.add(model);
        }
        model.setSelected(!selected);
        item.setSelected(!selected);
        // Example: selecting one tag makes the size 1 and enables the button, and deselecting it
        // returns the size to 0 and disables it.
        addButton.setEnabled(selectedTags.size() > 0);
        EventTracker.trackEvent(AppContext.getContext(), "");
    }

    /**
     * 处理添加、换一换和关闭按钮的点击
     */
    final static void handleClick(NewsHobbyTagCardHelper cardHelper, View view, JoinPoint joinPoint) {
        // Reached through HobbyTagClickClosure, and the join point is not used. The add and
        // refresh branches stop with a toast when offline, but closing also works offline.
        int id = view.getId();
        if (id == R.id.add_btn) {
            if (!cardHelper.isNetworkAvailable()) {
                ToastUtils.show(AppContext.getContext(), "咦，网络不见了，请检查网络设置");
                return;
            }
            //添加的时候，上传兴趣
            HobbyTalkController.createRequester().submitHobbyTags(cardHelper.generateKey(), cardHelper.selectedTags, false, cardHelper.hashCode(), cardHelper.feedsIndex, cardHelper.source);
            //记录点击
            EventTracker.trackEvent(AppContext.getContext(), "");
            //点击上报
            ArrayList<HobbyTagModel> hobby = new ArrayList<>();
            // A snapshot of the current selection, taken for the click report.
            hobby.addAll(cardHelper.selectedTags);
            // Passes 2 here, where the exposure report in the TalkEntry handler passes 1. Adding 1
            // to position makes the slot one-based, and a null bi_redirect_url sends an empty
            // click URL.
            HobbyTalkController.createRequester().recordTalkClick("postHobbyClick", AppContext.getContext(), 2, cardHelper.position + 1,
                    hobby, cardHelper.talkModel.bi_redirect_url == null ? "" : cardHelper.talkModel.bi_redirect_url.getClick(), cardHelper.talkModel.card_type, 61);
        } else if (id == R.id.tip_tv) {
            //刷新趣味
            if (!cardHelper.isNetworkAvailable()) {
                ToastUtils.show(AppContext.getContext(), "咦，网络不见了，请检查网络设置");
                return;
            }
            // Passes along hashCode, the same value the TalkEntry and FlagEntry handlers match on.
            HobbyTalkController.createRequester().loadHobbyTalk(cardHelper.generateKey(), cardHelper.hashCode(), cardHelper.feedsIndex, cardHelper.source, cardHelper.talkModel.getFeedsId());
        } else if (id == R.id.ivClose) {
            // Removes the shared TalkModel from the feed list, then posts SizePair with the feed
            // index and position. No request is made.
            cardHelper.talkList.remove(cardHelper.talkModel);
            EventBus.getDefault().post(new SizePair(cardHelper.feedsIndex, cardHelper.position));
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the click to WovenClick with a closure factory, and handleClick runs when that
        // closure runs.
        WovenClick.run(this, v, HobbyTagClickClosure::new);
    }


    private static boolean statisticsSent = false;

    public void bindData(Context context, View rootView, TalkModel model, int position, List<? extends com.chad.library.adapter.base.entity.MultiItemEntity> talkList, int feedIndex, String source) {
        this.position = position;
        this.feedsIndex = feedIndex;
        this.source = source;
        this.context = context;
        this.rootView = rootView;
        this.talkModel = model;
        this.talkList = talkList;
        //初始化控件
        bindViews(this.rootView);
        bindTalk(talkModel);
    }

    public void bindDataFromHolder(Context context, BaseNewsHomeAdapter.ViewHolder holder, TalkModel model, int position, List<? extends com.chad.library.adapter.base.entity.MultiItemEntity> talkList, int feedIndex, String source) {
        this.position = position;
        this.feedsIndex = feedIndex;
        this.source = source;
        this.context = context;
        this.rootView = holder.itemView;
        this.talkModel = model;
        this.talkList = talkList;
        //初始化控件
        bindViews(this.rootView);
        bindTalk(talkModel);
    }

    public void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        // Each view is looked up and wired only once per helper, so a later bind with another root
        // keeps the first views.
        if (this.flexboxLayout == null) {
            this.flexboxLayout = (QuavoLixFlexboxLayout) rootView.findViewById(R.id.container);
            flexboxLayout.setOnItemClickListener(this);
        }
        if (this.addButton == null) {
            this.addButton = (TextView) rootView.findViewById(R.id.add_btn);
            addButton.setOnClickListener(this);
        }

        if (this.tipView == null) {
            this.tipView = (TextView) rootView.findViewById(R.id.tip_tv);
            tipView.setOnClickListener(this);
        }

        if (this.closeView == null) {
            this.closeView = rootView.findViewById(R.id.ivClose);
            closeView.setOnClickListener(this);
        }
        if (this.addKeyWordView == null) {
            this.addKeyWordView = (TextView) rootView.findViewById(R.id.add_key_word);
        }
        if (this.hobbyContentView == null) {
            this.hobbyContentView = (TextView) rootView.findViewById(R.id.hobby_content);
        }
    }


    public void bindTalk(TalkModel talkModel) {
        refreshTags(talkModel.hobby);
        // Null or empty content leaves the button's current text unchanged.
        if (!TextUtils.isEmpty(talkModel.content)) {
            addButton.setText(talkModel.content);
        }
        // Recomputed from selectedTags, which binding does not clear, so earlier selections keep
        // the button enabled.
        addButton.setEnabled(selectedTags.size() > 0);
    }

    /**
     * 刷新趣味tag列表
     */
    private void refreshTags(List<HobbyTagModel> tags) {
        // Creates the adapter on the first refresh and reuses it afterwards. This needs
        // flexboxLayout, so bindViews must run first.
        if (this.adapter == null) {
            adapter = new HobbyTagAdapter(context);
            this.flexboxLayout.setAdapter(adapter);
        }
        adapter.setItems(tags);
    }


    /**
     * 同一位置和来源时，提交尚未上报的已选兴趣
     */
    public void onEventMainThread(IndexEntry index) {
        // Acts only when the event index equals feedsIndex and its key equals source. A null
        // source or key never matches.
        if (index.index == feedsIndex && source != null && index.key != null && source.equals(index.key)) {
            // Submits only when something is selected and nothing was sent this way yet. This path
            // passes true where the add button passes false, and the add button never sets
            // hasReported.
            if (!hasReported && selectedTags.size() > 0) {
                HobbyTalkController.createRequester().submitHobbyTags(generateKey(), selectedTags, true, hashCode(), feedsIndex, source);
                hasReported = true;
            }
        }
    }

    public void onEventMainThread(FlagEntry change) {
        // Only events whose type equals this helper's hashCode apply. If both selected and enabled
        // are set, only the selected branch runs.
        if (change.type == this.hashCode()) {
            try {
                // Resets the card: clears the selection and each tag's flag, disables the button,
                // redraws the tags, and allows one more IndexEntry submit.
                if (change.selected) {
                    hasReported = false;
                    selectedTags.clear();
                    for (HobbyTagModel model : talkModel.hobby) {
                        model.setSelected(false);
                    }
                    addButton.setEnabled(false);
                    //刷新
                    refreshTags(talkModel.hobby);
                } else if (change.enabled) {
                    //移除
                    talkList.remove(talkModel);
                    // Removes the card the same way the close button does, then adds a toast and a
                    // TextIndexEntry for this source and feed index.
                    EventBus.getDefault().post(new SizePair(feedsIndex, position));
                    selectedTags.clear();
                    ToastUtils.show(AppContext.getContext(), "马上为您更新资讯内容~");

                    TextIndexEntry componentEntry = new TextIndexEntry(source, feedsIndex);
                    EventBus.getDefault().post(componentEntry);
                }
            } catch (Exception e) {
                // Exceptions from either branch are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }


    /**
     * 同步稿子的内容和外链
     */
    public void onEventMainThread(TalkEntry event) {
        if (event.count == this.hashCode()) {
            TalkModel talkModel1 = event.talk;
            // Copies fields into the existing TalkModel instead of replacing it, so the object
            // held in talkList stays the one that close and remove act on.
            this.talkModel.content = talkModel1.content;
            talkModel.title =talkModel1.title;
            this.talkModel.hobby = talkModel1.hobby;
            this.talkModel.id = talkModel1.id;
            // Keeps the old redirect_url when the new one is empty, while bi_redirect_url is
            // always overwritten, even with null.
            if (!TextUtils.isEmpty(talkModel1.redirect_url)) {
                this.talkModel.redirect_url = talkModel1.redirect_url;
            }
            this.talkModel.bi_redirect_url = talkModel1.bi_redirect_url;
            // Marks the new tags that are also in selectedTags, then onFinish rebinds the card
            // with them. The exposure report below does not wait for this task.
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    for (HobbyTagModel tagModel : talkModel.hobby) {
                        if (selectedTags.contains(tagModel)) {
                            tagModel.setSelected(true);
                        }
                    }
                    return talkModel;
                }

                @Override
                public void onFinish(Object result) {
                    bindTalk(talkModel);
                }
            });
            //曝光上报
            HobbyTalkController.createRequester().recordTalkClick("postHobbyStatistics", AppContext.getContext(), 1, position + 1,
                    talkModel.hobby, talkModel.bi_redirect_url == null ? "" : talkModel.bi_redirect_url.getExpose(), talkModel.card_type, 62);
        }
    }

    public void release() {
        // Undoes both registrations made by the constructor and cancels requests under cacheKey.
        EventBus.getDefault().unregister(this);
        HobbyTalkController.createRequester().cancelRequests(cacheKey);
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    public String generateKey() {
        // Example: the first call gives cacheKey followed by 0, and the second gives cacheKey
        // followed by -1.
        return cacheKey + counter.getAndDecrement();
    }

    @Override
    public void excuteExtendOperation(int operationType, Object param) {
        // Handles only this operation type, invalidating the adapter if one has been created.
        if (operationType == -1060003) {
            if (adapter != null) {
                adapter.notifyDataSetInvalidated();
            }
        }
    }
}

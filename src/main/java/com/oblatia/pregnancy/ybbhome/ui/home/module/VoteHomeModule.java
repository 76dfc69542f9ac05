/*
 * Shows a single vote as a home-page list module. The first VoteDO of the bound list supplies
 * three parts: a header with the question, a VoteAdapter of options, and a VoteFooterView that
 * appears once an option is selected. onBindData reuses the holder's adapter when the same VoteDO
 * object is bound again, and builds a new one otherwise. The adapter's callbacks then drive the
 * footer, exposure reporting and vote submission through the controller. voteAdapter is kept in a
 * field so that a RefreshEvent can ask it to redraw its progress.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.content.Context;
import android.net.Uri;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.middleware.event.RefreshEvent;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteInfoDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.module.base.BaseListViewHomeModule;
import com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder.ListModuleViewHolder;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.event.VoteItem;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.VoteCallback;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteFooterView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 首页投票模块
 */
public class VoteHomeModule extends BaseListViewHomeModule<VoteDO> {
    /**
     * The adapter last bound to the holder's list. The pre-draw listener and onEventMainThread
     * both read it, and both skip their work while it is null.
     */
    private VoteAdapter voteAdapter;
    /**
     * The VoteDO the current adapter was built for, compared by reference. An equal but newly
     * created VoteDO therefore still gets a new adapter.
     */
    private VoteDO adapterVote;

    public VoteHomeModule(Context context, HomeFragmentController controller, int position) {
        super(context, controller);
        register();
    }

    @Override
    public int getModuleType() {
        return 10;
    }

    @Override
    public void onBindTitle(String name, boolean isLive, List<VoteDO> list, int position) {
        ((ListModuleViewHolder) viewHolder).bindTitle(name, context.getString(R.string.vote_title), isLive);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 1);
    }

    @Override
    public void onBindData(List<VoteDO> list) {
        // Only the first element is used, and an empty list throws IndexOutOfBoundsException here.
        final VoteDO vote = list.get(0);
        if (((ListModuleViewHolder) viewHolder).footerView == null) {
            ((ListModuleViewHolder) viewHolder).footerView = new VoteFooterView(context, 1001);
        }
        final VoteFooterView footer = ((ListModuleViewHolder) viewHolder).footerView;

        // The adapter is looked up by exact class through any header wrapper. A reused holder
        // keeps its adapter for the same vote and only receives new options.
        voteAdapter = ((ListModuleViewHolder) viewHolder).getAdapter(VoteAdapter.class);
        if (voteAdapter == null || adapterVote != vote) {
            // The listener passed in captures this vote and footer, so a new adapter is created
            // whenever the vote changes. For the same vote only its options are replaced below.
            voteAdapter = createAdapter(vote, footer);
            adapterVote = vote;
            ((ListModuleViewHolder) viewHolder).listView.setAdapter(voteAdapter);
        } else {
            voteAdapter.setData(vote.getEv_options());
            voteAdapter.notifyDataSetChanged();
        }
        // A selection already on the adapter means results are being shown. The footer is
        // therefore attached now rather than waiting for onMaxProgressAnimated.
        if (voteAdapter.hasSelected()) {
            if (((ListModuleViewHolder) viewHolder).listView.getFooterViewsCount() == 0) {
                ((ListModuleViewHolder) viewHolder).listView.addFooterView(footer);
            }
            ((ListModuleViewHolder) viewHolder).listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    if (voteAdapter != null) {
                        voteAdapter.checkFooterVisible();
                    }
                    ((ListModuleViewHolder) viewHolder).listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Removing itself first makes this a one-shot check. Returning false cancels
                    // the current drawing pass.
                    return false;
                }
            });
        }
        // ListView keeps header views across adapter changes, so the header is added only once.
        // Its text is rebound on every bind.
        if (((ListModuleViewHolder) viewHolder).listView.getHeaderViewsCount() == 0) {
            if (((ListModuleViewHolder) viewHolder).headerView == null) {
                ((ListModuleViewHolder) viewHolder).headerView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.ybb_vote_header, null, false);
            }
            ((ListModuleViewHolder) viewHolder).listView.addHeaderView(((ListModuleViewHolder) viewHolder).headerView);
        }
        // bindHeader relies on headerView having been set, either just above or by an earlier bind
        // of this holder.
        bindHeader(vote);
        ((ListModuleViewHolder) viewHolder).setVoteBottomMarginVisible(true);
    }

    @NotNull
    private VoteAdapter createAdapter(final VoteDO vote, final VoteFooterView footer) {
        return new VoteAdapter(context, vote.getEv_options(), new VoteAdapter.IVote() {
            @Override
            public void onMaxProgressAnimated() {
                // Without a link there is nothing for the footer to show, so it stays detached.
                if (vote.getEv_link() != null) {
                    bindFooter();
                }
            }

            @Override
            public void onProgressRefreshed() {
                // Unlike bindFooter, this path neither adds the footer to the list nor reports
                // exposure. It only rebinds the footer and hides its divider and more link.
                vote.getEv_link().setHasAddInView(true);
                footer.bind(vote.getEv_link(), new VoteCallback() {
                    @Override
                    public void onClick() {
                        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
                    }
                }, viewHolder.isEnabled());
                footer.setDiverVisible(false);
                footer.setMoreVisible(false);
                ((ListModuleViewHolder) viewHolder).setVoteBottomMarginVisible(false);
            }

            private void bindFooter() {
                if (((ListModuleViewHolder) viewHolder).listView.getFooterViewsCount() == 0) {
                    ((ListModuleViewHolder) viewHolder).listView.addFooterView(footer);
                }
                // The isExposure flag on the link makes the exposure report fire at most once per
                // link object, even across rebinds.
                if (!vote.getEv_link().isExposure()) {
                    vote.getEv_link().setExposure(true);
                    exposeVoteTips(false, vote);
                }
                vote.getEv_link().setHasAddInView(true);
                footer.bind(vote.getEv_link(), new VoteCallback() {
                    @Override
                    public void onClick() {
                        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
                    }
                }, viewHolder.isEnabled());
                footer.setDiverVisible(false);
                footer.setMoreVisible(false);
                ((ListModuleViewHolder) viewHolder).setVoteBottomMarginVisible(false);
            }

            @Override
            public void onOptionSelected(List<VoteOptionsDO> options, VoteOptionsDO option) {
                // The chosen option id is stored on the vote info before submitting, so the
                // controller receives the selection inside the VoteDO. A vote without info is
                // still submitted.
                if (vote.getEv_info() != null) {
                    vote.getEv_info().setEvo_id(option.getEvo_id());
                }
                controller.submitVote(vote);
                // Other subscribers learn of the vote through the EventBus, after the submit call
                // has been made.
                EventBus.getDefault().post(new VoteItem(position, vote));
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("home-cyc"));
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("zzd").addAttribute("from", "\u9996\u9875-\u6295\u7968"));

                PregnancyHomeStatisticsController.getInstance().showModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
            }
        });
    }

    /**
     * Null info gives an empty title rather than keeping the previous vote's text.
     */
    private void bindHeader(VoteDO vote) {
        TextView voteTitle = (TextView) ((ListModuleViewHolder) viewHolder).headerView.findViewById(R.id.vote_title);
        VoteInfoDO voteInfoDO = vote.getEv_info();
        voteTitle.setText(voteInfoDO == null ? "" : voteInfoDO.getDetail());
    }

    /**
     * 记录一次投票提示曝光
     */
    private void exposeVoteTips(boolean isExpired, VoteDO voteDO) {
        try {
            // The tips id travels as the tips_id query parameter of the link value.
            // getQueryParameter returns null when it is absent, and that null is passed on
            // unchanged.
            Uri uri = Uri.parse(voteDO.getEv_link().getLink_value());
            String tipsId = uri.getQueryParameter("tips_id");
            controller.exposeTips(context, tipsId, isExpired, 1, "\u6bcf\u65e5\u6d4b\u4e00\u6d4b");
        } catch (Exception e) {
            // Any failure, such as a null link or a URI that is not hierarchical, is only logged,
            // so a bad link never breaks binding.
            e.printStackTrace();
        }
    }

    /**
     * Named for greenrobot EventBus delivery on the main thread. Each RefreshEvent asks the
     * current adapter to refresh its progress, and nothing happens before the first bind.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (voteAdapter != null) {
            voteAdapter.refreshProgress();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}

/*
 * Shows a home-screen vote as a list with a header holding the question, one row per option, and a
 * footer that appears after a choice. bind builds a VoteAdapter over the options. Its callbacks
 * write the chosen option id into the vote data, hand the data to the controller to submit, log
 * statistics and show the footer. The header and footer are added to the list at most once and
 * reused on later binds, with only their contents refreshed. When the data already has a
 * selection, results are applied just before the next draw.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.vote.VoteFooterView;

import java.util.List;

public class VoteItem extends BaseHomeItem {

    private VoteDO voteData;
    private View blankView;
    private View moduleDivider;
    private ListViewEx listView;
    private TextView headerTitle;

    private List<VoteOptionsDO> options;
    private VoteAdapter adapter;
    private VoteFooterView footerView;

    public VoteItem(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public static int getLayoutId() {
        return R.layout.item_pregnancy_home_listview;
    }

    private void initViews(View rootView) {
        blankView = rootView.findViewById(R.id.v_blank);
        moduleDivider = rootView.findViewById(R.id.module_divider);
        listView = (ListViewEx) rootView.findViewById(R.id.lv_module_list);
        // One footer view is created per item and reused across binds; bind attaches it to the
        // list or detaches it.
        footerView = new VoteFooterView(context, 1001);
    }

    /**
     * The controller is stored even for null data. Non-null data must be a VoteDO, and each bind
     * builds a new adapter so the callbacks see the current voteData.
     */
    public void bind(IHomeData iHomeData, HomeFragmentController fragmentController) {
        this.fragmentController = fragmentController;
        if (iHomeData == null) {
            return;
        }
        voteData = (VoteDO) iHomeData;
        options = voteData.getEv_options();
        adapter = new VoteAdapter(context, options, new VoteAdapter.IVote() {
            @Override
            public void onVoteSelected(List<VoteOptionsDO> options, VoteOptionsDO option) {
                // The chosen option id is written into ev_info before submitVote, so the submitted
                // VoteDO carries the selection.
                voteData.getEv_info().setEvo_id(option.getEvo_id());
                VoteItem.this.fragmentController.submitVote(voteData);
                StatisticsManager.onEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("home-cyc").withContext(PregnancyHomeApp.getContext()));
                StatisticsManager.onEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("zzd").addParam("from", "首页-投票").withContext(PregnancyHomeApp.getContext()));
                PregnancyHomeStatisticsController.getInstance().onModuleInteract(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
            }

            @Override
            public void onInitFooter() {
                // With no ev_link, both footer callbacks do nothing, so the footer is not filled
                // or shown for that vote.
                if (voteData.getEv_link() != null) {
                    voteData.getEv_link().setHasAddInView(true);
                    footerView.initData(voteData.getEv_link());
                }
            }

            @Override
            public void onShowFooter() {
                if (voteData.getEv_link() != null) {
                    showFooter();
                }
            }

            private void showFooter() {
                voteData.getEv_link().setHasAddInView(true);
                // The count check keeps a second copy of the footer from being added when this
                // callback fires again.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.initData(voteData.getEv_link());
                // The footer fades in over 2000 ms, and the controller is told it was shown at
                // position 0.
                AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(2000);
                footerView.setAnimation(animation);
                footerView.setPosition(0);
                VoteItem.this.fragmentController.onVoteFooterShown(voteData, 0);
            }
        });

        // A stored selection means results are shown at once: the footer is attached and the
        // adapter's vote results are applied.
        if (adapter.hasSelection()) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            // The listener removes itself after one call and returns false, which cancels that
            // draw pass so the next pass draws the applied results.
            listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    adapter.applyVoteResults();
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else if (listView != null && footerView != null && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }

        // The header is inflated only when the list has none; later binds reuse it through
        // headerTitle and only update its text, which is empty when ev_info is null.
        if (listView.getHeaderViewsCount() == 0) {
            View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.vote_header, null, false);
            headerTitle = (TextView) view.findViewById(R.id.vote_title);
            headerTitle.setBackgroundDrawable(null);
            if (headerTitle != null) {
                headerTitle.setText(voteData.getEv_info() == null ? "" : voteData.getEv_info().getDetail());
            }
            listView.addHeaderView(view);
        } else if (headerTitle != null) {
            headerTitle.setBackgroundDrawable(null);
            headerTitle.setText(voteData.getEv_info() == null ? "" : voteData.getEv_info().getDetail());
        }

        // The footer takes the controller's role mode only when bind was given a controller.
        if(this.fragmentController != null){
            footerView.setMode(this.fragmentController.getRoleMode());
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected void onItemClick() {

    }
}

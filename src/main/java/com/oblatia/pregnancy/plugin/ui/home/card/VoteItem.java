/*
 * Shows a home-feed vote as a list with the question as a header and a link footer. bind builds a
 * VoteAdapter over the vote's options. Its callbacks submit the chosen option through the
 * controller, bind the footer when the result bars update, and fade the footer in when the winner
 * is shown. The header and footer stay attached to the ListViewEx across binds. The header title
 * view is cached in a field, so later binds only change its text.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.vote.VoteFooterView;

import java.util.List;

public class VoteItem extends BaseHomeItem {
    public static int getLayoutId() {
        return R.layout.item_pregnancy_home_listview;
    }

    private View blankView;
    private View moduleDivider;
    private ListViewEx listView;

    /**
     * Replaced on every bind. The adapter callbacks read this field, not a copy, so a callback
     * always acts on the vote bound most recently.
     */
    private VoteDO vote;
    private TextView headerTitle;
    private VoteFooterView footerView;
    private VoteAdapter adapter;
    private List<VoteOptionsDO> options;

    public VoteItem(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        blankView = itemView.findViewById(R.id.v_blank);
        moduleDivider = itemView.findViewById(R.id.module_divider);
        listView = (ListViewEx) itemView.findViewById(R.id.lv_module_list);
        // One footer is made per item and reused; binds and callbacks add it to the list or remove
        // it as the selection state changes.
        footerView = new VoteFooterView(context, 1001);
    }

    @Override
    protected void onItemClick() {

    }

    public void bind(IHomeData data, HomeFragmentController controller) {
        // The controller is stored before the null check, like in the other home items.
        homeController = controller;
        if (data == null) {
            return;
        }
        vote = (VoteDO) data;
        options = vote.getEv_options();

        adapter = new VoteAdapter(context, options,
                new VoteAdapter.VoteAdapterListener() {
                    @Override
                    public void onOptionSelected(List<VoteOptionsDO> options, VoteOptionsDO votedOption) {
                        // The chosen option's id is written into the vote info before submitting,
                        // which is how the controller learns the choice.
                        vote.getEv_info().setEvo_id(votedOption.getEvo_id());
                        homeController.submitVote(vote);
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("home-cyc").addMode(PregnancyHomeApp.getContext()));
                        EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("zzd").addAttribute("from","首页-投票").addMode(PregnancyHomeApp.getContext()));
                        // Logs the vote module through postModuleOnce rather than showModule.
                        PregnancyHomeStatisticsController.getInstance().postModuleOnce(HomeModule.HOME_VOTE);
                    }

                    @Override
                    public void onBarsUpdated() {
                        // Like onWinnerShown, this checks getEv_link for null first.
                        if (vote.getEv_link() != null) {
                            vote.getEv_link().setHasAddInView(true);
                            footerView.bind(vote.getEv_link());
                        }
                    }

                    @Override
                    public void onWinnerShown() {
                        if (vote.getEv_link() != null) {
                            addWinnerFooter();
                        }
                    }

                    // The footer is added only if the list has none yet, so repeated winner
                    // callbacks never stack footers. The footer then fades from alpha 0 to 1 over
                    // 2000 ms, with floor 0, and the controller gets updateVote with 0.
                    private void addWinnerFooter() {
                        vote.getEv_link().setHasAddInView(true);
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                        footerView.bind(vote.getEv_link());
                        AlphaAnimation animation = new AlphaAnimation(0, 1);
                        animation.setDuration(2000);
                        footerView.setAnimation(animation);
                        footerView.setFloor(0);
                        homeController.updateVote(vote, 0);
                    }
                });
        // If the vote was already answered, the footer is added and the result bars are refreshed
        // just before the next draw, once the rows have been laid out.
        if (adapter.isAnySelected()) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    adapter.updateProgress();
                    // The listener removes itself so it runs only once. Returning false cancels
                    // this draw pass, so the next frame draws the updated progress.
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            // If nothing is selected, any footer left from an earlier bind of this recycled view
            // is removed.
            if (listView != null && footerView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }

        // The header is inflated only on the first bind and its title view kept. Later binds reuse
        // headerTitle, and an ev_info of null shows empty text.
        if (listView.getHeaderViewsCount() == 0) {
            View headView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.vote_header, null, false);
            headerTitle = (TextView) headView.findViewById(R.id.vote_title);
            headerTitle.setBackgroundDrawable(null);
            if (headerTitle != null) {
                headerTitle.setText(vote.getEv_info() == null ? "" : vote.getEv_info().getDetail());

            }
            listView.addHeaderView(headView);
        } else {
            if (headerTitle != null) {
                headerTitle.setBackgroundDrawable(null);
                headerTitle.setText(vote.getEv_info() == null ? "" : vote.getEv_info().getDetail());
            }
        }

        if (homeController != null) {
            // The footer mode follows the controller's role mode and stays as before when no
            // controller was given.
            footerView.setMode(homeController.getRoleMode());
        }

        // The adapter is set last, after the header and footer checks; older ListView versions
        // accept headers only before setAdapter.
        listView.setAdapter(adapter);
    }
}

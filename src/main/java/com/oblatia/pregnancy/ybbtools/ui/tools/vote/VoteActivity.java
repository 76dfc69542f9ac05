/*
 * Loads one vote, shows it as a list with the question in a header and an optional link in a
 * footer, and sends the user's choice back. onCreate hides the list behind a loading view and asks
 * the controller for the vote. The answer arrives in onEventMainThread, which either fills the
 * list or shows a no-data or no-network state. Choosing an option writes its id into that same
 * vote object and submits it.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.controller.VoteController;
import com.oblatia.pregnancy.ybbtools.event.VoteWrapper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The votes screen (the navigator's startVote, a vote link to tool 12): the question the server asks the
 * user's mode, its options (VoteAdapter: a check box each until one is chosen, then each option's share)
 * and the link under them (VoteFooterView). Choosing an option sends the vote.
 */
public class VoteActivity extends PregnancyToolBaseActivity implements VoteAdapter.IVote {

    @Inject
    VoteController controller;

    LoadingView loadingView;
    ListView listView;
    private TextView titleView;
    VoteAdapter adapter;
    /**
     * Set from each answer so onOptionSelected can write the chosen id into it; the adapter that
     * calls back is created only after this holds a complete vote.
     */
    private VoteDO vote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_vote);
        titleBarCommon.setTitleRes(R.string.ybb_vote_title);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.vote_list);
        View header = getLayoutInflater().inflate(R.layout.ybb_vote_header, listView, false);
        titleView = (TextView) header.findViewById(R.id.vote_title);
        // Passing false for isSelectable keeps the question row from being clicked or highlighted
        // like an option.
        listView.addHeaderView(header, null, false);
        listView.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.requestVote();
    }

    public void onEventMainThread(VoteWrapper wrapper) {
        vote = wrapper.vote;
        if (vote == null || vote.getEv_info() == null || vote.getEv_options() == null || vote.getEv_options().isEmpty()) {
            // An empty or partial answer is shown as no data when a network is available, and as
            // no network otherwise.
            loadingView.setStatus(NetworkUtils.isNetworkAvailable(this) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
            return;
        }
        titleView.setText(vote.getEv_info().getDetail());
        adapter = new VoteAdapter(this, vote.getEv_options(), this);
        if (vote.getEv_link() != null) {
            VoteFooterView footer = new VoteFooterView(this);
            footer.bind(vote.getEv_link(), null, false);
            // The footer goes in before setAdapter, because ListView before Android 4.4 shows a
            // footer only if it was added before the adapter.
            listView.addFooterView(footer);
        }
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        if (adapter.hasSelected()) {
            // The user has voted: each option's share, once the rows are laid out.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshProgress();
                }
            });
        }
    }

    @Override
    public void onOptionSelected(List<VoteOptionsDO> options, VoteOptionsDO option) {
        // The choice travels inside the vote's info object, and the controller submits the whole
        // vote.
        vote.getEv_info().setEvo_id(option.getEvo_id());
        controller.submitVote(vote);
    }

    @Override
    public void onMaxProgressAnimated() {
    }

    @Override
    public void onProgressRefreshed() {
    }
}

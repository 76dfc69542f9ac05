/*
 * Builds the "me" tab from two sources: the shared UserSessionStore live data drives the header,
 * and a MineViewModel supplies the tool grid. initView wires the clicks and attaches both
 * observers. Then it seeds the session value from prefs when someone is signed in, and starts the
 * loads. The header falls back to the login prompt whenever the info is null or the user is signed
 * out.
 */
package com.oblatia.seeyoubaby.account.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.account.prefs.UserAccountPrefs;
import com.oblatia.seeyoubaby.account.services.AccountServiceLocator;
import com.oblatia.seeyoubaby.account.ui.viewmodel.MineViewModel;
import com.oblatia.seeyoubaby.account.ui.viewmodel.UserSessionStore;
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo;
import com.oblatia.seeyoubaby.common.tool.ToolMenu;
import com.oblatia.seeyoubaby.common.ui.BabyBaseFragment;

import java.util.List;

/**
 * The home screen's "me" tab: the user's name, love and coin counts (a tap on them opens the login
 * when nobody is signed in), the tool grid the server lists, and the feedback entry.
 */
public class MineFragment extends BabyBaseFragment {

    /**
     * Scoped to this fragment by ViewModelProviders.of(this). The tool adapter's click handler
     * uses it too, so it must be set before any tap reaches the grid.
     */
    private MineViewModel viewModel;
    private TextView nickname;
    private TextView counts;
    private ToolAdapter toolAdapter;

    @Override
    protected int getLayout() {
        return R.layout.bbj_fragment_mine;
    }

    @Override
    protected void initView(View view) {
        nickname = (TextView) view.findViewById(R.id.mine_nickname);
        counts = (TextView) view.findViewById(R.id.mine_counts);
        // A header tap opens the login only when nobody is signed in; once signed in, the tap does
        // nothing.
        view.findViewById(R.id.mine_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionStore.userInfoLiveData.isLoggedIn()) {
                    AccountServiceLocator.openLogin();
                }
            }
        });
        view.findViewById(R.id.mine_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiInterpreter.getInstance().open("oblatia:///seeyoubaby/feedback");
            }
        });
        RecyclerView tools = (RecyclerView) view.findViewById(R.id.mine_tools);
        // The grid shows four tools per row.
        tools.setLayoutManager(new GridLayoutManager(getContext(), 4));
        toolAdapter = new ToolAdapter();
        tools.setAdapter(toolAdapter);

        viewModel = ViewModelProviders.of(this).get(MineViewModel.class);
        // The fragment is the owner, so values posted by other account screens redraw the header
        // while this fragment is active. This includes notifyChanged after a phone bind.
        UserSessionStore.userInfoLiveData.observe(this, new Observer<BabyUserInfo>() {
            @Override
            public void onChanged(@Nullable BabyUserInfo userInfo) {
                showUser(userInfo);
            }
        });
        // A null list is ignored, so the grid keeps the tools it last showed.
        viewModel.getUserInfo().observe(this, new Observer<List<ToolMenu>>() {
            @Override
            public void onChanged(@Nullable List<ToolMenu> toolMenus) {
                if (toolMenus != null) {
                    toolAdapter.setNewData(toolMenus);
                }
            }
        });
        // The observers are attached first, so the value seeded here reaches the header observer
        // once the fragment is active.
        if (UserSessionStore.userInfoLiveData.isLoggedIn()) {
            // When signed in but no screen has set the shared value yet, the cached info from
            // prefs fills the header until fresher data is posted.
            if (UserSessionStore.userInfoLiveData.getValue() == null) {
                UserSessionStore.userInfoLiveData.setValue(UserAccountPrefs.getInstance(getContext()).getUserInfo());
            }
            viewModel.loadLocationList();
        } else {
            // Signed out: the login prompt is shown directly, because no live-data value may ever
            // arrive to trigger the observer.
            showUser(null);
        }
        // Tools load whether or not anyone is signed in.
        viewModel.loadTools();
    }

    private void showUser(BabyUserInfo userInfo) {
        // Login is checked as well as null, so a value left in the shared live data after sign-out
        // still shows the login prompt.
        if (userInfo == null || !UserSessionStore.userInfoLiveData.isLoggedIn()) {
            nickname.setText(R.string.account_mine_login);
            counts.setText("");
            return;
        }
        nickname.setText(userInfo.getNickname());
        // For example, love 12 and coins 30 fill account_mine_counts in that order.
        counts.setText(getString(R.string.account_mine_counts, userInfo.getLoveCount(), userInfo.getCoinCount()));
    }

    /** One tool of the grid: a tap opens the tool's page and reports the visit. */
    private class ToolAdapter extends BaseQuickAdapter<ToolMenu, BaseViewHolder> {

        ToolAdapter() {
            // The adapter starts with no data; the grid fills when setNewData gets the list from
            // the view model.
            super(R.layout.bbj_item_mine_tool, null);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ToolMenu tool = getItem(position);
                    // A missing or disabled tool swallows the tap: no page opens and no visit is
                    // reported.
                    if (tool == null || !tool.isEnabled()) {
                        return;
                    }
                    UiInterpreter.getInstance().open(tool.getUrl());
                    // The page opens before the report. The report takes an int, so the long real
                    // user id is cast; an id up to Integer.MAX_VALUE passes unchanged.
                    viewModel.reportToolVisit((int) AccountServiceLocator.getAccountService()
                            .getRealUserId(getContext()), tool.getId());
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, ToolMenu item) {
            // Each cell shows only the tool's name.
            helper.setText(R.id.mine_tool_name, item.getName());
        }
    }
}

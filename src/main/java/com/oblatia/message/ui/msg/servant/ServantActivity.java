/*
 * Screen that lists the messages of one type, with the type and title passed in through the
 * intent. It uses a pull-to-refresh recycler list, a bottom menu and a loading view. onCreate
 * reads the extras, binds the views, builds the list and then wires the listeners. The data load
 * starts only after the bottom menu reports that it has finished loading. ServantController loads
 * on a background task and posts a ServantLoadEvent, which reaches onEventMainThread and fills the
 * adapter.
 */
package com.oblatia.message.ui.msg.servant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.common.ActionCallback;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.helper.BottomMenuHelper;
import com.oblatia.message.view.BottomMenuLayout;
import com.oblatia.period.base.activity.PeriodBaseActivity;

public class ServantActivity extends PeriodBaseActivity implements ServantView {
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BottomMenuLayout bottomMenu;
    private LoadingView loadingView;

    private ServantController controller;
    private ServantAdapter adapter;
    int type;
    String title;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
     */
    public static void enterActivity(Context context, int type,String title) {
        Intent i = new Intent();
        i.setClass(context, ServantActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(KEY_TYPE, type);
        i.putExtra(KEY_TITLE, title);
        context.startActivity(i);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_servant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the title must be read before bindViews puts it in the title bar, and
        // refreshLayout and bottomMenu must be bound before setupList uses them.
        readIntentExtras();
        bindViews();
        setupList();
        setupListeners();
    }

    private void readIntentExtras() {
        // type defaults to 0 when the extra is missing; title can be null.
        type = getIntent().getIntExtra(KEY_TYPE,0);
        title = getIntent().getStringExtra(KEY_TITLE);
    }

    private void bindViews() {
        titleBarCommon.setTitle(title);
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        refreshLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.servant_ptrV);
        // The recycler view comes from the pull-to-refresh container rather than from its own id.
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
        bottomMenu = (BottomMenuLayout) findViewById(R.id.servant_bml);
        loadingView = (LoadingView) findViewById(R.id.servant_loadV);
    }

    private void setupList() {
        adapter = new ServantAdapter();
        refreshLayout.setPullRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        controller = new ServantController();
        // The loading view gets its status before any data is requested.
        loadingView.setStatus(111101);
        // The messages load only in the completion callback, so the list waits for the bottom menu
        // for this type.
        BottomMenuHelper.loadBottomMenu(bottomMenu, type, new ActionCallback() {
            @Override
            public void onComplete() {
                loadDatas();
            }
        });
    }

    private void setupListeners() {
        // The title bar's right button opens the detail screen through ServantClickListener, which
        // reads this activity's type and title.
        titleBarCommon.setRightButtonListener(new ServantClickListener(this));
        bottomMenu.setOnItemClickListener(new BottomMenuLayout.OnItemClickListener2() {
            @Override
            public void onItemClick(String title, String uri) {
                // A bottom menu item opens its uri through UiInterpreter; the item title is not
                // used.
                UiInterpreter.getInstance().open(uri);
            }
        });
    }

    @Override
    public void loadDatas() {
        controller.loadServantDatas(type);
    }

    /**
     * EventBus's onEventMainThread naming delivers each posted ServantLoadEvent here on the main
     * thread.
     */
    public void onEventMainThread(ServantLoadEvent e) {
        onLoadResult(e);
    }

    @Override
    public void onLoadResult(ServantLoadEvent e) {
        // A non-empty list replaces the adapter data and scrolls to the final adapter position; a
        // null or empty list sets the loading view's empty status instead.
        if (e.list != null && !e.list.isEmpty()) {
            loadingView.setStatus(0);
            adapter.setData(e.list);
            recyclerView.scrollToPosition(adapter.getItemCount()-1);
        } else {
            loadingView.setStatus(20200001);
        }
    }
}

/*
 * Shows the community message list with per-row swipe actions, a multi-select edit mode and bulk
 * delete, mark-read and unsubscribe actions. loadData asks MessageController to load, and the list
 * is filled in onEventMainThread(MessageAdapterListState); the other event handlers trigger quiet
 * reloads. enterEditMode and closeEdit keep isEditing, the adapter's edit flag, the title bar, the
 * bottom bar and swipe enablement in step, and only closeEdit clears isEditing. Bottom-bar clicks
 * pass through AspectJFixAspect's around advice and are handled in the static handleClick.
 */
package com.oblatia.message.ui.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ResultCallback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.CloseEditEvent;
import com.oblatia.message.bean.CountHolder;
import com.oblatia.message.bean.MessageAdapterListState;
import com.oblatia.message.bean.MessageHolder;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.CommunityFunctionStub;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenu;
import com.oblatia.message.swipemenulistview.SwipeMenuCreator;
import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuItem;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区消息列表页面
 */
public class MsgCommunityActivity extends PeriodBaseActivity implements View.OnClickListener {
    private SwipeMenuListView listView;
    private LoadingView loadingView;
    private LinearLayout bottomLayout;
    /**
     * Package-private so MsgCommunityActivity$3 and $5 can reach the adapter directly.
     */
    MsgCommunityAdapter adapter;
    private TextView unBroadcastView;
    private TextView deleteView;
    private ImageView checkView;
    /**
     * Read by MsgCommunityActivity$5 and onBackPressed to choose between leaving and entering edit
     * mode. It is set true only in enterEditMode and false only in closeEdit.
     */
    boolean isEditing = false;
    private static final String KEY_TITLE_NAME = "titleName";

    public static void enterActivity(Context ctx, String titleName) {
        ctx.startActivity(getIntent(ctx, titleName));
    }

    public static Intent getIntent(Context ctx, String titleName) {
        Intent intent = new Intent(ctx, MsgCommunityActivity.class);
        intent.putExtra(KEY_TITLE_NAME, titleName);
        // FLAG_ACTIVITY_NEW_TASK lets enterActivity start the page from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_msg_community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupList();
        bindListeners();
    }

    @Override
    protected void onResume() {
        // The controller's editing flag is set true whenever the page is resumed and cleared in
        // onPause and onDestroy, so it follows the page's visibility, not this page's isEditing.
        MsgCommunityController.getInstance().setEditing(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MsgCommunityController.getInstance().setEditing(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MsgCommunityController.getInstance().setEditing(false);
        super.onDestroy();
    }

    /**
     * 返回键退出编辑模式
     */
    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a press made while not editing closes the page.
        if (isEditing) {
            closeEdit();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        titleBarCommon.setTitle(getIntent().getStringExtra(KEY_TITLE_NAME));
        titleBarCommon.setRightText(R.string.edit);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (SwipeMenuListView) findViewById(R.id.msg_community_listv);
        bottomLayout = (LinearLayout) findViewById(R.id.msg_community_bottomV);
        // The bottom action bar stays hidden until enterEditMode shows it.
        bottomLayout.setVisibility(View.GONE);
        checkView = (ImageView) findViewById(R.id.ivCheck);
        unBroadcastView = (TextView) findViewById(R.id.tvUnBroadcast);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        initSwipeMenu();
    }

    /**
     * Item order sets the index the menu-click listener sees: the unsubscribe item is added first
     * (index 0) and the delete item second (index 1). Widths are dp values, 108 and 76, converted
     * to pixels with dip2px.
     */
    private void initSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "unsubscribe" item
                SwipeMenuItem unsubscribeItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                unsubscribeItem.setBackground(new ColorDrawable(SkinManager.getInstance().getColor(R.color.black_j)));
                // set item width
                unsubscribeItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 108f));
                unsubscribeItem.setTitle("退订广播");
                unsubscribeItem.setTitleSize(16);
                unsubscribeItem.setWeight(1);
                unsubscribeItem.setTitleColor(getResources().getColor(R.color.white_a));
                // add to menu
                menu.addMenuItem(unsubscribeItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(SkinManager.getInstance().getColor(R.color.red_d)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 76f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setWeight(1);
                deleteItem.setTitleColor(getResources().getColor(R.color.white_a));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    private void setupList() {
        adapter = new MsgCommunityAdapter(this);
        listView.setAdapter(adapter);
        // The first load shows the loading status; reloads triggered by events pass false.
        loadData(true);
    }

    /**
     * showLoading is also forwarded to the controller. When it is false the loading view is left
     * as it is.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            loadingView.setStatus(111101);
        }
        MessageController.getInstance().loadCommunityMessages(showLoading);
    }

    private void bindListeners() {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(View view, final int position, SwipeMenu menu, int index) {
                // Both actions skip a null model, and any index other than 0 or 1 is ignored.
                final MessageAdapterModel model = adapter.getModel(position);
                switch (index) {
                    case 0:
                        if (model != null) {
                            // Here the list holds only the tapped model's publisher id.
                            List<Integer> models = new ArrayList<>();
                            models.add(model.getPublisherId());
                            unsubscribe(models);
                        }
                        break;
                    case 1:
                        if (model != null)
                            MsgCommunityController.getInstance().deleteModel(model, true, new ResultCallback() {
                                @Override
                                public void onResult(Object object) {
                                    // The callback result is cast to Boolean. On success the row
                                    // is removed locally at the position captured when the menu
                                    // was tapped, with no reload, and the empty state is then
                                    // rechecked.
                                    if ((Boolean) object) {
                                        ToastUtils.showToast(MsgCommunityActivity.this, "删除成功");
                                        adapter.removeModel(position);
                                        updateEmptyView();
                                    } else {
                                        ToastUtils.showToast(MsgCommunityActivity.this, "删除失败");
                                    }
                                }
                            });
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new MsgCommunityActivity$3(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.showDeleteDialog(MsgCommunityActivity.this, position);
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                return true;
            }
        });

        titleBarCommon.getRightLayout().setOnClickListener(new MsgCommunityActivity$5(this));

        adapter.setOnSelectListener(new MsgCommunityAdapter.OnSelectListener() {
            @Override
            public void onSelectChanged(boolean isAllSelect) {
                // The isAllSelect argument is ignored and the adapter is asked again. All selected
                // gives a filled check on a red circle; otherwise a hollow circle with the
                // background cleared.
                if (adapter.isAllSelected()) {
                    SkinManager.getInstance().setImageRes(checkView, R.drawable.apk_ic_all_vote_on);
                    SkinManager.getInstance().setBackgroundRes(checkView, R.drawable.apk_press_red_circular);
                } else {
                    SkinManager.getInstance().setImageRes(checkView, R.drawable.apk_white_hollow_circular);
                    checkView.setBackgroundResource(0);
                }
                updateButtonColors();
            }
        });

        // All three bottom-bar views share this activity's onClick, which dispatches by view id in
        // handleClick.
        checkView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        unBroadcastView.setOnClickListener(this);
    }

    /**
     * Every state replaces the adapter data. A non-empty list hides the loading view and makes the
     * right title text fully opaque. An empty list with no more pages also posts a MessageHolder
     * holding null, and every empty list then goes through updateEmptyView.
     */
    public void onEventMainThread(MessageAdapterListState state) {
        adapter.setData(state.items);
        if (state.items.size() > 0) {
            loadingView.setStatus(0);
            titleBarCommon.getRightTextView().setAlpha(1);
        } else {
            if (!state.hasMore) {
                EventBus.getDefault().post(new MessageHolder(null));
            }
            updateEmptyView();
        }
    }

    /**
     * Leaves edit mode and reloads without the loading status.
     */
    public void onEventMainThread(CloseEditEvent event) {
        closeEdit();
        loadData(false);
    }

    public void onEventMainThread(PendingMessage pendingMessage) {
        loadData(false);
    }

    /**
     * Forwards a count change as a PendingMessage event with null, then reloads without the
     * loading status.
     */
    public void onEventMainThread(CountHolder countHolder) {
        EventBus.getDefault().post(new PendingMessage(null));
        loadData(false);
    }

    /**
     * 进入编辑模式
     */
    final void enterEditMode() {
        isEditing = true;
        // Only rows now on screen animate. The range runs from the first to the last visible
        // position, for example 3 to 9 when rows 3 to 9 are shown.
        adapter.setAnimateOnBind(true);
        adapter.setEditMode(true);
        adapter.setAnimRangeEnd(listView.getLastVisiblePosition());
        adapter.setAnimRangeStart(listView.getFirstVisiblePosition());

        // The left button is hidden and the right text becomes the cancel string; closeEdit
        // restores both.
        titleBarCommon.getLeftButton().setVisibility(View.GONE);
        titleBarCommon.getRightTextView().setText(getResources().getString(R.string.cancel));

        bottomLayout.setVisibility(View.VISIBLE);
        // The select-all check always starts hollow, whatever was selected earlier.
        SkinManager.getInstance().setBackgroundRes(checkView, R.drawable.apk_white_hollow_circular);

        // isEditing is already true here, so swipe menus are turned off while rows are being
        // selected.
        listView.setSwipeEnabled(!isEditing);
        // Greys the bottom buttons unless some model is still marked selected.
        updateButtonColors();
    }

    /**
     * 关闭编辑模式
     */
    public void closeEdit() {
        // Undoes enterEditMode step by step. isEditing is cleared before
        // setSwipeEnabled(!isEditing), so swiping comes back on.
        adapter.setAnimateOnBind(true);
        adapter.setEditMode(false);
        adapter.setAnimRangeEnd(listView.getLastVisiblePosition());
        adapter.setAnimRangeStart(listView.getFirstVisiblePosition());

        titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
        titleBarCommon.setRightText(R.string.edit);

        bottomLayout.setVisibility(View.GONE);
        isEditing = false;

        listView.setSwipeEnabled(!isEditing);
        // Clears every model's selection so the next edit session starts with nothing selected.
        MessageController.getInstance().selectAll(adapter.getModels(), false);
    }

    /**
     * The closure holds this activity, the view and a join point for clickJoinPoint, in the same
     * order as handleClick's parameters. Any Throwable from the advice is rethrown unchecked.
     */
    @Override
    public void onClick(View v) {
        try {
            MsgCommunityActivityClosure closure = new MsgCommunityActivityClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)});
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static body of onClick that takes the activity explicitly. Views with any other id are
     * ignored.
     */
    static final void handleClick(MsgCommunityActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.ivCheck) {
            // The check view is passed so the adapter can update its icon, and the button colors
            // are refreshed right after the toggle.
            activity.adapter.toggleSelectAll(activity.checkView);
            activity.updateButtonColors();
        } else if (id == R.id.tvDelete) {
            activity.confirmDelete();
        } else if (id == R.id.tvUnBroadcast) {
            activity.markAsRead();
        }
    }


    /**
     * Selection is read through MessageController from the adapter's models. Any selection makes
     * the unsubscribe text black and the delete text red; no selection greys both.
     */
    private void updateButtonColors() {
        if (MessageController.getInstance().hasSelected(adapter.getModels())) {
            SkinManager.getInstance().setTextColorRes(unBroadcastView, R.color.black_a);
            SkinManager.getInstance().setTextColorRes(deleteView, R.color.red_b);
        } else {
            SkinManager.getInstance().setTextColorRes(unBroadcastView, R.color.black_d);
            SkinManager.getInstance().setTextColorRes(deleteView, R.color.black_d);
        }
    }

    /**
     * Does nothing when nothing is selected. The selected list is captured before the dialog, so
     * OK deletes what was selected when delete was tapped.
     */
    private void confirmDelete() {
        final List<MessageAdapterModel> models = adapter.getSelectedModels();
        if (models.size() == 0) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", MessageController.getInstance().getDeleteTip(models));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                final ProgressDialog progressDialog = ProgressDialogFactory.create(MsgCommunityActivity.this);
                progressDialog.show();
                // Whatever the result, the callback leaves edit mode, reloads quietly and
                // dismisses the progress dialog. The result value is not checked.
                MsgCommunityController.getInstance().deleteModels(models, true, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        closeEdit();
                        loadData(false);
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }


    /**
     * Does nothing when nothing is selected. markAllRead runs in an IO task. A true result leaves
     * edit mode, posts a PendingMessage so pending-message handlers reload, and shows a toast. Any
     * other result leaves the page in edit mode with no message.
     */
    private void markAsRead() {
        final List<MessageAdapterModel> models = adapter.getSelectedModels();
        if (models.isEmpty()) {
            return;
        }
        TaskRunner.addIoMessageTask(getApplicationContext(), "", new TaskRunner.TaskCallback() {
            @Override
            public void onFinish(Object result) {
                if ((Boolean) result) {
                    closeEdit();
                    EventBus.getDefault().post(new PendingMessage(null));
                    ToastUtils.showToast(getApplicationContext(), "标为已读成功~");
                }
            }

            @Override
            public Object onExcute() {
                return MessageController.getInstance().markAllRead(models);
            }
        });

    }

    /**
     * The publisher ids are sent through the CommunityFunctionStub only when OK is pressed.
     * Nothing here reloads the list afterwards.
     */
    private void unsubscribe(final List<Integer> publisherIds) {
        ConfirmDialog dialog = new ConfirmDialog(this, "退订后将不再接收该圈子广播");
        dialog.setButtonOkText("确认退订");
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                ProtocolInterpreter.getDefault().create(CommunityFunctionStub.class).closeBlockBroadcastSwitch(MsgCommunityActivity.this, publisherIds);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /**
     * Acts only when the adapter is empty: it dims the right title text to half opacity and shows
     * the empty-list message. A non-empty adapter leaves everything unchanged.
     */
    private void updateEmptyView() {
        if (adapter.getCount() == 0) {
            titleBarCommon.getRightTextView().setAlpha(0.5f);
            loadingView.setContent(20200001, "暂时没有消息，可以去她她圈订阅哦");
        }
    }

    /**
     * Rethrows any Throwable without wrapping. The RuntimeException return type lets onClick write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Runs once from the static initializer, building the join-point static part that every
     * onClick call reuses.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("MsgCommunityActivity.java", MsgCommunityActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityActivity", "android.view.View", "v", "", "void"), 334);
    }

}

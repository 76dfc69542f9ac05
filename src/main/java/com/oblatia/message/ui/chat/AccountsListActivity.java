/*
 * Shows the user's account chat sessions in a list, supports an edit mode for selecting rows, and
 * offers select-all, delete and mark-as-read on the selection. Loading is started through
 * MessageController, and rows arrive later in the onEventMainThread(MessageAdapterList) handler,
 * which replaces the adapter's models. Selection state lives on the models themselves, and the
 * flags editMode and animating decide how toggleEditMode, the bottom bar and the row animations
 * behave. The ChatOperation and PendingMessage handlers reload the list without showing the
 * loading state.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.ChatOperation;
import com.oblatia.message.bean.MessageAdapterList;
import com.oblatia.message.ui.msg.MessageAdapter;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.Selectable;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Screen state is shared between the click handlers and the event handlers below: the adapter's
 * model list, editMode, and animating, which guards edit-mode toggles while rows slide.
 */
public class AccountsListActivity extends PeriodBaseActivity {

    private ListView listView;
    private LinearLayout bottomActionBar;
    LoadingView loadingView;
    private MessageController messageManager;
    private MessageAdapter adapter;

    private ImageView selectAllIcon;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView clearUnreadButton;
    private TextView editButton;
    /**
     * True while rows are selectable and the bottom action bar is visible; onBackPressed,
     * onItemClick and updateBottomBar all branch on it.
     */
    protected boolean editMode;
    /**
     * Set by animateItems and cleared by a callback posted 600 ms later; while it is true,
     * toggleEditMode always turns edit mode off instead of flipping it.
     */
    private boolean animating;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a Context that is not an Activity, such as
     * the application context.
     */
    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, AccountsListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_accountslist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The active flag is set only while the screen is in the foreground and is cleared again
        // in onPause and onDestroy; pending message notifications are dismissed each time the
        // screen resumes.
        ChatController.getInstance().setActive(true);
        NotifycationController.getInstance().clearMessageNotifycation();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatController.getInstance().setActive(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back only leaves edit mode and keeps the screen open.
        if (editMode) {
            toggleEditMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatController.getInstance().setActive(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData uses listView and loadingView from initViews, and
        // bindListeners needs the adapter that initData creates.
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        titleBarCommon.setTitle("");
        titleBarCommon.setRightTextViewString("");
        editButton = titleBarCommon.getRightTextView();
        // The edit button starts disabled and dimmed; updateTitleState enables it once the adapter
        // holds at least one model.
        editButton.setClickable(false);
        editButton.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
        listView = (ListView) findViewById(R.id.lv_pull_to_refresh);
        bottomActionBar = (LinearLayout) findViewById(R.id.ll_bottom_action_bar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        selectAllIcon = (ImageView) findViewById(R.id.ivCheck);
        selectAllButton = (TextView) findViewById(R.id.tv_select_all);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        deleteButton.setText(getString(R.string.delete));
        clearUnreadButton = (TextView) findViewById(R.id.tvClearUnread);

    }


    void initData() {
        messageManager = MessageController.getInstance();
        messageManager = MessageController.getInstance();
        // The adapter starts empty and is filled only by onEventMainThread(MessageAdapterList).
        adapter = new MessageAdapter(this, new ArrayList<MessageAdapterModel>());
        listView.setAdapter(adapter);
        requestData(true);
    }

    /**
     * Nothing is returned here. With clearData true the loading view is switched to status 111101
     * first; with false the reload runs without changing the visible list state.
     */
    private void requestData(boolean clearData) {
        if (clearData) {
            loadingView.setStatus(111101);
        }

        messageManager.loadAccountsChat();
    }

    /**
     * Status 0 is used when rows exist and 20200001 when the list is empty. updateBottomBar then
     * runs updateTitleState, so an empty result disables the edit button.
     */
    public void onEventMainThread(MessageAdapterList event) {
        if (event.items.size() > 0) {
            loadingView.setStatus(0);
        } else {
            loadingView.setStatus(20200001);
        }
        this.adapter.replaceModels(event.items);
        updateBottomBar();
    }

    private void bindListeners() {
        titleBarCommon.setRightTextViewListener(new AccountsListActivity$1(this));
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the loading view retries the load and shows the loading status again.
                requestData(true);
            }
        });
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelectAll();
            }
        });
        selectAllButton.setOnClickListener(new AccountsListActivity$4(this));
        deleteButton.setOnClickListener(new AccountsListActivity$5(this));

        clearUnreadButton.setOnClickListener(new AccountsListActivity$6(this));
        // Every item action goes to onItemClick, whatever its action code; the code itself is
        // ignored.
        adapter.setItemActionListener(new MessageAdapter.ItemActionListener() {
            @Override
            public void onItemAction(MessageAdapterModel model, int action) {
                AccountsListActivity.this.onItemClick(model);
            }
        });
    }

    /**
     * Flips between all and none. For example, with 3 rows and 2 selected, isAllSelected is false,
     * so all 3 become selected. With all 3 selected, all are cleared.
     */
    final void toggleSelectAll() {
        boolean selectAll = !isAllSelected();
        setAllSelected(selectAll);
        updateCheckIcon();
        adapter.notifyDataSetChanged();
    }

    /**
     * The selected look sets both an image and a red circular background through SkinManager. The
     * unselected look must clear the background with resource 0, or the red circle would remain.
     */
    private void updateCheckIcon() {
        if (isAllSelected()) {
            SkinManager.getInstance().setSkinImageResource(selectAllIcon, R.drawable.apk_ic_all_vote_on);
            SkinManager.getInstance().setSkinBackground(selectAllIcon, R.drawable.apk_press_red_circular);
        } else {
            SkinManager.getInstance().setSkinImageResource(selectAllIcon, R.drawable.apk_white_hollow_circular);
            selectAllIcon.setBackgroundResource(0);
        }
    }

    /**
     * Selection is cleared on every toggle, so entering or leaving edit mode never carries old
     * selections over.
     */
    final void toggleEditMode() {
        List<MessageAdapterModel> models = this.adapter.getModels();

        // With no items or while items are still animating, always leave edit mode
        if (models == null || models.size() <= 0 || animating) {
            setAllSelected(false);
            updateCheckIcon();
            editMode = false;
            adapter.setEditMode(editMode);
            updateBottomBar();
            animateItems(editMode);
            return;
        }
        setAllSelected(false);
        updateCheckIcon();
        editMode = !editMode;
        adapter.setEditMode(editMode);
        updateBottomBar();
        animateItems(editMode);
    }

    /**
     * Edit mode shows the bottom action bar and hides the title bar's left button; leaving edit
     * mode reverses both.
     */
    private void updateBottomBar() {
        if (editMode) {
            editButton.setText("");
            bottomActionBar.setVisibility(View.VISIBLE);
            titleBarCommon.getLeftButton().setVisibility(View.GONE);
        } else {
            editButton.setText("");
            bottomActionBar.setVisibility(View.GONE);
            titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
        }

        updateTitleState();
    }

    /**
     * Clickability and colour follow the list: any model enables the edit button, and a null or
     * empty list disables and dims it.
     */
    private void updateTitleState() {
        List<MessageAdapterModel> models = adapter.getModels();
        if (models == null || models.size() == 0) {
            editButton.setClickable(false);
            editButton.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
        } else {
            editButton.setClickable(true);
            editButton.setTextColor(getResources().getColor(R.color.white_a));
        }
    }

    /**
     * Every model must implement Selectable, because isSelectable throws for any model that does
     * not.
     */
    protected void setAllSelected(boolean isSelected) {
        List<MessageAdapterModel> models = adapter.getModels();
        if (models != null) {
            for (MessageAdapterModel m : models) {
                if (isSelectable(m)) {
                    Selectable selectable = (Selectable) m;
                    selectable.setSelect(isSelected);
                }
            }
        }
    }

    /**
     * Returns true or throws a RuntimeException; it never returns false.
     */
    private boolean isSelectable(Object model) {
        if (model instanceof Selectable) {
            return true;
        }
        throw new RuntimeException("model should implements Selectable");
    }

    /**
     * A null list gives false, but an empty list gives true because the loop never runs. Otherwise
     * the first unselected model ends the scan with false.
     */
    private boolean isAllSelected() {
        List<MessageAdapterModel> models = adapter.getModels();
        if (models != null) {
            for (MessageAdapterModel m : models) {
                if (isSelectable(m)) {
                    if (!((Selectable) m).isSelect()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Any exception thrown while handling the click is caught and printed, so a failed open leaves
     * the list as it was.
     */
    private void onItemClick(MessageAdapterModel model) {
        try {
            if (editMode) {
                boolean selected = model.isSelect();
                model.setSelect(!selected);
                adapter.notifyDataSetChanged();
                updateCheckIcon();
            } else {
                EventTracker.trackEvent(this, "");
                MessageController.getInstance().markSessionRead(model.getSessionId());
                // The unread count is zeroed locally so the row shows as read at once, without
                // waiting for a reload.
                model.getMessageDO().setUpdates(0);
                adapter.notifyDataSetChanged();
                LogUtil.log(TAG, model.getSessionId() + "");
                AccountsChatActivity.enterActivity(this, model.getFriendId(), model.getChatTitle(), model.getPeerModel().getChatModel().isfake, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A pending message event without a message means the list should be reloaded
    public void onEventMainThread(PendingMessage pendingMessage) {
        if (pendingMessage.getMessage() == null) {
            requestData(false);
        }
    }


    /**
     * Runs inside post so the list's children exist when it loops. Child index 0 is the first
     * visible row. For example, first=5 and last=9 gives i from 0 to 4. Rows slide over 650 ms,
     * while animating is cleared after 600 ms.
     */
    private void animateItems(boolean forward) {
        animating = true;

        listView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                    View view = listView.getChildAt(i);

                    if (view instanceof LeftScrollerView) {
                        if (forward) {
                            ((LeftScrollerView) view).showLeft(650);
                        } else {
                            ((LeftScrollerView) view).hideLeft(650);
                        }
                    }
                }
            }
        });


        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        }, 600);
    }

    /**
     * Collects the selected rows and sums their unread counts. For example, selected rows with 3
     * and 0 unread give 3, so the action goes ahead; rows whose counts are all 0 only show a
     * toast. With no selection, a different toast is shown and nothing happens.
     */
    final void markAsRead() {
        final List<MessageAdapterModel> selected = new ArrayList<MessageAdapterModel>();
        int unread = 0;
        for (MessageAdapterModel model : adapter.getModels()) {
            if (model.isSelect()) {
                selected.add(model);
                unread += model.getMessageDO().getUpdates();
            }
        }

        if (selected.size() == 0) {
            ToastUtils.showToast(getApplicationContext(), "\u8bf7\u9009\u62e9\u8981\u6807\u4e3a\u5df2\u8bfb\u7684\u6d88\u606f");
            return;
        }

        if (unread == 0) {
            ToastUtils.showToast(getApplicationContext(), "\u8bf7\u9009\u62e9\u672a\u8bfb\u7684\u6d88\u606f");
            return;
        }

        // Each session is marked read locally inside onExcute; the rows are only updated in
        // onFinish.
        TaskRunner.execute(getApplicationContext(), "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                for (MessageAdapterModel m : selected) {
                    MessageController.getInstance().markSessionReadLocal(m.getSessionId());
                }
                return true;
            }

            @Override
            public void onFinish(Object o) {
                // onExcute always returns true, so this branch is always taken.
                boolean ok = (Boolean) o;
                if (ok) {
                    for (MessageAdapterModel model : selected) {
                        model.getMessageDO().setUpdates(0);
                    }
                    adapter.notifyDataSetChanged();
                    // Posting a PendingMessage with no message makes this screen's own handler
                    // reload the list silently.
                    EventBus.getDefault().post(new PendingMessage(null));
                    toggleEditMode();
                    ToastUtils.showToast(getApplicationContext(), "\u6807\u4e3a\u5df2\u8bfb\u6210\u529f~");
                }
            }
        });
    }

    /**
     * Session ids are collected for the delete call, and the matching models are kept in a
     * parallel list so the same rows can be removed from the adapter afterwards.
     */
    final void deleteSelected() {
        final List<String> selected = new ArrayList<String>();
        final List<MessageAdapterModel> selected_model = new ArrayList<>();
        final List<MessageAdapterModel> models = this.adapter.getModels();
        for (MessageAdapterModel m : models) {
            if (m.isSelect()) {
                selected.add(m.getSessionId());
                selected_model.add(m);
            }
        }

        if (selected.size() == 0) {
            ToastUtils.showToast(getApplicationContext(), "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u6d88\u606f");
            return;
        }

        // The delete tip is built from the whole model list, not only from the selected rows.
        ConfirmDialog dialog = new ConfirmDialog(this, "", MessageController.getInstance().getDeleteTip(models));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                MessageController.getInstance().deleteSessions(selected, new ResultCallback() {
                    @Override
                    public void onResult(Object returnValue) {
                        boolean ok = (Boolean) returnValue;
                        if (ok) {
                            ToastUtils.showToast(getApplicationContext(), "");
                            // Removal happens only after the delete reports success; on failure
                            // the list and edit mode stay unchanged.
                            adapter.getModels().removeAll(selected_model);
                            adapter.notifyDataSetChanged();
                            toggleEditMode();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "");
                        }
                    }
                });
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonOkText("");
        dialog.setButtonCancleText("");
        dialog.show();

    }

    /**
     * Any chat operation event triggers a silent reload, without showing the loading status.
     */
    public void onEventMainThread(ChatOperation event) {
        requestData(false);
    }

}

/*
 * Shows the list of follow notifications: it asks DynamicFollowController to load messages,
 * receives them through onEventMainThread, which refills dataList, and renders them with a
 * DynamicFollowAdapter built over that same list. An edit mode, switched from the title bar or the
 * back key, lets the user select rows and delete them in a TaskRunner task after a confirm dialog.
 * Single rows can also be deleted through the adapter's delete action. Tapping a row outside edit
 * mode opens the fan's homepage and registers one follow callback that writes the new follow state
 * back into that row. On destroy it unregisters its callbacks and posts a follow notice built from
 * the first row.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.listener.ItemActionListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.FollowNoticeEvent;
import com.oblatia.message.bean.MessageHolder;
import com.oblatia.message.bean.ValueHolder;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class DynamicFollowActivity extends PeriodBaseActivity implements View.OnClickListener, ResultCallback {

    private static final String TAG = "MyRelationActivity";

    /**
     * The adapter holds this same list instance, so every add, remove or clear here must be
     * followed by notifyDataSetChanged before the list shows the change.
     */
    private List<MessageAdapterModel> dataList = new ArrayList();
    private DynamicFollowAdapter adapter;
    private ListView listView;
    private LoadingView loadingView;

    private LinearLayout emptyContainer;
    private LinearLayout bottomLayout;
    private TextView deleteView;
    private ImageView checkView;
    /**
     * True while rows show selection marks; it decides what a row tap does, the title bar text and
     * whether the bottom delete bar is shown.
     */
    private boolean editMode;
    /**
     * Debounce flag: set by toggleEditMode and cleared 500 ms later by a posted Runnable, so
     * further toggles inside that window are ignored.
     */
    private boolean refreshing;
    /**
     * At most one follow callback is registered at a time; opening another homepage replaces it,
     * and onDestroy removes the last one.
     */
    private ResultCallback followCallback;
    /**
     * 标示本页面是否对数据有影响，如果有影响需要在关闭时发出通知
     */
    private boolean needsRefresh = false;

    @Override
    protected void onDestroy() {
        try {
            if (followCallback != null) {
                MessageController.getInstance().removeFollowCallback(followCallback);
            }
            setContentView(R.layout.view_null);

            // Runs while dataList still holds the rows shown at close, because the notice is built
            // from its first entry.
            sendFollowNotice();
            // 移除监听
            MessageController.getInstance().removeMsgCallback(this);
            // needsRefresh is set only by onResult, which MessageController calls through the msg
            // callback registered in loadData.
            if (needsRefresh) {
                EventBus.getDefault().post(new ValueHolder(PeriodConstants.NOTICE_TYPE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so the base teardown still runs when any cleanup step throws.
        super.onDestroy();
    }

    @Override
    public void onResult(Object result) {
        // 知道有影响后进行标记
        needsRefresh = true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_follow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true);
        initViews();
        loadData();
    }

    @TargetApi(11)
    private void initTitleBar(final boolean hasData) {
        try {
            if (!editMode) {
                titleBarCommon.setTitle(getResources().getString(R.string.title_new_relation));
                titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                titleBarCommon.setRightTextViewString(R.string.edit);
                if (hasData) {
                    titleBarCommon.getRightTextView().setAlpha(1.f);
                    SkinManager.getInstance().setTextColor(titleBarCommon.getRightTextView(), R.color.black_at);
                    titleBarCommon.setRightTextViewListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hasData) {
                                toggleEditMode();
                            }
                        }
                    });
                } else {
                    titleBarCommon.getRightTextView().setAlpha(.5f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.pulllistview);
        emptyContainer = (LinearLayout) findViewById(R.id.emptyContainer);
        emptyContainer.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.empty_des)).setText("没有新的好友，赶快去添加吧~");
        Button btn = (Button) findViewById(R.id.btnOperate);
        btn.setText(getResources().getString(R.string.add_friend_deep));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UiInterpreter.getInstance().open("oblatia:///addfriend");
            }
        });
        bottomLayout = (LinearLayout) findViewById(R.id.linearBottom);
        bottomLayout.setVisibility(View.GONE);
        checkView = (ImageView) findViewById(R.id.ivCheck);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        adapter = new DynamicFollowAdapter(this, listView, dataList);
        listView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        checkView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view retries the load, and each retry calls addMsgCallback
                // again through loadData.
                loadData();
            }
        });

        adapter.setOnItemActionListener(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    final MessageAdapterModel model = dataList.get(position);
                    // In edit mode a tap flips the row's selection and refreshes the select-all
                    // icon; otherwise it clears the row's update count and opens the fan's
                    // homepage.
                    if (editMode) {
                        model.setSelect(!model.isSelect() ? true : false);
                        adapter.notifyDataSetChanged();
                        updateCheckIcon();
                    } else {
                        if (model.getMessageDO().getUpdates() > 0) {
                            model.getMessageDO().setUpdates(0);
                            adapter.notifyDataSetChanged();
                        }

                        // Builds {"userId": <id>}, Base64-encodes its bytes in the platform
                        // default charset and appends the text as the params query; for example a
                        // 16-byte JSON string becomes 24 Base64 characters.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                        String paramsUtf8 = jsonObject.toString();
                        String params = new String(Base64Util.encode(paramsUtf8.getBytes()));
                        String uri = "oblatia:///personal/homepage?params=" + params;
                        UiInterpreter.getInstance().open(uri);
                        // 注册用户fan信息变更，方便更新变更后的关注状态
                        if (followCallback != null) {
                            MessageController.getInstance().removeFollowCallback(followCallback);
                        }
                        followCallback = new ResultCallback() {

                            @Override
                            public void onResult(Object result) {
                                // The result must be an Integer follow state; it is written into
                                // the row's fan data, the list is redrawn and
                                // MessageController.updateFollowState receives the same value.
                                int isFollow = (int) result;
                                // 告知模型已经改变了
                                model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(isFollow);
                                adapter.notifyDataSetChanged();
                                MessageController.getInstance().updateFollowState(model, isFollow);
                            }
                        };
                        MessageController.getInstance().addFollowCallback(followCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(int arg0) {
            }

            @Override
            public void onItemDelete(final int position) {
                try {
                    final MessageAdapterModel model = dataList.get(position);
                    // The callback result is read as a Boolean success flag; on failure only a
                    // toast is shown and the row stays.
                    MessageController.getInstance().deleteMessage(model, true, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            boolean deleteSuccess = (boolean) result;
                            if (deleteSuccess) {
                                // Removes by the position captured when the delete started, then
                                // switches to the empty view if no rows remain.
                                dataList.remove(position);
                                adapter.notifyDataSetChanged();
                                updateEmptyState();
                            } else {
                                ToastUtils.show(getApplicationContext(), "删除失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateCheckIcon() {
        // When every row is selected the icon becomes a filled check on a red circular background;
        // otherwise it is a hollow circle, and resource id 0 clears the background.
        if (DynamicFollowController.getInstance().isAllSelected(dataList)) {
            SkinManager.getInstance().setDrawable(checkView, R.drawable.apk_ic_all_vote_on);
            SkinManager.getInstance().setDrawableBackground((View) checkView, R.drawable.apk_press_red_circular);
        } else {
            SkinManager.getInstance().setDrawable(checkView, R.drawable.apk_white_hollow_circular);
            checkView.setBackgroundResource(0);
        }
    }

    private void updateEmptyState() {
        // Both branches hide the loading view; an empty list shows the empty container in place of
        // the list.
        if (dataList.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadingView.hide();
        } else {
            emptyContainer.setVisibility(View.GONE);
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // Starts the load first, then registers this activity as a msg callback; its onResult only
        // marks needsRefresh.
        refreshData();
        MessageController.getInstance().addMsgCallback(this);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The loading view is shown only when nothing is listed yet, so a reload over existing
        // rows keeps them visible until the results arrive through onEventMainThread.
        if (dataList.size() == 0) {
            emptyContainer.setVisibility(View.GONE);
            loadingView.setStatus(this, 111101);
        }
        DynamicFollowController.getInstance().loadMessagesAndNotify(getApplicationContext());
    }

    /**
     * 消息列表变更或更新通知
     */
    public void onEventMainThread(MessageListEvent event) {
        try {
            // Replaces the whole list with the event's contents; a null or empty message list
            // leaves dataList empty, which leads to the empty view.
            dataList.clear();
            if (event.getMessageList() != null && event.getMessageList().size() != 0) {
                dataList.addAll(event.getMessageList());
                updateAdapter();
                // Scrolls to the last row; with 5 messages that is position 4.
                listView.setSelection(event.getMessageList().size() - 1);
            } else {
                updateAdapter();
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAdapter() {
        // Builds and attaches a new adapter only when none exists; initViews normally creates it
        // before any event arrives.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DynamicFollowAdapter(this, listView, dataList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 切换编辑模式
     */
    final void toggleEditMode() {
        // Does nothing when there are no rows or while the 500 ms debounce from the previous
        // toggle is still active.
        if (dataList.size() == 0 || refreshing) {
            return;
        }
        refreshing = true;
        adapter.setDelayCloseEnabled(true);
        // The adapter gets the new mode (!editMode) because editMode itself is flipped only after
        // the branch below, which still tests the old value.
        adapter.setSelectMode(!editMode);
        adapter.setMaxVisiblePosition(listView.getLastVisiblePosition());
        adapter.setMinVisiblePosition(listView.getFirstVisiblePosition());

        // Leaving edit mode restores the back button and the Edit label, hides the delete bar and
        // clears every selection; entering hides the back button, shows Cancel and the delete bar,
        // and resets the select-all icon.
        if (editMode) {
            titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
            titleBarCommon.getRightTextView().setText(getResources().getString(R.string.edit));
            bottomLayout.setVisibility(View.GONE);
            DynamicFollowController.getInstance().setAllSelected(dataList, false);
        } else {
            titleBarCommon.getLeftButton().setVisibility(View.GONE);
            titleBarCommon.getRightTextView().setText(getResources().getString(R.string.cancel));
            bottomLayout.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setDrawable(checkView, R.drawable.apk_white_hollow_circular);
            checkView.setBackgroundResource(0);
        }
        editMode = !editMode;
        // The Handler binds to the calling thread's Looper, which is the UI thread for clicks and
        // back presses, and clears the debounce flag after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, 500);
    }

    /**
     * 执行删除
     */
    private void deleteSelected() {
        if (dataList == null || dataList.size() == 0 || adapter == null) {
            return;
        }

        // The selected rows are copied into a separate list that the dialog listener captures, so
        // deleteItems removes exactly what was selected when the dialog opened.
        final List<MessageAdapterModel> selected = new ArrayList<MessageAdapterModel>();
        for (MessageAdapterModel model : dataList) {
            if (model.isSelect()) {
                selected.add(model);
            }
        }

        // With nothing selected, only a toast is shown and no dialog opens.
        if (selected.size() == 0) {
            ToastUtils.show(getApplicationContext(), "请选择要删除的内容");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", getResources().getString(R.string.is_delete_topic));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                deleteItems(selected);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }

    private void deleteItems(final List<MessageAdapterModel> items) {
        // deleteMessages runs in onExcute, and onFinish reads the outcome as a Boolean success
        // flag.
        TaskRunner.execute(getApplicationContext(), "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return DynamicFollowController.getInstance().deleteMessages(items);
            }

            @Override
            public void onFinish(Object result) {
                boolean deleteSuccess = (boolean) result;
                if (deleteSuccess) {
                    ToastUtils.show(getApplicationContext(), "删除成功");
                    // On success the rows are removed from the shared list, edit mode is left, the
                    // empty state and title bar are refreshed, and a MessageHolder with null
                    // content is posted on EventBus.
                    dataList.removeAll(items);
                    adapter.notifyDataSetChanged();
                    exitEditMode();
                    updateEmptyState();
                    // Must come after exitEditMode, because initTitleBar does nothing while
                    // editMode is still true.
                    initTitleBar(dataList.size() > 0);
                    EventBus.getDefault().post(new MessageHolder(null));
                } else {
                    ToastUtils.show(getApplicationContext(), "删除失败");
                }
            }
        });
    }

    /**
     * Unlike toggleEditMode, this always leaves edit mode and ignores the refreshing debounce, so
     * it also takes effect within 500 ms of a toggle.
     */
    private void exitEditMode() {
        DynamicFollowController.getInstance().setAllSelected(dataList, false);
        adapter.setDelayCloseEnabled(true);
        adapter.setSelectMode(false);
        adapter.setMaxVisiblePosition(listView.getLastVisiblePosition());
        adapter.setMinVisiblePosition(listView.getFirstVisiblePosition());

        titleBarCommon.getLeftButton().setVisibility(View.VISIBLE);
        titleBarCommon.getRightTextView().setText("编辑");
        bottomLayout.setVisibility(View.GONE);
        editMode = false;
    }

    @Override
    public void onBackPressed() {
        try {
            // In edit mode, Back leaves edit mode instead of closing the screen, and a press
            // inside the 500 ms debounce does nothing; any exception falls back to finish().
            if (editMode) {
                toggleEditMode();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivCheck) {
            // Select-all is delegated to the controller, which receives the list, the icon and the
            // adapter to update them together.
            DynamicFollowController.getInstance().toggleSelectAll(dataList, checkView, adapter);
        } else if (id == R.id.tvDelete) {
            deleteSelected();
        }
    }

    private void sendFollowNotice() {
        try {
            // 取第一个发送
            String message = "好友关注你后会在这里提醒哦！";
            String messageTitle = DateFormatUtil.format(Calendar.getInstance());
            Map<String, String> map = new HashMap<>();
            // With no rows, the default prompt and the current date formatted by DateFormatUtil
            // are sent; otherwise the notice uses the first row's screen name followed by a fixed
            // suffix, plus that fan's update time as the title.
            if (dataList.size() > 0) {
                MessageAdapterModel model = dataList.get(0);
                message = model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getScreen_name() + " 关注了你哦！";
                messageTitle = model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUpdate_time();
            }
            map.put("content", message);
            map.put("updata_time", messageTitle);
            EventBus.getDefault().post(new FollowNoticeEvent(PeriodConstants.NOTICE_TYPE, message, messageTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

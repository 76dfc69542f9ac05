/*
 * Shows a one-to-one private chat: the peer's id and name come from the launching intent, and a
 * session key is built from the peer id and the current user's id (or virtual id). ChatController
 * loads history and sends messages, and the page keeps the adapter's list in step with the events
 * it receives: loaded history, send responses, incoming messages that trigger a read-state reload,
 * and requests to clear the list or close the page. onCreate runs initViews before initData
 * because initData configures the views that initViews looks up. onResume marks this session as
 * the open one, and onDestroy clears it.
 */
package com.oblatia.message.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.ReplyEditView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.ChatListState;
import com.oblatia.message.bean.ChatOperation;
import com.oblatia.message.bean.ContentHolder;
import com.oblatia.message.bean.TextHolder;
import com.oblatia.message.util.ClickUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 私信聊天页面
 */
public class AccountsChatActivity extends PeriodBaseActivity {

    /** 从私信列表进入 **/
    public static final int FROM_ACCOUNTSLIST = 1;
    /** 从个人中心进入 **/
    public static final int FROM_PERSONALACTIVITY = 2;

    /**
     * Pull-to-refresh container; the list view is taken from it instead of being looked up by id,
     * and initData turns on both pull refresh and load-more.
     */
    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ReplyEditView replyEditView;
    private AccountsChatAdapter adapter;
    /**
     * Holds the ChatController singleton, the same instance that onResume and onDestroy reach
     * through getInstance().
     */
    private ChatController chatManager;

    /**
     * Peer id, always kept as a string: an int extra is converted in initData, and a missing id
     * becomes "".
     */
    String userId;
    String userName;
    private String chatId;
    /**
     * Stays 0 when the extra is absent; it is passed unchanged into every message that sendMessage
     * creates.
     */
    private int isFake = 0;
    /**
     * Becomes 0 when the page is started through getIntent, because that builder never writes a
     * from extra; the value is handed to the adapter.
     */
    private int from; //来源

    /**
     * The extra keys written here are the ones initData reads back, so renaming a key on one side
     * breaks the other.
     */
    public static void enterActivity(Activity activity, String fromId, String fromName, int fake, int from) {
        Intent intent = new Intent(activity, AccountsChatActivity.class);
        intent.putExtra("userId", fromId);
        intent.putExtra("userName", fromName);
        intent.putExtra("isfake", fake);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the page. This static overload
     * takes parameters, so the no-argument Activity.getIntent() called in initData still returns
     * the launching intent.
     */
    public static Intent getIntent(Context context, String fromId, String fromName, int fake) {
        Intent intent = new Intent(context, AccountsChatActivity.class);
        intent.putExtra("userId", fromId);
        intent.putExtra("userName", fromName);
        intent.putExtra("isfake", fake);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_accountschat;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the page comes to the front, registering this chat as the open session;
        // onDestroy resets the id to "".
        ChatController.getInstance().setCurrentSessionId(chatId);
        ChatController.getInstance().getChatManager().addPendingSession(chatId);
    }

    @Override
    protected void onDestroy() {
        // Marks the session read and clears the open-session id before the base class tears the
        // page down.
        MessageController.getInstance().markSessionRead(chatId);
        ChatController.getInstance().setCurrentSessionId("");
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData uses the views found by initViews, and initListeners
        // attaches to those same views.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);//设置标题栏
        refreshLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.accountschat_ptr);
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
        replyEditView = (ReplyEditView) findViewById(R.id.accountschat_EV);
        replyEditView.getEmojiButton().setVisibility(View.GONE);//表情按钮隐藏
        replyEditView.setKeepVisible(true);
        replyEditView.getEditText().setHint("");//去掉提示文字
        com.oblatia.framework.ui.statusbar.StatusBarHelper.setStatusBarColor(this, R.color.white_an);//设置状态栏颜色
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        //兼容以int传入的userId
        if (TextUtils.isEmpty(userId)) {
            int userInt = getIntent().getIntExtra("userId", 0);
            // String.valueOf receives either "" or a boxed int, so 0 or an absent extra gives ""
            // and 123 gives "123".
            userId = String.valueOf(userInt == 0 ? "" : userInt);
        }
        userName = getIntent().getStringExtra("userName");
        isFake = getIntent().getIntExtra("isfake", 0);
        from = getIntent().getIntExtra("from", 0);
        getTitleBar().setTitle(userName);

        // 拼装chatId
        chatId = SdkUtils.buildPairKey(userId, StringUtils.valueOf(MessageController.getInstance().getUserIdOrVirtual()));
        LogUtil.log(TAG, "" + chatId);

        // 初始化聊天数据
        this.chatManager = ChatController.getInstance();
        // touchListener is a field initialised when the activity is constructed, so it is already
        // non-null when it is passed to the adapter here.
        adapter = new AccountsChatAdapter(this, chatId, chatManager, touchListener, from);

        // 初始化列表
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Vertical list in natural order; every scroll call in this class targets the last index,
        // getDataCount() - 1.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //设置下拉加载历史消息
        refreshLayout.setPullRefreshEnabled(true);
        refreshLayout.setLoadMoreEnabled(true);

        // Only starts the history load with the session key and peer id; the rows reach the list
        // through the ChatListState handler.
        loadHistory();
    }

    private void initListeners() {
        //发送消息
        replyEditView.setSendListener(new ReplyEditView.OnSendListener() {

            @Override
            public void onSend(Editable edit) {
                String content = edit.toString();
                // Blank input stops here, so nothing is sent and no row is added.
                if (TextUtils.isEmpty(content))
                    return;
                sendMessage(content);
            }

        });
        //设置跳转
        titleBarCommon.setRightButtonListener(new AccountsChatActivity$2(this));
        // This is the same listener instance the adapter received.
        recyclerView.setOnTouchListener(touchListener);
    }

    private void loadHistory() {
        chatManager.loadChatHistory(chatId, userId);
    }

    /**加载历史消息，下拉刷新 */
    public void onEventMainThread(ChatListState event) {
        // With hasMore, the chats are appended to the current data; otherwise the list is cleared
        // and fully redrawn. Both paths hand the adapter's own list to addAllWithShowTime, which
        // edits the adapter data in place.
        if (event.hasMore) {
            chatManager.addAllWithShowTime(event.chats, adapter.getData());
            int start = adapter.getDataCount() - 1;
            int count = event.chats.size() + start;
            adapter.notifyItemRangeChanged(start, count);
        } else {
            adapter.getData().clear();
            chatManager.addAllWithShowTime(event.chats, adapter.getData());
            adapter.notifyDataSetChanged();
        }
        // Both branches end scrolled to the last item.
        layoutManager.scrollToPositionWithOffset(adapter.getDataCount() - 1, 0);
    }

    /** 事件对应当前会话时关闭页面 */
    public void onEventMainThread(TextHolder event) {
        // Only an event whose text equals this session key closes the page; events for other chats
        // are ignored.
        if (StringUtils.isEqual(chatId, event.getText()))
            finish();
    }

    /** 清空当前会话的消息 */
    public void onEventMainThread(ContentHolder event) {
        // Only rows of the matching session are cleared, and the whole list is redrawn.
        if (chatId.equals(event.getContent())) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**发送消息
     */
    private void sendMessage(String content) {
        // The ClickUtils guard ignores a rapid repeat send, so a double tap does not create two
        // messages.
        if (!ClickUtils.isFastDoubleClick()) {
            ChatModel model = chatManager.createAndSendMessage(content, userId, userName, isFake, 1, 0);
            // The new message is shown at once, before any response arrives; a later
            // RECEIVE_CHAT_RESPONE_MSG event updates its status through the adapter.
            chatManager.addWithShowTime(model, adapter.getData());
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(adapter.getDataCount() - 1, 0);
            // The input is cleared only when a message was actually created and shown.
            replyEditView.getEditText().setText("");
        }
    }

    // 改变消息的发送状态
    public void onEventMainThread(ChatOperation event) {
        switch (event.getKey()) {
            case RECEIVE_CHAT_RESPONE_MSG:
                addMessage(event.getChat());
                break;
            case RECEIVE_CHAT_MSG:
            // New online or offline messages insert no rows here; they trigger updateReadState
            // instead.
            case RECEIVE_CHAT_OFFLINE_MSG:
                updateReadState();
                break;
            default:
                break;
        }
    }

    private void addMessage(ChatModel msg) {
        adapter.updateMessageStatus(msg);
    }

    /**
     * Synchronized on the activity, so calls run one at a time. It scans from index 0 for the
     * first row sent by the peer and passes that row's rowid, or 0 if the list is empty or has no
     * peer row. For example, rows from me, me, then the peer with rowid 42 give 42.
     */
    private synchronized void updateReadState() {
        if (!MessageController.getInstance().isLoggedIn()) {
            return;
        }

        int rowid = 0;
        if (adapter.getDataCount() > 0) {
            for (int i = 0; i < adapter.getDataCount(); i++) {
                ChatModel chat = (ChatModel) adapter.getItem(i);
                if (chat.msg_from.equals(userId)) {
                    rowid = chat.rowid;//第一条非自己发出的数据
                    break;
                }
            }
        }
        chatManager.loadReceiveMessages(chatId, userId, rowid);
    }

    /** 触摸监听 */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击列表
                // A visible keyboard wins: only the keyboard is hidden, and the emoji panel is
                // checked only when no keyboard is shown.
                if (net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.isKeyboardVisible(AccountsChatActivity.this)) {//键盘是否显示
                    DensityUtil.hideSoftKeyboard(AccountsChatActivity.this);//隐藏键盘
                } else if (replyEditView.getEmojiLayout().isShowing()) {//表情区域是否显示
                    replyEditView.getEmojiLayout().hide(false);//隐藏表情区域
                }
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
            // still receive clicks.
            return false;
        }
    };

}

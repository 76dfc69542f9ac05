/*
 * Runs a one-to-one chat screen with a single peer. The launch intent supplies the peer id, name
 * and fake flag, and from these a session key is built that ties the screen to ChatController
 * state. History is loaded into a list that ChatAdapter shares; text and expression messages are
 * sent through ChatController and appended when its callback fires. Images are shown at once, then
 * uploaded one at a time and sent as each upload finishes. Incoming event objects update send
 * status by matching sn, pull newer rows from the peer, empty the list or close the screen.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.listener.ChatCallback;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploader2;
import com.oblatia.framework.imageuploader.UploadListener;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.model.UploadOptions;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.listener.OnResultListener;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.views.ResizeLayout;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.framework.ui.widgets.expression.manager.ExpressionConfigManager;
import com.oblatia.framework.ui.widgets.expression.model.ExpressionSubModel;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.bean.ChatOperation;
import com.oblatia.message.bean.ContentHolder;
import com.oblatia.message.bean.TextHolder;
import com.oblatia.message.util.ClickUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.util.ViewUtils;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends PeriodBaseActivity implements View.OnClickListener {

    private static final String TAG = "ChatActivityxxxx";
    private ResizeLayout rootLayout;
    private PullToRefreshListView listView;
    private EditText replyEditText;
    private TextView sendButton;
    private ImageView emojiButton;
    private ImageView photoButton;
    private EmojiLayout emojiLayout;
    /**
     * Tracks the soft keyboard as reported by ResizeLayout; the photo button reads it to decide
     * whether to hide the keyboard first and delay opening the picker.
     */
    private boolean keyboardVisible = false;
    private ChatController chatDataManager;
    /**
     * The same list instance is handed to ChatAdapter, so every change here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private List<ChatModel> chatModels;
    /**
     * Pair key of the peer id and the local (or virtual) user id, built in readIntentExtras; every
     * ChatController call and every incoming event is matched against it.
     */
    private String sessionId;
    private ChatAdapter adapter;
    /**
     * Copied from the "isfake" extra into every outgoing ChatModel and passed to
     * sendPromotionHint.
     */
    private int fakeType = 0;
    /**
     * Static so that enterDetail can set it before the activity exists; it is called with true
     * when a matching TextHolder event closes the screen, and cleared in onDestroy.
     */
    private static OnResultListener listener;
    String userId;
    String userName;

    /**
     * Builds the launch intent without starting it or setting the result listener.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static Intent getIntent(Context ctx, String userId, String userName, int isfake) {
        Intent intent = new Intent();
        intent.setClass(ctx, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isfake);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Stores the result listener, records the open in EventTracker/EventLogger with an extra tag
     * when the name equals the literal below, then starts the screen. The listener lives in a
     * static field, so a later call replaces the one before it.
     */
    public static void enterDetail(Context ctx, String userId, String userName, int isfake, OnResultListener mlistener) {
        listener = mlistener;
        Intent intent = new Intent();
        intent.setClass(ctx, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("isfake", isfake);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("柚柚".equals(userName)) {
            EventTracker.trackEvent(ctx, "");
            EventLogger.getInstance().recordEvent(ctx, "", -323, "柚柚");
        } else {
            EventLogger.getInstance().recordEvent(ctx, "", -323, "");
        }
        ctx.startActivity(intent);
    }

    /**
     * Must run before initViews, which needs userName for the title, and before initAdapter, which
     * needs sessionId.
     */
    private void readIntentExtras() {
        userId = getIntent().getStringExtra("userId");
        // The id may arrive as an int extra instead of a String; the string extra is tried first.
        if (TextUtils.isEmpty(userId)) {
            int id = getIntent().getIntExtra("userId", 0);
            // 0 maps to an empty id; any other value becomes its decimal text, so an int extra of
            // 42 gives "42".
            userId = String.valueOf((id == 0 ? "" : id));
        }

        userName = getIntent().getStringExtra("userName");

        fakeType = getIntent().getIntExtra("isfake", 0);
        sessionId = SdkUtils.buildPairKey(userId, StringUtils.valueOf(MessageController.getInstance().getUserIdOrVirtual()));

        // Runs on every creation of the screen, including recreation, with the values just read.
        ChatController.getInstance().sendPromotionHint(userId, userName, fakeType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for initAdapter and the send and upload paths; readIntentExtras itself calls
        // ChatController.getInstance() directly.
        chatDataManager = ChatController.getInstance();

        readIntentExtras();

        initViews();

        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this session as the one on screen and adds it as pending; onStop and onDestroy
        // reset both with empty strings.
        ChatController.getInstance().setCurrentSessionId(sessionId);
        ChatController.getInstance().getChatManager().addPendingSession(sessionId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An empty session is passed whenever the screen stops, so leaving the screen clears what
        // onResume set.
        ChatController.getInstance().getChatManager().addPendingSession("");
    }

    private void initViews() {
        titleBarCommon.setTitle(userName);
        titleBarCommon.setRightButtonRes(R.drawable.apk_all_topdata);
        // The right title button closes the tip overlay before opening chat settings for this
        // peer.
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(getApplicationContext(), "");
                hideTipDialog();
                ChatSetActivity.enterDetail(ChatActivity.this, userId, userName);
            }
        });
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Initialize views
        rootLayout = (ResizeLayout) findViewById(R.id.rootContainer);
        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        listView.setPullToRefreshEnabled(false);
        replyEditText = (EditText) findViewById(R.id.editReply);
        sendButton = (TextView) findViewById(R.id.tvSend);
        emojiButton = (ImageView) findViewById(R.id.ivEmoji);
        photoButton = (ImageView) findViewById(R.id.ivPhoto);
        emojiLayout = (EmojiLayout) findViewById(R.id.emojiLayout);

        // Ties the emoji panel to the reply field, with the emoji button as its toggle; auto show
        // is off, so the panel opens only from the toggle.
        emojiLayout.bindEditText(replyEditText);
        emojiLayout.setToggleButton(emojiButton);
        emojiLayout.bindEditText(replyEditText);
        emojiLayout.setActivity(this);
        emojiLayout.setAutoShow(false);
        replyEditText.clearFocus();
        if (emojiLayout != null) {
            SkinManager.getInstance().setSkinDrawable(emojiLayout.getEmojiChooseView(), R.drawable.apk_all_white);
        }
        // Starts each new screen with an empty reply field.
        replyEditText.setVisibility(View.VISIBLE);
        replyEditText.setHint("");
        replyEditText.setText("");

        SkinManager.getInstance().setSkinDrawable(photoButton, R.drawable.btn_camera_selector);
        setupListeners();

        // the blacklist hint is shown only once
        if (!ChatController.getInstance().getChatManager().isChatTipShown()) {
            showTipDialog("点击这里可以加入黑名单哦！");
            ChatController.getInstance().getChatManager().setChatTipShown();
        }
        ViewUtils.applyParentSkinColor(this, R.color.white_an);
    }

    /**
     * Shows an in-layout overlay rather than a real dialog; tapping the overlay or the settings
     * button hides it again.
     */
    private void showTipDialog(String tip) {
        final View dialogRootView = findViewById(R.id.dialog_ucp_record_ll);
        TextView dialogTitle = (TextView) dialogRootView.findViewById(R.id.dialog_ucp_record_tv);
        dialogTitle.setText(tip);
        dialogRootView.setVisibility(View.VISIBLE);
        dialogRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTipDialog();
            }
        });
    }

    final void hideTipDialog() {
        findViewById(R.id.dialog_ucp_record_ll).setVisibility(View.GONE);
    }

    private void setupListeners() {
        // sendButton and the photo area both go to this activity's onClick, which tells them apart
        // by view id.
        sendButton.setOnClickListener(this);
        findViewById(R.id.rlPhoto).setOnClickListener(this);
        setupResizeListener();

        emojiLayout.setVisibilityListener(new EmojiLayout.VisibilityListener() {
            @Override
            public void onShow() {
                EventTracker.trackEvent(getApplicationContext(), "");
                emojiButton.setImageResource(R.drawable.keyboard_button_selector);
                // The delay lets the layout settle after the panel opens before the list jumps to
                // the last row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }

            @Override
            public void onHide() {
                emojiButton.setImageResource(R.drawable.btn_emoji_selector);
            }
        });

        emojiLayout.setSubExpressionListener(new EmojiLayout.SubExpressionListener() {
            @Override
            public void onSubExpressionSelected(ExpressionSubModel object) {
                // Choosing an expression sends its name as a message at once, with the same empty
                // check and double-click guard as typed text.
                sendMessage(object.name, true);
            }

        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ((ListView) listView.getRefreshableView()).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN is handled: the keyboard is hidden if open, otherwise the emoji
                // panel is closed. The panel stays open while the keyboard is up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.isKeyboardVisible(ChatActivity.this)) {
                            DensityUtil.hideKeyboard(ChatActivity.this);
                        } else if (emojiLayout.isShowing()) {
                            emojiLayout.hideIfShowing();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch to the list, so scrolling and row clicks still
                // work.
                return false;
            }

        });

    }

    private void setupResizeListener() {
        rootLayout.setListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onKeyboardHidden() {
                keyboardVisible = false;
            }

            @Override
            public void onKeyboardShown() {
                // The keyboard and emoji panel are never left open together: the panel is closed
                // as soon as the keyboard appears.
                if (emojiLayout != null)
                    emojiLayout.hideIfShowing();
                keyboardVisible = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                }, 100);
            }

        });
    }

    private void initAdapter() {
        chatModels = new ArrayList<ChatModel>();
        // The adapter is created empty over chatModels; loadHistory fills the list asynchronously.
        adapter = new ChatAdapter(this, chatDataManager, sessionId, chatModels);
        ((ListView) listView.getRefreshableView()).setAdapter(adapter);
        loadHistory();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestory");

        // Clears the current session and marks it read. onStop already cleared the pending
        // session.
        ChatController.getInstance().setCurrentSessionId("");
        MessageController.getInstance().markSessionRead(sessionId);
        if (adapter != null)
            adapter.clearCache();

        if (listener != null) {
            listener = null;
        }

    }

    private String getSessionId() {
        // Builds the same pair key as readIntentExtras, with both ids forced to strings.
        return SdkUtils.buildPairKey("" + userId, "" + MessageController.getInstance().getUserIdOrVirtual());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSend) {
            sendMessage(replyEditText.getText().toString(), true);

        } else if (id == R.id.rlPhoto) {
            EventTracker.trackEvent(getApplicationContext(), "");
            // Rapid repeat taps are dropped so the picker opens once.
            if (!ClickUtils.isFastDoubleClick()) {
                if (keyboardVisible) {
                    DensityUtil.hideKeyboard(this);
                    // When the keyboard is up, it is hidden and the picker opens 25 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openPhotoPicker();
                        }
                    }, 25);
                } else {
                    openPhotoPicker();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only a second press leaves the screen.
        if (emojiLayout != null && emojiLayout.isShowing()) {
            emojiLayout.hide(false);
        } else {
            finishActivity();
        }
    }

    final void finishActivity() {

        finish();
    }

    // ========== Event Handlers ==========

    public void onEventMainThread(TextHolder event) {
        try {
            // The event text carries a session key. A match means this chat was removed, so the
            // listener gets true and the screen closes.
            String currentSession = event.getText();
            if (StringUtils.isEqual(sessionId, currentSession)) {
                // remove chat with currentSession and back to inbox
                if (listener != null) {
                    listener.onResult(true);
                }
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ContentHolder event) {
        try {
            String session_id = event.getContent();
            // The content carries a session key; only the list for this session is emptied, while
            // stored data is left alone.
            if (StringUtils.isEqual(sessionId, session_id)) {
                clearMessages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ChatOperation event) {
        // The send reply for a message: its status is applied to the row with the same sn, then
        // newer peer messages are fetched.
        if (event.getKey() == SocketOperationKey.MSG_CHAT_PUBLIC_RESP) {
            ChatModel model = event.getChat();
            if (model != null && !StringUtils.isEmpty(model.sn)) {
                LogUtil.d(TAG, "chat sn recive:" + model.toString());
                updateMessageStatus(model);
            }
            pullNewMessages();
        } else if (event.getKey() == SocketOperationKey.RECEIVE_CHAT_RESPONE_MSG) {
            ChatModel model = event.getChat();
            // Marks expression messages as GIFs before their status is applied.
            if (ExpressionConfigManager.getInstance().isGifExpression(model.content)) {
                LogUtil.d(TAG, "i am gif");
                model.isGif = true;
            }
            if (model != null && !StringUtils.isEmpty(model.sn)) {
                LogUtil.d(TAG, "chat sn recive:" + model.toString());
                updateMessageStatus(model);
            }
        } else if (event.getKey() == SocketOperationKey.RECEIVE_CHAT_MSG || event.getKey() == SocketOperationKey.RECEIVE_CHAT_OFFLINE_MSG) {
            pullNewMessages();
        }

    }

    private void sendMessage(String message, final boolean clearInput) {
        // An empty message shows a toast and nothing is sent; a fast repeat tap is dropped without
        // notice.
        if (StringUtils.isEmpty(message)) {
            ToastUtils.showToast(getApplicationContext(), R.string.input_new_msg_tip);
        } else if (!ClickUtils.isFastDoubleClick()) {
            ChatModel chatModel = new ChatModel();
            chatModel.content = message;
            chatModel.msg_from = "" + MessageController.getInstance().getUserIdOrVirtual();
            chatModel.msg_to = userId;
            // The session key is built with the sender first here but with the peer first in
            // sessionId.
            chatModel.session_id = SdkUtils.buildPairKey(chatModel.msg_from, chatModel.msg_to);
            chatModel.to_name = userName;
            chatModel.from_name = MessageController.getInstance().getNickName();
            chatModel.msg_time = String.valueOf(System.currentTimeMillis());
            // Media type 1 is text; isSend 0 marks the message as waiting until
            // updateMessageStatus sets 1 or 2.
            chatModel.media_type = 1;
            chatModel.isSend = 0;
            chatModel.isfake = fakeType;
            // The push token is used as sn, and a server reply is matched back to its row by this
            // value.
            chatModel.sn = PushManager.getInstance().getToken();
            chatModel.from_avatar = MessageController.getInstance().getPhotoUrl();
            LogUtil.d(TAG, "chat sn send:" + chatModel.toString() + " chatModel.sn :" + chatModel.sn);
            if (ExpressionConfigManager.getInstance().isGifExpression(message)) {
                LogUtil.d(TAG, "i am gif");
                chatModel.isGif = true;
            }
            // The row is added only when the callback returns a non-null model, and the input is
            // cleared then, so a failed send keeps the typed text.
            chatDataManager.sendMediaMessage(sessionId, chatModel, new ChatCallback() {
                @Override
                public void onNitifation(Object object) {
                    ChatModel sentChat = (ChatModel) object;
                    if (sentChat != null) {
                        chatDataManager.addWithShowTime(sentChat, chatModels);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                        if (clearInput) {
                            replyEditText.setText("");
                        }

                    }
                }
            }, null);
        }
    }

    /**
     * Each image is shown and stored with isSend 0 before any upload starts; the upload path later
     * fills in the final url and sends it.
     */
    private void sendImages(List<String> paths) {
        if (paths == null || paths.size() == 0)
            return;

        List<ChatModel> modelList = new ArrayList<ChatModel>();
        List<UnUploadPicModel> fileList = new ArrayList<UnUploadPicModel>();
        for (String path : paths) {
            File file = new File(path);
            String fileName = file.getName();

            ChatModel model = new ChatModel();
            model.msg_from = "" + MessageController.getInstance().getUserIdOrVirtual();
            model.msg_to = userId;
            model.to_name = userName;
            model.session_id = SdkUtils.buildPairKey(model.msg_from, model.msg_to);
            model.isfake = fakeType;
            model.from_name = MessageController.getInstance().getNickName();
            model.from_avatar = MessageController.getInstance().getPhotoUrl();
            // Until the upload finishes, the url comes from the file name; the image size is then
            // read from that url's parameters.
            model.url = ImageUploader2.getUrl(fileName);
            model.image_local_url = path;
            model.image_file_name = fileName;
            model.isSend = 0;

            int[] size = UrlParamUtils.getImageSize(model.url);
            if (size != null && size.length == 2) {
                model.width = size[0];
                model.height = size[1];
            }
            model.msg_time = String.valueOf(System.currentTimeMillis());
            // Media type 2 marks an image message; size stays unset when the url has no two-value
            // size.
            model.media_type = 2;
            model.sn = PushManager.getInstance().getToken();
            LogUtil.d(TAG, "chat sn send:" + model.sn);
            // Keyed by local path so the upload callbacks can find this model from the path they
            // report.
            ChatController.getInstance().putModel(path, model);
            modelList.add(model);

            UnUploadPicModel model2 = new UnUploadPicModel();
            model2.strFilePathName = path;
            model2.strFileName = fileName;
            fileList.add(model2);
        }
        chatModels.addAll(modelList);
        adapter.notifyDataSetChanged();
        scrollToBottom();

        chatDataManager.getChatManager().saveChatModelList(modelList);
        if (modelList.size() > 0)
            MessageController.getInstance().onChatReceived(modelList.get(modelList.size() - 1), true, null);

        uploadImages(fileList);
    }

    /**
     * Uploads one file at a time: only the head of the list is sent, and each success or failure
     * removes the head and calls this method again for the rest.
     */
    private void uploadImages(final List<UnUploadPicModel> fileList) {
        if (fileList == null || fileList.size() == 0)
            return;

        LogUtil.d(TAG, "handleUploadImage:" + fileList.size());
        final UnUploadPicModel model = fileList.get(0);
        UploadParams params = UploadParams.newBuilder()
                .setForceUpload(true)
                .setShowProgress(false)
                .setUploaderType(10)
                .build();
        ImageUploader.getInstance().uploadFile(model.getStrFilePathName(), params, new UploadListener() {

            @Override
            public void onSuccess(UploadOptions options) {
                // 上传图像成功，一条一条来解决。
                try {
                    // The legacy token of the options is used as the local path key that
                    // sendImages stored. If it is not found, the list is not advanced and the
                    // remaining files are not uploaded.
                    final String path = options.getLegacyToken();
                    if (ChatController.getInstance().containsModel(path)) {
                        ChatModel sendModel = ChatController.getInstance().getModel(path);
                        LogUtil.d(TAG, "chat sn send upLoadSuccess:" + sendModel.sn + ";path:" + path);
                        // The content type field of the result is stored as the message url before
                        // the message is sent.
                        sendModel.url = options.getContentType();
                        ChatController.getInstance().sendChatModel(sendModel, (ResultCallback) null);
                        ChatController.getInstance().removeModel(path);
                        fileList.remove(0);
                        if (fileList.size() > 0) {
                            uploadImages(fileList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(UploadOptions options) {
                try {
                    final String path = options.getLegacyToken();
                    LogUtil.d(TAG, "chat sn send upLoadFail:" + "path:" + path);
                    if (ChatController.getInstance().containsModel(path)) {
                        final ChatModel sendModel = ChatController.getInstance().getModel(path);
                        LogUtil.d(TAG, "chat sn send upLoadFail:" + sendModel.sn + ";path:" + path);
                        // Status 2 marks the send as failed. Progress -1 tells the adapter the
                        // upload failed for this path, and it is applied on the UI thread.
                        chatDataManager.updateSendStatus(sessionId, sendModel, 2, null);
                        ChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateUploadProgress(path, -1);
                            }
                        });

                        scrollToBottom();

                        ChatController.getInstance().removeModel(path);
                        fileList.remove(0);
                        if (fileList.size() > 0) {
                            uploadImages(fileList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProcess(final String filePath, final int progress) {
                LogUtil.d(TAG, "file upload progress:" + progress + ";filePath:" + filePath);
                chatDataManager.notifyImageUploadProgress(chatModels, filePath, progress, new ChatCallback() {
                    @Override
                    public void onNitifation(Object object) {
                        LogUtil.d(TAG, "file upload notifyDataSetChanged:" + object);
                        ChatActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateUploadProgress(filePath, progress);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Moves to the last row when the list has any; with 5 rows it selects index 4.
     */
    private void scrollToBottom() {
        if (((ListView) listView.getRefreshableView()).getCount() > 0) {
            ((ListView) listView.getRefreshableView()).setSelection(((ListView) listView.getRefreshableView()).getCount() - 1);
        }
    }

    /**
     * Scans from the newest row and updates only the first row whose sn matches, then stops.
     */
    private void updateMessageStatus(ChatModel model) {
        if (model == null) {
            return;
        }
        try {
            int size = chatModels.size();
            for (int i = size - 1; i >= 0; i--) {
                ChatModel chatModel = chatModels.get(i);
                LogUtil.d(TAG, "chat model update:" + i);
                if (chatModel.sn.equals(model.sn)) {
                    LogUtil.d(TAG, "chat model sn:" + i);
                    // Status 0 or above, or from -999 to -400, counts as sent (isSend 1); anything
                    // else fails. So -500 gives 1, while -300 and -1000 give 2.
                    if ((model.msg_status >= 0) || (model.msg_status >= -999 && model.msg_status <= -400))
                        chatModel.isSend = 1;
                    else
                        chatModel.isSend = 2;
                    chatModel.msg_status = model.msg_status;
                    chatModel.promotion = model.promotion;
                    // Server session, time and message id are copied only on a non-negative
                    // status.
                    if (model.msg_status >= 0) {
                        chatModel.session_id = model.session_id;
                        chatModel.msg_time = model.msg_time;
                        chatModel.msg_id = model.msg_id;
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHistory() {
        // Starts from 0 and appends every returned message, with time labels added by
        // ChatController.
        chatDataManager.loadAllMessages(this, sessionId, userId, 0L, new ChatCallback() {
            @Override
            public void onNitifation(Object object) {
                List<ChatModel> chatModelList = (List<ChatModel>) object;
                if (chatModelList != null && chatModelList.size() > 0) {
                    LogUtil.d(TAG, "chatModelList Size" + chatModelList.size());
                    chatDataManager.addAllWithShowTime(chatModelList, chatModels);
                    adapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }

    private void clearMessages() {
        if (adapter != null) {
            chatModels.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Synchronized on the activity so that two event-driven fetches do not compute lastRowId at
     * the same time.
     */
    private synchronized void pullNewMessages() {
        try {
            LogUtil.d(TAG, "getReceiveMsg:");

            // Stays 0 when the peer has no message in the list, so the fetch starts from the
            // beginning.
            int lastRowId = 0;
            // rowid of the last message received from the other user
            int size = chatModels.size();
            if (size > 0) {
                for (int i = size - 1; i >= 0; i--) {
                    ChatModel model = chatModels.get(i);
                    // Scans from the newest row for the last message sent by the peer, since only
                    // its rowid marks the point to fetch after.
                    if (model.msg_from.equals(userId)) {
                        lastRowId = model.rowid;
                        break;
                    }
                }
            }
            LogUtil.d(TAG, "chatModelList lastRowId:" + lastRowId);

            chatDataManager.fetchReceiveMessages(sessionId, userId, lastRowId, new ChatCallback() {
                @Override
                public void onNitifation(Object object) {
                    List<ChatModel> chatModelList = (List<ChatModel>) object;
                    if (chatModelList != null && chatModelList.size() > 0) {
                        for (ChatModel model : chatModelList) {
                            // Only text messages (media type 1) are checked for GIF expressions.
                            if (model.media_type == 1 && ExpressionConfigManager.getInstance().isGifExpression(model.content)) {
                                LogUtil.d(TAG, "i am gif");
                                model.isGif = true;
                            }
                        }
                        chatDataManager.addAllWithShowTime(chatModelList, chatModels);
                        adapter.notifyDataSetChanged();
                        scrollToBottom();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openPhotoPicker() {
        // The selection limit and user id come from MessageController, and selection starts empty.
        PhotoOptions params = new PhotoOptions(MessageController.getInstance().getShuoshuoImageLimit(), false, MessageController.getInstance().getUserIdOrVirtual());
        params.setMessage("");
        PhotoActivity.enterActivity(getApplicationContext(), new ArrayList<PhotoModel>(), params, new PhotoSelectCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResultSelectCompressPath(List<String> paths) {
                if (paths == null)
                    return;

                LogUtil.d(TAG, "------>onResultSelectCompressPath:" + paths.size());

                sendImages(paths);
            }

            @Override
            public void onResultSelect(List<PhotoModel> photos) {

            }
        });
    }
}

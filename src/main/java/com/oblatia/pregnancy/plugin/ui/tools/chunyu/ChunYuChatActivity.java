/*
 * Chat screen for one consultation problem, identified by the problem id and state read from the
 * starting intent. Loading goes through the injected controller, from the network or the local
 * cache. Results come back through the onEventMainThread handlers, which rebuild chatItems, the
 * list shared with ChunYuChatAdapter, and append notices chosen from the problem state, the ask
 * status and the interaction count. Sending appends the ask to chatItems before committing it, and
 * a failed send marks it with status 2. CountdownHandler updates a notice every minute or inserts
 * an automatic doctor reply after a wait.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.listener.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.model.PhotoOptions;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PreviewImageModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatBaseDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatDoctorDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuNoticeDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyImageDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuReplyVoiceDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;
import com.oblatia.pregnancy.event.chunyu.ChunYuReloadEvent;
import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuChatControlller;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.plugin.widget.MediaPlayerManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 春雨问医生聊天界面
 */
public class ChunYuChatActivity extends PregnancyActivity {

    /**
     * String问题ID
     */
    public static final String EXTRA_PROBLEM_ID = "problem_id";

    /**
     * String问题状态
     */
    public static final String EXTRA_PROBLEM_STATE = "problem_state";

    LoadingView loadingView;

    ListView messageList;

    PullToRefreshListView refreshListView;

    EditText messageInput;

    ImageView photoButton;

    TextView sendButton;

    TextView chatTimeView;

    LinearLayout replyContainer;

    /**
     * Created once by the first non-empty chat load and destroyed in onDestroy.
     */
    DownloadReceiver downloadReceiver;

    /**
     * Must be injected before onCreate reaches initViews, since the adapter receives it there.
     */
    @Inject
    ChunYuChatControlller controller;

    /**
     * 问题ID
     */
    String problemId;

    /**
     * 问题状态
     */
    String problemState;

    ChunYuChatAdapter adapter;

    /**
     * boolean键盘是否显示
     */
    boolean keyboardVisible;

    public final int IMAGE_MAX_COUNT = 8;//一次最大选择图片数
    /**
     * Character limit enforced by the text watcher in setListeners.
     */
    public final int MAX_COUNT = 100;//输入最大字数

    /**
     * List<ChunYuChatBaseDO>聊天数据源
     */
    List<ChunYuChatBaseDO> chatItems = new ArrayList<>();

    /**
     * Fires on each layout pass of the reply container and compares the keyboard state with
     * keyboardVisible. The list jumps only on the hidden-to-shown edge, not on every layout while
     * the keyboard stays open.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean isKeyboardShown = isKeyboardShown(getWindow().getDecorView());
            if (isKeyboardShown && !keyboardVisible) {
                keyboardVisible = true;
                ((ListView) refreshListView.getRefreshableView()).setSelection(130);
            } else if (!isKeyboardShown && keyboardVisible) {
                keyboardVisible = false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chunyu_chat);
        // Order matters: problemId must be read before loadChat uses it, and views must exist
        // before listeners are attached to them.
        loadIntentExtras(getIntent());
        initViews();
        setListeners();
        loadChat();
    }

    /**
     * 读取Intent参数
     */
    private void loadIntentExtras(Intent intent) {
        problemId = intent.getStringExtra(EXTRA_PROBLEM_ID);
        problemState = intent.getStringExtra(EXTRA_PROBLEM_STATE);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitleRes(R.string.chunyu_doc_title);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        sendButton = (TextView) findViewById(R.id.tvSend);
        photoButton = (ImageView) findViewById(R.id.ivPhoto);
        messageInput = (EditText) findViewById(R.id.etMsgContent);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        refreshListView.setOverScrollEnabled(false);
        replyContainer = (LinearLayout) findViewById(R.id.llReplyContainer);
        replyContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        chatTimeView = (TextView) findViewById(R.id.tvShowChatTime);
        messageList = (ListView) refreshListView.getRefreshableView();
        // The adapter holds the same chatItems list, so every change to chatItems must be followed
        // by a notify call to keep the list in step.
        adapter = new ChunYuChatAdapter(this, controller, chatItems);
        adapter.setListener(new ChunYuChatAdapter.OnChatItemActionListener() {
            @Override
            public void onResendClick(final int position) {
                ConfirmDialog confirmDialog = new ConfirmDialog(ChunYuChatActivity.this, R.string.prompt, R.string.chunyu_resend_dialog_content);
                confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        // Resending happens only after the user confirms; cancel leaves the failed
                        // item in place.
                        resendMessage(position);
                    }

                    @Override
                    public void onCancle() {

                    }
                });

                confirmDialog.setButtonOkText(R.string.chunyu_resend_dialog_btn_send);
                confirmDialog.show();
            }

            @Override
            public void onImageClick(int position) {
                previewChatImage(position);
            }

            @Override
            public void onVoiceClick(ChunYuReplyVoiceDO cyrvdo, int position) {
                controller.markVoiceReaded(cyrvdo.getId());
                adapter.notifyDataSetChanged();
                MediaPlayerManager.getInstance().playUrl(cyrvdo.getContent(), true, null);
            }
        });
        messageList.setAdapter(adapter);
    }

    /**
     * 重新发送消息
     */
    private void resendMessage(int position) {
        // Any item that is not a text ask is cast to ChunYuAskImageDO, so position must point at a
        // text or image ask. The item is removed and then re-appended by the send method, which
        // moves the resent message to the end of the chat.
        ChunYuChatBaseDO bo = chatItems.get(position);

        if (bo instanceof ChunYuAskTxtDO) {
            ChunYuAskTxtDO txt = (ChunYuAskTxtDO) bo;
            txt.setStatus(1);
            chatItems.remove(position);
            sendTextMessage(problemId, txt);
        } else {
            List<ChunYuAskImageDO> imageDOs = new ArrayList<>();
            ChunYuAskImageDO image = (ChunYuAskImageDO) bo;
            image.setStatus(1);
            imageDOs.add(image);
            chatItems.remove(position);
            sendImageMessages(problemId, imageDOs);
        }
    }

    /**
     * Collects image URLs from both asked and replied images in chat order and opens the preview
     * at the clicked one. selectPosition is the number of images before the clicked item. For
     * items text, image A, reply image B, text, clicking position 2 records size 1 before B is
     * added, so the preview opens on B.
     */
    private void previewChatImage(int position) {
        List<String> urlList = new ArrayList<>();
        ChunYuChatBaseDO currentChat = chatItems.get(position);
        int selectPosition = 0;
        for (ChunYuChatBaseDO bo : chatItems) {
            if (bo == currentChat) {
                selectPosition = urlList.size();
            }
            if (bo instanceof ChunYuAskImageDO) {
                ChunYuAskImageDO image = (ChunYuAskImageDO) bo;
                urlList.add(image.getImageUrl());
            } else if (bo instanceof ChunYuReplyImageDO) {
                ChunYuReplyImageDO image = (ChunYuReplyImageDO) bo;
                urlList.add(image.getImageUrl());
            }
        }
        previewImages(urlList, selectPosition);
    }

    /**
     * Treats the keyboard as shown when the visible frame ends more than 100 dp above the root
     * view's bottom. With density 3 the threshold is 300 px, so a root bottom of 2000 and a
     * visible bottom of 1200 give 800 and it returns true.
     */
    public static boolean isKeyboardShown(View rootView) {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        final DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        final int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * metrics.density;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch down outside the reply bar hides the keyboard; the event is still passed on,
        // so taps on the list work as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            RectF replyRect = calcViewScreenLocation(replyContainer);
            if (!replyRect.contains(ev.getX(), ev.getY())) {
                DensityUtil.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds a rect from the view's top-left screen position and its size: at (0, 1700) with size
     * 1080 by 220 it spans 0 to 1080 and 1700 to 1920.
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private void previewImages(List<String> urlList, int position) {
        // A null list opens nothing; each URL becomes a remote, non-local preview entry.
        if (urlList == null) return;
        List<PreviewImageModel> previewModelList = new ArrayList<PreviewImageModel>();
        for (String url : urlList) {
            PreviewImageModel video = new PreviewImageModel();
            video.isLocal = false;
            video.url = url;
            previewModelList.add(video);
        }
        PreviewImageActivity.enterActivity(this, true, false, 1, previewModelList, position, null);
    }

    /**
     * 初始化监听器
     */
    private void setListeners() {
        //加载失败重新加载当前界面
        loadingView.setOnClickListener(new ChunYuChatActivity$4(this));

        // Pull to refresh reloads from the network directly, without hiding the list or showing
        // the loading view as loadChat does.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                controller.loadChat(ChunYuChatActivity.this, problemId);
            }
        });

        photoButton.setOnClickListener(new ChunYuChatActivity$6(this));

        sendButton.setOnClickListener(new ChunYuChatActivity$7(this));

        //输入内容限制最大字符
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped; otherwise the controller trims the field to MAX_COUNT
                // characters, and a true result shows the limit toast.
                if (!TextUtils.isEmpty(s)) {
                    if (controller.trimTextToLength(messageInput, MAX_COUNT)) {
                        ToastUtils.show(ChunYuChatActivity.this, getString(R.string.chunyu_write_max_count, MAX_COUNT));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Appends the asks and scrolls to the bottom before committing, so they show at once; a null
     * list does nothing.
     */
    private void sendImageMessages(String problemId, List<ChunYuAskImageDO> imageAsks) {
        if (imageAsks != null) {
            chatItems.addAll(imageAsks);
            notifyDataSetChanged();
            controller.commitImageAsk(this, problemId, imageAsks);
        }
    }

    /**
     * Same append-then-commit order as sendImageMessages, for one text ask; a null ask is ignored.
     */
    void sendTextMessage(String problemId, ChunYuAskTxtDO txtAsk) {
        if (txtAsk != null) {
            chatItems.add(txtAsk);
            notifyDataSetChanged();
            controller.commitTextAsk(this, problemId, txtAsk);
        }
    }

    /**
     * Hides the list and shows the loading state; the list stays hidden until the ChatLoadEvent
     * handler makes it visible again. Without a network the cached chat is loaded instead.
     */
    final void loadChat() {
        messageList.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        if (NetworkUtils.isNetworkConnected(this)) {
            controller.loadChat(this, problemId);
        } else {
            controller.loadCachedChat(this, problemId);
        }
    }

    final void openPhotoPicker() {
        // Only compressed paths are used and they go to sendPickedImages; the PhotoModel result is
        // ignored, and cancel resets the shared PhotoController.
        final PhotoSelectCallback callback = new PhotoSelectCallback() {
            @Override
            public void onResultSelectCompressPath(List<String> images) {
                sendPickedImages(false, images);
            }

            @Override
            public void onResultSelect(List<PhotoModel> photos) {

            }

            @Override
            public void onCancel() {
                PhotoController.getInstance(ChunYuChatActivity.this).cancel();
            }
        };

        // Allows up to IMAGE_MAX_COUNT images for the current user. The camera tile is turned off,
        // and its click handler is the dock album listener that shares this callback.
        PhotoOptions config = new PhotoOptions(IMAGE_MAX_COUNT, false, controller.getUserId());
        config.title = "从手机相册选择";
        config.showCamera = false;
        config.setMessage("");
        config.cameraClickListener = new ChunYuChatActivity$10(this, callback);
        PhotoActivity.enterActivity(this,new ArrayList<PhotoModel>(), config, callback);
    }

    private void sendPickedImages(boolean result, final List<String> images) {
        try {
            // Proceeds only when result is false and at least one path arrived. Each path becomes
            // an image ask with the local path as its URL, status 1 and the current time. Any
            // exception is printed and swallowed rather than reaching the picker.
            if (!result && images != null && images.size() > 0) {
                List<ChunYuAskImageDO> imageAsks = new ArrayList<>();
                for (String imagePath : images) {
                    ChunYuAskImageDO imageAsk = new ChunYuAskImageDO();
                    imageAsk.setImageUrl(imagePath);
                    imageAsk.setStatus(1);
                    imageAsk.setTime(System.currentTimeMillis());
                    imageAsks.add(imageAsk);
                }
                sendImageMessages(problemId, imageAsks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads from the network without touching the loading view.
     */
    public void onEventMainThread(ChunYuReloadEvent event) {
        controller.loadChat(this, problemId);
    }

    public void onEventMainThread(ChunYuChatControlller.SendResultEvent event) {
        ChunYuResultDO itemsResult = event.result;
        // A non-null result with error 0 counts as success. Anything else, including a null
        // result, marks the sent text ask, or failing that the image asks, with status 2, which
        // resendMessage resets to 1.
        if (itemsResult != null && itemsResult.getError() == 0) {

        } else {
            List<ChunYuAskImageDO> imageAsks = event.imageAsks;
            ChunYuAskTxtDO txtAsk = event.txtAsk;
            if (txtAsk != null) {
                txtAsk.setStatus(2);
                notifyDataSetChanged();
            } else if (imageAsks != null) {
                for (ChunYuAskImageDO imageAsk : imageAsks) {
                    imageAsk.setStatus(2);
                }
                notifyDataSetChanged();
            }
        }
        // Online, the chat is reloaded after every send, whatever the result; the load handler
        // then replaces chatItems.
        if (NetworkUtils.isNetworkConnected(this)) {
            controller.loadChat(this, problemId);
        }
    }

    public void onEventMainThread(ChunYuChatControlller.ChatLoadEvent event) {
        List<ChunYuChatBaseDO> items = event.items;
        ChunYuChatDoctorDO doctorDO = event.doctor;
        ChunYuChatAskDO ask = event.ask;

        if (doctorDO != null && !TextUtils.isEmpty(doctorDO.getName())) {
            titleBarCommon.setTitle(doctorDO.getName());
        }

        // Pending tick and doctor-join messages of the previous handler are dropped before
        // chatItems is rebuilt, so an old handler cannot edit a stale notice or insert into the
        // new list.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler.removeMessages(1);
        }
        chatItems.clear();
        // No items is treated like a failed load: the no-network state shows, and the reply bar,
        // keyboard and time counter are hidden.
        if (items == null || items.isEmpty()) {
            messageList.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            replyContainer.setVisibility(View.GONE);
            hideKeyBroad();
            chatTimeView.setVisibility(View.GONE);
        } else {
            chatItems.addAll(items);
            if (ask != null) {
                // A refund problem state takes precedence over the ask status: the refund notice
                // is appended and replying is disabled.
                if ("refund".equals(problemState)) {
                    chatItems.add(controller.buildRefundNotice());
                    replyContainer.setVisibility(View.GONE);
                    hideKeyBroad();
                    chatTimeView.setVisibility(View.GONE);
                } else if ("".equals(ask.getStatus())) {
                    // The appended notice depends on the replies: no doctor gives the no-doctor
                    // notice, no voice replies give the no-reply notice, and otherwise a close
                    // notice is built from the interaction count.
                    if (doctorDO == null) {
                        chatItems.add(controller.buildNoDoctorNotice());
                    } else if (!event.hasVoiceReplies) {
                        chatItems.add(controller.buildNoReplyNotice());
                    } else {
                        chatItems.add(controller.buildCloseNotice(ask.getInteraction()));
                    }
                    replyContainer.setVisibility(View.GONE);
                    hideKeyBroad();
                    chatTimeView.setVisibility(View.GONE);
                } else if ("".equals(ask.getStatus())) {
                    replyContainer.setVisibility(View.GONE);
                    hideKeyBroad();
                    chatTimeView.setVisibility(View.GONE);
                    appendTimeTip();
                } else if ("".equals(ask.getStatus())) {
                    startNoticeCountdown();
                    replyContainer.setVisibility(View.VISIBLE);
                    chatTimeView.setVisibility(View.GONE);
                } else if ("".equals(ask.getStatus())) {
                    if (!event.hasVoiceReplies) {
                        // The doctor wait only starts while there are no voice replies yet.
                        startDoctorCountdown(doctorDO);
                    }
                    replyContainer.setVisibility(View.VISIBLE);
                    chatTimeView.setVisibility(View.VISIBLE);
                    // Shows the remaining interactions out of 20: with an interaction count of 7
                    // the text gets 13.
                    chatTimeView.setText(getString(R.string.chunyu_notice_chat_time, 20 - ask.getInteraction()));
                } else if (ask.getInteraction() >= 20) {
                    //超限
                    controller.closeAsk(ask);
                    // At 20 or more interactions the ask is closed through the controller and a
                    // close notice replaces the reply bar.
                    chatItems.add(controller.buildCloseNotice(ask.getInteraction()));
                    replyContainer.setVisibility(View.GONE);
                    hideKeyBroad();
                    chatTimeView.setVisibility(View.GONE);
                } else {
                    replyContainer.setVisibility(View.VISIBLE);
                    chatTimeView.setVisibility(View.VISIBLE);
                    chatTimeView.setText(getString(R.string.chunyu_notice_chat_time, 20 - ask.getInteraction()));
                }
            }
            notifyDataSetChanged();

            // The receiver is built once and reused across reloads; it iterates chatItems when a
            // download finishes, so it sees the current list.
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadReceiver(this) {
                    @Override
                    public void onReceive(DownloadStatus statusChange, DownloadConfig config) {
                        if (statusChange.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                            int id = 0;
                            try {
                                // If the config object is not an Integer, the exception is printed
                                // and id stays 0, matching only a voice whose id is 0.
                                id = (Integer) config.object;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (ChunYuChatBaseDO bo : chatItems) {
                                if (bo instanceof ChunYuReplyVoiceDO) {
                                    ChunYuReplyVoiceDO voice = (ChunYuReplyVoiceDO) bo;
                                    if (id == voice.getId()) {
                                        File file = new File(config.file.getAbsolutePath());
                                        MediaPlayer mp = new MediaPlayer();
                                        try {
                                            mp.setDataSource(new FileInputStream(file).getFD());
                                            mp.prepare();
                                            // The duration comes from preparing a player on the
                                            // downloaded file, which is released right after.
                                            // Whole seconds are kept: 12500 ms becomes 12.
                                            int duration = mp.getDuration();
                                            mp.release();

                                            int length = duration / 1000;
                                            voice.setVoiceLeght(length);
                                            controller.saveVoiceLength(voice.getId(), length);
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Only the first voice with a matching id is updated.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                };
            }

            // Voice downloads are requested on every non-empty load; each completed one is handled
            // by the receiver above.
            controller.downloadVoices(this, event.unreadyVoices);

            messageList.setVisibility(View.VISIBLE);
            loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        }
    }


    /**
     * Uses the time of the last item; with an empty list nothing is appended.
     */
    private void appendTimeTip() {
        if (chatItems.size() > 0) {
            ChunYuChatBaseDO chatItem = chatItems.get(chatItems.size() - 1);
            chatItems.add(controller.buildProblemErrReply(this, chatItem.getTime()));
        }
    }

    /**
     * 启动等待
     */
    private void startDoctorCountdown(final ChunYuChatDoctorDO doctorDO) {
        // Needs a doctor and at least two items. The wait is measured from the time of the second
        // item, and only an asked image or text supplies one; otherwise sinceReplied stays 0 and
        // the full wait applies.
        if (doctorDO != null && chatItems != null && chatItems.size() >= 2) {
            ChunYuChatBaseDO reply = chatItems.get(1);
            long sinceReplied = 0;

            if (reply instanceof ChunYuAskImageDO) {
                ChunYuAskImageDO image = (ChunYuAskImageDO) reply;
                sinceReplied = Calendar.getInstance().getTimeInMillis() - image.getTime();
            } else if (reply instanceof ChunYuAskTxtDO) {
                ChunYuAskTxtDO txt = (ChunYuAskTxtDO) reply;
                sinceReplied = Calendar.getInstance().getTimeInMillis() - txt.getTime();
            }
            //等待5分钟
            if (sinceReplied < 300000) {
                // The doctor joins 300000 ms, five minutes, after that item, so an item sent
                // 120000 ms ago leaves a delay of 180000 ms. Once the wait has passed, the
                // automatic reply is inserted at index 3 right away instead.
                countdownHandler = new CountdownHandler(doctorDO.getName());
                countdownHandler.scheduleDoctorJoin(300000 - sinceReplied);
            } else {
                chatItems.add(3, controller.buildAutoReply(this, doctorDO.getName()));
            }
        }
    }

    /**
     * 启动倒计时
     */
    private void startNoticeCountdown() {
        // Only the first notice with a positive countdown is driven; later notices keep their
        // text.
        if (chatItems != null && chatItems.size() > 0) {
            for (ChunYuChatBaseDO bo : chatItems) {
                if (bo instanceof ChunYuNoticeDO) {
                    ChunYuNoticeDO notice = (ChunYuNoticeDO) bo;
                    if (notice.getCountdown() > 0) {
                        countdownHandler = new CountdownHandler(notice);
                        countdownHandler.scheduleNextTick();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaced on each countdown start; the ChatLoadEvent handler clears its pending messages
     * before a rebuild.
     */
    CountdownHandler countdownHandler;

    /**
     * Runs in one of two modes set by the constructor: a notice countdown using message 0, or a
     * doctor wait using message 1. Built with the no-argument Handler constructor, it binds to the
     * looper of the creating thread, which is the main thread when the load handler creates it.
     */
    class CountdownHandler extends Handler {
        ChunYuNoticeDO notice;
        long countdown;
        String docterName;

        public CountdownHandler(String docterName) {
            super();
            this.docterName = docterName;
        }

        public CountdownHandler(ChunYuNoticeDO notice) {
            super();
            this.notice = notice;
            this.countdown = notice.getCountdown();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Each tick is one minute, so countdown counts minutes. Starting at 3, the notice
                // reads 2 after one minute and 1 after two; at 0 it switches to the hold-on text
                // and no further tick is scheduled.
                countdown--;
                if (countdown > 0 && notice != null) {
                    notice.setContent(context.getString(R.string.chunyu_chat_count_down_notice, countdown));
                    adapter.notifyDataSetChanged();
                    scheduleNextTick();
                } else if (countdown <= 0 && notice != null) {
                    notice.setContent(context.getString(R.string.chunyu_chat_hold_on_doctor_notice));
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1) {
                //等待时间到，插入系统消息
                chatItems.add(3, controller.buildAutoReply(ChunYuChatActivity.this, docterName));
                // The automatic reply sits at index 3, and this refresh skips the scroll-to-bottom
                // of the activity's notifyDataSetChanged.
                adapter.notifyDataSetChanged();
            }
        }

        public void scheduleNextTick() {
            sendEmptyMessageDelayed(0, 1000 * 60);
        }

        public void scheduleDoctorJoin(long countdown) {
            sendEmptyMessageDelayed(1, countdown);
        }
    }

    /**
     * Refreshes and scrolls to the last row; with no rows the selection is -1.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        messageList.setSelection(adapter.getCount() - 1);
    }

    public void hideKeyBroad() {
        DensityUtil.hideSoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player so a voice reply does not keep playing after the screen closes,
        // then releases the receiver if a load created it.
        MediaPlayerManager.getInstance().stopPlayback();
        if (downloadReceiver != null) {
            downloadReceiver.destory();
        }
    }
}

/*
 * Builds a bottom bar with a write-comment entry and comment, share, collect and praise controls,
 * choosing one of two layouts from the CommonInputBarStyle attribute. Text entry happens in a
 * CommonInputDialog that is created once here. Its edit text, emoji toggle and submit button are
 * cached so the bar's setters and getters reach them directly. Tapping the write-comment view
 * either runs a supplied listener or opens that dialog with the draft text. Count setters differ
 * by style: the normal style shows raw numbers capped by maxCount, while the other style shows
 * formatted numbers, or a label in place of zero.
 */
package com.oblatia.period.base.widget.inputbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.R;
import com.oblatia.period.base.widget.PraiseButton;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 输入框+输入面板，
 * 可显示输入面板
 */
public class CommonInputBar extends LinearLayout implements View.OnClickListener {

    private LinearLayout actionLayout;
    private TextView writeCommentView;
    private ImageView commentView;
    private TextView reviewCountView;
    private CollectButton collectButton;
    private ImageView shareView;
    private View topDivider;
    /**
     * Set by disableActions. Once true, setCommentCount no longer touches the count view in the
     * normal style.
     */
    private boolean actionsHidden = false;
    /**
     * Passed as the hint when a write-comment tap opens the input panel itself.
     */
    private String draftText = "";
    /**
     * 输入面板
     */
    private CommonInputDialog inputPanel;
    EditText inputEdit;
    private ImageView emojiButton;
    private Button sendButton;
    /**
     * Exclusive upper bound for raw comment counts in the normal style. Counts at or above it show
     * as one less than the bound followed by a plus sign.
     */
    private int maxCount = 1000;
    private OnClickListener writeCommentListener;
    private EmojiLayout.VisibilityListener emojiListener;
    /**
     * The default true leaves touch interception to LinearLayout. False makes this bar take every
     * touch; see onInterceptTouchEvent.
     */
    private boolean interceptTouches = true;
    private static final int STYLE_NORMAL = 0;
    private static final int STYLE_SMALL_VIDEO = 1;
    /**
     * Read from the layout attribute in initViews. 0 picks the normal layout; any other value
     * picks the small video layout and the formatted count text.
     */
    private int style = STYLE_NORMAL;
    private TextView shareCountView;
    private int shareCount=0;


    public CommonInputBar(Context context) {
        super(context);
        initViews(context, null);
    }

    public CommonInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CommonInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonInputBar);
            this.style = ta.getInt(R.styleable.CommonInputBar_CommonInputBarStyle,STYLE_NORMAL);
            ta.recycle();
        }
        setOrientation(LinearLayout.VERTICAL);
        SkinManager.getInstance().setDrawable(this, R.drawable.apk_all_white);
        if(isNormalStyle()){
            SkinManager2.from(context).getLayoutInflater().inflate(R.layout.layout_common_input_bar, this, true);
        }else {
            SkinManager2.from(context).getLayoutInflater().inflate(R.layout.layout_common_input_bar_smallvideo, this, true);
        }
        // setShareCount, setPraiseVisible, resetCounts and setPraiseEnabled check these two views
        // for null before using them.
        shareCountView = findViewById(R.id.common_input_bar_share_imv_count);
        praiseButton = findViewById(R.id.common_input_parise_button);
        actionLayout = (LinearLayout) findViewById(R.id.common_input_bar_action_layout);
        writeCommentView = (TextView) findViewById(R.id.common_input_bar_write_comment_tv);
        writeCommentView.setOnClickListener(this);
        reviewCountView = (TextView) findViewById(R.id.common_input_bar_review_count_tv);
        reviewCountView.setVisibility(View.GONE);
        commentView =  findViewById(R.id.common_input_bar_comment_imv);
        collectButton = (CollectButton)findViewById(R.id.common_input_bar_collect_btn);
        shareView = (ImageView) findViewById(R.id.common_input_bar_share_imv);
        topDivider = findViewById(R.id.common_input_bar_top_divider);
        // Created once per bar. releasePanel drops it, after which the methods here that
        // dereference inputPanel must not be called.
        inputPanel = new CommonInputDialog(context);
        inputEdit = inputPanel.getEditText();
        EmojiLayout emojiLayout = inputPanel.getEmojiLayout();
        emojiButton = inputPanel.getEmojiToggleImage();
        sendButton = inputPanel.getSubmitButton();
        // Swaps the emoji toggle to the keyboard drawable while the emoji panel shows and back
        // when it hides. It then forwards the event to whatever emojiListener is set at that
        // moment, so that listener may be set at any time after construction.
        emojiLayout.setVisibilityListener(new EmojiLayout.VisibilityListener() {
            @Override
            public void onShow() {
                SkinManager.getInstance().setDrawable(emojiButton, R.drawable.sel_common_keyboard_btn);
                if (emojiListener != null) {
                    emojiListener.onShow();
                }
            }

            @Override
            public void onHide() {
                SkinManager.getInstance().setDrawable(emojiButton, R.drawable.sel_common_emoji_btn);
                if (emojiListener != null) {
                    emojiListener.onHide();
                }
            }
        });
    }

    private boolean isNormalStyle() {
        return style==STYLE_NORMAL;
    }

    /**
     * Stores only non-negative values for getShareCount but still passes the given value on.
     * setCountText changes the text only outside the normal style, so a value of -1 keeps the
     * stored count yet formats -1.
     */
    public void setShareCount(int shareCount){
        if(shareCountView!=null){
            if(shareCount>=0){
                this.shareCount = shareCount;
            }
            setCountText(shareCountView,shareCount,"分享");
        }
    }

    /**
     * 设置评论按钮点击事件
     */
    public void setCommentClickListener(OnClickListener l) {
        commentView.setOnClickListener(l);
    }

    /**
     * 设置分享按钮点击事件
     */
    public void setShareClickListener(OnClickListener l) {
        shareView.setOnClickListener(l);
    }

    /**
     * 设置收藏事件拦截器
     */
    public void setCollectInterceptor(CollectButton.CollectInterceptor interceptor) {
        collectButton.setInterceptor(interceptor);
    }

    public void setSendListener(SendListener sendListener) {
        // Replaces any earlier click listener on the submit button. It reads the edit text at
        // click time, so the listener receives the current contents.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = inputEdit.getText();
                sendListener.onTextSend(text);
            }
        });
    }

    public void setWriteCommentListener(OnClickListener writeCommentListener) {
        this.writeCommentListener = writeCommentListener;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public void setCommentCount(int commentCount) {
        // In the normal style this returns early when actions are disabled or the comment icon is
        // gone. A positive count below maxCount shows as is; with maxCount 1000, both 1000 and
        // 1500 show 999+. A count of zero or less shows 0 only when praise is enabled, and
        // otherwise leaves the count view as it was.
        if (isNormalStyle()) {
            if (actionsHidden) return;
            if (commentView.getVisibility() == View.GONE) return;
            if (commentCount > 0) {
                reviewCountView.setVisibility(View.VISIBLE);
                if (commentCount < maxCount) {
                    reviewCountView.setText(String.valueOf(commentCount));
                } else {
                    String text = maxCount - 1 + "+";
                    reviewCountView.setText(text);
                }
            } else {
                if (praiseEnabled) {
                    reviewCountView.setVisibility(View.VISIBLE);
                    reviewCountView.setText("0");
                }
            }
        } else {
            // The other style delegates to setCountText, with the comment label as the text shown
            // for zero.
            setCountText(reviewCountView, commentCount, "评论");
        }
    }

    /**
     * Does nothing in the normal style. Otherwise it formats the count with ViewNumUtil and shows
     * the span label instead when the result is the string 0.
     */
    private void setCountText(TextView countView, int count,String span) {
        if(!isNormalStyle()){
            if(countView!=null){
                String s = ViewNumUtil.formatCount(count);
                countView.setText("0".equals(s) ?span:s);
            }
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 禁用所有操作：评论，分享,收藏
     */
    public void disableActions() {
        actionsHidden = true;
        commentView.setVisibility(View.GONE);
        reviewCountView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        collectButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) writeCommentView.getLayoutParams();
        // With the action icons gone, matches the right margin to the left one so the
        // write-comment view keeps even margins.
        params.rightMargin = params.leftMargin;
        writeCommentView.setLayoutParams(params);
    }

    /**
     * 隐藏顶部分割线
     */
    public void hideDivider() {
        topDivider.setVisibility(View.GONE);
    }


    /**
     * 设置收藏icon
     */
    public void setCollectIcons(@DrawableRes int unCollectedIconRes, @DrawableRes int collectedIconRes) {
        collectButton.setIcons(unCollectedIconRes, collectedIconRes);
    }

    /**
     * 设置评论icon
     */
    public void setCommentIcon(@DrawableRes int iconRes) {
        commentView.setImageResource(iconRes);
    }

    /**
     * 设置分享icon
     */
    public void setShareIcon(@DrawableRes int iconRes) {
        shareView.setImageResource(iconRes);
    }

    /**
     * 设置分享按钮是否可见
     */
    public void setShareVisible(boolean visible) {
        if(visible){
            shareView.setVisibility(VISIBLE);
        }else {
            shareView.setVisibility(GONE);
        }
    }

    /**
     * 设置喜欢按钮是否可见
     */
    public void setPraiseVisible(boolean visible) {
        if (praiseButton == null) return;
        if(visible){
            praiseButton.setVisibility(VISIBLE);
        }else {
            praiseButton.setVisibility(GONE);
        }
    }

    /**
     * 设置写评论背景
     */
    public void setWriteCommentBackground(int res){
        writeCommentView.setBackgroundResource(res);
    }
    /**
     * 设置写评论TextColor
     */
    public void setWriteCommentTextColor(int textColor){
        writeCommentView.setTextColor(textColor);
    }
    /**
     * 设置收藏按钮的显示状态
     */
    public void setCollectVisible(boolean collected) {
        // Sets the collected state directly through setCollected, with no animation and no
        // interceptor call.
        collectButton.setCollected(collected);
    }

    /**
     * 获取收藏状态
     */
    public boolean isCollected(){
        return collectButton.isCollected();
    }

    /**
     * 触发评论按钮的点击事件
     */
    public void triggerComment() {
        // Runs whatever listener setCommentClickListener installed, as though the icon had been
        // tapped.
        commentView.performClick();
    }

    @Override
    public void onClick(View v) {
        // Only the write-comment view registers this class as its listener. A supplied listener
        // replaces the default, which opens the panel with the draft text as hint.
        if (v == writeCommentView) {
            if (writeCommentListener != null) {
                writeCommentListener.onClick(v);
            } else {
                inputPanel.showWithHint(draftText);
            }
        }
    }

    public void setWriteCommentText(String text) {
        writeCommentView.setText(text);
    }

    /**
     * 设置输入框hint
     */
    public void setInputHint(String inputHint) {
        // Hands the hint to showWithHint, the same panel call that the write-comment tap makes.
        inputPanel.showWithHint(inputHint);
    }

    public void setInputPlaceholder(String placeholder) {
        inputPanel.showWithHintHidingEmoji(placeholder);
    }

    public void dismissInputPanel() {
        inputPanel.dismiss();
    }

    public void clearInput() {
        inputEdit.getText().clear();
    }

    public void addInputWatcher(TextWatcher textWatcher) {
        inputEdit.addTextChangedListener(textWatcher);
    }

    public void setInputText(String text) {
        inputEdit.setText(text);
    }

    public Editable getInputText() {
        return inputEdit.getText();
    }

    public void setInputSelection(int index) {
        inputEdit.setSelection(index);
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    public void setEmojiVisibilityListener(EmojiLayout.VisibilityListener listener) {
        emojiListener = listener;
    }


    public interface SendListener {
        void onTextSend(Editable text);
    }

    public ImageView getShareView() {
        return shareView;
    }

    public ImageView getEmojiButton() {
        return emojiButton;
    }

    public CollectButton getCollectButton() {
        return collectButton;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public CommonInputDialog getInputPanel() {
        return inputPanel;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    public ImageView getCommentView() {
        return commentView;
    }

    public TextView getReviewCountView() {
        return reviewCountView;
    }

    public TextView getWriteCommentView() {
        return writeCommentView;
    }

    public View getTopDivider() {
        return topDivider;
    }

    public LinearLayout getActionLayout() {
        return actionLayout;
    }

    public LinearLayout getPanelLayout() {
        return inputPanel.getActionLayout();
    }

    public FrameLayout getPanelFrame() {
        return inputPanel.getPanelLayout();
    }

    public int getShareCount() {
        return shareCount;
    }

    public static LinearLayout.LayoutParams createButtonParams(Context cxt) {
        // Sizes the button at 48 by 48 dp, converted to pixels for the given context.
        int w = DensityUtil.dp2px(cxt, 48);
        int h = DensityUtil.dp2px(cxt, 48);
        return new LinearLayout.LayoutParams(w, h);
    }

    public void setInterceptTouches(boolean interceptTouches) {
        this.interceptTouches = interceptTouches;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After setInterceptTouches(false), this returns true, so every touch goes to this bar's
        // own onTouchEvent and none reaches its children.
        if (!interceptTouches) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public void releasePanel() {
        // Repeated calls skip the release once the panel is null.
        if (inputPanel != null) {
            inputPanel.release();
            inputPanel = null;
        }

    }

    /**
     * Shows the count view with 0, or with the comment label in the small video style, and resets
     * the praise count text when a praise button exists.
     */
    public void resetCounts() {
        if (reviewCountView != null) {
            reviewCountView.setVisibility(View.VISIBLE);
            if(!isNormalStyle()){
                reviewCountView.setText("评论");
            }else {
                reviewCountView.setText("0");
            }
        }
        if (praiseButton != null) {
            praiseButton.resetCountText();
        }
    }

    /**
     * Also read by setCommentCount. When true, a zero comment count shows 0 instead of leaving the
     * view unchanged.
     */
    private boolean praiseEnabled;
    PraiseButton praiseButton;

    public void setPraiseEnabled(boolean enabled) {
        this.praiseEnabled = enabled;
        if (praiseButton != null) {
            // Forwards the same flag to the praise button's setShowZero.
            praiseButton.setShowZero(enabled);
        }
    }
}

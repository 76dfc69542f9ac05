/*
 * Compound row with a praise button, a reply count, a "not interested" entry and a divider,
 * inflated through the SkinManager2 inflater. The type attribute picks one of two styles. The
 * normal style shows the reply count and hides the unlike entry and divider. The simple style
 * shows the unlike entry and divider, and resizes and recolours the praise button icons to match
 * the unlike icon. scheduleUpdate posts a delayed Handler message, and when it fires,
 * updatePraiseCount takes back a praise on the button.
 */
package com.quavolix.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.PraiseButton;

public class NewsPraiseCommendView extends LinearLayout {
    private PraiseButton praiseButton;
    private ImageView dividerView;
    private TextView replyCountView;
    private TextView unlikeView;

    public static final int TYPE_NORMAL = 0;// 普通的点赞/评论样式
    public static final int TYPE_SIMPLE = 1;// 简版的点赞样式（不含评论）

    /**
     * Stays 0, which is TYPE_NORMAL, when the single-argument constructor is used, because only
     * the other constructors read attributes.
     */
    int type;

    /**
     * Message code and delay in milliseconds shared by scheduleUpdate and the handler.
     */
    private int WHAT_UPDATE_PRAISE = 10001;
    private int DELAY_MILLIS = 300;

    public NewsPraiseCommendView(Context context) {
        super(context);
        initView();
    }

    public NewsPraiseCommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    public NewsPraiseCommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    /**
     * This constructor also reads the type from the XML attribute before initView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewsPraiseCommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewsPraiseCommendView);
        type = ta.getInt(R.styleable.NewsPraiseCommendView_type_value, TYPE_NORMAL);
        ta.recycle();
    }

    private void initView() {
        SkinManager2.getInstance(getContext()).getInflater().inflate(R.layout.layout_news_praise_commend_view, this);
        praiseButton = (PraiseButton) findViewById(R.id.btn_praise);
        praiseButton.setPraised(false);
        praiseButton.setPraiseCount(0);
        replyCountView = (TextView) findViewById(R.id.tvReplyCount);
        unlikeView = (TextView) findViewById(R.id.tvUnlike);
        dividerView = (ImageView) findViewById(R.id.divider);

        Drawable replyDrawble = getResources().getDrawable(R.drawable.tata_icon_commentthick);
        // The drawables need explicit bounds because setCompoundDrawables draws them at the bounds
        // given; here that is their minimum size.
        replyDrawble.setBounds(0, 0, replyDrawble.getMinimumWidth(), replyDrawble.getMinimumHeight());
        replyCountView.setCompoundDrawables(replyDrawble, null, null, null);

        Drawable unLikeDrawable = getResources().getDrawable(R.drawable.meet_icon_not_interested);
        // The unlike icon's minimum size is passed on so that, in the simple style, the praise
        // icons take the same size.
        int width = unLikeDrawable.getMinimumWidth();
        int height = unLikeDrawable.getMinimumHeight();

        unLikeDrawable.setBounds(0, 0, unLikeDrawable.getMinimumWidth(), unLikeDrawable.getMinimumHeight());
        unlikeView.setCompoundDrawables(unLikeDrawable, null, null, null);

        updateLayoutForType(type, width, height);
    }

    public void updateLayoutForType(int type, int width, int height) {
        // The normal branch only sets visibility; it leaves the praise button as it is.
        if (type == TYPE_SIMPLE) {
            replyCountView.setVisibility(View.GONE);
            unlikeView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            if (praiseButton != null) {
                praiseButton.setUnPraiseColor(R.color.black_at);
                ViewGroup rlFinger = ((ViewGroup) praiseButton.findViewById(com.oblatia.framework.ui.R.id.rl_finger));
                // Both the finger container and the two praise images are sized to the unlike
                // icon's width and height.
                LinearLayout.LayoutParams isvParams = new LinearLayout.LayoutParams(width, height);
                rlFinger.setLayoutParams(isvParams);
                TextView tvCount = praiseButton.getCountText();
                ImageView isvNoPraised = praiseButton.getNoPraiseImage();
                ImageView isvPraised = praiseButton.getPraiseImage();
                RelativeLayout.LayoutParams isvParamsRl = new RelativeLayout.LayoutParams(width, height);
                if (isvNoPraised != null) {
                    isvNoPraised.setLayoutParams(isvParamsRl);
                    SkinManager.getInstance().setImageDrawable(isvNoPraised,R.drawable.all_comment_btn_like);
                }

                if (isvPraised != null) {
                    isvPraised.setLayoutParams(isvParamsRl);
                }

                if (tvCount != null) {
                    SkinManager.getInstance().setTextColor(tvCount,R.color.black_at);
                }
            }
        } else {
            replyCountView.setVisibility(View.VISIBLE);
            unlikeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    public PraiseButton getPraiseButton() {
        return praiseButton;
    }

    public TextView getReplyCountView() {
        return replyCountView;
    }

    public TextView getUnlikeView() {
        return unlikeView;
    }

    public void setPraiseState(boolean isPraised, int count) {
        praiseButton.setPraised(isPraised);
        praiseButton.setPraiseCount(count);
    }

    public void scheduleUpdate() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_UPDATE_PRAISE;
        // A pending update is dropped before sending, so only one stays queued and the delay
        // restarts from the latest call. Example: calls at 0 ms and 200 ms lead to a single update
        // at 500 ms.
        if (handler.hasMessages(msg.what)) {
            handler.removeMessages(WHAT_UPDATE_PRAISE);
        }
        handler.sendMessageDelayed(msg, DELAY_MILLIS);
    }

    public void updatePraiseCount() {
        // Running animations are cancelled before the state is reset. Then the button is set to
        // not praised and the count drops by one without going below zero, so a count of 1 becomes
        // 0 and a count of 0 stays 0.
        praiseButton.cancelAnimations();
        int count = praiseButton.getPraiseCount();
        praiseButton.setPraised(false);
        if (count > 0) {
            praiseButton.setPraiseCount(count - 1);
        } else {
            praiseButton.setPraiseCount(0);
        }
    }

    public void setReplyCount(int count) {
        // Zero or negative counts show the default string resource instead of a number.
        if (count <= 0) {
            replyCountView.setText(R.string.news_commend_default);
        } else {
            replyCountView.setText(StringUtil.formatTenThousand(count));
        }
    }

    public void setReplyClickListener(OnClickListener clickListener) {
        if (replyCountView != null) {
            replyCountView.setOnClickListener(clickListener);
        }
    }

    /**
     * Created during field initialisation, before any constructor body runs, and bound to the
     * Looper of the thread that creates the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATE_PRAISE) {
                updatePraiseCount();
            }
        }
    };

}

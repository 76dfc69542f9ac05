package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.listener.OnFollowStatusListener;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.quavolix.news.R;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import de.greenrobot.event.EventBus;

/**
 * The follow button of the news pages: it holds a publisher (user id and type) and whether the user
 * follows it; a tap sends the follow or unfollow (NewsHomeController.postFollow) and the outcome,
 * a MyhFollowEvent for that publisher, sets the new status on every such button that is shown.
 */
public class MyhFollowButton extends TextView implements View.OnClickListener {

    /** The listener of the feed's rows: the new status, and the tap itself. */
    public interface OnFollowListener {
        void onFollowStatusChanged(MyhFollowButton button, int followStatus);

        void onFollowClicked(MyhFollowButton button);
    }

    /** Told of each follow or unfollow of this button's publisher that went through, with the new status. */
    public interface OnFollowResultListener {
        void onFollowResult(MyhFollowButton button, int followStatus);
    }

    private int userId;
    private int userType;
    private int followStatus;
    private int followStyle;
    private boolean autoRefreshStyle = true;
    private boolean showProgress = true;
    private boolean requesting;
    private boolean followEnabled = true;
    private boolean showAddIcon;
    private OnFollowResultListener followCallback;
    private OnFollowListener onFollowListener;
    private OnFollowStatusListener onFollowStatusListener;
    private View.OnClickListener followClickListener;

    public MyhFollowButton(Context context) {
        this(context, null);
    }

    public MyhFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        refreshStyle();
    }

    /** The status the backend's is_followed gives, as a NewsFollowStatus value. */
    public static NewsFollowStatus parseFollowStatus(MyhFollowEvent event) {
        return event.status == 0 ? NewsFollowStatus.FOLLOWED : NewsFollowStatus.NOT_FOLLOWED;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPublisherId(int publisherId) {
        setUserId(publisherId);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setFollowStatus(NewsFollowStatus status) {
        setFollowStatus(status.getValue());
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
        refreshStyle();
        if (onFollowStatusListener != null) {
            onFollowStatusListener.onFollowStatusChanged(followStatus);
        }
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStyle(int followStyle) {
        this.followStyle = followStyle;
    }

    /** Whether the button sets its own text for each status; callers that style it turn this off. */
    public void setAutoRefreshStyle(boolean autoRefreshStyle) {
        this.autoRefreshStyle = autoRefreshStyle;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setOnFollowListener(OnFollowListener listener) {
        this.onFollowListener = listener;
    }

    public void setOnFollowStatusListener(OnFollowStatusListener listener) {
        this.onFollowStatusListener = listener;
    }

    /** Whether a tap sends the follow itself; when off, a tap only tells the listeners. */
    public void setFollowEnabled(boolean followEnabled) {
        this.followEnabled = followEnabled;
    }

    public void setFollowCallback(OnFollowResultListener followCallback) {
        this.followCallback = followCallback;
    }

    /** Whether the follow text (not yet followed) starts with a plus. */
    public void setShowAddIcon(boolean showAddIcon) {
        this.showAddIcon = showAddIcon;
        refreshStyle();
    }

    public void setTextBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    /** A listener told of each tap before the follow is sent. */
    public void setFollowClickListener(View.OnClickListener listener) {
        this.followClickListener = listener;
    }

    private void refreshStyle() {
        if (autoRefreshStyle) {
            if (NewsFollowStatus.isFollowed(followStatus)) {
                setText(R.string.has_followed);
            } else {
                setText(showAddIcon ? "+" + getContext().getString(R.string.follow) : getContext().getString(R.string.follow));
            }
        }
        setSelected(NewsFollowStatus.isFollowed(followStatus));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(MyhFollowEvent event) {
        if (event.uid != userId || userId == 0) {
            return;
        }
        if (event.hashCode == hashCode()) {
            requesting = false;
            if (showProgress) {
                setEnabled(true);
            }
        }
        if (!event.success) {
            return;
        }
        int status = parseFollowStatus(event).getValue();
        setFollowStatus(status);
        if (onFollowListener != null) {
            onFollowListener.onFollowStatusChanged(this, status);
        }
        if (followCallback != null) {
            followCallback.onFollowResult(this, status);
        }
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, JoinPointClosure::new);
    }

    static final void onClickAdvice(MyhFollowButton button, View v, JoinPoint joinPoint) {
        if (button.requesting || button.userId == 0) {
            return;
        }
        if (button.followClickListener != null) {
            button.followClickListener.onClick(v);
        }
        if (button.onFollowListener != null) {
            button.onFollowListener.onFollowClicked(button);
        }
        if (!button.followEnabled) {
            return;
        }
        button.requesting = true;
        if (button.showProgress) {
            button.setEnabled(false);
        }
        int isFollow = NewsFollowStatus.isFollowed(button.followStatus) ? 0 : 1;
        NewsHomeController.getInstance().postFollow(button.userId, button.userType, isFollow, button.hashCode());
    }
}

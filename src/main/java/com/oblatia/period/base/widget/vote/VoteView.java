/*
 * Two-button vote widget: before a vote it shows the buttons, and after one it shows a
 * VoteProgressBarWrap carrying the same labels. A tap checks the network and lets the listener
 * intercept. Otherwise it sends a vote through the set presenter, or a DefaultVotePresenter
 * created when first needed, using the stored topic and option ids, with the buttons disabled
 * until the response arrives. The view registers with EventBus on construction to recolor on skin
 * updates, and release() cancels the request and unregisters.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.R;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.period.base.presenter.vote.DefaultVotePresenter;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 投票View
 */

public class VoteView extends FrameLayout implements View.OnClickListener {

    private TextView leftTextView;
    private TextView rightTextView;
    private VoteListener listener;

    private int topicId;
    private int optionId;
    private List<Integer> optionIds;

    /**
     * A caller-supplied presenter takes priority. defaultPresenter is created only while none is
     * set, and setPresenter nulls it, so at most one of the two is non-null.
     */
    private VotePresenter presenter;
    private VotePresenter defaultPresenter;

    private boolean voted;
    /**
     * Visibility given to the progress wrap while not voted; GONE unless setHiddenVisibility
     * changes it.
     */
    private int hiddenVisibility = View.GONE;
    private VoteProgressBarWrap progressWrap;
    private View buttonContainer;

    public VoteView(@NonNull Context context) {
        this(context, null);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void refresh() {
        if (progressWrap != null) {
            progressWrap.refreshColors();
        }
        applyColors();
    }

    /**
     * Builds a fresh outlined background on each call, with 4dp corners, a 1dp red_bt stroke and a
     * white_an fill, and sets red_bt text on both buttons.
     */
    private void applyColors() {
        int color = SkinManager.getInstance().getColor(R.color.red_bt);
        GradientDrawable defaultBackDrawable = new GradientDrawable();
        defaultBackDrawable.setCornerRadius(DensityUtil.dip2px(AppContext.getApplication(), 4));
        defaultBackDrawable.setColor(SkinManager.getInstance().getColor(R.color.white_an));
        defaultBackDrawable.setStroke(DensityUtil.dip2px(AppContext.getApplication(), 1), SkinManager.getInstance().getColor(R.color.red_bt));
        if (leftTextView != null) {
            leftTextView.setTextColor(color);
            setBackgroundCompat(leftTextView, defaultBackDrawable);
            // Also sets the background on the left view a second time through the deprecated
            // setter. Each view gets its own drawable instance, so their states stay separate.
            leftTextView.setBackgroundDrawable(defaultBackDrawable);
        }
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
            setBackgroundCompat(rightTextView, defaultBackDrawable.getConstantState().newDrawable().mutate());
        }
    }

    /**
     * Null-safe; uses setBackground from API 16 and the older setter below that.
     */
    private void setBackgroundCompat(View view, Drawable bg) {
        if (view != null && bg != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) view.setBackground(bg);
            else view.setBackgroundDrawable(bg);
        }
    }

    /**
     * Registers with EventBus here, so the view stays subscribed until release() unregisters it.
     */
    private void init(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context.getApplicationContext()).getInflater();
        View view = inflater.inflate(R.layout.layout_vote_view, this);
        progressWrap = view.findViewById(R.id.vote_progress_wrap);
        buttonContainer = view.findViewById(R.id.button_container);
        leftTextView = view.findViewById(R.id.text_view_3);
        rightTextView = view.findViewById(R.id.text_view_4);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        applyColors();
        EventBus.getDefault().register(this);
    }

    public VoteView setHiddenVisibility(int hiddenVisibility) {
        this.hiddenVisibility = hiddenVisibility;
        return this;
    }

    public boolean isVoted() {
        return voted;
    }

    /**
     * Switches between the result bar (voted) and the buttons (not voted, with the bar given
     * hiddenVisibility), and re-enables the buttons in both cases. requestVote never changes this
     * flag, so marking the view voted is left to the caller.
     */
    public VoteView setVoted(boolean voted) {
        this.voted = voted;
        if (voted) {
            progressWrap.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        } else {
            progressWrap.setVisibility(hiddenVisibility);
            buttonContainer.setVisibility(View.VISIBLE);
        }
        enableButtons();
        return this;
    }

    public void setProgress(int progress) {
        progressWrap.setProgress(progress);
    }

    public int getProgress() {
        return progressWrap.getProgress();
    }

    /**
     * Taps do nothing without a listener. An offline tap shows a toast and returns with the
     * buttons still enabled. The listener returns true to handle the tap itself; otherwise the
     * vote is sent. The side tapped is not passed to the request, so both buttons send the stored
     * optionId and optionIds.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.text_view_3) {
            if (listener != null) {
                if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                    ToastUtils.show(getContext().getApplicationContext(), getContext().getApplicationContext().getResources().getString(R.string.not_network));
                    return;
                }
                if (listener != null) {
                    boolean isIntercept = listener.onLeftClick(v);
                    if (!isIntercept) { //如果外面处理的时候没有拦截，则自己处理
                        requestVote();
                    }
                }
            }
        } else if (i == R.id.text_view_4) {
            if (listener != null) {
                if (!NetworkUtils.isNetworkAvailable(getContext().getApplicationContext())) {
                    ToastUtils.show(getContext().getApplicationContext(), getContext().getApplicationContext().getResources().getString(R.string.not_network));
                    return;
                }
                if (listener != null) {
                    boolean isIntercept = listener.onRightClick(v);
                    if (!isIntercept) { //如果外面处理的时候没有拦截，则自己处理
                        requestVote();
                    }
                }
            }
        }
    }

    /**
     * Buttons are disabled before the request so repeated taps cannot send a second vote while one
     * is pending. Both callbacks re-enable them before notifying the listener.
     */
    private void requestVote() {
        disableButtons();
        VotePresenter p;
        if (presenter != null) {
            p = presenter;
        } else {
            if (defaultPresenter == null) {
                defaultPresenter = new DefaultVotePresenter();
            }
            p = defaultPresenter;
        }
        // The ids are read when the request is made, so setters must run before the tap. The
        // callbacks read the fields again when the response arrives, so they reflect any change
        // made in between.
        p.request(topicId, optionId, optionIds, new NetResponseHandler<Object>() {
            @Override
            public void onSuccess(LingganDataWrapper<Object> response, Object result) {
                enableButtons();
                if (listener != null) {
                    listener.onSuccess(topicId, optionId, optionIds, result);
                }
            }

            @Override
            public void onFailure(Call<LingganDataWrapper<Object>> call, Throwable error) {
                enableButtons();
                if (listener != null) {
                    listener.onFailure(topicId, optionId, optionIds, error);
                }
            }
        });
    }

    public void enableButtons() {
        leftTextView.setEnabled(true);
        rightTextView.setEnabled(true);
    }

    public void disableButtons() {
        leftTextView.setEnabled(false);
        rightTextView.setEnabled(false);
    }

    public VoteView setListener(VoteListener listener) {
        this.listener = listener;
        return this;
    }

    public VoteView setOptionId(int optionId) {
        this.optionId = optionId;
        return this;
    }

    public VoteView setTopicId(int topicId) {
        this.topicId = topicId;
        return this;
    }

    public VoteView setOptionIds(List<Integer> optionIds) {
        this.optionIds = optionIds;
        return this;
    }

    /**
     * Replacing the presenter drops the default one without cancelling it.
     */
    public VoteView setPresenter(VotePresenter presenter) {
        this.presenter = presenter;
        this.defaultPresenter = null;
        return this;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
        progressWrap.setLeftText(text);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        progressWrap.setRightText(text);
    }

    /**
     * EventBus calls this on the main thread for each SkinUpdateEvent, by its onEventMainThread
     * naming convention.
     */
    public void onEventMainThread(SkinUpdateEvent event) {
        refresh();
    }

    /**
     * Cancels whichever presenter is active and unregisters from EventBus. The else-if is enough
     * because at most one presenter is non-null.
     */
    public void release() {
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        } else if (defaultPresenter != null) {
            defaultPresenter.cancel();
            defaultPresenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callbacks for vote results and button taps. onLeftClick and onRightClick return true to take
     * over the tap and skip the built-in vote request.
     */
    public interface VoteListener {
        void onSuccess(int topicId, int optionId, List<Integer> optionIds, Object response);

        void onFailure(int topicId, int optionId, List<Integer> optionIds, Throwable error);

        boolean onLeftClick(View v);

        boolean onRightClick(View v);
    }

    /**
     * request sends a vote for the given ids and reports through the handler; release calls
     * cancel.
     */
    public interface VotePresenter {
        void request(int topicId, int optionId, List<Integer> optionIds, NetResponseHandler<Object> handler);

        void cancel();
    }
}

/*
 * Row holder for one vote option on the home feed. bind tints the row's top and bottom backgrounds
 * by the row's place in the option group. It then shows either the result view (percentage text
 * and progress bar) or a checkbox wired to a VoteOptionClickListener. After a vote,
 * startFadeAnimation fades the checkbox out, switches the row to the result view at 0%, animates
 * the bar up to the option's rate and then calls back. The bound voteOption is kept on the holder
 * for the click listener and the animations.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.ybbtools.widget.RoundCornerProgressBar;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

public class VoteOptionViewHolder extends RecyclerView.ViewHolder {
    private View topBg;
    private View bottomBg;
	private TextView contentText;
	private TextView percentText;
	/**
	 * Package-private so VoteOptionClickListener can uncheck it and read voteOption.
	 */
	CheckBox checkBox;
	VoteOptionsDO voteOption;
	private RoundCornerProgressBar progressBar;

    public VoteOptionViewHolder(ViewGroup parent, boolean widthAnim) {
		// widthAnim picks between the home result layout and the plain vote layout; the view ids
		// below are looked up in whichever was inflated.
		super(SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(widthAnim ? R.layout.ybb_vote_item_new_for_home : R.layout.ybb_vote_item, parent, false));
		contentText = (TextView) itemView.findViewById(R.id.conent_tv);
		percentText = (TextView) itemView.findViewById(R.id.precent_tv);
        checkBox = (CheckBox) itemView.findViewById(R.id.check_button);
        progressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressBar);
        topBg = itemView.findViewById(R.id.voteBgTop);
        bottomBg = itemView.findViewById(R.id.voteBgBottom);
	}


	public void bind(ObjectHomeItem items, boolean widthPercent, @NonNull VoteSelectListener listener) {
        // The layout type and divider flag decide the backgrounds: type 0 leaves the top clear, a
        // hidden divider leaves the bottom clear, and any other row fills both with the same tint.
        int position = items.getLayoutType();
        int bgColor = SkinManager.getInstance().getColor(R.color.yq_orange_a_005);
        if (position == 0) {
            topBg.setBackgroundColor(Color.TRANSPARENT);
            bottomBg.setBackgroundColor(bgColor);
            progressBar.setCornerMode(3);
        } else if (items.isDividerHidden()) {
            topBg.setBackgroundColor(bgColor);
            bottomBg.setBackgroundColor(Color.TRANSPARENT);
            progressBar.setCornerMode(12);
        } else {
            topBg.setBackgroundColor(bgColor);
            bottomBg.setBackgroundColor(bgColor);
            progressBar.setCornerMode(0);
        }

        // Cast without a check, so the item's data must be a VoteOptionsDO.
        voteOption = (VoteOptionsDO) items.getData();
        contentText.setText(voteOption.getVote_desc());
        // widthPercent shows results. The checkbox is hidden and the bar takes the rate truncated
        // to int, so a rate of 42.7 sets progress 42, while the text is built from the untruncated
        // rate.
        if (widthPercent) {
            checkBox.setVisibility(View.GONE);
            percentText.setVisibility(View.VISIBLE);
            VoteAdapter.setProgressColors(itemView.getContext(), progressBar, voteOption.getIsSelected());
            progressBar.setProgress((int) voteOption.getVote_rate());
            percentText.setText(StringUtils.concat(voteOption.getVote_rate(), "%"));
        } else {
            percentText.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // Both selected and checked follow the option, so a reused row does not keep a
            // previous option's state.
            checkBox.setSelected(voteOption.getIsSelected());
            checkBox.setChecked(voteOption.getIsSelected());
            // A new listener is set on every bind, so clicks report the option bound most
            // recently.
            checkBox.setOnClickListener(new VoteOptionClickListener(this, listener));
        }
	}

    public void startFadeAnimation(final AnimationEndCallback callback) {
        // With nothing bound, the callback still fires at once, so a caller waiting on it is not
        // left without an end signal.
        if (voteOption == null) {
            LogUtil.d(TAG, "Try to start animation but data is null");
            if (callback != null) {
                callback.onEnd();
            }
            return;
        }

        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(500);
        // Fill-after is off, so the alpha is restored when the fade ends; the checkbox is hidden
        // in onAnimationEnd instead.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Errors while switching views are only printed, so the progress animation and its
                // callback still run.
                try {
                    checkBox.setVisibility(View.GONE);
                    checkBox.setClickable(false);
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    percentText.setText(StringUtils.concat(0, "%"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                animateProgress(voteOption, callback);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        checkBox.startAnimation(animation);
    }

    private void animateProgress(final VoteOptionsDO option, final AnimationEndCallback callback) {
        // Progress was set to 0 just before this runs, so the bar rises from 0 to the truncated
        // rate.
        ValueAnimator animator = ValueAnimator.ofInt((int) option.getVote_rate());
        animator.setTarget(progressBar);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                VoteAdapter.setProgressColors(itemView.getContext(), progressBar, option.getIsSelected());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
                // The text shows the final rate on every frame; only the bar moves.
                percentText.setText(StringUtils.concat(option.getVote_rate(), "%"));
            }
        });
        // The duration is 20 ms per whole percent: a rate of 35.6 gives 35 × 20 = 700 ms, and a
        // rate below 1 gives 0 ms.
        animator.setDuration((int) option.getVote_rate() * 20).start();
    }

    private static final String TAG = "VoteOptionViewHolder";

    public interface VoteSelectListener {
        void onSelect(VoteOptionsDO option);
    }

    public interface AnimationEndCallback {
        void onEnd();
    }
}

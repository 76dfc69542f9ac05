/*
 * Binds one vote option into a list row and animates the reveal of its result. The constructor
 * inflates one of two layouts chosen by the style flag and looks up the row's views. bind sets the
 * row's background strips and progress bar corner mode from the item's position, then either shows
 * the result percentage at once (new style) or shows a check box whose click passes the option to
 * the listener. fadeOut needs bind to have stored the option first: it fades the check box out,
 * switches the row to the percentage view at zero, then hands off to animateProgress, which counts
 * the bar up to the option's rate and finally calls the end listener.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteAdapter;
import com.oblatia.pregnancy.ybbtools.widget.RoundCornerProgressBar;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

public class SplitVoteOptionItemViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "VoteOptionViewHolder";
    private TextView contentView;
    private TextView percentView;
    /**
     * Set by bind and read later by the click handler and fadeOut; it stays null until the first
     * bind.
     */
    VoteOptionsDO voteOption;
    CheckBox checkBox;
    private RoundCornerProgressBar progressBar;
    /**
     * Strips above and below the option, tinted so that neighbouring rows form one continuous
     * block.
     */
    private View bgTop, bgBottom;

    public SplitVoteOptionItemViewHolder(ViewGroup parent, boolean isNewStyle) {
        super(ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(isNewStyle ? R.layout.ybb_vote_item_new_for_home : R.layout.ybb_vote_item, parent, false));
        contentView = (TextView) itemView.findViewById(R.id.conent_tv);
        percentView = (TextView) itemView.findViewById(R.id.precent_tv);
        checkBox = (CheckBox) itemView.findViewById(R.id.check_button);
        progressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.progressBar);
        bgTop = itemView.findViewById(R.id.voteBgTop);
        bgBottom = itemView.findViewById(R.id.voteBgBottom);
    }


    public void bind(ItemModuleBean itemBean, boolean isNewStyle, @NonNull SplitVoteOptionItemViewHolder.SplitVoteCheckedListener checkedListener) {
        // 样式处理
        int itemViewModel = itemBean.getPosition();
        int bgColor = SkinManager.getInstance().getColor(R.color.yq_orange_a_005);
        // Position 0 is the first option, so only its bottom strip is tinted. A list with a single
        // option also takes this branch, even though it is also last.
        if (itemViewModel == 0) {
            bgTop.setBackgroundColor(Color.TRANSPARENT);
            bgBottom.setBackgroundColor(bgColor);
            progressBar.setCornerMode(3);
        } else {
            if (itemBean.isLast()) {
                bgTop.setBackgroundColor(bgColor);
                bgBottom.setBackgroundColor(Color.TRANSPARENT);
                progressBar.setCornerMode(12);
            } else {
                bgBottom.setBackgroundColor(bgColor);
                bgTop.setBackgroundColor(bgColor);
                progressBar.setCornerMode(0);
            }

        }

        voteOption = (VoteOptionsDO) itemBean.getData();
        contentView.setText(voteOption.getVote_desc());
        if (isNewStyle) {
            checkBox.setVisibility(View.GONE);
            percentView.setVisibility(View.VISIBLE);
            VoteAdapter.setProgressStyle(itemView.getContext(), progressBar, voteOption.getIsSelected());
            // The cast drops any fraction, so a rate of 33.7 draws the bar at 33 while the label
            // shows the full rate.
            progressBar.setProgress((int) voteOption.getVote_rate());
            percentView.setText(StringUtils.concat(voteOption.getVote_rate(), "%"));
        } else {
            percentView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // Both the selected and checked states are set, so a reused holder does not keep the
            // previous option's state.
            checkBox.setSelected(voteOption.getIsSelected());
            checkBox.setChecked(voteOption.getIsSelected());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.VOTE.getToolId(), 1, 2);
                    // With no network the user's tick is undone and a toast is shown, and the
                    // listener is not called.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        checkBox.setChecked(false);
                        ToastUtils.showToast(context, context.getString(R.string.network_broken));
                    } else {
                        checkedListener.onChecked(voteOption);
                    }
                }
            });
        }
    }

    public void fadeOut(final VoteOptionAnimationEndListener listener) {
        // The listener is still told the animation ended, so a caller waiting on it is not left
        // hanging.
        if (voteOption == null) {
            LogUtils.d(TAG, "Try to start animation but data is null");
            if (listener != null) listener.onEnd();
            return;
        }
        // 渐变过渡动画
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        // The alpha is not kept after the fade; the end handler hides the check box instead.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Errors while switching views are printed and swallowed, so the progress
                // animation still starts.
                try {
                    checkBox.setVisibility(View.GONE);
                    checkBox.setClickable(false);
                    percentView.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0.0f);
                    percentView.setText(StringUtils.concat(0, "%"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 进度动画
                animateProgress(voteOption, listener);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        checkBox.startAnimation(animation);
    }

    private void animateProgress(final VoteOptionsDO option, final VoteOptionAnimationEndListener listener) {
        // With a single value the animator counts from 0 up to the rate as an integer.
        ValueAnimator animator = ValueAnimator.ofInt((int) option.getVote_rate());
        animator.setTarget(progressBar);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bar's style is applied as counting begins, so its look reflects whether this
                // option was the one selected.
                VoteAdapter.setProgressStyle(itemView.getContext(), progressBar, option.getIsSelected());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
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
                // Each frame moves the bar to the current animated value.
                progressBar.setProgress((Integer) animation.getAnimatedValue());
                percentView.setText(StringUtils.concat(option.getVote_rate(), "%"));
            }
        });
        // 20 ms per percent: a rate of 45 takes 900 ms, and a rate of 0 gives a zero duration that
        // ends at once and still reaches onEnd.
        int progressDuring = (int) option.getVote_rate() * 20;
        animator.setDuration(progressDuring).start();
    }

    /**
     * Called once the reveal finishes, or at once when no option is bound.
     */
    public interface VoteOptionAnimationEndListener {
        void onEnd();
    }

    /**
     * Receives the option whose check box was tapped while a network was available.
     */
    public interface SplitVoteCheckedListener {
        void onChecked(VoteOptionsDO voteOptionsDO);
    }
}

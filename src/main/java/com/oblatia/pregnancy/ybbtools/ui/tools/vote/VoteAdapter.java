/*
 * Lists a poll's options, with a check box per row until a vote exists and a progress bar with
 * percent text per row afterwards. getView binds each row and records its holder by position in
 * viewHolders. The other methods reach rows only through that map, so they depend on rows having
 * been bound. After a vote, recalculateRates fills each option's rate, animateToZero fades a row's
 * check box, and animateProgress then grows its bar. The IVote listener hears when the largest
 * option's bar finishes, when bars are refreshed, and when an option is selected. hasSelected is
 * set to true from the options' flags or by a click, and this class never clears it.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vote;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.VoteOptionsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.widget.RoundCornerProgressBar;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteAdapter extends BaseAdapter {
    /**
     * Used for colors, network checks and toasts. Row inflation uses the injected tool context
     * instead.
     */
    Context context;
    /**
     * The adapter's own list, so later changes to the caller's list are not seen, though the
     * option objects are shared.
     */
    final List<VoteOptionsDO> data = new ArrayList<VoteOptionsDO>();
    private IVote listener;
    /**
     * True once any option is selected. It decides whether rows show check boxes or percentages.
     */
    boolean hasSelected;
    /**
     * Row holders keyed by list position and filled in getView. Each position keeps the holder
     * from its last full bind.
     */
    Map<Integer, ViewHolder> viewHolders = new HashMap<Integer, VoteAdapter.ViewHolder>();

    public VoteAdapter(Context context, List<VoteOptionsDO> data, IVote listener) {
        this.context = context;
        if (data != null) {
            this.data.addAll(data);
        }
        this.listener = listener;
        updateSelectedState();
    }

    /**
     * Replaces the options without recomputing hasSelected or notifying the list.
     */
    public void setData(List<VoteOptionsDO> options) {
        data.clear();
        if (options != null) {
            data.addAll(options);
        }
    }

    public boolean hasSelected() {
        return hasSelected;
    }

    /**
     * 初始化是否选择
     */
    private void updateSelectedState() {
        if (data.size() == 0) {
            return;
        }
        for (VoteOptionsDO voteOptionsDO : data) {
            if (voteOptionsDO.getIsSelected()) {
                hasSelected = true;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = ViewFactory.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_vote_item,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows form one background block. The first row is transparent above, the last is
        // transparent below, and middle rows are filled on both sides. The bar's corner mode
        // changes with the row's place.
        int col = SkinManager.getInstance().getColor(R.color.yq_orange_a_005);
        if (position == 0) {
            holder.topBg.setBackgroundColor(Color.TRANSPARENT);
            holder.bottomBg.setBackgroundColor(col);
            holder.progressBar.setCornerMode(3);
        } else if (position == data.size() - 1) {
            holder.topBg.setBackgroundColor(col);
            holder.bottomBg.setBackgroundColor(Color.TRANSPARENT);
            holder.progressBar.setCornerMode(12);
        } else {
            holder.bottomBg.setBackgroundColor(col);
            holder.topBg.setBackgroundColor(col);
            holder.progressBar.setCornerMode(0);
        }
        final VoteOptionsDO option = data.get(position);
        holder.contentText.setText(option.getVote_desc());
        // While the list reports itself busy, only the text is bound. The row keeps its old check
        // box or percent state and is not recorded in viewHolders.
        if (parent instanceof ListViewEx && ((ListViewEx) parent).isBusy()) {
            return convertView;
        }
        if (hasSelected) {
            holder.checkBox.setVisibility(View.GONE);
            holder.percentText.setVisibility(View.VISIBLE);
        } else {
            holder.percentText.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setSelected(option.getIsSelected());
            holder.checkBox.setChecked(option.getIsSelected());
            // A new listener on each bind ties the check box to the option now in this row, so a
            // recycled row votes for its current option.
            holder.checkBox.setOnClickListener(new OptionClickListener(this, option, holder));
        }
        viewHolders.put(position, holder);
        return convertView;
    }

    /** Once the user has voted, the footer under the options shows (the listener binds it). */
    public void checkFooterVisible() {
        // This reuses the same callback as the end of the largest bar's animation.
        if (hasSelected && listener != null) {
            listener.onMaxProgressAnimated();
        }
    }

    public void startAnimations() {
        // Missing holders are skipped by animateProgress, so only rows bound so far animate.
        for (int i = 0; i < data.size(); i++) {
            animateProgress(viewHolders.get(i), data.get(i));
        }
    }

    public void refreshProgress() {
        // This works only when every position has a recorded holder. It stops at the first gap
        // without calling the listener.
        if (viewHolders.size() != data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            VoteAdapter.ViewHolder holder = viewHolders.get(i);
            VoteOptionsDO vodo = data.get(i);
            if (holder == null || vodo == null) {
                return;
            }
            setProgressColors(context, holder.progressBar, vodo.getIsSelected());
            // The bar gets the truncated rate, while the text gets the exact one. For example,
            // 33.4 shows 33 on the bar and "33.4%" in the text.
            holder.progressBar.setProgress((int) vodo.getVote_rate());
            holder.percentText.setText(StringUtils.concat(vodo.getVote_rate(), "%"));
        }
        if (listener != null) {
            listener.onProgressRefreshed();
        }
    }

    /**
     * Only recolors the bars. Progress values and text stay as they are.
     */
    public void refreshProgressWithoutAnimation() {
        if (viewHolders.size() != data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            VoteAdapter.ViewHolder holder = viewHolders.get(i);
            VoteOptionsDO vodo = data.get(i);
            if (holder == null || vodo == null) {
                return;
            }
            setProgressColors(context, holder.progressBar, vodo.getIsSelected());
        }
    }

    /**
     * Requires a non-empty list and a total count above zero.
     */
    final void recalculateRates() {
        VoteOptionsDO max = data.get(0);
        int totalCount = 0;
        for (VoteOptionsDO vodo : data) {
            // Only a strictly larger count replaces max, so the first of several tied options is
            // the one flagged as largest.
            if (vodo.getVote_count() > max.getVote_count()) {
                max = vodo;
            }
            totalCount += vodo.getVote_count();
        }
        max.setIsMaxPercenet(true);
        double totalRate = 100;
        // Each option except the last is rounded to one decimal, and the last takes what remains
        // of 100, so the rates add to 100. For example, counts 1, 1, 1 give 33.3, 33.3 and 100 -
        // 66.6 = 33.4.
        for (int i = 0; i < data.size() - 1; i++) {
            VoteOptionsDO vodo = data.get(i);
            vodo.setVote_rate(Math.round(vodo.getVote_count() * 100f / totalCount * 10) / 10D);
            totalRate -= vodo.getVote_rate();
        }
        VoteOptionsDO last = data.get(data.size() - 1);
        // Rounds away the floating error left by the repeated subtractions.
        last.setVote_rate(Math.round(totalRate * 10) / 10D);
    }

    void notifySelected(VoteOptionsDO vodo) {
        if (listener != null) {
            listener.onOptionSelected(data, vodo);
        }
    }
    /**
     * 淡出选择框后开始进度动画
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void animateToZero(final ViewHolder holder, final VoteOptionsDO option) {
        AlphaAnimation am = new AlphaAnimation(1f, 0f);
        am.setDuration(500);
        // The check box returns to full opacity after the fade, which is why it is set to GONE
        // when the fade ends.
        am.setFillAfter(false);
        am.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.checkBox.setClickable(false);
                    holder.percentText.setVisibility(View.VISIBLE);
                    // The bar and text restart from zero so the following animation grows them
                    // from empty.
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText(StringUtils.concat(0, "%"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is called even if resetting the views threw, so the bar still animates.
                animateProgress(holder, option);
            }
        });
        holder.checkBox.startAnimation(am);
    }

    /**
     * Both states share the background color, and only the fill color marks the selected option.
     */
    public static void setProgressColors(Context context, RoundCornerProgressBar progressBar, boolean select) {
        if (select) {
            progressBar.setProgressBackgroundColor(SkinManager.getInstance().getColor(R.color.yq_orange_a_005));
            progressBar.setProgressColor(context.getResources().getColor(R.color.yq_orange_a_60));
        } else {
            progressBar.setProgressBackgroundColor(SkinManager.getInstance().getColor(R.color.yq_orange_a_005));
            progressBar.setProgressColor(context.getResources().getColor(R.color.yq_orange_a_10));
        }
    }

    /**
     * 处理进度条的动画
     */
    public void animateProgress(final ViewHolder holder, final VoteOptionsDO option) {
        // Rows never bound have no holder and are skipped.
        if (holder == null) {
            return;
        }
        // The animated value is the integer part of the rate, so the bar shows whole percents.
        ValueAnimator va = ValueAnimator.ofInt((int) option.getVote_rate());
        va.setTarget(holder.progressBar);
        va.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                setProgressColors(context, holder.progressBar, option.getIsSelected());
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only options flagged by recalculateRates as largest report the end to the
                // listener.
                if (option.getIsMaxPercenet() && listener != null) {
                    listener.onMaxProgressAnimated();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // 动画过程中更新进度
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                holder.progressBar.setProgress((Integer) valueAnimator.getAnimatedValue());
                // The text shows the exact rate throughout while the bar catches up.
                holder.percentText.setText(StringUtils.concat(option.getVote_rate(), "%"));
            }
        });
        // The duration is 20 ms per whole percent, so every bar grows at the same speed. For
        // example, a rate of 33.4 gives 33 * 20 = 660 ms, and a rate below 1 gives 0 ms.
        va.setDuration((int) option.getVote_rate() * 20).start();
    }

    /**
     * Callbacks from the adapter to the screen hosting the poll.
     */
    public interface IVote {
        void onMaxProgressAnimated();

        void onProgressRefreshed();

        void onOptionSelected(List<VoteOptionsDO> option, VoteOptionsDO data);
    }

    /**
     * Caches one row's views. The row's root view must be a RelativeLayout.
     */
    class ViewHolder {
        public RelativeLayout root;
        public TextView contentText;
        public TextView percentText;
        public RoundCornerProgressBar progressBar;
        public CheckBox checkBox;
        public View topBg;
        public View bottomBg;

        public ViewHolder(View convertView) {
            root = (RelativeLayout) convertView;
            contentText = (TextView) convertView.findViewById(R.id.conent_tv);
            percentText = (TextView) convertView.findViewById(R.id.precent_tv);
            checkBox = (CheckBox) convertView.findViewById(R.id.check_button);
            progressBar = (RoundCornerProgressBar) convertView.findViewById(R.id.progressBar);
            topBg = convertView.findViewById(R.id.voteBgTop);
            bottomBg = convertView.findViewById(R.id.voteBgBottom);
        }
    }
}

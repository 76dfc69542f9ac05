/*
 * Holds the views shared by every home module card. These are the title bar with an optional short
 * subtitle and top "more" link, a bottom "see more" row, spacing and dividers, plus vote footer
 * and list header slots that list modules fill in. The constructor looks every view up once by id.
 * reset puts the title area back to its default state before a rebind, and subclasses extend reset
 * for their own content view. Any view used here without a null check must exist in every layout
 * that uses this holder.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module.viewholder;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteFooterView;
import com.oblatia.sdk.core.StringUtils;

public class BaseModuleViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "BaseHomeModuleViewHolder";
    /**
     * 投票的效果view
     */
    public VoteFooterView footerView;//投票文案view
    public View headerView;//list view头部视图
    public View spaceView;//间距
    private View seeMoreLayout;
    private View dividerView;//分割线
    public TextView moreView;
    public TextView moduleNameView;
    private TextView smallModuleNameView;//标题后面的文字精简版
    private TextView topMoreView;//查看更多

    /**
     * 模块的头部顶部布局  标题和 更多点击
     */
    protected RelativeLayout topLayout;
    private View bottomMarginView;
    private View topDividerView;
    /**
     * Fixed at construction and read by modules, for example as the last argument of the vote
     * footer's bind.
     */
    private boolean enabled;
    /**
     * The adapter position this holder was created for, compared in isAtPosition.
     */
    private int position;
    /** Whether the module bound last hides its title (its first item's is_title is 0). */
    private boolean titleHidden;

    public boolean isTitleHidden() {
        return titleHidden;
    }

    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAtPosition() {
        // True only while RecyclerView still reports the same adapter position as at construction.
        // It becomes false once the holder is bound at another position.
        return getAdapterPosition() == position;
    }

    public BaseModuleViewHolder(View view, boolean enabled, int position) {
        super(view);
        this.enabled = enabled;
        this.position = position;
        spaceView = view.findViewById(R.id.spaceView);
        moduleNameView = (TextView) view.findViewById(R.id.tvModuleName);
        topMoreView = (TextView) view.findViewById(R.id.tvTopMore);
        dividerView = view.findViewById(R.id.divider);
        moreView = (TextView) view.findViewById(R.id.tvMore);
        seeMoreLayout = view.findViewById(R.id.ll_see_more);
        topLayout = (RelativeLayout) view.findViewById(R.id.llTop);
        smallModuleNameView = (TextView) view.findViewById(R.id.tvSmallModuleName);
        bottomMarginView = view.findViewById(R.id.view_bottom_margin_10);
        topDividerView = view.findViewById(R.id.view_top_divider);
    }

    @CallSuper
    public void reset() {
        smallModuleNameView.setVisibility(View.GONE);
        moduleNameView.setText("");
        topMoreView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        moduleNameView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    /**
     * Spins the view a full turn around its own centre every 500 ms at constant speed, repeating
     * until cancelled.
     */
    public RotateAnimation createRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        return rotateAnimation;
    }

    /**
     * 添加查看更多
     */
    public void setTopMore(String text, View.OnClickListener listener) {
        topMoreView.setText(text);
        // setTopMoreListener is what makes the link visible, so both methods leave the top link
        // showing.
        setTopMoreListener(listener);
    }

    public void setTopMoreListener(View.OnClickListener listener) {
        topMoreView.setOnClickListener(listener);
        topMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * @param name   标题
     * @param isLive 是否展示
     */
    public void bindTitle(String name, String placeholder, boolean isLive) {
        topLayout.setVisibility(isLive ? View.VISIBLE : View.GONE);
        // An empty name shows the placeholder and leaves the short subtitle as reset left it.
        if (StringUtils.isEmpty(name)) {
            moduleNameView.setText(placeholder);
            return;
        } else {
            // Only the first '#' splits the name. For example, "Weekly vote#results" shows "Weekly
            // vote" as the title and "results" in the smaller view. Any later '#' stays in the
            // subtitle.
            if (name.contains("#")) {
                int index = name.indexOf("#");
                smallModuleNameView.setText(name.substring(index + 1));
                smallModuleNameView.setVisibility(View.VISIBLE);
                moduleNameView.setText(name.substring(0, index));
            } else {
                moduleNameView.setText(name);
            }
        }
    }

    /**
     * The title as the modules set it: the name, or the placeholder when it is empty; hidden hides
     * the title bar.
     */
    public void setTitle(String name, String placeholder, boolean hidden) {
        bindTitle(name, placeholder, !hidden);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        topLayout.setOnClickListener(listener);
    }

    public void removeMoreClickListener(View.OnClickListener listener) {
        // Clears the more text's own click listener. The see-more row's listener from
        // setSeeMoreListener stays in place.
        moreView.setOnClickListener(null);
    }

    public void setSeeMoreListener(View.OnClickListener listener) {
        // The listener goes on the whole see-more row rather than on the text, and the divider is
        // hidden while the more text shows.
        dividerView.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        seeMoreLayout.setOnClickListener(listener);
    }

    public void setBottomMarginVisible(boolean visible) {
        // The bottom margin view is optional in the layout, so a missing view makes this a no-op.
        // setTopDividerVisible behaves the same way.
        if (bottomMarginView != null) {
            bottomMarginView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置顶部分割线是否可见
     */
    public void setTopDividerVisible(boolean visible) {
        if (topDividerView != null) {
            topDividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

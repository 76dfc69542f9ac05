/*
 * Horizontal row that shows a comment count and a praise button side by side. The constructor
 * creates both child widgets but adds neither. applyStyle clears the row and adds the comment text
 * first, then the praise button 12 dp to its right, styled by a SubjectPraiseCommentStyle. The two
 * widgets are not in the row until applyStyle gets a non-null style. The getters hand out those
 * same two widgets so callers can fill in counts.
 */
package com.quavolix.news.ui.subject.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 点赞评论View，用于点赞和评论数量的显示
 */
public class SubjectPraiseCommentUnionView extends LinearLayout {

    private PraiseButton praiseButton;
    private TextView     commentText;
    private Context      context;

    public SubjectPraiseCommentUnionView(Context context) {
        this(context, null);
    }

    public SubjectPraiseCommentUnionView(Context context,
                                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectPraiseCommentUnionView(Context context,
                                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * Rejects VERTICAL with IllegalStateException so the side-by-side layout cannot be switched;
     * any other value is passed on to LinearLayout.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.VERTICAL) {
            throw new IllegalStateException("PraiseCommentUnionView must be HORIZONTAL orientation");
        }
        super.setOrientation(orientation);
    }

    /**
     * Each child gets a fixed id, and the comment text shows "0" until a caller sets a count.
     */
    public void initViews() {
        praiseButton = new PraiseButton(context);
        praiseButton.setId(R.id.PraiseCommentUnionView_btn);
        commentText = new TextView(context);
        commentText.setId(R.id.PraiseCommentUnionView_tv);
        commentText.setText("0");
        commentText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * A null style leaves the row as it is. Otherwise removeAllViews runs first, so calling this
     * again restyles the row without adding the children twice.
     */
    public void applyStyle(SubjectPraiseCommentStyle style) {
        if (style == null) {
            return;
        }
        removeAllViews();
        // Visible style: the comment icon keeps its intrinsic size, both texts use style.textSize,
        // and the praise button is put in state 1 with black_at colours. Example: textSize 12
        // gives 12 sp for both the comment text and the praise count.
        if (style.visibleStyle) {
            int width = DensityUtil.dip2px(getContext(), 16);
            if (style.extraPadding) {
                width = DensityUtil.dip2px(getContext(), 14);
            }
            commentText.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 4));
            commentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.newbbs_icon_detail_dis_comment, 0, 0, 0);
            commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
            SkinManager.getInstance().setTextColor(commentText, R.color.black_at);
            praiseButton.setState(1);
            praiseButton.getCountText().setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
            // The cast relies on PraiseButton laying out its count text inside a LinearLayout; the
            // count text's left margin is set to 0.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseButton.getCountText().getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(getContext(), 0);
            praiseButton.getCountText().setLayoutParams(params);
            praiseButton.getCountText().setHintTextColor(getResources().getColor(R.color.black_at));
            praiseButton.setUnPraiseColor(R.color.black_at);
            addView(commentText);
            addView(praiseButton);
            // Read after addView, which gives the button LinearLayout params when it has none, so
            // this cast holds. The 12 dp margin spaces the button from the comment text.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseButton.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(context, 12);
            praiseButton.setLayoutParams(layoutParams);
        } else {
            // Other style: text sizes are fixed at 12 sp whatever style.textSize holds. The
            // comment icon and both praise images are forced into 14 dp squares, and the praise
            // button is put in state 0 with black_c comment text. Example: on a 2.0-density
            // screen, 14 dp gives 28 px bounds.
            int width = DensityUtil.dip2px(getContext(), 14);
            commentText.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 4));
            Drawable leftGrawable = context.getResources().getDrawable(R.drawable.quavolix_icon_information);
            leftGrawable.setBounds(0, 0, width, width);
            commentText.setCompoundDrawables(leftGrawable, null, null, null);
            commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            SkinManager.getInstance().setTextColor(commentText, R.color.black_c);
            praiseButton.setState(0);
            praiseButton.getNoPraiseImage().getLayoutParams().height = width;
            praiseButton.getNoPraiseImage().getLayoutParams().width = width;
            praiseButton.getNoPraiseImage().requestLayout();
            praiseButton.getPraiseImage().getLayoutParams().height = width;
            praiseButton.getPraiseImage().getLayoutParams().width = width;
            praiseButton.getPraiseImage().requestLayout();
            praiseButton.getCountText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) praiseButton.getCountText().getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(getContext(), 0);
            praiseButton.getCountText().setLayoutParams(params);
            addView(commentText);
            addView(praiseButton);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseButton.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(context, 12);
            praiseButton.setLayoutParams(layoutParams);
        }
    }

    public PraiseButton getPraiseButton() {
        return praiseButton;
    }

    public TextView getCommentText() {
        return commentText;
    }

    /**
     * Immutable settings read by applyStyle; they can be built only through the builder, since the
     * constructor is private.
     */
    public static class SubjectPraiseCommentStyle {
        private int     textSize;
        private boolean extraPadding;
        private boolean visibleStyle;

        private SubjectPraiseCommentStyle(SubjectPraiseCommentStyleBuilder builder) {
            this.visibleStyle = builder.visibleStyle;
            this.extraPadding = builder.extraPadding;
            this.textSize = builder.textSize;
        }

        /**
         * Defaults are visibleStyle false, extraPadding true and textSize 10 sp. Each setter
         * returns the builder for chaining, and build copies the current values, so later setter
         * calls do not change a style already built.
         */
        public static final class SubjectPraiseCommentStyleBuilder {

            private boolean visibleStyle;
            private boolean extraPadding = true;
            private int     textSize     = 10;  //评论字体大小 单位 sp

            public SubjectPraiseCommentStyleBuilder setVisibleStyle(boolean visibleStyle) {
                this.visibleStyle = visibleStyle;
                return this;
            }

            public SubjectPraiseCommentStyleBuilder setExtraPadding(boolean extraPadding) {
                this.extraPadding = extraPadding;
                return this;
            }

            public SubjectPraiseCommentStyleBuilder setTextSize(int textSize) {
                this.textSize = textSize;
                return this;
            }

            public SubjectPraiseCommentStyle build() {
                return new SubjectPraiseCommentStyle(this);
            }
        }
    }
}

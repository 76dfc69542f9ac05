/*
 * Shows a full-screen popup with a three-column grid of categories to pick from. selectedIds holds
 * the picked ids as strings: ItemClickListener adds and removes them, ResetClickListener may clear
 * them, and ConfirmClickListener joins them for OnFilterListener.onConfirm, while a tap outside
 * the panel leads to onCancel. setCategories fills or refreshes the grid. slideIn drops the panel
 * in from above, and slideOut moves it back up and dismisses the popup when the animation ends.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SearchResultModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 分类筛选弹窗
 */
public class PopView extends PopupWindow {

    private View outsideView;
    private RelativeLayout rootLayout;
    private TextView okButton;
    private TextView resetButton;
    private View contentView;
    /**
     * Package-private so the click listener classes in this package can read and change this state
     * directly.
     */
    Context context;
    RecyclerView recyclerView;
    FilterAdapter adapter;
    OnFilterListener listener;
    /**
     * Set to false whenever a selected cell is styled. It is toggled by ResetClickListener, which
     * clears selectedIds only when the toggle leaves the flag true.
     */
    boolean resetFlag;

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * 选中结果集
     */
    List<String> selectedIds = new LinkedList<>();

    private boolean pending = false;

    public PopView(Context context) {

        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Inflated without a parent, so the layout root's own params are not applied; the popup's
        // size comes from setWidth and setHeight below.
        contentView = ViewUtils.getLayoutInflater(context).inflate(R.layout.pop_filter, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.pop_recyclerview);
        resetButton = (TextView) contentView.findViewById(R.id.pop_reset);
        okButton = (TextView) contentView.findViewById(R.id.pop_Ok);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.pop_root);
        outsideView = contentView.findViewById(R.id.pop_outside);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new PopItemDecoration());
        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void bindListeners() {
        outsideView.setOnClickListener(new CancelClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        // Every dismissal also starts the slide-out animation on rootLayout.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                slideOut();
            }
        });
    }

    public void setCategories(List<SearchResultModel.CategoryModel> categories) {

        // The adapter is created on the first call only. Later calls swap the data through
        // setNewData and keep both the adapter and selectedIds, so ids picked earlier stay
        // selected if they appear again.
        if (adapter == null) {
            adapter = new FilterAdapter(categories);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(categories);
        }
    }

    public void slideIn() {

        rootLayout.setVisibility(View.VISIBLE);
        // Moves the panel from one full own height above its place (a Y delta of -1.0 relative to
        // itself) down to its place over 300 ms; fill-after holds the final position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        rootLayout.setAnimation(animation);
    }

    public void slideOut() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        // Outside clicks are disabled while the panel moves up, so a second tap cannot start
        // another slide-out. They are enabled again, and the popup is dismissed, once the panel is
        // hidden.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                outsideView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outsideView.setClickable(true);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.startAnimation(animation);
    }

    @Override
    public void showAsDropDown(View anchor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 弹窗高度取锚点下方的剩余屏幕高度
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a heightPixels of 1920 and an anchor ending at y 400 give a popup height of
            // 1520. Below API 24 the MATCH_PARENT height from initViews is kept.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);

    }

    /**
     * 适配器
     */
    public class FilterAdapter extends BaseQuickAdapter<SearchResultModel.CategoryModel, BaseViewHolder> {

        /**
         * Each cell is inflated from item_pop. The adapter is an inner class so it can read
         * selectedIds and restyle resetButton.
         */
        public FilterAdapter(List<SearchResultModel.CategoryModel> data) {
            super(R.layout.item_pop, data);
        }

        @Override
        public void convert(BaseViewHolder helper, SearchResultModel.CategoryModel item) {

            bindItem(helper, item);
        }

        public void bindItem(BaseViewHolder holder, SearchResultModel.CategoryModel model) {

            final TextView textView = (TextView) holder.getView(R.id.tv_item);
            // Selected only when its id is in selectedIds, so a reused holder keeps no other
            // category's state.
            holder.setAssociatedObject(selectedIds.contains("" + model.id));

            textView.setText("" + model.name);
            updateItemStyle(textView, holder, model);


            // A new listener is created on every bind and replaces the old one, so a recycled view
            // always acts on the holder and model it currently shows.
            textView.setOnClickListener(new ItemClickListener(this, PopView.this, holder, model, textView));

        }

        final void updateItemStyle(TextView view, BaseViewHolder holder, SearchResultModel.CategoryModel model) {
            // A selected cell also switches the reset button to its red style and sets resetFlag
            // to false; an unselected cell leaves both alone.
            if ((Boolean) holder.getAssociatedObject()) {
                view.setBackgroundResource(R.drawable.red_solid);
                view.setTextColor(mContext.getResources().getColor(R.color.white));
                resetButton.setBackgroundResource(R.drawable.red_round_stroke_pop);
                resetButton.setTextColor(mContext.getResources().getColor(R.color.eco_red_b));
                resetFlag = false;

            } else {
                view.setBackgroundResource(R.drawable.gray_round_stroke);
                com.oblatia.framework.skin.SkinManager.getInstance().setTextColor(view, R.color.black_at);
            }
        }
    }

    /**
     * Callbacks to the owner: onCancel after a tap outside the panel, and onConfirm with the
     * selected ids joined by commas, or an empty string when none are picked.
     */
    public interface OnFilterListener {
        void onCancel();

        void onConfirm(String param);
    }

}

/*
 * Shows a popup that lays string options out in a three-column grid, slides the list down from
 * above and fades in a background view. The constructor builds everything in init. showAsDropDown
 * then sizes the list, starts the enter animation and rebinds. Taps go through two listener
 * classes in this package. An item tap records selectedIndex, calls the abstract onItemSelected
 * and rebinds. A root tap only animates out. Both paths end in animateOut, whose end listener
 * dismisses the popup.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.pregnancy.ybbtools.widget.SpaceItemDecoration;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply onItemSelected, which receives the tapped position after selectedIndex has
 * already been updated.
 */
public abstract class EducationSelectPopup extends PopupWindow {
    /**
     * Package-private so both click listeners can read its height when choosing how far animateOut
     * slides.
     */
    RecyclerView recyclerView;
    /**
     * Starts at 0, so the first option binds disabled until setSelectedIndex or an item tap
     * changes it; ItemClickListener writes it directly.
     */
    int selectedIndex;
    private View backgroundView;
    private View rootView;
    private Context context;
    private ArrayList<String> options;
    private EducationSelectAdapter adapter;

    public EducationSelectPopup(Context context, ArrayList<String> options) {
        super(context);
        this.context = context;
        this.options = options;
        init();
    }

    private void init() {
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(PregnancyHomeApp.getContext().getResources().getColor(R.color.transparent)));
        rootView = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R.layout.ybb_edu_popup_window_edu_select, null);
        setFocusable(false);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtil.getScreenHeight(ToolInjector.getContext()));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        backgroundView = rootView.findViewById(R.id.view_bg);

        // Three columns, so a tenth option starts a fourth row, which is where adjustListHeight
        // begins capping the height.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(15, 15, 3));
        adapter = new EducationSelectAdapter(context, options);
        recyclerView.setAdapter(adapter);

        // Set on the root view, so it gets taps that no child view consumes.
        rootView.setOnClickListener(new PopupClickListener(this));

        setContentView(rootView);

        // This runs in the constructor before the popup is shown; it leaves the list offset and the
        // background at alpha 0 until animateIn.
        recyclerView.setTranslationY(-DensityUtil.dp2px(ToolInjector.getContext(), 48 + 147));
        backgroundView.setAlpha(0);
    }

    public void refreshAdapter(){
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void adjustListHeight() {
        // From ten options up, the list is fixed to the same 195 dp used for the starting offset.
        // For example, 10 options make four rows inside that height. Nine or fewer keep the
        // layout's own height.
        if (options.size() > 9) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(ToolInjector.getContext(), 48 + 147);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The window is shown first; the height change and the enter animation then act on the
        // attached list.
        super.showAsDropDown(anchor, xoff, yoff);
        adjustListHeight();
        startEnterAnimation();
        if (adapter != null && !TextFormatUtil.isEmptyList(options)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void startEnterAnimation() {
        if (recyclerView != null) {

            // A height of 0 means the list is not laid out yet, and sliding from -0 would not move
            // it. After the 200 ms delay animateIn runs once with whatever height it then reads.
            if (recyclerView.getHeight() == 0) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateIn();
                    }
                }, 200);
            } else {
                animateIn();
            }
        }
    }

    private void animateIn() {
        // Starts exactly one list height above rest, replacing the fixed offset from init; the
        // background fades from 0 to 1 over the same 300 ms.
        ObjectAnimator root = ObjectAnimator.ofFloat(recyclerView, "translationY", -recyclerView.getHeight(), 0);
        ObjectAnimator bg = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.play(root).with(bg);
        set.setDuration(300).start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backgroundView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    public void animateOut(float from) {
        // from is the end offset; both listeners pass minus the list height, so the list slides
        // back up by its own height while the background fades out over 250 ms.
        ObjectAnimator root = ObjectAnimator.ofFloat(recyclerView, "translationY", 0, from);
        ObjectAnimator bg = ObjectAnimator.ofFloat(backgroundView, "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.play(root).with(bg);
        set.setDuration(250).start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dismissal waits for the animation end, so the popup stays shown for those 250
                // ms.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * Only stores the index; rows show it after the next rebind, such as refreshAdapter or
     * showAsDropDown.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    abstract public void onItemSelected(int index);

    class EducationSelectAdapter extends RecyclerView.Adapter<EducationSelectAdapter.EducationSelectHolder> {
        private List<String> items;
        private Context context;

        public EducationSelectAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public EducationSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.ybb_item_education_select, null);
            return new EducationSelectHolder(view);
        }

        @Override
        public void onBindViewHolder(EducationSelectHolder holder, final int position) {
            holder.nameView.setText(items.get(position));
            // Only the text view is disabled; the click listener below is set on the whole item
            // view. With selectedIndex 2 the third cell's text is the disabled one.
            holder.nameView.setEnabled(selectedIndex != position);
            // A new listener per bind captures the position, so a recycled holder reports the
            // position it was last bound to.
            holder.itemView.setOnClickListener(new ItemClickListener(this, EducationSelectPopup.this,position));
        }

        @Override
        public int getItemCount() {
            // A null list yields no rows instead of failing.
            return items == null ? 0 : items.size();
        }

        class EducationSelectHolder extends RecyclerView.ViewHolder {
            private TextView nameView;

            public EducationSelectHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.text_name);
            }
        }
    }

}

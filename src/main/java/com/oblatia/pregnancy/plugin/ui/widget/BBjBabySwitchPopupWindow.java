/*
 * Shows a drop-down list of babies below an anchor view, with an arrow lined up on the anchor's
 * horizontal center, and reports the chosen baby to a listener. The constructor copies the list,
 * then bindAnchor and initPopup inflate the content and wire the nested adapter. Each row's radio
 * button uses BabyListItemClickListener to call back into the item handler set here. Showing the
 * popup sets the host window to 30% alpha and onDismiss sets it back, so the window stays faded
 * until the popup is dismissed. A click passed to onClick goes through AspectJFixAspect and
 * BBjBabySwitchClickClosure before onClickAdvice can run.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.BBjBabyModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 宝宝切换弹窗
 */
public class BBjBabySwitchPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity anchorActivity;
    /**
     * Host activity's window; showAtAnchor fades it and onDismiss restores it.
     */
    private Window window;


    private View anchorView;
    private ImageView arrowView;

    private RecyclerView recyclerView;
    private View babyListLayout;
    private BbjBabyListAdapter adapter;

    private boolean todayAnimation = false;

    /**
     * Owned copy of the caller's models; the adapter shares this same list, so an adapter position
     * indexes straight into it.
     */
    private List<BBjBabyModel> babies = new ArrayList<>();

    /**
     * When null, picking a row only dismisses the popup, and onClickAdvice does nothing.
     */
    private OnBabySelectListener selectListener;

    public interface OnBabySelectListener {
        void onSelect(BBjBabyModel babyModel);
    }

    /**
     * A null list gives an empty popup. The copy is made before bindAnchor because initPopup picks
     * the animation from the list's contents and hands the list to the adapter.
     */
    public BBjBabySwitchPopupWindow(Activity anchor, View relyView, OnBabySelectListener listener, List<BBjBabyModel> babyModels) {
        if (babyModels != null) {
            babies.addAll(babyModels);
        }
        bindAnchor(anchor, relyView, listener);
    }

    /**
     * The window must be stored here, before any show, because showAtAnchor and onDismiss both
     * write its attributes.
     */
    protected void bindAnchor(Activity activity, View v, OnBabySelectListener babySelectListener) {
        this.anchorActivity = activity;
        this.anchorView = v;
        this.selectListener = babySelectListener;
        this.window = activity.getWindow();
        initPopup();
    }


    private void initPopup() {
        final View root = LayoutInflater.from(anchorActivity).inflate(R.layout.popupwindow_babyswitch, null, false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹出窗体显示时的动画
        if (babies != null && !babies.isEmpty()) {
            // The style is fixed once at construction: a non-empty list gets the ForTodayParent
            // style, and an empty one gets the plain style.
            setAnimationStyle(R.style.BabySwitchWindowAnimationForTodayParent);
        } else {
            setAnimationStyle(R.style.BabySwitchWindowAnimation);
        }

        // Touches outside and focus let the popup be dismissed without a row pick, and every
        // dismissal path ends in onDismiss, which restores the window alpha.
        setOutsideTouchable(true);
        setOnDismissListener(this);
        setFocusable(true);
        setContentView(root);


        arrowView = (ImageView) root.findViewById(R.id.ivArrowUp);
        //内容菜单模块
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        babyListLayout = root.findViewById(R.id.llBabyListLayout);
        // One span means GridItemDecoration reads a span count of 1, and in its VERTICAL mode it
        // draws a strip under every row.
        recyclerView.setLayoutManager(new GridLayoutManager(anchorActivity, 1));
        GridItemDecoration grid = new GridItemDecoration(anchorActivity, GridItemDecoration.VERTICAL);
        // Offsets are given in dp and converted to px. The divider starts 16dp in from the row's
        // left edge and runs to the right edge.
        grid.setLeftOffset(16);
        grid.setRightOffset(0);
        grid.setDivider(R.drawable.shape_babyswitchlist_divider_item);
        recyclerView.addItemDecoration(grid);

        adapter = new BbjBabyListAdapter(babies);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BbjBabyListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // The listener gets the model at the tapped position first. Then dismiss, which
                // also runs onDismiss and so restores the window alpha.
                if (selectListener != null) {
                    selectListener.onSelect(babies.get(position));
                }
                dismiss();
            }
        });
    }

    /**
     * Built once in the static initializer and reused by every onClick to make that click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BBjBabySwitchPopupWindow.java", BBjBabySwitchPopupWindow.class);
        // Describes onClick(View) as a method-execution join point. The class, parameter and
        // return type strings must match onClick's real signature.
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.BBjBabySwitchPopupWindow", "android.view.View", "view", "", "void"), 118);
    }

    /**
     * This is the click body reached through BBjBabySwitchClickClosure. It dismisses only when a
     * select listener is set, and it ignores the view and join point.
     */
    static final void onClickAdvice(BBjBabySwitchPopupWindow popupWindow, View v, JoinPoint joinPoint) {
        if (popupWindow.selectListener == null)
            return;
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object state[] = {this, v, joinPoint};
            aspect.aroundOnClick(new BBjBabySwitchClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }


    /**
     * Lines up the arrow's center with the anchor's center. Example: anchor at screen x 100, width
     * 200, density 2, so the arrow is 24px wide. arrowLeft is 100 + 100 - 12 = 188, and the margin
     * is 188 - 10 = 178. The arrow's layout params must be LinearLayout params or the cast throws.
     */
    public void showAtAnchor() {
        Rect anchorRect = new Rect();
        anchorView.getLocalVisibleRect(anchorRect);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int[] loc_int = new int[2];
        anchorView.getLocationInWindow(loc_int);

        int anchorWidth = anchorView.getMeasuredWidth();
        int anchorLeft = location[0];

        // 箭头对准锚点 View 的水平中心
        int arrowWidth = DensityUtil.dip2px(AppContext.getContext(), 12);
        int arrowLeft = anchorLeft + anchorWidth / 2 - arrowWidth / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        params.leftMargin = arrowLeft - DensityUtil.dip2px(AppContext.getContext(), 5);
        arrowView.setLayoutParams(params);

        // The margin is set before showing, so the first layout already places the arrow. The
        // popup appears 10px below the anchor.
        showAsDropDown(anchorView, 0, 10);

        setWindowAlpha(0.3f);
    }

    /**
     * Only the window's alpha fades. FLAG_DIM_BEHIND is cleared, so the system dim does not stack
     * on top of it.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(wl);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1);
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked ones included, leaves the
     * caller unchanged and unwrapped. The RuntimeException return type only lets the caller write
     * throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Binds each model to a row. It holds the popup's own list rather than a copy, and
     * itemClickListener is package-visible so that BabyListItemClickListener can reach it.
     */
    public static class BbjBabyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BBjBabyModel> babies;
        OnItemClickListener2 itemClickListener;
        private ImageOptions imageOptions;

        /**
         * One ImageOptions instance is shared by every row's avatar load.
         */
        public BbjBabyListAdapter(List<BBjBabyModel> babies) {
            this.babies = babies;
            imageOptions = new ImageOptions();
            imageOptions.height = R.drawable.ertai_pic_girl;
            imageOptions.width = R.drawable.ertai_pic_girl;
            imageOptions.fadeDuration = DensityUtil.dip2px(AppContext.getContext(), 50);
        }

        interface OnItemClickListener2 {
            void onItemClick(int position);
        }

        public void setOnItemClickListener(OnItemClickListener2 listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BabyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_babyswitch, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BabyViewHolder babyViewHolder = (BabyViewHolder) holder;
            BBjBabyModel babyModel = babies.get(position);
            babyViewHolder.nicknameView.setText(babyModel.nickname);
            if (babyModel.is_birth) {
                babyViewHolder.dueView.setText(BabyCalendarUtil.formatBabyAge(DateUtils2.parseDate(babyModel.birthday).getTime(), new Date()));
            } else {
                babyViewHolder.dueView.setText(BabyCalendarUtil.formatPregnancyWeeks(DateUtils2.parseDate(babyModel.due, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)).getTime(), new Date()));
            }
            ImageLoader.getInstance().displayImage(AppContext.getContext(), babyViewHolder.avatar, babyModel.header, imageOptions, null);
            babyViewHolder.selectedRadio.setSelected(babyModel.isSelected);
            babyViewHolder.selectedRadio.setOnClickListener(new BabyListItemClickListener(BbjBabyListAdapter.this, position));
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of failing.
            return babies == null ? 0 : babies.size();
        }

        /**
         * Looks up each row's views once per inflated row, so binds don't search the view tree
         * again.
         */
        final class BabyViewHolder extends RecyclerView.ViewHolder {
            LoaderImageView avatar;
            TextView nicknameView;
            TextView dueView;
            RadioButton selectedRadio;

            public BabyViewHolder(View itemView) {
                super(itemView);
                avatar = (LoaderImageView) itemView.findViewById(R.id.ivAvatar);
                nicknameView = (TextView) itemView.findViewById(R.id.tvTitle);
                dueView = (TextView) itemView.findViewById(R.id.tvSubtitle);
                selectedRadio = (RadioButton) itemView.findViewById(R.id.rbSelectedBaby);
            }
        }


    }
}

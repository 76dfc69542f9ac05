/*
 * A small horizontal popup of like, comment and edit buttons that opens beside an anchor view and
 * reports the tapped button to an ActionMenuListener. The constructor inflates the layout and
 * fills actionItems with three entries. handleItemClick relies on their order: index 0 like, 1
 * comment, 2 edit. showPopup and showForLikeState choose which buttons are visible, then either
 * close an open popup or open it to the left of the anchor. A button click goes through onClick,
 * which hands an AspectJ closure to AspectJFixAspect's around advice; the closure's run calls
 * handleItemClick, which dismisses the menu, records a statistics event and notifies the listener.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.ActionItem;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

public class ActionMenu extends PopupWindow implements View.OnClickListener {

    /**
     * Reused buffer for the anchor's on-screen x and y, refilled by getLocationOnScreen on every
     * show call.
     */
    private final int[] location = new int[2];
    private TextView digButton;
    private TextView commentButton;
    private TextView editButton;
    private View commentDivider;
    private View editDivider;
    /**
     * Must be set before any button is clicked, because handleItemClick calls it without a null
     * check.
     */
    private ActionMenuListener listener;

    public void setActionListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Entries handed to the listener on click. handleItemClick reads indices 0 to 2, so a list
     * passed to setActionItems needs at least three entries in like, comment, edit order.
     */
    private ArrayList<ActionItem> actionItems = new ArrayList<>();

    public ArrayList<ActionItem> getActionItems() {
        return actionItems;
    }

    public void setActionItems(ArrayList<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    /**
     * Time of the last dismissal in milliseconds, written by the dismiss listener. Both show
     * methods refuse to reopen within 200 ms of it.
     */
    private long lastDismissTime;

    /**
     * Appends the three default entries in the same order that handleItemClick uses to map button
     * ids to indices.
     */
    private void addDefaultActions() {
        addActionItem(new ActionItem("赞"));
        addActionItem(new ActionItem("评论"));
        addActionItem(new ActionItem("编辑"));
    }


    public ActionMenu(Context context) {
        super(context);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.bbj_social_sns_popupwindow, null);
        digButton = (TextView) contentView.findViewById(R.id.digBtn);
        commentButton = (TextView) contentView.findViewById(R.id.commentBtn);
        editButton = (TextView) contentView.findViewById(R.id.editBtn);
        editDivider = contentView.findViewById(R.id.v_edit_divider);
        commentDivider = contentView.findViewById(R.id.v_comment_divider);
        digButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // Recording the time in the dismiss listener covers every way the popup closes, including
        // an outside touch, not only the dismiss calls in this class.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lastDismissTime = System.currentTimeMillis();
            }
        });
        setContentView(contentView);
        // Focusable together with outside-touchable lets a touch outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is fixed so the show methods can center the popup on the anchor using
        // getHeight. The width stays WRAP_CONTENT and is measured at show time.
        setHeight(DensityUtil.dp2px(context, 48.0f));
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.BbjSocialPopAnimation);

        addDefaultActions();
    }


    /**
     * With isInputEmpty true, shows only the edit button, or closes the menu if it is already
     * open. With isInputEmpty false, this method only makes every button visible and reads the
     * anchor position; it shows nothing.
     */
    public void showPopup(View anchor, boolean isInputEmpty) {
        showAllActions();
        anchor.getLocationOnScreen(location);
        if (isInputEmpty) {
            editButton.setVisibility(View.VISIBLE);
            editDivider.setVisibility(View.GONE);
            digButton.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            commentDivider.setVisibility(View.GONE);
            // Acts as a toggle: a second call while the menu is open closes it.
            if (isShowing()) {
                dismiss();
            } else {
                // Returns without showing within 200 ms of a dismissal, so the popup does not come
                // straight back after it has just closed.
                if (System.currentTimeMillis() - lastDismissTime < 200) {
                    return;
                }
                update();
                // getWidth would return WRAP_CONTENT here, so the content is measured first to
                // learn its real pixel width.
                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY);
                int popupWidth = getContentView().getMeasuredWidth();
                // The popup's right edge meets the anchor's left edge, and the popup is centered
                // vertically on the anchor. Example: anchor top 500, anchor height 40 and popup
                // height 144 give y = 500 - (144 - 40) / 2 = 448.
                showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth,
                        location[1] - (getHeight() - anchor.getHeight()) / 2);
            }
        }
    }

    /**
     * Shows the like and comment buttons, plus edit when showEditAction is set, with the first
     * button labelled by the current like state. Closes the menu instead if it is already open.
     */
    public void showForLikeState(View anchor, boolean isLiked, boolean showEditAction) {
        showAllActions();
        anchor.getLocationOnScreen(location);
        int popupLeft = location[0];
        int popupTop = location[1];
        final String title = isLiked ? "取消" : "赞";
        // Item 0 is updated together with the button text, so a later tap on the like button hands
        // the listener the current title and isLike flag.
        actionItems.get(0).mTitle = title;
        actionItems.get(0).isLike = isLiked;
        digButton.setText(title);
        if (showEditAction) {
            editButton.setVisibility(View.VISIBLE);
            editDivider.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
            editDivider.setVisibility(View.GONE);
        }
        if (isShowing()) {
            dismiss();
        } else {
            if (System.currentTimeMillis() - lastDismissTime < 200) {
                return;
            }
            update();
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY);
            int popupWidth = getContentView().getMeasuredWidth();
            showAtLocation(anchor, Gravity.NO_GRAVITY, popupLeft - popupWidth,
                    popupTop - (getHeight() - anchor.getHeight()) / 2);
        }
    }


    
    /**
     * Runs when the advice proceeds with the closure. It dismisses first, then maps the clicked
     * button id to an item index (like 0, comment 1, edit 2) and records a separate statistics
     * event for each. Any other id only dismisses.
     */
    static final void handleItemClick(ActionMenu actionMenu, View view, JoinPoint joinPoint) {
        actionMenu.dismiss();
        if (view.getId() == R.id.digBtn) {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_dz");
            actionMenu.listener.onActionSelected(actionMenu.actionItems.get(0), 0);
        } else if (view.getId() == R.id.commentBtn) {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_pl");
            actionMenu.listener.onActionSelected(actionMenu.actionItems.get(1), 1);
        } else if (view.getId() == R.id.editBtn) {
            StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_bj");
            actionMenu.listener.onActionSelected(actionMenu.actionItems.get(2), 2);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Builds the join-point descriptor once, when the class loads; onClick reuses it for every
     * click.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("SnsPopupWindow.java", ActionMenu.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.SnsPopupWindow", "android.view.View", "view", "", "void"), 152);
    }

    /**
     * The click is not handled here. A join point and a closure holding this menu, the view and
     * the join point go to the aspect's around advice, and the closure's run leads to
     * handleItemClick.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new SnsPopupWindowClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any throwable from the advice, checked or unchecked, pass out of
            // onClick unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Null items are skipped, so they never take up an index.
     */
    public void addActionItem(ActionItem action) {
        if (action != null) {
            actionItems.add(action);
        }
    }

    /**
     * Sets every button and divider to visible. Each show method calls this first and then hides
     * what it does not need.
     */
    public void showAllActions() {
        editButton.setVisibility(View.VISIBLE);
        editDivider.setVisibility(View.VISIBLE);
        digButton.setVisibility(View.VISIBLE);
        commentButton.setVisibility(View.VISIBLE);
        commentDivider.setVisibility(View.VISIBLE);
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface ActionMenuListener {
        void onActionSelected(ActionItem item, int position);
    }
}

/*
 * Shows a list of OvulatePaperDO records in a RecyclerView with one footer row, and lets the user
 * long-press a row to delete that paper. Each bound row fills its date, reminder, state label and
 * image from its paper, and a tap opens OvulatePagerResultActivity for it. Deletion runs as a
 * chain: menu dialog, confirm dialog, a background task that updates storage and the calendar
 * side, then a UI-thread step that removes the row and recalculates results. The list given to the
 * constructor is kept by reference, so removals here change the caller's list as well.
 */
package com.oblatia.pregnancy.plugin.ui.tools.ovulatepaper;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.event.PaperDateEvent;
import com.oblatia.pregnancy.middleware.proxy.ToolToCalendarStub;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.OvulatePagerUtil;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OvulatePagerRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: TYPE_FOOTER marks the single extra last row, TYPE_ITEM every paper row.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * Width forced onto the state label in the new-style layout; it stays 0 until setItemWidth is
     * called, and 0 means no width is applied.
     */
    private int itemWidth;
    /**
     * Shared by every image load; the constructor sets it to stretch FIT_XY with no fade-in.
     */
    private ImageOptions imageOptions = new ImageOptions();

    OvulatePaperActivity activity;
    private List<OvulatePaperDO> ovulatePapers;

    /**
     * Static formatters shared by all adapter instances; rows whose paper id is 999 use
     * specialDateFormat, all others use dateFormat.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
    private static final SimpleDateFormat specialDateFormat = new SimpleDateFormat("", Locale.getDefault());

    public OvulatePagerRecycleAdapter(OvulatePaperActivity activity, List<OvulatePaperDO> ovulatePapers) {
        this.activity = activity;
        this.ovulatePapers = ovulatePapers;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        imageOptions.fadeDuration = 0;
    }

    /**
     * Adds one row for the footer, but only when there is at least one paper, so a null or empty
     * list gives 0 rows and the footer never shows alone. With 3 papers this returns 4.
     */
    @Override
    public int getItemCount() {
        if (ovulatePapers == null || ovulatePapers.size() == 0) {
            return 0;
        }
        return ovulatePapers.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 papers, position 3 is the footer and positions 0
        // to 2 are papers.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            final View view = ViewFactory.getInstance(activity).getLayoutInflater().inflate(R.layout.ovulate_paper_recycler_item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        // Paper rows choose their layout from the A/B flag when the holder is created, so an
        // already created holder keeps its layout if the flag changes.
        final int resId = getItemLayoutId();
        final View view = ViewFactory.getInstance(activity).getLayoutInflater().inflate(resId, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    private int getItemLayoutId() {
        return isNewStyle() ? R.layout.ovulate_paper_recycler_item_data_testb : R.layout.ovulate_paper_recycler_item_data;
    }

    /**
     * Looks up the A/B alias on every call; a null alias gives false, otherwise the alias's
     * new_style value with false as its default.
     */
    boolean isNewStyle() {
        ABTestBean.ABTestAlias alias = ABTestManager.getAlias(AppContext.getContext(), "");
        return alias != null && alias.getBoolean("new_style", false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders need no binding, because their click listener is set once in
        // FooterViewHolder.
        if (holder instanceof ItemViewHolder) {
            final OvulatePaperDO opdo = ovulatePapers.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Both branches set visibility so a recycled row never keeps the reminder text of an
            // earlier paper.
            if (!TextUtils.isEmpty(opdo.getResult())) {
                itemHolder.reminderRootView.setVisibility(View.VISIBLE);
                itemHolder.reminderView.setText(opdo.getResult());
                itemHolder.reminderLeftView.setText(opdo.getResultLeft());
            } else {
                itemHolder.reminderRootView.setVisibility(View.GONE);
            }
            if (opdo.getId() == 999) {
                itemHolder.timeView.setText(specialDateFormat.format(new Date(opdo.getShootTime())));
            } else {
                itemHolder.timeView.setText(dateFormat.format(new Date(opdo.getShootTime())));
            }

            // A degree of 0 or below hides the label; a positive degree shows OvulatePagerUtil's
            // label, and the colour is set in both branches so recycled rows do not keep an old
            // colour.
            if (opdo.getDegree() <= 0) {
                itemHolder.stateView.setVisibility(View.GONE);
            } else {
                itemHolder.stateView.setVisibility(View.VISIBLE);
                itemHolder.stateView.setText(OvulatePagerUtil.degreeLabel(opdo.getDegree()));
                if (opdo.getResultType() == 1) {
                    SkinManager.getInstance().setTextColor(itemHolder.stateView, R.color.red_b);
                } else {
                    SkinManager.getInstance().setTextColor(itemHolder.stateView, R.color.black_a);
                }
            }
            // Runs even when the label is hidden, so a row keeps the fixed width if it later shows
            // a degree.
            applyTextWidth(itemHolder.stateView);

            // URLs with the fixed local prefix are drawn from bundled drawables chosen by
            // getResultDrawable; any other paper loads its remote URL, or its local image path
            // when the remote one is null or empty.
            if (opdo.getRemoteIamgeUrl() != null && opdo.getRemoteIamgeUrl().startsWith("http://sc.ovulate-images.example/local")) {//设置本地图片
                int resourceId = getResultDrawable(opdo.getRemoteIamgeUrl());
                ImageLoader.getInstance().displayResource(activity, itemHolder.pagerImage, resourceId, imageOptions, null);
            } else {
                String url = opdo.getRemoteIamgeUrl();
                if (TextUtils.isEmpty(url)) {
                    url = opdo.getLocalImageUrl();
                }
                ImageLoader.getInstance().displayImage(activity, itemHolder.pagerImage, url, imageOptions, null);
            }

            // Listeners are replaced on every bind; the long press uses the position bound here,
            // which notifyDataSetChanged in removeItem refreshes after a deletion.
            itemHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showItemMenu(position);
                    return true;
                }
            });

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the static OvulatePaperActivity.currentPager as a string along with
                    // the paper bound to this row.
                    OvulatePagerResultActivity.newInstance(activity, opdo, false, String.valueOf(OvulatePaperActivity.currentPager), false, false);
                }
            });
        }
    }

    /**
     * Only the new-style layout gets a fixed width, and only after setItemWidth has stored a
     * positive value.
     */
    private void applyTextWidth(final TextView view) {
        if (isNewStyle()) {
            int width = getItemWidth();
            if (width > 0) {
                view.setWidth(width);
            }
        }
    }

    /**
     * Builds a menu with one entry; choosing entry 0, the only one, opens the delete confirmation
     * and records a tracking event.
     */
    private void showItemMenu(final int position) {
        List<DialogItem> list = new ArrayList<>();
        DialogItem item = new DialogItem();
        item.title = "";
        list.add(item);
        ItemListDialog dialog = new ItemListDialog(activity, list);
        dialog.setOnItemSelectListener(new ItemListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(int item, String str) {
                if (item == 0) {
                    confirmDelete(position);
                    EventTracker.trackEvent(activity.getApplicationContext(), "");
                }
            }
        });
        dialog.show();
    }

    /**
     * The paper is looked up before the dialog shows, so onOk deletes that same object even though
     * it runs later; cancelling does nothing.
     */
    private void confirmDelete(final int position) {
        final OvulatePaperDO paper = ovulatePapers.get(position);
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, null, "");
        confirmDialog.setButtonOkText("");
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                deletePaper(paper, position);
            }

            @Override
            public void onCancle() {

            }
        });
        confirmDialog.show();
    }

    /**
     * Posts to the UI thread because deletePaper calls this from its background task, and the list
     * and RecyclerView adapter must change on the main thread.
     */
    private void removeItem(final int position) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes from the list first so calculateResults sees only the remaining papers;
                // the removed object is then passed to OvulatePagerUtil.
                OvulatePaperDO opdo = ovulatePapers.remove(position);
                OvulatePagerUtil.getInstance().removePaper(opdo);
                OvulatePagerUtil.getInstance().applyPaperChange(2, opdo);
                // When the last paper is gone, an OvulateResultEvent with code 2 and no data is
                // posted instead of recalculating results.
                if (ovulatePapers.isEmpty()) {
                    EventBus.getDefault().post(new OvulatePagerController.OvulateResultEvent(2, null, false, String.valueOf(OvulatePaperActivity.currentPager)));
                } else {
                    OvulatePagerController.calculateResults(ovulatePapers);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does the storage and sync work on a TaskManager task named deleteOvulatePager; a null paper
     * returns before any work is queued.
     */
    private void deletePaper(final OvulatePaperDO paper, final int position) {
        if (paper == null) {
            return;
        }
        TaskManager.getInstance().execute("deleteOvulatePager", new HttpTaskBase() {

            @Override
            public void run() {
                if (paper != null) {
                    OblatiaStatisticalManager.reportEvent(DateUtils2.formatDate(paper.getShootTime()), "\u6392\u5375\u8bd5\u7eb8\u5c0f\u5de5\u5177", "2", "");
                }
                // papers that exist only locally are removed directly, others are marked for a delete upload
                if(paper.getId() == 0 || paper.getId() == 999){
                	activity.controller.ovulatePagerManager.get().deletePaper(paper);
                	EventBus.getDefault().post(new PaperDateEvent(2, paper.getShootTime()));
                }else{
                	// Other papers stay in storage, flagged as not uploaded with upload state 2,
                	// and updatePaperFields saves those flags.
                	paper.setIsUpload(false);
                	paper.setNeedUploadState(2);
                	activity.controller.ovulatePagerManager.get().updatePaperFields(paper);
                }
                // Both branches tell the calendar side which shoot time changed, and only then is
                // the row removed from the list.
                ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).setChangePaperTime(paper.getShootTime());
                removeItem(position);
            }
        });
    }

    /**
     * Maps the last character of the URL to a bundled drawable: digits 1 to 5 select useless
     * through positive_strong, and any other digit keeps the useless default. A URL ending in 4
     * returns period_ovulate_positive_weak. A non-digit last character makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static int getResultDrawable(String ki) {
        int imageResourceId = R.drawable.period_ovulate_useless;
        String last = ki.substring(ki.length() - 1);
        int count = Integer.parseInt(last);
        switch (count) {
            case 1:
                imageResourceId = R.drawable.period_ovulate_useless;
                break;
            case 2:
                imageResourceId = R.drawable.period_ovulate_negative_weak;
                break;
            case 3:
                imageResourceId = R.drawable.period_ovulate_negative_strong;
                break;
            case 4:
                imageResourceId = R.drawable.period_ovulate_positive_weak;
                break;
            case 5:
                imageResourceId = R.drawable.period_ovulate_positive_strong;
                break;
        }
        return imageResourceId;
    }

    /**
     * Footer row whose id_strong view opens the help screen through PregnancyToolDock with
     * argument 0.
     */
    static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(final View view) {
            super(view);
            view.findViewById(R.id.id_strong).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PregnancyToolDock.instance.startOvulatePaperHelpActivity(view.getContext(), 0);
                }
            });

        }
    }

    /**
     * Stores the width applyTextWidth uses; a value of 0 or less leaves labels at their layout
     * width.
     */
    void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    int getItemWidth() {
        return this.itemWidth;
    }

    /**
     * Looks up a paper row's views once per inflated layout; both item layouts need these ids,
     * since onBindViewHolder uses the results without null checks.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private LoaderImageView pagerImage;
        private TextView timeView;

        private TextView reminderView;
        private TextView reminderLeftView;
        private TextView stateView;
        private View rootView;
        private View reminderRootView;

        public ItemViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.id_time);
            pagerImage = (LoaderImageView) view.findViewById(R.id.ovulatePagerImage);
            stateView = (TextView) view.findViewById(R.id.id_state);
            rootView = view.findViewById(R.id.id_root);
            reminderView = (TextView) view.findViewById(R.id.id_tv_reminder);
            reminderLeftView = (TextView) view.findViewById(R.id.id_tv_reminder_left);
            reminderRootView = view.findViewById(R.id.id_tv_reminder_root);
        }
    }

}

/*
 * Shows a user's expectant-package goods in a RecyclerView and lets them toggle each item's
 * prepared state, delete an item by long press, or open its detail screen. The adapter keeps a
 * reference to the list it is given and reorders or removes entries in it directly, so the
 * caller's list changes too. The listener is told of each toggle and removal only after the list
 * has been changed. Toggling moves the item: a newly prepared item goes just before the first
 * already-prepared item, and an unprepared one goes to the top. moveItem asks the layout manager
 * for the first visible row to choose which change notifications to send.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuItem;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Display order is list order; bindHolder, moveItem, removeItem and findPositionBeforePrep all
     * read or change this same list.
     */
    List<ExpectantPackageGoodsDO> goodsList;
    ExpectantPackageClickListener clickListener;
    /**
     * Read only in moveItem, to compare the first visible position with the moved item's old
     * position.
     */
    LinearLayoutManager layoutManager;
    /**
     * Used for the network check, the toast, the delete dialog and starting the detail screen.
     */
    Activity activity;

    public ExpectantPackageFragmentAdapter(Activity activity, List<ExpectantPackageGoodsDO> goodsList
            , ExpectantPackageClickListener clickListener, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.goodsList = goodsList;
        this.clickListener = clickListener;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((PackageItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PackageItemHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates through the skin framework's inflater; parent supplies layout params, and false
        // leaves attaching to the RecyclerView.
        View inflate = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.expectant_package_item, parent, false);
        return new PackageItemHolder(inflate);
    }

    public void bindHolder(final PackageItemHolder holder, final int position) {
        // The listeners below capture goods and position from this bind, so they stay correct only
        // because every move or removal rebinds the rows whose positions changed.
        final ExpectantPackageGoodsDO goods = goodsList.get(position);
        holder.nameView.setText(goods.getName());
        // Count and unit are joined with no separator, so a count of 2 shows as "2" followed
        // directly by the unit text.
        holder.numView.setText(goods.getNum() + goods.getUnit());
        // A price of 0 leaves the field blank and uses the black skin colour; any other price is
        // shown as a number in red.
        if (goods.getPrice() == 0) {
            holder.priceView.setText("");
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.priceView.setText(goods.getPrice() + "");
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        }

        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is computed before toggling, so a not-yet-prepared item cannot find
                // itself as the first prepared one.
                int targetPosition = findPositionBeforePrep();
                goods.setIs_prep(goods.getIs_prep() == 0 ? 1 : 0);
                boolean isPrep = goods.getIs_prep() == 1;
                setPrepIcon(holder.stateView, isPrep);

                // Example: with states [not, not, prep, prep], tapping row 0 gives target 1, and
                // the item moves from 0 to 1, ending up just above the prepared group.
                if (isPrep) {
                    moveItem(goods, position, targetPosition);
                } else {
                    moveItem(goods, position, 0);
                }
                // Called after the local list has been reordered, so the listener sees the new
                // state already applied.
                if (clickListener != null) {
                    clickListener.changeState(goods);
                }

            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                showDeleteDialog(goods, position);
                return true;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items whose package and user package ids are both 0 need the network to
                // open; any other item opens without a check.
                if (goods.getPackage_user_id() == 0 && goods.getPackage_id() == 0) {
                    if (NetworkUtils.isNetworkUnavailable(activity)) {
                        ToastUtils.showToastResource(activity, R.string.not_network);
                        return;
                    }
                }

                ExpectantPackageDetailActivity.enterActivity(activity, goods.getPackage_id(),
                        goods.getPackage_user_id(), goods.getName(), goods.getAdd_time(), "my_package");
            }
        });
        // Only the last row hides its divider; because moves and removals trigger rebinding, the
        // divider follows the row's current position.
        if (position == goodsList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        setPrepIcon(holder.stateView, goods.getIs_prep() == 1);
    }

    public void setPrepIcon(ImageView view, boolean isPrep) {
        if (isPrep) {
            view.setImageResource(R.drawable.dcb_ready);
        } else {
            view.setImageResource(R.drawable.dcb_notready);
        }
    }

    /**
     * 将条目从 from 移动到 to
     */
    final void moveItem(ExpectantPackageGoodsDO goods, int from, int to) {
        // After the removal, to is an index into the shortened list; when from is less than to,
        // the items in between shift up by one.
        goodsList.remove(from);
        goodsList.add(to, goods);
        //from 是当前第一个可见item时，使用remove和insert代替move刷新
        if (layoutManager.findFirstVisibleItemPosition() == from && from != to) {
            notifyItemRemoved(from);
            notifyItemInserted(to);
        } else {
            notifyItemMoved(from, to);
        }
        // Rebinding every row refreshes the captured positions, dividers and icons for all items,
        // not just the moved one.
        notifyItemRangeChanged(0, goodsList.size());
    }

    /**
     * 删除Item
     */
    private void removeItem(ExpectantPackageGoodsDO goods, int position) {
        // Removes by object, taking out the first equal element; position is used only for the
        // notifications.
        goodsList.remove(goods);
        notifyItemRemoved(position);
        // Rebinds from the removed position onward so that later rows pick up their new positions.
        notifyItemRangeChanged(position, goodsList.size());
        if (clickListener != null) {
            clickListener.remove(goods);
        }
    }

    /**
     * Returns the index just before the first prepared item. For [not, prep, prep] it returns 0.
     * If no item is prepared, or the first item is prepared, it returns the last index.
     */
    public int findPositionBeforePrep() {
        int position = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIs_prep() == 1) {
                position = i;
                break;
            }
        }
        if (position == 0) {
            return goodsList.size() - 1;
        } else {
            return position - 1;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; the other methods here expect a non-null list.
        return goodsList == null ? 0 : goodsList.size();
    }

    class PackageItemHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView nameView;
        public TextView numView;
        public TextView priceView;
        public ImageView stateView;
        public View dividerView;

        public PackageItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            stateView = (ImageView) itemView.findViewById(R.id.tv_state);
            dividerView = (View) itemView.findViewById(R.id.diver);
        }

    }

    /**
     * Builds a one-entry bottom menu; selecting index 0 removes the item at the position captured
     * when the row was bound.
     */
    public void showDeleteDialog(final ExpectantPackageGoodsDO goods, final int position) {

        List<BottomMenuItem> bottomMenuItems = new ArrayList<>();
        BottomMenuItem menuItem = new BottomMenuItem();
        menuItem.title = "";
        bottomMenuItems.add(menuItem);
        BottomMenuDialog menuDialog = new BottomMenuDialog(activity, bottomMenuItems);
        menuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int i, String s) {
                switch (i) {
                    case 0:
                        removeItem(goods, position);
                        break;
                }
            }
        });
        // Colours come from the current skin each time the dialog is shown.
        menuDialog.getCancelView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        menuDialog.getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        menuDialog.show();
    }

    public interface ExpectantPackageClickListener {
        public void changeState(ExpectantPackageGoodsDO goods);

        public void remove(ExpectantPackageGoodsDO goods);
    }
}

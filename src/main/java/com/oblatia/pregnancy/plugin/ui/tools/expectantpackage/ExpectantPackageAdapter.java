/*
 * RecyclerView adapter that shows goods rows. Users can mark a row prepared, open its details, or
 * delete it with a long press. The list is shared with the caller and edited in place. moveGoods
 * and removeGoods change it, tell the RecyclerView which rows changed, and report to
 * GoodsActionListener. bindGoods attaches three listeners to each row. The state-icon listener
 * depends on findInsertPosition, setPrepIcon and moveGoods, so their list and notify logic must
 * stay consistent with one another.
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
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageAdapter extends RecyclerView.Adapter {

    Activity activity;
    /**
     * Owned by the caller and changed in place. getItemCount treats null as empty, while bindGoods
     * and the edit methods index into it directly.
     */
    List<ExpectantPackageGoodsDO> goods;
    GoodsActionListener listener;
    /**
     * Used only by moveGoods, to compare the moved row with the first visible row.
     */
    LinearLayoutManager layoutManager;

    public ExpectantPackageAdapter(Activity activity, List<ExpectantPackageGoodsDO> goods, GoodsActionListener listener, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.goods = goods;
        this.listener = listener;
        this.layoutManager = layoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateGoodsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoods((GoodsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public GoodsViewHolder inflateGoodsHolder(ViewGroup parent, int viewType) {
        // Inflates through SkinManager2's inflater with attachToRoot false, so the RecyclerView
        // attaches the view itself.
        View view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.expectant_package_item, parent, false);
        return new GoodsViewHolder(view);
    }

    public void bindGoods(GoodsViewHolder holder, int position) {
        final ExpectantPackageGoodsDO goodsDO = goods.get(position);
        holder.nameView.setText(goodsDO.getName());
        // The number and unit are concatenated with no space between them.
        holder.numView.setText(goodsDO.getNum() + goodsDO.getUnit());
        // A price of 0 shows a dash in the black_b colour; any other price is shown in red_b.
        if (goodsDO.getPrice() == 0) {
            holder.priceView.setText("¥ --");
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.priceView.setText("¥" + goodsDO.getPrice());
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        }

        // The long-press handler captures this bind-time position; it keeps that value until the
        // row is bound again.
        final int finalPosition = position;
        holder.stateView.setOnClickListener(new ExpectantPackageAdapter$1(this, goodsDO, holder, position));

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(goodsDO, finalPosition);
                // Returning true consumes the long press so the row's click handler does not also
                // fire.
                return true;
            }
        });

        holder.root.setOnClickListener(new ExpectantPackageAdapter$3(this, goodsDO));

        // Only the row at the last index hides its divider.
        if(position == goods.size() - 1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The icon reflects the stored flag; only a value of 1 counts as prepared.
        setPrepIcon(holder.stateView, goodsDO.getIs_prep() == 1);
    }

    public void setPrepIcon(ImageView imageView, boolean isReady) {
        if (isReady) {
            imageView.setImageResource(R.drawable.dcb_ready);
        } else {
            imageView.setImageResource(R.drawable.dcb_notready);
        }
    }

    final void moveGoods(ExpectantPackageGoodsDO goodsDO, int prevPosition, int targetPositon) {
        // Removing first shifts later items down, so targetPositon indexes the shortened list. For
        // example, moving index 0 to 2 in a five-item list leaves the item third.
        goods.remove(prevPosition);
        goods.add(targetPositon, goodsDO);

        // When the moved row is the first visible one and its index actually changes, a separate
        // remove and insert is sent; otherwise a single move is sent.
        if(layoutManager.findFirstVisibleItemPosition() == prevPosition && prevPosition != targetPositon){
            notifyItemRemoved(prevPosition);
            notifyItemInserted(targetPositon);
        }else{
            notifyItemMoved(prevPosition, targetPositon);
        }
        // Rebinds every row, so each row's listeners are rebuilt with its new position and its
        // divider is reset.
        notifyItemRangeChanged(0, goods.size());
    }

    private void removeGoods(ExpectantPackageGoodsDO goodsDO, int position) {
        // Removes the item by object equality, then notifies using the position captured when the
        // row was bound.
        goods.remove(goodsDO);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, goods.size());
        // The listener is told only after the adapter has already dropped the item and notified
        // the view.
        if(listener != null){
            listener.onDelete(goodsDO);
        }
    }

    /**
     * Position just before the first prepared item, or the last position when none
     * is found past the head of the list.
     */
    public int findInsertPosition() {
        // first stays 0 when no item is prepared and also when index 0 is prepared; both cases
        // return size minus 1. For example, flags [0,0,1,1] give first 2 and a result of 1. Flags
        // [0,0] give 1, and an empty list gives -1.
        int first = 0;

        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getIs_prep() == 1) {
                first = i;
                break;
            }
        }
        if(first == 0){
            return goods.size() - 1;
        }
        return --first;
    }

    /**
     * Caches a row's child views. root is the whole item view and receives the row's click and
     * long press.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView nameView;
        public TextView numView;
        public TextView priceView;
        public ImageView stateView;
        public View divider;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            stateView = (ImageView) itemView.findViewById(R.id.tv_state);
            divider = itemView.findViewById(R.id.diver);
        }
    }

    /**
     * Callbacks to the owner: onPrepChanged after a prepared flag is toggled, and onDelete after a
     * row is removed.
     */
    public interface GoodsActionListener {
        void onPrepChanged(ExpectantPackageGoodsDO goodsDO);
        void onDelete(ExpectantPackageGoodsDO goodsDO);
    }

    /**
     * Shows a one-entry list dialog. Choosing index 0, the only entry, removes the item at the
     * position passed in, which is the row's bind-time position.
     */
    public void showDeleteDialog(final ExpectantPackageGoodsDO goodsDO, final int position){
        List<DialogItem> deleteItems = new ArrayList<DialogItem>();
        DialogItem deleteItem = new DialogItem();
        deleteItem.text = "删除";
        deleteItems.add(deleteItem);

        ItemListDialog dialog = new ItemListDialog(activity,deleteItems);
        dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, String text) {
                switch (index) {
                    case 0:
                        removeGoods(goodsDO, position);
                        break;
                    default:
                        break;
                }
            }
        });
        // The title and background colours are read from SkinManager, as the row price colours
        // are.
        dialog.getTitleView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        dialog.getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));

        dialog.show();
    }
}

/*
 * RecyclerView adapter that shows a list of package goods, each row with name, quantity,
 * description, a mom-or-baby icon and either an add icon or an already-added label. Binding gives
 * each row two listeners that hold this adapter and the row's goods. A row click opens the goods
 * detail screen. An add-icon click hands the goods to the ExpectantPackageAddListener. The adapter
 * reads the list it was given and does not copy it, so a change to that list needs a notify call
 * to show up.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.List;

public class ExpectantPackageAddAdapter extends RecyclerView.Adapter<ExpectantPackageAddAdapter.AddItemViewHolder> {

    /**
     * May be null; the add-click handler then only records its event.
     */
    ExpectantPackageAddListener listener;
    ExpectantPackageAddActivity activity;
    List<ExpectantPackageGoodsDO> goodsList;

    public ExpectantPackageAddAdapter(ExpectantPackageAddActivity activity, List<ExpectantPackageGoodsDO> goodsList, ExpectantPackageAddListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.goodsList = goodsList;
    }

    @Override
    public AddItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AddItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    public AddItemViewHolder inflateItemView(ViewGroup parent, int viewType) {
        // Inflates with the skin-aware inflater from ToolInjector's context rather than the
        // parent's context. It passes attachToRoot false because the RecyclerView attaches the row
        // itself.
        View view = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_expectant_package_add_item, parent, false);
        AddItemViewHolder holder = new AddItemViewHolder(view);
        return holder;
    }

    public void bindItem(AddItemViewHolder holder, int position) {
        final ExpectantPackageGoodsDO goods = goodsList.get(position);
        holder.nameText.setText(goods.getName());
        holder.numText.setText(goods.getNum() + goods.getUnit());
        // Listeners are replaced on every bind because holders are recycled across positions; a
        // stale listener would act on another row's goods.
        holder.rootView.setOnClickListener(new ExpectantPackageAddItemClickListener(this, goods));
        // The last row hides its divider. With 5 goods, only position 4 gets GONE. Both branches
        // set visibility so a recycled holder does not keep an old value.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // item_type 1 gets the mom icon; every other value, including unknown ones, gets the baby
        // icon.
        if (goods.getItem_type() == 1) {
            holder.stateIcon.setImageResource(R.drawable.ybb_dcb_mom_state);
        } else {
            holder.stateIcon.setImageResource(R.drawable.ybb_dcb_baby_state);
        }
        holder.describeText.setText(goods.getBrief());
        // When the goods are already added, the add icon is only hidden; it keeps whatever
        // listener a previous bind gave it, but a GONE view takes no clicks.
        if (!goods.isAlreadyAdd()) {
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.alreadyAddText.setVisibility(View.GONE);
            holder.addIcon.setOnClickListener(new ExpectantPackageAddAddClickListener(this, goods));
        } else {
            holder.addIcon.setVisibility(View.GONE);
            holder.alreadyAddText.setVisibility(View.VISIBLE);
        }
    }

    class AddItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView stateIcon;
        public TextView nameText;
        public TextView numText;
        public TextView describeText;
        public TextView alreadyAddText;
        public ImageView addIcon;
        public View divider;

        public AddItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            describeText = (TextView) itemView.findViewById(R.id.tv_describe);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add);
            divider = itemView.findViewById(R.id.divider);
            alreadyAddText = (TextView) itemView.findViewById(R.id.tvAlreadyAdd);
        }
    }


    /**
     * Receives goods to add as a list; the add-icon handler always sends a list of exactly one
     * item.
     */
    public interface ExpectantPackageAddListener {
        public void addExpectantPackage(List<ExpectantPackageGoodsDO> list);
    }

}

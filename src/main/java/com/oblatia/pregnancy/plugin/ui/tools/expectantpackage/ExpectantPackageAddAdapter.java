/*
 * Binds goods items into the RecyclerView rows of the expectant-package add list.
 * onCreateViewHolder and onBindViewHolder delegate to createGoodsViewHolder and
 * bindGoodsViewHolder, which inflate a row and fill its name, quantity, brief, state icon and add
 * control. Each bind attaches a new PackageDetailClickListener to the whole row. For items not yet
 * added, it also attaches an AddPackageClickListener to the add icon. Those listeners read
 * activity and listener back from this adapter, which holds the callback that receives goods to
 * add.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * =======================================================
 * <p/>
 * 描  述：待产包添加列表
 * =======================================================
 */
public class ExpectantPackageAddAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so that the click listeners can read them. activity is used for tracking and
     * for opening details, and listener may be null.
     */
    ExpectantPackageAddActivity activity;
    List<ExpectantPackageGoodsDO> goods;
    OnPackageAddListener listener;

    public ExpectantPackageAddAdapter(ExpectantPackageAddActivity activity, List<ExpectantPackageGoodsDO> goods, OnPackageAddListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.goods = goods;
    }

    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        View view = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.expectant_package_add_item, parent, false);
        return new GoodsViewHolder(view);
    }

    public void bindGoodsViewHolder(GoodsViewHolder holder, int position) {
        final ExpectantPackageGoodsDO epgdo = goods.get(position);
        holder.nameView.setText(epgdo.getName());
        // Number and unit are joined with no space between them.
        holder.numView.setText(epgdo.getNum() + epgdo.getUnit());
        // Every bind sets a new listener bound to this position's item, replacing the one a
        // recycled holder carried.
        holder.rootView.setOnClickListener(new PackageDetailClickListener(this, epgdo));
        // With 4 goods, only position 3 hides its divider; the else branch restores it on recycled
        // holders.
        if (position == getItemCount() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        // item_type 1 gets the dcb_mom_state icon, and any other value gets dcb_baby_state.
        if (epgdo.getItem_type() == 1) {
            holder.stateIcon.setImageResource(R.drawable.dcb_mom_state);

        } else {
            holder.stateIcon.setImageResource(R.drawable.dcb_baby_state);
        }
        holder.briefView.setText(epgdo.getBrief());
        // In the already-added branch the add icon is made GONE. A stale AddPackageClickListener
        // left on a recycled holder therefore cannot be tapped.
        if (!epgdo.isAlreadyAdd()) {
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.alreadyAddView.setVisibility(View.GONE);
            holder.addIcon.setOnClickListener(new AddPackageClickListener(this, epgdo));
        } else {
            holder.addIcon.setVisibility(View.GONE);
            holder.alreadyAddView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of failing.
        return goods == null ? 0 : goods.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView numView;
        public TextView briefView;
        public TextView alreadyAddView;
        public ImageView stateIcon;
        public ImageView addIcon;
        public View divider;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            briefView = (TextView) itemView.findViewById(R.id.tv_describe);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add);
            divider = itemView.findViewById(R.id.divider);
            alreadyAddView = (TextView) itemView.findViewById(R.id.tvAlreadyAdd);
        }
    }

    /**
     * Receives goods to add; AddPackageClickListener always passes a list holding exactly one
     * item.
     */
    public interface OnPackageAddListener {
        void addExpectantPackage(List<ExpectantPackageGoodsDO> goods);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns GoodsViewHolder.
        bindGoodsViewHolder((GoodsViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent,viewType);
    }
}

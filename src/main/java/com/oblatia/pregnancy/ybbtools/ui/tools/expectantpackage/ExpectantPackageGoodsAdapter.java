/*
 * Binds a list of package goods to rows and lets the user toggle, reorder and delete them in
 * place. getView fills each row and attaches a PrepToggleListener, a GoodsDetailClickListener and
 * a long-press delete dialog, and those handlers call back into getPrepIndex, setPrepIcon,
 * moveItem and removeItem. The caller's list is kept by reference, so every move or removal
 * changes that list and is followed by notifyDataSetChanged. The GoodsActionListener hears of
 * deletes from removeItem and of toggles from PrepToggleListener.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.dialog.date.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuItem;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageGoodsAdapter extends BaseAdapter {
    /**
     * Held by reference: moveItem and removeItem mutate this list, and getView, getCount and
     * getPrepIndex index into it.
     */
    List<ExpectantPackageGoodsDO> goodsList;
    Activity activity;
    /**
     * May be null; each call site checks before notifying.
     */
    GoodsActionListener listener;

    /**
     * The pattern "0.0" keeps one decimal and one integer digit, so 0.5 formats as "0.5".
     */
    DecimalFormat priceFormat = new DecimalFormat("0.0");

    public ExpectantPackageGoodsAdapter(Activity activity, List<ExpectantPackageGoodsDO> goodsList, GoodsActionListener listener) {
        this.activity = activity;
        this.goodsList = goodsList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated once per row through the skinned inflater; the holder set as the tag lets
            // recycled rows skip the view lookups.
            convertView = SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_expectant_package_item, parent, false);
            convertView.setTag(new GoodsViewHolder(convertView));
        }

        GoodsViewHolder holder = (GoodsViewHolder) convertView.getTag();
        final ExpectantPackageGoodsDO goods = goodsList.get(position);

        holder.nameView.setText(goods.getName());
        holder.numView.setText(goods.getNum() + goods.getUnit());

        // A zero price counts as unknown and shows a dash in the grey colour instead of an amount.
        if (goods.getPrice() == 0) {
            holder.priceView.setText("¥ --");
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.priceView.setText("¥" + formatPrice(goods.getPrice()));
            holder.priceView.setTextColor(SkinManager.getInstance().getColor(R.color.yq_orange_a));
        }

        // Made anew on each bind because it captures this row's goods, holder and position, which
        // change when the view is recycled.
        holder.stateView.setOnClickListener(new PrepToggleListener(this, goods, holder, position));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(goods, position);
                // Returning true consumes the long press so the row's click handler does not also
                // fire.
                return true;
            }
        });

        holder.itemView.setOnClickListener(new GoodsDetailClickListener(this, goods));
        if (position == goodsList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        setPrepIcon(holder.stateView, goods.getIs_prep() == 1);

        return convertView;
    }

    //格式化时,去除小数部分为0的
    private String formatPrice(float price) {
        // Drops a zero fraction: 12.0 formats as "12.0" and the part after the dot is "0", so "12"
        // is returned, while 12.5 stays "12.5". A parse failure is caught and keeps the formatted
        // text.
        String result = priceFormat.format(price);
        try {
            String subStr = result.substring(result.indexOf(".") + 1);
            if (!TextUtils.isEmpty(subStr)) {
                if (Integer.valueOf(subStr) == 0) {
                    result = result.substring(0, result.indexOf("."));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setPrepIcon(ImageView view, boolean prep) {
        if (prep) {
            view.setImageResource(R.drawable.ybb_dcb_ready);
        } else {
            view.setImageResource(R.drawable.ybb_dcb_notready);
        }
    }

    /**
     * 将goods从数组中的from位置移动到to位置
     */
    final void moveItem(ExpectantPackageGoodsDO goods, int from, int to) {
        // The to index refers to the list after the removal; PrepToggleListener passes either the
        // target from getPrepIndex or 0.
        goodsList.remove(from);
        goodsList.add(to, goods);
        notifyDataSetChanged();
    }

    /**
     * 从goodslist中移除某项，并通知监听
     */
    private void removeItem(ExpectantPackageGoodsDO goods, int position) {
        // Removes the first element equal to goods and tells the listener before the redraw.
        goodsList.remove(goods);
        if (listener != null) {
            listener.onDelete(goods);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the slot just before the first prepared item: for is_prep values [0,0,1,1] the first
     * 1 is at index 2, so 1 is returned. If no item is prepared, or the first prepared item is at
     * index 0, prepIndex stays 0 and size-1 is returned; an empty list gives -1.
     */
    public int getPrepIndex() {
        //第一个已准备项的前一个位置
        int prepIndex = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getIs_prep() == 1) {
                prepIndex = i;
                break;
            }
        }
        if (prepIndex == 0) {
            prepIndex = goodsList.size() - 1;
        } else {
            prepIndex--;
        }
        return prepIndex;
    }

    public void showDeleteDialog(final ExpectantPackageGoodsDO goods, final int position) {
        List<BottomMenuItem> datas = new ArrayList<>();
        BottomMenuItem deleteItem = new BottomMenuItem();
        // The dialog holds this one entry, so index 0 in the callback is the delete.
        deleteItem.title = "删除";
        datas.add(deleteItem);

        BottomMenuDialog dialog = new BottomMenuDialog(activity, datas);
        dialog.setOnMenuItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int index, String name) {
                if (index == 0) {
                    removeItem(goods, position);
                }
            }
        });
        dialog.getCancelView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        dialog.getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        dialog.show();
    }

    /**
     * onPrepToggled is called by PrepToggleListener after the move, and onDelete is called by
     * removeItem after the item has left the list.
     */
    public interface GoodsActionListener {
        //准备改变的操作
        void onPrepToggled(ExpectantPackageGoodsDO goods);

        //删除的操作
        void onDelete(ExpectantPackageGoodsDO goods);
    }

    /**
     * Stored as the row's tag and handed to PrepToggleListener, which switches stateView directly.
     */
    class GoodsViewHolder {
        public View itemView;
        public TextView nameView;//物品名
        public TextView numView;//数量
        public TextView priceView;//价格
        public ImageView stateView;//准备状态
        public View divider;//分割线

        public GoodsViewHolder(View view) {
            itemView = view;
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numView = (TextView) view.findViewById(R.id.tv_num);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            stateView = (ImageView) view.findViewById(R.id.tv_state);
            divider = view.findViewById(R.id.diver);
        }
    }

}

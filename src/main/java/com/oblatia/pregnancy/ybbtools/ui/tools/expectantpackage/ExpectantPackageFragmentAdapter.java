/*
 * Binds a list of expectant-package goods into rows showing name, quantity with unit, price, a
 * divider and a ready icon. Each row gets three actions: the icon toggles readiness and reorders
 * through ExpectantPackageFragmentAdapter$1, a tap opens the detail through
 * ExpectantPackageFragmentAdapter$3, and a long press offers deletion. The adapter edits the list
 * it was given in place, through moveGoods and removeGoods, then calls notifyDataSetChanged so
 * rows are bound again. Changes are reported through the optional ExpectantPackageClickListener.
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
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuItem;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageFragmentAdapter extends BaseAdapter {

    /**
     * Pattern "0.0" always yields one decimal digit, for example 12.0 gives "12.0" and 0.5 gives
     * "0.5"; formatPrice trims a zero decimal.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.0");
    /**
     * Held by reference as passed to the constructor, so moves and removals here change the
     * caller's list. getCount treats null as empty.
     */
    List<ExpectantPackageGoodsDO> goods;
    Activity activity;
    ExpectantPackageClickListener clickListener;

    public ExpectantPackageFragmentAdapter(Activity activity, List<ExpectantPackageGoodsDO> goods, ExpectantPackageClickListener listener) {
        this.activity = activity;
        this.goods = goods;
        clickListener = listener;
    }

    @Override
    public int getCount() {
        if (goods == null) {
            return 0;
        }
        return goods.size();
    }

    /**
     * Rows are reached only by index into goods; getItem always returns null and getItemId always
     * returns 0.
     */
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
            convertView = ViewFactory.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_expectant_package_item, parent, false);
            // The holder is created once per inflated view and kept as its tag. On reuse, the
            // listeners set below replace those of the previous item.
            convertView.setTag(new ItemViewHolder(convertView));
        }
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        final ExpectantPackageGoodsDO epgdo = goods.get(position);
        holder.name.setText(epgdo.getName());
        holder.num.setText(epgdo.getNum() + epgdo.getUnit());
        // A price of exactly 0 shows a dash placeholder in grey instead of a number.
        if (epgdo.getPrice() == 0) {
            holder.price.setText("¥ --");
            holder.price.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        } else {
            holder.price.setText("¥" + formatPrice(epgdo.getPrice()));
            holder.price.setTextColor(SkinManager.getInstance().getColor(R.color.yq_orange_a));
        }
        holder.state.setOnClickListener(new ExpectantPackageFragmentAdapter$1(this, epgdo, holder, position));

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showDeleteMenu(epgdo, position);
                // Returning true consumes the long press so the row's click handler does not also
                // fire.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new ExpectantPackageFragmentAdapter$3(this, epgdo));

        // The last row hides its divider.
        if (position == goods.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Only is_prep 1 counts as ready; any other value shows the not-ready icon.
        boolean state = epgdo.getIs_prep() == 1 ? true : false;
        setPrepState(holder.state, state);
        return convertView;
    }

    private String formatPrice(float price) {
        String format = priceFormat.format(price);
        try {
            // Example: 12.0 formats to "12.0", decimals is "0", so "12" is returned, while 12.5
            // stays "12.5". If the text has no '.', as when the default locale uses a comma
            // separator, decimals is the whole text, Integer.valueOf throws and the catch returns
            // the text unchanged.
            String decimals = format.substring(format.indexOf(".") + 1);
            if (!TextUtils.isEmpty(decimals) && Integer.valueOf(decimals) == 0) {
                format = format.substring(0, format.indexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    //设置已准备的状态
    public void setPrepState(ImageView imageView, boolean state) {
        if (state) {
            imageView.setImageResource(R.drawable.ybb_dcb_ready);
        } else {
            imageView.setImageResource(R.drawable.ybb_dcb_notready);
        }
    }

    //移动商品
    final void moveGoods(ExpectantPackageGoodsDO epgdo, int fromPosition, int toPosition) {
        // Removal comes first, so toPosition indexes the shortened list; with three items, valid
        // targets are 0 to 2.
        goods.remove(fromPosition);
        goods.add(toPosition, epgdo);
        this.notifyDataSetChanged();
    }

    //移除商品
    private void removeGoods(ExpectantPackageGoodsDO epgdo, int position) {
        // Removes the first element equal to epgdo, not the element at position.
        goods.remove(epgdo);
        if (clickListener != null) {
            clickListener.remove(epgdo);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取准备好的索引
     */
    public int getPrepIndex() {
        int pos = 0;
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getIs_prep() == 1) {
                pos = i;
                break;
            }
        }
        if (pos == 0) {
            pos = goods.size() - 1;
        } else {
            pos -= 1;
        }
        return pos;
    }

    class ItemViewHolder {
        public View itemView;
        public TextView name;
        public TextView num;
        public TextView price;
        public ImageView state;
        public View divider;

        public ItemViewHolder(View item_view) {
            itemView = item_view;
            name = item_view.findViewById(R.id.tv_name);
            num = item_view.findViewById(R.id.tv_num);
            price = item_view.findViewById(R.id.tv_price);
            state = item_view.findViewById(R.id.tv_state);
            divider = item_view.findViewById(R.id.diver);
        }
    }

    /**
     * 显示删除菜单
     */
    public void showDeleteMenu(final ExpectantPackageGoodsDO epgdo, final int position) {
        final List<BottomMenuItem> list = new ArrayList<BottomMenuItem>();
        BottomMenuItem menuItem = new BottomMenuItem();
        menuItem.title = "删除";
        list.add(menuItem);
        BottomMenuDialog dialog = new BottomMenuDialog(activity, list);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int which, String text) {
                // The menu has one entry, so index 0 is the delete entry.
                if (which == 0) {
                    removeGoods(epgdo, position);
                }
            }
        });
        dialog.getCancelView().setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
        dialog.getRootView().setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_a));
        dialog.show();
    }

    /**
     * changeState is called after an item's flag has flipped and the item has moved; remove is
     * called after the item has left the list.
     */
    public interface ExpectantPackageClickListener {
        void changeState(ExpectantPackageGoodsDO goods);

        void remove(ExpectantPackageGoodsDO goods);
    }
}

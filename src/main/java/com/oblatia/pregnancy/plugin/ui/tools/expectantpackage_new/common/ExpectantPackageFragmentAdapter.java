/*
 * Binds a grouped goods checklist to a RecyclerView and removes goods from it. The list mixes
 * title rows, a division row, and not-yet-prepared and prepared goods rows. Each goods row shows
 * name, quantity and either a brief or a price and brand, and mirrors the item's edit-mode and
 * selection flags. Removing a goods, at once or after a 300 ms delay on the main thread, also
 * drops any title or division row left with nothing under it, then reports the removed goods to
 * the listener.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpectantPackageFragmentListInfo;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.middleware.utils.ExpectantPackageListUtils;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * Item types that share a layout also share a binding branch in convertItem, so a new type needs
 * both an addItemType call and a matching case.
 */
public class ExpectantPackageFragmentAdapter extends BaseMultiItemQuickAdapter<ExpectantPackageGoodsDO, BaseViewHolder> {

    private ExpectantPackageClickListener listener;
    /**
     * Bound to the main looper so delayed removals run on the UI thread, where mData and the
     * adapter may be touched.
     */
    private final Handler floatBallHandler = new Handler(Looper.getMainLooper());

    public ExpectantPackageFragmentAdapter(List<ExpectantPackageGoodsDO> data, ExpectantPackageClickListener listener) {
        super(data);
        // 标题：1 宝宝，5 妈妈
        addItemType(1, R.layout.expectant_package_item_title);
        addItemType(5, R.layout.expectant_package_item_title);
        // 分隔
        addItemType(4, R.layout.expectant_package_item_title_division);
        // 未准备
        addItemType(2, R.layout.expectant_package_item_unprepared_detail);
        addItemType(6, R.layout.expectant_package_item_unprepared_detail);
        // 已准备
        addItemType(3, R.layout.expectant_package_item_prepared_detail);
        addItemType(7, R.layout.expectant_package_item_prepared_detail);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, ExpectantPackageGoodsDO item) {
        // Delegates to the public convertItem so the same binding can be run without going through
        // the library callback.
        convertItem(holder, item);
    }

    public void convertItem(BaseViewHolder holder, ExpectantPackageGoodsDO item) {
        // Type 4 has no case, so the division row keeps its layout as inflated; unknown types are
        // left unbound.
        switch (item.getItemType()) {
            case 1:
            case 5:
                TextView tv_title = holder.getView(R.id.tv_title);
                View ivEditState = holder.getView(R.id.empty_edit_state);
                if (item.isInEditState()) {
                    ivEditState.setVisibility(View.VISIBLE);
                } else {
                    ivEditState.setVisibility(View.GONE);
                }
                tv_title.getPaint().setFakeBoldText(true);
                // Only type 1 gets the first title string; every other title type, in practice 5,
                // gets the second.
                holder.setText(R.id.tv_title, item.getItemType() == 1 ? "宝宝物品" : "妈妈物品");
                break;
            case 2:
            case 6:
                ImageView ivUnselected = (ImageView) holder.getView(R.id.iv_unselected);
                ImageView ivUnpreparedEditState = (ImageView) holder.getView(R.id.iv_edit_state);
                View unpreparedMainContent = holder.getView(R.id.unprepared_item_main_content);
                updateEditState(ivUnpreparedEditState, ivUnselected, unpreparedMainContent, item);
                TextView tv_package_name_1 = (TextView) holder.getView(R.id.tv_package_name);
                tv_package_name_1.setText(item.getName());
                TextView tv_package_num = (TextView) holder.getView(R.id.tv_package_num);
                // An empty or null unit becomes "", so only the number is passed through with a
                // blank unit.
                tv_package_num.setText(StringUtils.formatNumWithUnit(Integer.valueOf(item.getNum()), TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit()));
                TextView tv_package_brief = (TextView) holder.getView(R.id.tv_package_brief);
                if (TextUtils.isEmpty(item.getBrief())) {
                    tv_package_brief.setVisibility(View.GONE);
                } else {
                    tv_package_brief.setVisibility(View.VISIBLE);
                    tv_package_brief.setText(item.getBrief());
                }
                // Both the row body and the selection icon are registered as child-click targets,
                // so taps on them reach the adapter's item-child click handling.
                holder.addOnClickListener(R.id.unprepared_item_main_content);
                holder.addOnClickListener(R.id.iv_unselected);
                break;
            case 3:
            case 7:
                ImageView ivSelected = (ImageView) holder.getView(R.id.iv_selected);
                ImageView ivPreparedEditState = (ImageView) holder.getView(R.id.iv_edit_state);
                View preparedMainContent = holder.getView(R.id.prepared_item_main_content);
                this.updateEditState(ivPreparedEditState, ivSelected, preparedMainContent, item);
                TextView tv_package_name = (TextView) holder.getView(R.id.tv_package_name);
                tv_package_name.setText(item.getName());
                TextView tv_package_num_1 = (TextView) holder.getView(R.id.tv_package_num);
                tv_package_num_1.setText(StringUtils.formatNumWithUnit(Integer.valueOf(item.getNum()), TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit()));
                TextView tv_package_price = (TextView) holder.getView(R.id.tv_package_price);
                // A price of exactly 0 shows as "¥ --" rather than "¥0.0", for example; any other
                // value is appended as the float prints.
                if (item.getPrice() == 0.0F) {
                    tv_package_price.setText("¥ --");
                } else {
                    tv_package_price.setText("¥" + item.getPrice());
                }
                TextView tv_package_brand = (TextView) holder.getView(R.id.tv_package_brand);
                if (TextUtils.isEmpty(item.getBrand_name())) {
                    tv_package_brand.setVisibility(View.GONE);
                } else {
                    tv_package_brand.setVisibility(View.VISIBLE);
                    tv_package_brand.setText(item.getBrand_name());
                }
                holder.addOnClickListener(R.id.prepared_item_main_content);
                holder.addOnClickListener(R.id.iv_selected);
                break;
        }

    }

    /**
     * Shared by both goods row kinds; ivSelection is the unselected or selected marker depending
     * on the row.
     */
    private void updateEditState(ImageView ivEditState, ImageView ivSelection, View mainContent, ExpectantPackageGoodsDO item) {
        //是否在编辑状态
        if (item.isInEditState()) {
            ivEditState.setVisibility(View.VISIBLE);

            // While editing, the normal prepare/unprepare marker is disabled and the edit icon
            // shown in its place.
            ivSelection.setEnabled(false);
        } else {
            ivEditState.setVisibility(View.GONE);
            ivSelection.setEnabled(true);
        }
        //item在编辑状态下是否选中
        if (item.isSelectedInEditState()) {
            ivEditState.setImageResource(R.drawable.tools_icon_yixuan);
            mainContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_b_5_percent));
        } else {
            ivEditState.setImageResource(R.drawable.expectant_package_new_gray_unselected);
            mainContent.setBackgroundResource(R.drawable.apk_all_white_selector);
        }
    }

    public void removeGoods(int position, int state, boolean isEditMode) {
        // The goods is read before removal because remove shifts every later position down by one.
        ExpectantPackageGoodsDO goods = mData.get(position);
        remove(position);
        removeEmptyTitles(true);
        // The listener is told only after the row and any emptied headers are gone, so it sees the
        // final list.
        listener.removeItem(goods, state, isEditMode);
    }

    /**
     * true goes through the adapter's remove, which also notifies the view; false only edits mData
     * through removeDataAt, so the caller must refresh. For example, if getListInfo reports
     * babySize 0, baby title 0, division 1, mother title 2 and matherSize 1, the baby title goes,
     * division becomes 0 and mother title 1, the mother title stays, and the division at 0 goes
     * because one group is empty.
     */
    public void removeEmptyTitles(boolean isRemove) {
        ExpectantPackageFragmentListInfo info = ExpectantPackageListUtils.getListInfo(mData);
        if (info.babySize == 0 && info.babyTitlePosition != -1) {
            if (isRemove) {
                remove(info.babyTitlePosition);
            } else {
                removeDataAt(info.babyTitlePosition);
            }
            // Positions after the removed baby title move down by one; skipping this would remove
            // the wrong row below.
            if (info.divisionPosition != -1) {
                info.divisionPosition--;
            }
            if (info.matherTitlePosition != -1) {
                info.matherTitlePosition--;
            }
        }
        if (info.matherSize == 0 && info.matherTitlePosition != -1) {
            if (isRemove) {
                remove(info.matherTitlePosition);
            } else {
                removeDataAt(info.matherTitlePosition);
            }
        }
        // The division row only makes sense with both groups present, so it goes when either one
        // is empty.
        if ((info.babySize == 0 || info.matherSize == 0) && info.divisionPosition != -1) {
            if (isRemove) {
                remove(info.divisionPosition);
            } else {
                removeDataAt(info.divisionPosition);
            }
        }
    }


    /**
     * The tapped goods leaves the list once its check mark has popped (ExpectantPackageCommonUtils, 300 ms), as
     * removeGoods takes it; a goods that is no longer listed by then is left alone.
     */
    public void startFloatBallTimer(int position, final int state, final boolean isEditMode) {
        // The goods object is captured rather than the index, since other removals during the
        // delay can shift positions.
        final ExpectantPackageGoodsDO goods = mData.get(position);
        floatBallHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int at = 0; at < mData.size(); at++) {
                    // Matched by identity, not equals, and only the first match is removed.
                    if (mData.get(at) == goods) {
                        removeGoods(at, state, isEditMode);
                        return;
                    }
                }
            }
        }, 300);
    }

    /**
     * false drops the removals still waiting (the chosen goods were deleted at once).
     */
    public void setFloatBallEnabled(boolean enabled) {
        if (!enabled) {
            // A null token clears every pending runnable on this handler; passing true changes
            // nothing and does not restart removals.
            floatBallHandler.removeCallbacksAndMessages(null);
        }
    }

    private void removeDataAt(int position) {
        // Out-of-range positions, such as -1 for an absent row, and a null list are ignored
        // silently.
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
    }

    public interface ExpectantPackageClickListener {
        int MODE_NORMAL = 0;
        int MODE_EDIT = 1;

        /**
         * Called once per removed goods, after the list has been updated; state and isEditMode are
         * passed through unchanged.
         */
        void removeItem(ExpectantPackageGoodsDO goods, int state, boolean isEditMode);
    }
}

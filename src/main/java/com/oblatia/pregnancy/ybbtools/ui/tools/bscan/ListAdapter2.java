/*
 * Binds each BScanDO to a row showing its name, with the English name in parentheses when present,
 * and its reference value followed by the unit.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ListAdapter2 extends BaseQuickAdapter<BScanDO, BaseViewHolder> {

    public ListAdapter2(@Nullable List<BScanDO> data) {
        super(R.layout.ybb_bscan_fragment_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BScanDO item) {
        if(TextUtils.isEmpty(item.getEn_item())){
            helper.setText(R.id.name,item.getItem());
        }else{
            // For example, item A with en_item B shows as A(B).
            helper.setText(R.id.name, StringUtils.concat(item.getItem(),"(",item.getEn_item(),")"));
        }

        String unit = "";
        // A null or empty unit becomes an empty string, so nothing is appended.
        if(!TextUtils.isEmpty(item.getUnit())){
            unit = item.getUnit();
        }
        String baiFenHao = "";
        if(item.getReference_value().contains("-")){
            baiFenHao = "";
        }
        // getReference_value must be non-null, since contains is called on it. For example,
        // reference 3-5 with unit mm shows 3-5mm.
        helper.setText(R.id.rangValue, StringUtils.concat(baiFenHao, item.getReference_value(), unit));
    }
}

/*
 * Binds list rows for B-scan records, with a name line and a reference-range line followed by its
 * unit.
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

public class IndicatorMiddleAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        convertListItem(helper, (BScanDO) item);
    }

    public IndicatorMiddleAdapter(@Nullable List data) {
        super(R.layout.ybb_bscan_fragment_list_item, data);
    }

    public void convertListItem(BaseViewHolder helper, BScanDO item) {
        // When an English name exists, the row shows item(en_item); for example, item A with
        // en_item B becomes A(B). Otherwise only the item is shown.
        if (TextUtils.isEmpty(item.getEn_item())) {
            helper.setText(R.id.name, item.getItem());
        } else {
            helper.setText(R.id.name, StringUtils.join(item.getItem(), "(", item.getEn_item(), ")"));
        }
        // A missing or empty unit becomes an empty string, so the range line then shows only the
        // reference value.
        String unit = "";
        if (!TextUtils.isEmpty(item.getUnit())) {
            unit = item.getUnit();
        }
        String preFix = "";
        // getReference_value must be non-null here, since contains is called on it directly.
        if (item.getReference_value().contains("-")) {
            preFix = "";
        }
        // The range line joins the empty prefix, the reference value and the unit, in that order.
        helper.setText(R.id.rangValue, StringUtils.join(preFix, item.getReference_value(), unit));
    }
}

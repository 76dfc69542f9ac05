package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduSearch;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;

import java.util.List;

/**
 * 早教搜索 关键字adapter
 */
public class EarlyEduSearchKeyWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Only the first hotCount entries of the list count as hot.
     */
    private int hotCount = 3;
    private boolean hotEnabled;

    public EarlyEduSearchKeyWordAdapter(@Nullable List<String> data, boolean hotEnabled) {
        super(R.layout.ybb_item_edu_search_recommend_keyword, data);
        this.hotEnabled = hotEnabled;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindKeyword(helper, item);
    }

    //绑定关键字
    public void bindKeyword(BaseViewHolder helper, String item) {
        helper.setText(R.id.text_keyword, TextFormatUtil.highlightHtml(item, R.color.yq_orange_a));
        ((TextView)helper.getView(R.id.text_keyword)).setEllipsize(hotEnabled ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
        //显示HOT
        if (hotEnabled) {
            // The rank comes from the holder, so a repeated keyword is ranked by its own row. Only
            // indexes 0 to 2 show the HOT image and orange text. Text colour is set only when
            // hotEnabled.
            int rank = helper.getLayoutPosition() - getHeaderLayoutCount();
            helper.setGone(R.id.image_hot, rank < hotCount);
            SkinManager.getInstance().setTextColor((TextView)helper.getView(R.id.text_keyword), rank < hotCount ? R.color.yq_orange_a : R.color.black_at);
        }
    }
}

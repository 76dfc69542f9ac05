/*
 * Binds keyword strings into rows, each highlighted in yq_orange_a through highlightHtml. In hot
 * style the first hotLimit rows get the hot icon and orange text, and long keywords are cut at the
 * end instead of the middle.
 */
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
 * 推荐词Adapter
 */
public class RecommendKeywordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean hotStyle; //是否是热搜样式
    private int hotLimit = 3; //热搜限制个数

    public RecommendKeywordAdapter(@Nullable List<String> keywords, boolean hotStyle) {
        super(R.layout.ybb_item_edu_search_recommend_keyword, keywords);
        this.hotStyle = hotStyle;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindKeyword(helper,item);
    }

    public void bindKeyword(BaseViewHolder helper, String item){
        // Ellipsis is set on every bind: END in hot style, MIDDLE otherwise.
        helper.setText(R.id.text_keyword, TextFormatUtil.highlightHtml(item, R.color.yq_orange_a));
        ((TextView) helper.getView(R.id.text_keyword)).setEllipsize(hotStyle ? TextUtils.TruncateAt.END : TextUtils.TruncateAt.MIDDLE);
        // Outside hot style the icon and text colour are left as the layout sets them.
        if (hotStyle) {
            // The position comes from the holder, so a repeated keyword is styled by its own row.
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            // Subtracting the header count gives the data index; with hotLimit 3, indices 0 to 2
            // show the icon in yq_orange_a, and index 3 onward hides it and uses black_at.
            helper.setGone(R.id.image_hot, position<hotLimit);
            SkinManager.getInstance().setTextColor((TextView) helper.getView(R.id.text_keyword), position<hotLimit ? R.color.yq_orange_a : R.color.black_at);
        }
    }
}

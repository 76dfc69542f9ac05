/*
 * Binds each hot search word into one text view, styled by its highlight flag. When the word has a
 * redirect URL, a click logs a "hotword" statistics event and then opens that URL through
 * UrlRouter. convert hands every row to bindHotWord, so all binding happens there.
 */
package com.oblatia.ecomain.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecobase.adapter.EcoBaseQuickAdapter;
import com.oblatia.ecobase.model.HomeHotWordModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 热词界面荐适配器
 */
public class RecommendAdapter extends EcoBaseQuickAdapter<HomeHotWordModel.HotWordList, BaseViewHolder> {

    /**
     * Starts with no data and keeps the context in mContext, which the binding code needs for
     * colors, drawables and routing.
     */
    public RecommendAdapter(Context context) {
        super(R.layout.item_search_recommend, null);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, HomeHotWordModel.HotWordList item) {
        bindHotWord(helper,item);
    }

    public void bindHotWord(final BaseViewHolder helper, final HomeHotWordModel.HotWordList list) {

        // Highlighted words get eco_red_b text on the hot_word_sign background; others get black_a
        // on gray_round_13. Both branches set color and background, so a reused view never keeps
        // the previous row's style.
        if (list.is_high_light) {
            ((TextView) helper.getView(R.id.item_hot_word)).setTextColor(mContext.getResources().getColor(R.color.eco_red_b));
            helper.getView(R.id.item_hot_word).setBackgroundDrawable(
                    mContext.getResources().getDrawable(R.drawable.hot_word_sign));
        } else {
            ((TextView) helper.getView(R.id.item_hot_word)).setTextColor(mContext.getResources().getColor(R.color.black_a));
            helper.getView(R.id.item_hot_word).setBackgroundDrawable(
                    mContext.getResources().getDrawable(R.drawable.gray_round_13));
        }
        ((TextView) helper.getView(R.id.item_hot_word)).setText(list.word);
        helper.getView(R.id.item_hot_word).requestLayout();

        if(!StringUtils.isEmpty(list.redirect_url)){
            helper.getView(R.id.item_hot_word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("keyword",list.word);
                    // getAdapterPosition is zero-based, so adding one gives a one-based index: the
                    // third word passes 3 to getPosition, and the result follows the fixed 001
                    // prefix.
                    map.put("position","001"+NodeEventStatistics.getPosition(helper.getAdapterPosition()+1));
                    NodeEventStatistics.track("hotword", map);

                    //点击热词跳转到结果页
                    UrlRouter.open(mContext,list.redirect_url);
                }
            });
        } else {
            // Clearing the listener matters because holders are reused: a word without a URL would
            // otherwise keep the click of an earlier word.
            helper.getView(R.id.item_hot_word).setOnClickListener(null);
        }
    }
}

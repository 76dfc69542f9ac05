package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.model.ChannelBrandItemDo;

/**
 * A section row of the channel list: the goods bar, the other sections' bar, the missed-goods line
 * and the list's footer, each shown for the row's item at its position.
 */
public interface ISectionView {
    void showMissText(ChannelBrandItemDo model, int position);

    void showFooter(ChannelBrandItemDo model, int position);

    void bindGoods(ChannelBrandItemDo model, int position);

    void bindOther(ChannelBrandItemDo model, int position);
}

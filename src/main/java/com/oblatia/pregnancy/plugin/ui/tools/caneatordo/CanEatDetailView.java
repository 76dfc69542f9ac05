/*
 * Declares the calls a food detail screen exposes: setting up title, views and data, filling them
 * from a CanEatDetailDO, listing restriction entries, reading the launch intent, and receiving
 * three kinds of main-thread events.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Intent;

import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.pregnancy.data.CanEatDetailDO;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.event.BooleanPairEvent;
import com.oblatia.pregnancy.plugin.controller.CanEatDetailController;

import java.util.List;

public interface CanEatDetailView {
    void initTitle();

    void loadingImageView(CanEatDetailDO data);

    void initView();

    void initData();

    void fillView(final CanEatDetailDO baseData);

    void setAgainstFood(List<CanEatDetailRestrictionDO> list);

    void getIntentData(Intent intent);

    void onEventMainThread(BooleanPairEvent event);

    void onEventMainThread(CanEatDetailController.CanEatDetailEvent event);

    void onEventMainThread(GenericEventData event);
}

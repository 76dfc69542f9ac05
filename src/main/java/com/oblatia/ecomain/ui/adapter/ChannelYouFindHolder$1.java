/*
 * Receives the result of a follow or unfollow request for a ChannelYouFindHolder: loadSuccess
 * casts the payload to YouTopFollowData, the type getDataClass names, and onFollowSuccess applies
 * it. It writes the new status into the bound subject model and redraws that row. It then shows a
 * FollowDialog or a toast, flips holder.status and redraws the button.
 */
package com.oblatia.ecomain.ui.adapter;

import android.app.Activity;

import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.listener.OnShowDialogListener;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecomain.model.YouTopFollowData;
import com.oblatia.ecomain.view.FollowDialog;
import com.oblatia.framework.helper.AppContextHolder;
import com.oblatia.framework.ui.utils.ToastUtils;

import java.io.Serializable;

class ChannelYouFindHolder$1 implements ReLoadCallBack {
	final ChannelYouFindHolder holder;
	ChannelYouFindHolder$1(ChannelYouFindHolder holder) 
	{
		this.holder = holder;
	}
    @Override
    public void loadSuccess(String s, Serializable serializable)
    {
        onFollowSuccess(s, (YouTopFollowData)serializable);
    }

    public void onFollowSuccess(String pams, YouTopFollowData bean) {
        // A null response changes nothing, so the status and the button keep their old state.
        if (bean == null) {
            return;
        }
        ChannelBrandItemDo cbid = holder.getBrandItem();
        if ( cbid!= null && cbid.youFindMarketModel != null && cbid.youFindMarketModel.you_special_subject != null) {
            // Computed before holder.status flips, so it stores the status being moved to: 1
            // becomes 2, and anything else becomes 1.
            cbid.youFindMarketModel.you_special_subject.status = holder.status == 1 ? 2 : 1;
            holder.adapter.notifyItemChanged(holder.getAdapterPosition());
        }
        if (holder.status == 1) {
            final FollowDialog dialog = new FollowDialog(holder.context);
            dialog.setData(bean);
            dialog.setOnShowDialogListener(new OnShowDialogListener() {
                @Override
                public boolean canShow() {
                    // prepareShow runs, and true is returned, only while the context is an
                    // Activity that is not finishing.
                    if (holder.context instanceof Activity && !((Activity)holder.context).isFinishing()) {
                        dialog.prepareShow();
                    }
                    return holder.context instanceof Activity && !((Activity)holder.context).isFinishing();
                }
            });
            dialog.show();
            // Status is set before refreshButton so that the clicked button image is chosen.
            holder.status = 2;
            holder.refreshButton();
        } else {
            // Going the other way, the response content is shown as a toast and status returns to
            // 1, which restores the unclicked button image.
            ToastUtils.showToast(AppContextHolder.getContext(), bean.content);
            holder.status = 1;
            holder.refreshButton();
        }
    }

    @Override
    public Class<YouTopFollowData> getDataClass() {
        return YouTopFollowData.class;
    }

    @Override
    public void loadFail(int requestType, String requestParams) {
    }

}

/*
 * View holder for a plain circle record with an optional image grid. setViewType looks up the
 * nine-grid view. bindTypedRecord then turns the record's images into preview entries, fills the
 * grid or hides it, and installs a NormalDetailClickListener on the whole row. Comment visibility
 * follows comment_limit, and bindRecordView picks which action-menu variant to show.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.MultiImageViewPhotoInfo;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridView;
import com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridViewClickAdapter;
import com.oblatia.seeyoubaby.common.widget.preview.PreviewImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BabyCircleNormalHolder extends BabyCircleViewHolder {
    public BabyNineGridView nineGridView;
    public BabyCircleNormalHolder(Context context, View itemView) {
        super(context, itemView, 2);
    }

    @Override
    public void setViewType(int viewType) {
        BabyNineGridView view = itemView.findViewById(R.id.nineGrid);
        // A failed lookup leaves the field as it was; bindTypedRecord needs it set before it runs.
        if (view != null) {
            nineGridView = view;
        }
    }



    @Override
    protected void bindTypedRecord(int viewType, BabyCircleHomeRecord entity) {


        int size;
        List<MultiImageViewPhotoInfo> images = entity.getImages();
        // A null image list counts as empty, so the grid is hidden instead of the loop failing.
        if (images == null) {
            size = 0;
        } else {
            size = images.size();
        }

        if (size > 0) {
            nineGridView.setVisibility(View.VISIBLE);
            List<PreviewImageInfo> imageInfo = new ArrayList<>();
            // Each image becomes one preview entry whose big and thumbnail URLs are both its url;
            // three images give the adapter three entries in the same order.
            for (int i = 0; i < size; i++) {
                PreviewImageInfo info = new PreviewImageInfo();
                info.setBigImageUrl(images.get(i).url);
                info.setThumbnailUrl(images.get(i).url);
                info.setLivePhotoUrl(images.get(i).livePhone);
                imageInfo.add(info);
            }
            // A new adapter is made on each bind, so a reused holder does not keep the previous
            // record's images.
            BabyNineGridViewClickAdapter nineGridViewClickAdapter = new BabyNineGridViewClickAdapter(context, imageInfo,false,true);
            nineGridViewClickAdapter.setImageWatcherHelper(imageWatcherHelper);
            nineGridViewClickAdapter.setListener(new BabyNineGridViewClickAdapter.NineGridClickListener() {
                @Override
                public void onImageClick(int i, ArrayList<ImageView> list, List<String> amalgamatedList, List<String> backUpList) {
                    trackEvent("bbj_ckdt", 2);
                    StatisticsUtil.recordEvent(AppContext.getContext(),"bbjl_ckzp");
                    // i and viewType come from this bind, so the viewer opens at the tapped image.
                    imageWatcherHelper.show(i, list, amalgamatedList, backUpList, viewType);
                }
            });
            nineGridView.setAdapter(nineGridViewClickAdapter);
        }else{
            nineGridView.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new NormalDetailClickListener(this,entity));
        // The sns button is made visible again on every bind because holders are reused; only a
        // limited record hides the comment area, and hides the sns button too unless the viewer
        // owns the record.
        snsButton.setVisibility(View.VISIBLE);
        if(entity.comment_limit) {
            commentPraiseContainer.setVisibility(View.GONE);
            if(!entity.is_owner) {
                snsButton.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void bindRecordView(View view, BabyCircleHomeRecord entity) {
        // A limited record shows the popup with no like state; otherwise the menu also gets
        // whether currentUserId has liked the record.
        if(entity.comment_limit) {
            this.actionMenu.showPopup(view, entity.isCan_edit());
        }else{
            this.actionMenu.showForLikeState(view, entity.isLiked(currentUserId), entity.isCan_edit());
        }

    }

    /**
     * 埋点
     */
    public void trackEvent(String event, int action) {
        // Nothing is sent when statistics are disabled; otherwise action is sent as its decimal
        // string, so 2 becomes "2".
        if (!CommonConfig.isStatisticsEnabled()) {
            return;
        }
        HashMap<String, String> pageParams = new HashMap<>();
        pageParams.put("event", event);
        pageParams.put("action", action + "");
        GaController.getInstance(context).sendEvent("/event", pageParams);
    }
}

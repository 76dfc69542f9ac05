/*
 * Renders one baby-relation row: nickname, the relation label after a fixed prefix, an avatar, and
 * a state badge chosen from the relation's status. Then it attaches a fresh ClickListener that
 * carries the row's data. Views are looked up once in the constructor, while bind may run again
 * whenever the row is reused.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyRelationInfo;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper;

public class BabyRelationViewHolder extends BaseViewHolder {
    private Context context;
    private ImageView arrowView;
    private TextView userNameText;
    private TextView relationText;
    private TextView stateText;

    public BabyRelationViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.arrowView = itemView.findViewById(R.id.iv_arrow);
        this.userNameText = itemView.findViewById(R.id.tv_user_name);
        this.relationText = itemView.findViewById(R.id.tv_user_relation);
        this.stateText = itemView.findViewById(R.id.tv_state);
    }

    public void bind(final BabyRelationInfo relationInfo) {
        this.userNameText.setText(relationInfo.getUser_info().getNickname());
        this.relationText.setText("我是宝宝的：" + relationInfo.getRelation_name());
        // The avatar goes into the view held as arrowView, with the user's header URL passed
        // through PictureUrlHelper.appendAvatarTimestampUrl first.
        GlideUtil.loadAvatar(this.context, this.arrowView,
                PictureUrlHelper.appendAvatarTimestampUrl(relationInfo.getUser_info().getHeader()));
        // Status -1 gives a plain expired label, 0 a button-style background with white text, and
        // 1 a plain joined label. Each branch sets background, color and text together so a reused
        // badge is fully reset. Any other status sets nothing and leaves the badge as it was.
        if (relationInfo.getStatus() == -1) {
            this.stateText.setBackground(null);
            this.stateText.setTextColor(context.getResources().getColor(R.color.black_c));
            this.stateText.setText("已过期");
        } else if (relationInfo.getStatus() == 0){
            this.stateText.setBackground(context.getResources().getDrawable(R.drawable.bbj_rect_circle_btn_apply));
            this.stateText.setTextColor(context.getResources().getColor(R.color.white));
            this.stateText.setText("去确认");
        } else if (relationInfo.getStatus() == 1) {
            this.stateText.setBackground(null);
            this.stateText.setTextColor(context.getResources().getColor(R.color.black_c));
            this.stateText.setText("已加入");
        }
        // A new listener each bind captures this row's info, so a recycled view opens its current
        // item. ClickListener checks the same status to choose between a toast and navigation.
        this.itemView.setOnClickListener(new ClickListener(this, relationInfo));
    }
}

/*
 * Binds one row of a baby's user-permission list: relation name, avatar with the baby drawable as
 * placeholder and error image, and a switch for whether the permission is open. Toggling the
 * switch records a statistics event chosen by the screen's permission type, with the new on/off
 * state as a parameter. It then asks BabyCircleController to set that state for the entity's uuid.
 * setBabyId and setPermissionType need to be called before the user toggles, because the listener
 * reads both fields when it fires, not when it is attached.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.BabyUserPermissionActivity;
import com.oblatia.seeyoubaby.circle.bean.BabyUserPermissionEntity;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;
import com.oblatia.seeyoubaby.common.helper.PictureUrlHelper;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;

import java.util.HashMap;
import java.util.Map;

public class BabyUserPermissionViewHolder extends BaseViewHolder {
    private Context context;
    private ImageView coverView;
    private TextView identityText;
    private SwitchCompat permissionSwitch;
    private String babyId;
    private int permissionType;

    public BabyUserPermissionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.coverView = itemView.findViewById(R.id.item_iv_cover);
        this.identityText = itemView.findViewById(R.id.item_tv_identity);
        this.permissionSwitch = itemView.findViewById(R.id.item_sc_permission);
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public void bind(BabyUserPermissionEntity entity) {
        this.identityText.setText(entity.getRelation_name());
        this.permissionSwitch.setChecked(entity.open);
        String avatarUrl = PictureUrlHelper.appendAvatarTimestampUrl(entity.header);
        // The same drawable is used while loading and on failure, so a missing or broken avatar
        // URL still shows the baby image.
        GlideUtil.loadUrlWithPlaceholderAndError(this.context, this.coverView, avatarUrl, R.drawable.bbj_baby, R.drawable.bbj_baby);
        this.permissionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String event = null;
                // Each of the four permission types maps to its own event name. For example, a
                // permissionType equal to getJlqxType() records jlqx_kg and one equal to
                // getYqqxType() records yqqx_kg.
                if (permissionType == BabyUserPermissionActivity.Companion.getJlqxType()) {
                    event = "jlqx_kg";
                } else if (permissionType == BabyUserPermissionActivity.Companion.getFxyxzType()) {
                    event = "fxyxz_kg";
                } else if (permissionType == BabyUserPermissionActivity.Companion.getCsqjlType()) {
                    event = "csqjl_kg";
                } else if (permissionType == BabyUserPermissionActivity.Companion.getYqqxType()) {
                    event = "yqqx_kg";
                }
                // params carries one key, type, whose value is the on label when the switch is now
                // checked and the off label otherwise.
                Map<String, String> params = new HashMap<>();
                if (isChecked) {
                    params.put("type", "开启");
                } else {
                    params.put("type", "关闭");
                }
                StatisticsUtil.recordEvent(context, event, params);
                // Sends the absolute new checked state rather than a toggle, along with babyId and
                // the entity's uuid captured from this bind.
                BabyCircleController.getInstance().changeUserPermissionAsync(babyId, isChecked, entity.uuid, new Callback<Boolean>() {
                    @Override
                    public void onCall(Boolean aBoolean) {
                        aBoolean.booleanValue();
                    }
                });
            }
        });
    }
}

/*
 * View holder for the alert row in the baby circle list. The constructor binds only the setting
 * button; setSession, setBabyId and setListeners must be called by the owner before a click can do
 * anything. The listener reads session to decide whether to act, and gotoPermissionSetting sends
 * babyId to the permission page.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.BabyUserPermissionActivity;
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter;

import java.util.HashMap;

public class BabyCircleAlertHolder extends BaseViewHolder {

    private TextView settingButton;
    private String babyId;
    /**
     * Package-visible so AlertSettingClickListener can read it; while it is still null, clicks are
     * ignored.
     */
    CircleHomePresenter session;
    Context context;

    public BabyCircleAlertHolder(Context context, View itemView) {
        super(itemView);
        bindViews(itemView);
        this.context = context;
    }

    private void bindViews(View itemView) {
        settingButton = (TextView) itemView.findViewById(R.id.tv_goto_setting);
    }

    public void setListeners() {
        settingButton.setOnClickListener(new AlertSettingClickListener(this));
    }

    /**
     * Routes through UiInterpreter to the permission page; if setBabyId was never called, baby_id
     * is put into the map as null.
     */
    final void gotoPermissionSetting() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("from", BabyUserPermissionActivity.Companion.getFromCircle());
            params.put("baby_id", babyId);
            UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/safe/permission", params);
    }

    public void setSession(CircleHomePresenter session) {
        this.session = session;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }
}

/*
 * Handles picking a hospital from the list in HospitalActivity. With a network, it saves the
 * chosen hospital and the activity's cityId to UserPreferences. It then posts ProvinceFinishEvent
 * so an open HospitalCityActivity finishes, notifies the community module, posts a LoginEvent and
 * syncs the user. Only the sync's onError decides whether the activity closes, using a JSON
 * message read from the error string.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class HospitalActivity$2 implements AdapterView.OnItemClickListener {
   final HospitalActivity activity;

   HospitalActivity$2(HospitalActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

      final Context context = this.activity.getApplicationContext();
      // When offline nothing is stored, and the list stays open so the user can try again.
      if (!NetworkUtils.isNetworkAvailable(context)) {
         ToastUtils.show(context, "更换失败");
      } else {
         UserPreferences up = UserPreferences.getInstance(context);
         // The click position i indexes hospitals directly; this is the same list that
         // loadHospitals handed to the adapter.
         HospitalRegion hospital = this.activity.hospitals.get(i);
         up.setMyHospital(hospital.name);    // 其存储的是 name
         up.setMyHospitalCityId(this.activity.cityId);
         up.setMyHospitalId(hospital.id);    // 其存储的是 id
         // HospitalCityActivity finishes on this event, so no region screen is left behind the
         // hospital list.
         EventBus.getDefault().post(new ProvinceFinishEvent());
         // Failures here are caught inside notifyHospitalChanged, so the event and sync below
         // still run.
         this.activity.notifyHospitalChanged();
         EventBus.getDefault().post(new LoginEvent("SetHospitalEvent"));
         // onResult leaves the activity open; only onError below can finish it.
         UserSyncManager.getInstance().syncWithCallback(new UserSyncManager.SyncCallback() {
            @Override
            public void onResult(HttpResult result) {
            }

            @Override
            public void onError(String e) {
               try {
                  // An empty error string closes the screen at once, with no toast.
                  if (StringUtils.isEmpty(e)) {
                     activity.finish();
                     return;
                  }

                  // For example, {"hospital":"...","is_joined":true} shows the text and then
                  // finishes.
                  JSONObject json = new JSONObject(e);
                  String hospitalResult = json.optString("hospital");
                  boolean isJoined = json.optBoolean("is_joined");
                  if (!StringUtils.isEmpty(hospitalResult)) {
                     ToastUtils.show(context, hospitalResult);
                  }

                  // Outside circle mode the screen always closes here; in circle mode it closes
                  // only when is_joined is true, and optBoolean gives false when that key is
                  // missing.
                  if (!HospitalActivity.config.fromCircle || isJoined) {
                     activity.finish();
                  }
               } catch (JSONException ex) {
                  ex.printStackTrace();
               }

            }
         });
      }
   }
}

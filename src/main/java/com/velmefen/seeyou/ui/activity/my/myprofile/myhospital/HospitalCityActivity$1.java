/*
 * Opens the hospital list for the tapped child region of HospitalCityActivity. It first clears the
 * shared isSameCity flag, so that list shows a plain title without the change-city link. It starts
 * HospitalActivity directly, which keeps the current static listener and config.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class HospitalCityActivity$1 implements AdapterView.OnItemClickListener {
   final HospitalCityActivity activity;

   HospitalCityActivity$1(HospitalCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

      HospitalActivity.config.isSameCity = false;
      Intent intent = new Intent(this.activity.context, HospitalActivity.class);
      intent.putExtra("id", this.activity.hospitals.get(i).id);
      this.activity.context.startActivity(intent);
   }
}
